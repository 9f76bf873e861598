// Stand-in for Google Mobile Ads' AdListener: load callbacks of banners and native ad loaders.
package com.google.android.gms.ads;

/**
 * Only the load callbacks here; the SDK's AdListener also has clicked, opened, closed and
 * impression callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
