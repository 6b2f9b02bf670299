// Stand-in for QuickSDK's billing (billing services are not rebuilt). It answers unpaid unless a test's own call
// sets it to pay; each order is recorded with its pay status and amount for Connect to report.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class Payment {
    private static final Payment instance = new Payment();
    private static volatile boolean pays = false;
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final Set<String> consumed = ConcurrentHashMap.newKeySet();

    public static Payment getInstance() {
        return instance;
    }

    /** Billing's switch, for tests only: whether a payment goes through. */
    public static void setPays(boolean paid) {
        pays = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        String sdkOrderID = UUID.randomUUID().toString().replace("-", "");
        boolean paid = pays;
        orders.put(sdkOrderID, new JSONObject(Map.of("pay_status", paid ? "1" : "0",
                "amount", String.valueOf(orderInfo.getAmount()))));
        PluginManager.getInstance().callPlugin(PluginNode.BEFOER_CHANNEL_PAY,
                activity, roleInfo, orderInfo, orderInfo.getCpOrderID(), sdkOrderID);
        if (paid) {
            QuickSDK.getInstance().payNotifier.onSuccess(new JSONObject(Map.of("sdkOrderID", sdkOrderID,
                    "cpOrderID", orderInfo.getCpOrderID(), "amount", orderInfo.getAmount())));
        } else {
            QuickSDK.getInstance().payNotifier.onFailed("unpaid order " + sdkOrderID);
        }
    }

    /** The order's record (pay_status, amount), or null for an unknown order. */
    public JSONObject getOrder(String sdkOrderID) {
        return orders.get(sdkOrderID);
    }

    /** Consumes a paid order once; an unpaid, unknown or consumed order fails. */
    public void consume(String sdkOrderID, Notifier notifier) {
        JSONObject order = orders.get(sdkOrderID);
        if (order == null || !"1".equals(order.optString("pay_status")) || !consumed.add(sdkOrderID)) {
            notifier.onFailed("cannot consume order " + sdkOrderID);
            return;
        }
        notifier.onSuccess(new JSONObject(Map.of("sdkOrderID", sdkOrderID)));
    }
}
