/*
 * Backs one flight-status row. bind copies a stored record into three LiveData fields read by the
 * layout, then requests the latest status for that flight. On a successful reply, the record's
 * date, time and status are rewritten and the record is saved through the DAO. The text and badge
 * colour are refreshed only if the row still holds that same record. Holders are reused, so a
 * reply can arrive after the row was rebound to another record. A failed reply, or a success flag
 * of false, hides the loading layer and shows the message through the activity.
 */
package com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.flightstatus

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.databinding.ListItemOtMytripFlightStatusBinding
import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatus
import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatusDao
import com.mellatro.incomeapp.network.orangetravel.FlightStatusRequestData
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestFlight
import com.mellatro.incomeapp.ot.travel.mytrips.flightstatus.OTFlightStatusConstant
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailActivity
import com.mellatro.incomeapp.util.DateUtil

/**
 * ViewModel for the Flight Status List in [OTMyTripDetailActivity].
 */
class OTMyTripFlightStatusListItemViewModel(var activity: OTMyTripDetailActivity,
                                            var binding: ListItemOtMytripFlightStatusBinding,
                                            var flightStatusDao: LocalTravelFlightStatusDao?)
    : ViewModel() {

    /**
     * Set only in bind. The reply callback compares it by identity with the record it asked about.
     */
    lateinit var data: LocalTravelFlightStatus

    var date = MutableLiveData<String>()
    var flightNo = MutableLiveData<String>()
    var flightStatus = MutableLiveData<String>()

    /**
     * Receives the data, assigns it to the respective value and triggers the api call.
     */
    fun bind(data: LocalTravelFlightStatus) {
        this.data = data
        // Expects flightDate as yyyy-MM-dd and displays it as two-digit day, short month name and
        // four-digit year.
        date.value = DateUtil.reformatDateStringToStringWithoutTime(this.data.flightDate, "yyyy-MM-dd",
            "yyyy-MM-dd", "dd MMM yyyy")
        // Joined with no separator: carrier "AB" and number "123" give "AB123".
        flightNo.value = this.data.carrierCode + this.data.flightNo
        // Shows the stored status until a reply arrives. The badge colour is set only after a
        // successful reply.
        flightStatus.value = this.data.flightStatus
        // Each bind issues one request, including every rebind of a recycled row.
        callFlightStatusApi(data)
    }

    /**
     * Fetches the latest flight status of the flight.
     */
    private fun callFlightStatusApi(localTravelFlightStatus: LocalTravelFlightStatus) {
        val flightStatusRequestData = FlightStatusRequestData()
        flightStatusRequestData.FLIGHT_CARRIER_CODE.value = localTravelFlightStatus.carrierCode
        flightStatusRequestData.FLIGHT_NUMBER.value = localTravelFlightStatus.flightNo
        flightStatusRequestData.FLIGHT_DATE.value = localTravelFlightStatus.flightDate

        OTAPIRequestFlight().status(
            {
                // A null reply or a false success flag goes to the else branch.
                if (it != null && it.success) {
                    activity.hideLoadingLayer()

                    // Splits "yyyy-MM-dd HH:mm:ss" into a date and a time. A value ending
                    // "14:30:00" sets flightTime to "14:30:00".
                    if (it.data?.flightDateTime != null) {
                        localTravelFlightStatus.apply {
                            flightDate = DateUtil.reformatDateStringToString(it.data?.flightDateTime, "yyyy-MM-dd HH:mm:ss",
                                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
                            flightTime = DateUtil.reformatDateStringToString(it.data?.flightDateTime, "yyyy-MM-dd HH:mm:ss",
                                "yyyy-MM-dd HH:mm:ss", "HH:mm:ss")
                        }
                    }

                    localTravelFlightStatus.flightStatus = it.data!!.flightStatusDesc
                    // Identity check, not equality. If the row was rebound while waiting, its
                    // views are left alone, but the record below is still updated and saved.
                    if (this.data === localTravelFlightStatus) {
                        flightStatus.value = localTravelFlightStatus.flightStatus
                        // The colour comes from the raw status code, while the text shows the
                        // description.
                        setFlightStatusColor(it.data!!.flightStatus)

                        this.data.flightStatus = localTravelFlightStatus.flightStatus
                        this.data.flightDate = localTravelFlightStatus.flightDate
                        this.data.flightTime = localTravelFlightStatus.flightTime
                    }

                    // Runs whether or not the row still shows this record. Nothing is saved when
                    // the DAO is null.
                    flightStatusDao?.updateLocalTravelFlightStatus(localTravelFlightStatus)

                    if (flightStatusDao?.getLocalTravelFlightStatus(1) == null) {
                        val list: List<LocalTravelFlightStatus> = ArrayList()
                    }
                } else {
                    activity.hideLoadingLayer()

                    // The error is shown only when the reply carries a non-null message.
                    it?.message?.let { message -> activity.showError(message) }
                }
            }, {
                // Second callback: a null or empty string shows nothing, and the loading layer is
                // not hidden here.
                if (!it.isNullOrEmpty()) {
                    activity.showError(it)
                }
            }, activity, flightStatusRequestData)
    }

    /**
     * ACTIVE, LANDED and SCHEDULED give green. DIVERTED, REDIRECTED, UNKNOWN, DELAYED and
     * RESCHEDULED give yellow, as does null. DATA_SOURCE_NEEDED, NOT_OPERATIONAL and CANCELLED
     * give red. Any other value leaves the background unchanged, so a reused row keeps its
     * previous colour.
     */
    private fun setFlightStatusColor(status: String?) {
        val context = binding.root.context
        if (status == null) {
            binding.otFlightStatusTextView.setBackgroundColor(R.color.ot_flight_status_yellow.getColor(context))
        } else if (status == OTFlightStatusConstant.ACTIVE.value || status == OTFlightStatusConstant.LANDED.value ||
            status == OTFlightStatusConstant.SCHEDULED.value) {
            binding.otFlightStatusTextView.setBackgroundColor(R.color.ot_flight_status_green.getColor(context))
        } else if (status == OTFlightStatusConstant.DIVERTED.value || status == OTFlightStatusConstant.REDIRECTED.value ||
            status == OTFlightStatusConstant.UNKNOWN.value || status == OTFlightStatusConstant.DELAYED.value ||
            status == OTFlightStatusConstant.RESCHEDULED.value) {
            binding.otFlightStatusTextView.setBackgroundColor(R.color.ot_flight_status_yellow.getColor(context))
        } else if (status == OTFlightStatusConstant.DATA_SOURCE_NEEDED.value || status == OTFlightStatusConstant.NOT_OPERATIONAL.value
            || status == OTFlightStatusConstant.CANCELLED.value) {
            binding.otFlightStatusTextView.setBackgroundColor(R.color.ot_flight_status_red.getColor(context))
        }
    }
}
