/*
 * WeChat login on the kit's WeChat entry, set up from the config's "appId" key. It uses
 * KitHelper's default cancel and failure codes, and one instance is created when the class loads.
 */
package com.obterex.sdk.account.social.impl;

import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.account.social.ISocialLogin;

import standin.signin.SignInKit;

/**
 * WeChat sign-in, set up with the "WX" app id.
 */
public class WXHelper extends KitHelper {
    private static final WXHelper helper = new WXHelper();

    private WXHelper() {
        super(ConstantInternal.LoginType.KEY_LOGIN_TYPE_WECHAT, SignInKit.WECHAT, "appId");
    }

    public static ISocialLogin getInstance() {
        return helper;
    }
}
