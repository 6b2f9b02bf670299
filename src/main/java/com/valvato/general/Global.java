/*
 * Both fields start null and stay null until AppActivity.onCreate sets them; there is no locking.
 */
package com.valvato.general;

import com.valvato.AppActivity;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

/**
 * Process-wide objects that LuaBridge reaches: the running game activity, and the ThinkingAnalytics instance
 * when Config.is_ta is on.
 */
public class Global
{
    static public AppActivity activity = null;
    static public ThinkingAnalyticsSDK taInstance = null;
}
