// Stand-in for the maker's base SDK (not served): the activity and app context, and lifecycle
// events handed to every callback registered by name.
package com.fun.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fun.sdk.base.lifecycle.FunLifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class FunSdk {
    private static final Map<String, FunLifecycle.LifecycleCallback> callbacks = new LinkedHashMap<>();
    private static Activity activity;
    private static Context appContext;

    private FunSdk() {
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Set from the manifest's meta-data "fun_sdk_global" (false when absent). */
    public static boolean isGlobal() {
        try {
            ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean("fun_sdk_global");
        } catch (Exception e) {
            return false;
        }
    }

    /** A callback registered again under the same name replaces the earlier one. */
    public static synchronized void registerLifecycleCallback(String name, FunLifecycle.LifecycleCallback callback) {
        callbacks.put(name, callback);
    }

    private static void each(Consumer<FunLifecycle.LifecycleCallback> event) {
        ArrayList<FunLifecycle.LifecycleCallback> list;
        synchronized (FunSdk.class) {
            list = new ArrayList<>(callbacks.values());
        }
        for (FunLifecycle.LifecycleCallback callback : list) {
            event.accept(callback);
        }
    }

    public static void onCreated(Activity a, Bundle savedInstanceState) {
        activity = a;
        appContext = a.getApplicationContext();
        each(c -> c.onCreated(a, savedInstanceState));
    }

    public static void onStarted() {
        each(FunLifecycle.LifecycleCallback::onStarted);
    }

    public static void onResumed() {
        each(FunLifecycle.LifecycleCallback::onResumed);
    }

    public static void onPaused() {
        each(FunLifecycle.LifecycleCallback::onPaused);
    }

    public static void onStopped() {
        each(FunLifecycle.LifecycleCallback::onStopped);
    }

    public static void onRestarted() {
        each(FunLifecycle.LifecycleCallback::onRestarted);
    }

    public static void onNewIntent(Intent intent) {
        activity.setIntent(intent);
        each(c -> c.onNewIntent(intent));
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        each(c -> c.onActivityResult(requestCode, resultCode, data));
    }

    public static void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        each(c -> c.onRequestPermissionResult(requestCode, permissions, grantResults));
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        each(c -> c.onConfigurationChanged(newConfig));
    }

    public static void onDestroyed() {
        each(FunLifecycle.LifecycleCallback::onDestroyed);
    }
}
