/*
 * Reports whether a list or collection holds no usable items, counting null elements as absent.
 */
package br.anima.sol.helper;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Teste rapido pra verificar alguns itens no Arraylist de Domains
 *
 */
public class ArrayListHelper {


    public static Boolean isEmpty(ArrayList<?> arrList) {
        if (arrList == null || arrList.isEmpty()) {
            return true;
        }

        // Stops at the first non-null element, so a list such as [null, null] still counts as
        // empty and returns true.
        for (Object item : arrList) {
            if (item != null) {
                return false;
            }
        }

        return true;
    }

    /**
     * ArrayList arguments bind to the more specific overload above, and both overloads apply the
     * same rule.
     */
    public static Boolean isEmpty(Collection<?> coll) {
        if (coll == null || coll.isEmpty()) {
            return true;
        }

        for (Object item : coll) {
            if (item != null) {
                return false;
            }
        }

        return true;
    }
}
