/*
 * Sends two risk events through one shared instance, each as a map with its event name passed to
 * trackRisk: the start of a login, and the start of a payment with its product id.
 */
package com.obterex.sdk.fpx.platform.bi;

import com.obterex.sdk.bi.FunLogAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform's risk events.
 */
public class FPXTraceRisk {
    private FPXTraceRisk() {
    }

    private static class InstanceImpl {
        private static final FPXTraceRisk mInstance = new FPXTraceRisk();
    }

    public static FPXTraceRisk getInstance() {
        return InstanceImpl.mInstance;
    }

    public void loginStart() {
        Map<String, Object> map = new HashMap<>();
        map.put("event", "login_start");
        FunLogAgent.getInstance().trackRisk("login_start", "eagle", map);
    }

    public void payStart(String productId) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", "pay_start");
        map.put("product_id", productId);
        FunLogAgent.getInstance().trackRisk("pay_start", "eagle", map);
    }
}
