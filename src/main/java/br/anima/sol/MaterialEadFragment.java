/*
 * Shows the EAD materials as two tabs, one for the discipline list and one for the course list, in
 * a ViewPager tied to a sliding tab strip coloured with the session's primary colour. The tabs are
 * built in load and rebuilt from scratch with new fragment instances whenever the academic period
 * changes, so each list reloads for the new period.
 */
package br.anima.sol;

import android.support.v4.view.ViewPager;

import br.anima.sol.adapters.CustomPagerAdapter;
import br.anima.sol.domain.PeriodoLetivo;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.ui.PagerSlidingTabStrip;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_material_ead)
public class MaterialEadFragment extends BaseFragment {

    @ViewById
    ViewPager pager;

    @ViewById
    PagerSlidingTabStrip pagerSlidingTabStrip;

    @Override
    protected void load() {
        super.load();
        ((NewDrawerActivity) getActivity()).configureToolBar();
        construirTabs();
    }

    @Override
    public void onPeriodoLetivoChanged(PeriodoLetivo periodoLetivo) {
        super.onPeriodoLetivoChanged(periodoLetivo);
        // The strip is invalidated before the adapter is replaced so it redraws for the new tab
        // set.
        pagerSlidingTabStrip.invalidate();
        construirTabs();
    }

    @UiThread
    protected void construirTabs() {
        // Because of @UiThread this may run after the fragment has been detached. getActivity is
        // then null and the rebuild is skipped.
        if (getActivity() != null && getActivity().getApplicationContext() != null && getActivity().getSupportFragmentManager() != null) {
            CustomPagerAdapter adapter = new CustomPagerAdapter(getActivity().getApplicationContext(), getActivity().getSupportFragmentManager());
            adapter.addTab(R.string.materiais_ead_disciplina, ListMateriaisEadDiarioFragment_.builder().build());
            adapter.addTab(R.string.materiais_ead_curso, ListMateriaisEadCursoFragment_.builder().build());
            pagerSlidingTabStrip.setIndicatorColor(SessionHelper.getCorPrimaria(getActivity().getApplicationContext()));
            pager.setAdapter(adapter);
            // The strip is attached only after the pager has its new adapter, so it binds to the
            // tabs just added.
            pagerSlidingTabStrip.setViewPager(pager);
        }
    }
}
