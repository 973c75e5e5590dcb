package com.altenix.altenix.Utils;

import android.content.Context;

/**
 * Records the language choice under the key that LocaleManager reads.
 */
public class LanguagePrefs {

    public static void setLanguageHindi(Context context) {
        LocaleManager.persistLanguage(context, "hi");
    }

    public static void setLanguageEnglish(Context context) {
        LocaleManager.persistLanguage(context, "en");
    }
}
