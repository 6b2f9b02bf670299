/*
 * A smoke run rather than a check: it asserts nothing and passes unless something throws. It
 * follows the manifest's launcher instead of naming classes, lets one second of main-looper time
 * pass for the splash, and opens whatever activity the splash started. It then presses the buttons
 * in order, with login first so that logout has a session.
 */
package com.test.plugin.reyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the plug-in's test app under Robolectric from its manifest's launcher and presses each button, printing
 * logcat and what tv_userInfo shows. Billing answers unpaid. Run with: mvn -q test -Dtest=StartTestApp
 */
@RunWith(PluginAppRunner.class)
public class StartTestApp {
    @Test
    public void start() throws Exception {
        // Logcat is streamed to stdout for the whole run.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // If the splash started nothing within that second, this is null and the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        TextView userInfo = main.findViewById(R.id.tv_userInfo);
        for (int button : new int[]{R.id.btn_login, R.id.btn_pay_1fen, R.id.btn_pay_1yuan, R.id.btn_logout, R.id.btn_exit}) {
            main.findViewById(button).performClick();
            System.out.println("tv_userInfo: " + userInfo.getText());
        }
        // Outcomes reported after the last click get time to print before the test ends.
        Thread.sleep(500);
    }
}
