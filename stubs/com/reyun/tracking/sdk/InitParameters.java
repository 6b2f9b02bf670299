// Stand-in for ReYun tracking's init parameters (the real SDK can't be had).
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String oaid;
}
