/*
 * Extends the shared earn-points submit data with lat and lng request keys for a location
 * submission, both starting empty.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

class OHEarnPointsLocationSubmitRequestData: OHEarnPointsSubmitRequestData() {
    internal val LATITUDE = RequestKeyValuePair("lat", "")
    internal val LONGITUDE = RequestKeyValuePair("lng", "")
}
