/*
 * Holds the guid and type keys for a purchase status query, both defaulting to empty strings.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.RequestKeyValuePair

/**
 * BBM Purchase Status request data
 */
class OTBBMPurchaseStatusRequestData {
    internal val GUID = RequestKeyValuePair("guid", "")
    internal val TYPE = RequestKeyValuePair("type", "")
}
