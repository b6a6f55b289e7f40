/*
 * Purchaser GUID plus individual and family traveller GUID lists; every instance gets its own
 * empty lists, and all three keys reappear in BuyNowDetailedRequestData.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.RequestKeyValuePair

class BuyNowPrepareRequestData {
    internal val PURCHASE_GUID: RequestKeyValuePair<String> = RequestKeyValuePair("purchaserGUID", "")
    internal val INDIVIDUAL_TRAVELLER_GUID_LIST: RequestKeyValuePair<ArrayList<String>> = RequestKeyValuePair("individualTravellerGUIDList", arrayListOf())
    internal val FAMILY_TRAVELLER_GUID_LIST: RequestKeyValuePair<ArrayList<String>> = RequestKeyValuePair("familyTravellerGUIDList", arrayListOf())
}
