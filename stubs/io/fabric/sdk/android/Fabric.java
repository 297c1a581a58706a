/*
 * Stand-in for Fabric's start call, which no registry here serves. Crash reporting is a service of
 * its own and is not rebuilt: starting it only hands back a handle and sends nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Crashlytics... kits) {
        return new Fabric();
    }
}
