package com.mellatro.incomeapp.network.incomeapp

import com.mellatro.incomeapp.network.RequestKeyValuePair

/**
 * Request details to register the fcm token to incomeapps backend
 *
 * @constructor Create empty Register token request data
 */
class RegisterTokenRequestData {

    /**
     *
     * Device platform id
     * */
    internal val DEVICE_PLATFORM_ID = RequestKeyValuePair("devicePlatformId", 1)

    /** FIREBASE TOKEN */
    internal val FIREBASE_TOKEN = RequestKeyValuePair("firebaseToken", null)

    /** DEVICE ID */
    internal val DEVICE_ID = RequestKeyValuePair("deviceId", null)

    /** IS VIRTUAL */
    internal val IS_VIRTUAL = RequestKeyValuePair("isVirtual", false)
}
