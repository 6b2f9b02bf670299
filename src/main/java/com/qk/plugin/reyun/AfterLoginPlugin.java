/*
 * Reports a successful login's user id to the Tracking SDK, skipped until the SDK is initialised.
 */
package com.qk.plugin.reyun;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.plugin.IPlugin;
import com.quicksdk.plugin.PluginStatus;
import com.reyun.tracking.sdk.Tracking;

/**
 * 调用热云登录接口
 */
public class AfterLoginPlugin implements IPlugin {
    @Override
    public void callPlugin(Object... objects) {
        Log.d(Manager.TAG, "call AfterLoginPlugin");
        // Arguments are the Activity at 0, PluginStatus at 1 and UserInfo at 2. The UID is logged
        // before the status check, so info must be non-null for every status.
        Activity activity = (Activity) objects[0];
        final UserInfo info = (UserInfo) objects[2];
        Log.d(Manager.TAG, "call AfterLoginPlugin, activity = " + activity);
        Log.i(Manager.TAG, "uid == " + info.getUID());
        PluginStatus pluginStatus = (PluginStatus) objects[1];
        switch (pluginStatus) {
            case LOGIN_SUCCESS:
                // 登录成功
                Log.d(Manager.TAG, "call AfterLoginPlugin LOGIN_SUCCESS");
                if (ParamsUtils.isInited) {

                    String uid = info.getUID();
                    // Ids longer than 64 characters are replaced by Md5Util.getMD5 of the id; a
                    // 64-character id passes through unchanged.
                    if(uid.length()>64)
                        uid = Md5Util.getMD5(uid);
                    Log.i(Manager.TAG, "传入热云的uid == " + uid);
                    Tracking.setLoginSuccessBusiness(uid);
                }
                break;
        }
    }
}
