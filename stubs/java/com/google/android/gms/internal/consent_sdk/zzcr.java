// Stand-in for the UMP consent SDK's internal thread check (consent_sdk.zzcr).
package com.google.android.gms.internal.consent_sdk;

import android.os.Looper;

/**
 * The form must be loaded on the main thread.
 */
public final class zzcr {
    private zzcr() {
    }

    public static void zza() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be called on the main thread.");
        }
    }
}
