/*
 * Holds the mutable state of one travel quote while it is built: traveller counts and lists, cover
 * and plan choices, travel period, destination, promo code, marketing consent strings, GUID and
 * premiums. Other code in the module sets the internal vars directly. initQuote returns most of
 * them to a starting state, so the same object can be reused for a new quote.
 */
package com.mellatro.incomeapp.ot.travel.buynow.getquote.model

import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model.OTDestination
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection.OTTraveller
import com.mellatro.incomeapp.ot.travel.constants.OTCoverEnum
import com.mellatro.incomeapp.ot.travel.constants.OTCoverageEnum
import com.mellatro.incomeapp.ot.travel.constants.OTPlanEnum
import com.mellatro.incomeapp.ot.travel.constants.OTPreExistingMedicalEnum
import java.io.Serializable

/**
 * Java serialization of this object succeeds only if each non-null referenced object, such as
 * OTTraveller and OTDestination, is serializable too; otherwise writing throws
 * NotSerializableException.
 */
class OTGetQuote : Serializable {
    internal var adultCount: Int = 0
    internal var childCount: Int = 0
    internal var familyCount: Int? = 0
    internal var familyChildCount: Int? = 0
    internal var quote: String? = null
    internal var totalPremiumPayable: Double = 0.0
    internal var totalPremiumPayableBeforeDiscount: Double = 0.0
    internal var familyAdditionalTravellersIsChecked: Boolean = false
    internal var coverage: OTCoverageEnum? = null
    internal var preExistingMedical: OTPreExistingMedicalEnum? = null
    internal var cover: OTCoverEnum = OTCoverEnum.NONE
    internal var plan: OTPlanEnum? = null
    internal var purchaser: OTTraveller? = null
    internal var travellersCount: Int = 0
    internal var purchasersCount: Int = 0
    internal var periodFrom: String? = null
    internal var periodTo: String? = null
    internal var periodFromLabel: String? = null
    internal var periodToLabel: String? = null
    /**
     * Both lists start empty and are cleared in place by initQuote, so any other reference to the
     * same list sees it emptied.
     */
    internal var travellers: ArrayList<OTTraveller>? = ArrayList()
    internal var familyTravellersList: ArrayList<OTTraveller>? = ArrayList()
    internal var duration: Int = 0
    internal var promoCode: String? = null
    internal var destination : OTDestination ? = null
    internal var marketingConsent: String = ""
    internal var marketingConsentSMS: String = ""
    internal var marketingConsentCall: String = ""
    internal var marketingConsentEmail: String = ""
    internal var marketingConsentPost: String = ""
    internal var marketingConsentPhysical: String = ""
    internal var GUID: String = ""


    /**
     * Counts go to zero, optional choices to null, strings to empty, and coverage to
     * OTCoverageEnum.PERTRIP rather than null. familyChildCount, both premiums, cover, purchaser,
     * periodTo and the period labels are not assigned here and keep their values.
     */
    internal fun initQuote() {
        quote = null
        familyAdditionalTravellersIsChecked = false
        adultCount = 0
        childCount = 0
        familyCount = 0
        plan = null
        coverage = OTCoverageEnum.PERTRIP
        periodFrom = null
        preExistingMedical = null
        destination = null
        duration = 0
        travellersCount = 0
        purchasersCount = 0
        promoCode = null
        marketingConsent = ""
        marketingConsentSMS = ""
        marketingConsentCall = ""
        marketingConsentEmail = ""
        marketingConsentPost = ""
        marketingConsentPhysical = ""
        GUID = ""
        travellers?.clear()
        familyTravellersList?.clear()
    }
}
