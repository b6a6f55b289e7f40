package com.mellatro.incomeapp.ot.travel.buynow.getquote.model

import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection.OTTraveller

import java.util.ArrayList

/**
 * This class will hold the family information and the traveller data for that family
 */
class OTFamily {

    private var i_familyIndex: Int = 0
    private var s_adultTravellersText:String? = null
    private var s_familyName:String? = null
    /**
     * Starts null rather than empty, so any reader must null-check it.
     */
    private var travellers: ArrayList<OTTraveller>? = null
    private var i_child:Int = 0
}
