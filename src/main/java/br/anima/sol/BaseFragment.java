/*
 * Base for fragments hosted by BaseActivity. It keeps the fragment instance across configuration
 * changes, takes the shared analytics Tracker, forwards period selection to the host activity and
 * moves between fragments through FragmentControl.
 */
package br.anima.sol;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import br.anima.sol.domain.PeriodoLetivo;
import br.anima.sol.helper.FragmentControl;

import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class BaseFragment extends Fragment {

    private static String TAG = BaseFragment.class.getSimpleName();
    protected Tracker mTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment is kept, not destroyed and recreated, when its activity is recreated
        // for a configuration change.
        setRetainInstance(true);
        ApplicationSolAluno application = (ApplicationSolAluno) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @AfterViews
    protected void load() {
    }

    protected void moveToFragment(Fragment fragment) {
        FragmentControl.getInstance(getActivity().getSupportFragmentManager())
                .moveToFragment(fragment);
    }


    public void setPeriodoLetivoSelecionado(PeriodoLetivo periodoLetivo) {
        ((BaseActivity)getActivity()).setPeriodoLetivo(periodoLetivo);
    }

    protected PeriodoLetivo getPeriodoLetivo() {
        return ((BaseActivity)getActivity()).getPeriodoLetivo();
    }

    public void onPeriodoLetivoChanged(PeriodoLetivo periodoLetivo) {
        ((BaseActivity)getActivity()).getPeriodoLetivo();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // On detach, clears the support Fragment's private child fragment manager field by
            // reflection. If the field is missing or not accessible, the exception is only logged.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }
}
