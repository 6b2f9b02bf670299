// Stand-in for QuickGame's WeChat entry (WeChat sign-in and pay are not rebuilt): takes WeChat's callback intent,
// logs it and closes.
package com.quickgamesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class QGWXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("QGWXEntry", "WeChat callback " + getIntent() + " extras " + getIntent().getExtras());
        finish();
    }
}
