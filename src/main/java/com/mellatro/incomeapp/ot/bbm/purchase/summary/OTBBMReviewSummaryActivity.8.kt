package com.mellatro.incomeapp.ot.bbm.purchase.summary

import android.widget.ImageView
import androidx.core.view.isVisible
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestProfile
import com.mellatro.incomeapp.network.orangetravel.ProfileFetchRequestData
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.model.OTBBMTraveller
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTProfileAddressData
import com.mellatro.incomeapp.ot.travel.constants.OTGenderEnum
import com.mellatro.incomeapp.ot.travel.constants.OTResidentialTypeEnum
import com.mellatro.incomeapp.util.DateUtil
import org.json.JSONArray

// This file shows part of the class OTBBMReviewSummaryActivity: the code that fetches the
// purchaser's profile and copies its details into the BBM traveller.
// Members of the class used here but declared elsewhere:
//   private var model: OTBBM?
//   fun manageRefreshEditAndConfirmState()
//   private fun substringNRIC(originalNRIC: String?): String?
//   fun callBBMQuotationAPI(isFromApplyingPromoCode: Boolean = false, done: () -> Unit)
class OTBBMReviewSummaryActivity
    : OTBBMPurchaseBaseActivity.OTBBMPurchaseBaseActivityPlusTrip() {

    // Builds a new traveller with the given id from the fetched profile. done runs only after it
    // is stored; otherwise fail runs.
    private fun callProfileFetchAPI(id: Int, guid: String, done: () -> Unit, fail: () -> Unit) {
        val data = ProfileFetchRequestData()
        // The request carries exactly one GUID, so only the first returned profile is used.
        data.PROFILE_GUID_LIST.value = JSONArray().also { it.put(guid) }
        OTAPIRequestProfile().fetch({
            if (it != null && it.success) {
                val profiles = it.data.profiles
                if (!profiles.isNullOrEmpty()) {
                    val newTraveller = OTBBMTraveller()
                    newTraveller.id = id
                    val profile = profiles[0]
                    newTraveller.GUID = profile?.GUID
                    newTraveller.NRIC = profile?.nric
                    newTraveller.subNRIC = substringNRIC(profile?.nric)
                    newTraveller.name = profile?.name
                    // The code is matched ignoring case. A code with no matching entry leaves the
                    // field null.
                    newTraveller.residentialType = profile?.residentType?.let { OTResidentialTypeEnum.values().firstOrNull { e -> e.code.equals(it, ignoreCase = true) } }
                    newTraveller.nationality = profile?.nationality ?: ""
                    newTraveller.sgPrNationality = profile?.sgPrNationality ?: ""
                    newTraveller.residenceCountry = profile?.residenceCountry ?: ""
                    // Stored in the "dd / MM / yyyy" form with spaces, so "1990-05-01" becomes "01
                    // / 05 / 1990". The travel document expiry below uses "dd/MM/yyyy" with no
                    // spaces.
                    newTraveller.dob = DateUtil.reformatDateStringToStringWithoutTime(profile?.dob, "yyyy-MM-dd", "yyyy-MM-dd", "dd / MM / yyyy")
                    newTraveller.mobileNo = profile?.mobileNumber
                    newTraveller.gender = profile?.gender?.let { OTGenderEnum.values().firstOrNull { e -> e.code.equals(it, ignoreCase = true) } }
                    newTraveller.email = profile?.email
                    val newTravellerAddressData = OTProfileAddressData()
                    newTraveller.addressData = newTravellerAddressData
                    newTravellerAddressData.postalCode = profile?.postalCode
                    newTravellerAddressData.unitNo = profile?.unit
                    newTravellerAddressData.addressLine = "${profile?.address1}\n${profile?.address2}\n${profile?.address3}\n${profile?.address4}"

                    newTraveller.agentCode = profile?.agentCode
                    newTraveller.agentEmail = profile?.agentEmail

                    newTraveller.travelDocNo = profile?.travelDocNumber
                    newTraveller.travelDocExpiryDate = DateUtil.reformatDateStringToStringWithoutTime(profile?.travelDocExpiryDate, "yyyy-MM-dd", "yyyy-MM-dd", "dd/MM/yyyy")
                    newTraveller.purchaser = profile?.isPurchaser
                    newTraveller.BBM = true
                    // model.profile is replaced only when a profile came back. Any failure leaves
                    // the previous value in place.
                    model?.profile = newTraveller
                    done.invoke()
                } else {
                    fail.invoke()
                }
            } else {
                fail.invoke()
            }
            // This runs after every response that reaches the success callback, even when fail was
            // invoked above.
            findViewById<ImageView?>(R.id.otBBMReviewSummaryPurchaserRefreshIcon)?.isVisible = false
        }, {
            showError(it!!)
            fail.invoke()
            // On a request error the refresh icon stays visible so the profile fetch can be tried
            // again. This is unlike the response path above, which hides it.
            findViewById<ImageView?>(R.id.otBBMReviewSummaryPurchaserRefreshIcon)?.isVisible = true
            manageRefreshEditAndConfirmState()
        }, this, data)
    }

}
