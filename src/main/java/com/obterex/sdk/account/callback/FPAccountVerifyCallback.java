package com.obterex.sdk.account.callback;

import com.obterex.sdk.account.bean.FPUser;

/**
 * The user that a login or bind gives, or the code of its failure.
 */
public interface FPAccountVerifyCallback {
    void onSuccess(FPUser user);

    void onFail(int code);
}
