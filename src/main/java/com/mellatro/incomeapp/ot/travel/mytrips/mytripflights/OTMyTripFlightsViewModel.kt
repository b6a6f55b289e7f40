/*
 * Backs the flight list screen for one stored trip. It formats the trip's header fields into
 * LiveData, fills listAdapter with the trip's flight rows from the local DAO and appends blank
 * rows for new entries. On save, rows are validated, rows removed from the list go to the delete
 * API first, and rows not yet stored locally each go to the add-info API, whose replies are
 * written back to the DAO. listAdapter, dao, activity and context must be assigned before setData
 * or any listener runs, because setData loads rows straight away. deleteList and the
 * addInfoExpected/addInfoCount pair carry the state that links saving to closing the activity.
 */
package com.mellatro.incomeapp.ot.travel.mytrips.mytripflights

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mellatro.incomeapp.analytics.ot.OTFirebaseAnalyticsTracker
import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatus
import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatusDao
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.network.orangetravel.FlightAddInfoRequestData
import com.mellatro.incomeapp.network.orangetravel.FlightDeleteRequestData
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestFlight
import com.mellatro.incomeapp.ot.OTGlobalMessages
import com.mellatro.incomeapp.ot.travel.constants.OTCoverageEnum
import com.mellatro.incomeapp.ot.travel.constants.OTPlanEnum
import com.mellatro.incomeapp.ot.travel.constants.OTPreExistingMedicalEnum
import com.mellatro.incomeapp.ot.travel.constants.OTResidentialTypeEnum
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailFlightActivity
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.errorview.ErrorMessages
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class OTMyTripFlightsViewModel : ViewModel() {

    var date = MutableLiveData<String>()
    var country = MutableLiveData<String>()
    var refNo = MutableLiveData<String>()
    var purchaserName = MutableLiveData<String>()
    var purchaserNRIC = MutableLiveData<String>()
    var page = 1
    var more = false
    /**
     * Stored rows removed through deleteDataAt wait here until save, when they are sent to the
     * delete API and only then removed from the DAO.
     */
    var deleteList = ArrayList<LocalTravelFlightStatus>()

    lateinit var listAdapter: OTMyTripFlightsListAdapter

    val isSwipeRefreshing = MutableLiveData<Boolean>()

    lateinit var myTrip: LocalTravelMyTrips

    var dao: LocalTravelFlightStatusDao? = null
    var otFirebaseAnalyticsTracker: OTFirebaseAnalyticsTracker? = null

    internal lateinit var activity: OTMyTripDetailFlightActivity
    lateinit var layoutManager: LinearLayoutManager
    lateinit var context: Context

    /**
     * For one save, addInfoExpected is the number of add-info replies still awaited and
     * addInfoCount is the number received so far. A successful reply that brings the count up to
     * the expected number finishes the activity.
     */
    var addInfoExpected: Int = 0
    var addInfoCount: Int = 0

    /**
     * Reloads rows from the local DAO only, with no network call, and only when isLoading reports
     * false.
     */
    val swipeRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        if (!isLoading()) {
            getFlightData()
            isSwipeRefreshing.value = false
        }
    }

    val onAddFlightClicked = View.OnClickListener {

        activity.clearFocus()

        // Trip duration
        val format = SimpleDateFormat("dd-MM-yyyy")
        val dateStart: Date = format.parse(myTrip?.periodFrom)
        val dateEnd: Date = format.parse(myTrip?.periodTo)
        // Whole days between the trip's start and end, truncated by toLong. An end four days after
        // the start gives 345,600,000 ms / 86,400,000 = 4.
        val duration: Long = ((dateEnd.time - dateStart.time).toDouble() / (1000 * 60 * 60 * 24)).toLong()

        otFirebaseAnalyticsTracker?.trackMyTripsFlightDetailsAddFlight(
            myTrip?.destinationName,
            OTCoverageEnum.fromProductCode(myTrip.policyType).analytics,
            myTrip?.preXCondition == OTPreExistingMedicalEnum.YES.code,
            if (myTrip?.familyCount != null && myTrip?.familyCount!! > 0) "Family" else "Single",
            OTPlanEnum.fromCode(myTrip?.plan).title,
            duration.toString(),
            if (myTrip?.nationality.equals(OTResidentialTypeEnum.LOCAL.code, ignoreCase = true)) OTResidentialTypeEnum.LOCAL.analytics else OTResidentialTypeEnum.FOREIGNER.analytics
        )

        addNewFlightForm()
    }

    val onSaveFlightDetailClicked = View.OnClickListener {
        activity.clearFocus()

        val data = listAdapter.data

        val errorMessageList = ErrorMessages()
        val errorMessageUtils = OTGlobalMessages()
        errorMessageUtils.setAllErrMsg(context)

        // A row fails when its date is empty, or when both carrier code and flight number are
        // empty. A row with only one of the two codes passes.
        val emptyDateFlight = data.find { it.flightDate.isNullOrEmpty() }
        val emptyFlightCode = data.find { it.carrierCode.isNullOrEmpty() && it.flightNo.isNullOrEmpty() }

        if (emptyDateFlight != null) {
            val errMsg = errorMessageUtils.getErrMsg("002001")
            // Several bad rows produce each message only once.
            if (!errorMessageList.contains(errMsg))
                errorMessageList.add(errMsg)
        }

        if (emptyFlightCode != null) {
            val errMsg = errorMessageUtils.getErrMsg("002003")
            if (!errorMessageList.contains(errMsg))
                errorMessageList.add(errMsg)
        }

        if (errorMessageList.isNotEmpty()) {
            activity.showErrorView(errorMessageList)
            return@OnClickListener
        }

        val jsonArray = JSONArray()

        deleteList.forEach {
            val obj = JSONObject()

            obj.put("carrierCode", it.carrierCode)
            obj.put("flightNo", it.flightNo)
            obj.put("flightDate", it.flightDate)

            jsonArray.put(obj)

            // Local rows are deleted only once the server confirms the delete, and
            // addFlightInfoApi runs only if the delete call succeeds.
        }

        // When nothing was removed, the add step runs straight away without a delete call.
        if (jsonArray.length() > 0) {
            callFlightDeleteApi(jsonArray, object : OnDeleteFlightSuccess {
                override fun onDeleteFlightSuccess() {
                    deleteList.forEach { dao?.deleteLocalTravelFlightStatus(it) }
                    addFlightInfoApi(data)
                }
            })
        } else addFlightInfoApi(data)
    }

    /**
     * True only while isSwipeRefreshing holds true. A null value counts as not loading.
     */
    fun isLoading(): Boolean = isSwipeRefreshing.value == true

    fun setData(localTravelMyTrips: LocalTravelMyTrips) {
        myTrip = localTravelMyTrips

        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val outfmt = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

        // Both period dates are parsed as day-month-year digits and shown with an abbreviated
        // month name in the default locale, joined by " - ".
        date.value = "${outfmt.format(sdf.parse(myTrip.periodFrom))} - ${outfmt.format(sdf.parse(myTrip.periodTo))}"
        country.value = myTrip.destinationName
        refNo.value = "Reference No.: ${myTrip.policyNo}"
        purchaserName.value = myTrip.name
        // Keeps only the last four characters after three asterisks, so NRIC must be at least four
        // characters long or substring throws.
        purchaserNRIC.value = "***${myTrip.NRIC.substring(myTrip.NRIC.length - 4)}"
        getFlightData()
    }

    fun getFlightData(){
        // Copies the DAO rows into a new list. A null dao gives an empty list, which then gets one
        // blank form.
        var data: ArrayList<LocalTravelFlightStatus> = ArrayList(dao?.getLocalTravelFlightStatus(myTrip.id) ?: ArrayList())
        listAdapter.updateData(data)
        isSwipeRefreshing.value = false

        // The screen never shows an empty list after loading. A trip with no stored flights opens
        // with one blank entry.
        if(data.isEmpty()){
            addNewFlightForm()
        }
    }

    fun addNewFlightForm(){
        val data = listAdapter.data
        // Id 0 marks a row as not yet stored. callFlightAddInfoApi later inserts such rows with
        // status "Unknown".
        data.add(LocalTravelFlightStatus(0, myTrip.id, "", "", "", "", ""))

        listAdapter.updateData(data)
    }

    fun addFlightInfoApi(data: ArrayList<LocalTravelFlightStatus>) {
        addInfoExpected = data.size
        addInfoCount = 0

        // Rows whose flightNo and flightDate both match a stored row are not sent again and are
        // removed from the expected count. For example, three rows with one already stored give
        // two calls and addInfoExpected = 2.
        val list = dao?.getLocalTravelFlightStatus(myTrip.id)
        data.forEach { flight ->
            if (!list.isNullOrEmpty() && list.any { it.flightNo == flight.flightNo && it.flightDate == flight.flightDate }) {
                addInfoExpected--
            } else callFlightAddInfoApi(flight)
        }

        // When every row was already stored, no reply will arrive, so the activity is closed here.
        if (addInfoExpected == 0) {
            activity.finish()
        }
    }

    fun deleteDataAt(index: Int){
        val data = listAdapter.data
        // Only rows with both flight number and date filled are queued for a server delete. Blank
        // rows are simply dropped from the adapter.
        if(!data[index].flightNo.isBlank() && !data[index].flightDate.isBlank()) deleteList.add(data[index])

        data.removeAt(index)
        listAdapter.updateData(data)
    }

    /**
     * Function to call flight add info API
     */
    private fun callFlightAddInfoApi(localTravelFlightStatus: LocalTravelFlightStatus) {
        val request = FlightAddInfoRequestData().apply {
            FLIGHT_CARRIER_CODE.value = localTravelFlightStatus.carrierCode
            FLIGHT_NUMBER.value = localTravelFlightStatus.flightNo
            FLIGHT_DATE.value = localTravelFlightStatus.flightDate
            FLIGHT_DATE_TIME.value = localTravelFlightStatus.flightTime
        }

        OTAPIRequestFlight().addFlightInfo(
            handleResponse = { it ->
                addInfoCount++
                if (it != null && it.success) {
                    activity.hideLoadingLayer()

                    // A flightDateTime in yyyy-MM-dd HH:mm:ss form is split into its date part and
                    // its time part. Any exception is swallowed, so the row keeps the values the
                    // user typed.
                    try {
                        it.data?.let {
                            if (it.flightDateTime != null) {

                                val date = DateUtil.reformatDateStringToString(it.flightDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
                                localTravelFlightStatus.flightDate = date
                                localTravelFlightStatus.flightTime = DateUtil.reformatDateStringToString(it.flightDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "HH:mm:ss")
                            }
                        }
                    } catch (e: Exception) {}

                    // New rows are inserted with status "Unknown". Existing rows are written with
                    // their own id and current status.
                    if(localTravelFlightStatus.id == 0){
                        dao?.insertLocalTravelFlightStatus(LocalTravelFlightStatus(0, localTravelFlightStatus.myTrips, localTravelFlightStatus.carrierCode, localTravelFlightStatus.flightNo, localTravelFlightStatus.flightDate, localTravelFlightStatus.flightTime, "Unknown"))
                    } else {
                        dao?.insertLocalTravelFlightStatus(LocalTravelFlightStatus(localTravelFlightStatus.id, localTravelFlightStatus.myTrips, localTravelFlightStatus.carrierCode, localTravelFlightStatus.flightNo, localTravelFlightStatus.flightDate, localTravelFlightStatus.flightTime, localTravelFlightStatus.flightStatus))
                    }

                    if (addInfoCount >= addInfoExpected) {
                        activity.finish()
                    }

                } else {
                    // A failed reply leaves the screen open and shows the server message when one
                    // is present.
                    activity.hideLoadingLayer()

                    it?.message?.let { msg ->
                        activity.showError(msg)
                    }
                }

            },
            showError = { error ->
                addInfoCount++
                activity.showError(error!!)
            },
            context = activity.applicationContext,
            flightAddInfoRequestData = request
        )
    }

    /**
     * Function to call flight delete API
     */
    private fun callFlightDeleteApi(otFlightDataList: JSONArray, onDeleteFlightSuccess: OnDeleteFlightSuccess) {
        val request = FlightDeleteRequestData().apply {
            FLIGHT_STAT_LIST.value = otFlightDataList
        }

        // The delete request carries the JSON array of carrierCode, flightNo and flightDate
        // objects built in onSaveFlightDetailClicked.
        OTAPIRequestFlight().delete(
            handleResponse = { it ->
                if (it != null && it.success) {
                    activity.hideLoadingLayer()
                    onDeleteFlightSuccess.onDeleteFlightSuccess()
                } else {
                    // On failure the callback is not run, so local rows and deleteList stay
                    // unchanged and no add-info calls are made.
                    activity.hideLoadingLayer()

                    it?.message?.let { msg ->
                        activity.showError(msg)
                    }
                }

            },
            showError = { error ->
                activity.showError(error!!)
            },
            context = activity.applicationContext,
            flightDeleteRequestData = request
        )
    }

    interface OnAddFlightFlightFinish {

        fun onAddFlightFlightFinish()
    }

    /**
     * Invoked by callFlightDeleteApi only after a successful delete response.
     */
    interface OnDeleteFlightSuccess {

        fun onDeleteFlightSuccess()
    }
}
