package com.obterex.sdk.push.listener;

/**
 * Hears a local notification shown, and one that opened the app; data is the notification's
 * userInfo.
 */
public interface PushNotificationListener {
    void onNotificationShown(int notificationId, String data);

    void onNotificationOpened(int notificationId, String data);
}
