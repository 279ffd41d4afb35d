/*
 * Shows the details of one monthly fee that the caller passes in as an intent extra. load sets up
 * the toolbar and header colors and then fetches that fee's breakdown lines in the background,
 * keyed by the user's token, the period and the fee's receivable code. When the request finishes,
 * the header and its action buttons are built from the passed-in fee, not from the fetched data,
 * and the lines fill the list. Each button sends an analytics event and then opens its URL:
 * payment in the in-app web view, and the payment slip, invoice and payment declaration through
 * any app that handles ACTION_VIEW. The callbacks use the activity's own runOnUiThread, with no
 * attached check.
 */
package br.anima.sol;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.anima.sol.adapters.AdapterMensalidesDetalhes;
import br.anima.sol.domain.Mensalidade;
import br.anima.sol.domain.MensalidadeDetalhe;
import br.anima.sol.helper.ArrayListHelper;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.service.AlunoService;
import br.anima.sol.service.RequestResult;
import br.anima.sol.service.ServiceListener;
import br.anima.sol.ui.RelativeLayoutAnimation;

import com.google.android.gms.analytics.HitBuilders;
import com.quadaren.emptylayout.EmptyLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_extrato_mensalide_detalhes)
public class ExtratoMensalideDetalhesActivity extends BaseActivity {

    @ViewById(R.id.toolbar_extrato_mensalidade_detalhes)
    protected Toolbar mToolbar;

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

    @ViewById(R.id.lnlPay)
    LinearLayout lnlPay;

    @ViewById(R.id.lnlDeclaracao)
    LinearLayout lnlDeclaracao;

    @ViewById(R.id.lnlBoleto)
    LinearLayout lnlBoleto;

    @ViewById(R.id.lnlNF)
    LinearLayout lnlNF;

    /**
     * Created in load; every loading, empty and error state on this screen goes through it.
     */
    EmptyLayout mEmptyLayout;

    /**
     * Required: configureToolbar, carregarDados, exibirTopoResumo and every click handler
     * dereference it without a null check.
     */
    @Extra
    Mensalidade mensalidade;

    @Bean
    AlunoService alunoService;

    @Override
    protected void load() {
        // Created before the fetch, because onPreInit calls showLoading on it.
        mEmptyLayout = new EmptyLayout(this, mListView);
        configureToolbar();
        mLnlLayoutTopo.setBackgroundColor(SessionHelper.getCorPrimaria(getApplicationContext()));
        carregarDados();
    }

    private void configureToolbar() {
        setSupportActionBar(mToolbar);
        addToolbarBackButton(mToolbar);
        mToolbar.setBackground(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Uses the same title format as the section headers in the fee list, with an empty suffix
        // when the situation is null.
        mToolbar.setTitle(getString(R.string.format_mensalidade_via, mensalidade.getNumeroParcela(), mensalidade.getMes(), mensalidade.getAno(), mensalidade.getSituacao()==null?"":" - " + mensalidade.getSituacao() ));
    }

    @Background(id = "cancellable_task")
    protected void carregarDados() {
        if (alunoService == null)
            return;
        // Only this fee's lines are requested, selected by its receivable code.
        alunoService.buscarDetalhesMensalidade(SessionHelper.getCurrentUser().getToken(), getPeriodoLetivo().getId(), mensalidade.getCodigoTituloReceber(), new ServiceListener() {
            @Override
            public void onPreInit() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mEmptyLayout.showLoading();
                    }
                });
            }

            @Override
            public void onPostExecute(final RequestResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The header depends only on the extra, so it is filled on success, 404
                        // and other errors alike.
                        exibirTopoResumo();
                        if (!result.isError())
                            loadData((ArrayList<MensalidadeDetalhe>) result.getData());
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


    /**
     * An empty result clears the list and shows the empty view. The header and the buttons are set
     * up before this, with or without details.
     */
    protected void loadData(ArrayList<MensalidadeDetalhe> mensalideDetalheResult) {
        if (!ArrayListHelper.isEmpty(mensalideDetalheResult)) {
            AdapterMensalidesDetalhes adapter = new AdapterMensalidesDetalhes(this, mensalideDetalheResult);
            mListView.setAdapter(adapter);
        } else {
            // Clearing the adapter leaves no rows from an earlier load under the empty view.
            mListView.setAdapter(null);
            mEmptyLayout.showEmpty();
        }

    }

    @Click(R.id.lnlPay)
    void payClicked() {
        // All four buttons send the same category and action; only the label tells them apart.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.ga_category_extrato_mensalidade_detalhe))
                .setAction(getString(R.string.ga_action_button))
                .setLabel(getString(R.string.ga_label_pagamento))
                .build());
        // Payment opens inside the app's web view; the other three buttons hand their URL to an
        // external app.
        WebViewActivity_.intent(this)
                .url(mensalidade.getUrlAcordo())
                .start();
    }

    @Click(R.id.lnlBoleto)
    void boletoClicked() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.ga_category_extrato_mensalidade_detalhe))
                .setAction(getString(R.string.ga_action_button))
                .setLabel(getString(R.string.ga_label_boleto))
                .build());
        // The button is hidden when this URL is empty, so a click arrives only with a non-empty
        // URL.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mensalidade.getUrlBoleto()));
        startActivity(i);
    }

    @Click(R.id.lnlNF)
    void nfClicked() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.ga_category_extrato_mensalidade_detalhe))
                .setAction(getString(R.string.ga_action_button))
                .setLabel(getString(R.string.ga_label_notafiscal))
                .build());
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mensalidade.getUrlNotaFiscal()));
        startActivity(i);
    }

    @Click(R.id.lnlDeclaracao)
    void declaracaoClicked() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.ga_category_extrato_mensalidade_detalhe))
                .setAction(getString(R.string.ga_action_button))
                .setLabel(getString(R.string.ga_label_declaracao))
                .build());
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mensalidade.getUrlDeclaracaoPagto()));
        startActivity(i);
    }

    protected void exibirTopoResumo() {
        title.setText(mensalidade.getValorFormatado());
        subtitle.setText(mensalidade.getInfoValorPago());
        subtitle2.setText(getString(R.string.format_mensalidade_sacado, mensalidade.getSacado()));
        // Each of the four buttons is hidden when its URL is empty. They are never made visible
        // again, because the fee cannot change during the activity's life.
        if (mensalidade.getUrlAcordo().isEmpty()) {
            lnlPay.setVisibility(View.GONE);
        }
        if (mensalidade.getUrlBoleto().isEmpty()) {
            lnlBoleto.setVisibility(View.GONE);
        }
        if (mensalidade.getUrlDeclaracaoPagto().isEmpty()) {
            lnlDeclaracao.setVisibility(View.GONE);
        }
        if (mensalidade.getUrlNotaFiscal().isEmpty()) {
            lnlNF.setVisibility(View.GONE);
        }
        // The same one-time slide-down and fade-in as the enrollment header: it runs only while
        // the panel is INVISIBLE, and the listener makes it VISIBLE when the animation ends.
        if (mRelLayoutAnimation.getVisibility() == View.INVISIBLE) {
            int h = mRelLayoutAnimation.getHeight();
            mRelLayoutAnimation.setAnimationListener(new RelativeLayoutAnimation.CustomAnimationListener() {
                @Override
                public void onAnimationEnd() {
                    mRelLayoutAnimation.setVisibility(View.VISIBLE);
                }
            });
            // Starts one panel height above its place; if the panel has not been laid out yet, h
            // is 0 and only the fade shows.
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
