package com.quanerel.whitelabel;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "brandxPartnerAuth";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.0.7";
  public static final String BASE_AUDIOENGINE_URL = "https://api.provider.example";
  public static final String BASE_WHITELABEL_MIDDLEWARE_URL = "https://middleware.provider.example";
  public static final String CAST_APP_ID = "YOUR_CAST_APP_ID";
  public static final String LOGIN_BASE_URL = "https://brandx.example/";
  public static final String MANAGE_DATA_URL = "";
  public static final String PRIVACY_URL = "https://brandx.example/terms-and-conditions";
  public static final String TERMS_URL = "https://brandx.example/terms-and-conditions";
  public static final String WHITELABEL_MIDDLEWARE_VERSION = "v2";
  public static final Boolean ENABLE_FEEDBACK = true;
  public static final String FEEDBACK_EMAIL = "feedback@brandx.example";
  public static final Boolean OPT_IN_DEFAULT = false;
  public static final Boolean PROMPT_FOR_REVIEW = ENABLE_FEEDBACK;
  public static final Boolean TOOLBAR_LOGO = OPT_IN_DEFAULT;
  public static final String FLAVOR_partner = "brandx";
  public static final String FLAVOR_auth = "partnerAuth";
}
