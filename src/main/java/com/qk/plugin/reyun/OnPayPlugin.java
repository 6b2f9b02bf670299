/*
 * Polls the server on a background thread for an order's pay status, and reports the completed
 * payment to the Tracking SDK once the order is paid. Unlike BeforeChannelPayPlugin, it sends no
 * payment-start event and does not check ParamsUtils.isInited. It also reports the amount from
 * OrderInfo rather than from the server response.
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
 * 热云渠道支付接口
 */
public class OnPayPlugin implements IPlugin {
    Handler handelHandler;
    public Activity mActivity = null;
    private Connect connect = Connect.getInstance();
    @Override
    public void callPlugin(Object... objects) {
        Log.d(Manager.TAG, "call ks OnPayPlugin");
        try {
            // Arguments are the Activity at 0, OrderInfo at 2 and the order id at 4; cast errors
            // are caught and only logged.
            mActivity = (Activity) objects[0];
            OrderInfo orderInfo = (OrderInfo) objects[2];
            final String sdkOrderID = (String) objects[4];
            pollPayStatus(sdkOrderID,orderInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void pollPayStatus(final String sdkOrderID,final OrderInfo orderInfo) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(Manager.TAG, "订单号：" + sdkOrderID);
                int tryCount =0;
                // Up to seven queries are made, sleeping 60 s after attempts 1 to 5 and 180 s
                // after attempts 6 and 7 (660 s when the order is never paid). A success sets
                // tryCount to 999, which ends the loop without sleeping.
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
                            // A missing pay_status throws and is caught below; the attempt still
                            // counts.
                            String payStatus = json.getString("pay_status");
                            Log.i(Manager.TAG,"result = " + json.toString());
                            if (payStatus.equalsIgnoreCase("1")) {
                                // The reported amount is the order's own getAmount cast to float,
                                // sent with fixed payment-type and currency strings.
                                Tracking.setPayment(sdkOrderID, "alipay", "CNY", (float) orderInfo.getAmount());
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
