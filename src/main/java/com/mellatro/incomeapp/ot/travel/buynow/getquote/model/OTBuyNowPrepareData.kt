package com.mellatro.incomeapp.ot.travel.buynow.getquote.model

import java.util.ArrayList

/**
 * This class will hold the data structure of prepared purchase data
 */
class OTBuyNowPrepareData {

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException; other fields
     * have empty defaults.
     */
    internal lateinit var  iSprintParams: iSprintParams
    internal var timestamp: String = ""
    internal var CCPP: String = ""
    internal var purchaser: OTProfileDataItem = OTProfileDataItem()
    internal var individualTravellerList: ArrayList<OTProfileDataItem> = ArrayList()
    internal var familyTravellerList: ArrayList<OTProfileDataItem> = ArrayList()

}
