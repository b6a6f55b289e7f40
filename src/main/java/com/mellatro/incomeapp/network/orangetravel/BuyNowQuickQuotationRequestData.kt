/*
 * Quick quotation request with product, country, dates, plan, traveller counts per category, promo
 * and agent codes, plus the "android" platform default.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.RequestKeyValuePair

class BuyNowQuickQuotationRequestData {
    internal val PRODUCT_CODE: RequestKeyValuePair<String> = RequestKeyValuePair("productCode", "")
    /**
     * countryCode, planCode and promoCode are Int here but String in BuyNowDetailedRequestData, so
     * a value copied across must be converted.
     */
    internal val COUNTRY_CODE: RequestKeyValuePair<Int> = RequestKeyValuePair("countryCode", 0)
    internal val START_DATE: RequestKeyValuePair<String> = RequestKeyValuePair("startDate", "")
    internal val END_DATE: RequestKeyValuePair<String> = RequestKeyValuePair("endDate", "")
    internal val PLAN_CODE: RequestKeyValuePair<Int> = RequestKeyValuePair("planCode", 0)
    /**
     * Family, adult, child and senior counts all start at 0, and nothing here checks them against
     * one another.
     */
    internal val FAMILY_COUNT: RequestKeyValuePair<Int> = RequestKeyValuePair("familyCount", 0)
    internal val ADULT_COUNT: RequestKeyValuePair<Int> = RequestKeyValuePair("adultCount", 0)
    internal val CHILD_COUNT: RequestKeyValuePair<Int> = RequestKeyValuePair("childCount", 0)
    internal val SENIOR_COUNT: RequestKeyValuePair<Int> = RequestKeyValuePair("seniorCount", 0)
    internal val PROMO_CODE: RequestKeyValuePair<Int> = RequestKeyValuePair("promoCode", 0)
    /**
     * agentCode appears only in this request, not in the detailed one.
     */
    internal val AGENT_CODE: RequestKeyValuePair<String> = RequestKeyValuePair("agentCode", "")
    internal val DEVICE_PLATFORM: RequestKeyValuePair<String> = RequestKeyValuePair("devicePlatform", "android")
}
