package com.normenia.service.sns

/**
 * Constant names match Amazon SNS platform names.
 */
enum class Platform {
    APNS, //iOS
    APNS_SANDBOX,
    ADM,  // Amazon Device Messaging
    GCM,  // Google Cloud Messaging
    BAIDU,
    WNS,
    MPNS
}
