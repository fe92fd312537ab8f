package com.obterex.sdk.account.social;

import com.obterex.sdk.account.impl.ConstantInternal;

import org.json.JSONObject;

/**
 * A social sign-in helper on its vendor's SDK.
 */
public interface ISocialLogin {
    ConstantInternal.LoginType loginType();

    void init(JSONObject config);

    /** The signed-in account with code 1, or a failure code. */
    void auth(AuthResultListener listener);

    void logout();
}
