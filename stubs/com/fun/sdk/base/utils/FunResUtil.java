// Stand-in for the base SDK's resource helper: a string by its resource name.
package com.fun.sdk.base.utils;

import android.content.Context;

import com.fun.sdk.base.FunSdk;

public final class FunResUtil {
    private FunResUtil() {
    }

    /** The name itself where no string of that name exists. */
    public static String getString(String name) {
        Context context = FunSdk.getAppContext();
        if (context == null) {
            return name;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
