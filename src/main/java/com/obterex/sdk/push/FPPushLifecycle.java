package com.obterex.sdk.push;

import android.content.Intent;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.lifecycle.FunLifecycle;
import com.obterex.sdk.push.listener.PushDeviceTokenListener;
import com.obterex.sdk.push.listener.PushNotificationListener;

/**
 * Holds the game's token and notification listeners and a registration waiting for the token, and
 * hears a notification that opened the game: through a new intent, or the intent of the activity
 * when it resumes.
 */
public class FPPushLifecycle extends FunLifecycle.LifecycleCallback {
    private PushDeviceTokenListener tokenListener;
    private PushDeviceTokenListener registerListener;
    private PushNotificationListener notificationListener;

    private FPPushLifecycle() {
    }

    private static class InstanceImpl {
        private static final FPPushLifecycle mInstance = new FPPushLifecycle();
    }

    public static FPPushLifecycle getInstance() {
        return InstanceImpl.mInstance;
    }

    public void setPushDeviceTokenListener(PushDeviceTokenListener l) {
        tokenListener = l;
    }

    /** The registration that waits for the next token, once; kept apart from the game's listener. */
    void setRegisterListener(PushDeviceTokenListener l) {
        registerListener = l;
    }

    public void setNotificationListener(PushNotificationListener l) {
        notificationListener = l;
    }

    public void onDeviceToken(String deviceToken) {
        if (tokenListener != null) {
            tokenListener.onDeviceToken(deviceToken);
        }
        PushDeviceTokenListener register = registerListener;
        registerListener = null;
        if (register != null) {
            register.onDeviceToken(deviceToken);
        }
    }

    void onNotificationShown(int notificationId, String data) {
        if (notificationListener != null) {
            notificationListener.onNotificationShown(notificationId, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        opened(intent);
    }

    @Override
    public void onResumed() {
        opened(FunSdk.getActivity().getIntent());
        FPPushInternal.onResumed();
    }

    /** Each opening is heard once: the notification's id is taken off the intent. */
    private void opened(Intent intent) {
        if (intent == null || !intent.hasExtra(FPPushInternal.EXTRA_ID)) {
            return;
        }
        int id = intent.getIntExtra(FPPushInternal.EXTRA_ID, 0);
        intent.removeExtra(FPPushInternal.EXTRA_ID);
        if (notificationListener != null) {
            notificationListener.onNotificationOpened(id, intent.getStringExtra(FPPushInternal.EXTRA_DATA));
        }
    }
}
