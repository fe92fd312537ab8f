package com.obterex.sdk.help_center;

/**
 * This class is automatically generated.
 * Do not modify the contents of this file.
 * Re-run the gradle task generateBuildConfig instead.
 */
@SuppressWarnings("all")
public final class BuildConfig {
    public static final String BUILD_TIME = "2023.09.13-14:46:43";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FPX_VERSION = "1.13.0";
    public static final String GCID = "9c427d83db9c8f0ab44ce0000c24ec7751ebc48d";
    public static final String LIBRARY_PACKAGE_NAME = "com.obterex.sdk.help_center";
    public static final String SDK_VERSION = "2.13.0";
}
