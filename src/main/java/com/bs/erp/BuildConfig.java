package com.bs.erp;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "needs.bs.erp";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 210;

  public static final String VERSION_NAME = "2.0.1";

  public static final String BASE_URL_2 = "https://app.example/";

  public static final String api_token = "YOUR_API_TOKEN";

  public static final String BASE_URL = "https://app.example/";

  public static final Boolean IS_DEVELOPER_MODE = false;

  public static final boolean ENABLE_CHUCKER = false;
}
