// Stand-in for the UMP consent SDK's internal component holder (consent_sdk.zza, not served): one
// consent state per app and the form loader.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import consent.ConsentInformation;

public final class zza {
    private static zza instance;
    private final ConsentInformation consentInformation;
    private final zzbn formLoader = new zzbn();

    private zza(Context context) {
        consentInformation = new ConsentInformation(context.getApplicationContext());
    }

    public static synchronized zza zza(Context context) {
        if (instance == null) {
            instance = new zza(context);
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
