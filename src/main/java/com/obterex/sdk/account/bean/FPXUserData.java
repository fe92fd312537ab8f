package com.obterex.sdk.account.bean;

/**
 * The FPX account of a user, as the FPX server gives it.
 */
public class FPXUserData {
    public String accountId;
    public String sessionKey;
}
