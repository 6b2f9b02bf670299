// Stand-in for the Cocos2d-x Lua bridge (the Lua engine is not rebuilt): "calling" a Lua function handle logs the
// string it gets under the tag "Lua"; a released handle is not called again.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Cocos2dxLuaJavaBridge {
    private static final Set<Integer> released = ConcurrentHashMap.newKeySet();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        if (released.contains(luaFunctionId)) {
            Log.w("Lua", "function " + luaFunctionId + " is released, not called");
            return -1;
        }
        // Logging is all a call does here, while Cocos2d-x's native method runs the Lua function.
        Log.i("Lua", "function " + luaFunctionId + " <- " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        released.add(luaFunctionId);
        Log.d("Lua", "function " + luaFunctionId + " released");
        return 0;
    }
}
