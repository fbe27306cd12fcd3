// Plain stand-in for Crashlytics (crash reporting cannot run here), for this build.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/** Reported exceptions go to the log instead of a crash-reporting service. */
public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }
}
