/*
 * Passes each lifecycle event of the base SDK to every wrapper that BaseWrapperManager holds.
 * Wrappers receive events in registration order. Each event maps to the wrapper method of the same
 * meaning.
 */
package com.obterex.sdk.fpx.core.base;

import android.content.Intent;
import android.content.res.Configuration;

import com.fun.sdk.base.lifecycle.FunLifecycle;
import com.obterex.sdk.fpx.core.wrapper.BaseCoreWrapper;
import com.obterex.sdk.fpx.core.wrapper.BaseWrapperManager;

import java.util.function.Consumer;

/**
 * Hands each lifecycle event of the base SDK to every wrapper.
 */
public class LifecycleCallback extends FunLifecycle.LifecycleCallback {

    /**
     * Iterates over the copied list from getWrappers. With no wrappers, an event does nothing. An
     * exception thrown by one wrapper propagates, and the wrappers after it miss that event.
     */
    private void each(Consumer<BaseCoreWrapper> event) {
        for (BaseCoreWrapper wrapper : BaseWrapperManager.getInstance().getWrappers()) {
            event.accept(wrapper);
        }
    }

    @Override
    public void onStarted() {
        each(BaseCoreWrapper::onStart);
    }

    @Override
    public void onResumed() {
        each(BaseCoreWrapper::onResume);
    }

    @Override
    public void onPaused() {
        each(BaseCoreWrapper::onPause);
    }

    @Override
    public void onStopped() {
        each(BaseCoreWrapper::onStop);
    }

    @Override
    public void onRestarted() {
        each(BaseCoreWrapper::onRestart);
    }

    @Override
    public void onNewIntent(Intent intent) {
        each(w -> w.onNewIntent(intent));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        each(w -> w.onActivityResult(requestCode, resultCode, data));
    }

    /**
     * The base callback's name is singular, but it is routed to the wrappers' plural
     * onRequestPermissionsResult.
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        each(w -> w.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        each(w -> w.onConfigurationChanged(newConfig));
    }

    @Override
    public void onDestroyed() {
        each(BaseCoreWrapper::onDestroy);
    }
}
