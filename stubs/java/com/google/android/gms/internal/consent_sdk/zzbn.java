// Stand-in for the UMP consent SDK's internal form loader (consent_sdk.zzbn).
package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;
import android.os.Looper;

import consent.ConsentForm;
import consent.ConsentFormLoader;

/**
 * The form is built on this device (no consent server), so loading always succeeds, on the main
 * thread.
 */
public final class zzbn {
    zzbn() {
    }

    /** Loads the form: success gets it, failure is never called here. */
    public void zzb(ConsentFormLoader.OnConsentFormLoadSuccessListener success,
                    ConsentFormLoader.OnConsentFormLoadFailureListener failure) {
        new Handler(Looper.getMainLooper()).post(() -> success.onConsentFormLoadSuccess(new ConsentForm()));
    }
}
