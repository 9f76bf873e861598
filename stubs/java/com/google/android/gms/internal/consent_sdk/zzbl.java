// Stand-in for the UMP consent SDK's internal load-success listener (consent_sdk.zzbl).
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import consent.ConsentForm;
import consent.ConsentFormLoader;

/**
 * Shows the loaded form and hands its dismissal to the app's listener.
 */
public final class zzbl implements ConsentFormLoader.OnConsentFormLoadSuccessListener {
    private final Activity activity;
    private final ConsentForm.OnConsentFormLoadedListener listener;

    public zzbl(Activity activity, ConsentForm.OnConsentFormLoadedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm form) {
        form.show(activity, listener);
    }
}
