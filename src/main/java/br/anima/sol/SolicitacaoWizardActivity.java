/*
 * Shows one step of a request wizard and saves it before moving on to the next step. On load, a
 * background call either fetches the given step of an existing wizard or starts a new one. Then
 * one labelled button is built per field, and each button opens an editor activity for that field.
 * Each editor result replaces the field at its position in the shared wizard list and refreshes
 * the button text. List results can also update linked fields and recompute the fee in the header.
 * The next button checks required fields and saves the step, then this activity starts either the
 * next step or the confirmation screen and finishes itself.
 */
package br.anima.sol;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.anima.sol.domain.CampoLink;
import br.anima.sol.domain.SolicitacaoCampoLink;
import br.anima.sol.domain.SolicitacaoWizard;
import br.anima.sol.domain.Wizard;
import br.anima.sol.domain.WizardCampo;
import br.anima.sol.domain.WizardCampoAtributo;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.helper.Utils;
import br.anima.sol.service.ProtocoloService;

import com.quadaren.emptylayout.EmptyLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.springframework.web.client.HttpServerErrorException;

@EActivity(R.layout.activity_solicitacao_wizard)
public class SolicitacaoWizardActivity extends BaseHololessActivity {

    /**
     * Log tag used when saving fails.
     */
    private static String TAG = SolicitacaoWizardActivity.class.getSimpleName();

    /**
     * Suffix added to the label of every required field.
     */
    private final static String CAMPO_OBRIGATORIO = " *";
    public final static String PROX_PASSO_WIZARD = "proxPassoWizard";
    public final static String CODIGO_WIZARD_PROTOCOLO = "codigoWizardProtocolo";
    public final static String VALOR_SOLICITACAO = "valorsolicitacao";

    private static final int LIST = 1;
    private static final int TEXTAREA = 2;
    private static final int TEXT = 3;
    private static final int ACEITE_VIEW = 4;
    private static final int ANEXO = 5;

    /**
     * Zero means no wizard exists yet, so buscarWizard starts a new one instead of fetching a
     * step.
     */
    @Extra
    protected
    int codigoWizardProtocolo;

    @Extra(VALOR_SOLICITACAO)
    protected
    double valorSolicitacao;
    /**
     * * Usado qnd o WIzard eh iniciado
     */
    @Extra("bundle_codigo_tipo_solicitacao")
    protected
    int codigoSolicitacaoTipo;

    /**
     * Step shown by this instance. It is read from the PROX_PASSO_WIZARD extra, compared with the
     * wizard's next step when saving, and moved by one when going forward or back.
     */
    @Extra(PROX_PASSO_WIZARD)
    protected
    int passoAtualWizard;

    @ViewById(R.id.layer_head_wizard)
    protected
    ScrollView scrollView;

    @ViewById(R.id.layer_body_wizard)
    protected
    LinearLayout view;

    @ViewById(R.id.button_proximo)
    protected
    Button buttonProximo;

    @ViewById(R.id.toolbar_solicitacao)
    protected
    Toolbar mToolbar;

    @ViewById(R.id.text_view_cabecalho)
    protected
    TextView textViewCabecalho;

    @Bean
    ProtocoloService service;

    /**
     * Set by buttonNextClick and dismissed in the finally block of salvarWizard, so it is shared
     * between the UI thread and the background save.
     */
    private ProgressDialog progress;

    /**
     * Current step as returned by the service. Editor results write into its field list in place,
     * and that same object is what gets saved.
     */
    private Wizard wizard;

    private EmptyLayout mEmpty;

    /**
     * Colors the header with the primary color and places the empty layout over the scroll view
     * before the fetch begins, because the loading and error helpers use mEmpty.
     */
    @Override
    protected void load() {
        super.load();
        textViewCabecalho.setBackgroundDrawable(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
        mEmpty = new EmptyLayout(this);
        mEmpty.setMainView(scrollView);
        buscarWizard(codigoWizardProtocolo, passoAtualWizard);
    }

    @Background
    protected void buscarWizard(int codigoWizardProtocolo, int proximoPasso) {
        try {
            loadingEmptyLayout();
            //Com codigoWizardProtocolo busca o passo informado,
            //senao inicia um novo wizard.
            if (codigoWizardProtocolo != 0) {
                wizard = service.proximoPassoWizard(codigoWizardProtocolo, proximoPasso);

                if (wizard != null) {
                    construirWizard(wizard);
                } else {
                    showErrorEmptyLayout();
                }
            } else {
                SolicitacaoWizard solicitacaoWizard =
                        service.iniciarWizard(
                                String.valueOf(
                                        SessionHelper.getCurrentUser().getId())
                                , String.valueOf(codigoSolicitacaoTipo));

                if (solicitacaoWizard.msgRequisicaoSuccess()) {
                    wizard = solicitacaoWizard.getWizard();
                    construirWizard(wizard);
                } else {
                    showErrorEmptyLayout();
                }
            }
            // The header is updated only when a wizard was obtained. On a failed start, wizard
            // keeps its previous value, which is null for a fresh activity.
            if (wizard != null) {
                atualizarCabecalho(textViewCabecalho, wizard);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showErrorEmptyLayout();
        }
    }

    /**
     * Returns the value of the first attribute named "label", or an empty string when there is
     * none, so the label text is never null.
     */
    public String getNomeLabel(ArrayList<WizardCampoAtributo> camposAtributos) {
        for (WizardCampoAtributo atributo : camposAtributos) {
            if (atributo.getNome().equals("label")) {
                return atributo.getValor();
            }
        }
        return "";
    }

    /**
     * Posted to the UI thread. Each field gets a vertical container holding a label and a button,
     * and the button id is the field code so the result handlers can find it with findViewById.
     */
    @UiThread
    protected void construirWizard
            (Wizard wizard) {
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top margin of 25 separates one field from the next.
        params.setMargins(0, 25, 0, 0);
        LinearLayout.LayoutParams LLParams = new
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ArrayList<WizardCampo> campos = wizard.getCampos();
        int posicao = 0;
        for (WizardCampo campo : campos) {
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(LLParams);
            final Button button = new Button(this);
            button.setEllipsize(TextUtils.TruncateAt.END);
            button.setMaxLines(1);
            button.setLayoutParams(params);
            // The result handlers and linked-field updates look up this button by the field code.
            button.setId(campo.getCodigoCampo());
            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_blue_button));
            button.setTextColor(getResources().getColor(R.color.white));
            button.setBackground(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));

            ArrayList<WizardCampoAtributo> camposAtributos = campo.getAtributosArrayList();

            TextView textView = new TextView(this);
            textView.setLayoutParams(button.getLayoutParams());
            String text = getNomeLabel(camposAtributos);
            // For example, a required field labelled "Curso" shows "Curso *".
            if (campo.requerido()) {
                text = text.concat(CAMPO_OBRIGATORIO);
            }
            textView.setText(text);
            ll.addView(textView);
            // First pass, run before the button is added to its container: it only applies a
            // default value. "valordefault" fills in the field value and the button text only when
            // the field has no value yet. A field that already holds "X" keeps "X".
            for (WizardCampoAtributo atributo : camposAtributos) {
                String valor;
                switch (atributo.getNome()) {
                    case "label":
                        break;
                    case "exibir":
                        break;
                    case "habilitado":
                        break;
                    case "valordefault":
                        valor = campo.getValor();
                        if (valor != null && !valor.isEmpty())
                            break;
                        valor = atributo.getValor();
                        campo.setValor(valor);
                        button.setText(valor);
                        break;
                }
            }
            Class clazz = null;
            int requestCode = 0;
            // The field type chooses the editor activity and its request code. An "aceite-view"
            // field gets no editor: its container is hidden, the next button is hidden, and the
            // acceptance screen opens by itself.
            switch (campo.getTipo()) {
                case "lista":
                    clazz = SolicitacaoListActivity_.class;
                    requestCode = LIST;
                    break;
                case "textarea":
                    clazz = SolicitacaoTextAreaActivity_.class;
                    requestCode = TEXTAREA;
                    break;
                case "texto":
                    clazz = SolicitacaoTextActivity_.class;
                    requestCode = TEXT;
                    break;
                case "aceite-view":
                    ll.setVisibility(View.GONE);
                    //Campo do tipo aceite view:
                    //nao mostramos o botão "PROXIMO"
                    buttonProximo.setVisibility(View.GONE);
                    chamarAceiteView(campo, posicao);
                    break;
                case "anexo":
                    clazz = SolicitacaoAnexoActivity_.class;
                    requestCode = ANEXO;
                    break;
                // An unknown type clears the loading state and stops the build, so this field and
                // all later ones are not added.
                default:
                    mEmpty.clear();
                    return;
            }

            setClickListener(clazz, posicao, button, requestCode);

            // Runs after the defaults above, so the text set here overrides the default text for
            // types that setaTextoBotao handles.
            setaTextoBotao(button, campo);

            ll.addView(button);
            view.addView(ll);
            // Second pass, run after the container is attached. Showing and hiding act on the
            // button's parent, which exists only once the button has been added to ll.
            for (WizardCampoAtributo atributo : camposAtributos) {

                switch (atributo.getNome()) {
                    case "label":
                        break;
                    case "exibir":
                        int acao;
                        if ("Sim".equals(atributo.getValor()))
                            acao = CampoLink.EXIBIR;
                        else
                            acao = CampoLink.ESCONDER;
                        acaoCampo(button, acao);
                        break;
                    case "habilitado":
                        acaoCampo(button, "Sim".equals(atributo.getValor()) ? CampoLink.HABILITAR : CampoLink.DESABILITAR);
                        break;
                    case "valordefault":
                        break;

                }
            }
            // Position in the field list. It is passed to editors and returned in their results so
            // the edited field replaces the right element.
            posicao++;
        }
        mEmpty.clear();
    }

    /**
     * Shows a spinner for 500 ms and then opens the acceptance activity. The field is read from
     * the wizard list at posicao when the timer finishes.
     */
    private void chamarAceiteView(WizardCampo campo, final int posicao) {
        final ProgressDialog progress = ProgressDialog.show(this, null, null, true);
        new CountDownTimer(500, 500) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                progress.dismiss();
                SolicitacaoAceiteActivity_.intent(SolicitacaoWizardActivity.this)
                        .extra("bundle_message", SolicitacaoWizardActivity.this.wizard.getCampos().get(posicao))
                        .extra("bundle_posicao", posicao)
                        .startForResult(ACEITE_VIEW);
            }
        }.start();
    }

    /**
     * The field is read from the wizard list at click time, so an edited field sent back earlier
     * is what the editor receives next.
     */
    private void setClickListener(final Class clazz, final int posicao, Button button, final int requestCode) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SolicitacaoWizardActivity.this, clazz);
                intent.putExtra("bundle_message", SolicitacaoWizardActivity.this.wizard.getCampos().get(posicao));
                intent.putExtra("bundle_posicao", posicao);
                startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * Accepting saves the wizard right away, since this step has no next button. Cancelling
     * reopens the previous step when the step number is above zero, and the activity finishes in
     * both cases.
     */
    @OnActivityResult(ACEITE_VIEW)
    void onResultAceiteView(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            WizardCampo result = (WizardCampo) data.getSerializableExtra("bundle_message");
            int i = data.getIntExtra("bundle_posicao", -1);
            if (i != -1) {
                // Removing and then inserting at the same index keeps the other fields in their
                // order. A position of -1 means the editor sent none back, and the list is left as
                // it was.
                wizard.getCampos().remove(i);
                wizard.getCampos().add(i, result);
            }

            //mandar pro salvar o wizard, com os valores atribuidos.
            salvarWizard(wizard);
        } else {
            //caso haja passo atual, volta ao passo anterior.
            if (passoAtualWizard > 0) {
                SolicitacaoWizardActivity_.intent(this)
                        .extra(CODIGO_WIZARD_PROTOCOLO, wizard.getCodigoWizardProtocolo())
                        .extra(PROX_PASSO_WIZARD, wizard.getPassoWizardAnt()).start();
            }
            finish();
        }
    }

    /**
     * Text editor result: the field is replaced at its position and the button text refreshed.
     * Nothing changes when the result is not OK.
     */
    @OnActivityResult(TEXT)
    void onResultText(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            WizardCampo result = (WizardCampo) data.getSerializableExtra("bundle_message");
            int i = data.getIntExtra("bundle_posicao", -1);
            if (i != -1) {
                wizard.getCampos().remove(i);
                wizard.getCampos().add(i, result);
                // The button is found by the field code that construirWizard used as its id.
                Button botao = ((Button) this.findViewById(result.getCodigoCampo()));

                setaTextoBotao(botao, result);
            }
        }
    }

    /**
     * Same replace-and-refresh as the text result, for the multi-line editor.
     */
    @OnActivityResult(TEXTAREA)
    void onResultTextArea(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            WizardCampo result = (WizardCampo) data.getSerializableExtra("bundle_message");
            int i = data.getIntExtra("bundle_posicao", -1);
            if (i != -1) {
                wizard.getCampos().remove(i);
                wizard.getCampos().add(i, result);
                Button botao = ((Button) this.findViewById(result.getCodigoCampo()));
                setaTextoBotao(botao, result);
            }
        }
    }

    /**
     * A list result can also ask for linked-field updates and, for fee-per-item request types,
     * reprice the request.
     */
    @OnActivityResult(LIST)
    void onResultList(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            WizardCampo result = (WizardCampo) data.getSerializableExtra("bundle_message");
            int i = data.getIntExtra("bundle_posicao", -1);
            String linkCampo = data.getStringExtra("bundle_link_campo");
            if (i != -1) {
                wizard.getCampos().remove(i);
                wizard.getCampos().add(i, result);
                Button botao = ((Button) this.findViewById(result.getCodigoCampo()));
                setaTextoBotao(botao, result);
                // A non-empty "bundle_link_campo" extra sends the chosen field to the server to
                // find which other fields it affects.
                if (linkCampo != null && !linkCampo.isEmpty()) {
                    buscarCampoLink(result);
                }
                if (wizard.getTipoSolicitacao().indicaCobrancaItem()
                        && result.indicadorDisciplina()) {
                    // The item count comes from splitting the value on the separator, with empty
                    // counting as 0. For example, three selected items at a fee of 20.0 gives
                    // 60.0, which is stored in valorSolicitacao and passed on to later steps.
                    int qntItens = result.getValor().isEmpty() ? 0 : result.getValor().split(WizardCampoAtributo.ESCAPED_SEPARATOR).length;
                    double valorFinal = qntItens * wizard.getTipoSolicitacao().getValorTaxa();
                    valorSolicitacao = valorFinal;
                    String text = Utils.formatoMoeda(valorFinal);
                    textViewCabecalho.setText(getString(R.string.solicitacao_wizard_subtitulo, text));
                }
            }
        }

    }

    /**
     * Attachment result: replaces the field, then refreshes the button, which counts the
     * attachments kept in the session.
     */
    @OnActivityResult(ANEXO)
    void onResultAnexo(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            WizardCampo result = (WizardCampo) data.getSerializableExtra("bundle_message");
            int i = data.getIntExtra("bundle_posicao", -1);
            if (i != -1) {
                wizard.getCampos().remove(i);
                wizard.getCampos().add(i, result);
                Button botao = ((Button) this.findViewById(result.getCodigoCampo()));
                setaTextoBotao(botao, result);
            }
        }
    }

    /**
     * Background call. A reply that is not a success shows the server's message, and an exception
     * shows the not-found message. Neither changes any field.
     */
    @Background
    protected void buscarCampoLink(WizardCampo campo) {
        try {
            SolicitacaoCampoLink solicitacaoCampoLink = service.buscarCampoLink(wizard.getCodigoWizardProtocolo(), campo);
            if (solicitacaoCampoLink.msgRequisicaoSuccess()) {
                atualizaWizardComLinkCampo(solicitacaoCampoLink);
            } else {
                showAlertDialog(solicitacaoCampoLink.getMsgRequisicao());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showAlertDialog(getString(R.string.ex_not_found));
        }
    }

    /**
     * Each returned link is matched to wizard fields by field code. acaoCampo applies the show,
     * hide, enable or disable action first, then the switch below sets or clears the value. Any
     * code that a switch does not match leaves that part unchanged.
     */
    @UiThread
    void atualizaWizardComLinkCampo(SolicitacaoCampoLink solicitacaoCampoLink) {
        for (CampoLink campoLink : solicitacaoCampoLink.getCampoLinks()) {
            for (WizardCampo campoDoWizard : wizard.getCampos()) {
                if (campoLink.getCampo().getCodigoCampo() == campoDoWizard.getCodigoCampo()) {
                    Button botao = ((Button) this.findViewById(campoLink.getCampo().getCodigoCampo()));
                    int acao = campoLink.getCodigoAcao();
                    acaoCampo(botao, acao);
                    switch (acao) {
                        case CampoLink.PREENCHER_VALOR:
                            campoDoWizard.setValor(campoLink.getCampo().getValor());
                            campoDoWizard.setDadosArrayList(campoLink.getCampo().getDadosArrayList());
                            setaTextoBotao(botao, campoDoWizard);
                            break;
                        case CampoLink.LIMPAR_VALOR:
                            campoDoWizard.setValor("");
                            // Clearing empties both the value and its data list, so the button
                            // shows its empty text again.
                            campoDoWizard.setDadosArrayList(new ArrayList<>());
                            setaTextoBotao(botao, campoDoWizard);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Enabling restores the primary color and click handling, and disabling turns the button gray
     * and not clickable. Show and hide change the parent container so the label and button appear
     * or vanish together.
     */
    private void acaoCampo(Button botao, int acao) {
        switch (acao) {
            case CampoLink.HABILITAR:
                botao.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_blue_button));
                botao.setBackground(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
                botao.setClickable(true);
                break;
            case CampoLink.DESABILITAR:
                botao.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
                botao.setClickable(false);
                break;
            case CampoLink.EXIBIR:
                ((View) botao.getParent()).setVisibility(View.VISIBLE);
                break;
            case CampoLink.ESCONDER:
                ((View) botao.getParent()).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Text fields show the stored display text when there is one, otherwise the raw value. Lists
     * show a count of the separated items, and attachments show the count stored in the session
     * under this field's code. Acceptance fields keep whatever text they have.
     */
    private void setaTextoBotao(Button button, WizardCampo campo) {
        switch (campo.getTipo()) {
            case "texto":
            case "textarea":
                if (campo.getValor().isEmpty())
                    button.setText("Nada foi preenchido...");
                else {
                    if (campo.getTextoCampo() == null || campo.getTextoCampo().isEmpty())
                        button.setText(campo.getValor());
                    else
                        button.setText(campo.getTextoCampo());
                }
                break;
            case "aceite-view":
                break;
            case "lista":
                if (campo.getValor().isEmpty())
                    button.setText("Nenhum item selecionado...");
                else
                    button.setText("Itens selecionados: " + campo.getValor().split(WizardCampoAtributo.ESCAPED_SEPARATOR).length);
                break;
            case "anexo":
                if (SessionHelper.getAnexos(this).size() > 0)
                    button.setText("Anexos adicionados: "
                            + SessionHelper.getAnexos(this).get(campo.getCodigoCampo()).getAnexos().size());
                else
                    button.setText("Nenhum anexo adicionado...");
                break;
        }
    }

    /**
     * Saving starts only after every required field has a value. Otherwise camposObrigatorios
     * shows the alert and nothing else happens.
     */
    @Click(R.id.button_proximo)
    protected void buttonNextClick() {
        if (camposObrigatorios(wizard.getCampos())) {
            progress = ProgressDialog.show(this, null, "Carregando próximo passo, aguarde...", true);
            salvarWizard(wizard);
        }
    }

    /**
     * Background save. On success, a next step different from the current one starts a new
     * instance for the current step plus one; the pre-increment also changes this field. When they
     * are equal, the confirmation screen opens with the whole wizard. This activity then finishes.
     */
    @Background
    protected void salvarWizard(Wizard wizard) {
        SolicitacaoWizard solicitacaoWizardRetorno;
        try {
            solicitacaoWizardRetorno = service.salvarWizard(wizard);
            if (solicitacaoWizardRetorno.msgRequisicaoSuccess()) {

                int proximoPasso = wizard.getProxPassoWizard();
                // For example, with current step 2, a next step of 3 opens step 3, while a next
                // step of 2 opens the confirmation screen.
                if (proximoPasso != this.passoAtualWizard) {
                    SolicitacaoWizardActivity_.intent(this)
                            .extra(CODIGO_WIZARD_PROTOCOLO, wizard.getCodigoWizardProtocolo())
                            .extra(PROX_PASSO_WIZARD, ++this.passoAtualWizard)
                            .extra(VALOR_SOLICITACAO, valorSolicitacao)
                            .start();
                } else {
                    //chamar a activity de confirmacao.
                    SolicitacaoConfirmacaoActivity_.intent(this)
                            .extra(PROX_PASSO_WIZARD, passoAtualWizard)
                            .extra("bundle_valor_campo", valorSolicitacao)
                            .extra("bundle_message", wizard)
                            .start();
                }
                this.finish();
            } else {
                // A rejected save leaves the step open and lists the field errors returned by the
                // server.
                camposComErro(solicitacaoWizardRetorno.getWizard().getCampos());
            }

        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            // Only a server error (5xx) carries a body with field errors. Other exceptions show the
            // general error message and the step stays open.
            if (!(e instanceof HttpServerErrorException)) {
                showAlertDialog(getString(R.string.error_message));
                return;
            }
            HttpServerErrorException exception = ((HttpServerErrorException) e);
            String stringJson = exception.getResponseBodyAsString();
            // Parses the 5xx body into the same reply type so its per-field messages can be shown.
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            try {
                solicitacaoWizardRetorno = gson.fromJson(stringJson, SolicitacaoWizard.class);
            } catch (JsonParseException ex) {
                // A body that is not JSON carries no field errors.
                solicitacaoWizardRetorno = null;
            }
            //Caso ocorra algum erro com algum campo ao salvar
            //exibimos as mensagens de erro dos campos.
            if (solicitacaoWizardRetorno != null)
                camposComErro(solicitacaoWizardRetorno.getWizard().getCampos());
        } finally {
            // Runs on every path, including the early return, so the spinner from buttonNextClick
            // is always closed.
            if (progress != null)
                progress.dismiss();
        }
    }

    /**
     * Joins each non-empty field error on its own line and shows a single alert, and only when at
     * least one field had an error.
     */
    @UiThread
    protected void
    camposComErro(ArrayList<WizardCampo> campos) {
        String msgErro = "";
        for (WizardCampo wizardCampo : campos) {
            if (wizardCampo.getMsgErro() != null && !wizardCampo.getMsgErro().isEmpty())
                msgErro = msgErro.concat(wizardCampo.getMsgErro() + "\n");
        }
        if (msgErro != null && !msgErro.isEmpty())
            showAlertDialog(msgErro);
    }

    /**
     * Valida campos que sao requeridos.
     */
    private boolean camposObrigatorios(ArrayList<WizardCampo> campos) {
        // Stops at the first required field that is null or empty and names it in one alert. The
        // fields after it are not checked.
        boolean retorno = true;
        for (WizardCampo wizardCampo : campos) {
            if (wizardCampo.requerido()
                    && (wizardCampo.getValor() == null || wizardCampo.getValor().isEmpty())) {
                String msg = getString(R.string.solicitacao_wizard_dialog_campo_obrigatorio_msg, wizardCampo.getDescricao());
                showAlertDialog(msg);
                retorno = false;
                break;
            }
        }
        return retorno;
    }

    /**
     * From step 2 onward, back reopens the previous step, carrying the code and the fee. If the
     * wizard never loaded, the code from the extra is used. The activity finishes in every case.
     */
    @Override
    public void onBackPressed() {
        if (passoAtualWizard > 1) {
            SolicitacaoWizardActivity_.intent(this)
                    .extra(CODIGO_WIZARD_PROTOCOLO, wizard == null ? codigoWizardProtocolo : wizard.getCodigoWizardProtocolo())
                    .extra(PROX_PASSO_WIZARD, passoAtualWizard - 1)
                    .extra(VALOR_SOLICITACAO, valorSolicitacao)
                    .start();
        }
        finish();
    }

    /**
     * Applies the primary color and a standard title bar only when an action bar exists.
     */
    @Override
    public void configureActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);
        }

    }

    /**
     * The title comes from the group description of the first field. A fee already carried from
     * earlier steps takes priority over the type's base fee. For example, 60.0 carried over is
     * shown instead of the base fee of 20.0.
     */
    @UiThread
    protected void atualizarCabecalho(TextView textView, Wizard wizard) {
        WizardCampo wizardCampo = wizard.getCampos().get(0);
        if (wizardCampo != null)
            setTitle(wizardCampo.getDescricaoGrupo());
        else
            setTitle("Nova solicitação");
        if (valorSolicitacao > 0) {
            String text = Utils.formatoMoeda(valorSolicitacao);
            textView.setText(getString(R.string.solicitacao_wizard_subtitulo, text));
        } else {
            double valorTaxa = wizard.getTipoSolicitacao().getValorTaxa();
            String text = Utils.formatoMoeda(valorTaxa);
            textView.setText(getString(R.string.solicitacao_wizard_subtitulo, text));
        }

    }

    /**
     * Posted to the UI thread so buscarWizard can call it from its background thread.
     */
    @UiThread
    protected void loadingEmptyLayout() {
        mEmpty.showLoading();
    }

    @UiThread
    protected void showErrorEmptyLayout() {
        mEmpty.showError();
    }

    @UiThread
    protected void showNoContentEmptyLayout() {
        mEmpty.showEmpty();
    }
}
