/*
 * Gives a platform wrapper a fixed set of account calls for any channel: init with the config,
 * language, login, logout, game entry and exit.
 */
package com.obterex.sdk.fpx.platform.template;

import com.obterex.sdk.fpx.core.data.FPXGameData;
import com.obterex.sdk.fpx.obterex.Config;

import java.util.Map;

/**
 * A channel's account side.
 */
public interface IPlatformTemplate {
    void init(Config config);

    void setLang(Map<String, Object> params);

    void login(Map<String, Object> params);

    void enterGame(FPXGameData gameData);

    void exit();

    void logout();
}
