package com.milevio.mondly.languages;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.milevio.italk.es";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "spanishArmv7";
  public static final int VERSION_CODE = 2054;
  public static final String VERSION_NAME = "6.3.4";
}
