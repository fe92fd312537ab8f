package com.obterex.sdk.account.api;

import com.fun.sdk.base.utils.DeviceUtils;
import com.fun.sdk.base.utils.FunJson;
import com.obterex.sdk.account.bean.FPResult;
import com.obterex.sdk.account.bean.FPUser;
import com.obterex.sdk.account.bean.FPXUserData;
import com.obterex.sdk.account.impl.ConfigManager;
import com.obterex.sdk.account.impl.ConstantInternal;

import java.util.function.Function;

import org.json.JSONObject;

/**
 * The FPX server's accounts: guest login, a guest's account bound to a passport user, new game.
 * Its success code is FunApiCode.FPX_CODE_SUCCESS.
 */
public class FPXAPI {

    /** This device's guest account: the same one at each login from the same device. */
    public static void guestLogin(FPResult.Callback<FPUser> callback) {
        JSONObject body = new JSONObject();
        FunJson.put(body, "device_id", DeviceUtils.getPlayerUUID());
        fpx("/guest_login", body, FPXAPI::guest, callback);
    }

    /** Makes the guest's FPX account the passport user's one. */
    public static void bindAccount(FPXUserData guest, FPUser user, FPResult.Callback<FPXUserData> callback) {
        JSONObject body = new JSONObject();
        FunJson.put(body, "session_key", guest.sessionKey);
        FunJson.put(body, "token", user.token);
        fpx("/bind_account", body, FPXUserData::fromJson, callback);
    }

    /** A new guest account for the session's player; with bindDevice it becomes this device's one. */
    public static void startNewGame(boolean bindDevice, String sessionKey, FPResult.Callback<FPUser> callback) {
        JSONObject body = new JSONObject();
        FunJson.put(body, "session_key", sessionKey);
        if (bindDevice) {
            FunJson.put(body, "device_id", DeviceUtils.getPlayerUUID());
        }
        fpx("/new_game", body, FPXAPI::guest, callback);
    }

    /** Creates an order of the logged-in account; the answer holds its order_id. */
    public static void createOrder(JSONObject order, FPResult.Callback<JSONObject> callback) {
        fpx("/order/create", order, data -> data, callback);
    }

    private static FPUser guest(JSONObject data) {
        FPUser user = new FPUser();
        user.loginType = ConstantInternal.LoginType.KEY_LOGIN_TYPE_GUEST;
        user.fpxUserData = FPXUserData.fromJson(data);
        return user;
    }

    private static <T> void fpx(String path, JSONObject body, Function<JSONObject, T> parse, FPResult.Callback<T> callback) {
        FPAccountAPI.request(ConfigManager.getInstance().getBuildInfo().fpxServerUrl + path, body, FunApiCode.FPX_CODE_SUCCESS, parse, callback);
    }
}
