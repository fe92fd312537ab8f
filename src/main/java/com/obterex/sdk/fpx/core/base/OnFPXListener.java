package com.obterex.sdk.fpx.core.base;

/**
 * The game's listener. result is the JSON text {"code","msg","data"}.
 */
public interface OnFPXListener {
    void callback(String wrapperName, String funcName, String result);
}
