package com.obterex.sdk.account.bi;

import com.obterex.sdk.bi.FunLogAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The account's BI events, tagged "account", through FunLogAgent.
 */
public class BIUtils {

    public static void clickFPXLoginFinish(String fpUid, String channel, boolean success, String errorCode) {
        send("fpx_login_finish", "fp_uid", fpUid, "channel", channel, "success", success, "error_code", errorCode);
    }

    public static void userCenterOnClick(String fpUid, String item) {
        send("user_center_click", "fp_uid", fpUid, "item", item);
    }

    public static void clickAccountManager(String fpUid, String action) {
        send("account_manage_click", "fp_uid", fpUid, "action", action);
    }

    public static void bindFPX(String fpUid, String accountId) {
        send("bind_fpx", "fp_uid", fpUid, "account_id", accountId);
    }

    public static void guestBind(String fpUid, String accountId, String channel, boolean success, String errorCode) {
        send("guest_bind", "fp_uid", fpUid, "account_id", accountId, "channel", channel, "success", success, "error_code", errorCode);
    }

    /** keyValues: key, value, key, value... */
    private static void send(String event, Object... keyValues) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            values.put((String) keyValues[i], keyValues[i + 1]);
        }
        FunLogAgent.getInstance().traceEvent(event, "account", values);
    }
}
