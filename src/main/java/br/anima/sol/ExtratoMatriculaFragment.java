/*
 * Shows the student's enrollment statement for the selected academic period: a header with
 * semester totals and a list of the enrolled subjects. load prepares the loading/empty view, tints
 * the header with the session's primary color and starts the fetch, and a period change fetches
 * again. The request runs off the UI thread, and both listener callbacks hop back to the UI thread
 * and stop if the fragment is no longer attached. A successful result fills the header, animated
 * in the first time, and the list; a 404 shows the empty state and any other error shows the error
 * state.
 */
package br.anima.sol;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.anima.sol.adapters.AdapterMatriculaDisciplina;
import br.anima.sol.domain.Matricula;
import br.anima.sol.domain.MatriculaDisciplina;
import br.anima.sol.domain.MatriculaTotal;
import br.anima.sol.domain.PeriodoLetivo;
import br.anima.sol.helper.ArrayListHelper;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.service.AlunoService;
import br.anima.sol.service.RequestResult;
import br.anima.sol.service.ServiceListener;
import br.anima.sol.ui.RelativeLayoutAnimation;

import com.quadaren.emptylayout.EmptyLayout;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_extrato_matricula)
public class ExtratoMatriculaFragment extends BaseFragment {

    @Bean
    AlunoService alunoService;

    @ViewById(R.id.list)
    ListView mListView;

    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.subtitle)
    TextView subtitle;

    @ViewById(R.id.subtitle2)
    TextView subtitle2;

    @ViewById(R.id.mLnlLayoutTopo)
    LinearLayout mLnlLayoutTopo;

    @ViewById(R.id.relLayoutAnimation)
    RelativeLayoutAnimation mRelLayoutAnimation;

    private EmptyLayout mEmptyLayout;

    @Override
    protected void load() {
        super.load();
        // Must exist before carregarDados runs, because the listener callbacks call showLoading,
        // showEmpty and showError on it.
        mEmptyLayout = new EmptyLayout(getActivity(), mListView);
        mLnlLayoutTopo.setBackgroundColor(SessionHelper.getCorPrimaria(getActivity().getApplicationContext()));
        carregarDados();
    }

    @Override
    public void onPeriodoLetivoChanged(PeriodoLetivo periodoLetivo) {
        super.onPeriodoLetivoChanged(periodoLetivo);
        // invalidate only asks for a redraw; the old rows are actually cleared in onPreInit, which
        // sets the adapter to null.
        mListView.invalidate();
        carregarDados();
    }

    /**
     * Runs on a background thread under the task id "cancellable_task", the same id the other
     * statement screens use, so cancelling that id stops whichever of these fetches is running.
     */
    @Background(id = "cancellable_task")
    protected void carregarDados() {
        if (alunoService == null)
            return;
        alunoService.buscarMatricula(SessionHelper.getCurrentUser().getToken(),getPeriodoLetivo().getId(),new ServiceListener() {
            @Override
            public void onPreInit() {
                // Checked before getActivity, which returns null once the fragment is detached,
                // and again inside the Runnable because the fragment can detach between posting
                // and running.
                if (!isAdded()) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!isAdded())return;
                        if (mListView != null) {
                            mListView.setAdapter(null);
                            mEmptyLayout.showLoading();
                        }
                    }
                });
            }

            @Override
            public void onPostExecute(final RequestResult result) {
                if(!isAdded())return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!isAdded())return;
                        // A 404 is treated as "no enrollment for this period" and shown as the
                        // empty state, not as a failure.
                        if (!result.isError())
                            loadData((Matricula) result.getData());
                        else {
                            if (result.getCode() == 404)
                                mEmptyLayout.showEmpty();
                            else
                                mEmptyLayout.showError();
                        }
                    }
                });
            }
        });
    }


    protected void loadData(Matricula matricula) {
        // The cast requires getMatriculaDisciplina to return an ArrayList at runtime.
        ArrayList<MatriculaDisciplina> disciplinas = (ArrayList<MatriculaDisciplina>) matricula.getMatriculaDisciplina();
        // With no subjects the header is not touched, so it keeps whatever the previous load wrote
        // into it.
        if (ArrayListHelper.isEmpty(disciplinas))
            mEmptyLayout.showEmpty();
        else {
            exibirTopoResumo(matricula.getMatriculaTotal());
            AdapterMatriculaDisciplina adapterMatriculas = new AdapterMatriculaDisciplina(getActivity(), disciplinas);
            mListView.setAdapter(adapterMatriculas);
        }
    }

    protected void exibirTopoResumo(MatriculaTotal matriculaTotal) {
        // The currency symbol and separators come from the device's default locale.
        NumberFormat nf = NumberFormat.getCurrencyInstance();
        title.setText(getString(R.string.format_total_semestre, nf.format(matriculaTotal.getValorSemestreTotal())));
        subtitle.setText(getString(R.string.format_total_ch,
                matriculaTotal.getTotalCargaHoraria(),
                matriculaTotal.getTotalCreditos(),
                matriculaTotal.getTotalCreditosFinanceiros(),
                nf.format(matriculaTotal.getValorMensalidadeTotal())));

        subtitle2.setText(getString(R.string.format_valor_aluno_regular,
                nf.format(matriculaTotal.getValorParcelaContrato()),
                matriculaTotal.getCreditosFinanceirosContrato()));


        // Only animates while the header is still INVISIBLE; the listener makes it VISIBLE when
        // the animation ends, so later reloads just replace the texts.
        if (mRelLayoutAnimation.getVisibility() == View.INVISIBLE) {
            // getHeight is 0 if the view has not been laid out yet, and then only the fade is
            // visible.
            int h = mRelLayoutAnimation.getHeight();
            mRelLayoutAnimation.setAnimationListener(new RelativeLayoutAnimation.CustomAnimationListener() {
                @Override
                public void onAnimationEnd() {
                    mRelLayoutAnimation.setVisibility(View.VISIBLE);
                }
            });

            // Slides down from one header height above its place to its place while fading in,
            // both over 500 ms; with h = 120 px it starts 120 px higher. AnimationSet(false) lets
            // each child keep its own interpolator.
            TranslateAnimation translate = new TranslateAnimation(0.0f, 0.0f, -h, 0.0f);
            translate.setDuration(500);

            AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(500);

            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(translate);
            animationSet.addAnimation(alpha);

            mRelLayoutAnimation.startAnimation(animationSet);
        }


    }
}
