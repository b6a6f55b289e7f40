/*
 * Describes one check-in location. Every field defaults to zero or empty, which is how the adapter
 * builds its placeholder footer item.
 */
package com.mellatro.incomeapp.oh.earn_points.checkin.model

class OHEarnPointsFetchLocationItem {
    internal var distance: Double = 0.0
    internal var lat: Double = 0.0
    internal var lng: Double = 0.0
    internal var point: Int = 0
    internal var radius: Int = 0
    internal var name: String = ""
    internal var address: String = ""
    internal var postalCode: String = ""
    internal var GUID: String = ""
}
