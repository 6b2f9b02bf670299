// Stand-in for QuickSDK's plug-in host (the real SDK can't be had): loads the IPluginInit classes that the
// manifest names and calls the plug-ins registered at each node.
package com.quicksdk.plugin;

import android.util.Log;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class PluginManager {
    private static final PluginManager instance = new PluginManager();
    private final Map<PluginNode, List<IPlugin>> plugins = new EnumMap<>(PluginNode.class);

    public static PluginManager getInstance() {
        return instance;
    }

    /** Drops what was registered, then lets each named class (comma-separated) register its plug-ins. */
    public synchronized void loadPlugins(String classNames) {
        plugins.clear();
        for (String name : classNames == null ? new String[0] : classNames.split(",")) {
            try {
                ((IPluginInit) Class.forName(name.trim()).getDeclaredConstructor().newInstance()).registerPlugins(this);
            } catch (ReflectiveOperationException e) {
                Log.e("QuickSDK", "cannot load plug-in " + name, e);
            }
        }
    }

    public synchronized void registerPlugin(PluginNode node, IPlugin plugin) {
        plugins.computeIfAbsent(node, n -> new ArrayList<>()).add(plugin);
    }

    public void callPlugin(PluginNode node, Object... args) {
        List<IPlugin> called;
        synchronized (this) {
            called = new ArrayList<>(plugins.getOrDefault(node, new ArrayList<>()));
        }
        for (IPlugin plugin : called) {
            plugin.callPlugin(args);
        }
    }
}
