package com.obterex.sdk.push.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.obterex.sdk.push.FPPushLifecycle;

/**
 * Receives the device token from Firebase messaging.
 */
public class FCMPushService extends FirebaseMessagingService {
    /** The last device token received; null until one arrives. */
    public static String deviceToken;

    @Override
    public void onNewToken(String token) {
        deviceToken = token;
        FPPushLifecycle.getInstance().onDeviceToken(token);
    }
}
