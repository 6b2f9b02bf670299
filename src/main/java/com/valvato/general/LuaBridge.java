/*
 * Lets Lua scripts reach Android and SDK features through static methods that take a string
 * argument and an integer Lua function handle. Each method moves to the UI thread to touch the
 * activity, and any reply goes back through runOnGLThread, where the handle is called with a
 * string and then released. Replies come in three ways: at once (size, config, language, exit
 * flag, user info), later through callbackMap when callLua is invoked with a registered name
 * (order, consume, login, logout, bind, privacy), or never, where the handle is released up front.
 * The ta methods take no handle and only forward data to taInstance.
 */
package com.valvato.general;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaBridge {

    /**
     * Maps a fixed event name such as login_callback to the Lua handle waiting for it. Each name
     * holds one handle, so registering again replaces the old entry; in this class the map is
     * touched only inside the synchronized luaRegister and callLua.
     */
    protected static HashMap<String,Integer> callbackMap  = new HashMap<String,Integer>();

    /**
     * The handle is not released here; it is freed only when a callLua for the same name passes
     * isRelease true.
     */
    public static synchronized void luaRegister(String methodName,int finishFunction)
    {
        System.out.println("luaRegister methodName="+methodName+" finishFunction="+finishFunction);
        callbackMap.put(methodName,finishFunction);//注册
    }

    /**
     * Invokes the handle registered under methodName with params as its one string argument. The
     * handle is read under the class lock and captured before the call is queued on the GL thread,
     * so a luaRegister for the same name made afterwards does not change which function this
     * queued call reaches. isRelease true frees the handle after the call; false leaves it
     * callable again.
     */
    public static synchronized void callLua(String methodName,final String params,final boolean isRelease)
    {
        System.out.println("callLua methodName="+methodName+" params="+params);

        // Without an activity there is no GL thread to post to, so the event is dropped and the
        // handle is neither called nor released.
        if (Global.activity!=null)
        {
            if (callbackMap.containsKey(methodName))
            {
                final int callFunction = callbackMap.get(methodName);
                Global.activity.runOnGLThread(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callFunction,params);
                                System.out.println("$$$ callRegister5");
                                // Release comes after the call so the Lua function is still valid
                                // while it runs.
                                if (isRelease)
                                {
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callFunction);
                                }
                            }
                        }
                );
            }
            else
            {
                System.out.println("callLua no method "+methodName);
            }
        }
    }

    /**
     * Starts a payment with params as the order text and returns at once. The handle is stored as
     * rmb_order_callback, and the result reaches Lua only when callLua is later invoked with that
     * name. Registering inside the UI runnable, just before pay, puts the handle in the map before
     * pay starts.
     */
    public static void luaOrder(final String params,final int finishFunction)
    {
        System.out.println("luaOrder params="+params+" func="+finishFunction);
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread
            (
                new Runnable() {
                    @Override
                    public void run()
                    {
                        luaRegister("rmb_order_callback",finishFunction);
                        Global.activity.pay(params);
                    }
                }
            );
        }
    }

    /**
     * Same flow as luaOrder, but registers rmb_order_consume_callback and calls payConsume, so
     * purchase results and consume results reach separate Lua functions.
     */
    public static void luaOrderConsume(final String params,final int finishFunction)
    {
        System.out.println("luaOrderConsume params="+params+" func="+finishFunction);
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread
            (
                    new Runnable() {
                        @Override
                        public void run()
                        {
                            luaRegister("rmb_order_consume_callback",finishFunction);
                            Global.activity.payConsume(params);
                        }
                    }
            );
        }
    }

    /**
     * Passes params to setUserInfo, then replies with the fixed text success and releases the
     * handle. The reply is sent whenever setUserInfo returns without throwing, so Lua learns only
     * that the call ran, not its outcome.
     */
    public static void luaSetUserInfo(final String params,final int finishFunction)
    {
        System.out.println("luaSetUserInfo params="+params+" func="+finishFunction);
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread
            (
                new Runnable() {
                    @Override
                    public void run() {
                        Global.activity.setUserInfo(params);
                        // Queued only after setUserInfo has returned, because both steps run in
                        // order inside this UI runnable.
                        Global.activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(finishFunction, "success");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(finishFunction);
                            }
                        });
                    }
                }
            );
        }
    }

    /**
     * Replies with a JSON object that holds the result of isShowExit under the key isShowExit, for
     * example {"isShowExit":true}; params is only logged.
     */
    public static void luaIsShowExit(final String params,final int finishFunction)
    {
        System.out.println("isShowExit params="+params+" func="+finishFunction);
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread
                (
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Built on the UI thread and captured as final by the GL runnable,
                                // which only serializes it.
                                final JSONObject objJson = new JSONObject();
                                objJson.put("isShowExit", Global.activity.isShowExit());
                                Global.activity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(finishFunction, objJson.toString());
                                        Cocos2dxLuaJavaBridge.releaseLuaFunction(finishFunction);
                                    }
                                });
                            } catch (JSONException e) {
                                // put declares the checked JSONException; if it is thrown, Lua is
                                // never called and the handle is never released.
                                e.printStackTrace();
                            }
                        }
                    }
                );
        }
    }

    /**
     * Runs exit on the UI thread; Lua receives no reply from this method, and finishFunction is
     * released at once.
     */
    public static void luaExit(final String params,final int finishFunction)
    {
        System.out.println("luaExit params="+params+" func="+finishFunction);
        // Freed before the null check, so the handle is let go even when there is no activity to
        // run exit.
        Cocos2dxLuaJavaBridge.releaseLuaFunction(finishFunction);
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread
                (
                    new Runnable() {
                        @Override
                        public void run()
                        {
                            Global.activity.exit();
                        }
                    }
                );
        }
    }

    /**
     * Registers logout_callback, then calls logout; Lua hears back only through callLua with that
     * name.
     */
    public static void luaLogout(final String params,final int finishFunction)
    {
        System.out.println("luaLogout params="+params+" func="+finishFunction);
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread
                (
                    new Runnable() {
                        @Override
                        public void run()
                        {
                            luaRegister("logout_callback",finishFunction);
                            Global.activity.logout();
                        }
                    }
                );
        }
    }

    /**
     * Same flow as luaLogout with the name showPrivace_callback and a call to showPrivace; params
     * is only logged.
     */
    public static void luaShowPrivace(final String params,final int finishFunction)
    {
        System.out.println("luaShowPrivace params="+params+" func="+finishFunction);
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread
                    (
                            new Runnable() {
                                @Override
                                public void run()
                                {
                                    luaRegister("showPrivace_callback",finishFunction);
                                    Global.activity.showPrivace();
                                }
                            }
                    );
        }
    }

    /**
     * Registers login_callback before login runs. A second luaLogin before the first reply
     * replaces the stored handle, so only the newest Lua function receives the login result.
     */
    public static void luaLogin(final String params,final int finishFunction)
    {
        System.out.println("luaLogin params="+params+" func="+finishFunction);
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread
                (
                    new Runnable() {
                        @Override
                        public void run()
                        {
                            luaRegister("login_callback",finishFunction);
                            Global.activity.login();
                        }
                    }
                );
        }
    }

    /**
     * Registers bind_callback and forwards params to bind, unlike luaLogin, which passes nothing
     * on.
     */
    public static void luaBind(final String params,final int finishFunction)
    {
        System.out.println("luaBind params="+params+" func="+finishFunction);
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread
            (
                    new Runnable() {
                        @Override
                        public void run()
                        {
                            luaRegister("bind_callback",finishFunction);
                            Global.activity.bind(params);
                        }
                    }
            );
        }
    }


    /**
     * Copies params to the system clipboard and shows a toast. Blank or whitespace-only text copies
     * nothing. finishFunction is released at once.
     */
    public static void luaSetClipBoard(final String params, int finishFunction)
    {
        System.out.println("setClipBoard params="+params+" func="+finishFunction);
        // Freed first, so the handle is released even when the text is blank and the method
        // returns early.
        Cocos2dxLuaJavaBridge.releaseLuaFunction(finishFunction);

        // trim drops only leading and trailing whitespace for this test: "   " counts as blank,
        // while " a " is copied as given, spaces included.
        if (params.trim().equals("") ) {

            return;
        }

        Global.activity.runOnUiThread(new Runnable() {//必须在UI线程运行
            @Override
            public void run() {
                // HONEYCOMB is API 11 and the test is strictly greater, so copying and the toast
                // happen only on API 12 and later; on older devices the runnable does nothing.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    //先获取剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) Global.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    //创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                    ClipData clipData = ClipData.newPlainText("label", params);

                    //把数据集设置（复制）到剪贴板
                    cmb.setPrimaryClip(clipData);
                    //显示消息给用户
                    Toast.makeText(Global.activity, "内容已复制到剪贴板", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    /**
     * Replies with the default display's size in pixels; a screen 1080 wide and 1920 tall gives an
     * object with width 1080 and height 1920. The numbers follow the current rotation, so in
     * landscape the larger value is the width.
     */
    public static void luaGetSize(final String params, final int finishFunction)
    {
        System.out.println("getSize params="+params+" func="+finishFunction);

        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getMetrics fills this object in place, so a fresh one is made for each
                    // request.
                    DisplayMetrics metric = new DisplayMetrics();
                    Global.activity.getWindowManager().getDefaultDisplay().getMetrics( metric);

                    int width = metric.widthPixels;
                    int height = metric.heightPixels;
                    try
                    {
                        final JSONObject sizeJson = new JSONObject();
                        sizeJson.put("width",width);
                        sizeJson.put("height",height);

                        Global.activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(finishFunction,sizeJson.toString());
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(finishFunction);
                            }
                        });
                    }
                    catch (JSONException e)
                    {
                        // As in luaIsShowExit, a JSONException here means no reply and no release.
                        e.printStackTrace();
                    }



                }
            });
        }
    }

    /**
     * Replies with one JSON object that combines the device model and OS release, the default
     * Locale's language and country as lang_sys and country_sys, and every Config field under its
     * own name. Values are read when the UI runnable runs, not when Lua made the call.
     */
    public static void luaGetConfig(final String params,final int finishFunction)
    {
        System.out.println("getConfig params="+params+" func="+finishFunction);
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        final JSONObject configJson = new JSONObject();

                        // Taken from the JVM default locale, which can differ from Config.lang;
                        // Lua receives both, as lang_sys and lang.
                        String language = getCurrentLanguage();
                        String country = getCurrentCountry();

                        configJson.put("device", android.os.Build.MODEL);

                        configJson.put("os", android.os.Build.VERSION.RELEASE);
                        configJson.put("qudao_code", Config.qudao_code);
                        configJson.put("is_sdk_login", Config.is_sdk_login);
                        configJson.put("is_sdk_logout", Config.is_sdk_logout);
                        configJson.put("is_sdk_exit", Config.is_sdk_exit);
                        configJson.put("is_sdk_init", Config.is_sdk_init);

                        configJson.put("res_url", Config.res_url);
                        configJson.put("publish_url", Config.publish_url);
                        configJson.put("base_url", Config.base_url);
                        configJson.put("is_update", Config.is_update);
                        configJson.put("dev_mode", Config.dev_mode);

                        configJson.put("server_host", Config.server_host);
                        configJson.put("server_port", Config.server_port);
                        configJson.put("dafu", Config.dafu);
                        configJson.put("shijie", Config.shijie);
                        configJson.put("is_cadpa", Config.is_cadpa);
                        configJson.put("show_privace", Config.show_privace);
                        configJson.put("init_privace", Config.init_privace);
                        configJson.put("lang", Config.lang);
                        configJson.put("lang_sys", language);
                        configJson.put("country_sys", country);
                        configJson.put("lang_multi", Config.lang_multi);
                        configJson.put("is_ta", Config.is_ta);
                        // ta_device_id and ta_distinct_id appear only when taInstance exists, so
                        // Lua must treat both keys as optional; is_ta is sent either way.
                        if (Global.taInstance!=null)
                        {
                            configJson.put("ta_device_id", Global.taInstance.getDeviceId());
                            configJson.put("ta_distinct_id", Global.taInstance.getDistinctId());
                        }

                        configJson.put("sdk_cs", Config.sdk_cs);
                        configJson.put("brand", Config.brand);

                        Global.activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(finishFunction,configJson.toString());
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(finishFunction);
                            }
                        });
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Lowercase ISO 639 language code of the default locale, such as en.
     */
    private static String getCurrentLanguage(){
        return Locale.getDefault().getLanguage();
    }

    /**
     * Uppercase ISO 3166 country code of the default locale, such as US.
     */
    private static String getCurrentCountry(){
        return Locale.getDefault().getCountry();
    }

    /**
     * Reads the language from the activity's resource configuration instead of Locale.getDefault,
     * so it reflects the locale the app's resources were resolved with.
     */
    private static String getCurrentLanguageCode()
    {
        return Global.activity.getResources().getConfiguration().locale.getLanguage();
    }


    /**
     * Replies with lang and country from the default locale; a US English device gives lang en and
     * country US, the same values luaGetConfig sends as lang_sys and country_sys.
     */
    public static void luaGetLang(final String params,final int finishFunction)
    {
        System.out.println("getLang params="+params+" func="+finishFunction);
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        String lang = getCurrentLanguage();
                        String country = getCurrentCountry();
                        final JSONObject obj = new JSONObject();
                        obj.put("lang", lang);
                        obj.put("country", country);

                        Global.activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(finishFunction,obj.toString());
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(finishFunction);
                            }
                        });
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Opens params with whatever app handles ACTION_VIEW for that URI. Blank text opens nothing.
     * finishFunction is released at once.
     */
    public static void luaOpenURL(final  String params,final int finishFunction)
    {
        System.out.println("setClipBoard params="+params+" func="+finishFunction);
        // Released before the blank check, as in luaSetClipBoard.
        Cocos2dxLuaJavaBridge.releaseLuaFunction(finishFunction);

        if (params.trim().equals("") ) {

            return;
        }


        Global.activity.runOnUiThread(new Runnable() {//必须在UI线程运行
            @Override
            public void run() {

                String url = params;
                if (!url.startsWith("http://") && !url.startsWith("https://") )
                {
                    url = "http://" + url;
                }
                // ACTION_VIEW with the parsed URI lets the system pick an app that can display it,
                // usually a browser for http and https.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                Global.activity.startActivity(intent);
            }
        });
    }


    /**
     * Passes id to taInstance.login on the UI thread. Like the other ta methods it takes no Lua
     * handle and sends no reply; when taInstance is null it only logs and returns.
     */
    public static void taLogin(final String id)
    {
        // Checked on the calling thread before posting; the runnable reads Global.taInstance again
        // when it runs.
        if (Global.taInstance==null)
        {
            System.out.println("no Global.taInstance");
            return;
        }
        System.out.println("taLogin id="+id);
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread
            (
                new Runnable() {
                    @Override
                    public void run() {
                        Global.taInstance.login(id);
                    }
                }
            );
        }
    }

    /**
     * Calls taInstance.logout on the UI thread; nothing is sent back to Lua.
     */
    public static void taLogout()
    {
        if (Global.taInstance==null)
        {
            System.out.println("no Global.taInstance");
            return;
        }

        System.out.println("taLogout");
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread
            (
                new Runnable() {
                    @Override
                    public void run() {
                        Global.taInstance.logout();
                    }
                }
            );
        }
    }

    /**
     * params must be JSON object text such as {"vip":1}; it is parsed on the UI thread and handed
     * to setSuperProperties. An array or malformed text throws JSONException in the constructor,
     * the trace is printed, and nothing is set.
     */
    public static void taSetSuperProperties(final String params)
    {
        if (Global.taInstance==null)
        {
            System.out.println("no Global.taInstance");
            return;
        }

        System.out.println("taSetSuperProperties params="+params);
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread
            (
                new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            JSONObject object = new JSONObject(params);
                            Global.taInstance.setSuperProperties(object);
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            );
        }
    }

    /**
     * Parses params into an object and records it as event trackName; if parsing fails the event
     * is dropped entirely rather than tracked without properties.
     */
    public static void taTrack(final String trackName,final String params)
    {
        if (Global.taInstance==null)
        {
            System.out.println("no Global.taInstance");
            return;
        }

        System.out.println("taTrack trackName="+trackName+" params="+params);
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread
            (
                new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            JSONObject object = new JSONObject(params);
                            Global.taInstance.track(trackName,object);
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            );
        }
    }


    /**
     * Parses params as a JSON object and passes it to user_setOnce; bad JSON is printed and
     * skipped.
     */
    public static void taUserSetOnce(final String params)
    {
        if (Global.taInstance==null)
        {
            System.out.println("no Global.taInstance");
            return;
        }

        System.out.println("taUserSetOnce params="+params);
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread
            (
                    new Runnable() {
                        @Override
                        public void run() {
                            try
                            {
                                JSONObject object = new JSONObject(params);
                                Global.taInstance.user_setOnce(object);
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
            );
        }
    }

    /**
     * Same parsing and failure handling as taUserSetOnce, but the object goes to user_set.
     */
    public static void taUserSet(final String params)
    {
        if (Global.taInstance==null)
        {
            System.out.println("no Global.taInstance");
            return;
        }

        System.out.println("taUserSet params="+params);
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread
            (
                    new Runnable() {
                        @Override
                        public void run() {
                            try
                            {
                                JSONObject object = new JSONObject(params);
                                Global.taInstance.user_set(object);
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
            );
        }
    }

    /**
     * Passes params to service on the UI thread; no reply is sent to Lua, and finishFunction is
     * released at once.
     */
    public static void luaService(final String params,final int finishFunction)
    {
        System.out.println("luaService params="+params+" func="+finishFunction);
        // Released before the null check, so the handle is freed even when service never runs.
        Cocos2dxLuaJavaBridge.releaseLuaFunction(finishFunction);
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread
            (
                    new Runnable() {
                        @Override
                        public void run()
                        {
                            Global.activity.service(params);
                        }
                    }
            );
        }
    }

    /**
     * Passes params to reinstall on the UI thread; no reply is sent to Lua, and finishFunction is
     * released at once.
     */
    public static void luaReinstall(final String params,final int finishFunction)
    {
        System.out.println("luaReinstall params="+params+" func="+finishFunction);
        // Released before the null check, so the handle is freed even when reinstall never runs.
        Cocos2dxLuaJavaBridge.releaseLuaFunction(finishFunction);
        if (Global.activity!=null)
        {
            Global.activity.runOnUiThread
            (
                new Runnable() {
                    @Override
                    public void run()
                    {
                        Global.activity.reinstall(params);
                    }
                }
            );
        }
    }
}
