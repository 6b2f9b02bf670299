/*
 * Application class whose onCreate only runs the QuickSdkApplication superclass startup.
 */
package com.valvato;

import com.quicksdk.QuickSdkApplication;

public class MainApplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
