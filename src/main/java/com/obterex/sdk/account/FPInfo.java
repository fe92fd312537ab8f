package com.obterex.sdk.account;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * What the game gives the account at init; socialConfig is keyed "Twitter", "Q", "WX", "Huawei".
 */
public class FPInfo {
    public FPAccountAreaEnum gameArea = FPAccountAreaEnum.GLOBAL;
    public String lang;
    public String passportUrl;
    public String fpxServerUrl;
    public Map<String, JSONObject> socialConfig = new HashMap<>();
    public String richAuthId;
    public String googleClientId;
    public boolean isDefaultPrivacyAgree;
}
