/*
 * Shows one subject's evaluations for the current academic period. Load wraps the list in an
 * empty-state layout, styles the toolbar and starts a background fetch through AlunoService using
 * the session token, the period id and the mDisciplinaId extra. The service callbacks are posted
 * to the UI thread: first to show loading, then either to fill the summary header and a sectioned
 * list, or to show an empty state (code 404) or an error state. A period change repeats the fetch,
 * and tapping a row opens AvaliacaoActivity with that row's evaluation.
 */
package br.anima.sol;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.anima.sol.adapters.AdapterGroup;
import br.anima.sol.domain.Avaliacao;
import br.anima.sol.domain.Disciplina;
import br.anima.sol.domain.PeriodoLetivo;
import br.anima.sol.helper.ArrayListHelper;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.service.AlunoService;
import br.anima.sol.service.RequestResult;
import br.anima.sol.service.ServiceListener;
import br.anima.sol.ui.PinnedSectionListView;
import br.anima.sol.ui.RelativeLayoutAnimation;

import com.google.android.gms.analytics.HitBuilders;
import com.quadaren.emptylayout.EmptyLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/* Implementação da tela Disciplina (as avaliações) usando AndroidAnnotations
 * o field anotado com @Bean é o serviço para chamadas à webservice
 * os field com a anotação @ViewById recebem automaticamente o item de um view pelo id
 * os métodos com a anotação @UiThread rodam na thread de interface
 */
@EActivity(R.layout.activity_disciplina)
public class DisciplinaActivity extends BaseActivity {

    /* Usando as Annotations
     * Id da disciplina a exibir, recebido pelos extras da Intent
     */
    @Extra
    int mDisciplinaId;

    /**
     * Injected web service bean. Its listener callbacks are not assumed to be on the UI thread, so
     * each one is wrapped in runOnUiThread.
     */
    @Bean
    AlunoService alunoService;

    @ViewById(R.id.toolbar_disciplina)
    protected Toolbar mToolbar;

    @ViewById(R.id.faltas)
    TextView txtFaltas;

    @ViewById(R.id.notas)
    TextView txtNotas;

    @ViewById(R.id.aproveitamento)
    TextView txtAproveitamento;

    @ViewById(R.id.list)
    PinnedSectionListView mListView;

    /**
     * Summary header container, tinted with the session's primary color in load.
     */
    @ViewById(R.id.linearLayout1)
    LinearLayout mLnlLayoutTopo;

    /**
     * Summary block that slides and fades in the first time data arrives while it is still
     * INVISIBLE.
     */
    @ViewById(R.id.relLayoutAnimation)
    RelativeLayoutAnimation mRelLayoutAnimation;

    /**
     * Switches mListView between the loading, empty and error states.
     */
    private EmptyLayout mEmptyLayout;

    @Override
    protected void load() {
        // Must be created before carregarDetalhes, whose callbacks call showLoading, showEmpty and
        // showError on it.
        mEmptyLayout = new EmptyLayout(this, mListView);
        configureToolBar();
        carregarDetalhes();

        mLnlLayoutTopo.setBackgroundColor(SessionHelper.getCorPrimaria(getApplicationContext()));
    }

    /*
     * Configura a Title na ToolBar
     */
    @Override
    public void configureToolBar() {
        // The toolbar has to be the support action bar before getSupportActionBar() below can
        // return it.
        setSupportActionBar(mToolbar);
        addToolbarBackButton(mToolbar);
        mToolbar.setBackground(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));

        // Ocultando o título padrão da ActionBar
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Generic title shown until carregarDados replaces it with the subject name.
        mToolbar.setTitle(R.string.app_name);
    }

    @Override
    public void setPeriodoLetivo(PeriodoLetivo periodoLetivo){
        super.setPeriodoLetivo(periodoLetivo);
        // Refetches so the list reflects the newly selected period id.
        carregarDetalhes();
    }

    @Background
    protected void carregarDetalhes() {
        alunoService.buscarDisciplina(SessionHelper.getCurrentUser().getToken(),
                getPeriodoLetivo().getId(),
                mDisciplinaId,
                new ServiceListener() {
                    @Override
                    public void onPreInit() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The old adapter is cleared before showing the loading state, so
                                // stale rows never sit under the spinner.
                                if (mListView != null) {
                                    mListView.setAdapter(null);
                                    mEmptyLayout.showLoading();
                                }
                            }
                        });
                    }

                    @Override
                    public void onPostExecute(final RequestResult result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!result.isError()) {
                                    // On success the payload is expected to be a Disciplina.
                                    carregarDados((Disciplina) result.getData());
                                } else {
                                    // A 404 means there is no data for this subject and period, so
                                    // the neutral empty view is shown; any other error code shows
                                    // the error view.
                                    if(result.getCode() == 404) {
                                        mEmptyLayout.showEmpty();
                                    } else {
                                        mEmptyLayout.showError();
                                    }
                                }
                            }
                        });
                    }
                });
    }

    // Preenchendo a lista com os dados recebidos pela API
    @UiThread
    protected void carregarDados(Disciplina disciplina) {
        // A null subject leaves every view as it was.
        if (disciplina != null) {

            // Definindo o nome da disciplina na ToolBar
            if (mToolbar != null) {
                mToolbar.setTitle(disciplina.getNome());
            }

            exibirTopoResumo(disciplina);

            // Montando lista
            if (ArrayListHelper.isEmpty(disciplina.getAvaliacoes())) {
                // The adapter was already cleared in onPreInit, so only the empty view remains.
                mEmptyLayout.showEmpty();
            } else {
                ArrayList<AdapterGroup.Item> items = prepararLista(disciplina.getAvaliacoes());
                AdapterGroup adapter = new AdapterGroup(this, items);
                mListView.setAdapter(adapter);
                // Tapping an evaluation opens its details.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Both section and item rows built in prepararLista carry the same
                        // Avaliacao in their object field, which is what gets passed as the extra.
                        AvaliacaoActivity_.intent(DisciplinaActivity.this)
                                .extra("bundle_avaliacao", (Avaliacao) ((AdapterGroup.Item) parent.getItemAtPosition(position)).object)
                                .start();
                    }
                });
            }
        }
    }

    // Adicionando na lista os dados da Disciplina: um cabeçalho e um item por avaliação
    private ArrayList<AdapterGroup.Item> prepararLista(ArrayList<Avaliacao> avaliacoes){
        // Builds two rows per evaluation in order. For example, 3 evaluations give 6 rows: a
        // SECTION titled by type, then an ITEM with the grade value, the workload text, the
        // description and the date.
        ArrayList<AdapterGroup.Item> itens = new ArrayList<>();
        for (Avaliacao a: avaliacoes) {
            itens.add(new AdapterGroup.Item(AdapterGroup.Item.SECTION, a.getTipo(), a));
            itens.add(new AdapterGroup.Item(AdapterGroup.Item.ITEM,
                    a.getInfoNotaValor(), // Valor da avaliacao
                    String.format("Carga Horária: %s", a.getCargaHoraria()),
                    a.getDescricaoFormatada(), // Descrição da avaliacao
                    a.getDataAvaliacao(),
                    a));
        }
        return itens;
    }

    // Montando o resumo no topo da página
    protected void exibirTopoResumo(Disciplina disciplina) {
        txtFaltas.setText(String.valueOf(disciplina.getAttendance()));
        txtNotas.setText(disciplina.getSomaDasNotas());
        // Rounds to a whole number and appends a percent sign, so 87.6 becomes "88%".
        txtAproveitamento.setText(String.format("%.0f%%", disciplina.getAproveitamento()));

        // Caso o layout esteja invisivel, adicionando animação ao topo do resumo
        if (mRelLayoutAnimation.getVisibility() == View.INVISIBLE) {
            // The measured height is used so the block starts one full height above its place,
            // then slides down to offset 0 over 500 ms while alpha goes from 0 to 1.
            int height = mRelLayoutAnimation.getHeight();
            mRelLayoutAnimation.setAnimationListener(new RelativeLayoutAnimation.CustomAnimationListener(){
                @Override
                public void onAnimationEnd() {
                    mRelLayoutAnimation.setVisibility(View.VISIBLE);
                }
            });
            TranslateAnimation translate = new TranslateAnimation(
                    0,
                    0,
                    -height,
                    0);
            translate.setDuration(500);
            AlphaAnimation alpha = new AlphaAnimation(0, 1);
            alpha.setDuration(500);

            // With false, each child animation keeps its own interpolator.
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(translate);
            animationSet.addAnimation(alpha);

            mRelLayoutAnimation.startAnimation(animationSet);
        }
        // An analytics event is sent every time a summary is displayed, including reloads after a
        // period change.
        mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(getString(R.string.ga_category_disciplina))
                        .setAction(getString(R.string.ga_action_load))
                        .setLabel(getString(R.string.ga_label_nota))
                        .build()
        );
    }
}
