// Stand-in for RevenueCat's Purchases.
package com.revenuecat.purchases;

import android.util.Log;

/**
 * Configuration only. There is no RevenueCat service here, so it records nothing and grants no
 * entitlement (in observer mode the app's own billing code decides).
 */
public final class Purchases {
    private static LogLevel logLevel = LogLevel.INFO;
    private Purchases() {
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static Purchases configure(PurchasesConfiguration configuration) {
        if (logLevel.ordinal() <= LogLevel.DEBUG.ordinal()) {
            Log.d("Purchases", "configured for " + configuration.appUserID + (configuration.observerMode ? " (observer mode)" : ""));
        }
        return new Purchases();
    }
}
