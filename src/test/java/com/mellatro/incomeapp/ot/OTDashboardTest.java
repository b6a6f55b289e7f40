/*
 * Builds the OT dashboard from the intent that OTBuyNowActivity.Companion.getIntent returns and
 * checks its bottom navigation. The buy-now item must start the quote form as a separate activity,
 * while the profiles item shows OTProfilesFragment inside the dashboard. The second test selects
 * the profiles tab, recreates the activity and checks that the fragment still shows its title and
 * can still open the profile entry screen.
 */
package com.mellatro.incomeapp.ot;

import android.content.Intent;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.ot.travel.buynow.getquote.OTBuyNowActivity;
import com.mellatro.incomeapp.ot.travel.profiles.OTProfileEntryActivity;
import com.mellatro.incomeapp.ot.travel.profiles.OTProfilesFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OT-6: the OT dashboard, as OTBuyNowActivity.getIntent() opens it (nothing in the app calls that), and its tabs. */
public class OTDashboardTest extends AppTest {

    @Test
    public void buyNowTabOpensTheQuoteFormAndProfilesTabShowsTheProfiles() {
        // This is the same setup as the other OT tests, a registered device and a fresh PIN, done
        // inline since this class has no @Before.
        OTQuoteTest.registerDevice();
        OTProfileTest.pinEntered();
        Intent start = OTBuyNowActivity.Companion.getIntent(RuntimeEnvironment.getApplication());
        OTDashboardMainActivity dashboard = Robolectric.buildActivity(OTDashboardMainActivity.class, start).setup().get();
        BottomNavigationView nav = dashboard.findViewById(R.id.otMainBottomNav);

        nav.setSelectedItemId(R.id.nav_buy_now_orange_travel);
        settle(100);
        // The buy-now tab starts a separate activity, so it shows up as the next started intent
        // rather than as a fragment.
        Intent form = shadowOf(dashboard).getNextStartedActivity();
        assertNotNull("buy-now tab opens the quote form", form);
        assertEquals(OTBuyNowActivity.class.getName(), form.getComponent().getClassName());

        nav.setSelectedItemId(R.id.nav_profiles_orange_travel);
        settle(300);
        // The fragment is looked up by its tag; the tag must resolve to OTProfilesFragment and the
        // profiles action bar title must be on screen.
        assertTrue(dashboard.getSupportFragmentManager().findFragmentByTag("OTProfilesFragment") instanceof OTProfilesFragment);
        assertTrue(texts(dashboard).toString(), texts(dashboard).contains(
                dashboard.getString(R.string.ot_actionbar_profiles_text)));
    }

    @Test
    public void profilesTabStillWorksAfterARecreate() {
        OTQuoteTest.registerDevice();
        OTProfileTest.pinEntered();
        ActivityController<OTDashboardMainActivity> controller = Robolectric.buildActivity(OTDashboardMainActivity.class,
                OTBuyNowActivity.Companion.getIntent(RuntimeEnvironment.getApplication())).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.otMainBottomNav)).setSelectedItemId(R.id.nav_profiles_orange_travel);
        settle(300);
        // recreate runs the activity through destruction into a new instance, so the check below
        // sees the tab as restored, not freshly selected.
        OTDashboardMainActivity dashboard = controller.recreate().get();
        settle(300);
        assertTrue(texts(dashboard).toString(), texts(dashboard).contains(dashboard.getString(R.string.ot_actionbar_profiles_text)));
        // The add-new button opens a dialog, and the dialog's add-new option must start
        // OTProfileEntryActivity from the recreated dashboard.
        dashboard.findViewById(R.id.otTravellersSelectionAddNewBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.otProfileCreateAddNew).performClick();
        Intent entry = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(OTProfileEntryActivity.class.getName(), entry.getComponent().getClassName());
    }
}
