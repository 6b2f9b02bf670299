/*
 * Shuts down the Tracking SDK on the exit callback, but only when an earlier init has set
 * ParamsUtils.isInited to true.
 */
package com.qk.plugin.reyun;

import android.util.Log;

import com.quicksdk.plugin.IPlugin;
import com.reyun.tracking.sdk.Tracking;

/**
 * 调用热云退出接口，释放资源
 */
public class AfterExitPlugin implements IPlugin {

    @Override
    public void callPlugin(Object... objects) {
        Log.d(Manager.TAG, "call ExitPlugin");
        if (ParamsUtils.isInited){
            Log.i("reyun", "调用热云退出接口，释放资源");
            Tracking.exitSdk();
        }

    }
}
