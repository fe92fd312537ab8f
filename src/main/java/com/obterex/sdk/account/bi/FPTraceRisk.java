/*
 * Reports the outcome of account login, bind, unbind and authorization steps as risk-tracking
 * events. Each public method fixes an event name and passes its arguments to loginBase, which
 * builds a field map and hands it to FunLogAgent.trackRisk with the "eagle" tag. One shared
 * instance is reached through getInstance.
 */
package com.obterex.sdk.account.bi;

import android.text.TextUtils;

import com.obterex.sdk.bi.FunLogAgent;

import java.util.HashMap;
import java.util.Map;

public class FPTraceRisk {

    /**
     * Class initialization runs once, on the first getInstance call, so the instance is created
     * lazily and only once.
     */
    private static class InstanceImpl {
        private static final FPTraceRisk mInstance = new FPTraceRisk();
    }

    public final String email = "Email";
    public final String mobile = "Mobile";

    private FPTraceRisk() {
    }

    public static FPTraceRisk getInstance() {
        return InstanceImpl.mInstance;
    }

    public void loginPassportGuest(String status, int errorCode, String errorMessage) {
        // Guest login has no channel, and the empty string makes loginBase leave out the channel
        // key.
        loginBase("login_passport_guest", "", status, errorCode, errorMessage);
    }

    public void bind(String status, String channel, int errorCode, String errorMessage) {
        loginBase("bind", channel, status, errorCode, errorMessage);
    }

    public void bindCallback(String status, String channel, int errorCode, String errorMessage) {
        loginBase("bind_callback", channel, status, errorCode, errorMessage);
    }

    public void unbind(String status, String channel, int errorCode, String errorMessage) {
        loginBase("unbind", channel, status, errorCode, errorMessage);
    }

    public void unbindCallback(String status, String channel, int errorCode, String errorMessage) {
        loginBase("unbind_callback", channel, status, errorCode, errorMessage);
    }

    public void thirdLoginAuth(String status, String channel, int errorCode, String errorMessage) {
        loginBase("third_login_auth", channel, status, errorCode, errorMessage);
    }

    public void socialAuth(String status, String channel, int errorCode, String errorMessage) {
        loginBase("social_auth", channel, status, errorCode, errorMessage);
    }

    private void loginBase(String eventName, String channel, String status, int errorCode, String errorMessage) {
        try {
            Map<String, Object> map = new HashMap<>();
            // Error details are only reported for non-successful outcomes
            if (!"success".equals(status)) {
                // A null or empty status also lands here, so error fields are sent while the
                // status key itself is left out below.
                map.put("error_code", errorCode);
                map.put("error_message", errorMessage);
            }
            map.put("event", eventName);
            if (!TextUtils.isEmpty(channel)) {
                map.put("channel", channel);
            }
            if (!TextUtils.isEmpty(status)) {
                map.put("status", status);
            }
            // For example, bind("fail", "Email", 1001, "x") sends error_code=1001,
            // error_message="x", event="bind", channel="Email" and status="fail".
            FunLogAgent.getInstance().trackRisk(eventName, "eagle", map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
