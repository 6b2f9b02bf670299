/*
 * A manual test screen for the plug-in. onCreate wires five buttons to this activity, registers
 * QuickSDK notifiers that write each outcome into one TextView, and only then starts the SDK, so
 * any outcome init reports already has a receiver. Each click calls into User, Payment or Sdk, and
 * the SDK answers through the matching notifier. Only a successful exit closes the screen.
 */
package com.test.plugin.reyun;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quicksdk.Notifier;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import org.json.JSONObject;

/**
 * 插件测试界面：初始化SDK，登录、注销、支付、退出，结果显示在tv_userInfo
 */
public class MainActivity extends Activity implements View.OnClickListener {
    private TextView userInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        userInfoView = findViewById(R.id.tv_userInfo);
        // All five buttons share this activity as listener, and onClick tells them apart by view
        // id.
        for (int id : new int[]{R.id.btn_login, R.id.btn_logout, R.id.btn_pay_1fen, R.id.btn_pay_1yuan, R.id.btn_exit}) {
            findViewById(id).setOnClickListener(this);
        }
        QuickSDK.getInstance()
                .setInitNotifier(show("初始化"))
                .setLoginNotifier(show("登录"))
                .setLogoutNotifier(show("注销"))
                .setPayNotifier(show("支付"))
                .setExitNotifier(new Notifier() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Exit success closes the screen instead of printing; exit failure is
                        // shown like every other outcome.
                        finish();
                    }

                    @Override
                    public void onFailed(String message) {
                        userInfoView.setText("退出失败: " + message);
                    }
                });
        Sdk.getInstance().init(this);
    }

    /**
     * Each call builds a new notifier that overwrites the text view with the action, then 成功 or
     * 失败, then the result, so only the latest outcome stays visible.
     */
    private Notifier show(final String action) {
        return new Notifier() {
            @Override
            public void onSuccess(JSONObject result) {
                userInfoView.setText(action + "成功: " + result);
            }

            @Override
            public void onFailed(String message) {
                userInfoView.setText(action + "失败: " + message);
            }
        };
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_login) {
            User.getInstance().login(this);
        } else if (id == R.id.btn_logout) {
            User.getInstance().logout(this);
        } else if (id == R.id.btn_pay_1fen) {
            // The amount goes to OrderInfo as a double, so this button sends 0.01 and the next one
            // sends 1.
            pay(0.01);
        } else if (id == R.id.btn_pay_1yuan) {
            pay(1);
        } else if (id == R.id.btn_exit) {
            Sdk.getInstance().exit(this);
        }
    }

    private void pay(double amount) {
        // The order id ends in the current time in milliseconds, so each press sends a fresh id,
        // while the role sent with it is always the same fixed one.
        Payment.getInstance().pay(this, new OrderInfo("test" + System.currentTimeMillis(), "测试商品", amount),
                new GameRoleInfo("1", "1001", "测试角色", "1"));
    }
}
