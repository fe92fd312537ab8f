/*
 * Singleton that keeps one game Activity reference. Each setGameActivity call replaces the
 * previous one, and null is accepted.
 */
package com.obterex.sdk.fpx.core.base;

import android.app.Activity;

/**
 * Records the game activity.
 */
public class ActivityStackManager {
    private Activity gameActivity;

    private ActivityStackManager() {
    }

    private static class InstanceImpl {
        private static final ActivityStackManager mInstance = new ActivityStackManager();
    }

    public static ActivityStackManager getInstance() {
        return InstanceImpl.mInstance;
    }

    public void setGameActivity(Activity activity) {
        gameActivity = activity;
    }
}
