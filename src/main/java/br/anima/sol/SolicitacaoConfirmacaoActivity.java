/*
 * Confirms a new request built by the wizard by showing its type and total value. On confirmation
 * it uploads each field's attachments and then saves the request on the server in a background
 * call. After a successful save it reloads the user's request list and opens the detail screen for
 * the matching request; any failure closes the progress dialog and shows the collected messages.
 * The progress dialog created by the confirm click is shared by every outcome path, so it must
 * exist before enviarSolicitacao runs. Pressing back returns to the wizard at the same step.
 */
package br.anima.sol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import br.anima.sol.domain.Solicitacao;
import br.anima.sol.domain.SolicitacaoConfirmacaoTO;
import br.anima.sol.domain.SolicitacaoWizard;
import br.anima.sol.domain.Wizard;
import br.anima.sol.domain.WizardAnexosCampo;
import br.anima.sol.exception.InternalServerErrorException;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.service.AlunoService;
import br.anima.sol.service.ProtocoloService;
import br.anima.sol.service.RequestResult;
import br.anima.sol.service.ServiceListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;
import org.springframework.web.client.HttpServerErrorException;

@EActivity(R.layout.activity_solicitacao_confirmacao)
public class SolicitacaoConfirmacaoActivity extends BaseActivity {

    // Atributos passados da activity anterior (Passo do wizard)
    @Extra(SolicitacaoWizardActivity.PROX_PASSO_WIZARD)
    protected int passoAtualWizard;

    // Valor da solicitação
    @Extra("bundle_valor_campo")
    protected double valorSolicitacao;

    // Objeto com a solicitação em forma de hierarquia de objetos Java
    @Extra("bundle_message")
    protected Wizard wizard;

    @Bean
    ProtocoloService service;

    @Bean
    AlunoService alunoService;

    @ViewById(R.id.text_solicitacao)
    protected TextView textViewSolicitacao;

    @ViewById(R.id.text_valor_total)
    protected TextView textViewValorTotal;

    @ViewById(R.id.toolbar_solicitacao)
    protected Toolbar mToolbar;

    /**
     * Created on each confirm click and dismissed by finalizouComSucesso, every finalizouComErro
     * overload and the InternalServerErrorException branch; it is null until the first click.
     */
    private ProgressDialog progress;

    /**
     * String.valueOf on the double uses Java's default formatting, so 25.5 shows as "R$ 25.5" and
     * 30 as "R$ 30.0", with no rounding to cents and no locale separators.
     */
    @Override
    protected void load() {
        super.load();
        configureToolbar();

        // O valor será transformado em string para que possa ser exibido no TextView.
        String valorSolicitacaoText = String.valueOf(valorSolicitacao);

        // Exibindo na view solicitacao o nome da solicitacao.
        textViewSolicitacao.setText(wizard.getTipoSolicitacao().getDescricao());

        // Exibindo na view valor_total o valor total.
        textViewValorTotal.setText("R$ "+valorSolicitacaoText);

    }

    @Click(R.id.btnConfirmar)
    public void botaoConfirmarClick(){
        // The dialog is shown before the background send starts so that the later dismiss calls
        // have a dialog to close.
        progress = ProgressDialog.show(this, null, "Gravando solicitação, aguarde...", true);
        enviarSolicitacao();
    }

    private void configureToolbar(){
        setSupportActionBar(mToolbar);
        addToolbarBackButton(mToolbar);
        mToolbar.setBackground(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle("Nova Solicitação");
    }

    @Background
    void enviarSolicitacao(){
        boolean possuiErrosAnexos = false;
        ArrayList<String> erros = new ArrayList<>();

        try{
            // Busca anexos do wizard
            HashMap<Integer, WizardAnexosCampo> wizardAnexos = SessionHelper.getAnexos(this);

            // Each map entry holds one field's attachments; error strings from every upload are
            // accumulated rather than stopping at the first failing field.
            for (WizardAnexosCampo wa: wizardAnexos.values()) {
                erros.addAll(service.gravarAnexos(wizard.getCodigoWizardProtocolo(), wa.getCodigoCampo(), wa.getAnexos()));
            }

            if(erros.size() > 0) {
                possuiErrosAnexos = true;
            }

        }catch (Exception e){
            // Any exception in the upload phase, including one from reading the session map,
            // becomes the generic error message and also blocks the save.
            possuiErrosAnexos = true;
            erros.add(getString(R.string.error_message));
        }

        if(!possuiErrosAnexos){
            // Envia requisição para criar a nova solicitacao
            try {

                final SolicitacaoConfirmacaoTO solTO = service.salvarSolicitacao(wizard.getCodigoWizardProtocolo());

                // On success the created request is looked up in a freshly loaded list, so the
                // detail screen gets the server's current data for it.
                if(solTO.msgRequisicaoSuccess()){
                    // Atualiza lista de solicitações
                    alunoService.buscarSolicitacoes(SessionHelper.getCurrentUser().getToken(), new ServiceListener(){
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onPreInit() {
                            //do nothing
                        }

                        @Override
                        public void onPostExecute(RequestResult result) {
                            // If the list cannot be loaded, the detail screen still opens, but
                            // with a null request.
                            if(result.isError()){
                                finalizouComSucesso(null);
                            }else{
                                ArrayList<Solicitacao> solicitacoes = (ArrayList<Solicitacao>) result.getData();
                                Solicitacao solicitacao = null;
                                // The code arrives as a string and is compared with each numeric
                                // id: "1234" matches the request whose getId() is 1234, and no
                                // match leaves solicitacao null.
                                int cod_solicitado = Integer.parseInt(solTO.getSolicitacaoConfirmacao().getCodigoSolicitacao());
                                for (Solicitacao s : solicitacoes) {
                                    if(s.getId() == cod_solicitado){
                                        solicitacao = s;
                                        break;
                                    }
                                }
                                finalizouComSucesso(solicitacao);
                            }
                        }
                    });

                }else{
                    // Erro
                    erros.add(solTO.getMsgRequisicao());
                    // The list is empty here because the upload phase succeeded, so the server's
                    // message is shown alone.
                    finalizouComErro(erros);
                }
            } catch(InternalServerErrorException e){
                // Server errors carrying a user message are shown in a modal that finishes this
                // activity when dismissed.
                e.printStackTrace();
                progress.dismiss();
                modalAlert("Aviso", e.getMensagemUsuario(), SolicitacaoConfirmacaoActivity.this, true);
            } catch (Exception e){
                e.printStackTrace();

                // Erro do servidor, tentando converter JSON
                if (e instanceof HttpServerErrorException) {
                    // The error body is parsed as a SolicitacaoWizard; its msgRequisicao is shown
                    // if parsing yields an object, otherwise the generic message below is used.
                    String stringJson = ((HttpServerErrorException) e).getResponseBodyAsString();
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    SolicitacaoWizard solicitacaoWizardRetorno = null;
                    try {
                        solicitacaoWizardRetorno = gson.fromJson(stringJson, SolicitacaoWizard.class);
                    } catch (JsonParseException ex) {
                        // A body that is not JSON carries no message.
                    }

                    // Verifica se o JSON foi convertido para objeto
                    if(solicitacaoWizardRetorno != null){
                        finalizouComErro(solicitacaoWizardRetorno.getMsgRequisicao());
                        // Returning here keeps the generic message from being shown as a second
                        // alert.
                        return;
                    }
                }
                finalizouComErro(getString(R.string.error_message));
            }
        }else{
            // Upload errors are shown without attempting the save.
            finalizouComErro(erros);
        }

    }

    /**
     * The request may be null when the list failed to load or had no matching id.
     */
    void finalizouComSucesso(Solicitacao solicitacao) {
        progress.dismiss();
        SolicitacaoActivity_.intent(this).solicitacao(solicitacao).start();
    }

    void finalizouComErro(){
        progress.dismiss();
    }

    void finalizouComErro(String msg){
        progress.dismiss();
        showAlertDialog(msg);
    }

    void finalizouComErro(ArrayList<String> erros){
        progress.dismiss();

        // Messages are joined with newlines, so ["a", "b"] becomes "a\nb" in a single dialog.
        showAlertDialog(StringUtils.collectionToDelimitedString(erros, "\n"));
    }

    @UiThread
    public void modalAlert(String title, String msg, Context context, final boolean isFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setNegativeButton(context.getString(R.string.general_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        if (isFinish) {
                            ((Activity)context).finish();
                        }
                    }
                });
        builder.show();
    }

    /**
     * Back starts the wizard again with the protocol code, the step it was on and the value, then
     * finishes this screen, so the wizard resumes where the user left it.
     */
    @Override
    public void onBackPressed(){
        SolicitacaoWizardActivity_
                .intent(this)
                    .extra(SolicitacaoWizardActivity.CODIGO_WIZARD_PROTOCOLO, wizard.getCodigoWizardProtocolo())
                    .extra(SolicitacaoWizardActivity.PROX_PASSO_WIZARD, passoAtualWizard)
                    .extra(SolicitacaoWizardActivity.VALOR_SOLICITACAO, valorSolicitacao)
                .start();
        finish();
    }
}
