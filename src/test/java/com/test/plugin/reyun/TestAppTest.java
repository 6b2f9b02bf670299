/*
 * Checks the test app end to end. Each test gets a fresh MainActivity, and building it already
 * starts the SDK and its plug-ins. Tests then press buttons and read tv_userInfo or the Tracking
 * log. setUp clears the deferred-init flag so init happens at start, and turns payment off, so a
 * test that wants a paid order must switch it on.
 */
package com.test.plugin.reyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qk.plugin.reyun.Logs;
import com.qk.plugin.reyun.ParamsUtils;
import com.quicksdk.Payment;
import com.quicksdk.User;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The plug-in's test app, started from its manifest. */
@RunWith(PluginAppRunner.class)
public class TestAppTest {
    private MainActivity main;
    private TextView userInfo;

    @Before
    public void setUp() {
        ParamsUtils.isInitAfterTwoLevel = false;
        Payment.setPays(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        userInfo = main.findViewById(R.id.tv_userInfo);
    }

    @Test
    public void splashShowsItsColourThenOpensMain() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash's content root has a first child whose background must be a plain white
        // ColorDrawable; any other drawable type fails the cast.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // One second of looper time lets the splash's delayed start of MainActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainInitialisesSdkAndLoginShowsUser() {
        // Init was already reported while setUp built the activity, before any button was pressed.
        assertEquals(1, Logs.count("Tracking", "init appKey="));
        main.findViewById(R.id.btn_login).performClick();
        // The uid is read from the SDK after login, and it must appear both on screen and in the
        // login report.
        String uid = User.getInstance().getUserInfo().getUID();
        assertTrue(userInfo.getText().toString().contains(uid));
        assertEquals(1, Logs.count("Tracking", "login " + uid));
    }

    @Test
    public void logoutSaysSo() {
        main.findViewById(R.id.btn_login).performClick();
        main.findViewById(R.id.btn_logout).performClick();
        assertTrue(userInfo.getText().toString().startsWith("注销成功"));
    }

    @Test
    public void payButtonsPayAndShowOutcome() throws Exception {
        // The first press fails because payment is off. The second press's outcome then replaces
        // that text.
        main.findViewById(R.id.btn_pay_1fen).performClick();
        assertTrue(userInfo.getText().toString().startsWith("支付失败"));
        Payment.setPays(true);
        main.findViewById(R.id.btn_pay_1fen).performClick();
        assertTrue(userInfo.getText().toString().startsWith("支付成功"));
        // Amounts are reported as doubles: the 1-fen button shows up as 0.01 and the 1-yuan button
        // as 1.0.
        Logs.await("Tracking", "CNY 0.01");
        main.findViewById(R.id.btn_pay_1yuan).performClick();
        Logs.await("Tracking", "CNY 1.0");
    }

    @Test
    public void exitRunsSdkExitAndCloses() {
        main.findViewById(R.id.btn_exit).performClick();
        // The exit is tracked, and the activity finishes through the exit notifier's success.
        assertEquals(1, Logs.count("Tracking", "exit"));
        assertTrue(main.isFinishing());
    }
}
