/*
 * Converts values to String without failing on null: non-null values go through String.valueOf,
 * and null yields the default.
 */
package com.obterex.sdk.fpx.core.utils;

public class StringUtil {
    /** "" for null. */
    public static String toString(Object o) {
        return toString(o, "");
    }

    public static String toString(Object o, String def) {
        return o == null ? def : String.valueOf(o);
    }
}
