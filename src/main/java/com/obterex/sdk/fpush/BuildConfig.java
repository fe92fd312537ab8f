package com.obterex.sdk.fpush;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String GCID = "102977b2927eef99e49b383e247df419455aec84";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.obterex.sdk.fpush";
  public static final String BUILD_TIME = "2023.08.08-18:33:18";
  public static final int VERSION_CODE = 21100;
  public static final String VERSION_NAME = "";
  public static final String SDK_VERSION = "2.11.0";
  public static final String FPX_VERSION = "1.11.0";
}
