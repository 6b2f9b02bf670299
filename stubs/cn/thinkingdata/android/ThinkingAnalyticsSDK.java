// Stand-in for the ThinkingAnalytics SDK (the real SDK can't be had; nothing is sent): keeps the distinct id (the
// login id, else an anonymous one), a device id, super properties merged into each event and user properties with
// set-once kept, and logs each event under the tag "ThinkingAnalytics".
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs each event instead of sending it: serverUrl is only printed and the device id is a fresh
 * random value per instance, whereas the real SDK uploads events to that receiver URL and keeps a
 * device id stable across launches.
 */
public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalytics";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    private final String deviceId = UUID.randomUUID().toString();
    private final String anonymousId = UUID.randomUUID().toString();
    private String loginId;
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject userProperties = new JSONObject();

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        Log.i(TAG, "instance for app " + appId + " at " + serverUrl);
        return instances.computeIfAbsent(appId, id -> new ThinkingAnalyticsSDK());
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDistinctId() {
        return loginId != null ? loginId : anonymousId;
    }

    public void login(String id) {
        loginId = id;
    }

    public void logout() {
        loginId = null;
    }

    public void setSuperProperties(JSONObject properties) {
        merge(superProperties, properties, true);
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        merge(event, superProperties, true);
        merge(event, properties, true);
        // The merged event is only written to the log; nothing is queued or uploaded, unlike the
        // real track.
        Log.i(TAG, "track " + eventName + " distinct_id=" + getDistinctId() + " " + event);
    }

    public void user_setOnce(JSONObject properties) {
        merge(userProperties, properties, false);
        Log.i(TAG, "user " + getDistinctId() + " " + userProperties);
    }

    public void user_set(JSONObject properties) {
        merge(userProperties, properties, true);
        Log.i(TAG, "user " + getDistinctId() + " " + userProperties);
    }

    private static void merge(JSONObject into, JSONObject from, boolean overwrite) {
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (overwrite || !into.has(key)) {
                    into.put(key, from.get(key));
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
