// Stand-in for the UMP consent SDK's internal emulator check (consent_sdk.zzct).
package com.google.android.gms.internal.consent_sdk;

import android.os.Build;

/**
 * Debug mode is on by default on an emulator.
 */
public final class zzct {
    private zzct() {
    }

    public static boolean zza(boolean allowEmulator) {
        return allowEmulator && (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for"));
    }
}
