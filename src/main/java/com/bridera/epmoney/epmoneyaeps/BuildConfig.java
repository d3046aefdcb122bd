package com.bridera.epmoney.epmoneyaeps;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final Boolean DEBUG_MODE = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.bridera.epmoney.epmoneyaeps";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0.4";
  public static final String BASE_URL = "https://sandbox-api.example:5043/";
  public static final String BASE_URL_LIVE = "https://live-api.example/";
  public static final String TERM_CONDION_URL = "file:///android_asset/easypay_565594994_aeps.html";
}
