/*
 * Reports a payment start to the Tracking SDK, then polls the server on a background thread until
 * the order shows as paid, and reports the completed payment using the amount the server returns.
 * callPlugin records the start synchronously, while pollPayStatus owns the retry loop. The
 * mActivity field is shared between the caller and each polling thread, which reads it again on
 * every query.
 */
package com.qk.plugin.reyun;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExUtils;
import com.quicksdk.net.ApiResult;
import com.quicksdk.net.Connect;
import com.quicksdk.plugin.IPlugin;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 热云渠道支付接口(开始充值)
 */
public class BeforeChannelPayPlugin implements IPlugin {
    Handler handelHandler;
    public Activity mActivity = null;
    private Connect connect = Connect.getInstance();
    @Override
    public void callPlugin(Object... objects) {
        Log.d(Manager.TAG, "call BeforeChannelPayPlugin");
        try {
            // Nothing is sent, and no polling starts, before the SDK is initialised.
            if (!ParamsUtils.isInited) {
                return;
            }
            mActivity = (Activity) objects[0];
            //调用热云支付接口
            OrderInfo orderInfo = (OrderInfo) objects[2];
            final String sdkOrderID = (String) objects[4];
            Log.i(Manager.TAG, "调用热云支付开始充值接口，统计用户开始充值数据");
            Tracking.setPaymentStart(sdkOrderID, "other", "RMB", (float) orderInfo.getAmount());
            pollPayStatus(sdkOrderID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void pollPayStatus(final String sdkOrderID) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(Manager.TAG, "订单号：" + sdkOrderID);
                int tryCount =0;
                // At most seven queries are made. The thread sleeps 60 s after attempts 1 to 5 and
                // 180 s after attempts 6 and 7, so an order that is never paid is polled for about
                // 660 s in total.
                while (tryCount < 7) {
                    tryCount++;
                    try {

                        HashMap<String,Object> paramsMap = new HashMap<>();
                        paramsMap.put("order_no",sdkOrderID);
                        ApiResult<JSONObject> apiResult = connect.extramsNetApi(mActivity,"/v2/users/checkpaystatus",paramsMap);
                        Log.i(Manager.TAG,"完成:"+apiResult.getResult());
                        if (apiResult.getResult())
                        {
                            JSONObject json = apiResult.getData();
                            // getString throws if pay_status or amount is missing. That exception,
                            // or a non-numeric amount in Float.valueOf, is caught below and still
                            // counts as a spent attempt.
                            String payStatus = json.getString("pay_status");
                            String amount = json.getString("amount");
                            Log.i(Manager.TAG,"result = " + json.toString());
                            if (payStatus.equalsIgnoreCase("1")) {
                                Tracking.setPayment(sdkOrderID, "other", "RMB", Float.valueOf(amount));
                                // Setting 999 ends the loop and also skips the sleep, since the
                                // sleep only runs while tryCount is under 10.
                                tryCount = 999;
                            }

                        }else {
                            Log.e(Manager.TAG,"error = " + apiResult.getError());
                        }
                    } catch (Exception ex) {
                        Log.e(Manager.TAG, ex.toString());
                        ExUtils.printThrowableInfo(ex);
                    }

                    if (tryCount < 10) {
                        try {
                            if (tryCount <= 5)
                                Thread.sleep(60 * 1000);
                            else
                                Thread.sleep(180 * 1000);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }).start();

    }
}
