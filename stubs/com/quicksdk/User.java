// Stand-in for QuickSDK's sign-in (sign-in services are not rebuilt): each login makes a fresh user.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;
import com.quicksdk.plugin.PluginStatus;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class User {
    private static final User instance = new User();
    private UserInfo userInfo;

    public static User getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Signs in at once with no login screen or server: uid, name and token are fresh random values
     * and the notifier runs before login returns, whereas the real SDK goes through the channel's
     * own sign-in.
     */
    public void login(Activity activity) {
        String uid = UUID.randomUUID().toString().replace("-", "");
        String name = "player_" + uid.substring(0, 6);
        String token = UUID.randomUUID().toString();
        userInfo = new UserInfo(uid, name, token);
        PluginManager.getInstance().callPlugin(PluginNode.AFTER_LOGIN, activity, PluginStatus.LOGIN_SUCCESS, userInfo);
        QuickSDK.getInstance().loginNotifier.onSuccess(new JSONObject(Map.of("uid", uid, "name", name, "token", token)));
    }

    public void logout(Activity activity) {
        if (userInfo == null) {
            QuickSDK.getInstance().logoutNotifier.onFailed("not logged in");
            return;
        }
        userInfo = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess(new JSONObject());
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        PluginManager.getInstance().callPlugin(PluginNode.SET_GAME_ROLE, activity, roleInfo, isCreateRole);
    }

    /** Binds the signed-in account as params asks (for example a phone number). */
    public void bind(Activity activity, String params, Notifier notifier) {
        if (userInfo == null) {
            notifier.onFailed("not logged in");
        } else {
            notifier.onSuccess(new JSONObject(Map.of("uid", userInfo.getUID(), "bind", params)));
        }
    }
}
