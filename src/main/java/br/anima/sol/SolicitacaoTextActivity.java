/*
 * Lets the user edit one wizard field in a single screen and returns the edited field to the
 * caller. load sets up the toolbar, makes pt-BR the default locale, applies the field's attributes
 * (title, keyboard, mask, length, character filter) and then shows the stored value. The mask
 * picks the widget: the EditText, a TimePicker or a DatePicker. The back press reads whichever
 * widget is active, writes both the raw value and the display text into campo, and returns it with
 * its position as an OK result. The mask field is shared state, so attributes must be loaded
 * before data.
 */
package br.anima.sol;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import br.anima.sol.domain.WizardCampo;
import br.anima.sol.domain.WizardCampoAtributo;
import br.anima.sol.helper.Masks;
import br.anima.sol.helper.SessionHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_solicitacao_text)
public class SolicitacaoTextActivity extends BaseActivity {

    @ViewById(R.id.toolbar_solicitacao)
    protected Toolbar mToolbar;

    @ViewById(R.id.edit_text)
    protected EditText editText;

    @ViewById(R.id.time_picker)
    protected TimePicker timePicker;

    @ViewById(R.id.date_picker)
    protected DatePicker datePicker;

    /**
     * Arrives from the caller and is sent back, modified, under the same key in onBackPressed; its
     * attribute list drives how this screen is built.
     */
    @Extra("bundle_message")
    protected WizardCampo campo;

    /**
     * Only echoed back in the result, so the caller can tell which field the answer belongs to.
     */
    @Extra("bundle_posicao")
    protected int posicao;


    /**
     * Null until a "mask" attribute is seen; a null mask means a plain text field with no
     * formatter.
     */
    private String mask;
    /**
     * Zero means no length limit; definirMascara and the special-character block read it after the
     * loop, so it holds the last maxlength value in the list.
     */
    private int numeroMaxItem = 0;
    private Locale locale_pt_BR = new Locale("pt", "BR");

    @Override
    protected void load() {
        super.load();

        configureToolbar();
        // Locale.setDefault changes the default for the whole process, not only for this screen.
        Locale.setDefault(locale_pt_BR);

        // Must run before carregarDados, which uses mask to decide which widget receives the
        // stored value.
        carregarAtributos(campo.getAtributosArrayList());
        carregarDados();
    }

    private void configureToolbar() {
        setSupportActionBar(mToolbar);
        addToolbarBackButton(mToolbar);
        mToolbar.setBackground(new ColorDrawable(SessionHelper.getCorPrimaria(getApplicationContext())));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle("Nova Solicitação");
    }

    private void carregarDados(){
        try{
            String valorDefault = campo.getValor();

            if(valorDefault != null && !valorDefault.isEmpty()){
                // For example "08:30" splits into 8 and 30, which are set on the picker.
                if("99:99".equals(mask)){
                    String[] horaMinuto = valorDefault.split(":");
                    int hora = Integer.valueOf(horaMinuto[0]);
                    int minuto = Integer.valueOf(horaMinuto[1]);
                    timePicker.setCurrentHour(hora);
                    timePicker.setCurrentMinute(minuto);
                } else if("99/99/9999".equals(mask)){
                    String[] diaMesAno= valorDefault.split("/");
                    int dia = Integer.valueOf(diaMesAno[0]);
                    // The stored month is 1-based but DatePicker months are 0-based, so
                    // "15/03/..." becomes month index 2.
                    int mes = Integer.valueOf(diaMesAno[1])-1;
                    int ano = Integer.valueOf(diaMesAno[2]);
                    datePicker.updateDate(ano,mes,dia);
                } else {
                    // With the currency mask this setText fires the watcher, so a stored "12,50"
                    // is reformatted from its digits 1250 back to "12,50".
                    editText.setText(valorDefault);
                    editText.setSelection(editText.getText().length());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Attributes are applied in list order. Each setFilters call replaces the whole filter list,
     * so the last one wins. The mask is applied after the loop, so it reads "maxlength" wherever
     * that comes in the list, and its filter wins over the plain length filter.
     */
    private void carregarAtributos(ArrayList<WizardCampoAtributo> atributos) {
        boolean semCaracteresEspeciais = false;

        for(WizardCampoAtributo atributo : atributos){

            switch (atributo.getNome()){
                case "label": setTitle(atributo.getValor());
                    break;

                case "tipo":
                    String tipo = atributo.getValor();
                    definirTeclado(editText, tipo);
                    break;

                case "mask":
                    mask = atributo.getValor();
                    break;

                case "maxlength":
                    // A non-numeric value throws NumberFormatException, which is not caught here
                    // and leaves load.
                    numeroMaxItem = Integer.valueOf(atributo.getValor());
                    editText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(numeroMaxItem)});
                    break;

                case "aceitaespeciais":
                    // Only the exact value "Não" turns the filter on; any other value keeps
                    // special characters allowed.
                    if ("Não".equals(atributo.getValor()))
                        semCaracteresEspeciais = true;
                    break;
            }
        }

        if (mask != null)
            definirMascara(editText, mask);

        // This replaces any length filter set above. The length limit becomes exactly
        // numeroMaxItem. A masked field keeps its mask's filter, since the mask writes separators.
        if(semCaracteresEspeciais && mask == null){
            InputFilter filtroSemCaracteresEspeciais = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence cs, int start,
                                           int end, Spanned spanned, int dStart, int dEnd) {
                    // The inserted chunk is kept whole or dropped whole. An empty source, as in a
                    // deletion, passes; typing "a1 " passes; pasting "ab-c" or typing an accented
                    // letter inserts nothing.
                    if(cs.equals("") || cs.toString().matches("[a-zA-Z0-9 ]+")){
                        return cs;
                    }
                    return "";
                }
            };
            InputFilter filtro[];
            // Without maxlength only the character filter is installed, so the field has no length
            // limit.
            if(numeroMaxItem > 0){
                filtro = new InputFilter[]{filtroSemCaracteresEspeciais, new InputFilter.LengthFilter(numeroMaxItem)};
                editText.setFilters(filtro);
            } else {
                filtro = new InputFilter[]{filtroSemCaracteresEspeciais};
            }
            editText.setFilters(filtro);
        }
    }

    /**
     * Only these types change the input; any other tipo keeps the layout's keyboard. "numero_real"
     * accepts digits and a decimal point but no sign.
     */
    private void definirTeclado(EditText editText, String tipo) {
        switch (tipo){
            case "moeda":
            case "numero_inteiro":
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;

            case "numero_real":
                editText.setKeyListener(DigitsKeyListener.getInstance(false, true));
                break;

        }
    }

    private void definirMascara(EditText editText, String mascara){
        switch (mascara) {
            case "99999,99":
                // The limit is one more than maxlength because the formatted value carries one
                // comma; maxlength 7 gives 8, the length of "99999,99".
                if (numeroMaxItem > 0) editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(numeroMaxItem+1) });
                editText.addTextChangedListener(new TextWatcher() {

                    // Holds the last text this watcher wrote, so the change caused by its own
                    // setText is recognised and skipped.
                    private String current = "";

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!s.toString().equals(current)) {
                            // Detached while rewriting so the setText below does not re-enter
                            // onTextChanged; it is re-attached on both exit paths.
                            editText.removeTextChangedListener(this);

                            String cleanString = s.toString().replaceAll("[^0-9]", "");

                            // Campo esvaziado: nada a formatar
                            if (cleanString.isEmpty()) {
                                current = "";
                                editText.addTextChangedListener(this);
                                return;
                            }

                            // Digits are read as cents: "1250" gives 12.5 and "12,50"; typing
                            // another 3 gives "12503" and "125,03"; "123456" gives "1234,56".
                            double parsed = Double.parseDouble(cleanString);
                            // Keeping only digits and the decimal comma drops the currency symbol,
                            // the space after it and the thousands separators.
                            String formatted = NumberFormat.getCurrencyInstance(locale_pt_BR).format((parsed/100)).replaceAll("[^0-9,]", "");

                            current = formatted;
                            editText.setText(formatted);
                            // Moves the cursor to the end, so the next digit is appended on the
                            // right and shifts the cents.
                            editText.setSelection(formatted.length());

                            editText.addTextChangedListener(this);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                break;

            case "999.999.999-99":
                // Adds 3 for the separators in the CPF pattern: two dots and a dash.
                if (numeroMaxItem > 0) editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(numeroMaxItem+3) });
                editText.addTextChangedListener(Masks.insert(Masks.CPF_MASK, editText));
                break;

            case "999.999.999/9999-99":
                // Adds 4 for the separators in this pattern: two dots, a slash and a dash.
                if (numeroMaxItem > 0) editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(numeroMaxItem+4) });
                editText.addTextChangedListener(Masks.insert(Masks.CNPJ_MASK, editText));
                break;

            case "99:99":
                // Picker masks hide the text box; onBackPressed then reads the value from the
                // picker, not from editText.
                editText.setVisibility(View.GONE);
                timePicker.setVisibility(View.VISIBLE);
                timePicker.setIs24HourView(true);
                break;

            case "99/99/9999":
                editText.setVisibility(View.GONE);
                datePicker.setVisibility(View.VISIBLE);
                break;

            // Other mask values are kept in mask but add no formatting.
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // For picker masks this reads the hidden EditText; the value is overwritten below.
        String valor = editText.getText().toString();
        // setValor receives the raw edit text, or the picker's value for picker masks. The
        // formatted form goes to setTextoCampo below.
        campo.setValor(valor);

        if("99999,99".equals(mask) && !valor.isEmpty()){
            // For example "12,50" stays the stored value while "R$12,50" becomes the display text.
            valor = "R$".concat(valor);
        } else if("99:99".equals(mask)){
            String minutos = timePicker.getCurrentMinute().toString();
            // Only the minutes are padded: 9h05 gives "9:05" and 14h30 gives "14:30".
            if(minutos.length()==1) minutos = "0".concat(minutos);
            valor = timePicker.getCurrentHour().toString().concat(":").concat(minutos);
            campo.setValor(valor);
        } else if("99/99/9999".equals(mask)){
            String dia = String.valueOf(datePicker.getDayOfMonth());
            // getMonth is 0-based, hence the +1, and only the month is padded: day 5 of the third
            // month gives "5/03/" followed by the year.
            String mes = String.valueOf(datePicker.getMonth()+1);
            if(mes.length()==1) mes = "0".concat(mes);
            String ano = String.valueOf(datePicker.getYear());
            valor = dia.concat("/").concat(mes).concat("/").concat(ano);
            campo.setValor(valor);
        }

        campo.setTextoCampo(valor);
        Intent resultIntent = new Intent();

        // Uses the same keys as the received extras, so the caller reads the result the same way
        // it sent the request.
        resultIntent.putExtra("bundle_message", campo);
        resultIntent.putExtra("bundle_posicao", posicao);

        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
