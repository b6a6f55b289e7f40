/*
 * Holds the one request field, guid, as a pair with an empty value.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.RequestKeyValuePair

class OTBBMWalletDetailRequestData {

    internal val GUID = RequestKeyValuePair(
        name = "guid",
        value = ""
    )
}
