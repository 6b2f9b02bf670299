// Stand-in for QuickSDK's plug-in nodes (the real SDK can't be had): the points where the host calls plug-ins.
package com.quicksdk.plugin;

public enum PluginNode {
    AFTER_INIT, AFTER_LOGIN, SET_GAME_ROLE, BEFOER_CHANNEL_PAY, AFTER_EXIT
}
