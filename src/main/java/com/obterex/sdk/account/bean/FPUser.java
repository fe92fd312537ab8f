package com.obterex.sdk.account.bean;

import com.fun.sdk.base.utils.FunJson;
import com.obterex.sdk.account.impl.ConstantInternal;

import org.json.JSONObject;

/**
 * A passport user or a guest (fpUid 0), with its FPX account; saved as the passport's JSON.
 */
public class FPUser {
    public long fpUid;
    public String token;
    public ConstantInternal.LoginType loginType;
    public FPXUserData fpxUserData;
    /** Bound accounts by login type code: {"16": {"social_id": ..., "social_name": ...}}. */
    private JSONObject binds = new JSONObject();

    /** The bound account of that type, null when none is bound. */
    public JSONObject getBindInfo(ConstantInternal.LoginType type) {
        return FunJson.optJObject(binds, String.valueOf(type.code));
    }

    public static FPUser fromJson(JSONObject json) {
        FPUser user = new FPUser();
        user.fpUid = json.optLong("fp_uid");
        user.token = json.optString("token");
        user.loginType = ConstantInternal.LoginType.getByCode(json.optInt("login_type"));
        user.fpxUserData = FPXUserData.fromJson(json.optJSONObject("fpx"));
        if (json.optJSONObject("binds") != null) {
            user.binds = json.optJSONObject("binds");
        }
        return user;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        FunJson.put(json, "fp_uid", fpUid);
        FunJson.put(json, "token", token);
        FunJson.put(json, "login_type", loginType == null ? 0 : loginType.code);
        FunJson.put(json, "fpx", fpxUserData == null ? null : fpxUserData.toJson());
        FunJson.put(json, "binds", binds);
        return json;
    }
}
