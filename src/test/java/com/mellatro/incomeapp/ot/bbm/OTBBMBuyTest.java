/*
 * openSummary is the shared entry point here and in the booking-rules and change-trip tests: it
 * launches the app, sets up the holder and card, presses the trip button on home and waits until
 * confirm is enabled. The purchase test edits the plan on a plan screen it builds itself and
 * passes that screen's result back to the summary by hand. It then applies, removes and re-applies
 * a promo code and confirms. Finally it cross-checks the server's stored trip, the thank-you
 * screen and the local trips table against one another. The second test rebuilds the travel dates
 * screen and compares its texts before and after.
 */
package com.mellatro.incomeapp.ot.bbm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips;
import com.mellatro.incomeapp.ot.bbm.home.OTBBMHomeActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.plan.OTBBMTravelPlanSelectActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.summary.OTBBMReviewSummaryActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.thankyou.OTBBMThankYouActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.traveldates.OTBBMTravelDatesActivity;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BBM-3: plan, promo code applied and removed, quotation, purchase, thank-you, then the trip is in my trips. */
public class OTBBMBuyTest extends AppTest {

    /**
     * A fresh launch each time, so a caller starts from an empty local database and a newly
     * registered device.
     */
    static OTBBMReviewSummaryActivity openSummary() {
        BBMFlow.launch(AppTest::waitFor);
        BBMFlow.setUpHolderAndCard();
        OTBBMHomeActivity home = BBMFlow.start(OTBBMHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTBBMHomeActivity.class));
        home.findViewById(R.id.otBBMTripButton).performClick();
        OTBBMReviewSummaryActivity summary = BBMFlow.next(home, OTBBMReviewSummaryActivity.class);
        // Waits until confirm is enabled, which callers take to mean the first quotation has
        // arrived.
        waitFor("the quotation", () -> summary.findViewById(R.id.otBBMReviewSummaryConfirmBtn).isEnabled());
        return summary;
    }

    /**
     * Checks only this view's own visibility flag; here it is used to track whether the discount
     * row is shown.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Types the code and presses apply; callers wait for the discount row afterwards because the
     * result arrives later.
     */
    static void applyPromo(OTBBMReviewSummaryActivity summary, String code) {
        ((EditText) summary.findViewById(R.id.otBBMReviewSummaryPromoCodeInput)).setText(code);
        summary.findViewById(R.id.otBBMReviewSummaryPromoApplyButton).performClick();
    }

    @Test
    public void buyFamilyTripWithPromoCode() {
        OTBBMReviewSummaryActivity summary = openSummary();

        // The plan type's edit action fires an intent, which the test takes and uses to build the
        // plan screen itself.
        summary.findViewById(R.id.otBBMReviewSummaryHeaderPlanTypeLayout).findViewById(R.id.otBBMFormSectionHeaderEditActionLayout).performClick();
        Intent planAsked = BBMFlow.nextIntent(summary);
        OTBBMTravelPlanSelectActivity plan = BBMFlow.start(OTBBMTravelPlanSelectActivity.class, planAsked);
        // Family plan plus one extra person; the server check below expects three insured.
        plan.findViewById(R.id.otBBMFamilyPlanButton).performClick();
        plan.findViewById(R.id.otBBMPlusButton).performClick();
        plan.findViewById(R.id.otBBMReviewSummaryConfirmBtn).performClick();
        // Robolectric does not route results between separately built activities, so the plan
        // screen's result code and intent are delivered to the summary as the answer to planAsked.
        shadowOf(summary).receiveResult(planAsked, shadowOf(plan).getResultCode(), shadowOf(plan).getResultIntent());

        applyPromo(summary, "BBM10");
        waitFor("the discount", () -> shown(summary, R.id.otBBMReviewSummaryPremiumDiscountLayout));
        summary.findViewById(R.id.otBBMReviewSummaryPremiumDiscountPromoCodeRemoveBtn).performClick();
        waitFor("the discount removed", () -> !shown(summary, R.id.otBBMReviewSummaryPremiumDiscountLayout));
        applyPromo(summary, "BBM10");
        // The last wait also needs confirm enabled again, because a new quotation follows the
        // promo change.
        waitFor("the discount again", () -> shown(summary, R.id.otBBMReviewSummaryPremiumDiscountLayout)
                && summary.findViewById(R.id.otBBMReviewSummaryConfirmBtn).isEnabled());

        summary.findViewById(R.id.otBBMReviewSummaryConfirmBtn).performClick();
        OTBBMThankYouActivity thanks = BBMFlow.next(summary, OTBBMThankYouActivity.class);

        // Read from the stub server's record for this device by field name; the cast is unchecked,
        // with one JSON object per trip.
        Map<String, JsonObject> trips = (Map<String, JsonObject>) BBMFlow.serverMap(server(), "bbmTrips");
        assertEquals(1, trips.size());
        JsonObject trip = trips.values().iterator().next();
        assertEquals("family", trip.get("planType").getAsString());
        assertEquals(3, trip.get("numInsured").getAsInt());
        assertEquals("BBM10", trip.get("promoCode").getAsString());
        String policyNo = trip.get("policyNumber").getAsString();
        // The policy number the server issued must be the one the thank-you screen shows.
        assertEquals(policyNo, ((TextView) thanks.findViewById(R.id.otBBMThankYouPolicyNumberValueTV)).getText().toString());
        // The local trips table must hold exactly this trip, stored under the same policy number
        // and flagged as BBM.
        List<LocalTravelMyTrips> mine = BBMFlow.db().localTravelMyTripsDAO$app_production_configRelease().getLocalTravelMyTrips();
        assertEquals(1, mine.size());
        assertEquals(policyNo, mine.get(0).getPolicyNo());
        assertTrue(mine.get(0).isBBM());
    }

    /** The travel dates screen, turned while open, comes back with the same dates. */
    @Test
    public void travelDatesKeepTheirDatesWhenTheScreenTurns() {
        OTBBMReviewSummaryActivity summary = openSummary();
        summary.findViewById(R.id.otBBMReviewSummaryHeaderTravelDatesLayout).findViewById(R.id.otBBMFormSectionHeaderEditActionLayout).performClick();
        // The intent is taken from the summary and the dates screen is built through its
        // controller, so it can be recreated below.
        ActivityController<OTBBMTravelDatesActivity> dates = Robolectric.buildActivity(OTBBMTravelDatesActivity.class, BBMFlow.nextIntent(summary)).setup();
        List<String> before = texts(dates.get());
        // recreate runs the screen through save and restore as a configuration change does;
        // dates.get() then returns the new instance.
        dates.recreate();
        assertEquals(before, texts(dates.get()));
    }
}
