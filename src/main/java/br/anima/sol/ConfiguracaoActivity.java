/*
 * Preference screen inflated from R.xml.preference. When the push checkbox changes, its new value
 * is copied into the typed ConfiguracaoPrefs_ store.
 */
package br.anima.sol;

import android.preference.PreferenceActivity;

import br.anima.sol.helper.ConfiguracaoPrefs_;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.PreferenceChange;
import org.androidannotations.annotations.PreferenceScreen;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity
@PreferenceScreen(R.xml.preference)
public class ConfiguracaoActivity extends PreferenceActivity {

    @Pref
    ConfiguracaoPrefs_ configuracaoPrefs;

    @PreferenceChange(R.string.checkbox_push_active)
    void checkedChangedPush(boolean checked) {
        // apply() writes the change asynchronously without blocking the caller.
        configuracaoPrefs.edit().isCheckboxPushActive().put(checked).apply();
    }

}
