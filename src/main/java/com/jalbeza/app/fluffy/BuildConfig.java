package com.jalbeza.app.fluffy;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalbeza.app.fluffy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "green";
  public static final int VERSION_CODE = 1730035;
  public static final String VERSION_NAME = "1.480.0.35";
}
