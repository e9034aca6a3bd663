package com.obtevia;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int com_google_firebase_crashlytics_build_ids_arch = 0x7f030001;

    public static int com_google_firebase_crashlytics_build_ids_build_id = 0x7f030002;

    public static int com_google_firebase_crashlytics_build_ids_lib = 0x7f030003;
  }

  public static final class bool {
    private bool() {}

    public static int com_braze_firebase_cloud_messaging_registration_enabled = 0x7f050005;

    public static int com_braze_handle_push_deep_links_automatically = 0x7f050006;
  }

  public static final class color {
    private color() {}

    public static int colorAccent = 0x7f06003e;

    public static int colorPrimary = 0x7f060043;

    public static int colorPrimaryDark = 0x7f060044;

    public static int red = 0x7f0603b9;

    public static int white = 0x7f0603da;
  }

  public static final class drawable {
    private drawable() {}

    public static int axi_logo = 0x7f0800ab;

    public static int com_braze_push_small_notification_icon = 0x7f0800d7;

    public static int ic_launcher_background = 0x7f080125;

    public static int launch_screen = 0x7f080192;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f0801d7;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f0801d8;

    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f0801d9;

    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f0801da;

    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f0801db;

    public static int rn_edit_text_material = 0x7f0801f1;

    public static int src_app_images_drawings_verificationsuccess = 0x7f0801f4;

    public static int src_app_images_forexpairs_audcad = 0x7f0801f5;

    public static int src_app_images_forexpairs_audchf = 0x7f0801f6;

    public static int src_app_images_forexpairs_audjpy = 0x7f0801f7;

    public static int src_app_images_forexpairs_audnzd = 0x7f0801f8;

    public static int src_app_images_forexpairs_audusd = 0x7f0801f9;

    public static int src_app_images_forexpairs_euraud = 0x7f0801fa;

    public static int src_app_images_forexpairs_eurnzd = 0x7f0801fb;

    public static int src_app_images_forexpairs_gbpaud = 0x7f0801fc;

    public static int src_app_images_forexpairs_gbpnzd = 0x7f0801fd;

    public static int src_app_images_forexpairs_nzdcad = 0x7f0801fe;

    public static int src_app_images_forexpairs_nzdchf = 0x7f0801ff;

    public static int src_app_images_forexpairs_nzdjpy = 0x7f080200;

    public static int src_app_images_forexpairs_nzdusd = 0x7f080201;

    public static int src_app_images_forexpairs_usdcad = 0x7f080202;

    public static int src_app_images_forexpairs_usdchf = 0x7f080203;

    public static int src_app_images_forexpairs_usdjpy = 0x7f080204;

    public static int src_app_images_paymentmethods_bitwallet = 0x7f080205;

    public static int src_app_kit_icons_creditcards_mastercardicon_mastercard = 0x7f080206;

    public static int src_appv2_packages_main_core_assets_images_accessrestricted = 0x7f080207;

    public static int src_appv2_packages_main_core_assets_images_axiselect_howtoqualify = 0x7f080208;

    public static int src_appv2_packages_main_core_assets_images_axiselect_profit = 0x7f080209;

    public static int src_appv2_packages_main_core_assets_images_axiselect_progress = 0x7f08020a;

    public static int src_appv2_packages_main_core_assets_images_banners_arabic_cfd = 0x7f08020b;

    public static int src_appv2_packages_main_core_assets_images_banners_arabic_crypto = 0x7f08020c;

    public static int src_appv2_packages_main_core_assets_images_banners_chinesesimplified_cfd = 0x7f08020d;

    public static int src_appv2_packages_main_core_assets_images_banners_chinesesimplified_crypto = 0x7f08020e;

    public static int src_appv2_packages_main_core_assets_images_banners_chinesetraditional_cfd = 0x7f08020f;

    public static int src_appv2_packages_main_core_assets_images_banners_chinesetraditional_crypto = 0x7f080210;

    public static int src_appv2_packages_main_core_assets_images_banners_english_cfd = 0x7f080211;

    public static int src_appv2_packages_main_core_assets_images_banners_english_crypto = 0x7f080212;

    public static int src_appv2_packages_main_core_assets_images_banners_french_cfd = 0x7f080213;

    public static int src_appv2_packages_main_core_assets_images_banners_french_crypto = 0x7f080214;

    public static int src_appv2_packages_main_core_assets_images_banners_indonesian_cfd = 0x7f080215;

    public static int src_appv2_packages_main_core_assets_images_banners_indonesian_crypto = 0x7f080216;

    public static int src_appv2_packages_main_core_assets_images_banners_italian_cfd = 0x7f080217;

    public static int src_appv2_packages_main_core_assets_images_banners_italian_crypto = 0x7f080218;

    public static int src_appv2_packages_main_core_assets_images_banners_japanes_cfd = 0x7f080219;

    public static int src_appv2_packages_main_core_assets_images_banners_japanes_crypto = 0x7f08021a;

    public static int src_appv2_packages_main_core_assets_images_banners_korean_cfd = 0x7f08021b;

    public static int src_appv2_packages_main_core_assets_images_banners_korean_crypto = 0x7f08021c;

    public static int src_appv2_packages_main_core_assets_images_banners_portugese_cfd = 0x7f08021d;

    public static int src_appv2_packages_main_core_assets_images_banners_portugese_crypto = 0x7f08021e;

    public static int src_appv2_packages_main_core_assets_images_banners_spanish_cfd = 0x7f08021f;

    public static int src_appv2_packages_main_core_assets_images_banners_spanish_crypto = 0x7f080220;

    public static int src_appv2_packages_main_core_assets_images_banners_thai_cfd = 0x7f080221;

    public static int src_appv2_packages_main_core_assets_images_banners_thai_crypto = 0x7f080222;

    public static int src_appv2_packages_main_core_assets_images_banners_vietnamese_cfd = 0x7f080223;

    public static int src_appv2_packages_main_core_assets_images_banners_vietnamese_crypto = 0x7f080224;

    public static int src_appv2_packages_main_core_assets_images_declined = 0x7f080225;

    public static int src_appv2_packages_main_core_assets_images_demoaccount = 0x7f080226;

    public static int src_appv2_packages_main_core_assets_images_education_morecontent_index = 0x7f080227;

    public static int src_appv2_packages_main_core_assets_images_education_tradingbasics_buysell = 0x7f080228;

    public static int src_appv2_packages_main_core_assets_images_education_tradingbasics_index = 0x7f080229;

    public static int src_appv2_packages_main_core_assets_images_education_tradingbasics_leverage = 0x7f08022a;

    public static int src_appv2_packages_main_core_assets_images_education_tradingbasics_margin = 0x7f08022b;

    public static int src_appv2_packages_main_core_assets_images_education_tradingbasics_overnightfees = 0x7f08022c;

    public static int src_appv2_packages_main_core_assets_images_education_tradingbasics_stoploss = 0x7f08022d;

    public static int src_appv2_packages_main_core_assets_images_education_tradingbasics_takeprofit = 0x7f08022e;

    public static int src_appv2_packages_main_core_assets_images_education_tradingbasics_unit = 0x7f08022f;

    public static int src_appv2_packages_main_core_assets_images_failed = 0x7f080230;

    public static int src_appv2_packages_main_core_assets_images_forceupgradehero = 0x7f080231;

    public static int src_appv2_packages_main_core_assets_images_forceupgradeheroleft = 0x7f080232;

    public static int src_appv2_packages_main_core_assets_images_forceupgradeheroright = 0x7f080233;

    public static int src_appv2_packages_main_core_assets_images_homehero = 0x7f080234;

    public static int src_appv2_packages_main_core_assets_images_homeherolight = 0x7f080235;

    public static int src_appv2_packages_main_core_assets_images_idverificationcheck = 0x7f080236;

    public static int src_appv2_packages_main_core_assets_images_manageaccountsprimer = 0x7f080237;

    public static int src_appv2_packages_main_core_assets_images_nomt4account = 0x7f080238;

    public static int src_appv2_packages_main_core_assets_images_notifications_notificationpermission = 0x7f080239;

    public static int src_appv2_packages_main_core_assets_images_notifications_notificationreminder = 0x7f08023a;

    public static int src_appv2_packages_main_core_assets_images_paymentmethods_bitwallet = 0x7f08023b;

    public static int src_appv2_packages_main_core_assets_images_paymentmethods_mastercard = 0x7f08023c;

    public static int src_appv2_packages_main_core_assets_images_protraderwelcomebanner = 0x7f08023d;

    public static int src_appv2_packages_main_core_assets_images_resultpending = 0x7f08023e;
  }

  public static final class id {
    private id() {}

    public static int imageView = 0x7f0b020c;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0c0048;
  }

  public static final class layout {
    private layout() {}

    public static int launch_screen = 0x7f0e008d;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f110000;

    public static int ic_launcher_foreground = 0x7f110001;

    public static int ic_launcher_round = 0x7f110002;
  }

  public static final class string {
    private string() {}

    public static int ACCERTIFY_ACCOUNT_ID = 0x7f150000;

    public static int ACCERTIFY_PUB_KEY = 0x7f150001;

    public static int ACCERTIFY_PUB_KEY_TYPE = 0x7f150002;

    public static int ACCERTIFY_SIGNATURE = 0x7f150003;

    public static int ACCERTIFY_SIGNATURE_TYPE = 0x7f150004;

    public static int ACCERTIFY_URL = 0x7f150005;

    public static int ACCOUNT_URL = 0x7f150006;

    public static int AD_MOB_ID = 0x7f150007;

    public static int ANDROID_PACKAGE_NAME = 0x7f150008;

    public static int APP_ENVIRONMENT = 0x7f150009;

    public static int APP_STORE_APPLE_ID = 0x7f15000a;

    public static int APP_STORE_BUNDLE_ID = 0x7f15000b;

    public static int AUTH0_CLIENTID = 0x7f15000c;

    public static int AUTH0_CUSTOM_DOMAIN = 0x7f15000d;

    public static int AUTH0_DOMAIN = 0x7f15000e;

    public static int AXI_SELECT_URL = 0x7f15000f;

    public static int BEHIND_FEATURE_FLAG = 0x7f150010;

    public static int BFF_BASE_URL = 0x7f150011;

    public static int BRAZE_API_KEY_ANDROID = 0x7f150012;

    public static int BRAZE_API_KEY_IOS = 0x7f150013;

    public static int CHARTING_LIBRARY_DOMAIN_PATH = 0x7f150014;

    public static int CHART_URL = 0x7f150015;

    public static int CLIENT_PORTAL_DASHBOARD_URL = 0x7f150016;

    public static int CPV2_OB_REDIRECT_URL = 0x7f150017;

    public static int CUSTOMER_URL = 0x7f150018;

    public static int DATADOG_CLIENT_TOKEN = 0x7f150019;

    public static int DATADOG_RUM_APP_ID = 0x7f15001a;

    public static int MISARIX_APP_ID = 0x7f15001b;

    public static int FACEBOOK_CLIENTID = 0x7f15001c;

    public static int FACEBOOK_CLIENT_TOKEN = 0x7f15001d;

    public static int FINANCIAL_REGULATORY_URL = 0x7f15001e;

    public static int FIREBASE_SENDER_ID = 0x7f15001f;

    public static int HOT_UPDATER_CLIENT_API_KEY = 0x7f150020;

    public static int HOT_UPDATER_SERVER_URL = 0x7f150021;

    public static int HOT_UPDATER_UPLOAD_API_KEY = 0x7f150022;

    public static int IMS_API_URL = 0x7f150023;

    public static int IXREREX_API_SECRET = 0x7f150024;

    public static int IXREREX_API_TOKEN = 0x7f150025;

    public static int IXREREX_API_TOKEN_URL = 0x7f150026;

    public static int IXREREX_DATACENTER = 0x7f150027;

    public static int ONBOARDING_BASE_URL = 0x7f150028;

    public static int PAYMENTS_URL = 0x7f150029;

    public static int PORTALS_BFF_BASE_URL = 0x7f15002a;

    public static int PREDEMO_ACCOUNT_OPERATOR_KEY = 0x7f15002b;

    public static int PREDEMO_PASSWORD = 0x7f15002c;

    public static int PREDEMO_USERNAME = 0x7f15002d;

    public static int PROMOTION_BASE_URL = 0x7f15002e;

    public static int SEGMENT_PERSONAS_SERVICE_URL = 0x7f15002f;

    public static int SEGMENT_WRITE_KEY_ANDROID = 0x7f150030;

    public static int SEGMENT_WRITE_KEY_IOS = 0x7f150031;

    public static int SPREEDLY_3DS_URL = 0x7f150032;

    public static int SPREEDLY_KEY = 0x7f150033;

    public static int SPREEDLY_SRI_HASH = 0x7f150034;

    public static int SWAN_DEMO = 0x7f150035;

    public static int SWAN_LIVE = 0x7f150036;

    public static int TRADING_API_BASE_URL = 0x7f150037;

    public static int TRADING_CENTRAL_BASE_URL = 0x7f150038;

    public static int TRADING_FEES_API_BASE_URL = 0x7f150039;

    public static int WITHDRAW_URL = 0x7f15003a;

    public static int ZENDESK_ACCOUNT_KEY = 0x7f15003b;

    public static int ZENDESK_APP_ID = 0x7f15003c;

    public static int ZENDESK_CHANNEL_KEY_ANDROID = 0x7f15003d;

    public static int ZENDESK_CHANNEL_KEY_IOS = 0x7f15003e;

    public static int ZENDESK_DEPARTMENT = 0x7f15003f;

    public static int app_name = 0x7f15006d;

    public static int build_config_package = 0x7f15008b;

    public static int channel_description = 0x7f1500ae;

    public static int channel_name = 0x7f1500af;

    public static int com_braze_api_key = 0x7f1500ba;

    public static int com_braze_custom_endpoint = 0x7f1500bb;

    public static int com_braze_firebase_cloud_messaging_sender_id = 0x7f1500be;

    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f1500b6;

    public static int com_google_firebase_crashlytics_version_control_info = 0x7f1500b7;

    public static int default_web_client_id = 0x7f1500fc;

    public static int gcm_defaultSenderId = 0x7f150114;

    public static int google_api_key = 0x7f150118;

    public static int google_app_id = 0x7f150119;

    public static int google_crash_reporting_api_key = 0x7f15011a;

    public static int google_storage_bucket = 0x7f15011b;

    public static int hot_updater_channel = 0x7f150123;

    public static int project_id = 0x7f1502a3;

    public static int splash_screen = 0x7f1502d3;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f16000d;

    public static int SplashScreenTheme = 0x7f16027d;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 0x7f18000a;
  }
}
