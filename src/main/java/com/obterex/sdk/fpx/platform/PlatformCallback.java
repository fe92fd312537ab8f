/*
 * Singleton that turns the platform's outcomes into wrapper callbacks under the wrapper name
 * "platform", with each method fixing the function name the listeners see. Logout and exit always
 * report SUCCESS with an empty message and data. The product list is fetched asynchronously, and
 * its callback fires when ProductManager answers.
 */
package com.obterex.sdk.fpx.platform;

import com.fun.sdk.base.utils.FunJson;
import com.obterex.sdk.fpx.core.wrapper.BaseWrapperManager;
import com.obterex.sdk.fpx.platform.product.ProductManager;

import org.json.JSONObject;

/**
 * The platform's answers to the game; success is code 1.
 */
public class PlatformCallback {
    public static final int SUCCESS = 1;

    private PlatformCallback() {
    }

    private static class InstanceImpl {
        private static final PlatformCallback mInstance = new PlatformCallback();
    }

    public static PlatformCallback getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Null msg or data are filled with "" and {} by wrapperCallback.
     */
    private void callback(String funcName, int code, String msg, JSONObject data) {
        BaseWrapperManager.getInstance().wrapperCallback("platform", funcName, code, msg, data);
    }

    public void initCallback(int code, String msg) {
        callback("init", code, msg, null);
    }

    public void loginCallback(int code, String msg, JSONObject data) {
        callback("login", code, msg, data);
    }

    public void logoutCallback() {
        callback("logout", SUCCESS, "", null);
    }

    public void exitCallback() {
        callback("exit", SUCCESS, "", null);
    }

    public void payCallback(int code, String msg, JSONObject data) {
        callback("pay", code, msg, data);
    }

    /** The FPX server's product list, as {"products": [...]}. */
    public void getProductListCallback() {
        // The game sees this answer under the function name "getProductsInfo", and
        // ProductManager's code and msg pass through unchanged.
        ProductManager.getInstance().requestProducts((code, msg, products) -> {
            JSONObject data = new JSONObject();
            FunJson.put(data, "products", products);
            callback("getProductsInfo", code, msg, data);
        });
    }
}
