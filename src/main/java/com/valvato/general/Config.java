/*
 * Process-wide mutable settings with built-in defaults; LuaBridge.luaGetConfig copies every field,
 * under the same key name, into the JSON object it sends to Lua.
 */
package com.valvato.general;

public class Config
{

    static public String res_url = "";
    static public String publish_url = "";
    static public String base_url = "";
    /**
     * The only boolean here that starts as true.
     */
    static public boolean is_update = true;

    static public String server_host = "";
    /**
     * Defaults to 8888 while server_host starts empty.
     */
    static public int server_port = 8888;


    static public boolean is_sdk_login = false;
    static public boolean is_sdk_logout = false;
    static public boolean is_sdk_exit = false;
    static public boolean is_sdk_init = false;
    static public int qudao_code = 0;
    static public boolean dev_mode = false;
    static public boolean dafu = false;
    static public boolean shijie = false;
    static public boolean is_cadpa = false;
    /**
     * Kept as ints, so Lua receives numbers for show_privace and init_privace rather than
     * booleans.
     */
    static public int show_privace = 0;
    static public int init_privace = 0;
    static public String lang = "";
    static public boolean is_ta = false;

    static public boolean lang_multi = false;
    static public boolean sdk_cs = false;
    static public String brand = "";
}
