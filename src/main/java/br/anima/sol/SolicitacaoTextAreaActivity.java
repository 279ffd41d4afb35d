/*
 * Lets the user edit a multi-line wizard field and returns the edited field to the caller. load
 * applies the toolbar and the attributes (title, maximum length, minimum length, character filter)
 * before writing the stored value, so stored text passes through the same filters as typed text.
 * The back press checks the minimum length on the trimmed text. If the minimum is met, it returns
 * the trimmed value and the position as an OK result; otherwise the screen stays open with a
 * toast.
 */
package br.anima.sol;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

import br.anima.sol.domain.WizardCampo;
import br.anima.sol.domain.WizardCampoAtributo;
import br.anima.sol.helper.SessionHelper;

import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_solicitacao_text_area)
public class SolicitacaoTextAreaActivity extends BaseActivity {

    @ViewById(R.id.toolbar_solicitacao)
    protected Toolbar mToolbar;
    @ViewById
    protected EditText editText;
    @Extra("bundle_message")
    protected WizardCampo campo;
    @Extra("bundle_posicao")
    protected int posicao;

    /**
     * Zero means no minimum; it is set from "mincaracteres" and checked only on the back press.
     */
    protected int numeroMinItem = 0;

    @Override
    protected void load() {
        super.load();

        configureToolbar();
        carregarAtributos(campo.getAtributosArrayList());
        if(campo.getValor() != null && !campo.getValor().isEmpty()) {
            editText.setText(campo.getValor());
        }

    }

    private void configureToolbar() {
        setSupportActionBar(mToolbar);
        addToolbarBackButton(mToolbar);
        mToolbar.setBackground(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle("Nova Solicitação");
    }

    private void carregarAtributos(ArrayList<WizardCampoAtributo> atributos) {
        boolean semCaracteresEspeciais = false;
        // Local here, and used only to combine the length limit with the character filter after
        // the loop.
        int numeroMaxItem = 0;

        for(WizardCampoAtributo atributo : atributos){
            switch (atributo.getNome()){
                case "maxlength":
                    numeroMaxItem = Integer.valueOf(atributo.getValor());
                    editText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(numeroMaxItem)});
                    break;

                case "label": setTitle(atributo.getValor());
                    break;

                case "mincaracteres": numeroMinItem = Integer.valueOf(atributo.getValor());
                    break;

                case "aceitaespeciais":
                    if ("Não".equals(atributo.getValor()))
                        semCaracteresEspeciais = true;
                    break;
            }
        }

        if(semCaracteresEspeciais){
            InputFilter filtroSemCaracteresEspeciais = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence cs, int start,
                                           int end, Spanned spanned, int dStart, int dEnd) {
                    // A chunk passes whole or is dropped whole: only ASCII letters, digits and
                    // spaces are accepted, so pasting text with one accent or symbol inserts
                    // nothing.
                    if(cs.equals("") || cs.toString().matches("[a-zA-Z0-9 ]+")){
                        return cs;
                    }
                    return "";
                }
            };

            InputFilter filtro[];
            // The character filter comes first, then the length limit; without maxlength there is
            // no length limit at all.
            if(numeroMaxItem > 0){
                filtro = new InputFilter[]{filtroSemCaracteresEspeciais, new InputFilter.LengthFilter(numeroMaxItem)};
                editText.setFilters(filtro);
            } else {
                filtro = new InputFilter[]{filtroSemCaracteresEspeciais};
            }
            editText.setFilters(filtro);
        }
    }

    @Override
    public void onBackPressed() {

        // Trimmed length, so leading and trailing spaces do not count toward the minimum.
        int tamanhoValor = editText.getText().toString().trim().length();

        // An empty field is exempt so it can be left blank: with a minimum of 10, "abc" shows the
        // toast and keeps the screen open, while "" is saved.
        if(tamanhoValor<numeroMinItem && tamanhoValor!=0) {
            Toast.makeText(this, "Mínimo de caracteres é "+ numeroMinItem, Toast.LENGTH_SHORT).show();
        } else {
            // The saved value is trimmed as well, matching the length that was checked.
            campo.setValor(editText.getText().toString().trim());
            Intent resultIntent = new Intent();
            resultIntent.putExtra("bundle_message", campo);
            resultIntent.putExtra("bundle_posicao", posicao);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }
}
