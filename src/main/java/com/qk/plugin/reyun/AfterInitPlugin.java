/*
 * Starts the Tracking SDK after the host SDK reports a successful init, either at once or later
 * from SetGameRolePlugin when ParamsUtils.isInitAfterTwoLevel is set. callPlugin reads the OAID
 * from app config. initPlugin cleans it and keeps it in the static oaid field. initReYun then
 * builds InitParameters from ParamsUtils.APPKEY and the configured channel id before calling the
 * SDK. ParamsUtils.isInited is the shared gate: initPlugin clears it, initReYun sets it, and the
 * login, pay, role and exit plugins read it. After init, saveParams writes the SDK device id and
 * app key back into AppConfig.
 */
package com.qk.plugin.reyun;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quicksdk.plugin.IPlugin;
import com.quicksdk.plugin.PluginStatus;
import com.quicksdk.utility.AppConfig;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 调用热云初始化接口
 */
public class AfterInitPlugin implements IPlugin {
    private static final String TAG = "com.qk.plugin.reyun";
    /**
     * Cleaned OAID, kept between initPlugin and a later initReYun call from SetGameRolePlugin;
     * null when absent or rejected.
     */
    public static String oaid;
    @Override
    public void callPlugin(Object... objects) {
        Log.d(TAG, "call AfterInitPlugin");
        // The plugin manager passes the Activity at index 0 and the PluginStatus at index 1; any
        // other layout fails these casts.
        final Activity activity = (Activity) objects[0];
        Log.d(TAG, "call AfterInitPlugin, activity = " + activity);
        PluginStatus pluginStatus = (PluginStatus) objects[1];
        // Debug mode is switched on before the status switch, so it is set on every callback,
        // including failed inits.
        Tracking.setDebugMode(true);
        // Only INIT_SUCCESS is handled; any other status leaves the SDK uninitialised and isInited
        // untouched.
        switch (pluginStatus) {
            case INIT_SUCCESS:
                // 初始化成功
                Log.d(TAG, "call AfterInitPlugin INIT_SUCCESS");
                // An empty key only raises a warning toast, posted to the UI thread;
                // initialisation still goes ahead with the empty key.
                if(TextUtils.isEmpty(ParamsUtils.APPKEY)){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,"热云的APPKEY为空，请检查后台配置是否正确",Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                String oaid = AppConfig.getInstance().getConfigValue("channel_oaid");
                Log.d(TAG, "getoaid == " + oaid);
                if(!TextUtils.isEmpty(oaid)) {
                     initPlugin(activity,oaid);
                }else{
                    initPlugin(activity,null);
                }

                break;

        }
    }

    /**
     * Clears the init flag first. When deferral is off, initReYun sets it again at once; when
     * deferral is on, it stays false until SetGameRolePlugin calls initReYun.
     */
    private void initPlugin(Activity activity,String oaid) {

        ParamsUtils.isInited = false;
        // 空的或含"000"的oaid视为无效
        if(TextUtils.isEmpty(oaid) || oaid.contains("000")){
            oaid = null;
        }
        // Stored even when init is deferred, because SetGameRolePlugin later passes this field to
        // initReYun.
        AfterInitPlugin.oaid = oaid;

        // With level-two deferral on, nothing is sent now; SetGameRolePlugin starts the SDK once a
        // role above level 1 is reported.
        if(!ParamsUtils.isInitAfterTwoLevel){
            initReYun(activity,oaid);
        }

    }

    /**
     * 初始化热云
     */
    public static void initReYun(Activity activity,String oaid) {
        Log.i(TAG, "调用热云初始化接口，报送游戏安装或启动事件");
        Log.i(TAG, "调用热云初始化 渠道id: " + initChannelID(activity));
        // The flag is raised before the SDK call, so it stays true even if initWithKeyAndChannelId
        // throws.
        ParamsUtils.isInited = true;
        InitParameters initParams = new InitParameters();
        initParams.appKey = ParamsUtils.APPKEY;
        initParams.channelId = AfterInitPlugin.initChannelID(activity);
        Log.d(TAG, "set oaid == " + oaid);
        initParams.oaid = oaid;
        Tracking.initWithKeyAndChannelId(activity.getApplication(), initParams);
        // Runs after init so that Tracking.getDeviceId reads from a started SDK.
        saveParams();
    }

    /**
     * 存储文件中的参数
     */
    private static void saveParams() {
        String deviceid = Tracking.getDeviceId();
        // The saved key comes from the plugin_appkey config entry, not from the ParamsUtils.APPKEY
        // used for init.
        String appKey = AppConfig.getInstance().getConfigValue("plugin_appkey");
        Log.d(TAG, "saveParams: appkey == " + appKey);
        Log.d(TAG, "saveParams: deviceId == " + deviceid);
        AppConfig.getInstance().addConfigValue("ry_deviceid", deviceid);
        AppConfig.getInstance().addConfigValue("ry_appkey", appKey);

    }


    /**
     * Returns the ry_channel_id config value, or "_default_" when that value is missing or empty.
     */
    public static String initChannelID(Context context) {
        // 获得渠道id
        String channelId = AppConfig.getInstance().getConfigValue("ry_channel_id");
        if (TextUtils.isEmpty(channelId)) {
            channelId = "_default_";
        }
        Log.d(TAG, "initChannelID: == " + channelId);
        return channelId;
    }


    /**
     * 检查channelId是否正确
     */
    private boolean checkChannelId(String channelId) {
        // Returns true for placeholder ids: null, or, after trimming, empty, "default", "null" or
        // "0" in any case. For example, " Default " gives true, but "_default_" gives false.
        return TextUtils.isEmpty(channelId) || "default".equalsIgnoreCase(channelId.trim()) || "null".equalsIgnoreCase(channelId.trim()) || "".equals(channelId.trim()) || "0".equalsIgnoreCase(channelId.trim());
    }

    /**
     * 流转换成字符串
     */
    public String readFromStream(InputStream inputStream) {
        // Copies the stream in 100-byte chunks until read returns -1. An IOException stops the
        // loop, and the bytes read so far are still decoded. The stream is left open for the
        // caller.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[100];
        try {
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decoded once at the end, so a character split between two reads stays whole.
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

}
