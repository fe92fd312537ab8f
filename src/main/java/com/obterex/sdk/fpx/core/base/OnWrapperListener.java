package com.obterex.sdk.fpx.core.base;

/**
 * Listener handed to each wrapper at init. result is the JSON text {"code","msg","data"}.
 */
public interface OnWrapperListener {
    void callback(String wrapperName, String funcName, String result);
}
