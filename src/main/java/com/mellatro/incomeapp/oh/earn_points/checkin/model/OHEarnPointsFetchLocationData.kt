/*
 * Holds one fetch result: a list of check-in locations and a flag for whether the check-in limit
 * was reached.
 */
package com.mellatro.incomeapp.oh.earn_points.checkin.model

import java.util.ArrayList

class OHEarnPointsFetchLocationData {
    internal var maxCheckInReached: Boolean = false
    internal var items: ArrayList<OHEarnPointsFetchLocationItem> = ArrayList()
}
