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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OH-15: tracker status, registering one (partner page in a custom tab), unpairing; Samsung Health pairs and syncs. */
public class OHTrackersTest extends AppTest {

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
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(confirmId).performClick();
    }

    /** Adds one day's step count to the phone's Samsung Health, as its daily trend stores it. */
    static void stepsOn(String date, int count) {
        try {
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
        ActivityController<OHRegisterNewDeviceActivity> c = Robolectric.buildActivity(OHRegisterNewDeviceActivity.class, i).setup();
        settle(300);
        toggle(c.get(), R.id.ohRegisterNewDeviceSwitchSHealth, true, R.id.dialogCustomChangeTrackerPairConfirmBtn);
        LocalUserDeviceTrackerDao trackers = IncomeInsuranceDatabase.Companion.getAppDatabase(c.get()).localUserDeviceTrackerDAO();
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
        toggle(trackers, R.id.ohRegisterNewDeviceSwitchFitbit, false, R.id.dialogCustomChangeTrackerUnpairConfirmBtn);
        LocalUserDeviceTrackerDao local = IncomeInsuranceDatabase.Companion.getAppDatabase(trackers).localUserDeviceTrackerDAO();
        waitFor("unpaired", () -> !eli.hasActiveTracker && local.getLocalUserDeviceTracker() == null);
        assertFalse(fitbit.isChecked());

        toggle(trackers, R.id.ohRegisterNewDeviceSwitchFitbit, true, R.id.dialogCustomChangeTrackerPairConfirmBtn);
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
        String today = Data.date(System.currentTimeMillis());
        stepsOn(today, 4321);
        logIn("fay@example.com");
        Store.User fay = user("fay@example.com");
        pairSHealth();
        try {
            waitFor("steps synced", () -> Long.valueOf(4321).equals(fay.steps.get(today)));
            assertEquals("shealth", fay.trackerSource);
        } finally {
            fay.trackerSource = "fitbit";
        }
    }
}
