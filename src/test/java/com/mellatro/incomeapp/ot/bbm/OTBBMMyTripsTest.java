/*
 * Covers my trips in two tests. The first buys a trip through OTBBMBuyTest.openSummary, then
 * follows home, my trips and details, checking the status text, the masked ID and the PDF download
 * request. The policy number read from the local trips table after the purchase links the list row
 * to that trip. The second test backdates the last PIN prompt and shows that the PIN screen is
 * requested and that cancelling it closes my trips.
 */
package com.mellatro.incomeapp.ot.bbm;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.common.privacyprotection.PrivacyProtectionActivity;
import com.mellatro.incomeapp.ot.bbm.home.OTBBMHomeActivity;
import com.mellatro.incomeapp.ot.bbm.mytrip.OTBBMMyTripPoliciesActivity;
import com.mellatro.incomeapp.ot.bbm.mytrip.details.OTBBMMyTripDetailsActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.summary.OTBBMReviewSummaryActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.thankyou.OTBBMThankYouActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BBM-5: my trips (behind the PIN) -> the trip's details with its status -> the policy PDF from the server. */
public class OTBBMMyTripsTest extends AppTest {

    @Test
    public void boughtTripOpensWithStatusAndPdf() {
        OTBBMReviewSummaryActivity summary = OTBBMBuyTest.openSummary();
        summary.findViewById(R.id.otBBMReviewSummaryConfirmBtn).performClick();
        BBMFlow.next(summary, OTBBMThankYouActivity.class);
        // Once the thank-you screen is up, the local trips table holds the purchase; its first
        // entry's policy number is looked for in the list text later.
        String policyNo = BBMFlow.db().localTravelMyTripsDAO$app_production_configRelease().getLocalTravelMyTrips().get(0).getPolicyNo();

        OTBBMHomeActivity home = BBMFlow.start(OTBBMHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTBBMHomeActivity.class));
        home.findViewById(R.id.otBBMHomeMyTripsImageView).performClick();
        OTBBMMyTripPoliciesActivity trips = BBMFlow.next(home, OTBBMMyTripPoliciesActivity.class);
        RecyclerView list = trips.findViewById(R.id.otBBMMyTripPolicyList);
        // Exactly one row is expected, since only one trip was bought.
        waitFor("my trips", () -> list.getChildCount() == 1);
        assertTrue(texts(trips).toString(), texts(trips).toString().contains(policyNo));
        list.getChildAt(0).performClick();

        OTBBMMyTripDetailsActivity details = BBMFlow.next(trips, OTBBMMyTripDetailsActivity.class);
        waitFor("the trip's status", () -> texts(details).contains("Ongoing") || texts(details).contains("Active"));
        List<String> id = texts(details.findViewById(R.id.otBBMMyTripsDetailIDLabelLayout));
        // The ID shows four bullets followed by only its last four characters.
        assertTrue(id.toString(), id.contains("\u2022\u2022\u2022\u2022567D"));
        // The permission is granted before the click, so the download path runs with write access
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        details.findViewById(R.id.otBBMMyTripsDownloadLayout).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request pdf = downloads.getRequest(0) != null ? downloads.getRequest(0) : downloads.getRequest(1);
        String uri = shadowOf(pdf).getUri().toString();
        // The request must point at this test server's origin and the trips download path, with a
        // guid query.
        assertTrue(uri, uri.startsWith(server().origin() + "/OT/v2/trips/download?guid="));
    }

    @Test
    public void pinIsAskedAgainAfterTwoHoursAndCancellingLeaves() {
        BBMFlow.launch(AppTest::waitFor);
        // Backdates the last prompt by 2 * 3,600,000 + 60,000 = 7,260,000 ms, one minute past two
        // hours. commit() writes synchronously, so the value is in place before the activity
        // starts.
        BBMFlow.prefs().edit().putLong("lastPinPromptedTime", System.currentTimeMillis() - 2 * 3600_000L - 60_000L).commit();
        OTBBMMyTripPoliciesActivity trips = BBMFlow.start(OTBBMMyTripPoliciesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OTBBMMyTripPoliciesActivity.class));
        Intent pin = BBMFlow.nextIntent(trips);
        assertEquals(PrivacyProtectionActivity.class.getName(), pin.getComponent().getClassName());
        assertTrue(pin.getBooleanExtra("INTENT_IS_PIN_EXIST", false));
        // Feeding back RESULT_CANCELED with no data must make my trips finish itself.
        shadowOf(trips).receiveResult(pin, Activity.RESULT_CANCELED, null);
        assertTrue(trips.isFinishing());
    }
}
