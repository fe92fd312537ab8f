package com.obterex.sdk.account.api;

import com.fun.sdk.base.utils.FunJson;
import com.obterex.sdk.account.bean.FPConfig;
import com.obterex.sdk.account.bean.FPResult;
import com.obterex.sdk.account.bean.FPUser;
import com.obterex.sdk.account.bean.SocialInfo;
import com.obterex.sdk.account.impl.AccountManager;
import com.obterex.sdk.account.impl.ConfigManager;
import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.fpx.core.utils.HttpUtil;

import java.util.function.Function;

import org.json.JSONObject;

/**
 * The passport server: config, social login, bind and unbind, account delete, session check. Its
 * success code is ConstantInternal.Code.HTTP_CODE_SUCCESS.
 */
public class FPAccountAPI {

    /** On success the config's data is cached before it is parsed. */
    public static void getConfig(FPResult.Callback<FPConfig> callback) {
        JSONObject body = new JSONObject();
        FunJson.put(body, "lang", String.valueOf(ConfigManager.getInstance().getBuildInfo().lang));
        passport("/config", body, data -> {
            ConfigManager.getInstance().saveConfigCache(data);
            return new FPConfig().parseFromResponseBodyData(data);
        }, callback);
    }

    public static void socialLogin(ConstantInternal.LoginType type, SocialInfo info, FPResult.Callback<FPUser> callback) {
        passport("/social_login", forUser(info.toJson(), type), FPUser::fromJson, callback);
    }

    public static void socialBind(ConstantInternal.LoginType type, SocialInfo info, FPResult.Callback<FPUser> callback) {
        passport("/social_bind", forUser(info.toJson(), type), FPUser::fromJson, callback);
    }

    public static void socialUnBind(ConstantInternal.LoginType type, FPResult.Callback<FPUser> callback) {
        passport("/social_unbind", forUser(new JSONObject(), type), FPUser::fromJson, callback);
    }

    /** Binds an email or a phone number ("+csc number") to the current user; forward 2 replaces the bound one. */
    public static void bindEmailOrPhone(ConstantInternal.LoginType type, String account, int forward, FPResult.Callback<FPUser> callback) {
        JSONObject body = new JSONObject();
        FunJson.put(body, "social_id", account);
        FunJson.put(body, "social_name", account);
        FunJson.put(body, "forward", forward);
        passport("/account_bind", forUser(body, type), FPUser::fromJson, callback);
    }

    /** Deletes the current user on the passport server. */
    public static void deleteAccount(FPResult.Callback<JSONObject> callback) {
        passport("/account_delete", forUser(new JSONObject(), null), data -> data, callback);
    }

    /** The current user again, while its session is valid. */
    public static void checkSession(FPResult.Callback<FPUser> callback) {
        passport("/session", forUser(new JSONObject(), null), FPUser::fromJson, callback);
    }

    /** The body with the current user's token and the type, if any, as "login_type". */
    private static JSONObject forUser(JSONObject body, ConstantInternal.LoginType type) {
        FPUser user = AccountManager.getInstance().getFpUser();
        FunJson.put(body, "token", user == null ? "" : user.token);
        FunJson.put(body, "login_type", type == null ? null : type.code);
        return body;
    }

    private static <T> void passport(String path, JSONObject body, Function<JSONObject, T> parse, FPResult.Callback<T> callback) {
        request(ConfigManager.getInstance().getBuildInfo().passportUrl + path, body, ConstantInternal.Code.HTTP_CODE_SUCCESS, parse, callback);
    }

    /**
     * Posts body to url. The answer's data is parsed only when its code is successCode; no answer
     * gives ConstantInternal.HttpCode.E_HTTP_ERROR.
     */
    static <T> void request(String url, JSONObject body, int successCode, Function<JSONObject, T> parse, FPResult.Callback<T> callback) {
        HttpUtil.post(url, body, response -> {
            if (response == null) {
                callback.onResult(new FPResult<>(ConstantInternal.HttpCode.E_HTTP_ERROR, "no answer from " + url));
                return;
            }
            FPResult<T> result = new FPResult<>(response.optInt("code"), response.optString("msg"));
            if (result.code == successCode) {
                result.setData(parse.apply(response.optJSONObject("data")));
            }
            callback.onResult(result);
        });
    }
}
