/*
 * Deprecated marker interface with no methods, so it adds no behaviour.
 */
package com.obterex.sdk.fpx.core.base;

@Deprecated
public interface OnBridgeHookListener {
}
