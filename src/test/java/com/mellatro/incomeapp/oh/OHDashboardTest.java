/*
 * Holds helpers that the other OH tests import statically, plus tests of the dashboard's home
 * figures and of access token refresh. logIn saves a device row with a token the server store
 * issued, signs in through the login screen, and builds the dashboard from the intent the login
 * recorded, keeping its controller in the static dashboard field. Figures on screen are compared
 * with the store's data after digits strips their formatting. row forces a layout so list rows
 * have view holders, and shownDialogWith finds the newest showing dialog that holds a given view.
 */
package com.mellatro.incomeapp.oh;

import android.app.Activity;
import android.app.AlertDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.local_storage.LocalUserDevice;
import com.mellatro.incomeapp.oh.authentication.login.OHLoginActivity;
import com.mellatro.incomeapp.oh.home.breakdown.activity.OHActivityPointsBreakdownActivity;
import com.mellatro.incomeapp.preferences.PreferencesManager;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import org.junit.Test;
import org.robolectric.Robolectric;
import stubserver.Data;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OH-5: the dashboard's day summary and points, and the token refresh its calls rest on. */
public class OHDashboardTest extends AppTest {

    /** The dashboard of the last logIn, to pause and resume it around the screens it starts. */
    static org.robolectric.android.controller.ActivityController<OHDashboardMainActivity> dashboard;

    /** Registers the device as the welcome screen does, logs in through the login screen and opens the dashboard it starts. */
    static OHDashboardMainActivity logIn(String email) {
        Context ctx = RuntimeEnvironment.getApplication();
        // The token the store issues for this device id is saved in the local device row before
        // login.
        String token = server().store().registerDevice("oh-test-device");
        IncomeInsuranceDatabase.Companion.getAppDatabase(ctx).localUserDeviceDAO().insertUserDevice(
                new LocalUserDevice(0, 0L, 2, "fcm", "oh-test-device", "", "", true, token));
        // Device tracker rows are deleted, so no tracker row from before remains for this login.
        IncomeInsuranceDatabase.Companion.getAppDatabase(ctx).localUserDeviceTrackerDAO().deleteAllUserDeviceTracker();
        OHLoginActivity login = Robolectric.buildActivity(OHLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ohLoginEmailAddressInput)).setText(email);
        ((EditText) login.findViewById(R.id.ohLoginPasswordInput)).setText("Passw0rd!");
        login.findViewById(R.id.ohSignInBtn).performClick();
        Intent[] toDashboard = new Intent[1];
        // Login may record more than one started activity. Every recorded intent is drained and
        // only the dashboard's is kept, so other screens do not fail the wait.
        waitFor("dashboard", () -> {
            for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(OHDashboardMainActivity.class.getName())) toDashboard[0] = i;
            }
            return toDashboard[0] != null;
        });
        // The controller is kept so other tests can pause, resume or recreate this dashboard.
        dashboard = Robolectric.buildActivity(OHDashboardMainActivity.class, toDashboard[0]).setup();
        return dashboard.get();
    }

    static Store.User user(String email) {
        return server().store().userByEmail(email);
    }

    /**
     * Sums every point entry; an empty list gives 0.
     */
    static int points(Store.User u) {
        int t = 0;
        for (Store.PointEntry p : u.points) t += p.point;
        return t;
    }

    /**
     * Keeps only digits and minus signs; for example, "1,250 pts" becomes "1250".
     */
    static String digits(CharSequence s) {
        return s.toString().replaceAll("[^0-9-]", "");
    }

    /** The row at {@code pos} of a list, laid out as on a phone screen. */
    static View row(RecyclerView rv, int pos) {
        // Measures at exactly 1080 px wide and at most 6000 px high, then lays out, so holders are
        // bound for the rows that fit. A position below that height has no holder, and the
        // itemView access throws a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The newest dialog on screen that holds a view with {@code id}, or null. */
    static android.app.Dialog shownDialogWith(int id) {
        // Goes through the shown dialogs from newest to oldest, skipping any that are no longer
        // showing.
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    /** Builds the activity the given one started last, with that intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Reads the next recorded intent without waiting, so that intent must already have been
        // started.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    @Test
    public void dashboardShowsTodaysSummaryAndPoints() {
        OHDashboardMainActivity dash = logIn("dana@example.com");
        TextView points = dash.findViewById(R.id.ohHomePointsValueTV);
        waitFor("points", () -> points.getText().length() > 0);
        Store.User dana = user("dana@example.com");
        assertEquals(String.valueOf(points(dana)), digits(points.getText()));
        // Today's steps are keyed by Data.date of the current time; 0 is used when the store has
        // no entry.
        long steps = dana.steps.getOrDefault(Data.date(System.currentTimeMillis()), 0L);
        assertEquals(String.valueOf(steps), digits(((TextView) dash.findViewById(R.id.ohHomeStepsValue)).getText()));
    }

    @Test
    public void samsungHealthStepsAreSyncedWhenTheDashboardOpens() {
        HealthDataStore.reset();
        logIn("dana@example.com");
        OHTrackersTest.pairSHealth();
        Store.User dana = user("dana@example.com");
        waitFor("paired", () -> "shealth".equals(dana.trackerSource));
        String today = Data.date(System.currentTimeMillis());
        OHTrackersTest.stepsOn(today, 12345);
        // The dashboard is built with no intent after the steps are set, since the sync is
        // expected to happen when it opens.
        OHDashboardMainActivity dash = Robolectric.buildActivity(OHDashboardMainActivity.class).setup().get();
        TextView steps = dash.findViewById(R.id.ohHomeStepsValue);
        // Dana's trackerSource is set back in the finally block, so the change to the store record
        // is undone even if the wait or assertion fails.
        try {
            waitFor("synced steps", () -> "12345".equals(digits(steps.getText())));
            assertEquals(Long.valueOf(12345), dana.steps.get(today));
        } finally {
            dana.trackerSource = "fitbit";
        }
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallRetried() {
        OHDashboardMainActivity dash = logIn("eli@example.com");
        settle(300);
        // The token before expiry, compared below with the one after the refresh.
        String before = new PreferencesManager(dash).accessTokenValue();
        // Every access token in the store expires, so the breakdown screen's first call has to
        // refresh the token and retry.
        server().store().expireAccessTokens();
        OHActivityPointsBreakdownActivity breakdown = Robolectric.buildActivity(OHActivityPointsBreakdownActivity.class).setup().get();
        TextView current = breakdown.findViewById(R.id.ohPointsBreakdownCurrentPointsTV);
        // The points appear only once the retried call succeeds. The new token must differ from
        // the old one and map to Eli in the store.
        waitFor("points after refresh", () -> digits(current.getText()).length() > 0);
        assertEquals(String.valueOf(points(user("eli@example.com"))), digits(current.getText()));
        String after = new PreferencesManager(dash).accessTokenValue();
        assertNotEquals(before, after);
        assertEquals(user("eli@example.com").guid, server().store().userForAccessToken(after));
    }

    @Test
    public void failedRefreshReturnsToLogin() {
        OHDashboardMainActivity dash = logIn("eli@example.com");
        settle(300);
        // With Eli's tokens revoked, the refresh fails as well as the first call.
        server().store().revokeTokens(user("eli@example.com").guid);
        OHActivityPointsBreakdownActivity breakdown = Robolectric.buildActivity(OHActivityPointsBreakdownActivity.class).setup().get();
        // An alert is expected; its positive button must lead back to the login screen.
        waitFor("session ended message", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(50);
        java.util.List<String> started = new java.util.ArrayList<>();
        // Every intent the breakdown screen recorded is drained; the login screen only needs to be
        // among them.
        for (Intent i; (i = shadowOf(breakdown).getNextStartedActivity()) != null; ) started.add(i.getComponent().getClassName());
        assertTrue(started.toString(), started.contains(OHLoginActivity.class.getName()));
        // The failed refresh must also clear the stored access token.
        assertNull(new PreferencesManager(dash).accessTokenValue());
    }
}
