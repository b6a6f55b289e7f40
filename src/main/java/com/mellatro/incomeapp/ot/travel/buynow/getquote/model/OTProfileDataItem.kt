/*
 * Holds one person's profile: identity, nationality and residence, contact and address lines,
 * agent details and travel document data.
 */
package com.mellatro.incomeapp.ot.travel.buynow.getquote.model

class OTProfileDataItem {
    internal var GUID: String = ""
    internal var nric: String = ""
    internal var name: String = ""
    internal var residentType: String = ""
    internal var nationality: String = ""
    internal var sgPrNationality: String = ""
    internal var residenceCountry: String = ""
    internal var gender: String = ""
    internal var dob: String = ""
    /**
     * From here on, the fields are nullable but start as empty strings, so readers must handle
     * both null and empty.
     */
    internal var mobileNumber: String? = ""
    internal var email: String? = ""
    internal var postalCode: String? = ""
    internal var unit: String? = ""
    internal var address1: String? = ""
    internal var address2: String? = ""
    internal var address3: String? = ""
    internal var address4: String? = ""
    internal var agentCode: String? = ""
    internal var agentEmail: String? = ""
    internal var travelDocNumber: String? = ""
    internal var travelDocExpiryDate: String? = ""
    /**
     * isPurchaser and isBBM are nullable, so null must be handled apart from false.
     */
    internal var isPurchaser: Boolean? = false
    internal var isBBM: Boolean? = false
}
