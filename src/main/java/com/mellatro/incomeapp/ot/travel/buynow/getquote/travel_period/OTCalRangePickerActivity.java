/*
 * Shows a month calendar where the user picks a travel start date and end date, and returns them
 * to the calling screen. The inner decorator class holds the chosen dates and paints each day
 * cell. The listeners turn each tap into a change of those dates, steered by the start/end choice
 * flag. The picker runs in multiple-selection mode, so every day kept selected in the widget has
 * to be toggled by hand to match the stored pair. The done button runs the range through
 * OTValidation. If it passes, the range goes back to the caller as day strings, display labels and
 * a day count. If it fails, an error view is shown.
 */
package com.mellatro.incomeapp.ot.travel.buynow.getquote.travel_period;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mellatro.incomeapp.ExtensionsKt;
import com.mellatro.incomeapp.IncomeAppApplication;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.ot.OTBaseActivity;
import com.mellatro.incomeapp.ot.OTGlobalMessages;
import com.mellatro.incomeapp.ot.validations.OTValidation;
import com.mellatro.incomeapp.view.errorview.ErrorMessages;
import com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonWithArrowLayout;
import com.mellatro.incomeapp.view.ot.travel.layout.OTCentredIconSelectionLayout;
import com.mellatro.incomeapp.view.ot.travel.shape.OTCalendarBackgroundDrawable;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the intent extras minDate, startDate and endDate as dd-MM-yyyy strings, plus title,
 * dateChoice, isYearly, preexisting_medical and scrollToEndDate. On success it returns startDate,
 * endDate, startDateLabel, endDateLabel and a whole-day duration.
 */
public class OTCalRangePickerActivity extends OTBaseActivity {
    /**
     * Prefix for every saved-state key here and in the inner class, so saving and restoring must
     * use the same prefix.
     */
    private final String tag = "CalRangePicker";
    private static final String CALENDAR_DEFAULT_DATE_FORMAT = "EEE MMM dd hh:mm:ss z yyyy";

    private CalDroidSelectableDate calDate;
    private OTActionButtonWithArrowLayout doneButton;
    private OTCentredIconSelectionLayout startPickButton;
    private OTCentredIconSelectionLayout endPickButton;
    private String titleStr = "SELECT DATES";
    private boolean isYearly;
    private String preExMedicalCode;
    /**
     * Day-precision format used for intent strings, saved state and same-day comparisons; it drops
     * the time of day, so two instants on one day format equal.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Human-readable format for the two pick buttons and the returned label extras; month names
     * follow the device's default locale.
     */
    private SimpleDateFormat labelDateFormat = new SimpleDateFormat("dd MMM yyyy");
    private SimpleDateFormat calendarDefaultDateFormat = new SimpleDateFormat(CALENDAR_DEFAULT_DATE_FORMAT);

    // used to identify which button is being set
    // true = start button; false = end button
    private boolean startDateChoiceState = true;

    /**
     * Gives the last day of a one-year cover: for a start of 10 June, going back one day gives 9
     * June, then forward a year gives 9 June of the next year. A start of 1 March after a leap day
     * goes to 29 February, and Calendar clamps the next year's date to 28 February.
     */
    private Date getYearlyEndDate(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1); // one day back
        calendar.add(Calendar.YEAR, 1); // one year ahead
        return calendar.getTime();
    }

    /**
     * Midnight of the current day, used as the default start so it formats and compares like a
     * date parsed from dd-MM-yyyy.
     */
    private Date getStartOfToday(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before the layout is inflated so the inflated views pick it up.
        setTheme(IncomeAppApplication.selectedTheme);
        setContentView(R.layout.activity_ot_calendar_range_picker);
        super.onCreate(savedInstanceState);

        // The holder is built before any extra is read, because the minDate and date extras are
        // written straight into its fields.
        calDate = new CalDroidSelectableDate((CalendarPickerView) findViewById(R.id.calendar_view), tag);

        // The minimum date is read from the intent on first creation and on recreation.
        if (getIntent().hasExtra("minDate")){
            // An unparsable minDate leaves the field null, and setUpArguments then falls back to
            // the current moment.
            Date minDate = parseDateFromString(getIntent().getStringExtra("minDate"));
            if (minDate != null)
                calDate.minDate = minDate;
        }

        // Set up arguments
        if (savedInstanceState != null){
            // These keys match the ones written in onSaveInstanceState, and a restore takes
            // precedence over the start/end/title extras of the intent.
            startDateChoiceState = savedInstanceState.getBoolean(tag+"_CHOICE");

            titleStr = savedInstanceState.getString(tag+"_TITLE");

            isYearly = savedInstanceState.getBoolean(tag+"_IS_YEARLY");
            preExMedicalCode = savedInstanceState.getString(tag+"_PREEXISTING_MEDICAL");


            // Dates come back at day precision, because they were saved as dd-MM-yyyy strings.
            calDate.restoreInstance(savedInstanceState);
        }
        else {
            // read arguments from the intent
            if (getIntent().hasExtra("startDate")){
                Date startDate = parseDateFromString(getIntent().getStringExtra("startDate"));
                if (startDate != null){
                    calDate.selectedStartDate = startDate;
                }
                else {
                    // An unparsable startDate is treated as absent and falls back to the start
                    // of today.
                    calDate.selectedStartDate = getStartOfToday();
                }
            }
            else
                calDate.selectedStartDate = getStartOfToday();

            // The end date is kept only if it parses; nothing here checks it against the start,
            // and the order is left to the done-button validation.
            if (getIntent().hasExtra("endDate")){
                Date endDate = parseDateFromString(getIntent().getStringExtra("endDate"));
                if (endDate != null){
                    // The start is always set by this point, since it falls back to today when
                    // missing or unparsable.
                    if (calDate.selectedStartDate != null)
                        calDate.selectedEndDate = endDate;
                }
            }

            if (getIntent().hasExtra("title")){
                titleStr = getIntent().getStringExtra("title");
            }

            if (getIntent().hasExtra("dateChoice")){
                // The value "start" in any letter case picks the start button; any other value
                // picks the end button, but only when both dates are already set.
                if (getIntent().getStringExtra("dateChoice").equalsIgnoreCase("start"))
                    startDateChoiceState = true;
                else {
                    // did user previously select both dates
                    if (calDate.selectedStartDate == null || calDate.selectedEndDate == null)
                        startDateChoiceState = true;
                    else{
                        startDateChoiceState = false;
                    }
                }
            }

            // The yearly flag changes tap handling: the end date is always derived as one year
            // minus a day from the start.
            if (getIntent().hasExtra("isYearly"))
                isYearly = getIntent().getBooleanExtra("isYearly",false);

            if (getIntent().hasExtra("preexisting_medical"))
                preExMedicalCode = getIntent().getStringExtra("preexisting_medical");
        }

        // setUpArguments must run after the dates are settled so that they are marked in the
        // picker and drawn by the decorator on its first layout.
        setupToolbar();
        calDate.setUpArguments();

        // When this extra is present it alone decides scrolling: "1" scrolls to an existing end
        // date, and any other value scrolls nowhere.
        if (getIntent().hasExtra("scrollToEndDate")){
            if (getIntent().getStringExtra("scrollToEndDate").equals("1")){
                if (calDate.selectedEndDate != null)
                    calDate.scrollToDate(calDate.selectedEndDate);
            }
        }
        else{
            // Without the extra, the view opens on the date the active button is about to edit,
            // and falls back to the start date.
            if (!startDateChoiceState && calDate.selectedEndDate != null){
                // Scroll to end date
                calDate.scrollToDate(calDate.selectedEndDate);
            }
            else{
                // otherwise scroll to start date if it exists
                if (calDate.selectedStartDate != null)
                    calDate.scrollToDate(calDate.selectedStartDate);
            }
        }

        // Listeners are attached after init so that the programmatic selections made during setup
        // are already in place before taps are handled.
        calDate.timesquareCal.setOnDateSelectedListener(onDateSelectedListener);
        // Registers an empty handler, so taps on days outside the picker's range produce no
        // visible response from this screen.
        calDate.timesquareCal.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
            @Override
            public void onInvalidDateSelected(Date date) {
            }
        });
        // Set-up for both start and end date pick buttons
        startPickButton = (OTCentredIconSelectionLayout) findViewById(R.id.start_date_pick_button);
        startPickButton.setOnClickListener(onButtonClickListener);

        endPickButton = (OTCentredIconSelectionLayout) findViewById(R.id.end_date_pick_button);
        endPickButton.setOnClickListener(onButtonClickListener);

        // Highlights whichever button the restored or requested choice state points at.
        if (startDateChoiceState){
            setStartDateChoiceActive();
        }
        else {
            setEndDateChoiceActive();
        }

        if(isYearly)
        {
                // In yearly mode the end date is computed, not picked, so the end button is
                // disabled and its text is forced to black to stay readable.
                endPickButton.setEnabled(false);
                endPickButton.setTextColor(ExtensionsKt.getColor(R.color.text_color_black, getApplicationContext()));
        }
        else
        {
            endPickButton.setEnabled(true);
        }

        // Placeholders are shown for any date still null.
        setPickButtonLabel();

        // Set-up for done button
        doneButton = (OTActionButtonWithArrowLayout) findViewById(R.id.done_button);
        doneButton.setOnClickListener(onButtonClickListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch first gives the base class a chance to dismiss a shown error view, then
        // dispatches normally.
        hideErrorViewIfNeeded();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only the button highlight changes here; callers set startDateChoiceState themselves.
     */
    private void setStartDateChoiceActive(){
        startPickButton.setAsSelected(true,false);
        endPickButton.setAsSelected(false,false);
    }

    private void setEndDateChoiceActive(){
        startPickButton.setAsSelected(false,false);
        endPickButton.setAsSelected(true,false);
    }

    /**
     * Placeholder text is used for a missing date, and the label format for a present one.
     */
    private void setPickButtonLabel(){
        if (calDate.selectedStartDate == null)
            startPickButton.setText("Select a Date");
        else
            startPickButton.setText(labelDateFormat.format(calDate.selectedStartDate));

        if (calDate.selectedEndDate == null)
            endPickButton.setText("Return");
        else
            endPickButton.setText(labelDateFormat.format(calDate.selectedEndDate));
    }

    private void setupToolbar(){
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton actionbarButtonOne = (ImageButton)
                mToolbar.findViewById(R.id.actionbar_button_one);
        // Closing from the toolbar finishes without setResult, so the caller receives the default
        // cancelled result and no dates.
        actionbarButtonOne.setOnClickListener(view -> finish());
        TextView textTitle = (TextView)mToolbar.findViewById(R.id.actionbar_title);
        textTitle.setText(ExtensionsKt.getString(R.string.ot_actionbar_buy_now_travel_period_text,this));

        RelativeLayout actionbarButtonLayout = (RelativeLayout) mToolbar.findViewById(R.id.widgets_layout);

        // The extra toolbar widgets are hidden on this screen.
        actionbarButtonLayout.setVisibility(View.GONE);

        setSupportActionBar(mToolbar);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The dates are stored as day strings under the shared tag prefix, next to the flags that
        // onCreate reads back.
        calDate.saveInstance(outState);
        outState.putString(tag+"_TITLE",titleStr);
        outState.putBoolean(tag+"_CHOICE",startDateChoiceState);
        outState.putBoolean(tag+"_IS_YEARLY",isYearly);
        outState.putString(tag+"_PREEXISTING_MEDICAL",preExMedicalCode);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns null both for a null input and for text that dateFormat cannot parse; callers treat
     * null as "no date". SimpleDateFormat is lenient by default, so out-of-range day or month
     * numbers roll over rather than fail.
     */
    private Date parseDateFromString(String dateTimeString){
        Date date = null;
        // a missing value yields no date
        if (dateTimeString == null)
            return null;
        try {
            date = dateFormat.parse(dateTimeString);
        }
        catch (ParseException e){

        }
        return date;
    }

    /**
     * In multiple mode the picker has already marked the tapped day as selected before this runs.
     * Each branch updates the stored pair and toggles any other days so that only the start and
     * end remain marked.
     */
    private CalendarPickerView.OnDateSelectedListener onDateSelectedListener = new CalendarPickerView.OnDateSelectedListener() {
        @Override
        public void onDateSelected(Date date) {
            // While choosing a start, a tap begins a new range and then hands the next tap to the
            // end button, except in yearly mode.
            if (startDateChoiceState) {
                if(!isYearly)
                {
                    startDateChoiceState = false;
                    setEndDateChoiceActive();

                    // An old range must be removed from the picker before the new start is stored,
                    // otherwise its days would stay marked.
                    if (calDate.selectedStartDate != null && calDate.selectedEndDate != null) {
                        // if both start and end dates
                        // currently exist,
                        if (dateFormat.format(calDate.selectedEndDate)
                                    .equals(dateFormat.format(calDate.selectedStartDate))){
                            // When start and end are the same day, one toggle clears that cell;
                            // clearSelection would toggle it twice and leave it selected.
                            calDate.clearDate(calDate.selectedEndDate);
                            calDate.selectedStartDate = null;
                            calDate.selectedEndDate = null;
                        }
                        else {
                            // Both old days are toggled off and the highlighted days are cleared.
                            // The tapped day stays marked because it is not in the stored pair.
                            calDate.clearSelection();
                        }
                    }


                    // Assume start date choice state is true
                    calDate.selectStartDate(date);
                }
                else
                {
                    // Yearly: the old range is cleared, the tapped day becomes the start, the
                    // derived end is stored and also marked in the picker, and the start choice
                    // stays active.
                    calDate.clearSelection();
                    calDate.selectStartDate(date);
                    Date yearlyEndDate = getYearlyEndDate(date);
                    calDate.selectEndDate(yearlyEndDate);
                    calDate.timesquareCal.selectDate(yearlyEndDate);
                }


            } else {

                // if trying to select a date before the selected start date
                if (calDate.selectedStartDate != null && date.before(calDate.selectedStartDate)) {
                    // A tap before the start reorders the range. If the range was a single day,
                    // the tapped day becomes the new start, the old cell is dropped and end choice
                    // stays active.
                    if ((calDate.selectedEndDate != null &&
                            dateFormat.format(calDate.selectedEndDate)
                                    .equals(dateFormat.format(calDate.selectedStartDate)))) {
                        calDate.clearDate(calDate.selectedEndDate);
                        calDate.selectedStartDate = date;
                        calDate.selectedEndDate = null;
                    } else {
                        // Otherwise the old start becomes the end. For example, with a start on
                        // the 10th, an end on the 20th and a tap on the 5th, the range becomes the
                        // 5th to the 10th, and the 20th is unmarked.
                        Date swapDate = calDate.selectedStartDate;
                        calDate.clearSelection();
                        calDate.selectStartDate(date);
                        calDate.selectEndDate(swapDate);
                        calDate.timesquareCal.selectDate(swapDate);

                        startDateChoiceState = true;
                        setStartDateChoiceActive();
                    }
                }else {
                    // A tap on or after the start, or with no start set, becomes the end, and the
                    // next tap goes back to choosing a start.
                    startDateChoiceState = true;
                    setStartDateChoiceActive();
                    calDate.selectEndDate(date);
                }



            }

            // Labels are refreshed after every branch, since any of them may change either date.
            setPickButtonLabel();

            if(isYearly)
            {
                // Yearly selections jump the view back to the start, because marking the end a
                // year away may move the visible month.
                calDate.scrollToDate(calDate.selectedStartDate);
            }
        }

        @Override
        public void onDateUnselected(Date date) {
            // if user unselected either start date or end date
            // single date selection
            if (calDate.selectedStartDate != null &&
                    dateFormat.format(date).equals(dateFormat.format(calDate.selectedStartDate)) ||
                    calDate.selectedEndDate != null &&
                            dateFormat.format(date).equals(dateFormat.format(calDate.selectedEndDate))){

                // When set, the tapped day is passed back to selectDate, which marks it again in
                // the picker after the picker has just unmarked it.
                boolean clearTimeSquareSelection = false;

                if (startDateChoiceState){

                    // Tapping the end while choosing a start makes that day the lone new start.
                    // clearSelection's toggle of the end day re-marks it, because the picker had
                    // just dropped it.
                    if (calDate.selectedEndDate != null && dateFormat.format(calDate.selectedEndDate)
                            .equals(dateFormat.format(date))){
                        // if user clicks on selected end date
                        // while trying to select a start date,
                        // start date choice state should follow end date choice state
                        // create a swap date
                        startDateChoiceState = false;
                        setEndDateChoiceActive();

                        // The end must be saved before clearSelection, which nulls both stored
                        // dates.
                        Date swapDate = calDate.selectedEndDate;
                        calDate.clearSelection();
                        endPickButton.setHint("Return");

                        calDate.selectStartDate(swapDate);
                    }
                    else if (calDate.selectedStartDate != null && dateFormat.format(calDate.selectedStartDate)
                            .equals(dateFormat.format(date))){
                        // Tapping the start while choosing a start keeps it as the only date. The
                        // toggle in clearSelection re-marks it and unmarks the end, and end choice
                        // becomes active.
                        startDateChoiceState = false;
                        setEndDateChoiceActive();

                        calDate.clearSelection();
                        endPickButton.setHint("Return");

                        calDate.selectStartDate(date);
                    }
                    else{
                        // A defensive fallback: the outer condition already means the day matches
                        // the start or the end.
                        clearTimeSquareSelection = true;
                    }
                }
                else{
                    // Determine which date was unselected
                    // and set appropriate button state (choice)
                    if (calDate.selectedStartDate != null && dateFormat.format(calDate.selectedStartDate)
                            .equals(dateFormat.format(date))){
                        // Tapping the start while choosing an end turns the range into that single
                        // day. For example, with a start on the 10th, an end on the 20th and a tap
                        // on the 10th, both dates become the 10th, the 20th is unmarked and the
                        // 10th is marked again.
                        calDate.selectEndDate(calDate.selectedStartDate);
                        startDateChoiceState = true;
                        setStartDateChoiceActive();
                        clearTimeSquareSelection = true;
                    }
                    else if (calDate.selectedEndDate != null && dateFormat.format(calDate.selectedEndDate)
                            .equals(dateFormat.format(date))){
                        // Tapping the end while choosing an end only switches back to start
                        // choice; the stored end date is kept.
                        startDateChoiceState = true;
                        setStartDateChoiceActive();
                    }
                    else{
                        clearTimeSquareSelection = true;
                    }
                }

                // Set CalendarPickerView state (timesquare)
                if (clearTimeSquareSelection)
                    calDate.timesquareCal.selectDate(date);

                // The labels are refreshed only when the unmarked day matched a stored date.
                setPickButtonLabel();
            }
        }
    };

    /**
     * One shared handler for the two pick buttons and the done button, told apart by view id.
     */
    private View.OnClickListener onButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.start_date_pick_button:
                    startDateChoiceState = true;
                    setStartDateChoiceActive();
                    break;
                case R.id.end_date_pick_button:
                    startDateChoiceState = false;
                    setEndDateChoiceActive();
                    break;
                case R.id.done_button:
                    // A range needs an end date, which also covers yearly mode where the end is
                    // derived.
                    if (calDate.selectedEndDate != null){
                        // validation
                        OTValidation otValidation = new OTValidation();
                        OTGlobalMessages globalMessages = new OTGlobalMessages();
                        globalMessages.setAllErrMsg(OTCalRangePickerActivity.this);
                        // All checks live in OTValidation; an empty message list means the range
                        // is accepted.
                        ErrorMessages errorMessages = otValidation.isPassValidationCalendarDateRange(calDate.selectedStartDate, calDate.selectedEndDate, preExMedicalCode,isYearly, globalMessages);
                        if (errorMessages.isEmpty()){
                            // return the selected range
                            Intent i = new Intent();

                            // Dates go back as dd-MM-yyyy so the caller can send them back in as
                            // startDate and endDate extras.
                            i.putExtra("startDate",dateFormat.format(calDate.selectedStartDate));
                            i.putExtra("startDateLabel",labelDateFormat.format(calDate.selectedStartDate));
                            i.putExtra("endDate", dateFormat.format(calDate.selectedEndDate));
                            i.putExtra("endDateLabel", labelDateFormat.format(calDate.selectedEndDate));
                            // Whole days between the two dates, using integer division on
                            // milliseconds. For two midnights a week apart this is 604800000 /
                            // 86400000 = 7. The start day itself is not counted.
                            i.putExtra("duration",Double.valueOf((calDate.selectedEndDate.getTime()-calDate.selectedStartDate.getTime()) /(1000 * 60 * 60 * 24)) .longValue());
                            setResult(Activity.RESULT_OK, i);
                            finish();
                        }
                        else{
                            showErrorView(errorMessages);
                        }
                    }
                    else{

                        // A single message reports that the end date is missing.
                        ErrorMessages errorMessages = new ErrorMessages();
                        errorMessages.add("Return Date");
                        showErrorView(errorMessages);
                    }
                    break;
            }
        }
    };

    /**
     * Holds the picker, the chosen start and end, and the lower bound, and paints every cell from
     * them. The outer listeners change its fields and call its toggling helpers.
     */
    class CalDroidSelectableDate implements CalendarCellDecorator{
        private CalendarPickerView timesquareCal;
        /**
         * Border width for the selected-day drawable, converted to pixels when a cell is painted.
         */
        private final float CIRCLE_BORDER_WIDTH_IN_DP = 3;
        private String tag;
        /**
         * Both dates are read and written directly by the outer activity, not only through the
         * select methods.
         */
        private Date selectedStartDate;
        private Date selectedEndDate;
        /**
         * The earliest selectable day; the picker range starts here, and the decorator greys out
         * cells before it.
         */
        private Date minDate;
        private Date todayDate;

        public CalDroidSelectableDate(CalendarPickerView timesquareCal, String tag){
            this.tag = tag;
            this.timesquareCal = timesquareCal;
            todayDate = Calendar.getInstance().getTime();
        }

        /**
         * Must run once after the dates and minDate are set, because init resets the picker and
         * then marks the stored dates.
         */
        public void setUpArguments(){
            // With no minDate extra, the earliest selectable day is now.
            if (minDate == null)
                minDate = Calendar.getInstance().getTime();

            // 10 years into the future
            Calendar futureCal = Calendar.getInstance();
            // The picker's upper bound is ten years from now.
            futureCal.add(Calendar.YEAR, 10);
            Date futureDate = futureCal.getTime();

            // Multiple mode lets two separate days stay marked; range logic is handled here
            // instead of by the picker's own range mode.
            timesquareCal.init(minDate, futureDate,new Locale("en", "SG"))
                    .inMode(CalendarPickerView.SelectionMode.MULTIPLE);

            // Each stored date is marked so that a restored or passed-in range shows as selected.
            if (selectedStartDate != null)
                timesquareCal.selectDate(selectedStartDate);

            // The decorator has to be registered for the custom painting below to apply.
            if (selectedEndDate != null)
                timesquareCal.selectDate(selectedEndDate);

            // Set the custom decorator
            timesquareCal.setDecorators(Arrays.asList(this));
        }

        /**
         * In multiple mode, selecting an already selected day unselects it, so this toggles the
         * day; calling it on an unselected day marks it instead.
         */
        private void clearDate(Date date){
            timesquareCal.selectDate(date);
        }

        public void scrollToDate(Date date){
            timesquareCal.scrollToDate(date);
        }

        /**
         * The previous start cell is unmarked only when the new date differs, so re-selecting the
         * same instant does not toggle it off.
         */
        public void selectStartDate(Date date){
            // clear previously selected date
            if (this.selectedStartDate != null && !this.selectedStartDate.equals(date)){
                clearDate(this.selectedStartDate);
            }
            this.selectedStartDate = date;
        }

        /**
         * The old end cell is toggled only if it differs from the new end and from the start,
         * because a shared cell would otherwise unmark the start day.
         */
        public void selectEndDate(Date date){
            // clear previously selected date
            if (this.selectedEndDate != null && !this.selectedEndDate.equals(date)){
                // do not clear if end date overlaps with start date
                if (this.selectedStartDate != null && !this.selectedEndDate.equals(this.selectedStartDate)){
                    clearDate(this.selectedEndDate);
                }
            }

            this.selectedEndDate = date;
        }

        /**
         * Toggles each stored day and then nulls both dates. If both are the same day, the two
         * toggles cancel out, which is why callers handle that case first.
         */
        public void clearSelection(){
            // clear both previous ranges
            if (selectedStartDate != null)
                clearDate(selectedStartDate);
            // Clearing the highlighted dates covers cells marked outside the two stored dates.
            if (selectedEndDate != null)
                clearDate(selectedEndDate);

            // Take care of days that are highlighted but not selected
            timesquareCal.clearHighlightedDates();

            // reset all selected dates
            selectedStartDate = null;
            selectedEndDate = null;
        }

        /**
         * A missing key gives a null string, which parses to a null date.
         */
        public void restoreInstance(Bundle savedInstanceState){
            selectedStartDate = parseDateFromString(savedInstanceState.getString(tag+"_START"));
            selectedEndDate = parseDateFromString(savedInstanceState.getString(tag+"_END"));
        }

        /**
         * Null dates are simply not written, so restoreInstance reads them back as null.
         */
        public void saveInstance(Bundle outState){
            if (selectedStartDate != null)
                outState.putString(tag+"_START",dateFormat.format(selectedStartDate));
            if (selectedEndDate != null)
                outState.putString(tag+"_END",dateFormat.format(selectedEndDate));
        }

        /**
         * Called by the picker for each cell on layout. The cell style comes from the stored
         * dates, compared by day string so that time of day does not matter.
         */
        @Override
        public void decorate(CalendarCellView cellView, Date date) {
            if (cellView.isCurrentMonth()){
                // disabled dates if before min date
                if (date.before(minDate)){
                    // Days before minDate get the disabled colours and return early, so they never
                    // show as selected.
                    cellView.setBackgroundColor(ExtensionsKt.getColor(R.color.calDisabledDateBgColor,getApplicationContext()));
                    cellView.getDayOfMonthTextView().setTextColor(ExtensionsKt.getColor(R.color.calDisabledDateTextColor,getApplicationContext()));
                    return;
                }

                Date selectDate = date;
                // Empty strings stand for "no date" and are only compared after the matching null
                // check.
                String selectDateStr = dateFormat.format(selectDate);
                String selectedStartDateStr = "";
                String selectedEndDateStr = "";

                if (selectedStartDate != null)
                    selectedStartDateStr = dateFormat.format(selectedStartDate);
                if (selectedEndDate != null)
                    selectedEndDateStr = dateFormat.format(selectedEndDate);

                // Handle if selected date is end date first
                // because an end date can be the same as start date
                if (selectedEndDate != null &&
                        selectDateStr.equals(selectedEndDateStr)){
                    // The end is tested first, so a single-day range is drawn with the end style.
                    // The first colour is white when start and end share the day, and the in-range
                    // colour otherwise.
                    int backgroundColors[] = new int[2];

                    if (selectedStartDate != null &&
                            selectedEndDateStr.equals(selectedStartDateStr) &&
                                    (selectedEndDate != null)){ // selected end and start dates are the same
                        backgroundColors[0] = ExtensionsKt.getColor(R.color.white_background,getApplicationContext());
                    }
                    else {// selected end and start dates are diff
                        backgroundColors[0] = ExtensionsKt.getColor(R.color.calDateInRangeBgColor,getApplicationContext());
                    }

                    // Always have a white end color
                    backgroundColors[1] = ExtensionsKt.getColor(R.color.white_background,getApplicationContext());
                    // The same selected colour is passed for both drawable arguments on the end
                    // cell, whereas the start cell passes white for the first.
                    cellView.setBackground(new OTCalendarBackgroundDrawable(backgroundColors, ExtensionsKt.getColor(R.color.calSelectedStartDateBgColor,getApplicationContext()), ExtensionsKt.getColor(R.color.calSelectedStartDateBgColor,getApplicationContext()), ExtensionsKt.px((int) CIRCLE_BORDER_WIDTH_IN_DP)));
                    cellView.getDayOfMonthTextView().setTextColor(ExtensionsKt.getColor(R.color.calSelectedEndDateTextColor,getApplicationContext()));
                }
                else if (selectedStartDate != null &&
                        selectDateStr.equals(selectedStartDateStr)){
                    // On the start cell the first colour is white, and the second is the in-range
                    // colour only when an end date exists.
                    int backgroundColors[] = new int[2];

                    // Always have a white start color
                    backgroundColors[0] = ExtensionsKt.getColor(R.color.white_background,getApplicationContext());

                    // Set end color in accordance with whether selected end date is another date
                    if (selectedEndDate != null)
                        backgroundColors[1] = ExtensionsKt.getColor(R.color.calDateInRangeBgColor,getApplicationContext());
                    else
                        backgroundColors[1] = ExtensionsKt.getColor(R.color.white_background,getApplicationContext());

                    cellView.setBackground(new OTCalendarBackgroundDrawable(backgroundColors, ExtensionsKt.getColor(R.color.white_background,getApplicationContext()), ExtensionsKt.getColor(R.color.calSelectedStartDateBgColor,getApplicationContext()), ExtensionsKt.px((int) CIRCLE_BORDER_WIDTH_IN_DP)));
                    cellView.getDayOfMonthTextView().setTextColor(ExtensionsKt.getColor(R.color.calSelectedStartDateTextColor,getApplicationContext()));
                }
                else if (selectedStartDate != null &&
                        selectedEndDate != null &&
                        date.before(selectedEndDate) && date.after(selectedStartDate)){
                    // Days strictly between the two instants get the in-range colours; the ends
                    // were already handled above.
                    cellView.setBackgroundColor(ExtensionsKt.getColor(R.color.calDateInRangeBgColor,getApplicationContext()));
                    cellView.getDayOfMonthTextView().setTextColor(ExtensionsKt.getColor(R.color.calDateInRangeTextColor,getApplicationContext()));
                }
                else{
                    // Ordinary selectable days.
                    cellView.setBackgroundColor(ExtensionsKt.getColor(R.color.calDateBgColor,getApplicationContext()));
                    cellView.getDayOfMonthTextView().setTextColor(ExtensionsKt.getColor(R.color.calDateTextColor,getApplicationContext()));
                }
            }
            else{
                // Cells from an adjacent month, shown in that grid, get the normal background with
                // disabled text.
                cellView.setBackgroundColor(ExtensionsKt.getColor(R.color.calDateBgColor,getApplicationContext()));
                cellView.getDayOfMonthTextView().setTextColor(ExtensionsKt.getColor(R.color.calDisabledDateTextColor,getApplicationContext()));
            }
        }
    }

    @Override
    public void setMessageViewViewGroup() {
        // Supplies the main layout as the inherited viewGroup used by the base class.
        viewGroup = (ViewGroup)findViewById(R.id.linearLytMain);
    }
}
