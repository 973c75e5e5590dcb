// Stand-in for facebook-core: the served one needs its own start-up and network (README). It hands
// out the running application's context.
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public class FacebookSdk {

    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
