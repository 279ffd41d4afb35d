/*
 * AndroidAnnotations builds application-default shared preferences from this; push is on unless
 * stored otherwise, under a resource-named key.
 */
package br.anima.sol.helper;

import br.anima.sol.R;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.APPLICATION_DEFAULT)
public interface ConfiguracaoPrefs {

    @DefaultBoolean(value = true, keyRes = R.string.prefs_key_checkbox_push)
    boolean isCheckboxPushActive();
}
