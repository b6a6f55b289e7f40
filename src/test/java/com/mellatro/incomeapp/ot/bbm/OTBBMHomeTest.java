/*
 * Drives the travel home screen under Robolectric. After BBMFlow.launch, the test starts the home
 * activity directly and waits until the blog list has rows. It then checks the visible texts and
 * the coverage adapter's size. Last, it clicks the all-countries button and reads the start intent
 * that Robolectric recorded.
 */
package com.mellatro.incomeapp.ot.bbm;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.ot.bbm.home.OTBBMHomeActivity;
import com.mellatro.incomeapp.ot.travel.buynow.getquote.OTBuyNowActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BBM-1: travel home shows the server's promotions and blogs (its coverage stays hidden while geofencing is on), and "all countries" opens the OT quote. */
public class OTBBMHomeTest extends AppTest {

    @Test
    public void homeShowsDashboardLists() {
        BBMFlow.launch(AppTest::waitFor);
        OTBBMHomeActivity home = BBMFlow.start(OTBBMHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTBBMHomeActivity.class));
        RecyclerView blogs = home.findViewById(R.id.otBBMHomeTravelInspirationsList);
        // Waiting on laid-out children, not adapter items, puts the rows' text into the view tree
        // before texts(home) reads it.
        waitFor("the blogs", () -> blogs.getChildCount() > 0);
        List<String> shown = texts(home);
        // The message argument prints every visible text, so a failure shows what the screen held.
        // The second string must not be among the visible texts, even though three coverage items
        // still sit in the adapter below.
        assertTrue(shown.toString(), shown.contains("Packing light for a three-day trip") && !shown.contains("Medical Expenses Overseas"));
        RecyclerView coverage = home.findViewById(R.id.otBBMHomeCoverageList);
        assertEquals(3, coverage.getAdapter().getItemCount());

        home.findViewById(R.id.otBBMAllCountryTripButton).performClick();
        // getNextStartedActivity returns the intent the click asked for without running that
        // activity, so only its target class is checked.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OTBuyNowActivity.class.getName(), next.getComponent().getClassName());
    }
}
