// Stand-in for QuickSDK's error logging (the real SDK can't be had).
package com.quicksdk.ex;

import android.util.Log;

public class ExUtils {
    public static void printThrowableInfo(Throwable throwable) {
        Log.e("QuickSDK", "exception", throwable);
    }
}
