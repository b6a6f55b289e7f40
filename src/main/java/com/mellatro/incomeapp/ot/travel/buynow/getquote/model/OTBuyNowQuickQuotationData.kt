package com.mellatro.incomeapp.ot.travel.buynow.getquote.model

/**
 * This class will hold the data structure of quick quotation
 */
class OTBuyNowQuickQuotationData {

    /**
     * Defaults to 0.0, so zero can mean not yet set.
     */
    internal var totalPremiumPayable: Double = 0.toDouble()

}
