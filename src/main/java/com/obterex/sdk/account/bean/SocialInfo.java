package com.obterex.sdk.account.bean;

import com.fun.sdk.base.utils.FunJson;

import org.json.JSONObject;

/**
 * The account that a social helper signed in with, as the passport server takes it.
 */
public class SocialInfo {
    private String socialId;
    private String socialName;
    private String socialToken;
    private JSONObject socialData;

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public void setSocialName(String socialName) {
        this.socialName = socialName;
    }

    public void setSocialToken(String socialToken) {
        this.socialToken = socialToken;
    }

    public void setSocialData(JSONObject socialData) {
        this.socialData = socialData;
    }

    /** The request fields of a social login or bind. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        FunJson.put(json, "social_id", socialId);
        FunJson.put(json, "social_name", socialName);
        FunJson.put(json, "social_token", socialToken);
        FunJson.put(json, "social_data", socialData);
        return json;
    }
}
