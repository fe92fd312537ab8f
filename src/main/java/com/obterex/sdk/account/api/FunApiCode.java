package com.obterex.sdk.account.api;

public class FunApiCode {
    /** A request that fails on this side, before or without a server answer. */
    public static final int FAIL = -1;
    /** The FPX server's success code; the passport server's is ConstantInternal.Code.HTTP_CODE_SUCCESS. */
    public static final int FPX_CODE_SUCCESS = 1;
}
