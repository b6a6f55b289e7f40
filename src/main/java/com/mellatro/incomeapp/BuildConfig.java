package com.mellatro.incomeapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mellatro.incomeapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production_config";
  public static final int VERSION_CODE = 175;
  public static final String VERSION_NAME = "1.9.5";
}
