/*
 * Holds category, page and size key pairs; all three start as empty strings, so page and size are
 * strings rather than numbers here.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

class OHPointsBreakdownRequestData {
    internal val CATEGORY = RequestKeyValuePair("category", "")
    internal val PAGE = RequestKeyValuePair("page", "")
    internal val SIZE = RequestKeyValuePair("size", "")
}
