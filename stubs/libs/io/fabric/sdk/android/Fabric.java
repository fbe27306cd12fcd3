// Plain stand-in for Fabric (crash reporting cannot run here), for this build.
package io.fabric.sdk.android;

import android.content.Context;

/** Starts nothing: there is no crash-reporting service here. */
public final class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
