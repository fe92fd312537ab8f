/*
 * Empty interface returned by wrappers' getWrapperLifecycleTemplate; it has no members.
 */
package com.obterex.sdk.fpx.core.wrapper;

public interface WrapperLifecycleTemplate {
}
