/*
 * Shows the details of the chosen request type and lets the user start a request of that type.
 * load fills the subtitle, the information and the opening message. It hides the next button when
 * opening is not permitted, shows the fee or a zero amount, and shows the per-item note only when
 * item charging is indicated. The next button clears the session's attachments and opens the
 * wizard at step 1 with the type's code and fee.
 */
package br.anima.sol;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.anima.sol.domain.SolicitacaoTipo;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.helper.Utils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_solicitacao_tipo_detalhes)
public class SolicitacaoTipoDetalhesActivity extends BaseActivity {

    /**
     * Shown in place of a fee when indicaCobranca is false.
     */
    private static final String R$0_00 = "R$0,00";
    @ViewById(R.id.toolbar_solicitacao)
    protected Toolbar mToolbar;

    @Extra("bundle_tipo_solicitacao")
    SolicitacaoTipo solicitacaoTipo;

    @SuppressWarnings("WeakerAccess")
    @ViewById(R.id.text_view_sub_titulo)
    TextView textViewSubTitulo;

    @SuppressWarnings("WeakerAccess")
    @ViewById(R.id.text_view_info)
    TextView textViewInfo;

    @SuppressWarnings("WeakerAccess")
    @ViewById(R.id.text_view_info_msg_abertura)
    TextView textViewInfoMsgAbertura;

    @SuppressWarnings("WeakerAccess")
    @ViewById(R.id.text_view_value)
    TextView textViewValor;

    @SuppressWarnings("WeakerAccess")
    @ViewById(R.id.text_view_value_observacao)
    TextView textViewValorDetalhes;

    @SuppressWarnings("WeakerAccess")
    @ViewById(R.id.button_proximo)
    Button buttonProximo;

    @Override
    protected void load() {
        super.load();

        configureToolbar();
        textViewSubTitulo.setText(solicitacaoTipo.toString());
        String textInfo = solicitacaoTipo.getInformacao();
        textViewInfo.setText(textInfo);

        String msgAbertura = solicitacaoTipo.getMsgAbertura();
        textViewInfoMsgAbertura.setText(msgAbertura);

        final boolean aberturaPermitida = solicitacaoTipo.aberturaPermitida();
        // GONE rather than INVISIBLE, so the hidden button takes no space, and buttonNextClick
        // cannot be reached for this type.
        final int visibility = aberturaPermitida ? View.VISIBLE : View.GONE;
        buttonProximo.setVisibility(visibility);

       // The fee is formatted by Utils.formatoMoeda only when charging applies.
       final String textValue = solicitacaoTipo.indicaCobranca() ? Utils.formatoMoeda(solicitacaoTipo.getValorTaxa())
               : R$0_00;
        textViewValor.setText(textValue);
        final int visibilityItem = solicitacaoTipo.indicaCobrancaItem() ? View.VISIBLE : View.GONE;
        textViewValorDetalhes.setVisibility(visibilityItem);
    }

    private void configureToolbar() {
        setSupportActionBar(mToolbar);
        addToolbarBackButton(mToolbar);
        mToolbar.setBackground(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle("Nova Solicitação");
    }

    @SuppressWarnings("unused")
    @Click(R.id.button_proximo)
    protected void buttonNextClick() {
        // Runs before the wizard starts, so the wizard begins with no attachments left in the
        // session.
        SessionHelper.limparAnexos(this);
        SolicitacaoWizardActivity_.intent(this)
                .extra("bundle_codigo_tipo_solicitacao", solicitacaoTipo.getCodigoTipoSolicitacao())
                .extra(SolicitacaoWizardActivity.PROX_PASSO_WIZARD, 1)
                .extra(SolicitacaoWizardActivity.VALOR_SOLICITACAO, solicitacaoTipo.getValorTaxa())
                .start();
    }
}
