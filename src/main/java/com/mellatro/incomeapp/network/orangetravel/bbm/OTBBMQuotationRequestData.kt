package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.RequestKeyValuePair

/**
 * Each property pairs a request key with its default value. Only devicePlatform has a fixed value,
 * "android"; every other value starts as an empty string.
 */
class OTBBMQuotationRequestData {

    internal val BBM_TRANSACTION_GUID = RequestKeyValuePair(
        key = "bbmTransactionGUID",
        value = ""
    )

    internal val NUM_OF_INSURED = RequestKeyValuePair(
        key = "numInsured",
        value = ""
    )

    internal val PLAN_TYPE = RequestKeyValuePair(
        key = "planType",
        value = ""
    )

    internal val POLICY_END = RequestKeyValuePair(
        key = "policyEnd",
        value = ""
    )

    internal val POLICY_START = RequestKeyValuePair(
        key = "policyStart",
        value = ""
    )

    internal val PROMO_CODE = RequestKeyValuePair(
        key = "promoCode",
        value = ""
    )

    internal val DEVICE_PLATFORM = RequestKeyValuePair(
        key = "devicePlatform",
        value = "android"
    )

    internal val HASH = RequestKeyValuePair(
        key = "hash",
        value = ""
    )
}
