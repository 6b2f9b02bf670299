// Stand-in for QuickSDK's order (the real SDK can't be had): the game's order id, goods and amount in yuan.
package com.quicksdk.entity;

public class OrderInfo {
    private final String cpOrderID;
    private final String goodsName;
    private final double amount;

    public OrderInfo(String cpOrderID, String goodsName, double amount) {
        this.cpOrderID = cpOrderID;
        this.goodsName = goodsName;
        this.amount = amount;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public double getAmount() {
        return amount;
    }
}
