/*
 * Lets a platform wrapper drive any channel's payment the same way: pay for a product, create an
 * order, and pass on game entry and exit.
 */
package com.obterex.sdk.fpx.platform.pay;

import com.obterex.sdk.fpx.core.data.FPXGameData;
import com.obterex.sdk.fpx.platform.info.pay.FpxOrderInfo;

/**
 * A channel's pay side.
 */
public interface IPlatformPay {
    void pay(float price, String productId, String productName, String productDesc, String payExtra);

    void createOrder(FpxOrderInfo orderInfo);

    void enterGame(FPXGameData gameData);

    void exit();
}
