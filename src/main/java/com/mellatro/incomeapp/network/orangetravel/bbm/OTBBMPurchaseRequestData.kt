/*
 * Names the keys of a purchase request, with each pair's value type inferred from its default,
 * since no explicit RequestKeyValuePair<*> type is written here.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.RequestKeyValuePair
import org.json.JSONObject

/**REQUEST DATA**/

/**
 * BBM Purchase request data
 */
class OTBBMPurchaseRequestData {
    /**
     * The card details default to an empty JSONObject, so this key carries a nested object rather
     * than a flat value.
     */
    internal val CC_DETAIL = RequestKeyValuePair("ccDetail", JSONObject())
    internal val DISCOUNT = RequestKeyValuePair("discount", 0.0)
    internal val NUM_INSURED = RequestKeyValuePair("numInsured", 0.0)
    internal val PLAN_TYPE = RequestKeyValuePair("planType", "")
    internal val POLICY_END = RequestKeyValuePair("policyEnd", "")
    internal val POLICY_HOLDER_GUID = RequestKeyValuePair("policyHolderGUID", "")
    internal val POLICY_START = RequestKeyValuePair("policyStart", "")
    /**
     * premiumPayable defaults to a String, while discount and premiumBeforeDiscount default to the
     * Double 0.0, so their inferred types differ.
     */
    internal val PREMIUM_PAYABLE = RequestKeyValuePair("premiumPayable", "")
    internal val PREMIUM_BEFORE_DISCOUNT = RequestKeyValuePair("premiumBeforeDiscount", 0.0)
    internal val PROMO_CODE = RequestKeyValuePair("promoCode", "")
    internal val QUOTATION_GUID = RequestKeyValuePair("quotationGUID", "")

    /**
     * Both marketing keys start as empty strings.
     */
    internal val MARKETING_SMS = RequestKeyValuePair("marketingSms", "")
    internal val MARKETING_CALL = RequestKeyValuePair("marketingCall", "")
    /**
     * This is the only key with a non-empty default; the platform is preset to android.
     */
    internal val DEVICE_PLATFORM = RequestKeyValuePair("devicePlatform", "android")
}
