package com.obterex.sdk.fpx.core.utils;

import java.lang.reflect.Method;

public class ClassUtils {
    /**
     * Calls a static method by name. argType null means a method with no arguments. Throws when the
     * class or method is missing or the call fails.
     */
    public static Object invoke(String className, String methodName, Object arg, Class<?> argType) throws Exception {
        Class<?> cls = Class.forName(className);
        if (argType == null) {
            Method method = cls.getMethod(methodName);
            return method.invoke(null);
        }
        Method method = cls.getMethod(methodName, argType);
        return method.invoke(null, arg);
    }
}
