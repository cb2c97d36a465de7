package com.yh.yhrouterapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yh.yhrouterapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cloud_WR_Devel";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0.5";
  public static final String domain = "192.168.0.1";
  public static final boolean isWR = true;
  public static final boolean supportCloud = false;
  public static final boolean useHttp = false;
  public static final boolean disableMd5 = false;
}
