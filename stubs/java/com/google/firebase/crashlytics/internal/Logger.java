// Stand-in for Firebase Crashlytics' internal Logger (firebase-crashlytics is not served): writes to
// java.util.logging under the name "FirebaseCrashlytics".
package com.google.firebase.crashlytics.internal;

import java.util.logging.Level;

public class Logger {
    private static final Logger DEFAULT = new Logger();
    private final java.util.logging.Logger log = java.util.logging.Logger.getLogger("FirebaseCrashlytics");

    public static Logger getLogger() {
        return DEFAULT;
    }

    public void v(String text) {
        log.log(Level.FINER, text);
    }
}
