package com.obterex.sdk.push.listener;

/**
 * Hears the device token when it arrives.
 */
public interface PushDeviceTokenListener {
    void onDeviceToken(String deviceToken);
}
