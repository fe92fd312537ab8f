/*
 * Static entry point that a host game calls: init hands its parameters and listener to the
 * FPXInternal singleton, and call, callInt, callBool and callString forward a wrapper name,
 * function name and parameter map to FPXInternal.call, then turn the returned Object into the
 * requested type, with fixed defaults (0, false, "") when it is null or cannot be converted. The
 * nested lifecycle class relays the host activity's lifecycle, intent, result, permission,
 * configuration and key events to the same singleton, which drops most of them until init has run.
 * The static block logs the core module's version details once, when the class is first loaded.
 */
package com.obterex.sdk.fpx.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fun.sdk.base.log.FunLog;
import com.fun.sdk.base.utils.FunViewManager;
import com.obterex.sdk.fpx.core.base.OnFPXListener;
import com.obterex.sdk.fpx.core.utils.StringUtil;
import com.obterex.sdk.fpx.framework.core.BuildConfig;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

public final class FPX {
    static {
        // Runs once, when FPX is first loaded, so the version line is logged before any init or
        // call reaches the singleton.
        FunLog.logVersion("fpx.wrapper.core", BuildConfig.FPX_VERSION, BuildConfig.SDK_VERSION, BuildConfig.GCID);
    }

    /**
     * 初始化FPX
     *
     * @param params: 初始化参数
     * @param listener: 回调监听器
     */
    public static void init(Map<String, Object> params, OnFPXListener listener) {
        // A second init does not run again; FPXInternal keeps the first listener and only replays
        // the platform init callback if the earlier result code was 1 and a listener is passed.
        FPXInternal.getInstance().init(params, listener);
    }


    /**
     * Wrapper调用,无返回值
     *
     * @param wrapperName: 调用的wrapper
     * @param funcName: 调用的范法
     * @param params: 调用的参数
     */
    public static void call(String wrapperName, String funcName, Map<String, ? extends Object> params) {
        FunLog.v("call: " + wrapperName + ", " + funcName);
        FunLog.v("params：" + StringUtil.toString(params));

        // The returned Object is discarded; before init, or with an empty wrapper or function
        // name, FPXInternal logs an error and returns null.
        FPXInternal.getInstance().call(wrapperName, funcName, params);
    }

    /**
     * Wrapper调用,返回Integer
     *
     * @param wrapperName: 调用的wrapper
     * @param funcName: 调用的范法
     * @param params: 调用的参数
     */
    public static int callInt(String wrapperName, String funcName, Map<String, ? extends Object> params) {
        FunLog.v("callInt: " + wrapperName + ", " + funcName);
        FunLog.v("params：" + StringUtil.toString(params));

        // Null here means either the wrapper returned nothing or FPXInternal rejected the call,
        // and both cases map to 0 below.
        Object result = FPXInternal.getInstance().call(wrapperName, funcName, params);
        FunLog.i("callback: " + wrapperName + ", " + funcName);
        FunLog.v("result: " + result);

        if (result == null) {
            return 0;
        }
        // An Integer is unboxed directly; any other type is parsed from its string form, so a
        // String "42" gives 42 and a Long 7 gives 7 through "7".
        if (result instanceof Integer) {
            return (int)result;
        }
        try {
            // Text that is not a number, such as "abc", or a value outside int range makes
            // parseInt throw; the exception is swallowed and the method returns 0.
            return Integer.parseInt(result.toString());
        } catch (Exception ignored) {
        }

        return 0;
    }

    /**
     * Wrapper调用,返回boolean
     *
     * @param wrapperName: 调用的wrapper
     * @param funcName: 调用的范法
     * @param params: 调用的参数
     */
    public static boolean callBool(String wrapperName, String funcName, Map<String, ? extends Object> params) {
        FunLog.v("callBoolean: " + wrapperName + ", " + funcName);
        FunLog.v("params：" + StringUtil.toString(params));

        Object result = FPXInternal.getInstance().call(wrapperName, funcName, params);
        FunLog.i("callback: " + wrapperName + ", " + funcName);
        FunLog.v("result: " + result);

        if (result == null) {
            return false;
        }
        // Other result types are compared as text: "true" in any letter case gives true, and
        // anything else, such as "1" or "yes", gives false.
        if (result instanceof Boolean) {
            return (boolean)result;
        }

        try {
            return Boolean.parseBoolean(result.toString());
        } catch (Exception ignored) {
        }

        return false;
    }


    /**
     * Wrapper调用,返回string
     *
     * @param wrapperName: 调用的wrapper
     * @param funcName: 调用的范法
     * @param params: 调用的参数
     */
    public static String callString(String wrapperName, String funcName, Map<String, ? extends Object> params) {
        FunLog.v("callString: " + wrapperName + ", " + funcName);
        FunLog.v("params：" + StringUtil.toString(params));

        Object result = FPXInternal.getInstance().call(wrapperName, funcName, params);
        FunLog.i("callback: " + wrapperName + ", " + funcName);
        FunLog.v("result: " + result);

        if (result == null) {
            return "";
        }
        // A result that is not a String comes back as its toString text, so an Integer 5 becomes
        // "5"; null gives an empty string, never null.
        if (result instanceof String) {
            return (String)result;
        }
        try {
            return result.toString();
        }
        catch (Exception ignored) {

        }
        return "";
    }



    /**
     * 替换Android back事件
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is considered, and the answer comes from
        // FunViewManager.isConsumeBackPressed; every other key returns false and is left to the
        // host.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return FunViewManager.isConsumeBackPressed();
        }
        return false;
    }

    /**
     * 生命周期事件列表
     */
    public static final class lifecycle {

        /**
         * activity created
         *
         * @param activity: activity
         * @param savedInstanceState: Bundle
         */
        public static void onCreated(Activity activity, Bundle savedInstanceState) {
            // FPXInternal.onCreate has no init check, unlike the other lifecycle methods, so the
            // game activity is recorded even if this runs before FPX.init.
            FPXInternal.getInstance().onCreate(activity, savedInstanceState);
        }

        /**
         * onStart
         */
        public static void onStart() {
            FunLog.v("call onStart");

            // FPXInternal drops this event, with no queueing, if init has not been called yet; the
            // same holds for the other forwarding methods below.
            FPXInternal.getInstance().onStart();
        }

        /**
         * onResume
         */
        public static void onResume() {
            FunLog.v("call onResume");

            FPXInternal.getInstance().onResume();
        }

        /**
         * onPause
         */
        public static void onPause() {
            FunLog.v("call onPause");

            FPXInternal.getInstance().onPause();
        }

        /**
         * onStop
         */
        public static void onStop() {
            FunLog.v("call onStop");

            FPXInternal.getInstance().onStop();
        }

        /**
         * onRestart
         */
        public static void onRestart() {
            FunLog.v("call onRestart");

            FPXInternal.getInstance().onRestart();
        }

        /**
         * 处理新的Intent, 并回调其中的openURL
         *
         * @param intent: 包含透传参数
         */
        public static void onNewIntent(Intent intent) {
            FunLog.v("call onNewIntent");
            // FPXInternal first turns the intent's data URI into a platform openURL callback,
            // delivered after a one-second delay on the UI thread, then passes the intent on to
            // FunSdk.
            FPXInternal.getInstance().onNewIntent(intent);
        }

        /**
         * onActivityResult
         *
         * @param requestCode: 请求码
         * @param resultCode: 结果码
         * @param data: Intent
         */
        public static void onActivityResult(int requestCode, int resultCode, Intent data) {
            FunLog.v("call onActivityResult");
            FunLog.v(requestCode + ", " + resultCode + ", " + data);

            FPXInternal.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        /**
         * onPermissionsResult
         *
         * @param requestCode: 请求码
         * @param permissions: 权限
         * @param grantResults: 授权结果
         */
        public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            FunLog.v("call onRequestPermissionsResult");
            // Arrays.toString makes the log show the array contents rather than their object
            // identities.
            FunLog.v(requestCode + ", " + Arrays.toString(permissions) + ", " + Arrays.toString(grantResults));

            FPXInternal.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        /**
         * onConfigurationChanged
         *
         * @param newConfig: Configuration
         */
        public static void onConfigurationChanged(Configuration newConfig) {
            FunLog.v("call onConfigurationChanged");
            FunLog.v(newConfig + "");

            FPXInternal.getInstance().onConfigurationChanged(newConfig);
        }

        /**
         * onDestroy
         */
        public static void onDestroy() {
            FunLog.v("call onDestroy");

            FPXInternal.getInstance().onDestroy();
        }


        /**
         * onKeyDown
         */
        public static boolean onKeyDown(int keyCode, KeyEvent event) {
            FunLog.v("call onKeyDown");
            // FPXInternal.onKeyDown applies the same back-key rule as the outer onKeyDown, and it
            // too works without init.
            return FPXInternal.getInstance().onKeyDown(keyCode, event);
        }
    }

    /**
     * Looks up a Splash class by name at runtime, builds it with its no-argument constructor and
     * calls its onCreated(Activity); if the class or method is absent, or the call throws, the
     * exception is logged as a warning and nothing else happens.
     */
    public static void callGoogleSplash(Activity activity) {
        // 此类仅在使用 google splash 时存在
        try {
            Class<?> cls = Class.forName("com.obterex.sdk.fpx.Splash");
            Object obj = cls.getConstructor().newInstance();
            Method method = cls.getMethod("onCreated", Activity.class);
            // An exception thrown inside onCreated arrives wrapped in an
            // InvocationTargetException, which the catch below also handles.
            method.invoke(obj,  activity);
        } catch (Exception e) {
            FunLog.w("[callGoogleSplash|callGoogleSplash] failed: " + e);
        }
    }
}
