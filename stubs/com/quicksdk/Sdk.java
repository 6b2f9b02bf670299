// Stand-in for QuickSDK's init, exit and customer service (the real SDK can't be had); it has no dialogs of its own.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;
import com.quicksdk.plugin.PluginStatus;

import org.json.JSONObject;

public class Sdk {
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        PluginManager.getInstance().callPlugin(PluginNode.AFTER_INIT, activity, PluginStatus.INIT_SUCCESS);
        QuickSDK.getInstance().initNotifier.onSuccess(new JSONObject());
    }

    public boolean isShowExitDialog() {
        return false;
    }

    public void exit(Activity activity) {
        PluginManager.getInstance().callPlugin(PluginNode.AFTER_EXIT, activity);
        QuickSDK.getInstance().exitNotifier.onSuccess(new JSONObject());
    }

    public void service(Activity activity, String params) {
        Log.i("QuickSDK", "customer service opened with " + params);
    }
}
