/*
 * Shows one request across four tabs after refreshing it from the service. load() titles the
 * toolbar from the request passed in, then starts a background fetch. The listener shows the
 * loading state. On success it replaces the request with the fetched one and builds the tabs on
 * the UI thread; on error it shows the error state. Back always reopens the drawer on
 * "Solicitações" in a fresh task.
 */
package br.anima.sol;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import br.anima.sol.adapters.CustomPagerAdapter;
import br.anima.sol.domain.Solicitacao;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.service.AlunoService;
import br.anima.sol.service.RequestResult;
import br.anima.sol.service.ServiceListener;
import br.anima.sol.ui.PagerSlidingTabStrip;

import com.quadaren.emptylayout.EmptyLayout;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_solicitacao)
public class SolicitacaoActivity extends BaseActivity {

    /**
     * Starts as the request passed in the extra and is replaced by the fetched request before the
     * tabs are built.
     */
    @Extra
    Solicitacao solicitacao;
    @ViewById
    PagerSlidingTabStrip pagerSlidingTabStrip;
    @ViewById
    ViewPager pager;
    @Bean
    AlunoService service;

    @ViewById(R.id.toolbar_solicitacao)
    protected Toolbar mToolbar;

    /**
     * Overlay on the pager that shows loading, then either error or nothing once the tabs are
     * built.
     */
    private EmptyLayout mEmpty;

    @Override
    protected void load() {
        // Created first because the service callbacks call showLoading and showError on it.
        mEmpty = new EmptyLayout(this, pager);

        configureToolbar();
        // The toolbar title comes from the incoming request, so it shows before the fetch returns.
        buscarSolicitacao();
    }

    @Override
    public void onBackPressed() {
        // NEW_TASK together with CLEAR_TASK empties the back stack. Back therefore restarts the
        // drawer on that item instead of returning to the previous screen, and super is not
        // called.
        NewDrawerActivity_.intent(this).openMenuItem("Solicitações").flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    private void configureToolbar() {

        setSupportActionBar(mToolbar);

        addToolbarBackButton(mToolbar);

        mToolbar.setBackground(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
        // The toolbar's own title is used, so the action bar's title display is turned off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle(solicitacao.getNome());
    }

    @Background
    protected void buscarSolicitacao() {

        service.buscarSolicitacao(SessionHelper.getCurrentUser().getToken(), solicitacao, new ServiceListener() {

            @Override
            public void onPreInit() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mEmpty.showLoading();
                    }
                });
            }

            @Override
            public void onPostExecute(RequestResult result) {

                if (result.isError()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mEmpty.showError();
                        }
                    });
                } else {
                    // The result data is cast to Solicitacao, so any other type throws
                    // ClassCastException here.
                    solicitacao = (Solicitacao) result.getData();
                    // construirTabs is annotated @UiThread, so this call from the listener runs on
                    // the main thread.
                    construirTabs();
                }

            }
        });
    }

    /**
     * Colours the support action bar, titles it with the request name and enables home/up display.
     * Does nothing when there is no action bar.
     */
    public void configureActionBar() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(solicitacao.getNome());
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @UiThread
    protected void construirTabs() {

        // Tabs are added in the order detail, follow-ups, activities, files, and every fragment
        // receives the same refreshed request.
        CustomPagerAdapter adapter = new CustomPagerAdapter(getApplicationContext(), getSupportFragmentManager());

        adapter.addTab(R.string.solicitacao_detalhe, SolicitacaoDetalheFragment_
                .builder()
                .solicitacao(solicitacao)
                .build());

        adapter.addTab(R.string.solicitacao_acompanhamentos, SolicitacaoAcompanhamentoFragment_
                .builder()
                .solicitacao(solicitacao)
                .build());

        adapter.addTab(R.string.solicitacao_atividades, SolicitacaoAtividadesFragment_
                .builder()
                .solicitacao(solicitacao)
                .build());

        adapter.addTab(R.string.solicitacao_arquivos, SolicitacaoArquivosFragment_
                .builder()
                .solicitacao(solicitacao)
                .build());

        pagerSlidingTabStrip.setIndicatorColor(SessionHelper.getCorPrimaria(getApplicationContext()));
        pager.setAdapter(adapter);
        pagerSlidingTabStrip.setViewPager(pager);
        // Clearing last removes the loading overlay only once the pager and tab strip are set up.
        mEmpty.clear();
    }
}
