/*
 * Holds one game listener of each kind, set by the attach methods, and forwards login, logout and
 * deletion events to them. A later attach replaces the earlier listener, and each call method does
 * nothing while its listener is unset.
 */
package com.obterex.sdk.account.impl;

import com.obterex.sdk.account.bean.FPUser;
import com.obterex.sdk.account.callback.FPAccountDeleteCallback;
import com.obterex.sdk.account.callback.FPLoginCallback;
import com.obterex.sdk.account.delegate.FPXDelegate;

/**
 * The game's listeners attached last; logins through the login view or the saved account reach
 * the login callback here.
 */
public class CallbackManager {
    /**
     * Null until attachLoginCallback runs; callLoginSuccess, callLoginFail and callLogout all read
     * it.
     */
    private FPLoginCallback loginCallback;
    private FPAccountDeleteCallback deleteAccountCallback;
    private FPXDelegate delegate;

    private CallbackManager() {
    }

    private static class InstanceImpl {
        private static final CallbackManager mInstance = new CallbackManager();
    }

    public static CallbackManager getInstance() {
        return InstanceImpl.mInstance;
    }

    public void attachLoginCallback(FPLoginCallback callback) {
        loginCallback = callback;
    }

    public void attachDeleteAccountCallback(FPAccountDeleteCallback callback) {
        deleteAccountCallback = callback;
    }

    public void attachFPXDelegate(FPXDelegate delegate) {
        this.delegate = delegate;
    }

    /** A guest is reported with its FPX account, any other user as itself. */
    public void callLoginSuccess(FPUser user) {
        // Without an attached listener the login result is dropped; it is not kept for a later
        // attach.
        if (loginCallback == null) {
            return;
        }
        // The check is on loginType alone, so a guest's listener gets only fpxUserData and never
        // the FPUser itself.
        if (user.loginType == ConstantInternal.LoginType.KEY_LOGIN_TYPE_GUEST) {
            loginCallback.onGuestSuccess(user.fpxUserData);
        } else {
            loginCallback.onSuccess(user);
        }
    }

    public void callLoginFail(int code) {
        if (loginCallback != null) {
            loginCallback.onFail(false, code);
        }
    }

    public void callAccountDeleted(FPUser user) {
        if (deleteAccountCallback != null) {
            deleteAccountCallback.onDeleted(user);
        }
    }

    public void callLogout() {
        if (loginCallback != null) {
            loginCallback.onLogout();
        }
    }
}
