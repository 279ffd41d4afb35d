/*
 * Financial statement screen. On load it reconfigures the host drawer toolbar, then builds a pager
 * with four tab fragments (payment flow, enrollment, open agreements and online agreement) and
 * binds the tab strip to it. The tab indicator uses the session's primary color. A period change
 * rebuilds the whole adapter with fresh fragment instances.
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

/* Implementação da tela Extrato Financeiro usando AndroidAnnotations
 * os field com a anotação @ViewById recebem automaticamente o item de um view pelo id
 * os métodos com a anotação @UiThread rodam na thread de interface
 */
@EFragment(R.layout.fragment_extrato_financeiro)
public class ExtratoFinanceiroFragment extends BaseFragment {

    @ViewById
    PagerSlidingTabStrip pagerSlidingTabStrip;

    @ViewById
    ViewPager pager;

    @Override
    protected void load() {
        super.load();
        ((NewDrawerActivity)getActivity()).configureToolBar();
        construirTabs();
    }

    @Override
    public void onPeriodoLetivoChanged(PeriodoLetivo periodoLetivo) {
        super.onPeriodoLetivoChanged(periodoLetivo);
        // invalidate only triggers a redraw; the real refresh comes from construirTabs replacing
        // the adapter.
        pagerSlidingTabStrip.invalidate();
        construirTabs();
    }

    // Tabs da tela Extrato Financeiro
    @UiThread
    protected void construirTabs() {
        // Because this runs later on the UI thread, the fragment may already be detached by then;
        // the checks skip the build in that case.
        if(getActivity() != null && getActivity().getApplicationContext() != null
                && getActivity().getSupportFragmentManager() != null) {

            // Tabs are managed by the activity's fragment manager rather than a child fragment
            // manager.
            CustomPagerAdapter adapter = new CustomPagerAdapter(getActivity().getApplicationContext(),
                    getActivity().getSupportFragmentManager());
            adapter.addTab(R.string.extrato_fluxo_pagamento, new ExtratoMensalidadesFragment_());
            adapter.addTab(R.string.extrato_matricula, new ExtratoMatriculaFragment_());
            adapter.addTab(R.string.extrato_acordos_abertos, new ExtratoAcordoFragment_());
            adapter.addTab(R.string.extrato_acordo_online, new ExtratoAcordoOnlineFragment_());

            pagerSlidingTabStrip.setIndicatorColor(SessionHelper.getCorPrimaria(getActivity().getApplicationContext()));
            pager.setAdapter(adapter);
            // The strip is attached after the pager has its adapter, since it reads tab titles
            // from that adapter.
            pagerSlidingTabStrip.setViewPager(pager);

        }
    }
}
