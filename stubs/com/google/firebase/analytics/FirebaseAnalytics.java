// Stand-in for firebase-analytics: the served one cannot run in Application.attachBaseContext,
// where App calls it (README). An analytics service, not rebuilt.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
