// Stand-in for the base SDK's device helper: a player UUID kept in preferences.
package com.fun.sdk.base.utils;

import com.fun.sdk.base.FunSdk;

import java.util.UUID;

public final class DeviceUtils {
    private static final String KEY = "fun_player_uuid";

    private DeviceUtils() {
    }

    public static String getPlayerUUID() {
        String uuid = FunSPref.getStr(FunSdk.getAppContext(), KEY, "");
        return uuid.isEmpty() ? refreshPlayerUUID() : uuid;
    }

    public static String refreshPlayerUUID() {
        String uuid = UUID.randomUUID().toString();
        FunSPref.putStr(FunSdk.getAppContext(), KEY, uuid);
        return uuid;
    }
}
