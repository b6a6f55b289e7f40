/*
 * Serializable trip summary: id, start and end dates and times kept as separate strings, policy
 * number and destination, all nullable.
 */
package com.mellatro.incomeapp.ot.bbm.model

import java.io.Serializable

class OTBBMTrip: Serializable{
    internal var id: Int? = null
    internal var tripStartDate: String? = null
    internal var tripStartTime: String? = null
    internal var tripEndDate: String? = null
    internal var tripEndTime: String? = null
    internal var policyNumber: String? = null
    internal var destination: String? = null
}
