/*
 * Drives the buy-now quote form past the basic case under Robolectric. Each test builds the form
 * and answers it by clicking its buttons. It follows every screen the form starts by reading the
 * started intent and building that activity from it, then hands the result back and submits.
 * Submitting waits for the asynchronous quote to start the summary screen and reads the quote
 * model from that intent's extra, so the assertions check what the form passed on. Calendar days
 * are found by walking the picker's laid-out view tree, and refusals are matched against the app's
 * own message texts.
 */
package com.mellatro.incomeapp.ot;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.ot.travel.buynow.getquote.OTBuyNowActivity;
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.OTZoneSelectionActivity;
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model.OTZone;
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.traveladvisory.OTTravelAdvisoryActivity;
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTGetQuote;
import com.mellatro.incomeapp.ot.travel.buynow.getquote.travel_period.OTCalRangePickerActivity;
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.OTBuyNowQuoteSummaryActivity;
import com.mellatro.incomeapp.ot.travel.constants.OTCoverEnum;
import com.mellatro.incomeapp.ot.travel.constants.OTCoverageEnum;
import com.mellatro.incomeapp.view.ot.travel.spinner.OTSpinner;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OT-1 beyond the plain quote: the travel period from the calendar, annual cover to a zone, family cover and promo codes. */
public class OTQuoteOptionsTest extends AppTest {

    @Before
    public void device() {
        // Reuses the shared registration, so each test runs against a fresh device id and the
        // server's profiles and trips from one test never reach the next.
        OTQuoteTest.registerDevice();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // The short settle after each click lets work the click posted run before the next step
        // looks at the screen.
        settle(50);
    }

    private static Calendar day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return c;
    }

    private static CalendarCellView cell(View v, Calendar day) {
        // Cells outside their month's grid are skipped, so a date shown as an overflow day of a
        // neighbouring month is not the one matched; a cell with no tag carries no date to
        // compare.
        if (v instanceof CalendarCellView && ((CalendarCellView) v).isCurrentMonth() && v.getTag() != null) {
            Calendar c = Calendar.getInstance();
            try { // the cell's tag is the library's package-private day descriptor
                java.lang.reflect.Method date = v.getTag().getClass().getMethod("getDate");
                date.setAccessible(true);
                // A failed reflective call turns into an assertion failure instead of a silent
                // miss.
                c.setTime((java.util.Date) date.invoke(v.getTag()));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // Only the year and day of year are compared, because day() keeps the current time of
            // day and the cell's date would not match it exactly.
            if (c.get(Calendar.YEAR) == day.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR))
                return (CalendarCellView) v;
        }
        // Depth-first search: it returns the first matching cell, or null when no descendant
        // matches.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CalendarCellView f = cell(((ViewGroup) v).getChildAt(i), day);
                if (f != null) return f;
            }
        return null;
    }

    /** Taps the day {@code fromToday} days ahead in the picker's calendar. */
    private static void tapDay(Activity picker, int fromToday) {
        CalendarPickerView cal = picker.findViewById(R.id.calendar_view);
        // The very tall exact height makes the list lay out rows for several months at once.
        // Without measure and layout no cells exist to find, and a day 33 ahead would fall off a
        // normal screen height.
        cal.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        cal.layout(0, 0, 1080, 8000);
        CalendarCellView c = cell(cal, day(fromToday));
        assertNotNull("day +" + fromToday + " in the calendar", c);
        c.performClick();
    }

    /** Opens the range picker from the departure button of {@code form}, as the form starts it. */
    private static OTCalRangePickerActivity openPicker(OTBuyNowActivity form) {
        click(form, R.id.getQuoteDepartureDatePickButton);
        // Peeked rather than taken, and the picker is built from this same intent so it starts
        // with the extras the form gave it.
        Intent i = shadowOf(form).peekNextStartedActivityForResult().intent;
        assertEquals(OTCalRangePickerActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(OTCalRangePickerActivity.class, i).setup().get();
    }

    private static Intent submit(OTBuyNowActivity form) {
        click(form, R.id.getQuoteSubmitButton);
        // The quote call is asynchronous, so the test polls until the form has started its next
        // screen.
        waitFor("quote summary", () -> shadowOf(form).peekNextStartedActivityForResult() != null);
        // Taking the intent removes it from the queue, so a later submit on the same form waits
        // for a new summary start and does not find this one.
        Intent i = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(i.toString(), OTBuyNowQuoteSummaryActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    private static OTGetQuote quoteOf(Intent toSummary) {
        // The summary reads the quote under the "getQuoteData" key; the cast fails if that extra
        // holds another type.
        return (OTGetQuote) toSummary.getSerializableExtra("getQuoteData");
    }

    private static String message(Activity a, String code) {
        OTGlobalMessages m = new OTGlobalMessages();
        // The messages must be loaded for the activity before a code can be looked up, so the text
        // matches what that screen shows.
        m.setAllErrMsg(a);
        return m.getErrMsg$app_production_configRelease(code);
    }

    @Test
    public void datesPickedInTheCalendarAreQuoted() {
        OTBuyNowActivity form = OTQuoteTest.fillForm();
        OTCalRangePickerActivity picker = openPicker(form);
        tapDay(picker, 10);
        tapDay(picker, 14);
        click(picker, R.id.done_button);
        // The picker's texts go into the failure message, so a refusal it showed is visible when
        // the picker did not close.
        assertTrue(texts(picker).toString(), picker.isFinishing());
        // Returns the picker's result to the form, which fills its departure and return dates from
        // it.
        OTBuyTest.handBack(form, picker);

        // The form shows the dates as "dd MMM yyyy", while the quote stores them as "dd-MM-yyyy",
        // so both formats are built from the same two days.
        String from = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(day(10).getTime());
        String to = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(day(14).getTime());
        assertTrue(texts(form).toString(), texts(form).contains(from) && texts(form).contains(to));
        OTGetQuote quote = quoteOf(submit(form));
        SimpleDateFormat stored = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        assertEquals(stored.format(day(10).getTime()), quote.getPeriodFrom$app_production_configRelease());
        assertEquals(stored.format(day(14).getTime()), quote.getPeriodTo$app_production_configRelease());
    }

    /** With a pre-existing condition a per-trip period is limited to 30 days: the picker refuses 32 with its message. */
    @Test
    public void aTooLongPeriodIsRefusedByThePicker() {
        // A bare form: only the pre-existing-condition answer is given, because the picker's limit
        // depends on that answer alone.
        OTBuyNowActivity form = Robolectric.buildActivity(OTBuyNowActivity.class).setup().get();
        click(form, R.id.getQuotePreXYesButton);
        OTCalRangePickerActivity picker = openPicker(form);
        tapDay(picker, 2);
        // Days +2 to +33 inclusive span 33 − 2 + 1 = 32 days, two more than the 30-day limit.
        tapDay(picker, 33);
        click(picker, R.id.done_button);
        // On refusal the picker stays open, shows the message for that code and sets no result.
        assertFalse(picker.isFinishing());
        assertTrue(texts(picker).toString(), texts(picker).toString().contains(message(picker, "000015")));
        assertNull(shadowOf(picker).getResultIntent());
    }

    @Test
    public void annualCoverToAZoneIsQuotedAndItsAdvisoryShown() {
        OTBuyNowActivity form = Robolectric.buildActivity(OTBuyNowActivity.class).setup().get();
        // Yearly cover makes the destination button open zone selection instead of the country
        // list.
        click(form, R.id.getQuotePolicyYearlyButton);
        ((OTSpinner) form.findViewById(R.id.getQuotePlanDropdown)).setSelection(1);
        settle(100);
        click(form, R.id.getQuoteCoverTypeIndividualButton);
        click(form, R.id.getQuoteTravelingToButton);
        Intent toZones = shadowOf(form).getNextStartedActivityForResult().intent;
        // Clearing the queue leaves only the summary start for submit() to find later.
        shadowOf(form).clearNextStartedActivities();
        assertEquals(OTZoneSelectionActivity.class.getName(), toZones.getComponent().getClassName());
        OTZoneSelectionActivity zones = Robolectric.buildActivity(OTZoneSelectionActivity.class, toZones).setup().get();

        View advisory = zones.findViewById(R.id.otRegionSelectionTravelAdvisoryTextView);
        // The advisory link appears only after its content has loaded, so the test waits for it to
        // become visible.
        waitFor("travel advisory", () -> advisory.getVisibility() == View.VISIBLE);
        advisory.performClick();
        Intent toAdvisory = shadowOf(zones).getNextStartedActivity();
        shadowOf(zones).clearNextStartedActivities();
        assertEquals(OTTravelAdvisoryActivity.class.getName(), toAdvisory.getComponent().getClassName());
        OTTravelAdvisoryActivity page = Robolectric.buildActivity(OTTravelAdvisoryActivity.class, toAdvisory).setup().get();
        // The page is given HTML through loadDataWithBaseURL, so the check reads that data and not
        // a URL.
        String shown = shadowOf((android.webkit.WebView) page.findViewById(R.id.otTravelAdvisoryWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("travel advisories"));

        RecyclerView rv = zones.findViewById(R.id.otRegionRV);
        waitFor("zones", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // findViewHolderForAdapterPosition returns holders only for laid-out rows, so the list is
        // measured and laid out first.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(zones.isFinishing());
        // Robolectric does not pass results between separately built activities, so the zone
        // choice is handed to the form by hand.
        shadowOf(form).receiveResult(toZones, shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());

        Intent toSummary = submit(form);
        OTGetQuote quote = quoteOf(toSummary);
        assertEquals(OTCoverageEnum.ANNUAL, quote.getCoverage$app_production_configRelease());
        // With annual cover the quote's destination holds a zone, whose name the summary must
        // show.
        OTZone zone = (OTZone) quote.getDestination$app_production_configRelease();
        assertTrue(quote.getTotalPremiumPayable$app_production_configRelease() > 0);
        OTBuyNowQuoteSummaryActivity summary = Robolectric.buildActivity(OTBuyNowQuoteSummaryActivity.class, toSummary).setup().get();
        assertTrue(texts(summary).toString(), texts(summary).toString().contains(zone.getName$app_production_configRelease()));
    }

    /** A family quote, then the same with TRAVEL15: 15% off. */
    @Test
    public void familyCoverWithAValidPromoCodeIsDiscounted() {
        OTBuyNowActivity form = OTQuoteTest.fillForm();
        click(form, R.id.getQuoteCoverTypeFamilyButton);
        OTGetQuote plain = quoteOf(submit(form));
        assertEquals(OTCoverEnum.FAMILY, plain.getCover$app_production_configRelease());
        double p = plain.getTotalPremiumPayable$app_production_configRelease(); // unparcelled here, the extra is the form's live model: read it before the next quote

        // The button is disabled while a quote is in progress, and a second submit before it is
        // enabled again would not be handled.
        waitFor("submit enabled again", () -> form.findViewById(R.id.getQuoteSubmitButton).isEnabled());
        ((EditText) form.findViewById(R.id.getQuotePromoCodeInput)).setText("travel15");
        OTGetQuote discounted = quoteOf(submit(form));
        // The code typed in lower case is stored in upper case.
        assertEquals("TRAVEL15", discounted.getPromoCode$app_production_configRelease());
        // The 15% discount is rounded to cents first, and the difference is rounded again. For p =
        // 12.34: 12.34 × 15 = 185.1, rounded to 185, giving a discount of 1.85; 12.34 − 1.85 =
        // 10.49, which stays 10.49.
        assertEquals(Math.round((p - Math.round(p * 15) / 100.0) * 100) / 100.0, discounted.getTotalPremiumPayable$app_production_configRelease(), 0.001);
    }

    /** An expired code and a code of the hourly (BBM) product are both refused with the app's message; no summary opens. */
    @Test
    public void expiredAndOtherProductPromoCodesAreRefused() {
        // Each code gets a freshly filled form, so a refusal cannot carry over from the code
        // before.
        for (String code : new String[]{"YEAREND21", "BBM10"}) {
            OTBuyNowActivity form = OTQuoteTest.fillForm();
            String refused = form.getString(R.string.ot_buy_now_error_invalid_promocode);
            ((EditText) form.findViewById(R.id.getQuotePromoCodeInput)).setText(code);
            click(form, R.id.getQuoteSubmitButton);
            waitFor(code + " refused", () -> texts(form).contains(refused));
            // A refused code starts no activity, so no summary intent is queued.
            assertNull(shadowOf(form).getNextStartedActivityForResult());
        }
    }
}
