/*
 * Central registry for the SDK's wrappers. attachBaseContext must run first: it loads the settings
 * file, creates each wrapper by reflection and gives each wrapper its settings section. Later,
 * appOnCreate and init fan out to the created wrappers in Constant order, and call routes a named
 * function to one wrapper. Wrappers report back through wrapperCallback, which reaches the keyed
 * listeners and the listener passed to init. All state lives in this singleton.
 */
package com.obterex.sdk.fpx.core.wrapper;

import android.app.Application;
import android.content.Context;

import com.fun.sdk.base.log.FunLog;
import com.fun.sdk.base.utils.FunJson;
import com.obterex.sdk.fpx.core.base.Constant;
import com.obterex.sdk.fpx.core.base.OnWrapperListener;
import com.obterex.sdk.fpx.core.utils.ClassUtils;
import com.obterex.sdk.fpx.core.utils.HttpUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Creates the wrappers named in Constant.wrappers, fans the app and init events out to them, and
 * delivers their callbacks.
 */
public class BaseWrapperManager {
    /** The settings file in the app's assets, one section per wrapper. */
    public static final String SETTINGS_FILE = "fpx_settings.json";

    /**
     * LinkedHashMap keeps Constant.wrappers order, so every fan-out reaches wrappers in
     * declaration order.
     */
    private final Map<String, BaseCoreWrapper> wrappers = new LinkedHashMap<>();
    private final Map<String, OnWrapperCallbackListener> callbackListeners = new LinkedHashMap<>();
    private OnWrapperListener initListener;
    /**
     * Starts empty, so getSettings works before, or without, a readable settings file.
     */
    private JSONObject settings = new JSONObject();

    private BaseWrapperManager() {
    }

    private static class InstanceImpl {
        private static final BaseWrapperManager mInstance = new BaseWrapperManager();
    }

    public static BaseWrapperManager getInstance() {
        return InstanceImpl.mInstance;
    }

    public List<BaseCoreWrapper> getWrappers() {
        // Returns a copy, so callers can iterate while the map changes.
        return new ArrayList<>(wrappers.values());
    }

    /** A section of the settings file read at app start; null when absent. */
    public JSONObject getSettings(String section) {
        return FunJson.optJObject(settings, section);
    }

    public void attachBaseContext(Application app, Context context) {
        // Settings are read before any wrapper is created, so each wrapper receives its section.
        // If the read fails, settings stay empty and every wrapper gets "{}".
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            settings = new JSONObject(HttpUtil.readText(in));
        } catch (Exception e) {
            FunLog.e("[BaseWrapperManager] settings not read: " + e);
        }
        for (Map.Entry<String, String> entry : Constant.wrappers.entrySet()) {
            try {
                // A class that is missing or lacks a static getInstance is logged and skipped, so
                // call() later returns null for that name.
                BaseCoreWrapper wrapper = (BaseCoreWrapper) ClassUtils.invoke(entry.getValue(), "getInstance", null, null);
                // The wrapper is registered before its own attachBaseContext runs, so it stays
                // registered even when that step throws.
                wrappers.put(entry.getKey(), wrapper);
                JSONObject section = getSettings(entry.getKey());
                wrapper.attachBaseContext(app, context, section == null ? "{}" : section.toString());
            } catch (Exception e) {
                FunLog.e("[BaseWrapperManager] wrapper " + entry.getKey() + " not created: " + e);
            }
        }
    }

    public void appOnCreate(Context context) {
        for (BaseCoreWrapper wrapper : getWrappers()) {
            wrapper.appOnCreate(context);
        }
    }

    public void init(Map<String, String> params, OnWrapperListener listener) {
        // The listener is stored before the wrappers' init runs, so a wrapper that calls back
        // during init already reaches it.
        initListener = listener;
        for (BaseCoreWrapper wrapper : getWrappers()) {
            wrapper.init(params, listener);
        }
    }

    public void registerOnWrapperCallbackListener(String key, OnWrapperCallbackListener listener) {
        // Registering with an existing key replaces the earlier listener.
        callbackListeners.put(key, listener);
    }

    /** Null when no wrapper has that name. */
    public Object call(String wrapperName, String funcName, Map<String, Object> params) {
        BaseCoreWrapper wrapper = wrappers.get(wrapperName);
        if (wrapper == null) {
            FunLog.e("call: no wrapper " + wrapperName);
            return null;
        }
        return wrapper.callFunction(funcName, params);
    }

    /**
     * Builds {"code","msg","data"}, tells the keyed listeners, then the init listener.
     */
    public void wrapperCallback(String wrapperName, String funcName, int code, String msg, JSONObject data) {
        // Example: code 1 with null msg and null data yields {"code":1,"msg":"","data":{}}.
        JSONObject result = new JSONObject();
        FunJson.put(result, "code", code);
        FunJson.put(result, "msg", msg == null ? "" : msg);
        FunJson.put(result, "data", data == null ? new JSONObject() : data);
        // Every keyed listener gets the same JSONObject instance. Iterating a copy lets a listener
        // register another listener during the callback without a ConcurrentModificationException.
        for (OnWrapperCallbackListener listener : new ArrayList<>(callbackListeners.values())) {
            listener.callback(wrapperName, funcName, result);
        }
        if (initListener != null) {
            // The init listener receives the same result as JSON text, after all keyed listeners
            // have run.
            initListener.callback(wrapperName, funcName, result.toString());
        }
    }
}
