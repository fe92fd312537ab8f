/*
 * Does the platform wrapper's work. attachBaseContext fills the shared Config from the "platform"
 * settings section. init installs the ObteRexAccountPlatform channel into PlatformDistribution and
 * then starts that channel with the filled Config, so attachBaseContext must come first.
 * callFunction dispatches the game's calls by reflection to PlatformWrapperExternal. Most
 * lifecycle hooks only log, and onDestroy also closes the debug tips view that init shows.
 */
package com.obterex.sdk.fpx.platform;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.log.FunLog;
import com.obterex.sdk.fpx.core.wrapper.permission.PermissionInfo;
import com.obterex.sdk.fpx.obterex.Config;
import com.obterex.sdk.fpx.platform.product.ProductManager;
import com.obterex.sdk.fpx.platform.view.PlatformIsDebugTipsView;
import com.obterex.sdk.platforms.obterex_account_cn.ObteRexAccountPlatform;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The platform wrapper's work: its settings, its init, and the game's calls by name.
 */
public class PlatformWrapperInternal {
    /**
     * Starts with Config's defaults; attachBaseContext overwrites only the fields found in the
     * JSON.
     */
    private Config config = new Config();

    private PlatformWrapperInternal() {
    }

    private static class InstanceImpl {
        private static final PlatformWrapperInternal mInstance = new PlatformWrapperInternal();
    }

    public static PlatformWrapperInternal getInstance() {
        return InstanceImpl.mInstance;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Reads the "platform" section of the settings into Config, field by field of the same name.
     */
    public void attachBaseContext(Context context, String configJson) {
        try {
            JSONObject json = new JSONObject(configJson);
            // getFields lists public fields, inherited ones included, in no guaranteed order. A
            // failure on one field therefore leaves an unpredictable set of later fields at their
            // defaults.
            for (Field field : Config.class.getFields()) {
                // Keys without a matching public field are ignored, and fields without a key keep
                // their defaults.
                if (!json.has(field.getName())) {
                    continue;
                }
                if (field.getType() == int.class) {
                    // getInt accepts a number or a numeric string. Any other value throws
                    // JSONException and ends the whole loop.
                    field.setInt(config, json.getInt(field.getName()));
                } else if (field.getType() == byte[].class) {
                    // byte[] fields take the UTF-8 bytes of the JSON string.
                    field.set(config, json.getString(field.getName()).getBytes(StandardCharsets.UTF_8));
                } else {
                    // Any other field type is given a String, and a field that cannot hold one
                    // throws, which also ends the loop.
                    field.set(config, json.getString(field.getName()));
                }
            }
        } catch (Exception e) {
            FunLog.e("[PlatformWrapperInternal] settings: " + e);
        }
    }

    public void appOnCreate(Context context) {
        FunLog.v("platform appOnCreate");
    }

    public void init() {
        ObteRexAccountPlatform channel = new ObteRexAccountPlatform();
        // One channel object serves as both the template and the pay handler.
        PlatformDistribution.getInstance().setPlatform(channel, channel);
        PlatformIsDebugTipsView.getInstance().show(FunSdk.getActivity());
        // This product request only logs its result; the game receives products through
        // PlatformCallback.getProductListCallback.
        ProductManager.getInstance().requestProducts((code, msg, products) -> FunLog.d("products: " + code + " " + products));
        // runOnUI false runs the work on the calling thread before init returns. The null check
        // covers a platform that was never set.
        PlatformDistribution.getInstance().distribute((platformTemplate, fpxPay) -> {
            if (platformTemplate != null) {
                platformTemplate.init(config);
            }
        }, false);
    }

    /**
     * Runs the PlatformWrapperExternal method of that name; null when there is none.
     */
    public Object callFunction(String fname, Map<String, Object> params) {
        try {
            // getMethod finds only public methods, inherited ones included, taking exactly one Map
            // parameter. Example: fname "login" needs a public login(Map).
            Method method = PlatformWrapperExternal.class.getMethod(fname, Map.class);
            // A method with a void return type makes invoke return null, the same value as a
            // failed call.
            return method.invoke(PlatformWrapperExternal.getInstance(), params);
        } catch (NoSuchMethodException e) {
            FunLog.e("platform has no function " + fname);
        } catch (Exception e) {
            // A failure thrown inside the method arrives wrapped, so its cause is logged.
            FunLog.e("platform " + fname + " failed: " + e.getCause());
        }
        return null;
    }

    public void onStart() {
        FunLog.v("platform onStart");
    }

    public void onResume() {
        FunLog.v("platform onResume");
    }

    public void onPause() {
        FunLog.v("platform onPause");
    }

    public void onStop() {
        FunLog.v("platform onStop");
    }

    public void onRestart() {
        FunLog.v("platform onRestart");
    }

    public void onNewIntent(Intent intent) {
        FunLog.v("platform onNewIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FunLog.v("platform onActivityResult " + requestCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        FunLog.v("platform onConfigurationChanged");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FunLog.v("platform onRequestPermissionsResult " + requestCode);
    }

    public void onDestroy() {
        FunLog.v("platform onDestroy");
        // Closes the debug tips view shown during init.
        PlatformIsDebugTipsView.getInstance().closeCurrentView();
    }

    /** The platform asks for no runtime permission. */
    public List<PermissionInfo> providerPermission() {
        // Returns a new empty list on every call, so callers may modify it.
        return new ArrayList<>();
    }
}
