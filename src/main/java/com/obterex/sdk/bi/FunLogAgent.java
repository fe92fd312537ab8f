/*
 * Sends BI and risk events to the BI server as JSON posts and does not wait for an answer.
 * traceEvent and trackRisk differ only in the "kind" they set; both go through send. send reads
 * the server URL from the "bi" settings section on every call, builds the body and posts it to
 * that URL plus "/event". Posts go out on HttpUtil's background pool with no listener.
 */
package com.obterex.sdk.bi;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.log.FunLog;
import com.fun.sdk.base.utils.DeviceUtils;
import com.fun.sdk.base.utils.FunJson;
import com.obterex.sdk.fpx.core.utils.HttpUtil;
import com.obterex.sdk.fpx.core.wrapper.BaseWrapperManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends BI and risk events as JSON to the BI endpoint named in the settings file ("bi" section).
 */
public class FunLogAgent {
    private FunLogAgent() {
    }

    /**
     * A holder class makes the JVM create the single instance on the first getInstance call, and
     * class initialization keeps that creation thread-safe.
     */
    private static class InstanceImpl {
        private static final FunLogAgent mInstance = new FunLogAgent();
    }

    public static FunLogAgent getInstance() {
        return InstanceImpl.mInstance;
    }

    public void traceEvent(String eventName, String tag, Map<String, Object> values) {
        send("event", eventName, tag, values);
    }

    public void trackRisk(String eventName, String tag, Map<String, Object> values) {
        send("risk", eventName, tag, values);
    }

    private void send(String kind, String eventName, String tag, Map<String, Object> values) {
        String url = FunJson.optString(BaseWrapperManager.getInstance().getSettings("bi"), "serverUrl");
        // When no URL is configured, the event is logged and dropped rather than posted to a bad
        // address.
        if (url.isEmpty()) {
            FunLog.w("[FunLogAgent] no BI url, dropped " + eventName);
            return;
        }
        JSONObject body = new JSONObject();
        FunJson.put(body, "kind", kind);
        FunJson.put(body, "event", eventName);
        FunJson.put(body, "tag", tag);
        // A null map becomes an empty object, so "values" is always present in the body.
        FunJson.put(body, "values", values == null ? new JSONObject() : new JSONObject(values));
        FunJson.put(body, "ts", System.currentTimeMillis());
        // player_uuid is added only once the base SDK has an app context.
        if (FunSdk.getAppContext() != null) {
            FunJson.put(body, "player_uuid", DeviceUtils.getPlayerUUID());
        }
        // A null listener makes the post fire-and-forget, so a failed send is only logged by
        // HttpUtil.
        HttpUtil.post(url + "/event", body, null);
    }
}
