package br.anima.sol.helper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Utils {

    /**
     * Valor em reais no formato brasileiro, por exemplo 1234.56 vira "R$ 1.234,56".
     */
    public static String formatoMoeda(double valor) {
        return "R$ " + new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR"))).format(valor);
    }
}
