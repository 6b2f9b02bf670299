/*
 * Exercises AppActivity the way the game's Lua does, through LuaBridge's static entry points, each
 * call with a numeric handle. Answers are read back from the log lines the bridge writes per
 * handle, of the form "function N <- payload". setUp resets the plug-in flags, the payment switch
 * and the Config and Global statics, then builds the activity, whose onCreate starts the SDK
 * again. Handles are distinct within a test so that each answer can be told apart. Tracking,
 * ThinkingAnalytics and QuickSDK log lines confirm what reached each library.
 */
package com.valvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.qk.plugin.reyun.Logs;
import com.qk.plugin.reyun.ParamsUtils;
import com.quicksdk.Payment;
import com.quicksdk.User;
import com.reyun.tracking.sdk.Tracking;
import com.solrito.mingbo.cn.android.wxapi.WXEntryActivity;
import com.solrito.mingbo.cn.android.wxapi.WXPayEntryActivity;
import com.valvato.general.Config;
import com.valvato.general.Global;
import com.valvato.general.LuaBridge;

import java.lang.reflect.Field;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The game started from its manifest, with Lua's calls made over LuaBridge as the game's Lua makes them. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * ROLE has no braces so it can be spliced into both the order and the setUserInfo params.
     * ORDER carries amount 6 as a number.
     */
    private static final String ROLE = "\"serverID\":\"1\",\"gameRoleID\":\"r1\",\"gameRoleName\":\"hero\",\"gameRoleLevel\":\"1\"";
    private static final String ORDER = "{\"cpOrderID\":\"cp5\",\"goodsName\":\"gems\",\"amount\":6," + ROLE + "}";
    private AppActivity activity;

    @Before
    public void setUp() {
        ParamsUtils.isInitAfterTwoLevel = false;
        ParamsUtils.isRegisterAfterTwoLevel = false;
        Payment.setPays(false);
        // is_ta is on so that onCreate builds Global.taInstance, which the config and ta tests
        // read.
        Config.is_ta = true;
        Config.is_sdk_init = false;
        Global.taInstance = null;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** What Lua's function handle got. */
    private static String lua(int handle) throws Exception {
        // The answer is the text after "<- ", whose length is 3: "function 301 <- {...}" yields
        // the JSON.
        String line = Logs.await("Lua", "function " + handle + " <- ");
        return line.substring(line.indexOf("<- ") + 3);
    }

    private static JSONObject luaJson(int handle) throws Exception {
        return new JSONObject(lua(handle));
    }

    @Test
    public void startSetsGlobalsAndInitialisesSdk() {
        Context context = activity.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        assertSame(activity, Global.activity);
        assertTrue(Global.taInstance != null);
        // Init success in onCreate has set is_sdk_init by the time setup() returns.
        assertTrue(Config.is_sdk_init);
        assertEquals(1, Logs.count("Tracking", "init appKey="));
    }

    @Test
    public void callLuaCallsHandleReleasesWhenAskedAndSkipsUnknownNames() throws Exception {
        // 'two' is sent with release true, so 'three' finds handle 201 released and logs "is
        // released, not called". 'unknown' has no registration and logs nothing at all.
        LuaBridge.luaRegister("cb", 201);
        LuaBridge.callLua("cb", "one", false);
        LuaBridge.callLua("cb", "two", true);
        LuaBridge.callLua("cb", "three", false);
        LuaBridge.callLua("unknown", "four", false);
        LuaBridge.luaRegister("cb2", 202);
        LuaBridge.callLua("cb2", "five", false);
        // The last call's line is awaited before the earlier ones are counted.
        Logs.await("Lua", "function 202 <- five");
        assertEquals(1, Logs.count("Lua", "function 201 <- two"));
        assertEquals(1, Logs.count("Lua", "function 201 is released, not called"));
        assertEquals(0, Logs.count("Lua", "four"));
    }

    @Test
    public void loginAnswersLuaWithUser() throws Exception {
        // Login takes empty params. Its answer is the success envelope with the user under data.
        LuaBridge.luaLogin("", 301);
        JSONObject user = luaJson(301).getJSONObject("data");
        String uid = User.getInstance().getUserInfo().getUID();
        assertEquals(uid, user.getString("uid"));
        assertTrue(user.has("name") && user.has("token"));
        assertEquals(1, Logs.count("Tracking", "login " + uid));
    }

    @Test
    public void logoutAnswersLuaWithOutcome() throws Exception {
        LuaBridge.luaLogin("", 400);
        LuaBridge.luaLogout("", 401);
        assertTrue(luaJson(401).getBoolean("success"));
        // A second logout, now without a session, fails with the message "not logged in".
        LuaBridge.luaLogout("", 402);
        assertEquals("not logged in", luaJson(402).getString("message"));
    }

    @Test
    public void orderPaysThroughSdkAndAnswersLua() throws Exception {
        LuaBridge.luaOrder(ORDER, 501);
        // With pays off, the order fails. Lua gets success false, and the message carries the
        // unpaid order id.
        assertFalse(luaJson(501).getBoolean("success"));
        Payment.setPays(true);
        LuaBridge.luaOrder(ORDER, 502);
        String sdkOrderID = luaJson(502).getJSONObject("data").getString("sdkOrderID");
        Logs.await("Tracking", "payment " + sdkOrderID + " alipay CNY 6.0");
    }

    @Test
    public void consumeTakesPaidOrderOnceAndRefusesUnpaidOrUnknown() throws Exception {
        Payment.setPays(true);
        LuaBridge.luaOrder(ORDER, 601);
        String paid = luaJson(601).getJSONObject("data").getString("sdkOrderID");
        // A paid order can be consumed once. A second consume, an unpaid order and an unknown id
        // all answer success false.
        LuaBridge.luaOrderConsume("{\"sdkOrderID\":\"" + paid + "\"}", 602);
        assertTrue(luaJson(602).getBoolean("success"));
        LuaBridge.luaOrderConsume("{\"sdkOrderID\":\"" + paid + "\"}", 603);
        assertFalse(luaJson(603).getBoolean("success"));
        Payment.setPays(false);
        LuaBridge.luaOrder(ORDER, 604);
        // The unpaid id is cut from the failure message, as PluginTest's notifier does it.
        String unpaid = luaJson(604).getString("message").replace("unpaid order ", "");
        LuaBridge.luaOrderConsume("{\"sdkOrderID\":\"" + unpaid + "\"}", 605);
        assertFalse(luaJson(605).getBoolean("success"));
        LuaBridge.luaOrderConsume("{\"sdkOrderID\":\"none\"}", 606);
        assertFalse(luaJson(606).getBoolean("success"));
    }

    @Test
    public void setUserInfoReportsRoleAndAnswersSuccess() throws Exception {
        LuaBridge.luaLogin("", 700);
        LuaBridge.luaSetUserInfo("{" + ROLE + ",\"isCreateRole\":true}", 701);
        // The answer is the bare string "success", not a JSON envelope. A created role then
        // registers the device id.
        assertEquals("success", lua(701));
        assertEquals(1, Logs.count("Tracking", "register " + Tracking.getDeviceId()));
    }

    @Test
    public void isShowExitAnswersSdkChoice() throws Exception {
        LuaBridge.luaIsShowExit("", 801);
        // The answer holds isShowExit directly, without the success envelope. In this setup the
        // SDK chooses no exit dialog.
        assertFalse(luaJson(801).getBoolean("isShowExit"));
    }

    @Test
    public void exitRunsSdkExitAndCloses() {
        // Exit is tracked, the activity finishes, and the handle is released without any payload.
        LuaBridge.luaExit("", 901);
        assertEquals(1, Logs.count("Tracking", "exit"));
        assertTrue(activity.isFinishing());
        assertEquals(1, Logs.count("Lua", "function 901 released"));
    }

    @Test
    public void privacyDialogHandsChoiceToLua() throws Exception {
        LuaBridge.luaShowPrivace("", 1001);
        // Pressing the positive button (同意) sends agree true to handle 1001.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(luaJson(1001).getBoolean("agree"));
    }

    @Test
    public void bindNeedsSignedInAccount() throws Exception {
        LuaBridge.luaLogin("", 1100);
        // Bind after login answers with the uid. After logout the same request fails.
        LuaBridge.luaBind("{\"type\":\"phone\"}", 1101);
        assertEquals(User.getInstance().getUserInfo().getUID(), luaJson(1101).getJSONObject("data").getString("uid"));
        LuaBridge.luaLogout("", 1102);
        LuaBridge.luaBind("{\"type\":\"phone\"}", 1103);
        assertFalse(luaJson(1103).getBoolean("success"));
    }

    @Test
    public void clipboardTakesTextButNotBlank() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        LuaBridge.luaSetClipBoard("code-123", 1201);
        // Blank text is not copied: handle 1202 is only released, the clip keeps code-123, and
        // only the first call shows a toast.
        LuaBridge.luaSetClipBoard("  ", 1202);
        assertEquals(1, Logs.count("Lua", "function 1202 released"));
        assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void getSizeAnswersDisplaySize() throws Exception {
        LuaBridge.luaGetSize("", 1301);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        JSONObject size = luaJson(1301);
        assertEquals(metrics.widthPixels, size.getInt("width"));
        assertEquals(metrics.heightPixels, size.getInt("height"));
    }

    @Test
    public void getConfigAnswersDeviceEveryConfigFieldAndTaIds() throws Exception {
        LuaBridge.luaGetConfig("", 1401);
        JSONObject config = luaJson(1401);
        // Every public field of Config must appear by name, so adding a field to Config fails this
        // test until the answer includes it.
        for (Field field : Config.class.getFields()) {
            assertTrue(field.getName(), config.has(field.getName()));
        }
        assertTrue(config.has("device") && config.has("os"));
        assertEquals(Locale.getDefault().getLanguage(), config.getString("lang_sys"));
        // ta_device_id comes from the live Global.taInstance, so this relies on setUp turning
        // is_ta on.
        assertEquals(Global.taInstance.getDeviceId(), config.getString("ta_device_id"));
    }

    @Test
    public void getLangAnswersSystemLocale() throws Exception {
        LuaBridge.luaGetLang("", 1501);
        JSONObject lang = luaJson(1501);
        assertEquals(Locale.getDefault().getLanguage(), lang.getString("lang"));
        assertEquals(Locale.getDefault().getCountry(), lang.getString("country"));
    }

    @Test
    public void openUrlAddsSchemeAndSkipsBlank() {
        LuaBridge.luaOpenURL(" ", 1801);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, Logs.count("Lua", "function 1801 released"));
        LuaBridge.luaOpenURL("example.com/a", 1802);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.com/a", intent.getDataString());
    }

    @Test
    public void taCallsReachTaInstance() {
        // After taLogin p1, the super property vip:1 merges into the event's own gems:6. Of the
        // two setOnce calls only "a" is kept, and the later userSet adds level 2, giving
        // {"first":"a","level":2}.
        LuaBridge.taLogin("p1");
        LuaBridge.taSetSuperProperties("{\"vip\":1}");
        LuaBridge.taTrack("buy", "{\"gems\":6}");
        assertEquals(1, Logs.count("ThinkingAnalytics", "track buy distinct_id=p1 {\"vip\":1,\"gems\":6}"));
        LuaBridge.taUserSetOnce("{\"first\":\"a\"}");
        LuaBridge.taUserSetOnce("{\"first\":\"b\"}");
        LuaBridge.taUserSet("{\"level\":2}");
        assertEquals(1, Logs.count("ThinkingAnalytics", "user p1 {\"first\":\"a\",\"level\":2}"));
        LuaBridge.taLogout();
        // After logout, the distinct id is no longer the account id p1.
        assertNotEquals("p1", Global.taInstance.getDistinctId());
    }

    @Test
    public void taCallsWithBadJsonOrWithoutInstanceAreDropped() {
        // Bad JSON and a null taInstance each drop the call without tracking anything, and no
        // exception reaches the test.
        LuaBridge.taTrack("bad", "{oops");
        Global.taInstance = null;
        LuaBridge.taTrack("none", "{}");
        assertEquals(0, Logs.count("ThinkingAnalytics", "track"));
    }

    @Test
    public void serviceOpensSdkCustomerService() {
        LuaBridge.luaService("{\"topic\":\"pay\"}", 1601);
        assertEquals(1, Logs.count("QuickSDK", "customer service opened with {\"topic\":\"pay\"}"));
        assertEquals(1, Logs.count("Lua", "function 1601 released"));
    }

    @Test
    public void reinstallHandsPackageToInstaller() {
        LuaBridge.luaReinstall("/sdcard/game.apk", 1701);
        assertEquals(1, Logs.count("Lua", "function 1701 released"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("file:///sdcard/game.apk", intent.getDataString());
    }

    @Test
    public void weChatEntriesHandOnAndClose() {
        // Both wxapi entry activities log the callback once and are finishing as soon as setup
        // returns.
        for (Class<? extends Activity> entry : java.util.List.of(WXEntryActivity.class, WXPayEntryActivity.class)) {
            Activity opened = Robolectric.buildActivity(entry, new Intent().putExtra("_wxapi_command_type", 1)).setup().get();
            assertTrue(opened.isFinishing());
        }
        assertEquals(2, Logs.count("QGWXEntry", "WeChat callback"));
    }
}
