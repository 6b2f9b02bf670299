package com.qk.plugin.reyun;

import com.quicksdk.utility.AppConfig;

/**
 * 热云插件参数，取自SDK配置(AppConfig)
 */
public class ParamsUtils {
    // 热云APPKEY
    public static String APPKEY = AppConfig.getInstance().getConfigValue("plugin_appkey");
    // 热云是否已初始化
    public static boolean isInited = false;
    // 是否2级以后才调用热云初始化接口
    public static boolean isInitAfterTwoLevel = Boolean.parseBoolean(AppConfig.getInstance().getConfigValue("ry_init_after_two_level"));
    // 是否2级以后才调用热云注册接口
    public static boolean isRegisterAfterTwoLevel = Boolean.parseBoolean(AppConfig.getInstance().getConfigValue("ry_register_after_two_level"));
}
