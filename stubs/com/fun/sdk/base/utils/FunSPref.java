// Stand-in for the base SDK's preferences helper: one SharedPreferences file.
package com.fun.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All keys share one private file, fun_sdk; apply saves later, yet a read right after sees the
 * put.
 */
public final class FunSPref {
    private FunSPref() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("fun_sdk", Context.MODE_PRIVATE);
    }

    public static void putStr(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getStr(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void putBool(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBool(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
