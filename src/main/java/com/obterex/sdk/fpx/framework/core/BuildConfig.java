package com.obterex.sdk.fpx.framework.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.obterex.sdk.fpx.framework.core";
  public static final String BUILD_TYPE = "release";
  public static final String GCID = "750872df7071e5c0734a05bd07a76a5ef41df142";
  public static final String BUILD_TIME = "2023.10.19-15:57:04";
  public static final String SDK_VERSION = "2.13.3";
  public static final String FPX_VERSION = "1.13.0";
}
