/*
 * Each test starts with the two setUp helpers, then buys a trip, taps its reference number on the
 * trips list and opens the detail screen from the exact intent the list fired. Before reading the
 * screen it waits until the local trip record for that intent's id is no longer pending purchase.
 * It then taps the claim link and the update-policy link in turn and checks that each starts the
 * web view screen with a URL ending in the matching path.
 */
package com.mellatro.incomeapp.ot;

import android.content.Intent;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.ot.bbm.mytrip.OTBBMMyTripPoliciesActivity;
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OT-4: a bought trip's detail, opened from my trips: its submission status, the claim and the update-policy links. */
public class OTTripTest extends AppTest {

    @Before
    public void setUp() {
        // Both helpers run before every test in this class, in this order.
        OTQuoteTest.registerDevice();
        OTProfileTest.pinEntered();
    }

    @Test
    public void tripDetailShowsTheConfirmedPurchaseAndOpensTheClaimAndUpdatePolicyPages() {
        // The one-element array lets the buy helper hand back the trip's reference number along
        // with the screen it returns; refNo[0] is then both the text clicked on the list and the
        // text looked for on the detail screen.
        String[] refNo = new String[1];
        OTBBMMyTripPoliciesActivity myTrips = OTBuyTest.buy(refNo);
        OTBuyTest.clickText(myTrips, refNo[0]);
        // getNextStartedActivity takes the intent off the shadow's queue, so it is read once and
        // reused for the class check and to build the detail screen.
        Intent toDetail = shadowOf(myTrips).getNextStartedActivity();
        assertEquals(OTMyTripDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // Building from the list's own intent gives the detail screen the same extras, including
        // the id read on the next line.
        OTMyTripDetailActivity detail = Robolectric.buildActivity(OTMyTripDetailActivity.class, toDetail).setup().get();
        int id = toDetail.getIntExtra("myTripsID", -1);
        // Polls the local database rather than the screen, so the screen is only read once the
        // stored trip is no longer pending purchase.
        waitFor("submission status", () -> !IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication())
                .localTravelMyTripsDAO$app_production_configRelease().getLocalTravelMyTripsByID(id).isPurchasePending());
        // A 100 ms pause after the record changes, before the view texts are read.
        settle(100);
        assertTrue(texts(detail).toString(), texts(detail).contains("Ref No: " + refNo[0]));

        OTBuyTest.clickText(detail, "Make an online claim");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it.
        waitFor("claim page", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent claim = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.mellatro.incomeapp.common.misc.WebViewActivity.class.getName(), claim.getComponent().getClassName());
        // The URL is also the assertion message, so a failure shows the address that was actually
        // sent.
        assertTrue(claim.getStringExtra("WebViewURL"), claim.getStringExtra("WebViewURL").endsWith("/ot/claims"));

        OTBuyTest.clickText(detail, "Update my policy");
        waitFor("update-policy page", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent update = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.mellatro.incomeapp.common.misc.WebViewActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getStringExtra("WebViewURL"), update.getStringExtra("WebViewURL").endsWith("/ot/update-policy"));
    }
}
