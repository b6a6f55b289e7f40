/*
 * Starts the welcome screen in three states. With a stored profile, it opens the dashboard after
 * registering the device and its Firebase token with the server and saving config and branch rows.
 * With a profile and push fields in the launch intent, it passes them to the dashboard as a
 * NotificationItem. Without a profile, it shows the customer-type buttons and starts nothing.
 */
package com.mellatro.incomeapp.ia;

import android.content.Intent;
import android.view.View;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.common.notifications.model.NotificationItem;
import com.mellatro.incomeapp.ia.home.IncomeAppDashboardMainActivity;
import com.mellatro.incomeapp.ia.welcome.WelcomeScreenActivity;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.local_storage.LocalUserDevice;
import com.mellatro.incomeapp.local_storage.LocalUserProfile;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** IA-1: the launcher registers the device and its push token, then opens the dashboard for a user with a profile. */
public class LaunchTest extends AppTest {


    private static IncomeInsuranceDatabase db() {
        return IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void returningUserIsRegisteredAndOpensTheDashboard() {
        // The profile row is stored before the screen is built, so the launcher treats this user
        // as returning.
        db().localUserProfileDAO().insertUserProfile(new LocalUserProfile(1, true, 1, 2, 1, "1,2", 7L, "2026-01-01 10:00:00"));
        WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();

        Intent[] next = new Intent[1];
        // The dashboard starts only after the launcher's startup work, so the test waits for it.
        waitFor("the dashboard", () -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        assertEquals(IncomeAppDashboardMainActivity.class.getName(), next[0].getComponent().getClassName());

        LocalUserDevice device = db().localUserDeviceDAO().getUserDevice();
        Map<String, String> tokens = server().store().table("ia.firebaseTokens");
        // The server's token table holds the device's stored registration id, keyed by device id.
        assertEquals(device.getRegistrationId(), tokens.get(device.getDeviceId()));
        // The row keeps the token the server issued for this device.
        assertEquals(server().store().deviceToken(device.getDeviceId()), device.getToken());
        assertNotNull(db().localMobileConfigsDAO().getMobileConfigsByName("ContactUsPageURL"));
        // Startup also saved the config rows and a non-empty branch list.
        assertEquals(false, db().localBranchDAO().getBranches().isEmpty());
    }

    @Test
    public void aPushTappedInTheTrayIsHandedToTheDashboard() {
        db().localUserProfileDAO().insertUserProfile(new LocalUserProfile(1, true, 1, 2, 1, "1,2", 7L, "2026-01-01 10:00:00"));
        // The intent carries the campaign fields a tapped tray notification brings, all as
        // strings.
        Intent tray = new Intent(RuntimeEnvironment.getApplication(), WelcomeScreenActivity.class)
                .putExtra("AppId", "OrangeTravel").putExtra("CampaignId", "42").putExtra("CampaignTypeId", "3")
                .putExtra("Title", "Travelling soon?").putExtra("Description", "Get covered before you fly.")
                .putExtra("ScheduleAt", "2026-12-17T10:00:00.000+0800");
        WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class, tray).setup().get();

        Intent[] next = new Intent[1];
        waitFor("the dashboard", () -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        // The dashboard receives the pushed item under the notification_item extra.
        NotificationItem item = (NotificationItem) next[0].getSerializableExtra("notification_item");
        // The string CampaignId extra arrives in the item as a Long.
        assertEquals(Long.valueOf(42), item.getCampaignId$app_production_configRelease());
        assertEquals("Travelling soon?", item.getTitle$app_production_configRelease());
    }

    @Test
    public void newUserIsOfferedTheCustomerTypes() {
        WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();

        // The buttons are waited for, since they are not visible straight after setup.
        waitFor("the customer type buttons", () -> welcome.findViewById(R.id.newToIncomeBtnLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.incomeCustomerBtnLayout).getVisibility());
        // The tag is compared as a Long, so an Integer with the same value would fail this check.
        assertEquals(2L, welcome.findViewById(R.id.newToIncomeBtn).getTag());
        // A new user stays on the welcome screen; nothing has been started.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
