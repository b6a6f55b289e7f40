/*
 * Detailed request that repeats BuyNowPrepareRequestData's purchaser and traveller GUID keys and
 * adds product, country, dates, plan, promo and child-count fields.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.RequestKeyValuePair

class BuyNowDetailedRequestData {
    internal val PURCHASE_GUID: RequestKeyValuePair<String> = RequestKeyValuePair("purchaserGUID", "")
    /**
     * Each instance builds its own lists, so filling one request's GUID lists never touches
     * another's.
     */
    internal val INDIVIDUAL_TRAVELLER_GUID_LIST: RequestKeyValuePair<ArrayList<String>> = RequestKeyValuePair("individualTravellerGUIDList", arrayListOf())
    internal val FAMILY_TRAVELLER_GUID_LIST: RequestKeyValuePair<ArrayList<String>> = RequestKeyValuePair("familyTravellerGUIDList", arrayListOf())
    internal val PRODUCT_CODE: RequestKeyValuePair<String> = RequestKeyValuePair("productCode", "")
    internal val COUNTRY_CODE: RequestKeyValuePair<String> = RequestKeyValuePair("countryCode", "")
    internal val START_DATE: RequestKeyValuePair<String> = RequestKeyValuePair("startDate", "")
    internal val END_DATE: RequestKeyValuePair<String> = RequestKeyValuePair("endDate", "")
    internal val PLAN_CODE: RequestKeyValuePair<String> = RequestKeyValuePair("planCode", "")
    internal val PROMO_CODE: RequestKeyValuePair<String> = RequestKeyValuePair("promoCode", "")
    /**
     * Child count is a String here, while the quick quotation request uses Int counts, so values
     * need converting between them.
     */
    internal val NO_OF_CHILDREN: RequestKeyValuePair<String> = RequestKeyValuePair("noOfChildren", "")
    /**
     * The platform already defaults to "android", so callers need not set it.
     */
    internal val DEVICE_PLATFORM: RequestKeyValuePair<String> = RequestKeyValuePair("devicePlatform", "android")
}
