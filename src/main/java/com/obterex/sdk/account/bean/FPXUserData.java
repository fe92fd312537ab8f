package com.obterex.sdk.account.bean;

import com.fun.sdk.base.utils.FunJson;

import org.json.JSONObject;

/**
 * The FPX account of a user, as the FPX server gives it.
 */
public class FPXUserData {
    public String accountId;
    public String sessionKey;

    /** Null for a null object. */
    public static FPXUserData fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        FPXUserData data = new FPXUserData();
        data.accountId = json.optString("accountId");
        data.sessionKey = json.optString("sessionKey");
        return data;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        FunJson.put(json, "accountId", accountId);
        FunJson.put(json, "sessionKey", sessionKey);
        return json;
    }
}
