/*
 * Empty class with no fields, used as the element type of permission lists.
 */
package com.obterex.sdk.fpx.core.wrapper.permission;

public class PermissionInfo {
}
