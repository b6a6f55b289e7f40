/*
 * Drives the app's Firebase messaging service with hand-built intents, the same way data messages
 * and new tokens arrive, then checks the local database, the popup dialog and the activities
 * started. deliver turns key/value pairs into a message, starts the service, asserts that the
 * popup activity is launched first and builds it. view then presses the dialog's positive button
 * and returns the intent the popup starts. Each test begins with a destroyed database and a
 * cleared push flag, so stored rows and the flag from one test never reach another. The token
 * tests seed a device row, registered with the server from server(), before sending a new token.
 */
package com.mellatro.incomeapp.common;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.IncomeAppApplication;
import com.mellatro.incomeapp.common.misc.WebViewActivity;
import com.mellatro.incomeapp.common.notifications.NotificationPopupDialogActivity;
import com.mellatro.incomeapp.common.notifications.detail.NotificationDetailActivity;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.local_storage.LocalNotification;
import com.mellatro.incomeapp.local_storage.LocalNotificationDao;
import com.mellatro.incomeapp.local_storage.LocalUserDevice;
import com.mellatro.incomeapp.local_storage.LocalUserDeviceDao;
import com.mellatro.incomeapp.oh.settings.friends.OHFriendsActivity;
import com.mellatro.incomeapp.services.FCMServices;
import java.util.Map;
import java.util.UUID;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C-1 receive a push and open it; C-2 push-token refresh. */
public class PushNotificationTest extends AppTest {

    @Before
    public void freshState() {
        // Test one asserts that the push flag ends up true, so without this reset a later test
        // could start with the flag already set.
        IncomeInsuranceDatabase.Companion.destroyDatabase();
        IncomeAppApplication.Companion.setFromPushNotification(false);
    }

    private static IncomeInsuranceDatabase db() {
        // Looked up on each call rather than kept in a field, so a call made after freshState is
        // not tied to an instance held from before the reset.
        return IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication());
    }

    /** Hands a data message to the app's messaging service as Firebase does, and opens the popup it starts. */
    private static NotificationPopupDialogActivity deliver(String... pairs) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Arguments are read two at a time as key then value, so the count must be even; an odd
        // count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2) message.putExtra(pairs[i], pairs[i + 1]);
        // create() and then startCommand run the service's lifecycle, so its handler receives the
        // intent as an incoming message.
        Robolectric.buildService(FCMServices.class, message).create().startCommand(0, 1);
        // getNextStartedActivity takes the oldest recorded start from the application, so the
        // popup must be the first activity the service starts.
        Intent popup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationPopupDialogActivity.class.getName(), popup.getComponent().getClassName());
        // setup() takes the popup through create, start and resume, so its dialog is showing
        // before ShadowAlertDialog looks for the latest one.
        return Robolectric.buildActivity(NotificationPopupDialogActivity.class, popup).setup().get();
    }

    /** Taps "View" on the popup and returns the screen it starts. */
    private static Intent view(NotificationPopupDialogActivity popup) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The label is checked first, so the click is known to land on the View action.
        assertEquals("View", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work, so any start posted by the click is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the popup's shadow rather than the application's, because the popup activity
        // starts the next screen.
        return shadowOf(popup).getNextStartedActivity();
    }

    @Test
    public void pushIsStoredShownAndViewOpensItsWebPage() {
        // Seven pairs describe the campaign; the two dotted keys carry the title and body that the
        // dialog shows.
        NotificationPopupDialogActivity popup = deliver("AppId", "OrangeTravel", "CampaignId", "7001", "CampaignTypeId", "1",
                "Title", "Travel sale", "Description", "20% off travel cover", "URL", "https://insurer.example/promo/sale",
                "ScheduleAt", "2026-12-17T10:00:00.000+0800",
                "notification.title", "Travel sale", "notification.body", "20% off this week");
        LocalNotification stored = db().localNotificationDAO().getSameCampaignIdNotification(7001L);
        assertEquals("Travel sale", stored.getTitle());
        // The ScheduleAt value, which has an offset, is stored as a space-separated date and time
        // with the same clock reading and no offset.
        assertEquals("2026-12-17 10:00:00", stored.getCreatedOn());
        assertFalse(stored.isRead());
        ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Travel sale", shown.getTitle().toString());
        // The dialog body comes from notification.body, not from Description.
        assertEquals("20% off this week", shown.getMessage().toString());

        Intent next = view(popup);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://insurer.example/promo/sale", next.getStringExtra("WebViewURL"));
        // Looked up again by campaign id: pressing View marks the stored row as read.
        assertTrue(db().localNotificationDAO().getSameCampaignIdNotification(7001L).isRead());
        assertTrue(IncomeAppApplication.Companion.isFromPushNotification());
    }

    @Test
    public void viewOpensTheTargetOfEachKind() {
        // A type 2 campaign with SubTypeId, Target and an empty URL opens the friends screen. The
        // second message has no URL or SubTypeId and opens the detail screen.
        Intent friends = view(deliver("AppId", "OrangeHealth", "CampaignId", "7002", "CampaignTypeId", "2", "Title", "New friend request",
                "Description", "EliN wants to be your friend.", "URL", "", "SubTypeId", "2", "Target", "u-eli",
                "ScheduleAt", "2026-12-17T10:00:00.000+0800", "notification.title", "New friend request"));
        assertEquals(OHFriendsActivity.class.getName(), friends.getComponent().getClassName());

        Intent detail = view(deliver("AppId", "IncomeApp", "CampaignId", "7003", "CampaignTypeId", "1", "Title", "Welcome",
                "Description", "Thanks for installing.", "ScheduleAt", "2026-12-17T10:05:00.000+0800", "notification.title", "Welcome"));
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the notification under the notification_item extra.
        assertTrue(detail.hasExtra("notification_item"));
    }

    @Test
    public void uninstallTrackingPushIsNeitherStoredNorShown() {
        // The message carries only the uninstall-tracking key and no campaign or title fields.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("af-uinstall-tracking", "true");
        Robolectric.buildService(FCMServices.class, message).create().startCommand(0, 1);
        // Null means the service started no activity at all, so no popup was shown.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(db().localNotificationDAO().getNotifications().isEmpty());
    }

    private static LocalUserDevice registeredDevice(String firebaseToken) {
        // The random suffix gives each call a device id that no earlier registration used.
        String deviceId = "c2-" + UUID.randomUUID();
        String token = server().store().registerDevice(deviceId);
        // The fixed updatedOn value lets refreshedTokenIsRegisteredWithTheServer detect a later
        // save, because the saved row's updatedOn changes.
        db().localUserDeviceDAO().insertUserDevice(new LocalUserDevice(0, 0, 1, firebaseToken, deviceId,
                "2026-12-01 10:00:00", "2026-12-01 10:00:00", false, token));
        // Returns the row as read back from the database, not the object that was inserted.
        return db().localUserDeviceDAO().getUserDevice();
    }

    private static void newToken(String token) {
        // This action and the token extra are how a new push token reaches the service.
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token);
        Robolectric.buildService(FCMServices.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void refreshedTokenIsRegisteredWithTheServer() {
        LocalUserDevice device = registeredDevice("fcm-old");
        newToken("fcm-new");
        Map<String, String> firebaseTokens = server().store().table("ia.firebaseTokens");
        // The table is keyed by device id. The test waits because the upload finishes after
        // startCommand returns.
        waitFor("the new token at the server", () -> "fcm-new".equals(firebaseTokens.get(device.getDeviceId())));
        LocalUserDeviceDao dao = db().localUserDeviceDAO();
        waitFor("the device row saved", () -> !"2026-12-01 10:00:00".equals(dao.getUserDevice().getUpdatedOn()));
        // After a refresh, the row holds the token the server issued for the device and the new
        // Firebase token as its registration id.
        assertEquals(server().store().deviceToken(device.getDeviceId()), dao.getUserDevice().getToken());
        assertEquals("fcm-new", dao.getUserDevice().getRegistrationId());
    }

    @Test
    public void unchangedTokenIsNotSentAgain() {
        LocalUserDevice device = registeredDevice("fcm-same");
        // This token differs from the seeded one only in letter case, and the test expects no
        // upload, so the comparison ignores case.
        newToken("FCM-SAME");
        // Gives any upload time to happen before the test checks that the server has no entry for
        // this device.
        settle(300);
        Map<String, String> firebaseTokens = server().store().table("ia.firebaseTokens");
        assertNull(firebaseTokens.get(device.getDeviceId()));
    }
}
