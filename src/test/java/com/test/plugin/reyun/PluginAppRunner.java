/*
 * Points Robolectric at the test app's manifest, at the resource package the build produces and at
 * its package name, so the R ids of com.test.plugin.reyun resolve.
 */
package com.test.plugin.reyun;

import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/** Runs a test class in the plug-in's test app: its manifest, and the resources that the build packs with aapt. */
public class PluginAppRunner extends RobolectricTestRunner {
    public PluginAppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = new Properties();
        properties.setProperty("android_merged_manifest", "src/testapp/AndroidManifest.xml");
        // The paths are relative to the working directory, and target/testapp.apk must already
        // exist when the tests start.
        properties.setProperty("android_resource_apk", "target/testapp.apk");
        properties.setProperty("android_custom_package", "com.test.plugin.reyun");
        return properties;
    }
}
