package com.obterex.sdk.account;

/**
 * Where the game is published: mainland China, or anywhere else.
 */
public enum FPAccountAreaEnum {
    CN,
    GLOBAL
}
