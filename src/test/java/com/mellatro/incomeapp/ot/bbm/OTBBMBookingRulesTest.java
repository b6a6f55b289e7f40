/*
 * Two journeys check refusals against the booking limits and the card checks. The trip test reuses
 * one review summary and calls BBMFlow.confirmTrip four times, each time with dates offset from a
 * single captured now; confirmTrip waits for a fresh quotation and then clicks confirm. Each case
 * then checks for the refusal message on the screen or in the last dialog. The card test opens the
 * card screen directly and saves three bad cards in turn. Each test ends by checking that nothing
 * was stored: the trip test checks the server's trip map and the card test checks the saved-card
 * preference.
 */
package com.mellatro.incomeapp.ot.bbm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.ot.bbm.purchase.payment.OTBBMCreditCardActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.summary.OTBBMReviewSummaryActivity;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The booking rules from the mobile configs (max 90 days ahead, at most 30 days long, at least 24 hours long,
 * 30 minutes' grace) and the card rules refuse a trip or card that breaks them, with the app's message; nothing is bought.
 */
public class OTBBMBookingRulesTest extends AppTest {

    /**
     * Returns a shifted copy so that base stays unchanged and every case below offsets from the
     * same now; for example, from(now, DAY_OF_MONTH, 100) with now on 1 March gives 9 June at the
     * same time of day.
     */
    static Calendar from(Calendar base, int field, int amount) {
        Calendar c = (Calendar) base.clone();
        c.add(field, amount);
        return c;
    }

    /**
     * Reads every text in the window of the most recently shown dialog.
     */
    private static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return texts(d.getWindow().getDecorView());
    }

    @Test
    public void tripsBreakingTheBookingRulesAreRefused() {
        OTBBMReviewSummaryActivity summary = OTBBMBuyTest.openSummary();
        Calendar now = Calendar.getInstance();

        // A start 100 days out breaks the 90-day advance limit, while the one-day length stays
        // within the other limits.
        BBMFlow.confirmTrip(summary, from(now, Calendar.DAY_OF_MONTH, 100), from(now, Calendar.DAY_OF_MONTH, 101));
        waitFor("the advance booking refusal", () -> texts(summary).contains("Trips can be bought at most 90 days in advance."));

        // One hour from now to 40 days from now is about 39 days, over the 30-day cap; this
        // refusal shows in a dialog, not on the screen.
        BBMFlow.confirmTrip(summary, from(now, Calendar.HOUR, 1), from(now, Calendar.DAY_OF_MONTH, 40));
        assertTrue(dialogTexts().toString(), dialogTexts().contains(
                "This cover is for trips of up to 30 days. For a trip longer than 30 days, please buy a regular travel policy."));

        // Four hours long, under the 24-hour minimum.
        BBMFlow.confirmTrip(summary, from(now, Calendar.HOUR, 1), from(now, Calendar.HOUR, 5));
        waitFor("the minimum length refusal", () -> texts(summary).contains("A trip must be at least 24 hours long."));

        // The screen was opened 31 minutes ago and the chosen start has passed: the start moves to now and the user is told.
        summary.setEnterScreenCalendarForGracePeriod(from(now, Calendar.MINUTE, -31));
        // The start is 10 minutes in the past and the screen's entry time has been pushed back 31
        // minutes, which puts the start beyond the 30-minute grace.
        BBMFlow.confirmTrip(summary, from(now, Calendar.MINUTE, -10), from(now, Calendar.DAY_OF_MONTH, 2));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Dates need updating"));
        // The moved start is compared as hh:mm a in Singapore time, and both sides are lower-cased
        // so AM/PM casing does not matter.
        SimpleDateFormat shown = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        shown.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Singapore"));
        String startNow = shown.format(Calendar.getInstance().getTime()).toLowerCase(Locale.ROOT);
        assertTrue(texts(summary).toString(), texts(summary).toString().toLowerCase(Locale.ROOT).contains(startNow));

        // None of the refused confirms reached a purchase, so the server's trip map for this
        // device is still empty.
        assertTrue(((Map<?, ?>) BBMFlow.serverMap(server(), "bbmTrips")).isEmpty());
    }

    @Test
    public void cardsBreakingTheCardRulesAreRefused() {
        BBMFlow.launch(AppTest::waitFor);
        // Opens the card screen directly with the entry-state extra set to 4, instead of walking
        // there from home.
        OTBBMCreditCardActivity card = BBMFlow.start(OTBBMCreditCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OTBBMCreditCardActivity.class).putExtra("creditCardEntryFromState", 4));
        Calendar soon = Calendar.getInstance();
        // Current month as MM/yy: it has not passed, but the card expires within 30 days.
        String thisMonth = new SimpleDateFormat("MM/yy", Locale.ENGLISH).format(soon.getTime());

        // Differs from the card number used elsewhere only in its last digit, so it fails the
        // number check.
        BBMFlow.fillCard(card, "4111111111111112", "TAN AH KOW", "12/30");
        card.findViewById(R.id.otBBMCreditCardSaveBtn).performClick();
        assertTrue(texts(card).toString(), texts(card).contains("Please enter a valid Visa or Mastercard number."));

        // An expiry that has already passed.
        BBMFlow.fillCard(card, "4111111111111111", "TAN AH KOW", "01/21");
        card.findViewById(R.id.otBBMCreditCardSaveBtn).performClick();
        assertTrue(texts(card).toString(), texts(card).contains("Please enter a valid card expiry date that has not passed."));

        BBMFlow.fillCard(card, "4111111111111111", "TAN AH KOW", thisMonth);
        card.findViewById(R.id.otBBMCreditCardSaveBtn).performClick();
        assertTrue(texts(card).toString(), texts(card).contains("This card expires within 30 days. Please use another card."));

        // Pauses before the final read, so that any late save would already have written the bbmCC
        // preference.
        settle(300);
        assertEquals(null, BBMFlow.prefs().getString("bbmCC", null));
    }
}
