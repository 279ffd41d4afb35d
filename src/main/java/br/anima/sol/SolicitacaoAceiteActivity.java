/*
 * Shows an acceptance term for a wizard field and returns that field marked as accepted. load()
 * reads the field's attributes to set the title and the checkbox label, and to put either a remote
 * link or inline HTML into the WebView. When both are present, the link wins. Confirm returns
 * RESULT_OK with the field and its position, but only when the checkbox is ticked. Cancel and back
 * both return RESULT_CANCELED with no data.
 */
package br.anima.sol;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import br.anima.sol.domain.WizardCampo;
import br.anima.sol.domain.WizardCampoAtributo;
import br.anima.sol.helper.SessionHelper;
import br.anima.sol.ui.SOLWebViewClient;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_solicitacao_aceite_view)
public class SolicitacaoAceiteActivity extends BaseHololessActivity {
    /**
     * Wizard field received from the caller. It is sent back under the same key after its value is
     * set to "S".
     */
    @Extra("bundle_message")
    protected WizardCampo campo;
    /**
     * Position of the field in the caller's list, echoed back unchanged so the caller knows which
     * entry to update.
     */
    @Extra("bundle_posicao")
    protected int posicao;
    @ViewById(R.id.web_view)
    protected WebView webView;
    @ViewById(R.id.text_view_label_check_box)
    protected TextView textViewLabelCheckBox;
    @ViewById(R.id.check_box)
    protected CheckBox checkBox;

    /**
     * Colours the action bar with the session's primary colour. Does nothing when no action bar is
     * attached.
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

    @Override
    protected void load() {
        super.load();
        montarAceiteView(campo);
    }

    private void montarAceiteView(WizardCampo campo) {

        // Attributes are read in list order, so when a name repeats, the last value wins.
        ArrayList<WizardCampoAtributo> atributos = campo.getAtributosArrayList();

        String texto = null,
               linkTexto = null;

        for(WizardCampoAtributo atributo : atributos) {
            // Names are matched exactly, including the space in "label check". Any other name is
            // ignored.
            switch (atributo.getNome()) {
                case "label":
                    setTitle(atributo.getValor());
                    break;
                case "texto":
                    texto = atributo.getValor();
                    break;
                case "link-texto":
                    linkTexto = atributo.getValor();
                    // The spinner is shown only in the link case. The client below dismisses it as
                    // soon as the page starts loading, and again when it finishes.
                    final ProgressDialog progress = ProgressDialog.show(this, null, null, true);
                    webView.setWebViewClient(new SOLWebViewClient(){
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            progress.dismiss();
                        }

                        // Load errors get an empty handler, so this screen shows nothing extra for
                        // them.
                        @Override
                        public void onReceivedError(WebView view, int errorCod, String description, String failingUrl) {

                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            progress.dismiss();
                        }
                    });
                    break;
                case "label check":
                    textViewLabelCheckBox.setText(atributo.getValor());
                    break;
            }
        }

        // These settings are applied after the loop but before either load call, so they hold for
        // whichever content is loaded.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);

        // A link takes priority, so texto is ignored when link-texto is also set. When neither is
        // set, nothing is loaded.
        if(linkTexto != null) {
            webView.loadUrl(linkTexto);
        } else if(texto != null) {
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            // The inline HTML is loaded with no base URL, as text/html in UTF-8.
            webView.loadDataWithBaseURL(null, texto,  "text/html", "UTF-8", null);
        }
    }

    @Click(R.id.button_confirma)
    protected void buttonConfirmaClick() {
        // With the box unchecked, the click does nothing and the screen stays open.
        if(checkBox.isChecked()) {
            // "S" is the value that marks the term as accepted.
            campo.setValor("S");
            Intent resultIntent = new Intent();
            resultIntent.putExtra("bundle_message", campo);
            resultIntent.putExtra("bundle_posicao", posicao);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }

    @Click(R.id.button_cancelar)
    protected void buttonCancelarClick() {
        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, resultIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, resultIntent);
        finish();
    }
}
