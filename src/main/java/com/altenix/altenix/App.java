/*
 * Applies the saved app language to the base context from process start, reapplies it when the
 * device configuration changes, and enables vector drawables from resources.
 */
package com.altenix.altenix;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.altenix.altenix.Utils.LocaleManager;

public class App extends Application {
    private final String TAG=App.class.getSimpleName();

    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context makes resource lookups use LocaleManager's language.
        super.attachBaseContext(LocaleManager.setLocale(base));
        Log.d(TAG,"attachBaseContext");
        firebaseAnalytics=FirebaseAnalytics.getInstance(this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The configuration change carries the system locale, so the saved language is set again.
        LocaleManager.setLocale(this);
        Log.d(TAG,"onConfigurationChanged: "+newConfig.locale.getLanguage());

    }

    @Override public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

}
