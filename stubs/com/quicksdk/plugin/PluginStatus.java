// Stand-in for QuickSDK's plug-in status (the real SDK can't be had): the outcome handed to AFTER_INIT and AFTER_LOGIN.
package com.quicksdk.plugin;

public enum PluginStatus {
    INIT_SUCCESS, INIT_FAILED, LOGIN_SUCCESS
}
