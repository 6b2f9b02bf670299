// Stand-in for QuickSDK's server API (the channel's server is not rebuilt): "/v2/users/checkpaystatus" answers
// from the stand-in's own order record; other paths fail.
package com.quicksdk.net;

import android.content.Context;

import com.quicksdk.Payment;

import java.util.HashMap;

import org.json.JSONObject;

public class Connect {
    private static final Connect instance = new Connect();

    public static Connect getInstance() {
        return instance;
    }

    public ApiResult<JSONObject> extramsNetApi(Context context, String path, HashMap<String, Object> params) {
        if (!"/v2/users/checkpaystatus".equals(path)) {
            return new ApiResult<>(null, "unknown api " + path);
        }
        JSONObject order = Payment.getInstance().getOrder(String.valueOf(params.get("order_no")));
        return order == null ? new ApiResult<>(null, "no order " + params.get("order_no")) : new ApiResult<>(order, null);
    }
}
