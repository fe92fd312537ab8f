package com.obterex.sdk.account.callback;

/**
 * The game's listener for an account deleted from the user center (the account UI).
 */
public interface FPAccountDeleteCallback {
}
