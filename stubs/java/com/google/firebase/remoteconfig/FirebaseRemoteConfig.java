// Stand-in for Firebase Remote Config (not served).
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Values come from the in-app defaults, read from an XML resource
 * (<defaultsMap><entry><key/><value/></entry></defaultsMap>) or a map. There is no Remote Config
 * server here, so a fetch fails and the defaults stay in force.
 */
public class FirebaseRemoteConfig {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser xml = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            Map<String, String> read = new HashMap<>();
            String key = null, value = null, tag = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(xml.getName()) && key != null && value != null) {
                        read.put(key, value);
                    }
                    if ("entry".equals(xml.getName())) {
                        key = value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if (tag.equals("key")) {
                        key = xml.getText();
                    } else if (tag.equals("value")) {
                        value = xml.getText();
                    }
                }
            }
            replaceDefaults(read);
            return Tasks.forResult(null);
        } catch (Exception e) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
            return Tasks.forException(e);
        }
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        Map<String, String> read = new HashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            read.put(e.getKey(), String.valueOf(e.getValue()));
        }
        replaceDefaults(read);
        return Tasks.forResult(null);
    }

    /** As in the SDK, new defaults replace the old ones. */
    private void replaceDefaults(Map<String, String> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    /** Fails: there is no Remote Config server to fetch from. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new IOException("Remote Config fetch failed: no Remote Config server ("
                + settings.getMinimumFetchIntervalInSeconds() + " s minimum interval)"));
    }

    public String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = defaults.get(key);
        if (value == null || FALSE.matcher(value).matches()) {
            return false;
        }
        if (TRUE.matcher(value).matches()) {
            return true;
        }
        Log.w("FirebaseRemoteConfig", "[Value: " + value + "] cannot be converted to a boolean.");
        return false;
    }

    public long getLong(String key) {
        String value = defaults.get(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            Log.w("FirebaseRemoteConfig", "[Value: " + value + "] cannot be converted to a long.");
            return 0L;
        }
    }
}
