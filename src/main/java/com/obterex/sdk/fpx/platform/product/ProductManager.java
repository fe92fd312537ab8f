/*
 * Fetches and caches the game's product list from the FPX server through one shared instance.
 * requestProducts posts the app id, replaces the cached list only on a success code, and always
 * reports to the listener with whatever list is cached. getFPXProduct looks up a product in that
 * cached list.
 */
package com.obterex.sdk.fpx.platform.product;

import com.fun.sdk.base.utils.FunJson;
import com.obterex.sdk.account.api.FunApiCode;
import com.obterex.sdk.fpx.core.utils.HttpUtil;
import com.obterex.sdk.fpx.obterex.Config;
import com.obterex.sdk.fpx.platform.PlatformWrapperInternal;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The game's products, as the FPX server lists them.
 */
public class ProductManager {
    /**
     * Starts empty, so getFPXProduct returns null for any id until a request has succeeded.
     */
    private JSONArray products = new JSONArray();

    public interface Listener {
        void onResult(int code, String msg, JSONArray products);
    }

    private ProductManager() {
    }

    private static class InstanceImpl {
        private static final ProductManager mInstance = new ProductManager();
    }

    public static ProductManager getInstance() {
        return InstanceImpl.mInstance;
    }

    /** Asks the FPX server for the products and keeps them; a failure keeps the last list. */
    public void requestProducts(Listener listener) {
        Config config = PlatformWrapperInternal.getInstance().getConfig();
        JSONObject body = new JSONObject();
        FunJson.put(body, "app_id", config.fpxAppId);
        HttpUtil.post(config.fpxServerUrl + "/products", body, response -> {
            if (response == null) {
                // No response counts as a network error, reported with code 0 and the list from
                // the last success.
                listener.onResult(0, "network error", products);
                return;
            }
            int code = FunJson.optInt(response, "code");
            if (code == FunApiCode.FPX_CODE_SUCCESS) {
                // Only a success code replaces the list. Any other code leaves the previous list
                // and hands it to the listener with the server's code and message.
                products = FunJson.optJArray(FunJson.optJObject(response, "data"), "products");
            }
            listener.onResult(code, FunJson.optString(response, "msg"), products);
        });
    }

    /** Null when the product is not in the list. */
    public JSONObject getFPXProduct(String productId) {
        // Linear scan that compares each entry's product_id. If ids repeat, the first match wins.
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.optJSONObject(i);
            if (product != null && productId.equals(product.optString("product_id"))) {
                return product;
            }
        }
        return null;
    }
}
