/*
 * Adapts a SignInKit entry to ISocialLogin. init passes the config value under idKey to the kit,
 * auth turns the kit's sign-in callback into an FPResult for the listener, and logout signs the
 * kit out. Subclasses supply only the login type, the kit entry, the id key and, if they choose,
 * the two failure codes.
 */
package com.obterex.sdk.account.social.impl;

import com.fun.sdk.base.utils.FunJson;
import com.obterex.sdk.account.bean.FPResult;
import com.obterex.sdk.account.bean.SocialInfo;
import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.account.social.AuthResultListener;
import com.obterex.sdk.account.social.ISocialLogin;

import org.json.JSONObject;

import standin.signin.SignInKit;

/**
 * A social helper on its vendor's sign-in kit, set up with the config's idKey. A cancelled sign-in
 * gives cancelCode, a kit never set up failCode (by default E_USER_CANCEL_AUTH, E_AUTH_FAILED).
 */
abstract class KitHelper implements ISocialLogin {
    private final ConstantInternal.LoginType type;
    private final SignInKit kit;
    private final String idKey;
    private final int cancelCode;
    private final int failCode;

    /**
     * Sends the default codes on to the full constructor, so subclasses that do not override them
     * report E_USER_CANCEL_AUTH or E_AUTH_FAILED.
     */
    KitHelper(ConstantInternal.LoginType type, SignInKit kit, String idKey) {
        this(type, kit, idKey, ConstantInternal.Code.E_USER_CANCEL_AUTH, ConstantInternal.Code.E_AUTH_FAILED);
    }

    KitHelper(ConstantInternal.LoginType type, SignInKit kit, String idKey, int cancelCode, int failCode) {
        this.type = type;
        this.kit = kit;
        this.idKey = idKey;
        this.cancelCode = cancelCode;
        this.failCode = failCode;
    }

    @Override
    public ConstantInternal.LoginType loginType() {
        return type;
    }

    @Override
    public void init(JSONObject config) {
        kit.setUp(FunJson.optString(config, idKey));
    }

    @Override
    public void auth(AuthResultListener listener) {
        // With no listener to receive a result, no sign-in is started at all.
        if (listener == null) {
            return;
        }
        kit.signIn(new SignInKit.Listener() {
            @Override
            public void onSignIn(String id, String name, String token) {
                SocialInfo info = new SocialInfo();
                info.setSocialId(id);
                info.setSocialName(name);
                info.setSocialToken(token);
                // Code 1 is the value SocialFactory tests for success, so this result leads on to
                // the bind or login step.
                listener.onResult(new FPResult<SocialInfo>(1, type.title + ": auth success").setData(info));
            }

            @Override
            public void onFail(boolean cancelled) {
                // Only a cancel gets cancelCode; every other kit failure gets failCode with the ":
                // not initialized" message. Example: a Google cancel gives E_SIGN_IN_CANCEL with
                // "<title>: cancelled".
                listener.onResult(new FPResult<>(cancelled ? cancelCode : failCode, type.title + (cancelled ? ": cancelled" : ": not initialized")));
            }
        });
    }

    @Override
    public void logout() {
        kit.signOut();
    }
}
