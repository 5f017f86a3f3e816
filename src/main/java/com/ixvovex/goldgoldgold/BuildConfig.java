package com.ixvovex.goldgoldgold;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixvovex.goldgoldgold";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yyb";
  public static final int VERSION_CODE = 128;
  public static final String VERSION_NAME = "1.7.8";
  public static final int GOLD_CIUNT = 10;
  public static final String GETAPPVERSION_SITE = "https://version.example/versionservice/getVersionInfo";
  public static final String GETAPPCOUNTRY_SITE = "https://version.example/versionservice/getCountryCodes";
  public static final String CONTACT_US_SITE = "https://contact.example/server/contactUs";
  public static final boolean SHOW_GUILD = true;
}
