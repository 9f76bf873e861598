// Stand-in for the UMP consent SDK's internal component holder (consent_sdk.zza, not served).
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import consent.ConsentInformation;

/**
 * One consent state per app and the form loader.
 */
public final class zza {
    private static zza instance;
    private final Context appContext;
    private final ConsentInformation consentInformation;
    private final zzbn formLoader = new zzbn();

    private zza(Context appContext) {
        this.appContext = appContext;
        consentInformation = new ConsentInformation(appContext);
    }

    /** One per application (a new application, as in each Robolectric test, gets its own). */
    public static synchronized zza zza(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new zza(app);
        }
        return instance;
    }

    /** The consent information. */
    public ConsentInformation zzb() {
        return consentInformation;
    }

    /** The consent form loader. */
    public zzbn zzc() {
        return formLoader;
    }
}
