/*
 * Holds two consent debug values, produced by the nested builder. build() decides whether debug
 * mode is on, and the constructor reads the builder's geography through a static accessor. The
 * builder starts with debug off, an empty list of test device ids and geography 0, and none of the
 * code here changes those values afterwards.
 */
package consent;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.consent_sdk.zzcl;
import com.google.android.gms.internal.consent_sdk.zzct;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {
    private final boolean debugEnabled;
    private final int debugGeography;

    ConsentDebugSettings(boolean debugEnabled, DebugSettingsBuilder builder, ConsentBuilderHelper helper) {
        this.debugEnabled = debugEnabled;
        this.debugGeography = DebugSettingsBuilder.getDebugGeography(builder);
    }

    public int getDebugGeography() {
        return debugGeography;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static class DebugSettingsBuilder {
        private final Context context;
        private boolean forceDebugEnabled;

        private final List testDeviceIds;

        private int debugGeography;

        public DebugSettingsBuilder(@RecentlyNonNull Context context) {
            this.forceDebugEnabled = false;
            this.testDeviceIds = new ArrayList();
            this.debugGeography = 0;
            // Keeping the application context rather than the context passed in avoids holding a
            // shorter-lived context, such as an Activity, for the builder's lifetime.
            this.context = context.getApplicationContext();
        }

        @RecentlyNonNull
        public ConsentDebugSettings build() {
            boolean debugEnabled = false;
            // Debug turns on if any one of three checks holds: the zzct check, the test device ids
            // containing the value zzcl derives from the context, or the force flag.
            if (zzct.zza(true) || testDeviceIds.contains(zzcl.zza(context)) || forceDebugEnabled) {
                debugEnabled = true;
            }
            return new ConsentDebugSettings(debugEnabled, this, null);
        }

        static int getDebugGeography(DebugSettingsBuilder builder) {
            return builder.debugGeography;
        }
    }
}
