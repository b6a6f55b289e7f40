package com.mellatro.incomeapp.ot.travel.buynow.getquote.model

/**
 * This class will hold the data structure of submission data for each product purchased
 */
class OTBuyNowSubmitData {

    /**
     * Starts as not pending, with every identifier empty.
     */
    internal var isPurchasePending: Boolean = false
    internal var refNo: String = ""
    internal var pendingSubmissionGUID: String = ""
    internal var orderId: String = ""
    internal var paymentRefNo: String = ""

}
