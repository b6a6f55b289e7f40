/*
 * Checks the notification inbox against the stub server. The server holds three notifications for
 * a newly registered device, and one test adds a fourth. The inbox fetches them when it opens. The
 * server's list then empties, and the rows come from the local notification table the next time
 * the inbox opens. Tests tap rows to see which screen is started, swipe a row to delete it, and
 * blank the stored token to check that no fetch is made.
 */
package com.mellatro.incomeapp.common;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.common.misc.WebViewActivity;
import com.mellatro.incomeapp.common.notifications.detail.NotificationDetailActivity;
import com.mellatro.incomeapp.common.notifications.list.NotificationListActivity;
import com.mellatro.incomeapp.library.swipereveallayout.SwipeRevealLayout;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.local_storage.LocalNotificationDao;
import com.mellatro.incomeapp.local_storage.LocalUserDevice;
import com.mellatro.incomeapp.oh.rewards.detail.OHRewardsDetailActivity;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C-3: the notification inbox lists the server's notifications; tap opens, swipe deletes. */
public class NotificationInboxTest extends AppTest {

    private String deviceId;

    @Before
    public void registeredDevice() {
        IncomeInsuranceDatabase.Companion.destroyDatabase();
        // Each test gets a fresh device id, so the server's three notifications for it are new and
        // unfetched.
        deviceId = "c3-" + UUID.randomUUID();
        String token = server().store().registerDevice(deviceId);
        IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication()).localUserDeviceDAO().insertUserDevice(
                new LocalUserDevice(0, 0, 1, "fcm-" + deviceId, deviceId, "2026-12-01 10:00:00", "2026-12-01 10:00:00", false, token));
    }

    private static LocalNotificationDao dao() {
        return IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication()).localNotificationDAO();
    }

    private static NotificationListActivity openInbox() {
        return Robolectric.buildActivity(NotificationListActivity.class,
                NotificationListActivity.Companion.getIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /** The inbox fetches the server's notifications on resume; the next time it opens, it lists them. */
    private NotificationListActivity inboxAfterFetch(int count) {
        // Opening once starts the fetch. The second open below reads what was stored.
        openInbox();
        waitFor("notifications fetched and marked fetched",
                () -> dao().getNotifications().size() >= count && server().store().notificationsFor(deviceId).isEmpty());
        return openInbox();
    }

    private static View row(NotificationListActivity inbox, String title) {
        RecyclerView rv = inbox.findViewById(R.id.notificationsRV);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(title)) return rv.getChildAt(i);
        }
        // Fails with every text in the list, so a missing title shows what was listed instead.
        throw new AssertionError(title + " not listed: " + texts(rv));
    }

    private static ShadowActivity.IntentForResult tap(NotificationListActivity inbox, String title) {
        row(inbox, title).findViewById(R.id.notificationItemLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(inbox).getNextStartedActivityForResult();
    }

    @Test
    public void inboxListsTheServersNotificationsAndOpensOne() {
        NotificationListActivity inbox = inboxAfterFetch(3);
        assertTrue(texts(inbox.findViewById(R.id.notificationsRV)).containsAll(Arrays.asList("Welcome", "New challenge available", "Travel promotion")));

        ShadowActivity.IntentForResult next = tap(inbox, "Welcome");
        assertEquals(NotificationDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        // Opening a notification's detail uses request code 2000.
        assertEquals(2000, next.requestCode);
        // 9001 is the Welcome notification's campaign id. Tapping must already have marked it
        // read.
        assertTrue(dao().getSameCampaignIdNotification(9001L).isRead());
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, next.intent).setup().get();
        assertTrue(texts(detail).contains("Welcome"));
        // The body is loaded as data with a base URL, not as a URL, so the page text is read from
        // that call.
        String page = shadowOf((WebView) detail.findViewById(R.id.notificationDetailWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Thanks for installing the app."));
    }

    @Test
    public void notificationWithAPageOpensTheWebView() {
        ShadowActivity.IntentForResult next = tap(inboxAfterFetch(3), "Travel promotion");
        assertEquals(WebViewActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("https://insurer.example/promo/travel20", next.intent.getStringExtra("WebViewURL"));
    }

    @Test
    public void rewardExpiryReminderOpensTheReward() {
        JsonObject n = new JsonObject();
        n.addProperty("campaignTypeId", "2");
        n.addProperty("title", "Your reward expires soon");
        n.addProperty("URL", "");
        n.addProperty("description", "Use your coffee voucher before it expires.");
        n.addProperty("appId", "OrangeHealth");
        // The target holds the reward guid and the redemption guid, split at the bar:
        // "rw-coffee-5" becomes the reward extra and "rd-…" the redemption extra below.
        n.addProperty("target", "rw-coffee-5|rd-" + deviceId);
        n.addProperty("subTypeId", "5");
        server().store().addNotification(deviceId, System.currentTimeMillis(), n);

        // Four rows: the server's three plus the one added above.
        NotificationListActivity inbox = inboxAfterFetch(4);
        row(inbox, "Your reward expires soon").findViewById(R.id.notificationItemLayout).performClick();
        Intent next = shadowOf(inbox).getNextStartedActivity();
        assertEquals(OHRewardsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("rw-coffee-5", next.getStringExtra("INTENT_EXTRA_REWARD_GUID"));
        assertEquals("rd-" + deviceId, next.getStringExtra("INTENT_EXTRA_REWARD_REDEMPTION_GUID"));
    }

    @Test
    public void swipeDeletesTheNotification() {
        NotificationListActivity inbox = inboxAfterFetch(3);
        SwipeRevealLayout swipe = row(inbox, "Welcome").findViewById(R.id.notificationItemSwipeRevealLayout);
        swipe.open(true);
        // The slide moves on each drawn frame; Robolectric draws none, so the frames' computeScroll is called here.
        for (int i = 0; i < 50 && dao().getSameCampaignIdNotification(9001L) != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            swipe.computeScroll();
        }
        assertNull(dao().getSameCampaignIdNotification(9001L));
        assertFalse(texts(inbox.findViewById(R.id.notificationsRV)).contains("Welcome"));
        // Three fetched minus the one swiped away.
        assertEquals(2, dao().getNotifications().size());
        // The swipe must not open the notification as a tap would.
        assertNull(shadowOf(inbox).getNextStartedActivity());
    }

    /** A device whose token the server has not issued yet does not ask for its notifications. */
    @Test
    public void aDeviceWithoutItsTokenDoesNotAskForNotifications() {
        LocalUserDevice device = IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication()).localUserDeviceDAO().getUserDevice();
        // An empty token is stored back through the DAO, so the inbox reads it as a device without
        // a token.
        device.setToken("");
        IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication()).localUserDeviceDAO().updateUserDevice(device);
        openInbox();
        settle(500);
        // served() holds the request lines the server received. Any notification_list request
        // naming this device fails the test.
        assertTrue(server().served().stream().noneMatch(r -> r.contains("/notification_list ") && r.contains(deviceId)));
    }
}
