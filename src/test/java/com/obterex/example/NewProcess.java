package com.obterex.example;

import com.obterex.sdk.account.utils.FPClickUtils;
import com.obterex.sdk.fpx.core.FPXInternal;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static state from test to test, and starts its clock again: a test begins as a
 * new app process does, with FPX not yet initialised and no click seen.
 */
public final class NewProcess {
    private NewProcess() {
    }

    public static void set(Object target, String name, Object value) throws Exception {
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target instanceof Class ? null : target, value);
    }

    public static void start() throws Exception {
        set(FPXInternal.getInstance(), "isInit", false);
        set(FPClickUtils.class, "lastClickTime", 0L);
    }
}
