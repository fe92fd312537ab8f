/*
 * Sends the device token and topic changes to the push server. The three public calls all go
 * through post. post builds a JSON body of the token and topics, appends the path to the
 * "serverUrl" of the "push" settings, and wraps the response in a PushResult for the callback.
 * Subscribe and unsubscribe read the token that FCMPushService last stored, so they need
 * onNewToken to have run first.
 */
package com.obterex.sdk.push.utils;

import com.fun.sdk.base.utils.FunJson;
import com.obterex.sdk.fpx.core.utils.HttpUtil;
import com.obterex.sdk.fpx.core.wrapper.BaseWrapperManager;
import com.obterex.sdk.push.fcm.FCMPushService;
import com.obterex.sdk.push.fcm.PushResult;
import com.obterex.sdk.push.listener.ResultCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The push server's calls, at the URL of the settings file's "push" section. Topics belong to this
 * device's token.
 */
public class PushServerAPI {

    public static void registerDeviceToken(String deviceToken, ResultCallback<PushResult<String>> l) {
        post("/register", deviceToken, null, deviceToken, l);
    }

    public static void subscribeTopics(List<String> topics, ResultCallback<PushResult<Void>> l) {
        post("/subscribe", FCMPushService.deviceToken, topics, null, l);
    }

    public static void unsubscribeTopics(List<String> topics, ResultCallback<PushResult<Void>> l) {
        post("/unsubscribe", FCMPushService.deviceToken, topics, null, l);
    }

    /**
     * data is handed back only on code 1: register's callback gets the token it sent on success
     * and null otherwise, while subscribe and unsubscribe pass null either way.
     */
    private static <T> void post(String path, String deviceToken, List<String> topics, T data, ResultCallback<PushResult<T>> l) {
        JSONObject body = new JSONObject();
        FunJson.put(body, "token", deviceToken);
        FunJson.put(body, "topics", new JSONArray(topics));
        String url = FunJson.optString(BaseWrapperManager.getInstance().getSettings("push"), "serverUrl");
        HttpUtil.post(url + path, body, response -> {
            // A null response becomes code -1 with a fixed message.
            int code = response == null ? -1 : FunJson.optInt(response, "code");
            String msg = response == null ? "push server not reached" : FunJson.optString(response, "msg");
            l.onResult(new PushResult<>(code, msg, code == 1 ? data : null));
        });
    }
}
