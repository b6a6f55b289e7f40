/*
 * Builds an OTBBM purchase model for an existing trip by merging a locally stored trip snapshot
 * with trip details from the API. It also reads the intent extras that decide whether a PIN prompt
 * is shown. onCreate fills two entry-state fields that promptsPrivacyProtectionIfNeeded reads
 * later. convertTripGUIDToModelBySnapshot looks up the trip by GUID, fills the model through
 * mapLocalToModel, then overlays API data through mapPurchaseDataToModel. It reports through a
 * callback whether that overlay succeeded. The nested subclass performs the same two mappings
 * synchronously when the trip detail data is already at hand.
 */
package com.mellatro.incomeapp.ot.bbm

import android.os.Bundle
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.local_storage.LocalTravelMyTripsTravellers
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestTrip
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMPlanEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.model.OTBBMCCData
import com.mellatro.incomeapp.ot.bbm.model.toOTBBMCCList
import com.mellatro.incomeapp.ot.bbm.model.OTBBMTraveller
import com.mellatro.incomeapp.ot.bbm.mytrip.details.OTBBMTripDetailData
import com.mellatro.incomeapp.ot.travel.constants.OTGenderEnum
import com.mellatro.incomeapp.ot.travel.constants.OTResidentialTypeEnum
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.DateUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

abstract class OTBBMPurchaseBaseActivity : OTBBMPINProtectedActivity() {

    /**
     * Stays 0 when the intent has no isForBBMSetup extra.
     */
    internal var isForBBMSetupState: Int = 0
    /**
     * Stays -1 when neither entry-state extra is present.
     */
    internal var fromWhereState: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because this runs inside onCreate, subclasses that call super.onCreate first already see
        // both state fields filled.
        loadVars()
    }

    private fun loadVars() {
        isForBBMSetupState = if (intent.hasExtra("isForBBMSetup")) {
            intent.getIntExtra("isForBBMSetup", 0)
        } else {
            0
        }

        // default, first entry
        fromWhereState = when {
            // If both extras are present, profileListFromState wins because it is checked first.
            intent.hasExtra("profileListFromState") -> {
                intent.getIntExtra("profileListFromState", -1)
            }
            intent.hasExtra("reviewSummaryEntryFromState") -> {
                intent.getIntExtra("reviewSummaryEntryFromState", -1)
            }
            else -> {
                -1
            }
        }
    }

    internal fun promptsPrivacyProtectionIfNeeded() {
        // entry states 4 and 5 skip the PIN prompt
        if (!(fromWhereState == 4 || fromWhereState == 5)) {
            // Every other value, including the default -1, shows the PIN prompt.
            doPINPrompt()
        }
    }

    protected fun convertTripGUIDToModelBySnapshot(tripGUID: String, done: (bbm: OTBBM, isSuccess: Boolean) -> Unit) {
        showLoadingLayer()

        val database = getDatabase()
        val myTrips =
            database?.localTravelMyTripsDAO()?.getLocalTravelMyTripsByGUID(tripGUID)

        // When no trip matches the GUID, no request is made: the error is shown and done is not
        // called.
        if (myTrips != null) {
            /**This is the data we need, load from premade snapshot
             */
            var bbm = OTBBM()
            // The local snapshot supplies the plan, dates, profile id and payment before the API
            // response overlays its fields.
            bbm = mapLocalToModel(myTrips, bbm)

            /**
             * Refresh with the latest trip details from the API
             */
            val otApiRequestTrip = OTAPIRequestTrip()
            // Both outcomes pass the same bbm to done. needToRefreshTripDetailsAPI tells the
            // caller whether the API data was merged into it.
            otApiRequestTrip.tripDetail(
                { response ->
                    if (response?.data != null && response.success == true) {
                        val tripDetailData = response.data

                        bbm = mapPurchaseDataToModel(tripDetailData, bbm)

                        bbm.needToRefreshTripDetailsAPI = false
                        done(bbm, true)
                    } else {
                        // somekind of failure, still load
                        bbm.needToRefreshTripDetailsAPI = true
                        // On an unsuccessful response, done runs before the error is shown, so the
                        // caller receives the snapshot-only model first.
                        done(bbm, false)
                        showError(response?.message)
                    }
                },
                { error ->
                    // somekind of failure, still load
                    if (error != null) {
                        // When the error callback receives null, neither done nor showError is
                        // called.
                        bbm.needToRefreshTripDetailsAPI = true
                        done(bbm, false)
                        showError(error)
                    }
                },
                this,
                tripGUID,
                "bbm"
            )

        } else {
            showError(getString(R.string.ot_bbm_my_trips_detail_trip_detail_api_fail_title_text))
        }

    }

    protected fun mapLocalToModel(myTrips: LocalTravelMyTrips, bbm: OTBBM): OTBBM {
        val database = getDatabase()
        // Only the first traveller row is used. Its travellerType decides the plan.
        val travellersList = database?.localTravelMyTripsTravellersDAO()?.getLocalTravelMyTripsTravellers(myTrips.id)
        var savedTravellers: LocalTravelMyTripsTravellers? =
            null
        if (travellersList != null) {
            savedTravellers = travellersList.firstOrNull()
        }


        var savedPayment: OTBBMCCData? = null
        val pm = PreferencesManager(this)
        if (pm.bbmCC != null) {
            // Picks the first stored card whose references contain this trip's policyNo. If none
            // matches, bbm.payment is still created below, but all of its copied fields are null.
            val list = pm.bbmCC?.toOTBBMCCList()
            savedPayment = list
                ?.firstOrNull { payment -> payment?.references?.contains(myTrips.policyNo) == true }
        }

        bbm.myTripId = myTrips.id
        bbm.plan = OTBBMPlanEnum.fromLocalStorageCode(savedTravellers?.travellerType)
        bbm.numOfTravellers = myTrips.adultCount

        val sdf = SimpleDateFormat(
            DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL,
            Locale.ENGLISH
        )
        bbm.tripStartCalendar = Calendar.getInstance()
        // SimpleDateFormat.parse throws ParseException when periodFrom does not match the
        // local-storage pattern, and the same applies to periodTo below.
        bbm.tripStartCalendar?.time = sdf.parse(myTrips.periodFrom)

        bbm.tripEndCalendar = Calendar.getInstance()
        bbm.tripEndCalendar?.time = sdf.parse(myTrips.periodTo)

        bbm.previousQuotationGUID = myTrips.GUID

        bbm.profile = OTBBMTraveller().apply {
            // Keeps the default id of a new OTBBMTraveller when there is no traveller row.
            id = savedTravellers?.id ?: id
            isBBM = true
            bbmDeclarationAcceptedOn = null
        }

        bbm.payment = OTBBMCCData().apply {
            ccIssuer = savedPayment?.ccIssuer
            ccName = savedPayment?.ccName
            ccExpiryDate = savedPayment?.ccExpiryDate
            ccRefNumber = savedPayment?.ccRefNumber
            ccCode = savedPayment?.ccCode

            isActive = savedPayment?.isActive
        }

        bbm.tripCreatedOn = myTrips.createdOn
        bbm.tripUpdatedOn = myTrips.updatedOn

        return bbm
    }

    /**
     * Purchase portion
     */
    protected fun mapPurchaseDataToModel(tripDetailData: OTBBMTripDetailData, bbm: OTBBM): OTBBM {
        // The pattern expects milliseconds and an RFC 822 offset such as +0800. A string without
        // these fails to parse.
        val sdf = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            Locale.ENGLISH
        )
        val tripStartDate = sdf.parse(tripDetailData.policyStart)
        val tripEndDate = sdf.parse(tripDetailData.policyEnd)

        // The match ignores case. Any planType that does not match INDIVIDUAL's code becomes
        // FAMILY.
        if (tripDetailData.planType.equals(OTBBMPlanEnum.INDIVIDUAL.code, true)) {
            bbm.plan = OTBBMPlanEnum.INDIVIDUAL
        } else {
            bbm.plan = OTBBMPlanEnum.FAMILY
        }
        bbm.numOfTravellers = tripDetailData.numInsured

        // todayCalendar is set only on this path, not by mapLocalToModel.
        bbm.todayCalendar = Calendar.getInstance()

        bbm.tripStartCalendar = Calendar.getInstance()
        bbm.tripStartCalendar?.time = tripStartDate

        bbm.tripEndCalendar = Calendar.getInstance()
        bbm.tripEndCalendar?.time = tripEndDate

        bbm.promoCode = tripDetailData.promoCode

        // The apply block is skipped when profile is null. After mapLocalToModel, profile is
        // always set.
        bbm.profile?.apply {
            GUID = tripDetailData.policyHolderGUID
            subNRIC = tripDetailData.nric

            name = tripDetailData.name

            gender = OTGenderEnum.fromCode(tripDetailData.gender)
            mobileNo = tripDetailData.mobileNumber
            // Input and output patterns are yyyy-MM-dd and dd / MM / yyyy, so the day and year
            // swap places around spaced slashes.
            dob = DateUtil.reformatDateStringToStringWithoutTime(
                tripDetailData.dob,
                "yyyy-MM-dd",
                "yyyy-MM-dd",
                "dd / MM / yyyy"
            )
            nationality = tripDetailData.nationality
            sgPrNationality = tripDetailData.sgPrNationality
            residenceCountry = tripDetailData.residenceCountry
            // Only nationality codes 702 and 703, in any case, count as LOCAL. Any other value,
            // including null, gives FOREIGNER.
            residentialType =
                if (tripDetailData.nationality?.equals("702", true) == true || tripDetailData.nationality?.equals("703", true) == true) {
                    OTResidentialTypeEnum.LOCAL
                } else {
                    OTResidentialTypeEnum.FOREIGNER
                }
        }

        // The card number comes only from the API. mapLocalToModel copies issuer, name, expiry,
        // reference, code and active state, but not ccNo.
        bbm.payment?.ccNo = tripDetailData.cardNo

        return bbm
    }

    abstract class OTBBMPurchaseBaseActivityPlusTrip : OTBBMPurchaseBaseActivity() {
        /**
         * Unlike the callback version, this shows no loading layer and makes no request. It
         * applies the given detail data directly over the snapshot.
         */
        protected fun convertSnapshotToModel(tripGUID: String, tripDetailData: OTBBMTripDetailData): OTBBM {
            val database = getDatabase()
            val myTrips =
                database?.localTravelMyTripsDAO()?.getLocalTravelMyTripsByGUID(tripGUID)

            if (myTrips != null) {
                /**This is the data we need, load from premade snapshot
                 */
                var bbm = OTBBM()
                bbm = mapLocalToModel(myTrips, bbm)
                bbm = mapPurchaseDataToModel(tripDetailData, bbm)

                return bbm
            }

            // When no trip matches the GUID, the caller gets a blank OTBBM rather than null.
            return OTBBM()

        }
    }
}
