// Stand-in for RevenueCat's PurchasesConfiguration: API key, app user id and observer mode.
package com.revenuecat.purchases;

import android.content.Context;

public class PurchasesConfiguration {
    final String appUserID;
    final boolean observerMode;

    PurchasesConfiguration(Builder builder) {
        appUserID = builder.appUserID;
        observerMode = builder.observerMode;
    }

    public static class Builder {
        private String appUserID;
        private boolean observerMode;

        public Builder(Context context, String apiKey) {
        }

        public Builder appUserID(String appUserID) {
            this.appUserID = appUserID;
            return this;
        }

        public Builder observerMode(boolean observerMode) {
            this.observerMode = observerMode;
            return this;
        }

        public PurchasesConfiguration build() {
            return new PurchasesConfiguration(this);
        }
    }
}
