// Stand-in for QuickSDK's plug-in interface (the real SDK can't be had): called at a PluginNode.
package com.quicksdk.plugin;

public interface IPlugin {
    void callPlugin(Object... objects);
}
