/*
 * Google login differs from the other kit helpers only in its codes: a cancelled sign-in reports
 * E_SIGN_IN_CANCEL and a kit that was never set up reports E_SIGN_IN_INIT_FAILED, in place of
 * KitHelper's defaults. The one instance is created when the class loads.
 */
package com.obterex.sdk.account.social.impl;

import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.account.social.ISocialLogin;

import standin.signin.SignInKit;

/**
 * Google sign-in, set up with the game's client id.
 */
public class GoogleHelper extends KitHelper {
    private static final GoogleHelper helper = new GoogleHelper();

    private GoogleHelper() {
        super(ConstantInternal.LoginType.KEY_LOGIN_TYPE_GOOGLE, SignInKit.GOOGLE, "clientId", ConstantInternal.Code.E_SIGN_IN_CANCEL, ConstantInternal.Code.E_SIGN_IN_INIT_FAILED);
    }

    public static ISocialLogin getInstance() {
        return helper;
    }
}
