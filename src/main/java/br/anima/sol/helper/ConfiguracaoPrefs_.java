package br.anima.sol.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.anima.sol.R;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class ConfiguracaoPrefs_ extends SharedPreferencesHelper {
	private Context context_;

	public ConfiguracaoPrefs_(Context context) {
		// Uses the app's default SharedPreferences file, matching the APPLICATION_DEFAULT scope in
		// ConfiguracaoPrefs.
		super(PreferenceManager.getDefaultSharedPreferences(context));
		context_ = context;
	}

	public ConfiguracaoPrefsEditor_ edit() {
		return new ConfiguracaoPrefsEditor_(getSharedPreferences(), context_);
	}

	public BooleanPrefField isCheckboxPushActive() {
		// The default true must stay equal to the DefaultBoolean value in ConfiguracaoPrefs, or a
		// missing key reads differently here.
		return booleanField(context_.getString(R.string.prefs_key_checkbox_push), true);
	}

	public static final class ConfiguracaoPrefsEditor_ extends EditorHelper<ConfiguracaoPrefsEditor_> {
		private Context context_;

		/**
		 * Package-private, so editors come only from edit(), which binds them to the same
		 * preferences and context.
		 */
		ConfiguracaoPrefsEditor_(SharedPreferences sharedPreferences, Context context) {
			super(sharedPreferences);
			context_ = context;
		}

		public BooleanPrefEditorField<ConfiguracaoPrefsEditor_> isCheckboxPushActive() {
			// Same resource key as the reader above, so edits land where isCheckboxPushActive()
			// reads.
			return booleanField(context_.getString(R.string.prefs_key_checkbox_push));
		}
	}
}
