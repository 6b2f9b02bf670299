// Stand-in for QuickSDK's result callbacks (the real SDK can't be had): one shape for every call.
package com.quicksdk;

import org.json.JSONObject;

public interface Notifier {
    void onSuccess(JSONObject result);

    void onFailed(String message);
}
