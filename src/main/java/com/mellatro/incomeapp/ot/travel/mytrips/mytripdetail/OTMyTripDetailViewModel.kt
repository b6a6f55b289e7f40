/*
 * Backs the trip detail screen: setData takes one stored trip, reads its travellers and flight
 * statuses from the DAOs, and publishes formatted text and visibility flags through LiveData for
 * the layout to bind. The host must assign context, activity, both adapters and their layout
 * managers before setData runs, because those lateinit fields are read there; a null DAO just
 * yields an empty list. Click listeners toggle the traveller list, log an analytics event before
 * opening the flight screen, or hand off to the activity. For a trip still marked pending, a
 * status request may switch the pending and confirmed flags and save the trip.
 */
package com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mellatro.incomeapp.analytics.ot.OTFirebaseAnalyticsTracker
import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatusDao
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.local_storage.LocalTravelMyTripsDao
import com.mellatro.incomeapp.local_storage.LocalTravelMyTripsTravellersDao
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestBuyNow
import com.mellatro.incomeapp.network.orangetravel.OTBuyNowSubmissionStatusResponseData
import com.mellatro.incomeapp.ot.travel.constants.OTCoverageEnum
import com.mellatro.incomeapp.ot.travel.constants.OTPlanEnum
import com.mellatro.incomeapp.ot.travel.constants.OTPreExistingMedicalEnum
import com.mellatro.incomeapp.ot.travel.constants.OTResidentialTypeEnum
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.flightstatus.OTMyTripFlightStatusListAdapter
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.travellerlist.OTMyTripDetailListAdapter
import com.mellatro.incomeapp.util.DateUtil
import java.text.SimpleDateFormat

class OTMyTripDetailViewModel : ViewModel(){
    var dao: LocalTravelMyTripsTravellersDao? = null
    var flightStatusDao: LocalTravelFlightStatusDao? = null
    var localTravelMyTripsDao: LocalTravelMyTripsDao? = null
    lateinit var myTrip: LocalTravelMyTrips

    lateinit var context: Context
    var otFirebaseAnalyticsTracker: OTFirebaseAnalyticsTracker ?= null
    internal lateinit var activity : OTMyTripDetailActivity
    lateinit var listAdapter: OTMyTripDetailListAdapter
    lateinit var listFlightStatusAdapter: OTMyTripFlightStatusListAdapter
    lateinit var layoutManager: LinearLayoutManager
    lateinit var flightStatusLayoutManager: LinearLayoutManager

    var date: MutableLiveData<String> = MutableLiveData()
    var country: MutableLiveData<String> = MutableLiveData()
    var refNo: MutableLiveData<String> = MutableLiveData()
    var purchaserName: MutableLiveData<String> = MutableLiveData()
    var purchaserNRIC: MutableLiveData<String> = MutableLiveData()
    var travelerName: MutableLiveData<String> = MutableLiveData()
    var travelerNRIC: MutableLiveData<String> = MutableLiveData()
    var traveler0Visibility : MutableLiveData<Int> = MutableLiveData()
    var travelerListVisibility : MutableLiveData<Int> = MutableLiveData()
    var travelerMoreVisibility : MutableLiveData<Int> = MutableLiveData()
    var pendingVisibility : MutableLiveData<Int> = MutableLiveData()
    var confirmedVisibility : MutableLiveData<Int> = MutableLiveData()
    var showTravellerText = MutableLiveData<String>()
    // Define some necessary variables
    var page = 0
    var more = false
    /**
     * Mirrors isSwipeRefreshing and treats an unset value as false, so it reads false until
     * setData first assigns the flag.
     */
    val isLoading: Boolean
        get() = if(isSwipeRefreshing.value != null){
            isSwipeRefreshing.value!!
        } else {
            false
        }

    /**
     * Starting state is the collapsed traveller view with the confirmed banner showing; setData
     * then picks the banner for the actual trip.
     */
    init {
        traveler0Visibility.value = View.VISIBLE
        travelerListVisibility.value = View.GONE
        travelerMoreVisibility.value = View.GONE
        pendingVisibility.value = View.GONE
        confirmedVisibility.value = View.VISIBLE
        showTravellerText.value = "Show All"

        page = 1
    }

    val isSwipeRefreshing = MutableLiveData<Boolean>()

    /**
     * Only writes false to the refresh flag when isLoading already reports false; no data is
     * reloaded here.
     */
    val swipeRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        if (!isLoading) {
            isSwipeRefreshing.value = false
        }
    }

    /**
     * Any state other than VISIBLE, including null, counts as expanded, so that tap collapses back
     * to the first traveller; otherwise it expands to the full list.
     */
    val onTravelerButtonClicked: View.OnClickListener = View.OnClickListener {
        var hiddenV = traveler0Visibility.value
        if(hiddenV==null || hiddenV != View.VISIBLE) {
            traveler0Visibility.value = View.VISIBLE
            travelerListVisibility.value = View.GONE
            showTravellerText.value = "Show All"
        }
        else {
            traveler0Visibility.value = View.GONE
            travelerListVisibility.value = View.VISIBLE
            showTravellerText.value = "Show Less"
        }

    }

    val onAddEditFlightButtonClicked: View.OnClickListener = View.OnClickListener {
        // Dates are parsed with the same dd-MM-yyyy pattern setData formats them from; text in
        // another format makes parse throw ParseException.
        var df =  SimpleDateFormat("dd-MM-yyyy");

        var date1 = df.parse(myTrip?.periodFrom);
        var date2 = df.parse(myTrip?.periodTo);

        var difference_In_Time = date2.getTime() - date1.getTime();

        // Integer division truncates partial days, for example 345,600,000 ms / 86,400,000 ms per
        // day gives 4.
        var difference_In_Days = (difference_In_Time / (1000 * 60 * 60 * 24)) ;
        // A familyCount above zero reports Family and null or zero reports Single; nationality is
        // compared to the local code ignoring case, and anything else is reported as foreigner.
        otFirebaseAnalyticsTracker?.trackMyTripsAddEditFlightClick(
            myTrip?.destinationName,
            OTCoverageEnum.fromProductCode(myTrip?.policyType).analytics,
            myTrip?.preXCondition == OTPreExistingMedicalEnum.YES.code,
            if(myTrip?.familyCount!=null && myTrip?.familyCount!! > 0) "Family" else "Single",
            OTPlanEnum.Companion.fromCode(myTrip?.plan).title,
            difference_In_Days.toString(),
            if(myTrip?.nationality.equals(OTResidentialTypeEnum.LOCAL.code, true)) OTResidentialTypeEnum.LOCAL.analytics else OTResidentialTypeEnum.FOREIGNER.analytics
        )
        // Only the trip GUID is passed, under the extra key myTripsGUID.
        val intent = Intent(context, OTMyTripDetailFlightActivity::class.java)
        intent.putExtra("myTripsGUID", myTrip?.GUID)
        activity.startActivity(intent)
    }

    val onOnlineClaimClicked: View.OnClickListener = View.OnClickListener {
        activity.openOnlineClaimsWebURL()
    }

    val onUpdatePolicyClicked: View.OnClickListener = View.OnClickListener {
        activity.openUpdatePolicyWebURL()
    }

    val onDisclaimerClicked: View.OnClickListener = View.OnClickListener {
        val intent = Intent(context, OTMyTripDisclaimerActivity::class.java)
        context.startActivity(intent)
    }

    fun setData(localTravelMyTrips: LocalTravelMyTrips) {
        myTrip = localTravelMyTrips
        // Each end of the period is reformatted from dd-MM-yyyy to dd MMM yyyy, and the two are
        // joined with " - ".
        date.value = "${DateUtil.reformatDateStringToStringWithoutTime(myTrip.periodFrom, "dd-MM-yyyy", "dd-MM-yyyy", "dd MMM yyyy")} - ${DateUtil.reformatDateStringToStringWithoutTime(myTrip.periodTo, "dd-MM-yyyy", "dd-MM-yyyy", "dd MMM yyyy")}"
        country.value = myTrip.destinationName
        refNo.value = "Ref No: ${myTrip.policyNo}"
        purchaserName.value = myTrip.name
        // Keeps only the last four characters behind three asterisks; an NRIC shorter than four
        // characters makes substring throw.
        purchaserNRIC.value = "***${myTrip.NRIC.substring((myTrip.NRIC.length - 4))}"
        if(myTrip.isPurchasePending){
            pendingVisibility.value = View.VISIBLE
            confirmedVisibility.value = View.GONE
        } else {
            pendingVisibility.value = View.GONE
            confirmedVisibility.value = View.VISIBLE
        }

        // With a null DAO or no travellers, the name, NRIC and adapter are left untouched.
        var travellerList = dao?.getLocalTravelMyTripsTravellers(myTrip.id) ?: arrayListOf()
        if(!travellerList.isEmpty()){
            // The more button appears only with two or more travellers and is never hidden again
            // here, so a repeat call keeps an earlier VISIBLE.
            if(travellerList.size > 1){
                travelerMoreVisibility.value = View.VISIBLE
            }
            travelerName.value = travellerList[0].name
            travelerNRIC.value = "***${travellerList[0].NRIC.substring((travellerList[0].NRIC.length - 4))}"

            // The adapter gets its own ArrayList copy rather than the list the DAO returned.
            listAdapter.updateData(ArrayList(travellerList))
        }

        var flightStatusList = flightStatusDao?.getLocalTravelFlightStatus(myTrip.id) ?: arrayListOf()
        listFlightStatusAdapter.updateData(ArrayList(flightStatusList))

        // The refresh indicator is cleared once local data is shown, without waiting for the
        // status request below.
        isSwipeRefreshing.value = false

        // Only pending trips hit the network; confirmed trips show stored data alone.
        if(myTrip.isPurchasePending){
            callSubmissionFlightStatusAPI(myTrip.GUID)
        }
    }

    /**
     * Shows the loading layer first; both callbacks hide it, so every reply, success or error,
     * removes it.
     */
    private fun callSubmissionFlightStatusAPI(guid: String) {
        activity.showLoadingLayer()
        val request = OTAPIRequestBuyNow()
        val onSuccess: (OTBuyNowSubmissionStatusResponseData?) -> Unit = { response ->
            // Visibility only changes when the status request itself succeeded
            if(response != null && response.success) {
                // A status of done in any letter case marks the trip confirmed and saves it, so a
                // later setData skips this request; any other status keeps the pending banner.
                if (response.data?.status.equals("done", true)) {
                    pendingVisibility.value = View.GONE
                    confirmedVisibility.value = View.VISIBLE
                    myTrip.isPurchasePending = false
                    localTravelMyTripsDao?.updateLocalTravelMyTrips(myTrip)
                } else {
                    pendingVisibility.value = View.VISIBLE
                    confirmedVisibility.value = View.GONE
                }
            }
            activity.hideLoadingLayer()
        }

        // Errors only hide the loading layer; the message is dropped and the visibility flags stay
        // as setData left them.
        val onError: (String?) -> Unit = { error ->
            activity.hideLoadingLayer()
        }

        request.purchaseSubmissionStatus(
            handleResponse = onSuccess,
            showError = onError,
            context = activity,
            guid = guid

        )
    }
}
