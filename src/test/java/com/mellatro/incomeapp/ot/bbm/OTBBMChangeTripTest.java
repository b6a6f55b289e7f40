/*
 * Each test buys one BBM trip through the shared review summary, then drives one change from the
 * trip details screen, the home trip list or a push notification. buyTrip stores the server's trip
 * map for this device in the trips field. The waits, lastAction and the time checks then re-read
 * that held map rather than fetching it again, so buyTrip must run first in any test that uses
 * them. The class runs with the web view shadow from the notification tests, which the push test
 * needs. Outcomes are checked through the newest endorsement action, the server's state or times,
 * and the local trip status.
 */
package com.mellatro.incomeapp.ot.bbm;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.common.NotificationActionTest;
import com.mellatro.incomeapp.common.notifications.detail.NotificationDetailActivity;
import com.mellatro.incomeapp.ot.bbm.home.OTBBMHomeActivity;
import com.mellatro.incomeapp.ot.bbm.mytrip.details.OTBBMMyTripDetailsActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.summary.OTBBMReviewSummaryActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.thankyou.OTBBMThankYouActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.traveldates.OTBBMTravelDatesActivity;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BBM-4: a trip is started, ended, changed, extended, shortened or cancelled; each endorsement reaches the server and the trip shows its new state. */
@Config(shadows = NotificationActionTest.RenderedWebView.class)
public class OTBBMChangeTripTest extends AppTest {

    /**
     * Set by buyTrip and read by lastAction and the waits; it is null until a trip is bought.
     */
    private Map<String, JsonObject> trips;

    /** Buys a trip (starting now when {@code daysAhead} is 0) and returns its GUID. */
    private String buyTrip(int daysAhead) {
        OTBBMReviewSummaryActivity summary = OTBBMBuyTest.openSummary();
        // With zero, the default quotation is confirmed as it stands; a later start goes through
        // confirmTrip and gives a two-day trip.
        if (daysAhead == 0) {
            summary.findViewById(R.id.otBBMReviewSummaryConfirmBtn).performClick();
        } else {
            // For example, daysAhead 2 gives a start two days from now at the current time and an
            // end two days after that.
            Calendar start = OTBBMBookingRulesTest.from(Calendar.getInstance(), Calendar.DAY_OF_MONTH, daysAhead);
            BBMFlow.confirmTrip(summary, start, OTBBMBookingRulesTest.from(start, Calendar.DAY_OF_MONTH, 2));
        }
        BBMFlow.next(summary, OTBBMThankYouActivity.class);
        trips = (Map<String, JsonObject>) BBMFlow.serverMap(server(), "bbmTrips");
        // The map's first key is taken as the GUID, so this needs the device to hold just the one
        // trip on the server.
        return trips.keySet().iterator().next();
    }

    private static OTBBMMyTripDetailsActivity details(String guid, String state) {
        // Starts the details screen directly rather than through the trip list, passing the trip's
        // GUID and the given state.
        OTBBMMyTripDetailsActivity details = BBMFlow.start(OTBBMMyTripDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OTBBMMyTripDetailsActivity.class)
                        .putExtra("detailTripEntryFromState", 2).putExtra("tripState", state).putExtra("myTripsGUID", guid));
        // The state is shown capitalised, so "ongoing" becomes "Ongoing"; the wait needs both that
        // label and the loaded detail data.
        String shown = Character.toUpperCase(state.charAt(0)) + state.substring(1);
        waitFor("the trip's details", () -> texts(details).contains(shown) && details.getTripDetailData() != null);
        return details;
    }

    private static String localStatus(String guid) {
        return BBMFlow.db().localTravelMyTripsDAO$app_production_configRelease().getLocalTravelMyTripsByGUID(guid).getStatus();
    }

    private String lastAction(String guid) {
        com.google.gson.JsonArray e = trips.get(guid).getAsJsonArray("endorsements");
        // Null when there are no endorsements yet; otherwise the action of the newest endorsement,
        // which is last in the array.
        return e.size() == 0 ? null : e.get(e.size() - 1).getAsJsonObject().get("action").getAsString();
    }

    private static long serverTime(JsonObject trip, String field) {
        // The tests only compare these stored times with each other or with
        // System.currentTimeMillis.
        return trip.get(field).getAsLong();
    }

    interface TimeChange {
        /**
         * Maps the picker's current hour and minute to the new ones, returned as {hour, minute}.
         */
        int[] to(int hourOfDay, int minute);
    }

    /** Changes a trip time on the travel dates screen through its time picker, then saves. */
    private static void pickTimeAndSave(OTBBMTravelDatesActivity dates, int timeBoxId, TimeChange change) {
        dates.findViewById(timeBoxId).performClick();
        // Tapping the time box opens a TimePickerDialog, which is then the latest dialog; its
        // current values seed the change.
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        int[] to = change.to(shadowOf(d).getHourOfDay(), shadowOf(d).getMinute());
        // Setting the time and pressing the positive button applies it as a user's tap would,
        // before save is pressed.
        d.updateTime(to[0], to[1]);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dates.findViewById(R.id.otBBMTravelDatesSaveButton).performClick();
    }

    /** Confirms on the review summary once its quotation is in, and answers the popups the change brings. */
    private static void confirm(OTBBMReviewSummaryActivity summary) {
        // Confirm is only pressed once the quotation has enabled it.
        waitFor("confirm enabled", () -> summary.findViewById(R.id.otBBMReviewSummaryConfirmBtn).isEnabled());
        summary.findViewById(R.id.otBBMReviewSummaryConfirmBtn).performClick();
        // Shorter than the minimum booking: the app asks before ending.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.otBBMCustomDialogOkButton) != null)
            BBMFlow.clickInDialog(R.id.otBBMCustomDialogOkButton);
    }

    @Test
    public void endOngoingTripFromDetails() {
        String guid = buyTrip(0);
        OTBBMMyTripDetailsActivity details = details(guid, "ongoing");
        details.findViewById(R.id.otBBMMyTripsDetailCancelTripDetailBtn).performClick();
        OTBBMReviewSummaryActivity summary = BBMFlow.next(details, OTBBMReviewSummaryActivity.class);
        // Waiting for the masked NRIC shows the holder has loaded; it is S1234567D from
        // setUpHolderAndCard, with only its last four characters visible.
        waitFor("the holder's masked NRIC", () -> texts(summary.findViewById(R.id.otBBMReviewSummaryTravellerNRICLabelLayout)).contains("\u2022\u2022\u2022\u2022567D"));
        confirm(summary);

        // Checks the server first, then the local table, then that the newest endorsement was an
        // end.
        waitFor("the trip ended at the server", () -> "ended".equals(trips.get(guid).get("state").getAsString()));
        waitFor("the trip ended here", () -> "ended".equals(localStatus(guid)));
        assertEquals("end", lastAction(guid));
    }

    @Test
    public void cancelUpcomingTripFromDetails() {
        // Bought two days ahead, so the trip is "active" rather than "ongoing".
        String guid = buyTrip(2);
        long start = serverTime(trips.get(guid), "start");
        OTBBMMyTripDetailsActivity details = details(guid, "active");
        details.findViewById(R.id.otBBMMyTripsDetailCancelTripDetailBtn).performClick();
        // Cancelling an upcoming trip asks in a dialog, which the test accepts.
        BBMFlow.clickInDialog(R.id.otBBMCustomDialogOkButton);

        waitFor("the trip cancelled at the server", () -> "cancelled".equals(trips.get(guid).get("state").getAsString()));
        waitFor("the trip cancelled here", () -> "cancelled".equals(localStatus(guid)));
        assertEquals("cancel", lastAction(guid));
        // Cancelling must leave the start time as it was bought.
        assertEquals(start, serverTime(trips.get(guid), "start"));
    }

    @Test
    public void startUpcomingTripNowFromHome() {
        String guid = buyTrip(2);
        OTBBMHomeActivity home = BBMFlow.start(OTBBMHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTBBMHomeActivity.class));
        RecyclerView list = home.findViewById(R.id.otBBMHomeMyTripsList);
        // The home list must hold exactly one row, and its action button must be shown before it
        // is tapped.
        waitFor("the active trip on home", () -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.otBBMHomeTripActionButton).isShown());
        list.getChildAt(0).findViewById(R.id.otBBMHomeTripActionButton).performClick();
        // Taken before confirming, so the server's start must fall between just before this moment
        // and the check itself.
        long before = System.currentTimeMillis();
        confirm(BBMFlow.next(home, OTBBMReviewSummaryActivity.class));

        waitFor("the start at the server", () -> "start".equals(lastAction(guid)));
        long start = serverTime(trips.get(guid), "start");
        // Allows up to 60 s before the earlier reading; for example, a reading at 10:00:30 accepts
        // a start from 09:59:30 onwards.
        assertTrue("starts now: " + start, start >= before - 60_000 && start <= System.currentTimeMillis());
        waitFor("the trip ongoing here", () -> "ongoing".equals(BBMFlow.db().localTravelMyTripsDAO$app_production_configRelease()
                .getLocalTravelMyTripsByGUID(guid).getTripState()));
    }

    @Test
    public void changeUpcomingTripTimeFromDetails() {
        String guid = buyTrip(2);
        long start = serverTime(trips.get(guid), "start");
        OTBBMMyTripDetailsActivity details = details(guid, "active");
        details.findViewById(R.id.otBBMMyTripsDetailEditTripDetailBtn).performClick();
        OTBBMReviewSummaryActivity summary = BBMFlow.next(details, OTBBMReviewSummaryActivity.class);
        // The summary has its quotation before the dates editor is opened.
        waitFor("the quotation", () -> summary.getQuoteData() != null);
        summary.findViewById(R.id.otBBMReviewSummaryHeaderTravelDatesLayout).findViewById(R.id.otBBMFormSectionHeaderEditActionLayout).performClick();
        Intent asked = BBMFlow.nextIntent(summary);
        OTBBMTravelDatesActivity dates = BBMFlow.start(OTBBMTravelDatesActivity.class, asked);
        // Adds 30 minutes within the hour, keeping the hour, so 14:45 becomes 14:15; since (m +
        // 30) % 60 never equals m, the start always moves.
        pickTimeAndSave(dates, R.id.otBBMTravelTripStartTimeValueTV, (h, m) -> new int[]{h, (m + 30) % 60});
        // The earlier quotation is captured before the dates result arrives, so awaitNewQuotation
        // can tell the new one apart.
        Object quoted = summary.getQuoteData();
        shadowOf(summary).receiveResult(asked, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        BBMFlow.awaitNewQuotation(summary, quoted);
        confirm(summary);

        waitFor("the change at the server", () -> "change".equals(lastAction(guid)));
        // The start has moved, yet the trip stays active.
        assertTrue(serverTime(trips.get(guid), "start") != start);
        assertEquals("active", trips.get(guid).get("state").getAsString());
    }

    /** A start-now push for a trip this phone does not hold: the summary says the trip could not be loaded instead of loading for ever. */
    @Test
    public void startingATripThisPhoneDoesNotHoldSaysSo() {
        BBMFlow.launch(AppTest::waitFor);
        // No trip with the GUID "trip-gone" is held locally, because launch emptied the local
        // database.
        OTBBMReviewSummaryActivity summary = BBMFlow.start(OTBBMReviewSummaryActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTBBMReviewSummaryActivity.class)
                .putExtra("tripState", "start").putExtra("tripGUID", "trip-gone"));
        waitFor("the failure message", () -> texts(summary).contains("We could not load your trip details."));
        // The progress bar must also be hidden, not only the message shown.
        assertFalse(summary.findViewById(R.id.loadingLayerProgressBar).isShown());
    }

    @Test
    public void extendOngoingTripFromItsPush() {
        String guid = buyTrip(0);
        long end = serverTime(trips.get(guid), "end");
        // Keys and values alternate; the trip's GUID goes in as Target, and nanoTime gives each
        // run its own CampaignId.
        NotificationDetailActivity push = NotificationActionTest.viewPush("AppId", "OrangeTravel", "CampaignId", String.valueOf(System.nanoTime()),
                "CampaignTypeId", "2", "Title", "Extend your cover", "Description", "<p>Your trip ends soon</p>", "URL", "",
                "SubTypeId", "10", "Target", guid, "ScheduleAt", "2026-12-17T10:00:00.000+0800");
        // Runs the main looper through 500 ms of simulated time before the proceed button is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(push.findViewById(R.id.ohNotificationDetailGeofencingProceedBtn).isShown());
        push.findViewById(R.id.ohNotificationDetailGeofencingProceedBtn).performClick();
        OTBBMTravelDatesActivity dates = BBMFlow.next(push, OTBBMTravelDatesActivity.class);
        // Moves the end one hour later, capped at 23:59: 22:10 becomes 23:10, and any 23:xx
        // becomes 23:59.
        pickTimeAndSave(dates, R.id.otBBMTravelTripEndTimeValueTV, (h, m) -> h < 23 ? new int[]{h + 1, m} : new int[]{23, 59});
        confirm(BBMFlow.next(dates, OTBBMReviewSummaryActivity.class));

        waitFor("the extension at the server", () -> "extend".equals(lastAction(guid)));
        // The server's end is now later than when the trip was bought.
        assertTrue(serverTime(trips.get(guid), "end") > end);
    }

    @Test
    public void shortenOngoingTripFromDetails() {
        String guid = buyTrip(0);
        long end = serverTime(trips.get(guid), "end");
        OTBBMMyTripDetailsActivity details = details(guid, "ongoing");
        details.findViewById(R.id.otBBMMyTripsDetailEditTripDetailBtn).performClick();
        OTBBMTravelDatesActivity dates = BBMFlow.next(details, OTBBMTravelDatesActivity.class);
        // Moves the end one hour earlier, floored at 00:00: 05:20 becomes 04:20, and any 00:xx
        // becomes 00:00.
        pickTimeAndSave(dates, R.id.otBBMTravelTripEndTimeValueTV, (h, m) -> h > 0 ? new int[]{h - 1, m} : new int[]{0, 0});
        confirm(BBMFlow.next(dates, OTBBMReviewSummaryActivity.class));

        waitFor("the shortening at the server", () -> "shorten".equals(lastAction(guid)));
        // The server's end is now earlier than when the trip was bought.
        assertTrue(serverTime(trips.get(guid), "end") < end);
    }
}
