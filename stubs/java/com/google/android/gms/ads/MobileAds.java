// Stand-in for Google Mobile Ads' MobileAds: initialisation completes at once on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;


public final class MobileAds {
    private static float appVolume = 1f;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Initialisation finishes at once and never fails, unlike the SDK, which first starts its
        // adapters.
        InitializationStatus status = new InitializationStatus() { };
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
        }
    }

    public static void setAppVolume(float volume) {
        if (volume < 0f || volume > 1f) {
            throw new IllegalArgumentException("The app volume must be a value between 0 and 1 inclusive.");
        }
        appVolume = volume;
    }
}
