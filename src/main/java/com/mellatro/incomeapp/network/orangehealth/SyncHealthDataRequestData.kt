/*
 * Holds trackerSource and triggerAsyncFetch key pairs plus two HealthDataItem lists, one under
 * stepItems and one under sleepItems, both starting empty.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

import java.util.ArrayList

class SyncHealthDataRequestData {

    /**
     * Each item pairs date and value keys, both empty strings, with an isFinal key that defaults
     * to false.
     */
    class HealthDataItem {
        internal val DATE = RequestKeyValuePair("date", "")
        internal val VALUE = RequestKeyValuePair("value", "")
        internal val IS_FINAL = RequestKeyValuePair("isFinal", false)
    }

    internal val TRACKER_SOURCE = RequestKeyValuePair("trackerSource", "")
    /**
     * triggerAsyncFetch starts as an empty string rather than a Boolean, unlike isFinal.
     */
    internal val TRIGGER_ASYNC_FETCH = RequestKeyValuePair("triggerAsyncFetch", "")
    internal val STEP_ITEMS = RequestKeyValuePair("stepItems", ArrayList<HealthDataItem>())
    internal val SLEEP_ITEMS = RequestKeyValuePair("sleepItems", ArrayList<HealthDataItem>())

}
