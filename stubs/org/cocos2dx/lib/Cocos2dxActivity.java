// Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt): no renderer, only a "GL thread" that
// runs what runOnGLThread queues.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

public class Cocos2dxActivity extends Activity {
    private HandlerThread glThread;
    private Handler glHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glThread = new HandlerThread("GLThread");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
    }

    public void runOnGLThread(Runnable runnable) {
        // A plain HandlerThread runs the task here, unlike Cocos2d-x, which queues it on its
        // GLSurfaceView.
        glHandler.post(runnable);
    }

    @Override
    protected void onDestroy() {
        glThread.quitSafely();
        super.onDestroy();
    }
}
