package com.du.qzd;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.du.qzd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qzd";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.7.1";
}
