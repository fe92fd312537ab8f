package com.obterex.sdk.account.api;

public class FunApiCode {
    /** A failure on this side. */
    public static final int FAIL = -1;
    /** The FPX server's success code. */
    public static final int FPX_CODE_SUCCESS = 1;
}
