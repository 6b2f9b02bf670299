/*
 * Each LuaBridge call takes its own callback id, 1 to 6, so every logged reply can be matched to
 * the call that caused it. The calls go in session order: config, login, role info, the order,
 * then the exit check and exit.
 */
package com.valvato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valvato.general.LuaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric from its manifest's launcher, then plays Lua's part over LuaBridge; what Lua
 * gets back is logged under "Lua". Run with: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        // Robolectric prints every Log call to this stream, so the Lua replies appear on stdout.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, and the next line would
        // then throw a NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        LuaBridge.luaGetConfig("", 1);
        LuaBridge.luaLogin("", 2);
        LuaBridge.luaSetUserInfo("{\"serverID\":\"1\",\"gameRoleID\":\"1001\",\"gameRoleName\":\"hero\",\"gameRoleLevel\":\"1\",\"isCreateRole\":true}", 3);
        LuaBridge.luaOrder("{\"cpOrderID\":\"cp1\",\"goodsName\":\"60 gems\",\"amount\":6,\"serverID\":\"1\",\"gameRoleID\":\"1001\",\"gameRoleName\":\"hero\",\"gameRoleLevel\":\"1\"}", 4);
        LuaBridge.luaIsShowExit("", 5);
        LuaBridge.luaExit("", 6);
        // Each idle runs what is queued on the paused main looper. Fifty rounds with a 20 ms sleep
        // each add up to about one second, which also gives other threads time to post work.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
