package com.obterex.sdk.fpx.core.msg_notify;

import com.obterex.sdk.fpx.core.log_agent.FPXLogAgent;

import java.util.HashMap;

/**
 * An event built with a tag; posting it hands it to FPXLogAgent.
 */
public class FPXEventHandler {
    private String tag;

    private FPXEventHandler() {
    }

    public static FPXEventHandler buildEvent() {
        return new FPXEventHandler();
    }

    public FPXEventHandler setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void post() {
        FPXLogAgent.getInstance().traceEvent(tag, "event", new HashMap<>());
    }
}
