package com.mellatro.incomeapp.ot.travel.buynow.getquote.model

/**
 * This class will hold the data structure from backend after checking the data submission.
 */
class OTBuyNowSubmissionStatusData {

    /**
     * All fields are non-null strings defaulting to empty, so check emptiness, not null.
     */
    internal var status: String = ""
    internal var orderId: String = ""
    internal var paymentRefNo: String = ""
    internal var refNo: String = ""
    internal var lastUpdatedOn: String = ""
    internal var GUID: String = ""

}
