package com.mellatro.incomeapp.ot.bbm;

import android.content.Intent;
import com.google.gson.JsonObject;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.ot.bbm.mytrip.details.OTBBMMyTripDetailsActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.summary.OTBBMReviewSummaryActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.thankyou.OTBBMThankYouActivity;
import java.util.Map;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** BBM-4: an ongoing trip is ended from its details; the endorsement reaches the server and the trip shows its new state. */
public class OTBBMChangeTripTest extends AppTest {

    @Test
    public void endOngoingTripFromDetails() {
        OTBBMReviewSummaryActivity summary = OTBBMBuyTest.openSummary();
        summary.findViewById(R.id.otBBMReviewSummaryConfirmBtn).performClick();
        BBMFlow.next(summary, OTBBMThankYouActivity.class);
        Map<String, JsonObject> trips = (Map<String, JsonObject>) BBMFlow.serverMap(server(), "bbmTrips");
        String guid = trips.keySet().iterator().next();

        OTBBMMyTripDetailsActivity details = BBMFlow.start(OTBBMMyTripDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OTBBMMyTripDetailsActivity.class)
                        .putExtra("detailTripEntryFromState", 2).putExtra("tripState", "ongoing").putExtra("myTripsGUID", guid));
        waitFor("the trip's details", () -> texts(details).contains("Ongoing"));
        details.findViewById(R.id.otBBMMyTripsDetailCancelTripDetailBtn).performClick();
        OTBBMReviewSummaryActivity end = BBMFlow.next(details, OTBBMReviewSummaryActivity.class);
        waitFor("confirm enabled", () -> end.findViewById(R.id.otBBMReviewSummaryConfirmBtn).isEnabled());
        end.findViewById(R.id.otBBMReviewSummaryConfirmBtn).performClick();
        // Shorter than the minimum booking: the app asks before ending.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())
            BBMFlow.clickInDialog(R.id.otBBMCustomDialogOkButton);

        waitFor("the trip ended at the server", () -> "ended".equals(trips.get(guid).get("state").getAsString()));
        waitFor("the trip ended here", () -> "ended".equals(BBMFlow.db().localTravelMyTripsDAO$app_production_configRelease().getLocalTravelMyTripsByGUID(guid).getStatus()));
        assertEquals("end", trips.get(guid).getAsJsonArray("endorsements").get(0).getAsJsonObject().get("action").getAsString());
    }
}
