package com.obterex.sdk.fpx.platform.pay;

/**
 * A pay channel whose orders are created on the FPX server first.
 */
public interface IFPXPay extends IPlatformPay {
}
