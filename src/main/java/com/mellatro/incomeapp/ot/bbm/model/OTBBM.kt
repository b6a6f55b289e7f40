/*
 * Carries the state of one trip as it is set up: plan, promo code, trip and current-day calendars,
 * traveller profile, payment card, traveller count and a previous quotation reference. It
 * implements Serializable, so it can be written out whole only when every non-null field value is
 * serializable too. Most fields default to null, while the Boolean flags start false and the
 * traveller count starts at 0.
 */
package com.mellatro.incomeapp.ot.bbm.model

import com.mellatro.incomeapp.ot.bbm.constants.OTBBMPlanEnum
import java.io.Serializable
import java.util.Calendar

class OTBBM : Serializable {
    internal var myTripId: Int? = null

    internal var plan: OTBBMPlanEnum? = null
    internal var promoCode: String? = null

    internal var tripStartCalendar: Calendar? = null
    internal var tripEndCalendar: Calendar? = null
    internal var todayCalendar: Calendar? = null

    /**
     * Stored beside the current trip calendars; nothing in this class compares them or sets the
     * change flags, so callers must keep them in step.
     */
    internal var previousTripStartCalendar: Calendar? = null
    internal var previousTripEndCalendar: Calendar? = null
    internal var hasChangedDateTime: Boolean? = false
    internal var hasChangedAnyInput: Boolean? = false

    internal var tripCreatedOn: String? = null
    internal var tripUpdatedOn: String? = null

    internal var profile: OTBBMTraveller? = null
    internal var payment: OTBBMCCData? = null

    internal var numOfTravellers: Int? = 0

    internal var previousQuotationGUID: String? = null

    internal var needToRefreshTripDetailsAPI: Boolean? = false
    internal var hasGoneToTravelDates: Boolean? = false
}
