// Stand-in for Fabric's Crashlytics kit (not served): crash reporting is a service, not rebuilt.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
