/*
 * Holds the details of one trip policy as mutable fields that start at zero or an empty string, so
 * an instance can be used before any value is set. Because it is Serializable, the whole object
 * can be passed as one value.
 */
package com.mellatro.incomeapp.ot.bbm.mytrip.details

import java.io.Serializable

class OTBBMTripDetailData : Serializable {
    /**
     * There is no constructor with arguments, so callers fill these fields after construction, and
     * internal limits that access to this module.
     */
    internal var discount: Double = 0.0
    internal var numInsured: Int = 0
    internal var premiumBeforeDiscount: Double = 0.0
    internal var premiumPayable: Double = 0.0

    internal var policyNumber: String = ""
    internal var planType: String = ""
    internal var policyStart: String = ""
    internal var policyEnd: String = ""
    internal var promoCode: String = ""
    internal var proposalDateTime: String = ""
    internal var proposalLastUpdated: String = ""
    internal var status: String = ""
    internal var name: String = ""
    internal var nric: String = ""
    internal var dob: String = ""
    internal var gender: String = ""
    internal var mobileNumber: String = ""
    internal var nationality: String = ""
    internal var sgPrNationality: String = ""
    internal var residenceCountry: String = ""
    internal var policyHolderGUID: String = ""
    internal var bbmTransactionGUID: String = ""
    internal var cardNo: String = ""
    internal var fileName: String = ""
}
