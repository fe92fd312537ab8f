package com.obterex.sdk.account.bean;

/**
 * A code, a message and, on success, the data of a server answer or a sign-in.
 */
public class FPResult<T> {
    public final int code;
    public final String msg;
    public T data;

    public interface Callback<T> {
        void onResult(FPResult<T> result);
    }

    public FPResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public FPResult<T> setData(T data) {
        this.data = data;
        return this;
    }
}
