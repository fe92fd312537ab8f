/*
 * Facebook login on the kit's Facebook entry. KitHelper supplies all behaviour with its default
 * cancel and failure codes, and init reads the config's "clientId" key.
 */
package com.obterex.sdk.account.social.impl;

import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.account.social.ISocialLogin;

import standin.signin.SignInKit;

/**
 * Facebook sign-in, set up with the game's client id.
 */
public class FacebookHelper extends KitHelper {
    private static final FacebookHelper helper = new FacebookHelper();

    private FacebookHelper() {
        super(ConstantInternal.LoginType.KEY_LOGIN_TYPE_FACEBOOK, SignInKit.FACEBOOK, "clientId");
    }

    public static ISocialLogin getInstance() {
        return helper;
    }
}
