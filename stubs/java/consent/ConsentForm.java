// Stand-in for the UMP consent SDK's ConsentForm (not served).
package consent;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.internal.consent_sdk.zza;

/**
 * A plain dialog asking for consent to ads; the answer is stored in ConsentInformation and the
 * dismissal reported with no error.
 */
public class ConsentForm {
    public void show(Activity activity, OnConsentFormLoadedListener listener) {
        ConsentInformation info = zza.zza(activity).zzb();
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("This app shows ads. May we and our partners use data from this device to show and measure ads?")
                .setCancelable(false)
                .setPositiveButton("Consent", (d, w) -> {
                    info.setConsentStatus(ConsentInformation.OBTAINED);
                    listener.onConsentFormLoaded(null);
                })
                .setNegativeButton("Do not consent", (d, w) -> listener.onConsentFormLoaded(null))
                .show();
    }

    public interface OnConsentFormLoadedListener {
        void onConsentFormLoaded(ConsentFormError error);
    }
}
