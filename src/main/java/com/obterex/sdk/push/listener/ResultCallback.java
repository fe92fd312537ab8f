package com.obterex.sdk.push.listener;

/**
 * Hears the result of a push server call, on the UI thread.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
