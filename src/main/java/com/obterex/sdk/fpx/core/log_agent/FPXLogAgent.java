/*
 * Singleton that forwards the core's BI events to FunLogAgent.traceEvent with the tag "core". Each
 * named helper fills a value map and passes it on, so its events are also dropped whenever no BI
 * URL is configured.
 */
package com.obterex.sdk.fpx.core.log_agent;

import com.obterex.sdk.bi.FunLogAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The core's BI events; each becomes an event of FunLogAgent.
 */
public class FPXLogAgent {
    private FPXLogAgent() {
    }

    private static class InstanceImpl {
        private static final FPXLogAgent mInstance = new FPXLogAgent();
    }

    public static FPXLogAgent getInstance() {
        return InstanceImpl.mInstance;
    }

    public void traceEvent(String eventName, String tag, Map<String, Object> values) {
        FunLogAgent.getInstance().traceEvent(eventName, tag, values);
    }

    public void startLogin() {
        traceEvent("start_login", "core", new HashMap<>());
    }

    public void gameStart() {
        traceEvent("game_start", "core", new HashMap<>());
    }

    /**
     * price is boxed as a Float and serialized as a JSON number under "price".
     */
    public void orderClick(String productId, float price) {
        Map<String, Object> values = new HashMap<>();
        values.put("product_id", productId);
        values.put("price", price);
        traceEvent("order_click", "core", values);
    }
}
