package com.obterex.sdk.account.callback;

import com.obterex.sdk.account.bean.FPUser;
import com.obterex.sdk.account.bean.FPXUserData;

/**
 * The game's login listener: a passport user, a guest's FPX account, a failure, or a logout.
 */
public interface FPLoginCallback {
    void onSuccess(FPUser user);

    void onGuestSuccess(FPXUserData user);

    void onFail(Boolean isGuest, int code);

    void onLogout();
}
