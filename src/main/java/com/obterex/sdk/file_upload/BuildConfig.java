package com.obterex.sdk.file_upload;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String GCID = "7e665fbc894f44984b711d4c3ca3d2173b79d803";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.obterex.sdk.file_upload";
  public static final String BUILD_TIME = "2023.06.20-14:48:35";
  public static final int VERSION_CODE = 20901;
  public static final String VERSION_NAME = "";
  public static final String SDK_VERSION = "2.9.1";
  public static final String FPX_VERSION = "1.9.0";
}
