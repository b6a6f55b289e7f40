package com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model

/**
 * This class will hold the data structure for destination data
 */
class OTCountry : OTDestination() {
    /**
     * Fields default to zero, false or empty text, so none is ever null.
     */
    internal var code: Int = 0
    internal var isSelected: Boolean = false
    internal var name: String = ""
    internal var productCode: String = ""
    internal var popularityIndex: String = ""
    internal var GUID: String =""
}
