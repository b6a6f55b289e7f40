/*
 * Holds the one request field, hash, as a pair with an empty value.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.RequestKeyValuePair

class OTBBMWalletListRequestData {

    internal val HASH = RequestKeyValuePair(
        name = "hash",
        value = ""
    )
}
