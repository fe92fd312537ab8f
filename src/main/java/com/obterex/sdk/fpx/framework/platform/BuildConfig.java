package com.obterex.sdk.fpx.framework.platform;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.obterex.sdk.fpx.framework.platform";
  public static final String BUILD_TYPE = "release";
  public static final String GCID = "9463e219a9d1fe5b98aa0c0b87f20461868947b1";
  public static final String BUILD_TIME = "2023.09.15-16:52:09";
  public static final String SDK_VERSION = "2.13.4";
  public static final String FPX_VERSION = "1.13.0";
}
