package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

/**
 * Check notification request data
 *
 * @constructor Create empty Check notification request data
 */
class CheckNotificationRequestData {

    /**
     * Sub type id
     */
    internal val SUB_TYPE_ID = RequestKeyValuePair("subTypeId", "")

    /** Target */
    internal val TARGET = RequestKeyValuePair("target", "")
}
