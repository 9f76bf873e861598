// Stand-in for Firebase In-App Messaging (not served): no campaigns exist here, so a trigger shows nothing.
package com.google.firebase.inappmessaging;

import android.util.Log;

public final class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();

    private FirebaseInAppMessaging() {
    }

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public void triggerEvent(String eventName) {
        Log.d("FIAM", "event " + eventName + ": no campaign");
    }
}
