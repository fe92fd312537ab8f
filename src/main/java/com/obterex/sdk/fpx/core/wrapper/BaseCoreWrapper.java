package com.obterex.sdk.fpx.core.wrapper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.obterex.sdk.fpx.core.base.OnWrapperListener;
import com.obterex.sdk.fpx.core.wrapper.permission.PermissionInfo;

import java.util.List;
import java.util.Map;

/**
 * One module of the SDK, created by BaseWrapperManager by name.
 */
public abstract class BaseCoreWrapper {
    public abstract WrapperLifecycleTemplate getWrapperLifecycleTemplate();

    public abstract String getWrapperVersion();

    public abstract String getWrapperName();

    public abstract Object callFunction(String fname, Map<String, Object> params);

    public abstract List<PermissionInfo> providerPermission();

    /**
     * config is this wrapper's section of the settings file, as JSON text. The base keeps no
     * state of its own: these three are hooks that a wrapper overrides and calls first.
     */
    public void attachBaseContext(Application application, Context context, String config) {
    }

    public void appOnCreate(Context context) {
    }

    public void init(Map<String, String> map, OnWrapperListener onWrapperListener) {
    }

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onDestroy();
}
