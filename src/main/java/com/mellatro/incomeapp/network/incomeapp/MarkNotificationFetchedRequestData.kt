/*
 * Holds the lastTimestamp field for marking notifications fetched, initially empty.
 */
package com.mellatro.incomeapp.network.incomeapp

import com.mellatro.incomeapp.network.RequestKeyValuePair

class MarkNotificationFetchedRequestData {
    internal val LAST_TIMESTAMP = RequestKeyValuePair("lastTimestamp", "")
}
