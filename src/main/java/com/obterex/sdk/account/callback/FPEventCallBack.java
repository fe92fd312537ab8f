package com.obterex.sdk.account.callback;

import com.obterex.sdk.account.bean.FPResult;

/**
 * The result of an account action; closeView is heard when the view that asked for it closes.
 */
public interface FPEventCallBack<T> {
    void onSuccess(int code, FPResult<T> data);

    void onFail(int code);

    void closeView();
}
