/*
 * Robolectric tests cover the trackers screen: switching a tracker off and on through its
 * confirmation dialog, and pairing Samsung Health, whose steps the app reads from the phone's
 * store and sends to the server. Helpers open the screen from settings, flip a switch and confirm
 * its dialog, seed one day's steps into HealthDataStore, and pair Samsung Health before closing
 * the screen. Tests check both the app's local tracker row and the user's record in the server's
 * store. The Samsung Health tests put the user's tracker source back to "fitbit" in a finally
 * block, so the shared store is restored even when an assertion fails.
 */
package com.mellatro.incomeapp.oh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.oh.settings.register_new_device.OHRegisterNewDeviceActivity;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TimeZone;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.local_storage.LocalUserDeviceTrackerDao;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Data;
import stubserver.Store;

import static com.mellatro.incomeapp.oh.OHDashboardTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OH-15: tracker status, registering one (partner page in a custom tab), unpairing; Samsung Health pairs and syncs. */
public class OHTrackersTest extends AppTest {

    /**
     * Opens the screen as the settings page does, with callFrom "Settings", and allows time for
     * its first load before the caller reads the switches.
     */
    static OHRegisterNewDeviceActivity openTrackers() {
        Intent i = OHRegisterNewDeviceActivity.Companion.getIntent(org.robolectric.RuntimeEnvironment.getApplication());
        i.putExtra("callFrom", "Settings");
        OHRegisterNewDeviceActivity a = Robolectric.buildActivity(OHRegisterNewDeviceActivity.class, i).setup().get();
        settle(500);
        return a;
    }

    /** Turns a tracker's switch on or off and confirms the dialog that asks. */
    static void toggle(Activity a, int switchId, boolean on, int confirmId) {
        ((CompoundButton) a.findViewById(switchId)).setChecked(on);
        // The switch change must have opened a dialog, and the latest dialog is taken to be that
        // one. A change that opens none would click in an older dialog or fail on null.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(confirmId).performClick();
    }

    /** Adds one day's step count to the phone's Samsung Health, as its daily trend stores it. */
    static void stepsOn(String date, int count) {
        try {
            // Parses the date as midnight UTC, so day_time is the epoch milliseconds at the start
            // of that UTC day. A malformed date is turned into an AssertionError so the test fails
            // at once.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            HealthDataStore.addRecord("com.samsung.shealth.step_daily_trend",
                    Map.of("day_time", f.parse(date).getTime(), "count", count, "source_type", -2));
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
    }

    /** Pairs Samsung Health on the trackers screen, then leaves that screen. */
    static void pairSHealth() {
        Intent i = OHRegisterNewDeviceActivity.Companion.getIntent(org.robolectric.RuntimeEnvironment.getApplication());
        i.putExtra("callFrom", "Settings");
        // Kept as a controller rather than the bare activity so the screen can be paused, stopped
        // and destroyed once pairing is done, as when a user leaves it.
        ActivityController<OHRegisterNewDeviceActivity> c = Robolectric.buildActivity(OHRegisterNewDeviceActivity.class, i).setup();
        settle(300);
        toggle(c.get(), R.id.ohRegisterNewDeviceSwitchSHealth, true, R.id.dialogCustomChangeTrackerPairConfirmBtn);
        LocalUserDeviceTrackerDao trackers = IncomeInsuranceDatabase.Companion.getAppDatabase(c.get()).localUserDeviceTrackerDAO();
        // Pairing counts as finished only once the app has written its local tracker row.
        waitFor("paired", () -> trackers.getLocalUserDeviceTracker() != null);
        settle(200);
        c.pause().stop().destroy();
    }

    @Test
    public void registerFitbitOpensThePartnerPageThenUnpair() {
        logIn("eli@example.com");
        Store.User eli = user("eli@example.com");
        OHRegisterNewDeviceActivity trackers = openTrackers();
        CompoundButton fitbit = trackers.findViewById(R.id.ohRegisterNewDeviceSwitchFitbit);
        assertTrue(fitbit.isChecked());
        // The switch starts on, so turning it off goes through the unpair confirmation. Both the
        // server's active-tracker flag and the local row must then clear.
        toggle(trackers, R.id.ohRegisterNewDeviceSwitchFitbit, false, R.id.dialogCustomChangeTrackerUnpairConfirmBtn);
        LocalUserDeviceTrackerDao local = IncomeInsuranceDatabase.Companion.getAppDatabase(trackers).localUserDeviceTrackerDAO();
        waitFor("unpaired", () -> !eli.hasActiveTracker && local.getLocalUserDeviceTracker() == null);
        assertFalse(fitbit.isChecked());

        toggle(trackers, R.id.ohRegisterNewDeviceSwitchFitbit, true, R.id.dialogCustomChangeTrackerPairConfirmBtn);
        // Switching back on must start an ACTION_VIEW intent for the partner page, whose address
        // carries the user's tracker GUID. The server must also record the source and mark the
        // tracker active.
        waitFor("partner page", () -> shadowOf(trackers).peekNextStartedActivity() != null);
        Intent tab = shadowOf(trackers).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertTrue(tab.getDataString(), tab.getDataString().contains(eli.trackerGuid));
        assertEquals("fitbit", eli.trackerSource);
        assertTrue(eli.hasActiveTracker);
        assertTrue(fitbit.isChecked());
    }

    @Test
    public void samsungHealthPairsAndItsStepsReachTheServer() {
        HealthDataStore.reset();
        // Steps for today are seeded before login and pairing, so the first sync after pairing
        // already has a count to send.
        String today = Data.date(System.currentTimeMillis());
        stepsOn(today, 4321);
        logIn("fay@example.com");
        Store.User fay = user("fay@example.com");
        pairSHealth();
        try {
            // Compared through Long.equals, so the server must hold the count as a Long of 4321;
            // an Integer with the same value would not match.
            waitFor("steps synced", () -> Long.valueOf(4321).equals(fay.steps.get(today)));
            assertEquals("shealth", fay.trackerSource);
        } finally {
            fay.trackerSource = "fitbit";
        }
    }

    /** OH-15: the dashboard answer carries the server's Samsung Health cut-off; once it has passed the tracker is unpaired. */
    @Test
    public void samsungHealthIsUnpairedOnceTheServersCutOffHasPassed() {
        HealthDataStore.reset();
        logIn("dana@example.com");
        Store.User dana = user("dana@example.com");
        pairSHealth();
        LocalUserDeviceTrackerDao local = IncomeInsuranceDatabase.Companion.getAppDatabase(org.robolectric.RuntimeEnvironment.getApplication()).localUserDeviceTrackerDAO();
        // This is the store's live table, so a put here changes what the server answers to the
        // app. The seeded cut-off is saved and written back in finally.
        Map<String, String> dates = server().store().table("healthDates");
        String seeded = dates.get("shealthCutoffDateTime");
        String today = Data.date(System.currentTimeMillis());
        try {
            stepsOn(today, 1111);
            // The first dashboard load still sees the seeded cut-off, and the local tracker row
            // must survive it.
            OHDashboardMainActivity before = Robolectric.buildActivity(OHDashboardMainActivity.class).setup().get();
            android.widget.TextView points = before.findViewById(R.id.ohHomePointsValueTV);
            waitFor("dashboard before the cut-off", () -> points.getText().length() > 0);
            assertNotNull(local.getLocalUserDeviceTracker());

            // Moves the cut-off into the past; the next dashboard load must notice it and delete
            // the local tracker row.
            dates.put("shealthCutoffDateTime", "2020-06-30T23:59:59.000+0800");
            stepsOn(today, 2222);
            // Only its setup matters: building a new dashboard triggers another load that reads
            // the changed cut-off.
            Robolectric.buildActivity(OHDashboardMainActivity.class).setup();
            waitFor("unpaired after the cut-off", () -> local.getLocalUserDeviceTracker() == null);
        } finally {
            dates.put("shealthCutoffDateTime", seeded);
            dana.trackerSource = "fitbit";
        }
    }

    /** OH-5: the login answer's tracker sync dates (yyyy-MM-dd) are kept in the form the dashboard's Samsung Health pull reads. */
    @Test
    public void samsungHealthKeepsSyncingAfterLoggingInAgain() {
        HealthDataStore.reset();
        logIn("eli@example.com");
        Store.User eli = user("eli@example.com");
        pairSHealth();
        String today = Data.date(System.currentTimeMillis());
        try {
            // The server must first record Samsung Health as the source, so the steps seeded next
            // are synced by the paired tracker.
            waitFor("paired", () -> "shealth".equals(eli.trackerSource));
            stepsOn(today, 2468);
            // The count of 2468 is seeded before the second login, so it only reaches the server
            // if the pull keeps working with the sync dates that this login stored.
            logIn("eli@example.com");
            waitFor("steps synced after logging in again", () -> Long.valueOf(2468).equals(eli.steps.get(today)));
        } finally {
            eli.trackerSource = "fitbit";
        }
    }
}
