/*
 * One shared monitor runs on the main looper: start() or resume() cancels any pending run, takes
 * the calling screen's class name, logs at once and reschedules itself every 10 seconds; stop()
 * cancels the next run.
 */
package kr.co.belrolor.bookple.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 디버그용 모니터: 화면이 떠 있는 동안 앱의 메모리 사용량을 주기적으로 로그에 남긴다.
 */
public class DebugMonitor implements Runnable {

    /**
     * getInstance ignores its context and the same object serves every screen, so a start from a
     * second screen replaces the first screen's name.
     */
    private static DebugMonitor instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String screenName;

    public static synchronized DebugMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new DebugMonitor();
        }
        return instance;
    }

    public void start(Context context) {
        handler.removeCallbacks(this);
        screenName = context.getClass().getSimpleName();
        run();
    }

    public void resume(Context context) {
        start(context);
    }

    public void stop(Context context) {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        Runtime runtime = Runtime.getRuntime();
        Log.d("DebugMonitor", screenName + " memory: " + (runtime.totalMemory() - runtime.freeMemory()) / 1024
                + "KB used of " + runtime.maxMemory() / 1024 + "KB");
        handler.postDelayed(this, 10000L);
    }
}
