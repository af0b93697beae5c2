// Stand-in for the Cocos2d-x engine's helper: current activity, GL-thread posting, writable path, terminate.
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxHelper {
    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "GLThread");
        t.setDaemon(true);
        return t;
    });

    public static Activity getActivity() {
        return Cocos2dxActivity.sContext;
    }

    public static void runOnGLThread(Runnable r) {
        // Runs on a daemon thread here; Cocos2d-x queues it on the GL view's render thread.
        GL_THREAD.execute(r);
    }

    public static String getCocos2dxWritablePath() {
        return getActivity().getFilesDir().getAbsolutePath();
    }

    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
