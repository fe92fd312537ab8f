package com.obterex.sdk.fpx.core.base;

import java.util.LinkedHashMap;
import java.util.Map;

public class Constant {
    /**
     * Optional modules whose static onCreated(Context) runs at app start.
     */
    public static final String[] invokeClass = {};

    /**
     * Wrapper name to wrapper class; each class has a static getInstance().
     */
    public static final Map<String, String> wrappers = new LinkedHashMap<>();

    static {
        wrappers.put("platform", "com.obterex.sdk.fpx.platform.PlatformWrapper");
    }
}
