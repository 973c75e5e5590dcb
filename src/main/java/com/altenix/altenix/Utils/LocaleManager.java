/*
 * The saved language code lives in the default SharedPreferences and is applied by updating the
 * given context's Resources in place. setLocale reapplies the saved choice, setNewLocale saves and
 * then applies it, and PrefsHelper reads and writes the same store through prefs.
 */
package com.altenix.altenix.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the chosen language in SharedPreferences and applies it to a context's resources.
 */
public class LocaleManager {
    private static final String LANGUAGE_KEY = "language_key";

    public static Context setLocale(Context context) {
        return updateResources(context, getLanguage(context));
    }

    public static Context setNewLocale(Context context, String language) {
        persistLanguage(context, language);
        return updateResources(context, language);
    }

    /**
     * "en" until a language is saved.
     */
    public static String getLanguage(Context context) {
        return prefs(context).getString(LANGUAGE_KEY, "en");
    }

    static void persistLanguage(Context context, String language) {
        // apply() updates memory at once and disk in the background, so a following getLanguage
        // already sees the value.
        prefs(context).edit().putString(LANGUAGE_KEY, language).apply();
    }

    static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static Context updateResources(Context context, String language) {
        Resources res = context.getResources();
        // A copy of the current configuration, so only the locale changes.
        Configuration config = new Configuration(res.getConfiguration());
        config.locale = new Locale(language);
        res.updateConfiguration(config, res.getDisplayMetrics());
        // The same context, now with its resources updated.
        return context;
    }
}
