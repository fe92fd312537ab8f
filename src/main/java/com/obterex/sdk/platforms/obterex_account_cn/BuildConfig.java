package com.obterex.sdk.platforms.obterex_account_cn;

/**
 * This class is automatically generated.
 * Do not modify the contents of this file.
 * Re-run the gradle task generateBuildConfig instead.
 */
@SuppressWarnings("all")
public final class BuildConfig {
    public static final String BUILD_TIME = "2023.11.02-18:07:56";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FPX_VERSION = "1.13.0";
    public static final String GCID = "7127a405101808c464574504126906e9cdd7b470";
    public static final String LIBRARY_PACKAGE_NAME = "com.obterex.sdk.platforms.obterex_account_cn";
    public static final String SDK_VERSION = "2.13.8";
}
