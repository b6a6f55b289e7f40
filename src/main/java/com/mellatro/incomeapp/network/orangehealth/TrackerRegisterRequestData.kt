/*
 * Holds a single trackerSource key pair with an empty string value; the class is open to
 * subclassing.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

open class TrackerRegisterRequestData {
    internal val TRACKER_SOURCE = RequestKeyValuePair("trackerSource", "")
}
