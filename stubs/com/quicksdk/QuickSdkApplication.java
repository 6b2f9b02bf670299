// Stand-in for QuickSDK's Application (the real SDK can't be had): fills AppConfig from the manifest's meta-data
// and loads the plug-ins named by its "quicksdk_plugins" entry.
package com.quicksdk;

import android.app.Application;
import android.content.pm.PackageManager;

import com.quicksdk.plugin.PluginManager;
import com.quicksdk.utility.AppConfig;

public class QuickSdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            AppConfig.getInstance().load(getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        PluginManager.getInstance().loadPlugins(AppConfig.getInstance().getConfigValue("quicksdk_plugins"));
    }
}
