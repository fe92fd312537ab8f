// Stand-in for the base SDK's thread helper: work posted to the main looper.
package com.fun.sdk.base.utils.thread;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtil {
    private ThreadUtil() {
    }

    private static Handler handler() {
        return new Handler(Looper.getMainLooper());
    }

    /** Runs at once on the main thread, else posts there. */
    public static void runOnUI(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler().post(runnable);
        }
    }

    public static void runOnUI(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }
}
