/*
 * White-background splash screen that opens MainActivity and closes itself once onSplashStop is
 * called.
 */
package com.test.plugin.reyun;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        Log.d("channel", "闪屏结束");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps Back from returning to the splash.
        finish();
    }
}
