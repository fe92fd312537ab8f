package com.obterex.sdk.account.callback;

import com.obterex.sdk.account.bean.FPResult;

/**
 * The result of an account action, or the close of the view that asked for it.
 */
public interface FPEventCallBack<T> {
    void onSuccess(int code, FPResult<T> data);

    void onFail(int code);

    void closeView();
}
