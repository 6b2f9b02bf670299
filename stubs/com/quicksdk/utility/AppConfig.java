// Stand-in for QuickSDK's configuration store (the real SDK can't be had): the app's manifest meta-data as strings.
package com.quicksdk.utility;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final Map<String, String> values = new HashMap<>();

    public static AppConfig getInstance() {
        return instance;
    }

    /** Replaces the configuration with the manifest's meta-data. */
    public synchronized void load(Bundle metaData) {
        values.clear();
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                values.put(key, String.valueOf(metaData.get(key)));
            }
        }
    }

    public synchronized String getConfigValue(String key) {
        return values.get(key);
    }

    public synchronized void addConfigValue(String key, String value) {
        values.put(key, value);
    }
}
