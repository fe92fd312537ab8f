package com.obterex.sdk.push.listener;

/**
 * Hears whether notifications are enabled after asking for them.
 */
public interface NotificationPermissionListener {
    void onResult(boolean enabled);
}
