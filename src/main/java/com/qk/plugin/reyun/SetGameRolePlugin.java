/*
 * Handles role reports by starting the deferred Tracking SDK init and by sending a registration
 * event, each gated by ParamsUtils flags. The init block runs first, so a report that starts the
 * SDK can register in the same call. Registration sends the SDK device id as the account id, not
 * the user's UID.
 */
package com.qk.plugin.reyun;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.plugin.IPlugin;
import com.reyun.tracking.sdk.Tracking;

/**
 * 调用热云注册接口
 */
public class SetGameRolePlugin implements IPlugin {
    @Override
    public void callPlugin(Object... objects) {
        Log.d(Manager.TAG, "call SetGameRolePlugin");
        // Arguments are the Activity at 0, GameRoleInfo at 1 and the create-role Boolean at 2.
        final Activity activity = (Activity) objects[0];
        final GameRoleInfo gameRoleInfo = (GameRoleInfo) objects[1];
        final Boolean isCreateRole = (Boolean) objects[2];
        // 是否为一级以后调用热云初始化接口
        if (ParamsUtils.isInitAfterTwoLevel) {
            // Any level string other than "0" or "1" counts as past level one, so "2" and "10"
            // both trigger; the check compares strings, not parsed numbers.
            if(!gameRoleInfo.getGameRoleLevel().equalsIgnoreCase("0")&&!gameRoleInfo.getGameRoleLevel().equalsIgnoreCase("1")){
                Log.i("reyun", "2级以后调用热云初始化接口，报送游戏安装或启动事件");
                // initReYun sets isInited, so only the first qualifying role report starts the
                // SDK.
                if (!ParamsUtils.isInited) {
                    AfterInitPlugin.initReYun(activity,AfterInitPlugin.oaid);
                }

            }

        }
        final UserInfo userInfo = User.getInstance().getUserInfo();
        Log.d("reyun", "userInfo====" + userInfo);
        // 是否为2级以后调用热云注册接口
        if (ParamsUtils.isRegisterAfterTwoLevel) {
            if(ParamsUtils.isInited){
                // In this mode, registration is sent on every role report above level 1 while a
                // user is logged in, not only the first.
                if(!gameRoleInfo.getGameRoleLevel().equalsIgnoreCase("0")&&!gameRoleInfo.getGameRoleLevel().equalsIgnoreCase("1")) {
                    Log.i("reyun", "2级以后，调用热云注册接口，统计用户注册数据（传的设备号，热与会排重）");
                    if (userInfo != null) {
                        userInfo.getUID();
                        Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
                        Log.d("reyun", "Tracking.setRegisterWithAccountID Tracking.getDeviceId()====" + Tracking.getDeviceId());
                    }
                }

            }

        } else {
            if (ParamsUtils.isInited) {
                // Without level gating, registration fires only on role creation; unboxing here
                // requires isCreateRole to be non-null.
                if (isCreateRole) {

                    Log.i("reyun", "调用热云注册接口，统计用户注册数据（首次进入服务器）");
                    if (userInfo != null) {
                        userInfo.getUID();
                        Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
                        Log.d("reyun", "Tracking.setRegisterWithAccountID Tracking.getDeviceId()====" + Tracking.getDeviceId());
                    }
                }
            }

        }
    }
}
