/*
 * Holds the type and payload key pairs, both created with empty string values; the class is open
 * to subclassing.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

open class OHEarnPointsSubmitRequestData {
    internal val TYPE = RequestKeyValuePair("type", "")
    internal val PAYLOAD = RequestKeyValuePair("payload", "")
}
