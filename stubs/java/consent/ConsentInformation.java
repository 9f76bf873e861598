// Stand-in for the UMP consent SDK's ConsentInformation (not served).
package consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * The user's consent status, kept in this app's preferences. There is no consent server: an update
 * marks consent REQUIRED until the user has answered the form; ads may be requested once consent
 * is OBTAINED.
 */
public class ConsentInformation {
    static final int UNKNOWN = 0;
    static final int REQUIRED = 2;
    static final int OBTAINED = 3;

    private final SharedPreferences prefs;

    public ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE);
    }

    int getConsentStatus() {
        return prefs.getInt("consent_status", UNKNOWN);
    }

    /** Set by the consent form when the user answers it. */
    void setConsentStatus(int status) {
        prefs.edit().putInt("consent_status", status).apply();
    }

    public boolean canRequestAds() {
        return getConsentStatus() == OBTAINED;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequest params,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        if (getConsentStatus() == UNKNOWN) {
            setConsentStatus(REQUIRED);
        }
        new Handler(Looper.getMainLooper()).post(success::onConsentInfoUpdateSuccess);
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(ConsentFormError error);
    }
}
