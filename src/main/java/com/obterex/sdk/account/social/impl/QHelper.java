/*
 * QQ login on the kit's QQ entry, set up from the config's "appId" key. It uses KitHelper's
 * default cancel and failure codes, and one instance is created at class load.
 */
package com.obterex.sdk.account.social.impl;

import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.account.social.ISocialLogin;

import standin.signin.SignInKit;

/**
 * QQ sign-in, set up with the "Q" app id.
 */
public class QHelper extends KitHelper {
    private static final QHelper helper = new QHelper();

    private QHelper() {
        super(ConstantInternal.LoginType.KEY_LOGIN_TYPE_QQ, SignInKit.QQ, "appId");
    }

    public static ISocialLogin getInstance() {
        return helper;
    }
}
