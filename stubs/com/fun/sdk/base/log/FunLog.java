// Stand-in for the base SDK's log: android.util.Log under one tag, switched by setLogEnable.
package com.fun.sdk.base.log;

import android.util.Log;

public final class FunLog {
    private static final String TAG = "FunSdk";
    private static boolean enabled = true;

    private FunLog() {
    }

    public static void setLogEnable(boolean enable) {
        enabled = enable;
    }

    /** Same line as NetProbe's own version log. */
    public static void logVersion(String module, String fpxVersion, String sdkVersion, String gcid) {
        Log.d("F+Version", "module: " + module + " * fpxVer: " + fpxVersion + " * sdkVer: " + sdkVersion + "#" + gcid);
    }

    public static void v(String msg) {
        if (enabled) Log.v(TAG, msg);
    }

    public static void d(String msg) {
        if (enabled) Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (enabled) Log.i(TAG, msg);
    }

    public static void w(String msg) {
        if (enabled) Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (enabled) Log.e(TAG, msg);
    }
}
