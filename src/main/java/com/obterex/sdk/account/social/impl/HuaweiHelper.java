package com.obterex.sdk.account.social.impl;

import com.obterex.sdk.account.impl.ConstantInternal;

import standin.signin.SignInKit;

/**
 * Huawei sign-in, set up with the game's client id. It joins the config's login and bind lists
 * only while useHuawei is set.
 */
public class HuaweiHelper extends KitHelper {
    private static final HuaweiHelper helper = new HuaweiHelper();
    private boolean useHuawei;

    private HuaweiHelper() {
        super(ConstantInternal.LoginType.KEY_LOGIN_TYPE_HUAWEI, SignInKit.HUAWEI, "clientId");
    }

    public static HuaweiHelper getInstance() {
        return helper;
    }

    public boolean getUseHuawei() {
        return useHuawei;
    }

    public void setUseHuawei(boolean useHuawei) {
        this.useHuawei = useHuawei;
    }
}
