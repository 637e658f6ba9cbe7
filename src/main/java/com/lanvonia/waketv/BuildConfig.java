package com.lanvonia.waketv;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lanvonia.waketv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dangbeitv_market";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "2.1.1";
  public static final int SERVER_TYPE = 2;
}
