/*
 * Holds the query pair the hash request posts, initially empty.
 */
package com.mellatro.incomeapp.network.analytics

import com.mellatro.incomeapp.network.RequestKeyValuePair

class AnalyticsAPIRequestData {
    internal val QUERY = RequestKeyValuePair("query", "")
}
