/*
 * Registers one plugin instance per host SDK hook: init, login, role report, exit, and the
 * before-pay hook, which goes to OnPayPlugin. TAG is the log tag the other plugins share.
 */
package com.qk.plugin.reyun;

import android.util.Log;

import com.quicksdk.plugin.IPluginInit;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;

/**
 * 登录、初始化、支付等各个插件的注册管理
 */
public class Manager implements IPluginInit {
    public static final String TAG = "com.qk.plugin.reyun";
    @Override
    public void registerPlugins(PluginManager manager) {
        Log.d(TAG, "registerPlugins");
        // 注册初始化回调
        manager.registerPlugin(PluginNode.AFTER_INIT, new AfterInitPlugin());
        // 注册登录回调
        manager.registerPlugin(PluginNode.AFTER_LOGIN, new AfterLoginPlugin());
        // 注册角色登录服务器回调
        manager.registerPlugin(PluginNode.SET_GAME_ROLE, new SetGameRolePlugin());
        //退出插件
        manager.registerPlugin(PluginNode.AFTER_EXIT, new AfterExitPlugin());
        // 注册支付前回调
        manager.registerPlugin(PluginNode.BEFOER_CHANNEL_PAY, new OnPayPlugin());
    }
}
