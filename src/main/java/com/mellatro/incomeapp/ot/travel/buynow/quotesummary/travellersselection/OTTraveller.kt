/*
 * Holds one traveller's identity, contact, travel-document and declaration details as mutable
 * fields. The class is Serializable, so instances can be written with Java serialization, and it
 * is open for subclassing. The selection adapter reads name, subNRIC and isSelected to draw each
 * row.
 */
package com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection

import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTProfileAddressData
import com.mellatro.incomeapp.ot.travel.constants.OTGenderEnum
import com.mellatro.incomeapp.ot.travel.constants.OTResidentialTypeEnum
import java.io.Serializable

open class OTTraveller: Serializable {
    internal var id: Int = 0
    internal var GUID: String? = null
    internal var NRIC: String? = null
    internal var subNRIC: String? = null
    internal var name: String? = null
    internal var residentialType: OTResidentialTypeEnum? = null
    internal var nationality: String? = null
    internal var sgPrNationality: String? = null
    internal var residenceCountry: String? = null
    internal var dob: String? = null
    /**
     * This is a constant 10, not a setting. Because it is an instance field, it is still stored in
     * each serialized object.
     */
    internal val dobMandatoryLength: Int = 10
    internal var gender: OTGenderEnum? = null
    internal var isPurchaser: Boolean? = false
    internal var mobileNo: String? = null
    internal var email: String? = null
    internal var agentCode: String? = null
    internal var agentEmail: String? = null
    internal var addressData: OTProfileAddressData? = null
    internal var travelDocNo: String? = null
    /**
     * Defaults to an empty string rather than null, unlike the other text fields.
     */
    internal var travelDocExpiryDate: String? = ""
    /**
     * Unlike the other flags, this one is non-nullable. It decides whether the selection row shows
     * the checked or the unchecked icon.
     */
    internal var isSelected: Boolean = false
    internal var isBBM: Boolean? = false
    internal var bbmDeclarationIsAccepted: Boolean? = false
    internal var bbmDeclarationAcceptedOn: String? = null
    internal var bbmDeclarationSMSCallIsChecked: Boolean? = false
    internal var bbmDeclarationVersion: String? = null

    /**
     * Builds a one-line summary of only some of the fields. It leaves out id, subNRIC, nationality
     * and the declaration fields, and string templates print any null value as the word null.
     */
    internal fun toStringFormat(): String {
        return "GUID $GUID, nric $NRIC, name $name, residentialType $residentialType, dob $dob, gender $gender, isPurchaser $isPurchaser, " +
                "mobileNo $mobileNo, email $email, agentCode $agentCode, agentEmail $agentEmail, addressData $addressData" +
                ", travelDocNo $travelDocNo, travelDocExpiryDate $travelDocExpiryDate"
    }
}
