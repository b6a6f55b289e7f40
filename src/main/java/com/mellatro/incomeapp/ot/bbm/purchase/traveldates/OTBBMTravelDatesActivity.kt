package com.mellatro.incomeapp.ot.bbm.purchase.traveldates

import android.view.View
import android.widget.TextView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.library.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.mellatro.incomeapp.library.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.view.ot.bbm.toggle.OTBBMCustomToggleButtonLayout
import it.sephiroth.android.library.tooltip.Tooltip
import java.util.Calendar
import java.util.Date

class OTBBMTravelDatesActivity : OTBBMActivity() {
    var endorsementType: String? = null
    var defaultTripStartDateTime: Calendar? = null
    var defaultTripEndDateTime: Calendar? = null

    /**
     * These initializers run at construction, while the public fields above are still null, so
     * both copies start null. Later assignments to those fields do not change them.
     */
    private var defaultTripStartDateTimeAdjusted = defaultTripStartDateTime?.clone() as Calendar?
    private var defaultTripEndDateTimeAdjusted = defaultTripEndDateTime?.clone() as Calendar?

    private var minDateTimeCalendar: Calendar? = null
    private var maxDateTimeCalendar: Calendar? = null

    private var tooltip: Tooltip.TooltipView? = null
    private var selectedDateForTooltip: Date? = null

    private var model: OTBBM? = null

    /**
     * The tag selects which trip time the dialog reads and writes. With any other tag, the dialog
     * still opens but has no range and no effect on selection.
     */
    private fun setTripTimeClickListener(view: View, tag: Int) {
        val travelTimePickerListener = View.OnClickListener {
            val dateTimePickerDialogBuilder = SingleDateAndTimePickerDialog.Builder(this)
                    .bottomSheet()
                    .curved()
                    .minutesStep(1)
                    .displayHours(true)
                    .displayMinutes(true)
                    .displayYears(false)
                    .displayMonth(false)
                    .displayMonthNumbers(false)
                    .displayDays(false)
                    .displayDaysOfMonth(false)
                    .displayAmPm(true)
                    .displayListener(object : SingleDateAndTimePickerDialog.DisplayListener {
                        override fun onDisplayed(picker: SingleDateAndTimePicker) {
                            if(tag == TRAVEL_TRIP_START_TIME_TAG) {
                                picker.setDefaultDate(defaultTripStartDateTimeAdjusted?.time)

                                oTBBMFirebaseAnalyticsTracker?.trackClickBBMTravelDateTapTime(
                                    "Trip Start",
                                    model?.plan?.description ?: "",
                                    model?.numOfTravellers ?: 0,
                                    endorsementType,
                                    defaultTripEndDateTimeAdjusted,
                                    defaultTripStartDateTimeAdjusted,
                                    model
                                )

                            } else if(tag == TRAVEL_TRIP_END_TIME_TAG) {
                                picker.setDefaultDate(defaultTripEndDateTimeAdjusted?.time)

                                oTBBMFirebaseAnalyticsTracker?.trackClickBBMTravelDateTapTime(
                                    "Trip End",
                                    model?.plan?.description ?: "",
                                    model?.numOfTravellers ?: 0,
                                    endorsementType,
                                    defaultTripEndDateTimeAdjusted,
                                    defaultTripStartDateTimeAdjusted,
                                    model
                                )
                            }
                        }

                        override fun onClosed(picker: SingleDateAndTimePicker) {
                        }
                    })
                    .listener(object : SingleDateAndTimePickerDialog.Listener {
                        override fun onDateSelected(date: Date) {
                            //listener when date is selected
                            val selectedTime = Calendar.getInstance()
                            selectedTime.setTime(date)

                            if(tag == TRAVEL_TRIP_START_TIME_TAG) {

                                // Calendar.before returns false when its argument is not a
                                // Calendar, so a null minimum keeps the selection. The else branch
                                // is only reached with a non-null minimum, so its cast cannot fail
                                // there. The comparison uses the picker's full date and time, not
                                // the trip date.
                                if(!selectedTime.before(minDateTimeCalendar)) {
                                    // Only the hour and minute are copied, seconds are zeroed, and
                                    // the trip date stays unchanged. Milliseconds are left as they
                                    // were.
                                    defaultTripStartDateTimeAdjusted?.set(Calendar.HOUR_OF_DAY, selectedTime.get(Calendar.HOUR_OF_DAY))
                                    defaultTripStartDateTimeAdjusted?.set(Calendar.MINUTE, selectedTime.get(Calendar.MINUTE))
                                    defaultTripStartDateTimeAdjusted?.set(Calendar.SECOND, 0)
                                } else {
                                    //default/adjusted trip start date time is less than minimum date time
                                    defaultTripStartDateTimeAdjusted = minDateTimeCalendar?.clone() as Calendar
                                }

                                // HOUR is the 12-hour field (0–11), and AM/PM is carried by the
                                // toggle below. For example, 13:05 shows as 1:05 with the toggle
                                // off.
                                displayTripTime(TRAVEL_TRIP_START_TIME_TAG, defaultTripStartDateTimeAdjusted!!.get(Calendar.HOUR), defaultTripStartDateTimeAdjusted!!.get(Calendar.MINUTE))

                                val setTripStartTimeHour = defaultTripStartDateTimeAdjusted!!.get(Calendar.HOUR_OF_DAY)
                                // HOUR_OF_DAY 0–11 means AM, which turns the toggle on. 12–23
                                // turns it off.
                                if(setTripStartTimeHour !in 0..11) {
                                    findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsStartToggleButtonLayout)
                                        .isOn = false
                                } else {
                                    findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsStartToggleButtonLayout)
                                        .isOn = true
                                }
                            } else if(tag == TRAVEL_TRIP_END_TIME_TAG) {
                                // Like the start case, a null maximum makes after() return false
                                // and keeps the selection. The clamp uses the unshifted maximum,
                                // while the picker range below uses the shifted one.
                                if(!selectedTime.after(maxDateTimeCalendar)) {
                                    defaultTripEndDateTimeAdjusted?.set(Calendar.HOUR_OF_DAY, selectedTime.get(Calendar.HOUR_OF_DAY))
                                    defaultTripEndDateTimeAdjusted?.set(Calendar.MINUTE, selectedTime.get(Calendar.MINUTE))
                                    defaultTripEndDateTimeAdjusted?.set(Calendar.SECOND, 0)
                                } else {
                                    defaultTripEndDateTimeAdjusted = maxDateTimeCalendar?.clone() as Calendar
                                }

                                displayTripTime(TRAVEL_TRIP_END_TIME_TAG, defaultTripEndDateTimeAdjusted!!.get(Calendar.HOUR), defaultTripEndDateTimeAdjusted!!.get(Calendar.MINUTE))

                                val setTripEndTimeHour = defaultTripEndDateTimeAdjusted!!.get(Calendar.HOUR_OF_DAY)
                                if(setTripEndTimeHour !in 0..11) {
                                    findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsEndToggleButtonLayout)
                                        .isOn = false
                                } else {
                                    findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsEndToggleButtonLayout)
                                        .isOn = true
                                }
                            }
                        }
                    })

            if(tag == TRAVEL_TRIP_START_TIME_TAG) {
                dateTimePickerDialogBuilder.minDateRange(minDateTimeCalendar?.time)
            } else if(tag == TRAVEL_TRIP_END_TIME_TAG) {
                // the end time may not go past the day before the maximum date
                val shiftCalendar = maxDateTimeCalendar!!.clone() as Calendar
                shiftCalendar.add(Calendar.DAY_OF_MONTH, -1)
                dateTimePickerDialogBuilder.maxDateRange(shiftCalendar.time)
            }

            dateTimePickerDialogBuilder.mainColor(getColor(R.color.ia_orange_button_bg_color, this))
            dateTimePickerDialogBuilder.titleTextColor(getColor(R.color.ia_orange_button_bg_color, this))

            dateTimePickerDialogBuilder.display()
        }
        view.setOnClickListener(travelTimePickerListener)
    }

    /**
     * The hours are expected on the 12-hour clock. Any other tag leaves both views unchanged.
     */
    private fun displayTripTime(tag: Int, hours: Int, minutes: Int) {

        if(tag == TRAVEL_TRIP_START_TIME_TAG) {
            findViewById<TextView>(R.id.otBBMTravelTripsStartTimeTextView).text = DateUtil.formatFixedMinuteTime(hours, minutes)
        } else if(tag == TRAVEL_TRIP_END_TIME_TAG) {
            findViewById<TextView>(R.id.otBBMTravelTripsEndTimeTextView).text = DateUtil.formatFixedMinuteTime(hours, minutes)
        }
    }

}
