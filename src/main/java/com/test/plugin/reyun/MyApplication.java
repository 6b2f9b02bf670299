/*
 * Application subclass adding nothing; all behaviour comes from QuickSdkApplication.
 */
package com.test.plugin.reyun;

import com.quicksdk.QuickSdkApplication;

public class MyApplication extends QuickSdkApplication {

}
