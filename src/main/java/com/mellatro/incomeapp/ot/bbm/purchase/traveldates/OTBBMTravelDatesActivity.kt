/*
 * Lets the user choose a trip's start and end days on a month calendar and a time of day for each,
 * then validates the range before saving. onCreate runs loadVars first. It reads the model, trip
 * state and config limits, then builds the bounds and two offset-shifted working calendars.
 * setupView then wires the calendar, time boxes, AM/PM toggles and save button. Calendar taps pass
 * through onDateSelectedListener, which alternates between picking a start and an end, updating
 * both the working calendars and the inner decorator's selected days. Save shifts the working
 * calendars back into the model and runs validate.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.traveldates

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.res.ResourcesCompat

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.px
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import com.mellatro.incomeapp.library.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.mellatro.incomeapp.library.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import com.mellatro.incomeapp.intent.OTBBMIntent
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.ot.OTGlobalMessages
import com.mellatro.incomeapp.ot.bbm.OTBBMCurrentSectionEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMHeaderImageEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementAPIEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.mytrip.details.OTBBMTripDetailData
import com.mellatro.incomeapp.ot.travel.buynow.getquote.OTBuyNowActivity
import com.mellatro.incomeapp.ot.validations.OTBBMValidation
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.ot.bbm.OTBBMCustomDialog
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMActionButton
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMTopHeaderLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMYellowBoxLayout
import com.mellatro.incomeapp.view.ot.bbm.toggle.OTBBMCustomToggleButtonLayout
import com.mellatro.incomeapp.view.ot.travel.shape.OTCalendarBackgroundDrawable
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView
import com.squareup.timessquare.CalendarCellDecorator
import com.squareup.timessquare.CalendarCellView
import com.squareup.timessquare.CalendarPickerView

import it.sephiroth.android.library.tooltip.Tooltip

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Trip-date editing screen. The live edit state is held in defaultTripStartDateTimeAdjusted and
 * defaultTripEndDateTimeAdjusted, which are shifted by DateUtil.timeZoneOffsetDifferencesInMillis.
 * The model only receives them, shifted back, when save is tapped. The calendar widget and calDate
 * track the same choice as day-level Dates.
 */
class OTBBMTravelDatesActivity : OTBBMPurchaseBaseActivity.OTBBMPurchaseBaseActivityPlusTrip() {

    private lateinit var calendarPickerView: CalendarPickerView
    /**
     * Created in onCreate before loadVars, because loadVars writes the selected days into it. It
     * is null only before onCreate, so the many !! uses depend on onCreate having run.
     */
    private var calDate: OTBBMTravelDatesCalDroidSelectableDate? = null
    /**
     * Prefix for the Bundle keys "<tag>_START" and "<tag>_END" read by restoreInstance and written
     * by saveInstance.
     */
    private val tag = "CalRangePicker"

    private var mobileConfigDao: LocalMobileConfigDao? = null
    /**
     * Booking limits read from mobile config in loadVars; a missing value leaves 0.
     * maxAdvancedDaysToBook and maxDurationAllowedToBook together push maxDateTimeCalendar
     * forward. minBookingDurationInHours only reaches validation and its error text.
     */
    private var maxAdvancedDaysToBook: Int = 0
    private var maxDurationAllowedToBook: Int = 0
    private var minBookingDurationInHours: Int = 0

    /**
     * Midnight bounds for the grid. decorate paints days before minDateWithoutTime, and days on or
     * after maxDateWithoutTime, as disabled.
     */
    private lateinit var minDateWithoutTime: Date
    private lateinit var maxDateWithoutTime: Date

    /**
     * Set once a start day is picked and cleared once an end day is picked. While it is true,
     * validate returns without calling its callback, so save has no effect.
     */
    private var tripEndIsResettedFlag: Boolean = false
    /**
     * Exact Date last passed to a selection handler; decorate shows the tooltip on the cell whose
     * Date equals it. It stays uninitialised until the first tap, which decorate checks with
     * isInitialized.
     */
    private lateinit var selectedDateForTooltip: Date
    /**
     * Set by both selection handlers. It is cleared by dispatchTouchEvent, or when an earlier-day
     * tap is ignored because start selection is off. showTooltip does nothing while it is false.
     */
    private var toShowTooltip: Boolean = false

    /**
     * Pattern for the start and end day labels: short weekday, two-digit day, short month and
     * year.
     */
    private val CALENDAR_UI_FORMAT = "EEE, dd MMM yyyy"
    /**
     * Pattern passed when reparsing Date.toString() text and tripCreatedOn strings.
     */
    private val CALENDAR_DEFAULT_DATE_FORMAT = "EEE MMM dd hh:mm:ss z yyyy"

    /**
     * Day-level key. Two Dates formatted with it compare equal when they fall on the same day,
     * whatever their time. It is also the format of saved instance state.
     */
    private val dateFormat = SimpleDateFormat("dd-MM-yyyy")

    /**
     * Codes telling setTripDateAndDisplayIt which day to set. The TRAVEL_TRIP_*_TIME_TAG values
     * below serve displayTripTime and the time pickers instead.
     */
    private val TRAVEL_TRIP_START_DATE_TAG = 1
    private val TRAVEL_TRIP_END_DATE_TAG = 2

    /**
     * Last tooltip shown; dispatchTouchEvent hides it on the next touch.
     */
    private lateinit var tooltip: Tooltip.TooltipView

    /**
     * True when the next tapped day becomes the start, false when it becomes the end. The
     * selection handlers flip it, and force it false when start selection is off.
     */
    private var startDateChoiceState = true

    /**
     * Taken once in loadVars. It is the base for both bounds when no summary-screen extra is
     * given, and supplies a fallback hour and minute for the time boxes.
     */
    private lateinit var currentDateTimeCalendar: Calendar

    /**
     * Turned off for EXTEND_SHORTEN trips: taps are then handled as end-day taps, and
     * adjustStartTimeToMinIfNecessary does nothing.
     */
    private var enableStartDateSelection = true

    lateinit var model: OTBBM // can be passed with extra "model"
    var tripState : OTBBMEndorsementNavigationEnum = OTBBMEndorsementNavigationEnum.NONE // can be passed with extra "tripState"

    /**
     * Working copies of the model's start and end, shifted forward by
     * DateUtil.timeZoneOffsetDifferencesInMillis. Every tap, toggle and time pick edits these, and
     * save shifts them back into the model. Some handlers replace the object with a clone of a
     * bound, so code should read the field when it runs rather than keep an old reference.
     */
    lateinit var defaultTripStartDateTimeAdjusted: Calendar
    lateinit var initialTripStartCalendar: Calendar

    lateinit var defaultTripEndDateTimeAdjusted: Calendar
    lateinit var initialTripEndCalendar: Calendar

    /**
     * Minute-exact bounds for the start and end times, with seconds and milliseconds zeroed and
     * the offset added. The AM/PM toggles, time pickers and time adjusters clamp against them.
     */
    private lateinit var minDateTimeCalendar: Calendar
    private lateinit var maxDateTimeCalendar: Calendar

    private var headerImage = OTBBMHeaderImageEnum.SMALL_BACKGROUND

    /**
     * Evaluates getEndorsementType on every access. The JvmName is needed because the default
     * getter name would give the same JVM signature as that public function.
     */
    val endorsementType: OTBBMEndorsementAPIEnum?
        @JvmName("endorsementTypeValue") get() = getEndorsementType()
    var defaultTripStartDateTime: Calendar? = null
    var defaultTripEndDateTime: Calendar? = null

    /**
     * The content view is set before super.onCreate, so any view lookup the base class makes there
     * finds this layout. calDate must exist before loadVars, which writes into it. loadVars must
     * finish before setupView, which reads the bounds and working calendars it builds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ot_bbm_travel_dates)
        super.onCreate(savedInstanceState)
        val otfont: Typeface? = ResourcesCompat.getFont(this, R.font.muli)
        this.findViewById<com.squareup.timessquare.CalendarPickerView>(R.id.otBBMTravelDatesCalPicker)
            .setTypeface(otfont)
        calendarPickerView = this.findViewById(R.id.otBBMTravelDatesCalPicker)
        calDate = OTBBMTravelDatesCalDroidSelectableDate(calendarPickerView, tag, this);
        // Restored days are later overwritten in loadVars whenever the model has trip start and
        // end calendars.
        if (savedInstanceState != null) {
            calDate!!.restoreInstance(savedInstanceState);
        }
        // Copied only when the extra is present, so fromWhereState otherwise keeps its inherited
        // value.
        if (intent.hasExtra("travelDateEntryFromState")) {
            fromWhereState = intent.getIntExtra("travelDateEntryFromState", -1)
        }
        loadVars()
        setupActionBarLayout()
        setHeaderLayout()
        setupView()
    }

    /**
     * The notification button is looked up on each resume and only gets a listener when the
     * toolbar contains it; the listener reports the click, then runs doNotification.
     */
    override fun onResume() {
        super.onResume()
        this.getOTBBMFirebaseAnalyticsScreenTracker()?.trackOTBBMBuyTravelDates()
        if (this.findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar)?.findViewById<AppCompatImageButton>(
                R.id.actionBarOTBBMNotificationBtn
            ) != null
        ) {
            this.findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).findViewById<AppCompatImageButton>(
                R.id.actionBarOTBBMNotificationBtn
            ).setOnClickListener {
                this.getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTravelDateNotification(
                    this.model.plan?.description ?: "",
                    this.model.numOfTravellers ?: 0, this.getEndorsementType()
                )
                doNotification()
            }
        }
    }

    /**
     * Builds all non-view state in a fixed order: model and trip state from the intent, selected
     * days, config limits, then bounds, then working calendars. setupMaxDate reads the two day
     * limits, so the config reads must come before it.
     */
    private fun loadVars() {
        setOtBBMTheme(OTBBMActionBarLayout.WHITE)

        mobileConfigDao = this.database?.localMobileConfigsDAO()

        // model must come from this extra or, for EXTEND_SHORTEN with a trip GUID and snapshot,
        // from convertSnapshotToModel. Otherwise the first access to the lateinit property below
        // throws.
        if (intent.hasExtra("model")) {
            model = intent.getSerializableExtra("model") as OTBBM
        }

        if (intent.hasExtra("tripState")) {
            tripState = OTBBMEndorsementNavigationEnum.fromValue(intent.getStringExtra("tripState"))
            when (tripState) {
                // Only the end of an existing trip may change: the start time box and start AM/PM
                // toggle are disabled, and start selection is switched off. The current start and
                // end are cloned into the previous fields, so getEndorsementType can compare
                // durations after edits.
                OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN -> {
                    if (intent.hasExtra("tripGUID")) {
                        val tripGUID = intent.getStringExtra("tripGUID")
                        if (intent.hasExtra("snapshot")) {
                            val snapshot =
                                intent.getSerializableExtra("snapshot") as OTBBMTripDetailData
                            model = convertSnapshotToModel(tripGUID, snapshot)
                        } else {
                            model = intent.getSerializableExtra("model") as OTBBM
                        }
                    }
                    this.findViewById<OTBBMYellowBoxLayout>(R.id.otBBMTravelTripStartTimeValueTV)
                        .isEnabled = false
                    this.findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsStartToggleButtonLayout).isEnabled =
                        false
                    // The casts to non-null Calendar require both model calendars to be set here.
                    model.previousTripStartCalendar = model.tripStartCalendar?.clone() as Calendar
                    model.previousTripEndCalendar = model.tripEndCalendar?.clone() as Calendar

                    enableStartDateSelection = false
                }
                else -> {}
            }
        }


        // Calendar.getTime returns a new Date, so adding the offset changes only calDate's copy,
        // not the model calendar.
        if (model.tripStartCalendar != null) {

            calDate?.selectedStartDate = model.tripStartCalendar?.time
            if (calDate?.selectedStartDate != null) {
                calDate?.selectedStartDate!!.time = calDate?.selectedStartDate!!.time?.plus(
                    DateUtil.timeZoneOffsetDifferencesInMillis!!
                )!!
            }
            initialTripStartCalendar = model.tripStartCalendar?.clone() as Calendar

        }

        if (model.tripEndCalendar != null) {

            calDate?.selectedEndDate = model.tripEndCalendar?.time
            if (calDate?.selectedEndDate != null) {
                calDate?.selectedEndDate!!.time = calDate?.selectedEndDate!!.time?.plus(
                    DateUtil.timeZoneOffsetDifferencesInMillis!!
                )!!
            }
            initialTripEndCalendar = model.tripEndCalendar?.clone() as Calendar

        }

        // Each getBBMConfig lookup that yields null leaves its limit at 0. With both day limits at
        // 0, maxDateTimeCalendar equals the lower bound, so only that one day is enabled in the
        // grid.
        maxAdvancedDaysToBook =
            MobileConfigsData().getBBMConfig(
                MobileConfigsConstants().OT_BBM_MAX_ADVANCED_DAYS_TO_BOOK,
                mobileConfigDao
            )?.toInt()
                ?: 0
        maxDurationAllowedToBook =
            MobileConfigsData().getBBMConfig(
                MobileConfigsConstants().OT_BBM_MAX_DURATION_ALLOWED_TO_BOOK,
                mobileConfigDao
            )?.toInt()
                ?: 0
        minBookingDurationInHours =
            MobileConfigsData().getBBMConfig(
                MobileConfigsConstants().OT_BBM_MIN_BOOKING_DURATION_IN_HOURS,
                mobileConfigDao
            )?.toInt()
                ?: 0

        // Both bounds are derived from currentDateTimeCalendar, so it must be set first.
        setupCurrentDate()
        setupMinDate()
        setupMaxDate()

        // The clones require both model calendars to be non-null. Example: with an offset of
        // 3,600,000 ms, a model start of 09:00 becomes 10:00 here, and save subtracts the same
        // amount again.
        defaultTripStartDateTimeAdjusted = model.tripStartCalendar?.clone() as Calendar
        defaultTripStartDateTimeAdjusted.timeInMillis = defaultTripStartDateTimeAdjusted.timeInMillis.plus(
            DateUtil.timeZoneOffsetDifferencesInMillis
        )
        defaultTripEndDateTimeAdjusted = model.tripEndCalendar?.clone() as Calendar
        defaultTripEndDateTimeAdjusted.timeInMillis = defaultTripEndDateTimeAdjusted.timeInMillis.plus(
            DateUtil.timeZoneOffsetDifferencesInMillis
        )

        // Prepares globalMessages with this activity before validate looks messages up in it.
        globalMessages.setAllErrMsg(this)
    }


    /**
     * Fixed for the life of the screen; later reads of the bounds do not move forward with the
     * clock.
     */
    private fun setupCurrentDate() {
        currentDateTimeCalendar = Calendar.getInstance()
    }

    /**
     * Only EXTEND_SHORTEN trips yield a type, by comparing the minute lengths of the previous and
     * current trips. Example: previous 2880 minutes (2 days) and current 3240 give EXTEND, current
     * 2160 gives SHORTEN, and equal lengths give null. The !! throws if DateUtil returns null for
     * either pair.
     */
    fun getEndorsementType(): OTBBMEndorsementAPIEnum? {

        when (tripState) {
            OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN -> {
                // Extend-shorten condition check
                val previousDurationInMinutes = DateUtil.getDateDifferencesByCalendar(
                    model.previousTripStartCalendar,
                    model.previousTripEndCalendar,
                    "minutes",false
                )!!.toLong()

                val currentDurationInMinutes = DateUtil.getDateDifferencesByCalendar(
                    model.tripStartCalendar,
                    model.tripEndCalendar,
                    "minutes",false
                )!!.toLong()

                return if (currentDurationInMinutes > previousDurationInMinutes) {
                    OTBBMEndorsementAPIEnum.EXTEND
                } else if (currentDurationInMinutes < previousDurationInMinutes){
                    OTBBMEndorsementAPIEnum.SHORTEN
                } else {
                    null
                }
            }
            else -> return null
        }
    }

    /**
     * The lower bound is the Calendar from the travelDateEntryEnterSummaryScreen extra, or else
     * now, truncated to the minute and shifted by the offset. The extra is cloned so the sender's
     * object stays unchanged.
     */
    private fun setupMinDate() {
        if (intent.hasExtra("travelDateEntryEnterSummaryScreen")) {
            minDateTimeCalendar = (intent.getSerializableExtra("travelDateEntryEnterSummaryScreen") as Calendar).clone() as Calendar
            minDateTimeCalendar.set(Calendar.SECOND, 0)
            minDateTimeCalendar.set(Calendar.MILLISECOND, 0)
        } else {
            minDateTimeCalendar = currentDateTimeCalendar.clone() as Calendar
            minDateTimeCalendar.set(Calendar.SECOND, 0)
            minDateTimeCalendar.set(Calendar.MILLISECOND, 0)
        }
        minDateTimeCalendar.timeInMillis =
            (minDateTimeCalendar.timeInMillis + DateUtil.timeZoneOffsetDifferencesInMillis!!)
        println("================================================================ minDateTimeCalendar: ${minDateTimeCalendar.time} | ${model.tripCreatedOn}")

        // With a tripCreatedOn value, the first enabled grid day is midnight of that creation day,
        // which may be earlier than the time bound's day; otherwise it is midnight of the bound's
        // own day.
        if (model.tripCreatedOn != null) {
            val d: Date? = DateUtil.convertStringToDate(model.tripCreatedOn!!, CALENDAR_DEFAULT_DATE_FORMAT)
            val c = Calendar.getInstance()
            c.time = d
            // Zeroing HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND gives local midnight of that
            // day.
            c[Calendar.HOUR] = 0
            c[Calendar.HOUR_OF_DAY] = 0
            c[Calendar.MINUTE] = 0
            c[Calendar.SECOND] = 0
            c[Calendar.MILLISECOND] = 0
            minDateWithoutTime = c.time
        } else {
            val c = minDateTimeCalendar.clone() as Calendar
            c[Calendar.HOUR] = 0
            c[Calendar.HOUR_OF_DAY] = 0
            c[Calendar.MINUTE] = 0
            c[Calendar.SECOND] = 0
            c[Calendar.MILLISECOND] = 0
            minDateWithoutTime = c.time
        }
        println("========================================================================= minDateWithoutTime: $minDateWithoutTime")
    }

    /**
     * Starts from the same base as setupMinDate, then adds both day limits. maxDateWithoutTime is
     * midnight of the following day, the first day decorate disables. Example: base 10:30 on day 1
     * with limits 30 and 10 gives maxDateTimeCalendar 10:30 on day 41, and maxDateWithoutTime
     * 00:00 on day 42.
     */
    private fun setupMaxDate() {
        if (intent.hasExtra("travelDateEntryEnterSummaryScreen")) {
            maxDateTimeCalendar = (intent.getSerializableExtra("travelDateEntryEnterSummaryScreen") as Calendar).clone() as Calendar
            maxDateTimeCalendar.set(Calendar.SECOND, 0)
            maxDateTimeCalendar.set(Calendar.MILLISECOND, 0)
        } else {
            maxDateTimeCalendar = currentDateTimeCalendar.clone() as Calendar
            maxDateTimeCalendar.set(Calendar.SECOND, 0)
            maxDateTimeCalendar.set(Calendar.MILLISECOND, 0)
        }
        maxDateTimeCalendar.timeInMillis =
            (maxDateTimeCalendar.timeInMillis + DateUtil.timeZoneOffsetDifferencesInMillis!!)

        maxDateTimeCalendar.add(Calendar.DAY_OF_MONTH, maxAdvancedDaysToBook)
        maxDateTimeCalendar.add(Calendar.DAY_OF_MONTH, maxDurationAllowedToBook)

        val c = maxDateTimeCalendar.clone() as Calendar
        c[Calendar.HOUR] = 0
        c[Calendar.HOUR_OF_DAY] = 0
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        c[Calendar.MILLISECOND] = 0
        c.add(Calendar.DAY_OF_MONTH, 1)
        maxDateWithoutTime = c.time
    }

    /**
     * Back reports the click with the screen name for the current tripState, then finishes without
     * setting a result.
     */
    private fun setupActionBarLayout() {
        this.findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).setActionBarText(
            getString(
                R.string.ot_bbm_travel_dates_actionbar_text,
                this
            )
        )
        this.findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar)
            .findViewById<AppCompatImageButton>(R.id.actionBarOTBBMBackButton).setOnClickListener {
                this.getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTravelDateBack(
                    OTBBMIntent.FLOW.getScreenNameForTravelDates(tripState),
                    this.model.plan?.description ?: "",
                    this.model.numOfTravellers ?: 0, this.getEndorsementType()
                )
                finish()
            }
        this.findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar)
            .setTheme(OTBBMActionBarLayout.WHITE)
        setCurrentSectionInNotificationBasedActivity(OTBBMCurrentSectionEnum.TRAVEL_DATES.getCurrentSection())
    }

    /**
     * The header height keeps the image's proportion: the screen width divided by
     * headerImage.whRatio. For example, 1080 / 2.0 gives 540 px.
     */
    private fun setHeaderLayout() {
        this.findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout)
            .setHeaderImageViewResource(headerImage.imageResource)
        this.findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).layoutParams =
            RelativeLayout.LayoutParams(
                CommonUtil.screenWidth(this), (CommonUtil.screenWidth(this) / headerImage.whRatio).toInt()
            )
        this.findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout)
            .setHeaderText(R.string.ot_bbm_travel_dates_select_your_travel_duration)
        this.findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout)
            .setHeaderLayoutBottomMargin(15f)
        this.findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout)
            .setTextColor(R.color.white_color)
    }

    /**
     * Initialises the grid and its listeners, fills the day labels and time boxes, sets the note
     * text, and wires the AM/PM toggles and save button. It relies on loadVars having built the
     * bounds and working calendars.
     */
    private fun setupView() {

        calDate?.setUpArguments()
        calDate!!.timesquareCal.setOnDateSelectedListener(onDateSelectedListener)
        // Taps on dates outside the selectable range are ignored
        calDate!!.timesquareCal.setOnInvalidDateSelectedListener(CalendarPickerView.OnInvalidDateSelectedListener { })

        this.findViewById<OTTextView>(R.id.otBBMTravelTripStartDayValueTV).text =
            DateUtil.reformatDateStringToStringInSGT(
                model.tripStartCalendar?.time?.toString(),
                CALENDAR_DEFAULT_DATE_FORMAT,
                CALENDAR_UI_FORMAT
            )

        this.findViewById<OTTextView>(R.id.otBBMTravelTripEndDayValueTV).text =
            DateUtil.reformatDateStringToStringInSGT(
                model.tripEndCalendar?.time?.toString(),
                CALENDAR_DEFAULT_DATE_FORMAT,
                CALENDAR_UI_FORMAT
            )

        // Calendar.HOUR is the 12-hour clock hour (0 to 11); displayTripTime shows 0 as 12.
        setTripTimeClickListener(
            this.findViewById<OTBBMYellowBoxLayout>(R.id.otBBMTravelTripStartTimeValueTV),
            TRAVEL_TRIP_START_TIME_TAG,
            defaultTripStartDateTimeAdjusted.get(Calendar.HOUR),
            defaultTripStartDateTimeAdjusted.get(Calendar.MINUTE)
        )

        setTripTimeClickListener(
            this.findViewById<OTBBMYellowBoxLayout>(R.id.otBBMTravelTripEndTimeValueTV),
            TRAVEL_TRIP_END_TIME_TAG,
            defaultTripEndDateTimeAdjusted.get(Calendar.HOUR),
            defaultTripEndDateTimeAdjusted.get(Calendar.MINUTE)
        )

        // The Html.fromHtml form that takes a mode flag exists from API 24 (N); older versions use
        // the one-argument form. The unit reads "days" only above 1, so limits of 0 and 1 both
        // read "day".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (maxAdvancedDaysToBook > 1) {
                this.findViewById<OTTextView>(R.id.otBBMTravelDatesNoteTV)?.text = Html.fromHtml(
                    String.format(
                        getString(
                            R.string.ot_bbm_travel_dates_description_text,
                            this
                        ),
                        maxAdvancedDaysToBook,
                        "days"
                    ), Html.FROM_HTML_MODE_LEGACY
                )
            } else {
                this.findViewById<OTTextView>(R.id.otBBMTravelDatesNoteTV)?.text = Html.fromHtml(
                    String.format(
                        getString(
                            R.string.ot_bbm_travel_dates_description_text,
                            this
                        ),
                        maxAdvancedDaysToBook,
                        "day"
                    ), Html.FROM_HTML_MODE_LEGACY
                )
            }
        } else {
            if (maxAdvancedDaysToBook > 1) {
                this.findViewById<OTTextView>(R.id.otBBMTravelDatesNoteTV)?.text = Html.fromHtml(
                    String.format(
                        getString(
                            R.string.ot_bbm_travel_dates_description_text,
                            this
                        ),
                        maxAdvancedDaysToBook,
                        "days"
                    )
                )
            } else {
                this.findViewById<OTTextView>(R.id.otBBMTravelDatesNoteTV)?.text = Html.fromHtml(
                    String.format(
                        getString(
                            R.string.ot_bbm_travel_dates_description_text,
                            this
                        ),
                        maxAdvancedDaysToBook,
                        "day"
                    )
                )
            }
        }

        // Toggles start out matching the working times: on means an hour of day from 0 to 11.
        setStartTimeToggle()
        setEndTimeToggle()

        // isOn is read before this listener resets it. On (morning) moves the start 12 h forward.
        // Off moves it 12 h back, but if that lands on or before minDateTimeCalendar the start
        // becomes a copy of the bound. Example: bound 09:10 and start 15:30 on the same day; 03:30
        // is too early, so the start becomes 09:10.
        this.findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsStartToggleButtonLayout)
            .setOnClickListener {
                val amOrPM = if (!this.findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsStartToggleButtonLayout).isOn) {
                    val earlierStart = defaultTripStartDateTimeAdjusted.clone() as Calendar
                    earlierStart.add(Calendar.HOUR, -12)
                    if (earlierStart.time.compareTo(minDateTimeCalendar.time) <= 0) {
                        defaultTripStartDateTimeAdjusted =
                            minDateTimeCalendar.clone() as Calendar
                    } else {
                        defaultTripStartDateTimeAdjusted.add(Calendar.HOUR, -12)
                    }

                    "AM"
                } else {
                    defaultTripStartDateTimeAdjusted.add(Calendar.HOUR, 12)
                    "PM"
                }
                // Calendar.HOUR reports 12 o'clock as 0, so 12 is passed directly.
                if (defaultTripStartDateTimeAdjusted.get(Calendar.HOUR) == 0) {
                    displayTripTime(
                        TRAVEL_TRIP_START_TIME_TAG,
                        12,
                        defaultTripStartDateTimeAdjusted.get(Calendar.MINUTE)
                    )
                } else {

                    displayTripTime(
                        TRAVEL_TRIP_START_TIME_TAG,
                        defaultTripStartDateTimeAdjusted.get(Calendar.HOUR),
                        defaultTripStartDateTimeAdjusted.get(Calendar.MINUTE)
                    )
                }

                // The toggle is reset from the resulting hour, because clamping to the bound can
                // leave the time on either side of noon.
                val timeOfDay = defaultTripStartDateTimeAdjusted.get(Calendar.HOUR_OF_DAY)
                if (timeOfDay < 0 || 11 < timeOfDay) {
                    this.findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsStartToggleButtonLayout)
                        .setIsOn(false)
                } else {
                    this.findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsStartToggleButtonLayout)
                        .setIsOn(true)
                }
                // The label sent is the branch taken ("AM" or "PM"), not a reading of the clamped
                // time.
                this.getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTravelDateEditAMPM(
                    "Trip Start",
                    amOrPM,
                    this.model.plan?.description ?: "",
                    this.model.numOfTravellers ?: 0, this.getEndorsementType(),defaultTripEndDateTimeAdjusted,defaultTripStartDateTimeAdjusted,model
                )
            }

        // Mirror of the start toggle. On (morning) moves the end 12 h forward, becoming a copy of
        // maxDateTimeCalendar when it would reach or pass it. Off moves it 12 h back with no lower
        // clamp.
        this.findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsEndToggleButtonLayout)
            .setOnClickListener {
                val amOrPM = if (!this.findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsEndToggleButtonLayout).isOn) {
                    defaultTripEndDateTimeAdjusted.add(Calendar.HOUR, -12)
                    "AM"
                } else {
                    val laterEnd = defaultTripEndDateTimeAdjusted.clone() as Calendar
                    laterEnd.add(Calendar.HOUR, 12)
                    if (laterEnd.time.compareTo(maxDateTimeCalendar.time) >= 0) {
                        defaultTripEndDateTimeAdjusted = maxDateTimeCalendar.clone() as Calendar
                    } else {
                        defaultTripEndDateTimeAdjusted.add(Calendar.HOUR, 12)
                    }
                    "PM"
                }
                if (defaultTripEndDateTimeAdjusted.get(Calendar.HOUR) == 0) {
                    displayTripTime(
                        TRAVEL_TRIP_END_TIME_TAG,
                        12,
                        defaultTripEndDateTimeAdjusted.get(Calendar.MINUTE)
                    )
                } else {

                    displayTripTime(
                        TRAVEL_TRIP_END_TIME_TAG,
                        defaultTripEndDateTimeAdjusted.get(Calendar.HOUR),
                        defaultTripEndDateTimeAdjusted.get(Calendar.MINUTE)
                    )
                }

                val timeOfDay = defaultTripEndDateTimeAdjusted.get(Calendar.HOUR_OF_DAY)
                if (timeOfDay < 0 || 11 < timeOfDay) {
                    this.findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsEndToggleButtonLayout)
                        .setIsOn(false)
                } else {
                    this.findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsEndToggleButtonLayout)
                        .setIsOn(true)
                }
                this.getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTravelDateEditAMPM(
                    "Trip End",
                    amOrPM,
                    this.model.plan?.description ?: "",
                    this.model.numOfTravellers ?: 0, this.getEndorsementType(),defaultTripEndDateTimeAdjusted,defaultTripStartDateTimeAdjusted,model
                )
            }
        // The model is overwritten before validation runs, so the edited dates stay in the model
        // even when validation reports an error.
        this.findViewById<OTBBMActionButton>(R.id.otBBMTravelDatesSaveButton).setOnClickListener {
            // The model keeps the trip dates without the display time zone offset
            model.tripStartCalendar = (defaultTripStartDateTimeAdjusted.clone() as Calendar).apply {
                timeInMillis -= DateUtil.timeZoneOffsetDifferencesInMillis
            }
            model.tripEndCalendar = (defaultTripEndDateTimeAdjusted.clone() as Calendar).apply {
                timeInMillis -= DateUtil.timeZoneOffsetDifferencesInMillis
            }
            // The save action runs only through validate's callback: at once for END trips, or
            // when no errors are returned.
            validate {
                TravelDatesValidateAction(TravelDatesSaveClickListener(this)).invoke()
            }
        }
    }

    /**
     * On means the working start's hour of day is 0 to 11; off means 12 to 23.
     */
    private fun setStartTimeToggle() {
        val timeOfDay = defaultTripStartDateTimeAdjusted.get(Calendar.HOUR_OF_DAY)
        if (timeOfDay < 0 || 11 < timeOfDay) {
            this.findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsStartToggleButtonLayout)
                .setIsOn(false)
        } else {
            this.findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsStartToggleButtonLayout)
                .setIsOn(true)
        }
    }

    /**
     * Same rule as setStartTimeToggle, applied to the working end and the end toggle.
     */
    private fun setEndTimeToggle() {
        val timeOfDay = defaultTripEndDateTimeAdjusted.get(Calendar.HOUR_OF_DAY)
        if (timeOfDay < 0 || 11 < timeOfDay) {
            this.findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsEndToggleButtonLayout)
                .setIsOn(false)
        } else {
            this.findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsEndToggleButtonLayout)
                .setIsOn(true)
        }
    }

    /**
     * Shown by validate for the 010302 message. Confirm leaves this screen with RESULT_CANCELED
     * and a goToOTAllCountries flag for the caller, then opens OTBuyNowActivity. Cancel only
     * reports the choice, leaving the dates as they are.
     */
    private fun showCustomDialog(
        descriptionText: String,
        okButtonText: String,
        cancelButtonText: String
    ) {
        this.getOTBBMFirebaseAnalyticsScreenTracker()?.trackOTBBMBuyTravelDates()

        val dialog = OTBBMCustomDialog()

        dialog.show(
            this, null, descriptionText, okButtonText, cancelButtonText,
            {
                this.getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTravelDatePopup(
                    "Confirm",
                    this.model.plan?.description ?: "",
                    this.model.numOfTravellers ?: 0, this.getEndorsementType(),model,maxDurationAllowedToBook
                )
                // The result is set before finish so the caller receives the flag.
                val returnIntent = Intent()
                returnIntent.putExtra("goToOTAllCountries", true)
                setResult(Activity.RESULT_CANCELED, returnIntent)
                finish()
                startActivity(
                    Intent(this, OTBuyNowActivity::class.java)
                )
            },
            {
                this.getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTravelDatePopup(
                    "Cancel",
                    this.model.plan?.description ?: "",
                    this.model.numOfTravellers ?: 0, this.getEndorsementType(),model,maxDurationAllowedToBook
                )
            })
    }

    /**
     * END trips skip the checks and run noError at once. While an end day is still missing
     * (tripEndIsResettedFlag), it returns without a message. Otherwise OTBBMValidation checks the
     * model against the three limits. Errors are matched by their unformatted text from
     * globalMessages, and only the first found of 010301, 010302 and 010303 is shown. A non-empty
     * list with none of these shows nothing and skips noError.
     */
    fun validate(noError: () -> Unit) {

        when (tripState) {
            OTBBMEndorsementNavigationEnum.END -> {
                noError()
                return
            }
            else -> {}
        }
        if (tripEndIsResettedFlag) {
            return
        }
        val validation = OTBBMValidation()
        val errors = validation.isValidTravelDates(
            model,
            globalMessages,
            maxAdvancedDaysToBook,
            maxDurationAllowedToBook,
            minBookingDurationInHours
        )
        if (errors == null || errors.size == 0) {
            noError()
        } else if (errors.contains(globalMessages.getErrMsg("010301"))) {
            // Example: a limit of 30 fills the message with 30 and "days", while 1 or 0 uses
            // "day".
            var errMsg = if (maxAdvancedDaysToBook > 1) {
                String.format(
                    globalMessages.getErrMsg(
                        "010301"
                    ), maxAdvancedDaysToBook, "days"
                )
            } else {
                String.format(
                    globalMessages.getErrMsg(
                        "010301"
                    ), maxAdvancedDaysToBook, "day"
                )
            }
            showError(errMsg)
        } else if (errors.contains(globalMessages.getErrMsg("010302"))) {
            // The duration limit fills both placeholders. This case uses the confirm dialog rather
            // than showError.
            showCustomDialog(String.format(
                globalMessages.getErrMsg("010302"),
                maxDurationAllowedToBook,
                maxDurationAllowedToBook
            ), "Confirm", "Cancel")

        } else if (errors.contains(globalMessages.getErrMsg("010303"))) {
            // Example: 24 fills the message with "hours", while 1 or 0 uses "hour".
            val errMsg = if (minBookingDurationInHours > 1) {
                 String.format(
                    globalMessages.getErrMsg(
                        "010303"
                    ),
                     minBookingDurationInHours,
                    "hours"
                )
            } else {
                String.format(
                    globalMessages.getErrMsg(
                        "010303"),
                    minBookingDurationInHours,
                    "hour"
                )
            }

            showError(errMsg)
         }

    }

    // set which ViewGroup to show for the error message
    override fun setMessageViewViewGroup() {
        setViewGroup(this.findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar) as ViewGroup)
    }

    /**
     * Holds the day-level start and end choice for the picker, and as its only decorator paints
     * each cell from that choice. Being inner, it reads the outer bounds, tooltip state and
     * working calendars directly.
     */
    inner class OTBBMTravelDatesCalDroidSelectableDate(
        internal val timesquareCal: CalendarPickerView,
        private val tag: String,
        private val context: Context
    ) : CalendarCellDecorator {

        /**
         * Start and end days. loadVars sets them from the model with the offset added, and later
         * taps set them to the picker's tapped Dates. decorate compares them by day through
         * dateFormat.
         */
        internal var selectedStartDate: Date? = null
        internal var selectedEndDate: Date? = null
        private var CIRCLE_BORDER_WIDTH_IN_DP = 0f

        internal fun scrollToDate(d: Date) {
            this.timesquareCal.scrollToDate(d)
        }

        /**
         * The previous start day is deselected in the picker only when it differs from the new
         * one, so re-picking the same day does not toggle it off.
         */
        internal fun selectStartDate(d: Date) {

            if (selectedStartDate != null && selectedStartDate != d) {
                clearDate(selectedStartDate!!)
            }

            selectedStartDate = d
        }

        /**
         * The previous end is deselected only when it differs from both the new date and the
         * start, so a day shared by start and end stays selected.
         */
        internal fun selectEndDate(d: Date) {

            if (selectedEndDate != null && selectedEndDate != d && selectedStartDate != null && selectedEndDate != selectedStartDate) {
                clearDate(selectedEndDate!!)
            }

            selectedEndDate = d
        }

        /**
         * In the MULTIPLE mode set by setUpArguments, timessquare's selectDate toggles an already
         * selected date off, which is how this clears it.
         */
        internal fun clearDate(d: Date) {
            this.timesquareCal.selectDate(d)
        }

        /**
         * Shows the grid from minDateWithoutTime up to maxDateWithoutTime in the en-SG locale.
         * MULTIPLE mode lets the start and end both be marked, and any known start and end are
         * reselected. It must run after loadVars has built the bounds.
         */
        internal fun setUpArguments() {
            // Index 0 is blank so that entries 1 to 7 line up with Calendar.SUNDAY through
            // Calendar.SATURDAY.
            val weekdays = arrayOf("", "S", "M", "T", "W", "T", "F", "S")
            try {
                timesquareCal.init(minDateWithoutTime, maxDateWithoutTime, Locale("en", "SG"))
                    .inMode(CalendarPickerView.SelectionMode.MULTIPLE)
                    .setShortWeekdays(weekdays)

                if (selectedStartDate != null) {
                    timesquareCal.selectDate(selectedStartDate)
                }

                if (selectedEndDate != null) {
                    timesquareCal.selectDate(selectedEndDate)
                }

            } catch (e: Exception) {
            }

            // Decorators are set even when init or reselection throws, because the exception is
            // caught and ignored above.
            timesquareCal.setDecorators(listOf<CalendarCellDecorator>(this))
        }

        /**
         * Clears the selected dates and the highlighted dates on the calendar.
         */
        internal fun clearSelection() {
            // calDate is this same instance, so the picker's highlights and both stored days are
            // cleared together.
            this@OTBBMTravelDatesActivity.calDate!!.timesquareCal.clearHighlightedDates()
            this@OTBBMTravelDatesActivity.calDate!!.selectedStartDate = null
            this@OTBBMTravelDatesActivity.calDate!!.selectedEndDate = null
        }

        /**
         * Restores the state of selected dates that is stored inside a [Bundle].
         *
         * @param savedInstanceState The bundle to load the state from.
         */
        internal fun restoreInstance(savedInstanceState: Bundle) {
            // A missing or unparsable key gives null. Stored strings carry only the day, so
            // restored dates fall at midnight.
            selectedStartDate = parseDateFromString(savedInstanceState.getString("${this.tag}_START"))
            selectedEndDate = parseDateFromString(savedInstanceState.getString("${this.tag}_END"))
        }

        /**
         * Saves the state of selected dates to a [Bundle].
         *
         * @param outState The bundle to save the state to.
         */
        internal fun saveInstance(outState: Bundle) {
            // Only non-null days are written, so restoreInstance reads an absent key back as null.
            if (selectedStartDate != null) outState.putString(
                "${this.tag}_START",
                dateFormat.format(selectedStartDate)
            )
            if (selectedEndDate != null) outState.putString(
                "${this.tag}_END",
                dateFormat.format(selectedEndDate)
            )
        }

        /**
         * Decorate any calendar date that is meant to be selectable or not, in the calendar at runtime.
         * This method will decide the UI rendering display for calendar date based on certain conditions.
         */
        override fun decorate(cellView: CalendarCellView, date: Date) {


            // Cells of the shown month are tested in order: before the range, at or past its end,
            // end day, start day, between the two, then plain.
            if (cellView.isCurrentMonth) {

                // Days before the first enabled day get the disabled colours.
                if (date.before(minDateWithoutTime)) {
                    cellView.setBackgroundColor(getColor(R.color.calDisabledDateBgColor, context))
                    cellView.dayOfMonthTextView.setTextColor(
                        getColor(
                            R.color.calDisabledDateTextColor,
                            context
                        )
                    )

                } else {
                    // A day equal to maxDateWithoutTime counts as out of range, so the last
                    // enabled day is the one before it.
                    if (date != maxDateWithoutTime && !date.after(maxDateWithoutTime)) {

                        // String comparison by day ignores time of day, because days from the
                        // model carry a time while cells are at midnight.
                        val currentDate =
                            dateFormat.format(date)
                        val selStartDateString = if (selectedStartDate != null) dateFormat.format(
                            selectedStartDate
                        ) else ""
                        val selEndDateString =
                            if (selectedEndDate != null) dateFormat.format(selectedEndDate) else ""

                        // The end check comes first, so when start and end share a day that cell
                        // takes this branch, and both colours of the pair are white.
                        if (selectedEndDate != null && currentDate == selEndDateString){

                            cellView.background = OTCalendarBackgroundDrawable(
                                intArrayOf(
                                    // Same start and end date: no gradient, otherwise keep the gradient on the end date
                                    if (selectedStartDate != null && selEndDateString == selStartDateString) {
                                        getColor(R.color.white_background, context)
                                    } else {
                                        getColor(
                                            R.color.ot_bbm_travel_dates_between_dates_bg_color,
                                            context
                                        )
                                    },
                                    getColor(R.color.white_background, context)
                                ),
                                getColor(
                                    R.color.ot_bbm_travel_dates_selected_date_bg_color,
                                    context
                                ),
                                getColor(
                                    android.R.color.white,
                                    context
                                ),
                                px(
                                    CIRCLE_BORDER_WIDTH_IN_DP.toInt()
                                )
                            )

                            cellView.dayOfMonthTextView.setTextColor(
                                getColor(
                                    R.color.calSelectedEndDateTextColor,
                                    context
                                )
                            )

                        } else if (selectedStartDate != null && currentDate == selStartDateString){
                            // With an end chosen, the between-band colour is the second entry of
                            // the pair; with no end yet, both entries are white.
                            if(selectedEndDate != null){
                                cellView.background = OTCalendarBackgroundDrawable(
                                    intArrayOf(
                                        getColor(
                                            R.color.white_background,
                                            context
                                        ),
                                        getColor(
                                            R.color.ot_bbm_travel_dates_between_dates_bg_color,
                                            context
                                        )
                                    ),
                                    getColor(
                                        R.color.ot_bbm_travel_dates_selected_date_bg_color,
                                        context
                                    ),
                                    getColor(
                                        android.R.color.white,
                                        context
                                    ),
                                    px(
                                        CIRCLE_BORDER_WIDTH_IN_DP.toInt()
                                    )
                                )

                            }else{
                                cellView.background = OTCalendarBackgroundDrawable(
                                        intArrayOf(
                                            getColor(
                                                R.color.white_background,
                                                context
                                            ),
                                            getColor(
                                                R.color.white_background,
                                                context
                                            )
                                        ),
                                    getColor(
                                        R.color.ot_bbm_travel_dates_selected_date_bg_color,
                                        context
                                    ),
                                    getColor(
                                        android.R.color.white,
                                        context
                                    ),
                                    px(
                                        CIRCLE_BORDER_WIDTH_IN_DP.toInt()
                                    )
                            )

                            }


                            cellView.dayOfMonthTextView.setTextColor(
                                getColor(
                                    android.R.color.white,
                                    context
                                )
                            )

                        } else {
                            // Days between use exact before/after tests against the stored Dates.
                            // The start and end days themselves were already matched above by day
                            // string.
                            if (selectedStartDate != null && selectedEndDate != null && date.before(
                                    selectedEndDate
                                ) && date.after(selectedStartDate)
                            ) {
                                cellView.setBackgroundColor(
                                    getColor(
                                        R.color.ot_bbm_travel_dates_between_dates_bg_color,
                                        context
                                    )
                                )
                                cellView.dayOfMonthTextView.setTextColor(
                                    getColor(
                                        android.R.color.black,
                                        context
                                    )
                                )

                            } else {
                                // Enabled days outside the chosen range.
                                cellView.setBackgroundColor(getColor(R.color.calDateBgColor, context))
                                cellView.dayOfMonthTextView.setTextColor(
                                    getColor(
                                        R.color.calDateTextColor,
                                        context
                                    )
                                )

                            }
                        }
                    } else {
                        // Days on or after maxDateWithoutTime get the disabled colours.
                        cellView.setBackgroundColor(
                            getColor(
                                R.color.calDisabledDateBgColor,
                                context
                            )
                        )
                        cellView.dayOfMonthTextView.setTextColor(
                            getColor(
                                R.color.calDisabledDateTextColor,
                                context
                            )
                        )

                    }
                }

                // Date equality is exact to the millisecond, so only the cell for the last tapped
                // Date gets the tooltip, whether that day is enabled or not.
                if (this@OTBBMTravelDatesActivity::selectedDateForTooltip.isInitialized && selectedDateForTooltip == date) {
                    showTooltip(cellView as View)
                }
            } else {
                // Days shown from the neighbouring months keep the plain background with disabled
                // text and never get a tooltip.
                cellView.setBackgroundColor(getColor(R.color.calDateBgColor, context))
                cellView.dayOfMonthTextView.setTextColor(
                    getColor(
                        R.color.calDisabledDateTextColor,
                        context
                    )
                )
            }
        }

        /**
         * Just after a start is picked (startDateChoiceState false), it shows the
         * ot_bbm_travel_dates_start_date_text string; after an end, it shows the range.
         */
        private fun showTooltip(cellView: View){
            if (!startDateChoiceState) {
                showTooltip(cellView, getString(R.string.ot_bbm_travel_dates_start_date_text, this@OTBBMTravelDatesActivity))
            } else {
                if(defaultTripStartDateTimeAdjusted.time != null && defaultTripEndDateTimeAdjusted.time != null) {
                    // The start drops its month when both ends share a MONTH value. For example, 3
                    // to 9 Mar reads "03-09 Mar", while 28 Feb to 2 Mar reads "28 Feb-02 Mar".
                    var startDate = if(defaultTripStartDateTimeAdjusted[Calendar.MONTH] == defaultTripEndDateTimeAdjusted[Calendar.MONTH]){
                        SimpleDateFormat("dd").format(defaultTripStartDateTimeAdjusted.time)
                    }else{
                        SimpleDateFormat("dd MMM").format(defaultTripStartDateTimeAdjusted.time)
                    }
                    val endDate = SimpleDateFormat("dd MMM").format(defaultTripEndDateTimeAdjusted.time)
                    showTooltip(cellView, "$startDate-$endDate")
                }
            }
        }
    }

    /**
     * Shows nothing while toShowTooltip is false, so a redraw after dispatchTouchEvent cleared it
     * does not reopen the tooltip. The width is capped at 80% of the screen width, and the view is
     * stored in tooltip so the next touch can hide it.
     */
    private fun showTooltip(view: View, text: String) {
        if(toShowTooltip) {
            Tooltip.make(
                this,
                Tooltip.Builder(101)
                    .anchor(view, Tooltip.Gravity.TOP)
                    .closePolicy(
                        Tooltip.ClosePolicy()
                            .insidePolicy(true, false)
                            .outsidePolicy(true, false), 5000
                    )
                    .activateDelay(0)
                    .text(text)
                    .maxWidth(((CommonUtil.screenWidth(this)) * 0.8).toInt())
                    .withArrow(true)
                    .withStyleId(R.style.otBBMTooltipTravelDateStyle)
                    .withOverlay(false)
                    .build()
            ).apply {
                tooltip = this
                show()
            }
        }
    }

    /**
     * Parses a string date in the default format and returns the [Date] object, or `null` if can't
     * parse the date.
     *
     * @param dateStr the string date to parse.
     * @return the [Date] object or `null` if can't parse the date.
     */
    private fun parseDateFromString(dateStr: String?): Date? {
        if (dateStr == null) return null
        var date: Date?
        date = try {
            // Uses the same dd-MM-yyyy pattern that saveInstance writes.
            dateFormat.parse(dateStr)
        } catch (e: ParseException) {
            return null
        }
        return date
    }

    /**
     * These are declared below their first use, but property initialisers run during construction,
     * before onCreate reads them. Their values match the date tags, yet they are only compared
     * inside displayTripTime and the time pickers.
     */
    val TRAVEL_TRIP_START_TIME_TAG = 1
    val TRAVEL_TRIP_END_TIME_TAG = 2

    /**
     * Created at construction; loadVars calls setAllErrMsg on it before validate reads messages.
     */
    private val globalMessages = OTGlobalMessages()

    /**
     * Tap handling alternates on startDateChoiceState. In start mode, a tap clears the old range,
     * sets the start and resets the end label. In end mode, a tap sets the end, or reorders the
     * range when it lands before the start. Taps on already selected days arrive through
     * onDateUnselected, which repeats this logic with small differences.
     */
    private val onDateSelectedListener: CalendarPickerView.OnDateSelectedListener =
        object : CalendarPickerView.OnDateSelectedListener {
            override fun onDateSelected(date: Date) {


                println("=========================================================================================== onDateSelected $date")

                // With start selection off, every tap is handled as an end-day tap.
                if(!enableStartDateSelection){
                    startDateChoiceState = false
                }
                selectedDateForTooltip = date
                toShowTooltip = true

                if (startDateChoiceState) {
                    startDateChoiceState = false
                    // When start and end were the same day, only the stored days are nulled.
                    // Otherwise clearSelection also clears the picker's highlighted dates.
                    if (calDate!!.selectedStartDate != null && calDate!!.selectedEndDate != null) {
                        if (dateFormat.format(calDate!!.selectedStartDate) == dateFormat.format(
                                calDate!!.selectedEndDate
                            )
                        ) {
                            println("=========================================================================================== START SAME WITH END")
                            calDate!!.selectedStartDate = null
                            calDate!!.selectedEndDate = null
                        } else {
                            calDate!!.clearSelection()
                        }
                    }

                    // Time clamps run after the day moves, because the kept time on a new day can
                    // fall below the lower bound or past the upper one.
                    setTripDateAndDisplayIt(TRAVEL_TRIP_START_DATE_TAG, date)
                    adjustStartTimeToMinIfNecessary()
                    adjustEndTimeToMaxIfNecessary()


                } else {
                    // For a day earlier than the start: when the range is one day, the tap becomes
                    // the new start with no end, and the next tap still picks an end. With start
                    // selection off, the tap is ignored and its tooltip suppressed. Otherwise the
                    // tap becomes the start and the old start becomes the end; for example, start
                    // 10, end 12 and a tap on 8 give start 8, end 10.
                    if (calDate!!.selectedStartDate != null && date.before(calDate!!.selectedStartDate)) {
                        if(calDate!!.selectedEndDate != null && dateFormat.format(calDate!!.selectedEndDate) == dateFormat.format(calDate!!.selectedStartDate)){

                            if(!enableStartDateSelection){
                                toShowTooltip = false
                            }else{
                                calDate!!.selectedStartDate = date
                                calDate!!.selectedEndDate = null

                                setTripDateAndDisplayIt(TRAVEL_TRIP_START_DATE_TAG, date)
                            }

                        } else {
                            if(enableStartDateSelection){
                                startDateChoiceState = true
                                val prevStartDate = calDate!!.selectedStartDate
                                setTripDateAndDisplayIt(TRAVEL_TRIP_START_DATE_TAG, date)
                                setTripDateAndDisplayIt(TRAVEL_TRIP_END_DATE_TAG, prevStartDate!!)
                            }
                        }

                    } else {
                        // A tap on or after the start becomes the end, and the following tap
                        // starts a new range.
                        startDateChoiceState = true
                        setTripDateAndDisplayIt(TRAVEL_TRIP_END_DATE_TAG, date)
                    }
                    adjustStartTimeToMinIfNecessary()
                    adjustEndTimeToMaxIfNecessary()

                    // Only end-mode taps report a date selection.
                    this@OTBBMTravelDatesActivity.getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTravelDateSelect(
                        this@OTBBMTravelDatesActivity.model.plan?.description ?: "",
                        this@OTBBMTravelDatesActivity.model.numOfTravellers ?: 0, this@OTBBMTravelDatesActivity.getEndorsementType(),defaultTripEndDateTimeAdjusted,defaultTripStartDateTimeAdjusted,model
                    )
                }

            }

            // Differs from onDateSelected in several ways. A tap on the start day makes it the end
            // too, giving a one-day trip. With start selection off, an earlier tap changes
            // nothing. Start mode clamps only the start time, and end mode only the end time. No
            // selection is reported.
            override fun onDateUnselected(date: Date) {
                selectedDateForTooltip = date
                toShowTooltip = true

                if(!enableStartDateSelection){
                    startDateChoiceState = false
                }

                if (startDateChoiceState) {
                    startDateChoiceState = false
                    if (calDate!!.selectedStartDate != null && calDate!!.selectedEndDate != null) {
                        if (dateFormat.format(calDate!!.selectedStartDate) == dateFormat.format(
                                calDate!!.selectedEndDate
                            )
                        ) {
                            println("=========================================================================================== START SAME WITH END")
                            calDate!!.selectedStartDate = null
                            calDate!!.selectedEndDate = null
                        } else {
                            calDate!!.clearSelection()
                        }
                    }

                    setTripDateAndDisplayIt(TRAVEL_TRIP_START_DATE_TAG, date)
                    adjustStartTimeToMinIfNecessary()


                } else {
                    // Compared by day string, since the tapped Date is at midnight while the
                    // stored start may carry a time.
                    if (calDate!!.selectedStartDate != null && dateFormat.format(date) == dateFormat.format(calDate!!.selectedStartDate)){
                        startDateChoiceState = true
                        setTripDateAndDisplayIt(TRAVEL_TRIP_END_DATE_TAG, date)

                    } else if (calDate!!.selectedStartDate != null && date.before(calDate!!.selectedStartDate)) {
                        if(enableStartDateSelection){
                            if(calDate!!.selectedEndDate != null && dateFormat.format(calDate!!.selectedEndDate) == dateFormat.format(calDate!!.selectedStartDate)){
                                calDate!!.selectedStartDate = date
                                calDate!!.selectedEndDate = null

                                setTripDateAndDisplayIt(TRAVEL_TRIP_START_DATE_TAG, date)

                            } else {
                                startDateChoiceState = true
                                val prevStartDate = calDate!!.selectedStartDate
                                setTripDateAndDisplayIt(TRAVEL_TRIP_START_DATE_TAG, date)
                                setTripDateAndDisplayIt(TRAVEL_TRIP_END_DATE_TAG, prevStartDate!!)
                            }
                        }

                    } else {

                        startDateChoiceState = true
                        setTripDateAndDisplayIt(TRAVEL_TRIP_END_DATE_TAG, date)
                    }
                    // Only the end is clamped here; the start time is left as the branches above
                    // set it.
                    adjustEndTimeToMaxIfNecessary()
                }
            }
        }

    /**
     * Returns the edited model, plus tripState unless it is NONE, to the caller with RESULT_OK,
     * then closes the screen.
     */
    fun goBack() {
        val intent = Intent()
        intent.putExtra("model", model)
        if(tripState !=  OTBBMEndorsementNavigationEnum.NONE) {
            intent.putExtra("tripState", tripState.value)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Moves a working calendar to the tapped day but keeps its hour and minute; seconds come from
     * the tapped Date. Example: a start at 14:45 and a tap on day 7 (midnight) give day 7 at
     * 14:45. Setting the start resets the end label and sets tripEndIsResettedFlag, which blocks
     * validate until an end is picked. The end calendar itself is left unchanged.
     */
    private fun setTripDateAndDisplayIt(requestCode: Int, date: Date) {
        var dateStr = SimpleDateFormat(CALENDAR_UI_FORMAT).format(date)
        if (requestCode == TRAVEL_TRIP_START_DATE_TAG) {

            val hour = defaultTripStartDateTimeAdjusted[Calendar.HOUR_OF_DAY]
            val minutes = defaultTripStartDateTimeAdjusted[Calendar.MINUTE]

            defaultTripStartDateTimeAdjusted.time = date
            defaultTripStartDateTimeAdjusted[Calendar.HOUR_OF_DAY] = hour
            defaultTripStartDateTimeAdjusted[Calendar.MINUTE] = minutes

            this.findViewById<OTTextView>(R.id.otBBMTravelTripStartDayValueTV).text = dateStr
            calDate!!.selectStartDate(date)

            // The flag is only cleared again by the end-day branch below.
            tripEndIsResettedFlag = true
            this.findViewById<OTTextView>(R.id.otBBMTravelTripEndDayValueTV).text = getString(R.string.ot_bbm_travel_dates_arrival_date_text, this)

        } else if (requestCode == TRAVEL_TRIP_END_DATE_TAG) {

            val hour = defaultTripEndDateTimeAdjusted[Calendar.HOUR_OF_DAY]
            val minutes = defaultTripEndDateTimeAdjusted[Calendar.MINUTE]

            defaultTripEndDateTimeAdjusted.time = date
            defaultTripEndDateTimeAdjusted[Calendar.HOUR_OF_DAY] = hour
            defaultTripEndDateTimeAdjusted[Calendar.MINUTE] = minutes

            this.findViewById<OTTextView>(R.id.otBBMTravelTripEndDayValueTV).text = dateStr
            calDate!!.selectEndDate(date)

            tripEndIsResettedFlag = false

        }
    }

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

                                if(!selectedTime.before(minDateTimeCalendar)) {
                                    defaultTripStartDateTimeAdjusted?.set(Calendar.HOUR_OF_DAY, selectedTime.get(Calendar.HOUR_OF_DAY))
                                    defaultTripStartDateTimeAdjusted?.set(Calendar.MINUTE, selectedTime.get(Calendar.MINUTE))
                                    defaultTripStartDateTimeAdjusted?.set(Calendar.SECOND, 0)
                                } else {
                                    //default/adjusted trip start date time is less than minimum date time
                                    defaultTripStartDateTimeAdjusted = minDateTimeCalendar?.clone() as Calendar
                                }

                                displayTripTime(TRAVEL_TRIP_START_TIME_TAG, defaultTripStartDateTimeAdjusted!!.get(Calendar.HOUR), defaultTripStartDateTimeAdjusted!!.get(Calendar.MINUTE))

                                val setTripStartTimeHour = defaultTripStartDateTimeAdjusted!!.get(Calendar.HOUR_OF_DAY)
                                if(setTripStartTimeHour !in 0..11) {
                                    findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsStartToggleButtonLayout)
                                        .isOn = false
                                } else {
                                    findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMTravelTripsStartToggleButtonLayout)
                                        .isOn = true
                                }
                            } else if(tag == TRAVEL_TRIP_END_TIME_TAG) {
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
     * Writes the initial time into the box, then opens a 12-hour TimePickerDialog on each tap. A
     * null hour or minute is replaced by the current time shifted by the offset.
     */
    private fun setTripTimeClickListener(view: View, tag: Int, hour: Int?, minutes: Int?) {

        val hr = hour ?: {
            val cal = currentDateTimeCalendar.clone() as Calendar
            cal.timeInMillis = cal.timeInMillis + DateUtil.timeZoneOffsetDifferencesInMillis!!
            cal.get(Calendar.HOUR)
        }()

        val min = minutes ?: {
            val cal = currentDateTimeCalendar.clone() as Calendar
            cal.timeInMillis = cal.timeInMillis + DateUtil.timeZoneOffsetDifferencesInMillis!!
            cal.get(Calendar.MINUTE)
        }()

        displayTripTime(tag, hr, min)
        val travelTimePickerListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Chosen when the box is tapped rather than when the listener is built, because
                // toggles and clamps may have replaced the working calendar object.
                val tripCalendar = if (tag == TRAVEL_TRIP_START_TIME_TAG) defaultTripStartDateTimeAdjusted else defaultTripEndDateTimeAdjusted
                TimePickerDialog(
                    this@OTBBMTravelDatesActivity,
                    TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                        tripCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        tripCalendar.set(Calendar.MINUTE, minute)
                        displayTripTime(tag, tripCalendar.get(Calendar.HOUR), minute)
                        // The toggle is re-synced because the picked hour may lie on the other
                        // side of noon.
                        if (tag == TRAVEL_TRIP_START_TIME_TAG) setStartTimeToggle() else setEndTimeToggle()
                    },
                    tripCalendar.get(Calendar.HOUR_OF_DAY),
                    tripCalendar.get(Calendar.MINUTE),
                    false
                ).show()
            }
        }
        view.setOnClickListener(travelTimePickerListener)
    }

    /**
     * Writes "hh : mm" with both parts padded to two digits and hour 0 shown as 12. For example,
     * (0, 5) gives "12 : 05" and (9, 30) gives "09 : 30". Any tag other than the start tag writes
     * the end box.
     */
    fun displayTripTime(tag: Int, hourIn: Int, minutes: Int) {
        var hour : Int = hourIn
        if(hour == 0){
            hour = 12
        }
        val tempHour = if (hour < 10) "0$hour" else hour.toString()
        val tempMinutes = if (minutes < 10) "0$minutes" else minutes.toString()
        
        if(tag == TRAVEL_TRIP_START_TIME_TAG) {
            this.findViewById<OTBBMYellowBoxLayout>(R.id.otBBMTravelTripStartTimeValueTV)
                .text = "$tempHour : $tempMinutes"
        } else {
            this.findViewById<OTBBMYellowBoxLayout>(R.id.otBBMTravelTripEndTimeValueTV)
                .text = "$tempHour : $tempMinutes"
        }
    }

    /**
     * Active only with start selection on. A start earlier than minDateTimeCalendar takes the
     * bound's hour and minute but keeps its own day. Example: bound 14:20 and start 09:00 on the
     * same day give 14:20. A start on a later day is unchanged, since it is not before the bound.
     */
    private fun adjustStartTimeToMinIfNecessary(){
        if(enableStartDateSelection) {
            if (defaultTripStartDateTimeAdjusted.time.before(minDateTimeCalendar.time)) {
                defaultTripStartDateTimeAdjusted.set(Calendar.HOUR_OF_DAY, minDateTimeCalendar.get(Calendar.HOUR_OF_DAY))
                defaultTripStartDateTimeAdjusted.set(Calendar.MINUTE, minDateTimeCalendar.get(Calendar.MINUTE))
                displayTripTime(
                    TRAVEL_TRIP_START_TIME_TAG,
                    defaultTripStartDateTimeAdjusted.get(Calendar.HOUR),
                    defaultTripStartDateTimeAdjusted.get(Calendar.MINUTE)
                )
            }
            setStartTimeToggle()
        }
    }

    /**
     * Applies whether or not start selection is on. An end later than maxDateTimeCalendar takes
     * the bound's hour and minute on its own day. Example: bound 10:30 and end 18:00 on the
     * bound's day give 10:30.
     */
    private fun adjustEndTimeToMaxIfNecessary() {
        if (defaultTripEndDateTimeAdjusted.time.after(maxDateTimeCalendar.time)) {
            defaultTripEndDateTimeAdjusted.set(Calendar.HOUR_OF_DAY, maxDateTimeCalendar.get(Calendar.HOUR_OF_DAY))
            defaultTripEndDateTimeAdjusted.set(Calendar.MINUTE, maxDateTimeCalendar.get(Calendar.MINUTE))

            displayTripTime(
                TRAVEL_TRIP_END_TIME_TAG,
                defaultTripEndDateTimeAdjusted.get(Calendar.HOUR),
                defaultTripEndDateTimeAdjusted.get(Calendar.MINUTE)
            )
        }
        setEndTimeToggle()
    }

    /**
     * Every touch first hides the current tooltip and clears toShowTooltip. A tap that selects a
     * day then sets the flag again in the selection handler, so on the next redraw only the new
     * cell shows a tooltip.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (this::tooltip.isInitialized) {
            tooltip.hide()
            toShowTooltip = false
        }
        return super.dispatchTouchEvent(ev)
    }

}
