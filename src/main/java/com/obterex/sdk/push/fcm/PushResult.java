package com.obterex.sdk.push.fcm;

/**
 * A push server's answer: code 1 on success, with data; the server's code and msg on failure, or
 * -1 when the server could not be reached.
 */
public class PushResult<T> {
    public final int code;
    public final String msg;
    public final T data;

    public PushResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
