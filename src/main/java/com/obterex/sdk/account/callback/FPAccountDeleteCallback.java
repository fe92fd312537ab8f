package com.obterex.sdk.account.callback;

/**
 * The game's listener for an account deleted from the user center; its calls come with the user
 * center's delete entry (the account UI).
 */
public interface FPAccountDeleteCallback {
}
