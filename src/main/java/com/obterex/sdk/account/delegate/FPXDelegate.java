package com.obterex.sdk.account.delegate;

/**
 * The game's account delegate, kept by CallbackManager.
 */
public interface FPXDelegate {
}
