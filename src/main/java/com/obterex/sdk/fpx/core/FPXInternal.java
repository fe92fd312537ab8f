/*
 * Process-wide singleton behind the FPX facade, holding whether init has run, the host listener,
 * the last platform init code and the application context. init registers two wrapper-callback
 * listeners: one records the platform init code, and one reports the current activity's intent URL
 * after a platform login. It then initialises BaseWrapperManager with the optional "servers" value
 * and a listener that forwards every wrapper result to the host, and registers a lifecycle
 * callback with FunSdk. call copies the caller's parameters into a new map for BaseWrapperManager,
 * and the lifecycle methods forward to FunSdk only after init.
 */
package com.obterex.sdk.fpx.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.log.FunLog;
import com.fun.sdk.base.utils.FunJson;
import com.fun.sdk.base.utils.FunViewManager;
import com.fun.sdk.base.utils.thread.ThreadUtil;
import com.obterex.sdk.fpx.core.base.ActivityStackManager;
import com.obterex.sdk.fpx.core.base.Constant;
import com.obterex.sdk.fpx.core.base.LifecycleCallback;
import com.obterex.sdk.fpx.core.base.OnBridgeHookListener;
import com.obterex.sdk.fpx.core.base.OnFPXListener;
import com.obterex.sdk.fpx.core.base.OnWrapperListener;
import com.obterex.sdk.fpx.core.utils.ClassUtils;
import com.obterex.sdk.fpx.core.wrapper.BaseWrapperManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FPXInternal {

    /**
     * Set only by the first init; wrapperListener reads it into a local before the null check.
     */
    private OnFPXListener fpxListener;
    /**
     * Set to true at the start of init, before the wrappers are initialised, so it records that
     * init was entered, not that it succeeded.
     */
    private boolean isInit = false;
    /**
     * Holds the "code" value from the latest platform init callback, and stays 0 until that
     * callback arrives.
     */
    private int initCode;
    @Deprecated
    private OnBridgeHookListener bhListener;
    private Context mContext;

    private FPXInternal() {
    }

    /**
     * Holder-class idiom: the JVM creates mInstance on the first getInstance call, and class
     * initialisation runs only once even with concurrent callers.
     */
    private static class InstanceImpl {
        private static final FPXInternal mInstance = new FPXInternal();
    }

    public static FPXInternal getInstance() {
        return InstanceImpl.mInstance;
    }

    private boolean isInit() {
        return isInit;
    }

    void init(Map<String, Object> params, OnFPXListener listener) {
        if (isInit()) {
            // The listener argument is never stored on a repeat call, because fpxListener is
            // assigned only below, so the first caller's listener stays in place.
            if (initCode == 1 && listener != null) {
                BaseWrapperManager.getInstance().wrapperCallback("platform", "init", initCode, "", null);
            }
            return;
        }
        isInit = true;
        fpxListener = listener;

        // Registered before BaseWrapperManager.init, so the platform init result is recorded even
        // if it arrives during that call.
        BaseWrapperManager.getInstance().registerOnWrapperCallbackListener("FPXInternal_init",(wrapperName, funcName, data) -> {
            if ("platform".equals(wrapperName) && "init".equals(funcName)) {
                initCode = FunJson.optInt(data, "code");
            }
        });
        // 设置初始化的servers
        Map<String, String> wrapperParams = new HashMap<>();
        if (params != null && params.containsKey("servers")) {
            // Only the servers entry is passed on, through String.valueOf, so a null value becomes
            // the text "null"; every other init parameter is dropped here.
            wrapperParams.put("servers", String.valueOf(params.get("servers")));
        }
        BaseWrapperManager.getInstance().init(wrapperParams, wrapperListener);
        // SDK 依赖生命周期回调
        FunSdk.registerLifecycleCallback("FPXInternal", new LifecycleCallback());

        BaseWrapperManager.getInstance().registerOnWrapperCallbackListener("FPXInternal_login",(wrapperName, funcName, data) -> {
            if ("platform".equals(wrapperName) && "login".equals(funcName)) {
                // After each platform login the current activity's intent is read again, so a URL
                // that started that activity is reported as openURL.
                handleIntent(FunSdk.getActivity().getIntent());
            }
        });
    }

    @Deprecated
    public void setBridgeHookListener(OnBridgeHookListener onBridgeHookListener){
        bhListener = onBridgeHookListener;
    }

    @Deprecated
    public OnBridgeHookListener getBridgeHookListener() {
        return bhListener;
    }

    /**
     * This field is set when the singleton is constructed, so it exists before init passes it on;
     * results that arrive while fpxListener is null are logged and dropped.
     */
    private final OnWrapperListener wrapperListener = (wrapperName, funcName, result) -> {
        FunLog.i("callback SDKListener: " + wrapperName + ", " + funcName);
        FunLog.v("result: " + result);

        OnFPXListener listener = fpxListener;
        if (listener != null) {
            listener.callback(wrapperName, funcName, result);
        }
    };

    public void attachBaseContext(Application app, Context context) {
        // Skipped once init has started, so the wrapper managers see attachBaseContext only if it
        // comes first.
        if (isInit()) {
            return;
        }
        BaseWrapperManager.getInstance().attachBaseContext(app, context);
    }

    void appOnCreate(Context context) {

        // Stored before the wrapper and reflective calls run, so getContext already returns it
        // during them.
        mContext = context;
        BaseWrapperManager.getInstance().appOnCreate(context);
        //  添加放射调用点
        // A class whose invoke throws is skipped; the rest of the list still runs.
        for (String clazz : Constant.invokeClass) {
            try {
                ClassUtils.invoke(clazz, "onCreated", context, Context.class);
            }
            catch (Exception e) {
                FunLog.d("appOnCreate OnCreate failed");
                e.printStackTrace();
            }
        }
    }

    Object call(String wrapperName, String funcName, Map<String, ? extends Object> params) {
        // Calls before init, or with a null or empty name, return null after an error log, and
        // FPX's typed helpers turn that into 0, false or "".
        if (!isInit()) {
            FunLog.e("FPX must init begin, please check!");
            return null;
        }
        if (TextUtils.isEmpty(wrapperName)) {
            FunLog.e("call wrapperName is empty, please check!");
            return null;
        }
        if (TextUtils.isEmpty(funcName)) {
            FunLog.e("call funcName is empty, please check!");
            return null;
        }
        // The copy turns the caller's wildcard-typed map into a Map<String, Object>; a null or
        // empty map becomes an empty map, not null.
        Map<String, Object> wrapperParams = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, ? extends Object> entry : params.entrySet()) {
                wrapperParams.put(entry.getKey(), entry.getValue());
            }
        }
        return BaseWrapperManager.getInstance().call(wrapperName, funcName, wrapperParams);
    }

    private void handleIntent(Intent intent) {
        try {
            // A null intent, or an intent with no data URI, makes these lines throw; the catch
            // logs a warning and no openURL callback is sent.
            Uri uri = intent.getData();
            JSONObject data = new JSONObject();
            data.put("openURL", uri.toString());
            // The callback is posted to the UI thread with a 1000 ms delay and code 1, through the
            // same wrapperCallback path as other platform results.
            ThreadUtil.runOnUI(() -> BaseWrapperManager.getInstance().wrapperCallback("platform", "openURL", 1, "", data), 1000L);
        }
        catch (Exception e) {
            FunLog.w("FPXInternal handleIntent:" + e);
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState){
        try {
            // A failure to set hardware acceleration is printed and does not stop the rest of
            // onCreate.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }catch (Throwable t){
            t.printStackTrace();
        }
        // There is no init check here, so FunSdk and ActivityStackManager get the activity even
        // when onCreated comes before FPX.init.
        FunSdk.onCreated(activity, savedInstanceState);
        ActivityStackManager.getInstance().setGameActivity(activity);
    }

    // OnStart
    public void onStart() {
        if (!isInit()) {
            return;
        }

        FunSdk.onStarted();

    }

    // OnResume
    public void onResume() {
        if (!isInit()) {
            return;
        }

        FunSdk.onResumed();
    }

    // OnPause
    public void onPause() {
        if (!isInit()) {
            return;
        }

        FunSdk.onPaused();
    }

    // OnStop
    public void onStop() {
        if (!isInit()) {
            return;
        }

        FunSdk.onStopped();
    }

    // OnRestart
    public void onRestart() {
        if (!isInit()) {
            return;
        }

        FunSdk.onRestarted();
    }

    // OnNewIntent
    public void onNewIntent(Intent intent) {
        if (!isInit()) {
            return;
        }
        // The URL is reported before FunSdk receives the intent, though the callback itself only
        // fires a second later.
        handleIntent(intent);
        FunSdk.onNewIntent(intent);
    }

    // OnActivityResult
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isInit()) {
            return;
        }

        FunSdk.onActivityResult(requestCode, resultCode, data);

    }

    // onRequestPermissionsResult
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!isInit()) {
            return;
        }

        FunSdk.onRequestPermissionResult(requestCode, permissions, grantResults);

    }

    // OnConfigurationChanged
    public void onConfigurationChanged(Configuration newConfig) {
        if (!isInit()) {
            return;
        }

        FunSdk.onConfigurationChanged(newConfig);

    }

    // OnDestroy
    public void onDestroy() {
        if (!isInit()) {
            return;
        }

        FunSdk.onDestroyed();

    }

    // OnKeyDown
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back-key rule here needs no init.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return FunViewManager.isConsumeBackPressed();
        }
        return false;
    }


    public Context getContext() {
        // Null until appOnCreate has run.
        return mContext;
    }
}
