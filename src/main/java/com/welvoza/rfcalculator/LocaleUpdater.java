package com.welvoza.rfcalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the language chosen in LanguageDialogFragment, makes it the default Locale and applies
 * it to the app's configuration, so that every activity comes up in that language.
 */
public class LocaleUpdater {

    private static final String LANGUAGE_KEY = "language";

    /**
     * The kept language code, or the device's language when none was chosen.
     */
    public static String getLanguage(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(LANGUAGE_KEY, Locale.getDefault().getLanguage());
    }

    /**
     * Keeps the language and applies it to the context's resources.
     */
    public static void setLocale(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(LANGUAGE_KEY, language).apply();

        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * A context whose configuration carries the kept language, for attachBaseContext.
     */
    public static Context wrap(Context base) {
        Locale locale = new Locale(getLanguage(base));
        Locale.setDefault(locale);

        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }
}
