/*
 * Backs one editable row in a trip's flight list and keeps the row's LiveData fields and the
 * shared list data in step. bind() loads a LocalTravelFlightStatus into display strings and
 * visibility flags. The listeners then write the user's edits back into the activity view model's
 * listAdapter.data entry at the same index. Date entry feeds timePickerSelectedDate, which the
 * time picker later reads as its minimum, so the date step must come before the time step for that
 * bound to apply. Each edit also sends an analytics event built from myTrips when a tracker is
 * set.
 */
package com.mellatro.incomeapp.ot.travel.mytrips.mytripflights

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.analytics.ot.OTFirebaseAnalyticsTracker
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatus
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.ot.travel.constants.OTCoverageEnum
import com.mellatro.incomeapp.ot.travel.constants.OTPlanEnum
import com.mellatro.incomeapp.ot.travel.constants.OTPreExistingMedicalEnum
import com.mellatro.incomeapp.ot.travel.constants.OTResidentialTypeEnum
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailFlightActivity
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class OTMyTripFlightsListItemViewModel(activity : OTMyTripDetailFlightActivity) : ViewModel() {

    /**
     * Position of this row, used to address both listAdapter.data and deleteDataAt, so it must
     * match the row's position in the list.
     */
    var index : Int = 0
    /**
     * Set only by bind(), so bind() must run before any code reads this field.
     */
    lateinit var myTripsFlights : LocalTravelFlightStatus
    var myTrips: LocalTravelMyTrips? = null
    var otFirebaseAnalyticsTracker: OTFirebaseAnalyticsTracker? = null
    var date = MutableLiveData<String>()
    var date2 = MutableLiveData<String>()
    var flightNo = MutableLiveData<String>()
    var flightTime = MutableLiveData<String>()
    var dateTimePickerVisibility = MutableLiveData<Int>()
    var dateTimeLabelVisibility = MutableLiveData<Int>()
    var flightTimeVisibility = MutableLiveData<Int>()
    var separatorVisibility = MutableLiveData<Int>()
    /**
     * Lower bound for the time picker; starts as the current moment and is replaced once a full
     * date is typed.
     */
    var timePickerSelectedDate = Calendar.getInstance()

    /**
     * Fills every display field from the given flight, so a reused row shows only the new flight's
     * values.
     */
    fun bind(myTripsFlights: LocalTravelFlightStatus, index: Int) {
        // The first row has no row above it, so its separator is hidden.
        if (index == 0) {
            separatorVisibility.value = View.GONE
        } else {
            separatorVisibility.value = View.VISIBLE
        }
        this.index = index
        this.myTripsFlights = myTripsFlights

        // flightDate is stored as yyyy-MM-dd; date gets dd/MM/yyyy for editing and date2 gets a
        // day, short month and year for display.
        try {
            val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val date = inputFormat.parse(this.myTripsFlights.flightDate)
            this.date.value = outputFormat.format(date).toString()

            val outputFormatDate = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            this.date2.value = outputFormatDate.format(date).toString()
        } catch (e: Exception) {
            this.date.value = ""
            this.date2.value = ""
        }

        // With no time yet, the picker control shows and the label hides; with a time, this is
        // reversed.
        if (myTripsFlights.flightTime.isNullOrBlank()) {
            flightTimeVisibility.value = View.GONE
            dateTimePickerVisibility.value = View.VISIBLE
            dateTimeLabelVisibility.value = View.GONE
        } else {
            flightTimeVisibility.value = View.VISIBLE
            flightTime.value = myTripsFlights.flightTime
            dateTimePickerVisibility.value = View.GONE
            dateTimeLabelVisibility.value = View.VISIBLE
        }

        flightNo.value = "" + this.myTripsFlights.carrierCode + this.myTripsFlights.flightNo
    }

    val onRemoveFlightClicked = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // Clearing focus first lets a focused field finish its focus-loss handling before the
            // row is removed.
            activity.clearFocus()
            activity.binding.viewModel!!.deleteDataAt(index)
        }
    }

    val onFlightDateClicked = object : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.clearFocus()

            // The allowed range runs from today to one year ahead less one day.
            val today = Calendar.getInstance()
            val nextYear = Calendar.getInstance()
            nextYear.add(Calendar.YEAR, 1)
            nextYear.add(Calendar.DAY_OF_YEAR, -1)

            val picker = DatePickerDialog.newInstance(object: DatePickerDialog.OnDateSetListener{
                override fun onDateSet(
                    view: DatePickerDialog?,
                    year: Int,
                    monthOfYear: Int,
                    dayOfMonth: Int
                ) {
                    // Writes day and month as two digits each, followed by the year, with no
                    // separators, e.g. day 5 and monthOfYear 2 give "0503" and then the year.
                    date.value = dayOfMonth.toString().padStart(2, '0') + (monthOfYear + 1).toString().padStart(2, '0') + year.toString()
                }
            })
            picker.setAccentColor(R.color.ot_orange_color.getColor(activity))
            picker.minDate = today
            picker.maxDate = nextYear
            picker.show(activity.supportFragmentManager, activity!!.TAG)
        }
    }

    val onFlightDateTextChange = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Acts only when the text is exactly ten characters long, the length of a dd/MM/yyyy date,
        // so partly typed dates are ignored.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null) {
                if (s.toString().length == 10) {

                    val inputFormat = SimpleDateFormat("dd-MM-yyyy")

                    // Trip length in days
                    val date1 = inputFormat.parse(myTrips?.periodFrom)
                    val date2 = inputFormat.parse(myTrips?.periodTo)
                    // Milliseconds between the trip's end and start, divided by 86,400,000 and
                    // truncated, e.g. 432,000,000 ms gives 5.
                    val itemIndex = ((date2.time - date1.time).toDouble() / (1000.0 * 60 * 60 * 24)).toLong()

                    otFirebaseAnalyticsTracker?.let {
                        // The traveller group is "Family" when familyCount is above zero,
                        // otherwise "Single"; nationality is matched against LOCAL ignoring case
                        // and any other value counts as FOREIGNER.
                        it.trackMyTripsFlightDetailsDate(myTrips?.destinationName, OTCoverageEnum.fromProductCode(myTrips?.policyType).analytics, myTrips?.preXCondition.equals(OTPreExistingMedicalEnum.YES.code), if (myTrips?.familyCount != null  && myTrips?.familyCount!! > 0) "Family" else "Single", OTPlanEnum.fromCode(myTrips?.plan).title, itemIndex.toString(), if (myTrips?.nationality.equals(OTResidentialTypeEnum.LOCAL.code, true)) OTResidentialTypeEnum.LOCAL.analytics else OTResidentialTypeEnum.FOREIGNER.analytics)
                    }

                    val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                    val sdf2 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    val theDate = sdf.parse(s.toString())

                    // The typed dd/MM/yyyy value is saved to the shared list as yyyy-MM-dd, the
                    // same format bind() reads.
                    activity.binding.viewModel!!.listAdapter.data[index].flightDate = sdf2.format(theDate).toString()
                    // Keeps the later of the chosen date and now. A future date parses to
                    // midnight, so the time picker's minimum becomes 00:00:00. A date of today or
                    // earlier uses the current time, so past times on that day cannot be picked.
                    timePickerSelectedDate.time = if ((theDate.time - Date().time) > 0) theDate else Date()
                }
            }
        }
    }

    val onFlightTimeClicked = object : View.OnClickListener {
        override fun onClick(v: View?) {

            val inputFormat = SimpleDateFormat("dd-MM-yyyy")

            // Trip length in days
            val date1 = inputFormat.parse(myTrips?.periodFrom)
            val date2 = inputFormat.parse(myTrips?.periodTo)
            val itemIndex = ((date2.time - date1.time).toDouble() / (1000.0 * 60 * 60 * 24)).toLong()

            otFirebaseAnalyticsTracker?.let {
                // Unlike the date and flight-number events, this event passes nationality exactly
                // as stored.
                it.trackMyTripsFlightDetailsTime(myTrips?.destinationName, OTCoverageEnum.fromProductCode(myTrips?.policyType).analytics, myTrips?.preXCondition.equals(OTPreExistingMedicalEnum.YES.code), if (myTrips?.familyCount != null  && myTrips?.familyCount!! > 0) "Family" else "Single", OTPlanEnum.fromCode(myTrips?.plan).title, itemIndex.toString(), myTrips?.nationality)
            }

            val picker = TimePickerDialog.newInstance(object : TimePickerDialog.OnTimeSetListener {
                override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
                    // Formats hours and minutes as two digits each in 24-hour form, e.g. hour 9
                    // and minute 5 give "09:05", then copies the value into the shared list entry.
                    flightTime.value = hourOfDay.toString().padStart(2, '0') + ":" + minute.toString().padStart(2, '0')
                    activity.binding.viewModel!!.listAdapter.data[index].flightTime = flightTime.value!!
                }
            }, true)
            picker.setAccentColor(R.color.ot_orange_color.getColor(activity))

            // Uses only the time of day from timePickerSelectedDate; the date part is not checked
            // here.
            picker.setMinTime(timePickerSelectedDate.get(Calendar.HOUR_OF_DAY), timePickerSelectedDate.get(Calendar.MINUTE), timePickerSelectedDate.get(Calendar.SECOND))
            picker.show(activity.supportFragmentManager, activity!!.TAG)
        }
    }

    val onFlightNoFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            // The event is sent only when the flight-number field loses focus, so each edit
            // session yields at most one event.
            if (!hasFocus) {
                val inputFormat = SimpleDateFormat("dd-MM-yyyy")

                // Trip length in days
                val date1 = inputFormat.parse(myTrips?.periodFrom)
                val date2 = inputFormat.parse(myTrips?.periodTo)
                val itemIndex = ((date2.time - date1.time).toDouble() / (1000.0 * 60 * 60 * 24)).toLong()

                otFirebaseAnalyticsTracker?.let {
                    it.trackMyTripsFlightDetailsFlightNumber(myTrips?.destinationName, OTCoverageEnum.fromProductCode(myTrips?.policyType).analytics, myTrips?.preXCondition.equals(OTPreExistingMedicalEnum.YES.code), if (myTrips?.familyCount != null  && myTrips?.familyCount!! > 0) "Family" else "Single", OTPlanEnum.fromCode(myTrips?.plan).title, itemIndex.toString(), if (myTrips?.nationality.equals(OTResidentialTypeEnum.LOCAL.code, true)) OTResidentialTypeEnum.LOCAL.analytics else OTResidentialTypeEnum.FOREIGNER.analytics)
                }
            }
        }
    }

    val onflightNoTextChange = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // The first two characters are the carrier code, the rest is the flight number
            if (s.toString().length > 2) {
                activity.binding.viewModel!!.listAdapter.data[index].carrierCode = s.toString().substring(0, 2)
                activity.binding.viewModel!!.listAdapter.data[index].flightNo = s.toString().substring(2, s.toString().length)
            } else {
                activity.binding.viewModel!!.listAdapter.data[index].carrierCode = s.toString()
                activity.binding.viewModel!!.listAdapter.data[index].flightNo = s.toString()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

}
