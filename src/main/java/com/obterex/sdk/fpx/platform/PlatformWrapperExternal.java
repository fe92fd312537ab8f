/*
 * Singleton entry points the game calls with a parameter map. Most of them run their work through
 * PlatformDistribution.distribute, which hands the lambda the platform template and the pay
 * handler; either may be null. distribute takes either the flag false or an error lambda; login
 * and pay use the error lambda to send a failure callback. pay validates and consumes keys from
 * the caller's map in a fixed order: price, productId, known product, productName, productDesc. On
 * the first failure it reports through a callback and traceEventBI, then stops.
 */
package com.obterex.sdk.fpx.platform;

import android.text.TextUtils;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.log.FunLog;
import com.fun.sdk.base.utils.FunLanguageUtils;
import com.obterex.sdk.fpx.core.data.FPXData;
import com.obterex.sdk.fpx.core.data.FPXGameData;
import com.obterex.sdk.fpx.core.log_agent.FPXLogAgent;
import com.obterex.sdk.fpx.core.msg_notify.FPXEventHandler;
import com.obterex.sdk.fpx.core.utils.StringUtil;
import com.obterex.sdk.fpx.core.wrapper.BaseWrapperManager;
import com.obterex.sdk.fpx.platform.bi.FPXTraceRisk;
import com.obterex.sdk.fpx.platform.info.pay.FpxOrderInfo;
import com.obterex.sdk.fpx.platform.pay.IFPXPay;
import com.obterex.sdk.fpx.platform.product.ProductManager;
import com.obterex.sdk.fpx.platform.view.PlatformIsDebugTipsView;

import java.util.HashMap;
import java.util.Map;

public class PlatformWrapperExternal {
    private PlatformWrapperExternal() {
    }

    private static class InstanceImpl {
        private static final PlatformWrapperExternal mInstance = new PlatformWrapperExternal();
    }

    public static PlatformWrapperExternal getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * The params map is ignored.
     */
    public void hideSandboxTips(Map<String, Object> params) {
        PlatformIsDebugTipsView.getInstance().closeCurrentView();
    }

    public void setLang(Map<String, Object> params) {
        // The language is applied locally before the whole map, lang included, goes to the
        // platform template.
        Object lang = params.get("lang");
        if (lang != null) {
            FunLanguageUtils.init(FunSdk.getActivity(), lang.toString());
        }
        PlatformDistribution.getInstance().distribute((platformTemplate, fpxPay) -> {
            if (platformTemplate != null) {
                platformTemplate.setLang(params);
            }
        }, false);
    }

    public void login(Map<String, Object> params) {
        // Login timing and risk tracing start only when a template exists; any failure reported
        // through the error lambda becomes loginCallback code 10101.
        PlatformDistribution.getInstance().distribute((platformTemplate, fpxPay) -> {
            if (platformTemplate != null) {
                platformTemplate.login(params);
                FPXLogAgent.getInstance().startLogin();
                FPXTraceRisk.getInstance().loginStart();
            }
        }, e -> {
            PlatformCallback.getInstance().loginCallback(10101, "方法执行ERROR", null);
        });
    }

    /**
     * Ignores params and answers from the product list already held by PlatformCallback.
     */
    public void getProductsInfo(Map<String, Object> params) {
        PlatformCallback.getInstance().getProductListCallback();
    }

    /**
     * Sends an order_status event with empty order fields, status "0" and the reason text. Any
     * Throwable is caught here, so a reporting failure never interrupts the pay flow that called
     * it.
     */
    private void traceEventBI(String reason) {
        try {
            Map<String, Object> eventValue = new HashMap<>();
            //上报状态回执
            eventValue.put("order_id", "");
            eventValue.put("iap_product_name", "");
            eventValue.put("base_price", "");
            eventValue.put("currency", "");
            eventValue.put("price", "");
            eventValue.put("status", "0");
            eventValue.put("reason", reason);
            FPXLogAgent.getInstance().traceEvent("order_status", "core", eventValue);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void pay(Map<String, Object> params) {
        // Risk tracing of the pay start runs before any validation, so attempts that fail later
        // are still traced.
        if (params != null) {
            String productId = StringUtil.toString(params.get("productId"));
            FPXTraceRisk.getInstance().payStart(productId);
        }

        if (params == null) {
            FunLog.d("pay params is null");
            BaseWrapperManager.getInstance().wrapperCallback(
                    "platform",
                    "price",
                    10300,
                    "pay params is null ",
                    null);
            traceEventBI("pay params is null");
            return;
        }
        // Errors reported through the second lambda become payCallback code 10300.
        PlatformDistribution.getInstance().distribute((platformTemplate, fpxPay) -> {
            float price;
            try {
                // For example, "0.99" parses to 0.99f. A value that cannot be parsed throws, and
                // the key is removed only after a successful parse, so the catch block's messages
                // still show the original value.
                price = Float.parseFloat(StringUtil.toString(params.get("price")));
                params.remove("price");
            } catch (Exception e) {
                FunLog.d("price is fail: " + params.get("price"));
                BaseWrapperManager.getInstance().wrapperCallback(
                        "platform",
                        "price",
                        10300,
                        "params price is fail: " + params.get("price"),
                        null);
                traceEventBI("params price is fail: " + params.get("price"));
                return;
            }
            //productId
            String productId = StringUtil.toString(params.get("productId"));
            // Each key is removed before it is checked, so after a failure the map has already
            // lost every key consumed up to that point.
            params.remove("productId");
            if (TextUtils.isEmpty(productId)) {
                FunLog.d("productId is empty");
                BaseWrapperManager.getInstance().wrapperCallback(
                        "platform",
                        "price",
                        10300,
                        "productId is empty ",
                        null);
                traceEventBI("productId is empty");
                return;
            }
            // An unknown product id is reported through payCallback with 10302, not through
            // wrapperCallback with 10300 as the other checks are.
            if (null == ProductManager.getInstance().getFPXProduct(productId)) {
                PlatformCallback.getInstance().payCallback(
                        10302,
                        "pay fail(this product_id not match)",
                        null);
                traceEventBI("pay fail(this product_id not match):" + productId);
                return;
            }
            //productName
            String productName = StringUtil.toString(params.get("productName"));
            params.remove("productName");
            if (TextUtils.isEmpty(productName)) {
                FunLog.d("productName is empty");
                BaseWrapperManager.getInstance().wrapperCallback(
                        "platform",
                        "price",
                        10300,
                        "productName is empty ",
                        null);
                traceEventBI("productName is empty");
                return;
            }
            //productDesc
            String productDesc = StringUtil.toString(params.get("productDesc"));
            params.remove("productDesc");
            if (TextUtils.isEmpty(productDesc)) {
                FunLog.d("productDesc is empty");
                BaseWrapperManager.getInstance().wrapperCallback(
                        "platform",
                        "price",
                        10300,
                        "productDesc is empty ",
                        null);
                traceEventBI("productDesc is empty");
                return;
            }

            //payExtra
            String payExtra = StringUtil.toString(params.get("payExtra"));
            params.remove("payExtra");
            // With no pay handler, a request that passes validation makes no order and sends no
            // callback.
            if (fpxPay != null) {
                FPXLogAgent.getInstance().orderClick(productId, price);

                // IFPXPay handlers get a full order object to create; any other handler gets the
                // validated fields directly.
                if (fpxPay instanceof IFPXPay) {
                    // 对于基于funplus支付的渠道需要先调用fpx生成order_id
                    FpxOrderInfo fpxOrderInfo = new FpxOrderInfo();
                    // The float is turned back into text, so 0.99f gives "0.99".
                    fpxOrderInfo.setAmount(String.valueOf(price));
                    fpxOrderInfo.setProductId(productId);
                    fpxOrderInfo.setProductName(productName);
                    fpxOrderInfo.setProductDesc(productDesc);

                    // 填入fpx所需买家角色信息
                    fpxOrderInfo.setAccountId(FPXData.getInstance().getUserData().accountId);
                    fpxOrderInfo.setGameRoleId(FPXData.getInstance().getGameData().roleId);
                    fpxOrderInfo.setGameServerId(FPXData.getInstance().getGameData().serverId);
                    fpxOrderInfo.setFpid(FPXData.getInstance().getGameData().fpId);
                    fpxOrderInfo.setExtraData(payExtra);
                    // callbackUrl is read but not removed from the map and falls back to null.
                    fpxOrderInfo.setCallbackUrl(StringUtil.toString(params.get("callbackUrl"), null));

                    fpxPay.createOrder(fpxOrderInfo);
                } else {
                    fpxPay.pay(price, productId, productName, productDesc, payExtra);
                }
            }
        }, e -> {
            PlatformCallback.getInstance().payCallback(10300, "方法执行ERROR", null);
            FunLog.d("call pay interface fail");
            e.printStackTrace();
        });
    }

    public void enterGame(Map<String, Object> params) {
        PlatformDistribution.getInstance().distribute((platformTemplate, fpxPay) -> {
            // Built even when params is null; in that case it is passed on with its default fields
            // and FPXData is not updated.
            FPXGameData gameData = new FPXGameData();
            if (null != params) {
                // Missing keys fall back to "NULL", "0", "unknown" or "". A key that is present
                // but maps to null becomes "null" through String.valueOf.
                gameData.roleId = params.containsKey("roleId") ? String.valueOf(params.get("roleId")) : "NULL";
                gameData.roleName = params.containsKey("roleName") ? String.valueOf(params.get("roleName")) : "NULL";
                gameData.roleLevel = params.containsKey("level") ? String.valueOf(params.get("level")) : "0";
                gameData.serverId = params.containsKey("serverId") ? String.valueOf(params.get("serverId")) : "0";
                gameData.vipLevel = params.containsKey("vipLevel") ? String.valueOf(params.get("vipLevel")) : "NULL";
                gameData.serverName = params.containsKey("serverName") ? String.valueOf(params.get("serverName")) : "NULL";
                gameData.createTimeTs = params.containsKey("roleCreateTime") ? String.valueOf(params.get("roleCreateTime")) : "0";
                gameData.sessionId = params.containsKey("gameSessionId") ? String.valueOf(params.get("gameSessionId")) : "unknown";
                gameData.aid = params.containsKey("aid") ? String.valueOf(params.get("aid")) : "";

                //此处赋值为-1，代表第一次进行同步
                gameData.fpId = "-1";
                FPXData.getInstance().updateGameData(gameData);
            }
            // Posted whether or not params was given.
            FPXEventHandler.buildEvent().setTag("platform_enter_game").post();

            FPXLogAgent.getInstance().gameStart();
            if (platformTemplate != null) {
                platformTemplate.enterGame(gameData);
            }
            // Skips the call when one object serves as both template and pay handler, so it is not
            // told about the game twice.
            if (fpxPay != null && fpxPay != platformTemplate) {
                fpxPay.enterGame(gameData);
            }
        }, false);
    }

    public void exit(Map<String, Object> params) {
        PlatformDistribution.getInstance().distribute((platformTemplate, fpxPay) -> {
            if (platformTemplate != null) {
                platformTemplate.exit();
            }
            // Same identity check as enterGame, so a shared object exits once.
            if (fpxPay != null && fpxPay != platformTemplate) {
                fpxPay.exit();
            }
        }, false);
    }

    /**
     * Only the template is told; the pay handler is not.
     */
    public void logout(Map<String, Object> params) {
        PlatformDistribution.getInstance().distribute((platformTemplate, fpxPay) -> {
            if (platformTemplate != null) {
                platformTemplate.logout();
            }
        }, false);
    }

    public void setLogEnable(Map<String, Object> params) {
        PlatformDistribution.getInstance().distribute((platformTemplate, fpxPay) -> {
            // Only a real Boolean is accepted; a string such as "true" is ignored.
            if (params.containsKey("isDebug") && params.get("isDebug") instanceof Boolean) {
                FunLog.setLogEnable((Boolean) params.get("isDebug"));
            }
        }, false);
    }
}
