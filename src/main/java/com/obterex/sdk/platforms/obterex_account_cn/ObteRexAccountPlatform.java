/*
 * Runs the CN channel: the account through ObteRexIDInternal and payment through FPX orders and
 * the store billing. Login results arrive on this object as FPLoginCallback. They store the user
 * data in FPXData and report to PlatformCallback. pay then reads the account id from that stored
 * data. createOrder first creates the order on the FPX server and only starts the purchase once
 * the server answers with success. Each outcome reaches the game as one payCallback.
 */
package com.obterex.sdk.platforms.obterex_account_cn;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.log.FunLog;
import com.fun.sdk.base.utils.FunJson;
import com.obterex.sdk.account.FPAccountAreaEnum;
import com.obterex.sdk.account.FPInfo;
import com.obterex.sdk.account.api.FPXAPI;
import com.obterex.sdk.account.api.FunApiCode;
import com.obterex.sdk.account.bean.FPUser;
import com.obterex.sdk.account.bean.FPXUserData;
import com.obterex.sdk.account.callback.FPLoginCallback;
import com.obterex.sdk.account.impl.CallbackManager;
import com.obterex.sdk.account.impl.ConfigManager;
import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.account.impl.ObteRexIDInternal;
import com.obterex.sdk.fpx.core.data.FPXData;
import com.obterex.sdk.fpx.core.data.FPXGameData;
import com.obterex.sdk.fpx.obterex.Config;
import com.obterex.sdk.fpx.platform.PlatformCallback;
import com.obterex.sdk.fpx.platform.info.pay.FpxOrderInfo;
import com.obterex.sdk.fpx.platform.pay.IFPXPay;
import com.obterex.sdk.fpx.platform.template.IPlatformTemplate;

import java.util.Map;

import org.json.JSONObject;

import standin.billing.Billing;

/**
 * The CN channel: the account through ObteRexIDInternal, orders on the FPX server, then the
 * store's billing.
 */
public class ObteRexAccountPlatform implements IPlatformTemplate, IFPXPay, FPLoginCallback {
    /** The billing answered that the order was not paid. */
    public static final int PAY_UNPAID = 10301;

    /** The account's build info from the platform settings; game area CN. */
    public static FPInfo fpInfo(Config config) {
        // Copies the account-related settings from the platform config and nests the Twitter key
        // and secret as one JSON object under "Twitter".
        FPInfo info = new FPInfo();
        info.gameArea = FPAccountAreaEnum.CN;
        info.lang = config.lang;
        info.passportUrl = config.passportUrl;
        info.fpxServerUrl = config.fpxServerUrl;
        JSONObject twitter = new JSONObject();
        FunJson.put(twitter, "key", config.twitterKey);
        FunJson.put(twitter, "secret", config.twitterSecret);
        info.socialConfig.put("Twitter", twitter);
        info.googleClientId = config.googleClientId;
        return info;
    }

    @Override
    public void init(Config config) {
        ObteRexIDInternal.getInstance().init(fpInfo(config));
        // Reports SUCCESS with an empty message when the account config loaded, otherwise
        // ERROR_CODE_NO_INIT with a message.
        ObteRexIDInternal.getInstance().checkInit(isOk -> PlatformCallback.getInstance().initCallback(
                isOk ? PlatformCallback.SUCCESS : ConstantInternal.Code.ERROR_CODE_NO_INIT, isOk ? "" : "account config not loaded"));
    }

    /** A new language asks the passport server for the config in that language. */
    @Override
    public void setLang(Map<String, Object> params) {
        // A params map without "lang" changes nothing. Any non-null value is used through
        // toString.
        Object lang = params.get("lang");
        if (lang != null) {
            // Reuses the stored build info, so only the language differs from the first init.
            FPInfo info = ConfigManager.getInstance().getBuildInfo();
            info.lang = lang.toString();
            ObteRexIDInternal.getInstance().init(info);
        }
    }

    @Override
    public void login(Map<String, Object> params) {
        ObteRexIDInternal.getInstance().login(this);
    }

    @Override
    public void onSuccess(FPUser user) {
        loginSuccess(user.fpxUserData, user.fpUid);
    }

    @Override
    public void onGuestSuccess(FPXUserData user) {
        // A guest login has no fp uid, so 0 is reported in its place.
        loginSuccess(user, 0);
    }

    /**
     * The user data must be stored before the callback, because pay reads the account id from
     * FPXData.
     */
    private void loginSuccess(FPXUserData userData, long fpUid) {
        FPXData.getInstance().setUserData(userData);
        JSONObject data = new JSONObject();
        FunJson.put(data, "account_id", userData.accountId);
        FunJson.put(data, "session_key", userData.sessionKey);
        FunJson.put(data, "fp_uid", fpUid);
        PlatformCallback.getInstance().loginCallback(PlatformCallback.SUCCESS, "", data);
    }

    @Override
    public void onFail(Boolean isGuest, int code) {
        // The guest flag is not passed on; the game gets the account's code with a fixed message.
        PlatformCallback.getInstance().loginCallback(code, "login failed", null);
    }

    @Override
    public void onLogout() {
        // Clears the stored user, so the game has to log in again before pay can read an account
        // id.
        FPXData.getInstance().setUserData(null);
        PlatformCallback.getInstance().logoutCallback();
    }

    /** The channel hears its own logout, whoever's login callback was attached last. */
    @Override
    public void logout() {
        // Attaching this object before logging out routes the resulting onLogout here, which
        // clears the user data and tells the game.
        CallbackManager.getInstance().attachLoginCallback(this);
        ObteRexIDInternal.getInstance().logout();
    }

    /** The game is leaving: the account's views close. */
    @Override
    public void exit() {
        ObteRexIDInternal.getInstance().closeAllView();
        PlatformCallback.getInstance().exitCallback();
    }

    /** The account keeps no role: the platform has stored it already. */
    @Override
    public void enterGame(FPXGameData gameData) {
        FunLog.d("[ObteRexAccountPlatform] enterGame " + gameData.roleId);
    }

    @Override
    public void pay(float price, String productId, String productName, String productDesc, String payExtra) {
        FpxOrderInfo orderInfo = new FpxOrderInfo();
        // The float is sent as its Java string, so 6f goes out as "6.0" and 0.99f as "0.99".
        orderInfo.setAmount(String.valueOf(price));
        orderInfo.setProductId(productId);
        orderInfo.setProductName(productName);
        orderInfo.setProductDesc(productDesc);
        // Requires a completed login, since the account id comes from the user data that
        // loginSuccess stored.
        orderInfo.setAccountId(FPXData.getInstance().getUserData().accountId);
        orderInfo.setExtraData(payExtra);
        createOrder(orderInfo);
    }

    /** The order is created on the FPX server, then paid through the store's billing. */
    @Override
    public void createOrder(FpxOrderInfo orderInfo) {
        JSONObject order = orderInfo.toJson();
        FPXAPI.createOrder(order, result -> {
            // A server failure ends the payment here, with the server's code and message and no
            // data.
            if (result.code != FunApiCode.FPX_CODE_SUCCESS) {
                PlatformCallback.getInstance().payCallback(result.code, result.msg, null);
                return;
            }
            String orderId = result.data.optString("order_id");
            // Adds the product id to the server's order data, so the game's pay callback can tell
            // which product was bought.
            FunJson.put(result.data, "product_id", order.optString("product_id"));
            // The billing gets the FPX order id and product id. Its yes or no becomes SUCCESS or
            // PAY_UNPAID, and both cases carry the order data.
            Billing.purchase(FunSdk.getActivity(), orderId, order.optString("product_id"), paid ->
                    PlatformCallback.getInstance().payCallback(paid ? PlatformCallback.SUCCESS : PAY_UNPAID, paid ? "" : "not paid", result.data));
        });
    }
}
