// Stand-in for Firebase Analytics (not served): events, user properties and screens go to logcat (tag FA).
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FA", "Logging event: " + name + (params == null ? "" : " " + params));
    }

    public void setUserProperty(String name, String value) {
        Log.i("FA", "Setting user property: " + name + "=" + value);
    }

    /** Deprecated in the SDK, still called by the app. */
    @Deprecated
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.i("FA", "Setting current screen: " + screenName
                + " (" + (screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName()) + ")");
    }

    public void setSessionTimeoutDuration(long milliseconds) {
        Log.i("FA", "Setting session timeout: " + milliseconds);
    }
}
