/*
 * Drives the reyun plug-in through PluginManager's nodes and through the SDK's User and Payment
 * calls, then checks the lines the Tracking library logged. setUp resets the static ParamsUtils
 * flags, the key and the pays switch, so no test inherits another's state, and sends login and pay
 * outcomes into payOutcome. The helpers fire each node with the arguments that node expects. pay
 * returns whatever order id the notifier recorded, paid or not.
 */
package com.qk.plugin.reyun;

import static com.quicksdk.plugin.PluginNode.AFTER_EXIT;
import static com.quicksdk.plugin.PluginNode.AFTER_INIT;
import static com.quicksdk.plugin.PluginNode.AFTER_LOGIN;
import static com.quicksdk.plugin.PluginNode.BEFOER_CHANNEL_PAY;
import static com.quicksdk.plugin.PluginNode.SET_GAME_ROLE;
import static com.quicksdk.plugin.PluginStatus.INIT_FAILED;
import static com.quicksdk.plugin.PluginStatus.INIT_SUCCESS;
import static com.quicksdk.plugin.PluginStatus.LOGIN_SUCCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quicksdk.Notifier;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;
import com.quicksdk.utility.AppConfig;
import com.reyun.tracking.sdk.Tracking;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The plug-in as the QuickSDK host loads it from the game's manifest. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private Activity activity;
    private String payOutcome;

    @Before
    public void setUp() {
        ParamsUtils.isInited = false;
        ParamsUtils.isInitAfterTwoLevel = false;
        ParamsUtils.isRegisterAfterTwoLevel = false;
        ParamsUtils.APPKEY = "key1";
        Payment.setPays(false);
        // One notifier serves both login and pay. For pay it records the SDK order id: on success
        // from the result, on failure from the message with its "unpaid order " prefix removed.
        Notifier keep = new Notifier() {
            @Override
            public void onSuccess(JSONObject result) {
                payOutcome = result.optString("sdkOrderID");
            }

            @Override
            public void onFailed(String message) {
                payOutcome = message.replace("unpaid order ", "");
            }
        };
        QuickSDK.getInstance().setLoginNotifier(keep).setPayNotifier(keep);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Arguments follow each node's own order. For example, AFTER_LOGIN takes the activity, a
     * status and the user, and SET_GAME_ROLE takes the activity, the role and the created flag.
     */
    private static void call(PluginNode node, Object... args) {
        PluginManager.getInstance().callPlugin(node, args);
    }

    private void init() {
        call(AFTER_INIT, activity, INIT_SUCCESS);
    }

    private void role(String level, boolean created) {
        call(SET_GAME_ROLE, activity, new GameRoleInfo("1", "r1", "hero", level), created);
    }

    /**
     * payOutcome is read right after the call, so this depends on the pay notifier firing before
     * pay returns.
     */
    private String pay(double amount) {
        Payment.getInstance().pay(activity, new OrderInfo("cp1", "gems", amount), new GameRoleInfo("1", "r1", "hero", "3"));
        return payOutcome;
    }

    @Test
    public void managerRegistersEachPluginAtItsNodeAtStart() {
        // Exactly one registerPlugins line exists, logged during startup before any test step
        // runs.
        assertEquals(1, Logs.count(Manager.TAG, "registerPlugins"));
        init();
        call(AFTER_LOGIN, activity, LOGIN_SUCCESS, new UserInfo("u1", "n", "t"));
        role("1", true);
        call(AFTER_EXIT, activity);
        // A pay node with an unknown order id still counts, because only the "call" log line is
        // checked.
        call(BEFOER_CHANNEL_PAY, activity, null, new OrderInfo("cp", "g", 1), "cp", "no-such-order");
        for (String plugin : new String[]{"AfterInitPlugin", "AfterLoginPlugin", "SetGameRolePlugin", "ExitPlugin", "ks OnPayPlugin"}) {
            assertTrue(plugin, Logs.count(Manager.TAG, "call " + plugin) > 0);
        }
    }

    @Test
    public void initReportsKeyChannelAndOaidAndSavesParams() {
        AppConfig.getInstance().addConfigValue("channel_oaid", "oaid-123");
        AppConfig.getInstance().addConfigValue("ry_channel_id", "ch7");
        init();
        assertTrue(ParamsUtils.isInited);
        // The init line carries the key, the channel, the OAID and Tracking's own device id.
        assertEquals(1, Logs.count("Tracking", "init appKey=key1 channelId=ch7 oaid=oaid-123 deviceId=" + Tracking.getDeviceId()));
        // Init also writes the device id and an app key into AppConfig. The saved ry_appkey
        // differs from the key1 that init was given.
        assertEquals(Tracking.getDeviceId(), AppConfig.getInstance().getConfigValue("ry_deviceid"));
        assertEquals("reyun-appkey-of-this-game", AppConfig.getInstance().getConfigValue("ry_appkey"));
    }

    @Test
    public void initRulesForOaidChannelKeyAndStatus() {
        // With this OAID, an empty channel and an empty key, init still runs: it logs
        // channelId=_default_ and oaid=null, and a toast warns that APPKEY is empty.
        AppConfig.getInstance().addConfigValue("channel_oaid", "ab0000cd");
        AppConfig.getInstance().addConfigValue("ry_channel_id", "");
        ParamsUtils.APPKEY = "";
        init();
        assertEquals(1, Logs.count("Tracking", "init appKey= channelId=_default_ oaid=null"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("APPKEY为空"));
        // An empty OAID also gives oaid=null, so two init lines now carry it.
        AppConfig.getInstance().addConfigValue("channel_oaid", "");
        init();
        assertEquals(2, Logs.count("Tracking", "oaid=null"));
        // After isInited is reset, a failed SDK init neither sets the flag nor adds an init line,
        // so the count stays at the two from above.
        ParamsUtils.isInited = false;
        call(AFTER_INIT, activity, INIT_FAILED);
        assertFalse(ParamsUtils.isInited);
        assertEquals(2, Logs.count("Tracking", "init "));
    }

    @Test
    public void readFromStreamKeepsCharactersSplitBetweenReads() {
        // Each of 热 and 云 is three UTF-8 bytes, so the 40 characters make 120 bytes. The check is
        // that no character is broken where one read of the stream ends and the next begins.
        String text = "热云".repeat(20);
        assertEquals(text, new AfterInitPlugin().readFromStream(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void nothingIsReportedBeforeInit() {
        // BeforeChannelPayPlugin is registered here so its pay node can run during this test.
        PluginManager.getInstance().registerPlugin(BEFOER_CHANNEL_PAY, new BeforeChannelPayPlugin());
        User.getInstance().login(activity);
        role("5", true);
        call(AFTER_EXIT, activity);
        pay(6);
        // Without init, none of login, register, exit or paymentStart is reported, even though
        // each action was made.
        assertEquals(0, Logs.count("Tracking", "login") + Logs.count("Tracking", "register")
                + Logs.count("Tracking", "exit") + Logs.count("Tracking", "paymentStart"));
    }

    @Test
    public void loginReportsUidAndMd5OfLongUid() {
        init();
        // A uid of 64 characters is reported as it is. One of 65 is reported as a 32-character hex
        // value instead.
        String longUid = "a".repeat(65);
        call(AFTER_LOGIN, activity, LOGIN_SUCCESS, new UserInfo("a".repeat(64), "n", "t"));
        call(AFTER_LOGIN, activity, LOGIN_SUCCESS, new UserInfo(longUid, "n", "t"));
        assertEquals(1, Logs.count("Tracking", "login " + "a".repeat(64)));
        assertEquals(1, Logs.count("Tracking", "login c743a45e0d2e6a95cb859adae0248435"));
    }

    @Test
    public void createdRoleRegistersDeviceId() {
        init();
        User.getInstance().login(activity);
        // Only a role marked as created registers, and the register line carries the Tracking
        // device id, not the uid.
        role("1", false);
        assertEquals(0, Logs.count("Tracking", "register"));
        role("1", true);
        assertEquals(1, Logs.count("Tracking", "register " + Tracking.getDeviceId()));
    }

    @Test
    public void registerAfterLevelTwoWaitsForLevelTwo() {
        // With this flag on, creating a role at level 1 registers nothing. Reaching level 2 later
        // registers, even though that call is not marked as created.
        ParamsUtils.isRegisterAfterTwoLevel = true;
        init();
        User.getInstance().login(activity);
        role("1", true);
        assertEquals(0, Logs.count("Tracking", "register"));
        role("2", false);
        assertEquals(1, Logs.count("Tracking", "register " + Tracking.getDeviceId()));
    }

    @Test
    public void deferredInitRunsOnceAtLevelTwoWithKeptOaid() {
        // Init is held back until level 2, runs only once even when level 3 follows, and still
        // uses the OAID configured before it was deferred.
        ParamsUtils.isInitAfterTwoLevel = true;
        AppConfig.getInstance().addConfigValue("channel_oaid", "oaid-9");
        init();
        role("1", false);
        assertFalse(ParamsUtils.isInited);
        role("2", false);
        role("3", false);
        assertEquals(1, Logs.count("Tracking", "init "));
        assertEquals(1, Logs.count("Tracking", "oaid=oaid-9"));
    }

    @Test
    public void exitReleasesTrackingOnceInited() {
        init();
        call(AFTER_EXIT, activity);
        assertEquals(1, Logs.count("Tracking", "exit"));
    }

    @Test
    public void paidOrderIsReportedOnceWithOrderAmount() throws Exception {
        // With pays off, this yields an unpaid order id. The later paid order must be reported,
        // and the unpaid one never.
        String unpaid = pay(3);
        Payment.setPays(true);
        String paid = pay(6);
        // The payment line shows the order id, the pay type, the currency and the amount, and it
        // arrives asynchronously. The extra 200 ms gives a duplicate line time to appear before
        // the count.
        Logs.await("Tracking", "payment " + paid + " alipay CNY 6.0");
        Thread.sleep(200);
        assertEquals(1, Logs.count("Tracking", "payment " + paid));
        assertEquals(0, Logs.count("Tracking", "payment " + unpaid));
    }

    @Test
    public void beforeChannelPayReportsStartThenServerAmount() throws Exception {
        PluginManager.getInstance().registerPlugin(BEFOER_CHANNEL_PAY, new BeforeChannelPayPlugin());
        init();
        Payment.setPays(true);
        String paid = pay(6);
        // With BeforeChannelPayPlugin registered, paymentStart is logged at once, with type other
        // and currency RMB. The payment line with the same values follows asynchronously.
        assertEquals(1, Logs.count("Tracking", "paymentStart " + paid + " other RMB 6.0"));
        Logs.await("Tracking", "payment " + paid + " other RMB 6.0");
    }
}
