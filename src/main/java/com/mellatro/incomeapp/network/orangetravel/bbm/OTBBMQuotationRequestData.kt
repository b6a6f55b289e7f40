/*
 * Names the form fields of a quotation request as RequestKeyValuePair instances, created per
 * object rather than shared. Every value starts empty except devicePlatform, which is preset to
 * android.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.RequestKeyValuePair

class OTBBMQuotationRequestData {

    internal val BBM_TRANSACTION_GUID = RequestKeyValuePair(
        name = "bbmTransactionGUID",
        value = ""
    )

    internal val NUM_OF_INSURED = RequestKeyValuePair(
        name = "numInsured",
        value = ""
    )

    internal val PLAN_TYPE = RequestKeyValuePair(
        name = "planType",
        value = ""
    )

    internal val POLICY_END = RequestKeyValuePair(
        name = "policyEnd",
        value = ""
    )

    internal val POLICY_START = RequestKeyValuePair(
        name = "policyStart",
        value = ""
    )

    internal val PROMO_CODE = RequestKeyValuePair(
        name = "promoCode",
        value = ""
    )

    /**
     * The one field whose value is set here; the others carry only their names.
     */
    internal val DEVICE_PLATFORM = RequestKeyValuePair(
        name = "devicePlatform",
        value = "android"
    )

    internal val HASH = RequestKeyValuePair(
        name = "hash",
        value = ""
    )
}
