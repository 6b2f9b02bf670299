// Stand-in for QuickSDK's signed-in user (the real SDK can't be had).
package com.quicksdk.entity;

public class UserInfo {
    private final String uid;
    private final String name;
    private final String token;

    public UserInfo(String uid, String name, String token) {
        this.uid = uid;
        this.name = name;
        this.token = token;
    }

    public String getUID() {
        return uid;
    }
}
