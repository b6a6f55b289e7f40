/*
 * Submission request carrying session token, payload, pki, random number and details as strings,
 * with the platform set to "android" by default.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.RequestKeyValuePair

class BuyNowSubmitRequestData {
    internal val DEVICE_PLATFORM: RequestKeyValuePair<String> = RequestKeyValuePair("devicePlatform", "android")
    /**
     * Every field except the platform starts as an empty string, so each one must be set before
     * the request carries anything.
     */
    internal val SESSION_TOKEN: RequestKeyValuePair<String> = RequestKeyValuePair("sessionToken", "")
    internal val PAYLOAD: RequestKeyValuePair<String> = RequestKeyValuePair("payload", "")
    internal val PKI: RequestKeyValuePair<String> = RequestKeyValuePair("pki", "")
    internal val RANDOM_NUMBER: RequestKeyValuePair<String> = RequestKeyValuePair("randomNumber", "")
    internal val DETAILS: RequestKeyValuePair<String> = RequestKeyValuePair("details", "")
}
