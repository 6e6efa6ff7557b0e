package com.melrovan.edu;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.melrovan.edu";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 414;
  public static final String VERSION_NAME = "4.1.4";
}