/*
 * Extends the shared earn-points submit data with a date request key that starts empty.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

class OHEarnPointsGroceriesSubmitRequestData: OHEarnPointsSubmitRequestData() {
    internal val DATE = RequestKeyValuePair("date", "")
}
