package com.obterex.sdk.account.social.impl;

import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.account.social.ISocialLogin;

import standin.signin.SignInKit;

/**
 * One-tap login with the device's phone number (the quick login type), set up with the rich auth id.
 */
public class RichHelper extends KitHelper {
    private static final RichHelper helper = new RichHelper();

    private RichHelper() {
        super(ConstantInternal.LoginType.KEY_LOGIN_QUICK_LOGIN, SignInKit.PHONE_NUMBER, "appId");
    }

    public static ISocialLogin getInstance() {
        return helper;
    }
}
