/*
 * Connects the Cocos2d-x game to QuickSDK and, when Config.is_ta is on, to ThinkingAnalytics.
 * onCreate publishes the activity in Global, registers notifiers that turn each SDK outcome into a
 * Lua callback, and only then starts the SDK. Init success sets Config.is_sdk_init. The public
 * methods parse the JSON that Lua sends, call User, Payment or Sdk, and leave the answer to the
 * notifiers, so they return before their result exists. A parse error in pay or payConsume goes
 * back to Lua as a failure, while one in setUserInfo is only logged.
 */
package com.valvato;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import com.quicksdk.Notifier;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.utility.AppConfig;
import com.valvato.general.Config;
import com.valvato.general.Global;
import com.valvato.general.LuaBridge;

import java.io.File;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

/**
 * The game's activity. LuaBridge runs each Lua call through Global.activity on the UI thread; results reach Lua
 * through LuaBridge.callLua as {"success":true,"data":{...}} or {"success":false,"message":"..."}.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before the SDK starts, so code that reaches the activity through Global
        // during init already finds it.
        Global.activity = this;
        // When is_ta is off, Global.taInstance keeps its null default.
        if (Config.is_ta) {
            Global.taInstance = ThinkingAnalyticsSDK.sharedInstance(this,
                    AppConfig.getInstance().getConfigValue("ta_app_id"), AppConfig.getInstance().getConfigValue("ta_server_url"));
        }
        QuickSDK.getInstance()
                .setInitNotifier(new Notifier() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Only this line sets is_sdk_init to true; a failed init leaves the flag
                        // unchanged and only logs.
                        Config.is_sdk_init = true;
                    }

                    @Override
                    public void onFailed(String message) {
                        Log.e(TAG, "sdk init failed: " + message);
                    }
                })
                .setLoginNotifier(toLua("login_callback"))
                .setLogoutNotifier(toLua("logout_callback"))
                .setPayNotifier(toLua("rmb_order_callback"))
                .setExitNotifier(new Notifier() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        finish();
                    }

                    @Override
                    public void onFailed(String message) {
                        Log.e(TAG, "sdk exit failed: " + message);
                    }
                });
        Sdk.getInstance().init(this);
    }

    /** A notifier that hands the SDK's outcome to the Lua callback registered under callbackName, once. */
    private static Notifier toLua(final String callbackName) {
        return new Notifier() {
            @Override
            public void onSuccess(JSONObject result) {
                // Map.of rejects null values, so a null result or message throws here instead of
                // reaching Lua. The final true releases the Lua handle after this call, so any
                // later call under the same name finds it released and is not delivered.
                LuaBridge.callLua(callbackName, new JSONObject(Map.of("success", true, "data", result)).toString(), true);
            }

            @Override
            public void onFailed(String message) {
                LuaBridge.callLua(callbackName, new JSONObject(Map.of("success", false, "message", message)).toString(), true);
            }
        };
    }

    /**
     * All four keys are required: a missing one throws JSONException, which each caller handles
     * its own way. The level is kept as a string.
     */
    private static GameRoleInfo role(JSONObject params) throws JSONException {
        return new GameRoleInfo(params.getString("serverID"), params.getString("gameRoleID"),
                params.getString("gameRoleName"), params.getString("gameRoleLevel"));
    }

    public void login() {
        User.getInstance().login(this);
    }

    public void logout() {
        User.getInstance().logout(this);
    }

    /** params: the order (cpOrderID, goodsName, amount) and the role (serverID, gameRoleID, gameRoleName, gameRoleLevel). */
    public void pay(String params) {
        try {
            JSONObject json = new JSONObject(params);
            // The amount is read as a double, so "amount":6 becomes 6.0, which is the form the
            // payment report shows.
            OrderInfo order = new OrderInfo(json.getString("cpOrderID"), json.getString("goodsName"), json.getDouble("amount"));
            Payment.getInstance().pay(this, order, role(json));
        } catch (JSONException e) {
            // A request that cannot be parsed is answered on the same callback as a payment
            // outcome, so Lua still hears back.
            toLua("rmb_order_callback").onFailed(e.getMessage());
        }
    }

    /** params: {"sdkOrderID": the SDK's id of a paid order}. */
    public void payConsume(String params) {
        try {
            // The consume outcome goes to its own Lua callback, kept apart from
            // rmb_order_callback.
            Payment.getInstance().consume(new JSONObject(params).getString("sdkOrderID"), toLua("rmb_order_consume_callback"));
        } catch (JSONException e) {
            toLua("rmb_order_consume_callback").onFailed(e.getMessage());
        }
    }

    /** params: the role, as for pay, with "isCreateRole". */
    public void setUserInfo(String params) {
        try {
            JSONObject json = new JSONObject(params);
            // optBoolean falls back to false, so a request without isCreateRole reports the role
            // as existing, not newly created.
            User.getInstance().setGameRoleInfo(this, role(json), json.optBoolean("isCreateRole"));
        } catch (JSONException e) {
            // Unlike pay, a parse error here sends no callback and is only logged.
            Log.e(TAG, "setUserInfo: " + e.getMessage());
        }
    }

    public boolean isShowExit() {
        // This answers directly to the caller instead of through a notifier.
        return Sdk.getInstance().isShowExitDialog();
    }

    public void exit() {
        // The activity finishes only when the exit notifier reports success.
        Sdk.getInstance().exit(this);
    }

    public void showPrivace() {
        // setCancelable(false) means the dialog can be left only through one of its two buttons,
        // so Lua gets a choice back.
        new AlertDialog.Builder(this)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》与《隐私政策》后开始游戏")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> privaceChoice(true))
                .setNegativeButton("不同意", (dialog, which) -> privaceChoice(false))
                .show();
    }

    private static void privaceChoice(boolean agree) {
        // Lua receives {"agree":true} or {"agree":false}, and the handle is released after this
        // single answer.
        LuaBridge.callLua("showPrivace_callback", new JSONObject(Map.of("agree", agree)).toString(), true);
    }

    public void bind(String params) {
        // params is passed to the SDK as raw text, without parsing; the outcome goes to
        // bind_callback.
        User.getInstance().bind(this, params, toLua("bind_callback"));
    }

    public void service(String params) {
        Sdk.getInstance().service(this, params);
    }

    /** params: the path of the package file to install. */
    public void reinstall(String params) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(params)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A file:// URI may leave the app only without the default policy against exposing them.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        startActivity(intent);
    }
}
