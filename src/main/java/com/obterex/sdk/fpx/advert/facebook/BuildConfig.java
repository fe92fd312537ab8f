package com.obterex.sdk.fpx.advert.facebook;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String GCID = "d750ba50659186f1308acaee2c08e23a9dbf636b";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.obterex.sdk.fpx.advert.facebook";
  public static final String BUILD_TIME = "2023.06.20-11:44:46";
  public static final String SDK_VERSION = "2.7.0";
  public static final String FPX_VERSION = "1.7.0";
}
