/*
 * Keeps the game's build info and the passport config, which falls back to a JSON copy in shared
 * preferences. saveConfigCache writes that copy with the current time and buildInfo.lang, and
 * isNeedHttpRequest checks those values to decide whether a new request is due. The in-memory
 * config is loaded from the cache at most once and is replaced only by setConfig, so saving a new
 * cache does not change what getConfig returns.
 */
package com.obterex.sdk.account.impl;

import android.content.Context;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.utils.FunJson;
import com.fun.sdk.base.utils.FunSPref;
import com.obterex.sdk.account.FPInfo;
import com.obterex.sdk.account.bean.FPConfig;

import org.json.JSONObject;

/**
 * The game's build info (FPInfo) and the passport server's config, cached under
 * ConstantInternal.Shared.CONFIG_SP with the time and language it was asked for.
 */
public class ConfigManager {
    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms, kept as a long.
     */
    private static final long REFRESH_INTERVAL_MS = 60 * 60 * 1000L;

    /**
     * Starts as an empty FPInfo so that lang can be read before the game calls setBuildInfo.
     */
    private FPInfo buildInfo = new FPInfo();
    private FPConfig config;

    private ConfigManager() {
    }

    private static class InstanceImpl {
        private static final ConfigManager mInstance = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return InstanceImpl.mInstance;
    }

    public FPInfo getBuildInfo() {
        return buildInfo;
    }

    public void setBuildInfo(FPInfo buildInfo) {
        this.buildInfo = buildInfo;
    }

    /** The config set last, else the cached one. */
    public FPConfig getConfig() {
        // With nothing cached this stays null, and the cache is read again on the next call.
        if (config == null) {
            config = getFpConfigCache();
        }
        return config;
    }

    public void setConfig(FPConfig config) {
        this.config = config;
    }

    private static Context ctx() {
        return FunSdk.getAppContext();
    }

    /** Null when nothing is cached. */
    public FPConfig getFpConfigCache() {
        String data = FunSPref.getStr(ctx(), ConstantInternal.Shared.CONFIG_SP, "");
        return data.isEmpty() ? null : new FPConfig().parseFromResponseBodyData(FunJson.toJObject(data));
    }

    public void saveConfigCache(JSONObject data) {
        FunSPref.putStr(ctx(), ConstantInternal.Shared.CONFIG_SP, data.toString());
        FunSPref.putStr(ctx(), ConstantInternal.Shared.CONFIG_REFRESH_TIME, String.valueOf(System.currentTimeMillis()));
        // String.valueOf is used here and in isNeedHttpRequest, so both sides produce the same
        // text, including "null" when lang is unset.
        FunSPref.putStr(ctx(), ConstantInternal.Shared.CONFIG_REFRESH_LANG, String.valueOf(buildInfo.lang));
    }

    /** Without a cache, with one older than REFRESH_INTERVAL_MS, or in another language. */
    public boolean isNeedHttpRequest() {
        // The default "0" stands for never refreshed, which makes the interval test pass. Example:
        // refreshTime 1,000 and now 3,602,000 give 3,601,000 > 3,600,000, so a request is due.
        long refreshTime = Long.parseLong(FunSPref.getStr(ctx(), ConstantInternal.Shared.CONFIG_REFRESH_TIME, "0"));
        return FunSPref.getStr(ctx(), ConstantInternal.Shared.CONFIG_SP, "").isEmpty()
                || System.currentTimeMillis() - refreshTime > REFRESH_INTERVAL_MS
                || !String.valueOf(buildInfo.lang).equals(FunSPref.getStr(ctx(), ConstantInternal.Shared.CONFIG_REFRESH_LANG, ""));
    }
}
