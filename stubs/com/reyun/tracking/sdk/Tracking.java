// Stand-in for the ReYun tracking SDK (the real SDK can't be had): logs the init parameters, a device id made at
// init, and each event it is given, under the tag "Tracking".
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class Tracking {
    private static final String TAG = "Tracking";
    private static volatile String deviceId;

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "debug mode " + debug);
    }

    public static void initWithKeyAndChannelId(Context context, InitParameters params) {
        deviceId = UUID.randomUUID().toString();
        Log.i(TAG, "init appKey=" + params.appKey + " channelId=" + params.channelId + " oaid=" + params.oaid
                + " deviceId=" + deviceId);
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void exitSdk() {
        Log.i(TAG, "exit");
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "login " + accountId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "register " + accountId);
    }

    public static void setPaymentStart(String transactionId, String paymentType, String currencyType, float amount) {
        Log.i(TAG, "paymentStart " + transactionId + " " + paymentType + " " + currencyType + " " + amount);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
        Log.i(TAG, "payment " + transactionId + " " + paymentType + " " + currencyType + " " + amount);
    }
}
