package com.obterex.sdk.fpx.core.wrapper;

import org.json.JSONObject;

/**
 * Hears every wrapper callback; result is {"code","msg","data"}.
 */
public interface OnWrapperCallbackListener {
    void callback(String wrapperName, String funcName, JSONObject result);
}
