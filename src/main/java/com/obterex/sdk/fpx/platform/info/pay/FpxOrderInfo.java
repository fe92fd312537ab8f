/*
 * Holds one order for the FPX server. Callers fill it through setters in any order, then call
 * toJson once all fields are set. The CN channel's pay sets only the amount, product fields,
 * account id and extra data, so role, server, fpid and callback url stay unset there.
 */
package com.obterex.sdk.fpx.platform.info.pay;

import com.fun.sdk.base.utils.FunJson;

import org.json.JSONObject;

/**
 * An order to create on the FPX server.
 */
public class FpxOrderInfo {
    private String amount;
    private String productId;
    private String productName;
    private String productDesc;
    private String accountId;
    private String gameRoleId;
    private String gameServerId;
    private String fpid;
    private String extraData;
    private String callbackUrl;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setGameRoleId(String gameRoleId) {
        this.gameRoleId = gameRoleId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setFpid(String fpid) {
        this.fpid = fpid;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    /** The order as the FPX server takes it. */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        FunJson.put(o, "amount", amount);
        FunJson.put(o, "product_id", productId);
        FunJson.put(o, "product_name", productName);
        FunJson.put(o, "product_desc", productDesc);
        FunJson.put(o, "account_id", accountId);
        FunJson.put(o, "role_id", gameRoleId);
        FunJson.put(o, "server_id", gameServerId);
        FunJson.put(o, "fpid", fpid);
        FunJson.put(o, "extra_data", extraData);
        FunJson.put(o, "callback_url", callbackUrl);
        return o;
    }
}
