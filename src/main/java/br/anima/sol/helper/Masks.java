/*
 * Reformats an EditText while the user types. After each edit it keeps only the digits and lays
 * them over a mask such as CPF_MASK or CNPJ_MASK: each '#' takes one digit, and the other mask
 * characters go in between. The watcher writes back into the field it watches, so it uses a flag
 * to skip the change caused by its own setText.
 */
package br.anima.sol.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class Masks {

    public static final String CPF_MASK = "###.###.###-##";
    public static final String CNPJ_MASK = "##.###.###/####-##";

    /**
     * Watcher que reescreve o texto com os dígitos digitados na máscara: cada '#' recebe um
     * dígito e os outros caracteres são inseridos entre eles.
     */
    public static TextWatcher insert(final String mask, final EditText editText) {
        return new TextWatcher() {
            private boolean isUpdating;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isUpdating) {
                    return;
                }
                // Every non-digit is dropped, including separators inserted earlier, so the text
                // is always rebuilt from the digits alone; for example, "123.4" gives "1234".
                String digitos = s.toString().replaceAll("[^0-9]", "");
                StringBuilder texto = new StringBuilder();
                int i = 0;
                // The loop stops when the digits run out, so no separator is left dangling at the
                // end. With CPF_MASK, "1234" becomes "123.4", and digits beyond the mask's '#'
                // slots are discarded.
                for (char m : mask.toCharArray()) {
                    if (i == digitos.length()) {
                        break;
                    }
                    texto.append(m == '#' ? digitos.charAt(i++) : m);
                }
                // The flag has to be set before setText, because setText calls onTextChanged on
                // this watcher again; without it the method would re-enter itself.
                isUpdating = true;
                editText.setText(texto);
                // Moves the cursor to the end, since the rebuilt text can be longer or shorter
                // than what was typed.
                editText.setSelection(editText.length());
                isUpdating = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }
}
