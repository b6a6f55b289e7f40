package com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model

/**
 * This class will hold the data structure for region data
 */
class OTZone: OTDestination() {
    /**
     * Same fields as OTCountry, with description in place of popularityIndex.
     */
    internal var code: Int = 0
    internal var isSelected: Boolean = false
    internal var name: String = ""
    internal var productCode: String = ""
    internal var description: String =""
    internal var GUID: String =""
}
