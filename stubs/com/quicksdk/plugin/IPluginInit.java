// Stand-in for QuickSDK's plug-in entry (the real SDK can't be had): the class a manifest names registers its plug-ins.
package com.quicksdk.plugin;

public interface IPluginInit {
    void registerPlugins(PluginManager manager);
}
