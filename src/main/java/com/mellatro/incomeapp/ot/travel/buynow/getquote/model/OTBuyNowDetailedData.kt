package com.mellatro.incomeapp.ot.travel.buynow.getquote.model

/**
 * This class will hold the data structure of detailed get quotation
 */
class OTBuyNowDetailedData {

    internal var GUID: String = ""
    /**
     * Both premiums start at 0.0, so zero can mean not yet set.
     */
    internal var totalPremiumPayable: Double = 0.toDouble()
    internal var totalPremiumBeforeDiscount: Double = 0.toDouble()

}
