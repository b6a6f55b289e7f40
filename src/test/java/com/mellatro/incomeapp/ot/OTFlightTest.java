/*
 * Buys a policy through OTBuyTest.buy, opens the bought trip from my trips, then adds a flight,
 * reads its status on the trip detail and deletes it. The trip id comes from the detail intent and
 * keys every lookup in the local flight-status table, so what the screens do is checked against
 * stored rows. A second detail screen is built from the same intent after the flight is added, so
 * it reads the stored flight afresh; the disclaimer and the removal both run from that screen.
 */
package com.mellatro.incomeapp.ot;

import android.content.Intent;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatus;
import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatusDao;
import com.mellatro.incomeapp.ot.bbm.mytrip.OTBBMMyTripPoliciesActivity;
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailActivity;
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailFlightActivity;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OT-5: adding a flight to a bought trip, seeing it on the trip, and deleting it. */
public class OTFlightTest extends AppTest {

    @Before
    public void setUp() {
        OTQuoteTest.registerDevice();
        OTProfileTest.pinEntered();
    }

    /**
     * Clicks the link text, expects the flight screen to be started plainly rather than for
     * result, then builds it and lets it settle.
     */
    private static OTMyTripDetailFlightActivity openFlights(OTMyTripDetailActivity detail) {
        OTBuyTest.clickText(detail, "Add or edit flight");
        Intent i = shadowOf(detail).getNextStartedActivity();
        assertEquals(OTMyTripDetailFlightActivity.class.getName(), i.getComponent().getClassName());
        OTMyTripDetailFlightActivity f = Robolectric.buildActivity(OTMyTripDetailFlightActivity.class, i).setup().get();
        settle(100);
        return f;
    }

    @Test
    public void aFlightIsAddedShownAndDeleted() {
        String[] refNo = new String[1];
        OTBBMMyTripPoliciesActivity myTrips = OTBuyTest.buy(refNo);
        OTBuyTest.clickText(myTrips, refNo[0]);
        Intent toDetail = shadowOf(myTrips).getNextStartedActivity();
        // The default is -1 if the extra is missing; that id would match no stored trip, so the
        // size check below would fail.
        int tripId = toDetail.getIntExtra("myTripsID", -1);
        OTMyTripDetailActivity detail = Robolectric.buildActivity(OTMyTripDetailActivity.class, toDetail).setup().get();
        settle(300);

        OTMyTripDetailFlightActivity flights = openFlights(detail);
        // The flight date is today plus two days, written as dd/MM/yyyy in the default locale, so
        // it always lies ahead.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        OTProfileTest.type(flights, R.id.mytripFlightDate, new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(day.getTime()));
        OTProfileTest.type(flights, R.id.otAddFlightStatusFlightNoInput, "SQ318");
        flights.findViewById(R.id.getQuoteSubmitButton).performClick();
        waitFor("flight added", flights::isFinishing);

        LocalTravelFlightStatusDao dao = IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication())
                .localTravelFlightStatusDAO$app_production_configRelease();
        List<LocalTravelFlightStatus> stored = dao.getLocalTravelFlightStatus(tripId);
        assertEquals(1, stored.size());
        // The number typed as SQ318 must be stored split, with SQ as the carrier code and 318 as
        // the flight number.
        assertEquals("SQ", stored.get(0).getCarrierCode());
        assertEquals("318", stored.get(0).getFlightNo());

        // Built again from toDetail so that it loads the trip with the flight now stored.
        OTMyTripDetailActivity again = Robolectric.buildActivity(OTMyTripDetailActivity.class, toDetail).setup().get();
        // Waits until the stored status is anything other than Unknown, then checks that the
        // screen shows both the flight number and that same status.
        waitFor("flight status", () -> !"Unknown".equals(dao.getLocalTravelFlightStatus(tripId).get(0).getFlightStatus()));
        settle(100);
        String status = dao.getLocalTravelFlightStatus(tripId).get(0).getFlightStatus();
        assertTrue(texts(again) + " shows " + status, texts(again).contains("SQ318") && texts(again).contains(status));

        OTBuyTest.clickText(again, "Disclaimer");
        Intent toDisclaimer = shadowOf(again).getNextStartedActivity();
        com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDisclaimerActivity disclaimer = Robolectric.buildActivity(
                com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDisclaimerActivity.class, toDisclaimer).setup().get();
        android.webkit.WebView web = disclaimer.findViewById(R.id.otBuyNowDeclarationWebView);
        waitFor("disclaimer", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The disclaimer puts its text into the WebView with loadDataWithBaseURL; the shadow keeps
        // the last such call, whose data must hold the reference-only sentence.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Flight status is for reference only"));

        OTMyTripDetailFlightActivity edit = openFlights(again);
        java.util.ArrayList<android.view.View> remove = new java.util.ArrayList<>();
        // The Remove control is found by content description, not by visible text, so it need not
        // show a label.
        edit.getWindow().getDecorView().findViewsWithText(remove, "Remove", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        remove.get(0).performClick();
        edit.findViewById(R.id.getQuoteSubmitButton).performClick();
        // Saving with the flight removed must finish the screen, after which the trip's local rows
        // must be gone too.
        waitFor("flight deleted at the server", edit::isFinishing);
        assertTrue(dao.getLocalTravelFlightStatus(tripId).isEmpty());
    }
}
