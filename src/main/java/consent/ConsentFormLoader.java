/*
 * Entry points for loading a consent form and reading consent information, both reached through
 * the per-context object that zza.zza returns. loadConsentForm loads nothing when that object's
 * information already allows ads. Otherwise it asks the object's zzc loader to fetch a form, and
 * the result reaches the listener.
 */
package consent;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzbl;
import com.google.android.gms.internal.consent_sdk.zzbn;
import com.google.android.gms.internal.consent_sdk.zzcr;

public final class ConsentFormLoader {

    public static void loadConsentForm(@RecentlyNonNull Activity activity, @RecentlyNonNull ConsentForm.OnConsentFormLoadedListener listener) {
        // When ads can already be requested, the listener is called at once with a null form, so
        // listeners must accept null.
        if (zza.zza(activity).zzb().canRequestAds()) {
            listener.onConsentFormLoaded(null);
        } else {
            zzbn loader = zza.zza(activity).zzc();
            zzcr.zza();
            // The listener is passed into the zzbl wrapper and is also given, as a method
            // reference, as the second argument to zzb.
            loader.zzb(new zzbl(activity, listener), listener::onConsentFormLoaded);
        }
    }

    @RecentlyNonNull
    public static ConsentInformation getConsentInformation(@RecentlyNonNull Context context) {
        return zza.zza(context).zzb();
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(@RecentlyNonNull ConsentFormError error);
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(@RecentlyNonNull ConsentForm consentForm);
    }
}
