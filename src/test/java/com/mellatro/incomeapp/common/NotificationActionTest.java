/*
 * Drives the notification detail screen against the stub server, reaching it either from the inbox
 * or from a push delivered to the messaging service. Each test registers a fresh device and stores
 * its token locally, signs a fresh user in on it, and creates the other users and groups it needs
 * directly in the server's store. The test makes the server-side change (a friend request, a group
 * invitation), opens the detail screen, waits for the text the server's check allows, clicks an
 * action, and then asserts on the store or on the screen started next. The helpers depend on this
 * order: the inbox must fetch once before it lists anything, and results reach the inbox only when
 * handed back to it.
 */
package com.mellatro.incomeapp.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.IncomeAppApplication;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.common.misc.WebViewActivity;
import com.mellatro.incomeapp.common.notifications.NotificationPopupDialogActivity;
import com.mellatro.incomeapp.common.notifications.detail.NotificationDetailActivity;
import com.mellatro.incomeapp.common.notifications.list.NotificationListActivity;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.local_storage.LocalUserDevice;
import com.mellatro.incomeapp.oh.OHDashboardMainActivity;
import com.mellatro.incomeapp.oh.challenges.detail.group.create_group.OHChallengeCreateGroupActivity;
import com.mellatro.incomeapp.ot.bbm.declaration.OTBBMDeclarationActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.summary.OTBBMReviewSummaryActivity;
import com.mellatro.incomeapp.ot.travel.buynow.getquote.OTBuyNowActivity;
import com.mellatro.incomeapp.preferences.PreferencesManager;
import com.mellatro.incomeapp.services.FCMServices;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.UUID;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C-4: act on a notification in its detail screen (OH friend and group-challenge answers, OT/BBM follow-ups). */
@Config(shadows = NotificationActionTest.RenderedWebView.class)
public class NotificationActionTest extends AppTest {

    /** A web view whose page has rendered (Robolectric's reports a content height of 0). */
    @Implements(WebView.class)
    public static class RenderedWebView extends ShadowWebView {
        /**
         * The shadow is named in the class-level Config, so it applies to every WebView built in
         * these tests. Any positive height serves.
         */
        @Implementation
        protected int getContentHeight() {
            return 480;
        }
    }

    /**
     * A random id per test. The server keys notifications by device, so tests never see each
     * other's notifications.
     */
    private String deviceId;

    @Before
    public void registeredDevice() {
        // Clears the local database and the application-wide push flag and result holder, so no
        // earlier test's device row, push state or pending message carries over.
        IncomeInsuranceDatabase.Companion.destroyDatabase();
        IncomeAppApplication.Companion.setFromPushNotification(false);
        IncomeAppApplication.Companion.setResultHolder(null);
        deviceId = "c4-" + UUID.randomUUID();
        // The server issues a token for the device. It is stored as the last field of the local
        // device row, and the inbox test shows that with an empty token the app does not ask for
        // notifications.
        String token = server().store().registerDevice(deviceId);
        IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication()).localUserDeviceDAO().insertUserDevice(
                new LocalUserDevice(0, 0, 1, "fcm-" + deviceId, deviceId, "2026-12-01 10:00:00", "2026-12-01 10:00:00", false, token));
    }

    /** A fresh OH user at the server (so runs do not share friends or groups). */
    private static Store.User user(String name) {
        Store.User u = new Store.User();
        u.guid = "c4-" + UUID.randomUUID();
        u.email = u.guid + "@example.com";
        u.name = name;
        u.displayName = name;
        u.mobileNo = "91239999";
        u.nric = "S1234567D";
        u.dob = "1990-01-01";
        // Three random hex bytes keep referral codes apart across users made in one run.
        u.referralCode = "R" + Store.randomHex(3);
        u.createdOn = System.currentTimeMillis();
        u.setPassword("Passw0rd!");
        // The store is also read by the stub server's request threads, so the put is made under
        // its lock, as group() does too.
        synchronized (server().store()) {
            server().store().users.put(u.guid, u);
        }
        return u;
    }

    /** The user signed in on this device, with the tokens stored as the app stores them after login. */
    private Store.User signedIn(String name) {
        Store.User me = user(name);
        // Ties the user to the device registered in the setup, which the server's notifications
        // for that device rely on.
        me.lastDeviceId = deviceId;
        JsonObject t = server().store().issueTokens(me.guid);
        PreferencesManager prefs = new PreferencesManager(RuntimeEnvironment.getApplication());
        // The setters carry a build-variant suffix. The values are copied from the store's token
        // response under the same three keys the app saves.
        prefs.setAccessToken$app_production_configRelease(t.get("accessToken").getAsString());
        prefs.setTokenType$app_production_configRelease(t.get("tokenType").getAsString());
        prefs.setRefreshToken$app_production_configRelease(t.get("refreshToken").getAsString());
        return me;
    }

    /** Another user's call to the server, e.g. sending a friend request. */
    private static void as(Store.User u, String path) throws IOException {
        // A fresh access token for the other user, so the request runs as them and not as the
        // signed-in user.
        String access = server().store().issueTokens(u.guid).get("accessToken").getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(server().origin() + "/OH/v1/" + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + access);
        // getResponseCode sends the request (a GET, since no method is set). Any status other than
        // 200 fails the test at once.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    private static NotificationListActivity openInbox() {
        return Robolectric.buildActivity(NotificationListActivity.class,
                NotificationListActivity.Companion.getIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /** Opens the inbox (which fetches), opens it again and taps the notification with this title. */
    private ShadowActivity.IntentForResult openFromInbox(NotificationListActivity[] inbox, String title) {
        // The first open only triggers the fetch. The wait ends when the server's list for the
        // device is empty, meaning it was handed over.
        openInbox();
        waitFor("the notification fetched", () -> server().store().notificationsFor(deviceId).isEmpty());
        // The inbox is returned through the one-element array so the caller can later hand the
        // detail screen's result back to this same instance.
        inbox[0] = openInbox();
        RecyclerView rv = inbox[0].findViewById(R.id.notificationsRV);
        // There is no break, so every visible row containing the title is clicked. Only the next
        // started activity is checked below.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(title)) rv.getChildAt(i).findViewById(R.id.notificationItemLayout).performClick();
        }
        ShadowActivity.IntentForResult next = shadowOf(inbox[0]).getNextStartedActivityForResult();
        assertEquals(NotificationDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /** Waits for the detail screen to show the text the server's check lets it show, then for the view. */
    private static void waitShown(Activity a, String text, int id) {
        // Polls until the text appears, then requires the action view to be visible, not just
        // present in the layout.
        waitFor(text, () -> texts(a).contains(text));
        assertTrue(a.findViewById(id).isShown());
    }

    private static void assertShows(Activity a, String text) {
        assertTrue(text + " not in " + texts(a), texts(a).contains(text));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper before the caller checks the
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void friendRequestIsAcceptedFromItsNotification() throws IOException {
        Store.User me = signedIn("Mia");
        Store.User friend = user("Noah");
        as(friend, "profile/send_friend_request/" + me.guid);

        NotificationListActivity[] inbox = new NotificationListActivity[1];
        ShadowActivity.IntentForResult opened = openFromInbox(inbox, "New friend request");
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, opened.intent).setup().get();
        // The friend buttons are checked only after the server's check has let the request text
        // show.
        waitShown(detail, "Noah wants to be your friend.", R.id.ohNotificationDetailFriendsBtnLayout);
        click(detail, R.id.ohNotificationDetailFriendsAcceptBtn);
        waitFor("the detail screen closed", detail::isFinishing);
        // Accepting turns the sender-to-receiver link active; the link's direction follows the
        // request.
        assertTrue(server().store().links.stream().anyMatch(l -> l.from.equals(friend.guid) && l.to.equals(me.guid) && "active".equals(l.status)));

        // The inbox gets the detail screen's own result intent, and its confirmation text comes
        // from there.
        shadowOf(inbox[0]).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(texts(inbox[0]).contains("Friend request accepted."));
    }

    @Test
    public void friendRequestIsRejected() throws IOException {
        Store.User me = signedIn("Ola");
        Store.User friend = user("Pia");
        as(friend, "profile/send_friend_request/" + me.guid);

        NotificationListActivity[] inbox = new NotificationListActivity[1];
        ShadowActivity.IntentForResult opened = openFromInbox(inbox, "New friend request");
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, opened.intent).setup().get();
        waitShown(detail, "Pia wants to be your friend.", R.id.ohNotificationDetailFriendsBtnLayout);
        click(detail, R.id.ohNotificationDetailFriendsRejectBtn);
        waitFor("the detail screen closed", detail::isFinishing);
        // Rejecting leaves no link between the two users at all, not even an inactive one.
        assertTrue(server().store().links.stream().noneMatch(l -> l.from.equals(friend.guid) && l.to.equals(me.guid)));
        shadowOf(inbox[0]).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(texts(inbox[0]).contains("Friend request declined."));
    }

    /**
     * members counts the leader. The loop starts at 1 and adds members − 1 generated users, so 4
     * means the leader plus three others. The invitee is only in invited, not in members.
     */
    private static Store.Group group(Store.User leader, int members, Store.User invitee) {
        Store.Group g = new Store.Group();
        g.guid = Store.guid();
        g.challengeGUID = "ch-group-steps";
        g.name = "Team " + g.guid.substring(0, 4);
        g.leaderGUID = leader.guid;
        g.inviteCode = "G" + Store.randomHex(3);
        g.createdOn = System.currentTimeMillis();
        g.members.add(leader.guid);
        for (int i = 1; i < members; i++) g.members.add(user("Member" + i).guid);
        g.invited.add(invitee.guid);
        synchronized (server().store()) {
            server().store().groups.put(g.guid, g);
        }
        return g;
    }

    /** Delivers a push as Firebase does, taps "View" on the popup and opens the screen it starts. */
    public static NotificationDetailActivity viewPush(String... pairs) {
        // The varargs are read as key, value pairs. An odd count makes the last pairs[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < pairs.length; i += 2) message.putExtra(pairs[i], pairs[i + 1]);
        // startCommand hands the message to the service as a delivered push. The service is
        // expected to start the popup on the application context, which is read next.
        Robolectric.buildService(FCMServices.class, message).create().startCommand(0, 1);
        Intent popupIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NotificationPopupDialogActivity popup = Robolectric.buildActivity(NotificationPopupDialogActivity.class, popupIntent).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's positive button starts the detail screen. Its intent is taken from the popup
        // and built here as a real activity.
        return Robolectric.buildActivity(NotificationDetailActivity.class, shadowOf(popup).getNextStartedActivity()).setup().get();
    }

    @Test
    public void groupInvitationJoinedFromAPushShowsItsResultOnTheNextScreen() {
        Store.User me = signedIn("Quinn");
        Store.Group g = group(user("Rae"), 1, me);
        // The nanoTime campaign id makes each push distinct. SubTypeId 1 with the group's guid as
        // Target makes this a group invitation.
        NotificationDetailActivity detail = viewPush("AppId", "OrangeHealth", "CampaignId", String.valueOf(System.nanoTime()),
                "CampaignTypeId", "2", "Title", "Group challenge invitation", "Description", "Rae invited you to join " + g.name + ".",
                "URL", "", "SubTypeId", "1", "Target", g.guid, "ScheduleAt", "2026-12-17T10:00:00.000+0800", "notification.title", "Group challenge invitation");
        waitShown(detail, "Rae invited you to join " + g.name + ".", R.id.ohNotificationDetailGroupChallengeJoinImGameBtn);
        click(detail, R.id.ohNotificationDetailGroupChallengeJoinImGameBtn);
        waitFor("the detail screen closed", detail::isFinishing);
        // g is the same object the store holds, so the server's join shows up here directly.
        assertTrue(g.members.contains(me.guid));

        // The join's message is expected on the next screen built, here a web view screen. The
        // setup clears the result holder, so the message can only come from this join.
        WebViewActivity underneath = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("WebViewURL", "https://insurer.example/")).setup().get();
        assertShows(underneath, "You have joined " + g.name + ". Good luck!");
    }

    @Test
    public void fullGroupOffersToCreateOwnGroup() {
        Store.User me = signedIn("Sam");
        // The leader plus three generated members. The expected text shows the server treats this
        // group as full.
        Store.Group g = group(user("Tia"), 4, me);
        NotificationDetailActivity detail = viewPush("AppId", "OrangeHealth", "CampaignId", String.valueOf(System.nanoTime()),
                "CampaignTypeId", "2", "Title", "Group challenge invitation", "Description", "Tia invited you.",
                "URL", "", "SubTypeId", "1", "Target", g.guid, "ScheduleAt", "2026-12-17T10:00:00.000+0800");
        waitShown(detail, "This group has already reached the max. number of participants. You can still create your own group.",
                R.id.ohNotificationDetailGroupChallengeCreateGroupBtnLayout);
        click(detail, R.id.ohNotificationDetailGroupChallengeCreateGroupCreateGroupBtn);
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // The lambda cannot assign a local, so the matching start is kept in a one-element array.
        // Starts of other screens and empty polls are skipped.
        waitFor("the create-group screen", () -> {
            ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent().getClassName().equals(OHChallengeCreateGroupActivity.class.getName())) next[0] = started;
            return next[0] != null;
        });
        assertEquals("ch-group-steps", next[0].intent.getStringExtra("challengeGUID"));
        // The create-group screen is started for a result with request code 1001.
        assertEquals(1001, next[0].requestCode);
    }

    @Test
    public void newChallengeOpensTheChallengeList() {
        signedIn("Uma");
        NotificationDetailActivity detail = viewPush("AppId", "OrangeHealth", "CampaignId", String.valueOf(System.nanoTime()),
                "CampaignTypeId", "2", "Title", "New challenge available", "Description", "Join now!",
                "URL", "", "SubTypeId", "8", "Target", "ch-group-steps", "ScheduleAt", "2026-12-17T10:00:00.000+0800");
        waitShown(detail, "Join now!", R.id.ohNotificationDetailNewChallengeViewBtn);
        click(detail, R.id.ohNotificationDetailNewChallengeViewBtn);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(OHDashboardMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("goToChallengeList", false));
    }

    /** An OrangeTravel push of this sub-type; returns the screen its detail button opens. */
    private static Intent travelAction(String subTypeId, String target, String buttonText) {
        // A travel push whose detail button depends only on the sub-type and target. Description
        // is HTML.
        NotificationDetailActivity detail = viewPush("AppId", "OrangeTravel", "CampaignId", String.valueOf(System.nanoTime()),
                "CampaignTypeId", "2", "Title", "Travel", "Description", "<p>Your trip</p>", "URL", "",
                "SubTypeId", subTypeId, "Target", target, "ScheduleAt", "2026-12-17T10:00:00.000+0800");
        // Lets work the screen posts with a delay run before the button is read, so the button's
        // text and visibility are final.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View proceed = detail.findViewById(R.id.ohNotificationDetailGeofencingProceedBtn);
        assertTrue(proceed.isShown());
        assertTrue(texts(proceed).contains(buttonText));
        proceed.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the button starts no screen. The extend-coverage test relies on this.
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void travelNotificationsLeadToTheirScreens() {
        // Sub-types 6 to 9 map to their screens and extras: 7 passes isForBBMSetup 2; 8 and 9 pass
        // the target as tripGUID, with tripState start or ended.
        assertEquals(OTBuyNowActivity.class.getName(), travelAction("6", "", "Get travel cover").getComponent().getClassName());

        Intent buy = travelAction("7", "", "Buy short-trip cover");
        assertEquals(OTBBMDeclarationActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(2, buy.getIntExtra("isForBBMSetup", 0));

        Intent start = travelAction("8", "trip-123", "Start trip now");
        assertEquals(OTBBMReviewSummaryActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("start", start.getStringExtra("tripState"));
        assertEquals("trip-123", start.getStringExtra("tripGUID"));

        Intent end = travelAction("9", "trip-123", "End trip now");
        assertEquals(OTBBMReviewSummaryActivity.class.getName(), end.getComponent().getClassName());
        assertEquals("ended", end.getStringExtra("tripState"));
        assertEquals("trip-123", end.getStringExtra("tripGUID"));
    }

    /** Extend coverage fetches the trip first (the way on is in ot/bbm/OTBBMChangeTripTest); a trip the server does not know offers a refresh. */
    @Test
    public void extendCoverageOfAnUnknownTripOffersARefresh() {
        // Nothing is started, because the button first fetches the trip and the server does not
        // know this one.
        assertEquals(null, travelAction("10", "trip-gone", "Extend coverage"));
        // The popup comes after the fetch fails, so the test polls for the latest dialog and its
        // text.
        waitFor("the failure popup", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("We could not load your trip details."));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Refresh"));
    }
}
