/*
 * Singleton platform wrapper that forwards the host's application, init and activity lifecycle
 * calls to the PlatformWrapperInternal singleton, which does the work. attachBaseContext,
 * appOnCreate and init run the BaseCoreWrapper version first and then the internal one. Every
 * other forwarded callback goes only to the internal object and does not call super. A static
 * block logs the platform module's FPX version, SDK version and GCID once, when the class is first
 * initialised.
 */
package com.obterex.sdk.fpx.platform;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.fun.sdk.base.log.FunLog;
import com.obterex.sdk.fpx.core.base.OnWrapperListener;
import com.obterex.sdk.fpx.core.wrapper.BaseCoreWrapper;
import com.obterex.sdk.fpx.core.wrapper.WrapperLifecycleTemplate;
import com.obterex.sdk.fpx.core.wrapper.permission.PermissionInfo;
import com.obterex.sdk.fpx.framework.platform.BuildConfig;

import java.util.List;
import java.util.Map;

public class PlatformWrapper extends BaseCoreWrapper {
    static {
        // Runs once per class load, on the first static access such as getInstance, before the
        // instance is built.
        FunLog.logVersion("fpx.wrapper.platform", BuildConfig.FPX_VERSION, BuildConfig.SDK_VERSION, BuildConfig.GCID);
    }

    private PlatformWrapper() {
    }

    /**
     * Holder idiom: the JVM builds mInstance lazily and exactly once, on the first getInstance
     * call, with no explicit locking.
     */
    private static class InstanceImpl {
        private static final PlatformWrapper mInstance = new PlatformWrapper();
    }

    public static PlatformWrapper getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public WrapperLifecycleTemplate getWrapperLifecycleTemplate() {
        // No lifecycle template is supplied; callers get null.
        return null;
    }

    @Override
    public String getWrapperVersion() {
        return "0.0.1-beta";
    }

    @Override
    public void attachBaseContext(Application application, Context context, String config) {
        // The base class sees the context and config before the internal wrapper does.
        super.attachBaseContext(application, context, config);
        PlatformWrapperInternal.getInstance().attachBaseContext(context, config);
    }

    @Override
    public void appOnCreate(Context context) {
        super.appOnCreate(context);
        PlatformWrapperInternal.getInstance().appOnCreate(context);
    }

    @Override
    public void init(Map<String, String> map, OnWrapperListener onWrapperListener) {
        // The map and listener reach only the base class; the internal init takes no arguments.
        super.init(map, onWrapperListener);
        PlatformWrapperInternal.getInstance().init();
    }

    @Override
    public String getWrapperName() {
        // Fully qualified name, "com.obterex.sdk.fpx.platform.PlatformWrapper"; renaming or moving
        // the class changes this value.
        return this.getClass().getName();
    }

    @Override
    public Object callFunction(String fname, Map<String, Object> params) {
        // Dispatch by function name happens entirely in the internal wrapper, and its return value
        // is passed back as is.
        return PlatformWrapperInternal.getInstance().callFunction(fname, params);
    }

    /**
     * Like the lifecycle callbacks below it, this skips BaseCoreWrapper and goes straight to the
     * internal wrapper.
     */
    @Override
    public void onStart() {
        PlatformWrapperInternal.getInstance().onStart();
    }

    @Override
    public void onResume() {
        PlatformWrapperInternal.getInstance().onResume();
    }

    @Override
    public void onPause() {
        PlatformWrapperInternal.getInstance().onPause();
    }

    @Override
    public void onStop() {
        PlatformWrapperInternal.getInstance().onStop();
    }

    @Override
    public void onRestart() {
        PlatformWrapperInternal.getInstance().onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        PlatformWrapperInternal.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PlatformWrapperInternal.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PlatformWrapperInternal.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PlatformWrapperInternal.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        PlatformWrapperInternal.getInstance().onDestroy();
    }

    @Override
    public List<PermissionInfo> providerPermission() {
        return PlatformWrapperInternal.getInstance().providerPermission();
    }
}
