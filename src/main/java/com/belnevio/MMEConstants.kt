/*
 * Holds constants shared across the SDK: enums for ML event types, disclosures and log categories,
 * a string key for each log category, status and error codes, and SDK version strings. The Logs
 * enum and the *_LOG strings pair up by name, but no code here links them, so adding a category
 * means editing both. The two @JvmField version strings are not declared const, so their values
 * are built when MMEConstants is first initialized.
 */
package com.belnevio

object MMEConstants {

    /**
     * Entries are in alphabetical order. Kotlin assigns ordinals by declaration order, so
     * inserting an entry shifts the ordinal of every entry after it.
     */
    enum class MLEventType {
        ACCOUNT_CREATE,
        ACCOUNT_UPDATE,
        CHARGEBACK,
        GIFT_CARD_BALANCE,
        LISTING_CREATE,
        LISTING_UPDATE,
        LOGIN,
        LOGOUT,
        PASSWORD_FORGOT,
        PASSWORD_UPDATE,
        PAYMENT,
        TRANSFER,
        USERNAME_FORGOT,
        VERIFICATION,
        WITHDRAWAL
    }

    /**
     * Two disclosure kinds; the trailing comma after LOCATION is valid Kotlin and adds no entry.
     */
    enum class DISCLOSURES{
        PHONE_STATE,
        LOCATION,
    }

    /**
     * Unlike the *_LOG keys below, this key is a single word with no _logs suffix.
     */
    const val CUSTOM_INFO_LOG = "event"
    /**
     * Log categories in alphabetical order, one per key below; the names do not always line up,
     * e.g. GPS_POLLING_LOCATION pairs with POLLING_GPS_LOG.
     */
    enum class Logs{
        ACCELEROMETER,
        ANDROID_MESSAGE_DIGEST,
        AUGMENTED_DEVICE_INFO,
        BATTERY_INFO,
        BLUETOOTH_INFO,
        CAMERA_INFO,
        DEVICE_ACCESS,
        DEVICE_INFO,
        GPS_LOCATION,
        GPS_POLLING_LOCATION,
        GRANTED_PERMISSIONS,
        MALWARE_INFO,
        NETWORK_DATA_USAGE,
        POWER_MANAGER,
        ROOT_DEEP_INFO,
        ROOT_INFO,
        SCREEN_INFO,
        SENSOR_INFO,
        SPOOF_HISTORY,
        SYSTEM_SETTINGS,
        TELEPHONY_INFO,
        USB_DEVICE,
        WIFI_CONNECTION,
        WIFI_NEIGHBOR
    }

    /**
     * Most values end in _logs, but AMD_LOG does not, and the two root keys use root_check and
     * root_deep_check rather than the enum wording.
     */
    const val ACCEL_LOG = "accelerometer_logs"
    const val AMD_LOG = "android_message_digest"
    const val AUGMENTED_DEVICE_INFO_LOG = "augmented_device_info_logs"
    const val BATTERY_LOG = "battery_info_logs"
    const val BLUETOOTH_LOG = "bluetooth_info_logs"
    const val CAMERA_INFO_LOG = "camera_info_logs"
    const val DEVICE_ACCESS_LOG = "device_access_logs"
    const val DEVICE_INFO_LOG = "device_info_logs"
    const val GPS_LOG = "gps_location_logs"
    const val GRANTED_PERMISSIONS_LOG = "granted_permissions_logs"
    const val MALWARE_INFO_LOG = "malware_info_logs"
    const val NET_DATA_USAGE_LOG = "net_data_usage_logs"
    const val POLLING_GPS_LOG = "polling_gps_location_logs"
    const val POWER_MANAGER_LOG = "power_manager_logs"
    const val ROOT_DEEP_INFO_LOG = "root_deep_check_logs"
    const val ROOT_INFO_LOG = "root_check_logs"
    const val SCREEN_INFO_LOG = "screen_logs"
    const val SENSOR_INFO_LOG = "sensor_info_logs"
    const val SPOOF_HISTORY_LOG = "spoof_history_logs"
    const val SYSTEM_SETTINGS_LOG = "system_settings_logs"
    const val TELEPHONY_LOG = "telephony_info_logs"
    const val USB_DEVICE_LOG = "usb_device_logs"
    const val WIFI_CONNECTION_LOG = "wifi_connection_logs"
    const val WIFI_NEIGHBORS_LOG = "wifi_neighbor_logs"

    /**
     * Each code's value equals its name, except ML_MODEL, TYPE_INAUTHENTICATE,
     * INAUTHENTICATE_MESSAGES, ROOT, MALWARE, ROOTCLOAK and ROOT_WITH_CLOAK.
     */
    const val INTERNAL_ERROR = "INTERNAL_ERROR"
    const val MW_SIG = "MW_SIG"
    const val ML_MODEL = "model"
    const val MISSING_SIGFILE = "MISSING_SIGFILE"
    const val OUTDATED_SIGFILE = "OUTDATED_SIGFILE"
    const val REMOTE_MW_SIG = "REMOTE_MW_SIG"
    const val SUCCESS = "SUCCESS"
    const val TYPE_INAUTHENTICATE = "application/inauthenticate"
    const val INAUTHENTICATE_MESSAGES = "messages"
    const val ROOT = "root"
    const val MALWARE = "malware"
    const val ROOT_SIG = "ROOT_SIG"
    const val REMOTE_ROOT_SIG = "REMOTE_ROOT_SIG"
    const val STORAGE_TYPE_SSE = "STORAGE_TYPE_SSE"
    const val DECRYPTION_FAILURE = "DECRYPTION_FAILURE"
    const val LOG_CONFIG = "LOG_CONFIG"
    const val REMOTE_LOG_CONFIG = "REMOTE_LOG_CONFIG"
    const val DEVICE_ROOTED = "DEVICE_ROOTED"
    const val DEVICE_NOT_ROOTED = "DEVICE_NOT_ROOTED"
    const val TAMPER_DETECTED = "TAMPER_DETECTED"
    const val ROOTCLOAK = "ROOT_CLOAKER_DETECTED"
    /**
     * Joining two compile-time constants keeps this const; the value is DEVICE_ROOTED_WITH_CLOAK.
     */
    const val ROOT_WITH_CLOAK = "$DEVICE_ROOTED" + "_WITH_CLOAK"

    const val MALWARE_FOUND = "MALWARE_FOUND"
    const val NO_MALWARE_FOUND = "NO_MALWARE_FOUND"
    const val COMPROMISED = "COMPROMISED"
    const val NO_ERROR = "NO_ERROR"

    @JvmField
    val MME_SDK_VERSION = "Android-MME-" + InMobileVersion.inMobileRuntimeBuildFlavor + "-" + InMobileVersion.inMobileRuntimeVersionCore
    /**
     * The version number appears twice, after the marker and package prefix; version 5.1 gives a
     * value ending in inmobile-android-v5.1:5.1.
     */
    @JvmField
    val SDK_VERSION_STRING = "!SDK_VERSION_STRING!:com.belnevio:inmobile-android-v"+ InMobileVersion.inMobileRuntimeVersionNum +":"+ InMobileVersion.inMobileRuntimeVersionNum
    const val ROOT_APPLICATIONS_INSTALLED = "ROOT_APPLICATIONS_INSTALLED"
    /**
     * Fixed literal; unlike the two strings above, it does not change with InMobileVersion.
     */
    const val INAUTHENTICATE_SDK_VERSION = "Android-INAUTHENTICATE-9999.9.9"
}
