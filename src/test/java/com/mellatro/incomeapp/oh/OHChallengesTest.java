/*
 * Tests the challenge screens of the dashboard; each test logs in and switches the bottom
 * navigation to the challenge tab. Lists are reached through fragments found by a depth-first
 * search of nested fragment managers, and rows are picked by the texts they show. Screens started
 * for a result are built from the recorded intent, and results go back through receiveResult on
 * the dashboard's shadow while the shared dashboard controller is paused and resumed around them.
 * Outcomes are checked against the server store's participations, groups and files, and, for group
 * pictures, against the local image table.
 */
package com.mellatro.incomeapp.oh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.oh.challenges.detail.OHChallengeGroupDetailActivity;
import com.mellatro.incomeapp.oh.challenges.detail.OHChallengeIndividualDetailActivity;
import com.mellatro.incomeapp.oh.challenges.detail.group.create_group.OHChallengeCreateGroupActivity;
import com.mellatro.incomeapp.oh.challenges.list.invitation.OHChallengeInvitationFragment;
import com.mellatro.incomeapp.oh.challenges.list.mychallenges.OHChallengeMyFragment;
import com.mellatro.incomeapp.oh.challenges.list.newchallenges.OHChallengeNewFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import stubserver.Store;

import static com.mellatro.incomeapp.oh.OHDashboardTest.*;
import static com.mellatro.incomeapp.oh.settings.OHProfileTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OH-7: the challenge lists, joining a new challenge, the leaderboard. */
public class OHChallengesTest extends AppTest {

    /**
     * Depth-first search: each fragment of fm is checked in order, then its child fragments, so
     * fragments nested in pagers or containers are found. Returns the first instance of type at
     * any depth, or null if there is none.
     */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = fragment(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * settle runs after login and again after the tab switch, before any caller looks up the tab's
     * fragments.
     */
    static OHDashboardMainActivity challenges(String email) {
        OHDashboardMainActivity dash = logIn(email);
        settle(300);
        ((BottomNavigationView) dash.findViewById(R.id.ohMainBottomNav)).setSelectedItemId(R.id.nav_challenge_orange_health);
        settle(100);
        return dash;
    }

    /** The row of my challenges whose texts hold {@code title}, or null. */
    static View myChallenge(OHDashboardMainActivity dash, String title) {
        // Each child view is built from the adapter with no view to reuse, not taken from the list
        // on screen. Rows inside collapsed groups are therefore reachable, and each call returns a
        // new view.
        ExpandableListView list = fragment(dash.getSupportFragmentManager(), OHChallengeMyFragment.class).requireView().findViewById(R.id.ohMyChallengesList);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                View v = list.getExpandableListAdapter().getChildView(g, c, false, null, list);
                if (texts(v).contains(title)) return v;
            }
        }
        return null;
    }

    @Test
    public void joinANewChallengeThenItShowsUnderMyChallenges() {
        OHDashboardMainActivity dash = challenges("eli@example.com");
        RecyclerView fresh = fragment(dash.getSupportFragmentManager(), OHChallengeNewFragment.class).requireView().findViewById(R.id.ohChallengeRV);
        waitFor("new challenges", () -> fresh.getAdapter() != null && fresh.getAdapter().getItemCount() > 0);
        View checkIn = null;
        // If several rows match, the last one wins. If none matches, checkIn stays null and the
        // click below throws.
        for (int i = 0; i < fresh.getAdapter().getItemCount(); i++) if (texts(row(fresh, i)).contains("Check In 3 Times")) checkIn = row(fresh, i);
        checkIn.performClick();
        // The dashboard is paused while the detail screen is in front and resumed after the result
        // arrives; the my-challenges check runs only after that resume.
        OHDashboardTest.dashboard.pause();
        // The detail screen was started for a result; its intent is kept so the result can be
        // delivered for the same request.
        ShadowActivity.IntentForResult toDetail = shadowOf(dash).getNextStartedActivityForResult();
        OHChallengeIndividualDetailActivity detail = Robolectric.buildActivity(OHChallengeIndividualDetailActivity.class, toDetail.intent).setup().get();
        View join = detail.findViewById(R.id.ohChallengeDetailJoinChallengeBtn);
        waitFor("detail", () -> join.isShown() && texts(detail).contains("Check in at any partner location 3 times."));
        join.performClick();
        // Joining finishes the detail screen. The server store must then hold a participation
        // linking Eli's guid to ch-checkin-3.
        waitFor("joined", () -> detail.isFinishing());
        Store.User eli = user("eli@example.com");
        boolean joined = false;
        // Any one matching participation is enough, however many entries the store holds.
        for (Store.Participation p : server().store().participations.values()) joined |= p.userGUID.equals(eli.guid) && p.challengeGUID.equals("ch-checkin-3");
        assertTrue(joined);
        // Delivers RESULT_OK and the detail's result intent to the dashboard, matched to the
        // original request by the intent.
        shadowOf(dash).receiveResult(toDetail.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        OHDashboardTest.dashboard.resume();
        waitFor("in my challenges", () -> myChallenge(dash, "Check In 3 Times") != null);
    }

    @Test
    public void leaderboardOfATopXChallengeListsTheParticipants() {
        OHDashboardMainActivity dash = challenges("eli@example.com");
        // Eli must already be in Top 3 Walkers in the store's data; the test waits for that row to
        // appear under my challenges.
        waitFor("my challenges", () -> myChallenge(dash, "Top 3 Walkers") != null);
        myChallenge(dash, "Top 3 Walkers").performClick();
        Intent toDetail = shadowOf(dash).getNextStartedActivityForResult().intent;
        OHChallengeIndividualDetailActivity detail = Robolectric.buildActivity(OHChallengeIndividualDetailActivity.class, toDetail).setup().get();
        View board = detail.findViewById(R.id.ohChallengesLeaderboardIcon);
        waitFor("detail", () -> board.isShown());
        board.performClick();
        // The leaderboard opens in a dialog, found as the newest showing dialog that holds the
        // leaderboard list.
        waitFor("leaderboard", () -> shownDialogWith(R.id.ohChallengeLeaderboardRV) != null);
        Dialog d = shownDialogWith(R.id.ohChallengeLeaderboardRV);
        RecyclerView rv = d.findViewById(R.id.ohChallengeLeaderboardRV);
        waitFor("rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // Only the first and last rows are read. The check passes if either one holds any of the
        // three names, so it does not fix the board's order.
        String all = texts(row(rv, 0)).toString() + texts(row(rv, rv.getAdapter().getItemCount() - 1));
        assertTrue(all, all.contains("FayC") || all.contains("DanaK") || all.contains("EliN"));
    }

    @Test
    public void createAGroupAndInviteAFriendWhoThenSeesTheInvitation() {
        OHDashboardMainActivity dash = challenges("dana@example.com");
        RecyclerView fresh = fragment(dash.getSupportFragmentManager(), OHChallengeNewFragment.class).requireView().findViewById(R.id.ohChallengeRV);
        waitFor("new challenges", () -> fresh.getAdapter() != null && fresh.getAdapter().getItemCount() > 0);
        // Every row titled Team 300K is clicked; only the next recorded intent is used below.
        for (int i = 0; i < fresh.getAdapter().getItemCount(); i++) if (texts(row(fresh, i)).contains("Team 300K")) row(fresh, i).performClick();
        Intent toDetail = shadowOf(dash).getNextStartedActivityForResult().intent;
        OHChallengeGroupDetailActivity detail = Robolectric.buildActivity(OHChallengeGroupDetailActivity.class, toDetail).setup().get();
        View create = detail.findViewById(R.id.ohChallengeHeaderCreateGroupBtn);
        // The wait covers both the create button being shown and the challenge description having
        // loaded.
        waitFor("group detail", () -> create.isShown() && texts(detail).contains("Walk 300,000 steps together as a team of up to 4."));
        create.performClick();
        Intent toCreate = shadowOf(detail).getNextStartedActivityForResult().intent;
        OHChallengeCreateGroupActivity form = Robolectric.buildActivity(OHChallengeCreateGroupActivity.class, toCreate).setup().get();
        ((EditText) form.findViewById(R.id.ohChallengeCreateGroupGroupNameInput)).setText("Dana Walkers");
        RecyclerView friends = form.findViewById(R.id.ohChallengeCreateGroupFriendsRV);
        waitFor("friends from previous challenges", () -> friends.getAdapter() != null && friends.getAdapter().getItemCount() > 0);
        View fayRow = null;
        // The friends list holds users from earlier challenges. If Fay is not listed, fayRow stays
        // null and the click throws.
        for (int i = 0; i < friends.getAdapter().getItemCount(); i++) if (texts(row(friends, i)).contains("FayC")) fayRow = row(friends, i);
        fayRow.findViewById(R.id.ohChallengesCreateGroupPreviousChallengesFriendInviteFriendBtn).performClick();
        View send = form.findViewById(R.id.ohChallengeCreateGroupSendInviteBtn);
        // Send must be enabled once a group name is set and Fay is invited.
        assertTrue(send.isEnabled());
        send.performClick();
        // Creating the group finishes the form. The store must then hold a group named Dana
        // Walkers for ch-group-steps with Fay's guid among its invitees.
        waitFor("group created", () -> form.isFinishing());
        Store.Group group = null;
        // If several groups share the name, the last one iterated wins; if none does, group stays
        // null.
        for (Store.Group g : server().store().groups.values()) if (g.name.equals("Dana Walkers")) group = g;
        assertEquals("ch-group-steps", group.challengeGUID);
        assertTrue(group.invited.contains(user("fay@example.com").guid));

        // Logging in as Fay replaces the static dashboard controller, so Dana's dashboard is no
        // longer the one that pause, resume and recreate act on.
        OHDashboardMainActivity faysDash = challenges("fay@example.com");
        ((androidx.viewpager.widget.ViewPager) faysDash.findViewById(R.id.ohChallengePager)).setCurrentItem(2);
        settle(100);
        RecyclerView invitations = fragment(faysDash.getSupportFragmentManager(), OHChallengeInvitationFragment.class).requireView().findViewById(R.id.ohChallengeInvitationRV);
        // Exactly one invitation is expected for Fay: the group just created.
        waitFor("invitation", () -> invitations.getAdapter() != null && invitations.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(invitations, 0)).toString(), texts(row(invitations, 0)).contains("Team 300K"));
    }

    /**
     * Returns the first group in the store with exactly this name, or null. If names repeat, the
     * store's iteration order decides which group is returned.
     */
    static Store.Group group(String name) {
        for (Store.Group g : server().store().groups.values()) if (g.name.equals(name)) return g;
        return null;
    }

    /** OH-8: a picture picked on the create screen is uploaded with the new group; the leader later renames it and changes its picture. */
    @Test
    public void groupPictureIsUploadedAndTheLeaderUpdatesTheGroupInfo() throws Exception {
        OHDashboardMainActivity dash = challenges("eli@example.com");
        RecyclerView fresh = fragment(dash.getSupportFragmentManager(), OHChallengeNewFragment.class).requireView().findViewById(R.id.ohChallengeRV);
        waitFor("new challenges", () -> fresh.getAdapter() != null && fresh.getAdapter().getItemCount() > 0);
        for (int i = 0; i < fresh.getAdapter().getItemCount(); i++) if (texts(row(fresh, i)).contains("Team 300K")) row(fresh, i).performClick();
        OHChallengeGroupDetailActivity detail = Robolectric.buildActivity(OHChallengeGroupDetailActivity.class,
                shadowOf(dash).getNextStartedActivityForResult().intent).setup().get();
        View create = detail.findViewById(R.id.ohChallengeHeaderCreateGroupBtn);
        waitFor("group detail", () -> create.isShown() && texts(detail).contains("Walk 300,000 steps together as a team of up to 4."));
        create.performClick();
        OHChallengeCreateGroupActivity form = Robolectric.buildActivity(OHChallengeCreateGroupActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) form.findViewById(R.id.ohChallengeCreateGroupGroupNameInput)).setText("Eli Striders");
        RecyclerView friends = form.findViewById(R.id.ohChallengeCreateGroupFriendsRV);
        waitFor("friends from previous challenges", () -> friends.getAdapter() != null && friends.getAdapter().getItemCount() > 0);
        // The picture is set before sending, so the created group must carry an image GUID that
        // the store's files hold.
        takePhoto(form, R.id.ohChallengeCreateGroupGroupIcon);
        for (int i = 0; i < friends.getAdapter().getItemCount(); i++) {
            if (texts(row(friends, i)).contains("DanaK")) row(friends, i).findViewById(R.id.ohChallengesCreateGroupPreviousChallengesFriendInviteFriendBtn).performClick();
        }
        form.findViewById(R.id.ohChallengeCreateGroupSendInviteBtn).performClick();
        waitFor("group created with its picture", () -> form.isFinishing());
        Store.Group group = group("Eli Striders");
        // The old GUID is kept for later. group.imageGUID is read again after the edit and
        // expected to change, which needs the store to update this same object.
        String picture = group.imageGUID;
        assertTrue(server().store().files.containsKey(picture));

        // The dashboard is paused and resumed before the wait for Team 300K under my challenges.
        OHDashboardTest.dashboard.pause().resume();
        waitFor("in my challenges", () -> myChallenge(dash, "Team 300K") != null);
        myChallenge(dash, "Team 300K").performClick();
        OHChallengeGroupDetailActivity mine = Robolectric.buildActivity(OHChallengeGroupDetailActivity.class,
                shadowOf(dash).getNextStartedActivityForResult().intent).setup().get();
        // The image row is looked up by the group's GUID together with the group image type. The
        // picture counts as shown once such a row exists.
        IncomeInsuranceDatabase db = IncomeInsuranceDatabase.Companion.getAppDatabase(mine);
        waitFor("group picture shown", () -> texts(mine).contains("Group Name: Eli Striders")
                && db.LocalImageDAO().getLocalImageByGUIDAndType(picture, "group-challenge-detail-group-image") != null);

        // Edit mode offers a name input and a picture button. Saving must change both the shown
        // group name and the store group's image GUID.
        mine.findViewById(R.id.ohChallengeGroupDetailEditBtn).performClick();
        ((EditText) mine.findViewById(R.id.ohChallengeGroupDetailNameInput)).setText("Eli Pacers");
        takePhoto(mine, R.id.ohChallengeGroupDetailTakePicBtn);
        mine.findViewById(R.id.ohChallengeGroupDetailSaveBtn).performClick();
        waitFor("group info updated", () -> texts(mine).contains("Group Name: Eli Pacers") && !picture.equals(group.imageGUID));
        assertEquals("Eli Pacers", group.name);
        // The new picture must also be stored locally under its new GUID.
        assertNotNull(db.LocalImageDAO().getLocalImageByGUIDAndType(group.imageGUID, "group-challenge-detail-group-image"));
    }

    @Test
    public void challengeTabsAndHomeStillWorkAfterARecreate() {
        // The activity returned here is not used; the test works through the static dashboard
        // controller that challenges leaves set.
        challenges("eli@example.com");
        ((androidx.viewpager.widget.ViewPager) dashboard.get().findViewById(R.id.ohChallengePager)).setCurrentItem(2);
        settle(100);
        // recreate() builds a new activity instance; every lookup after this uses dash, the new
        // one.
        OHDashboardMainActivity dash = dashboard.recreate().get();
        settle(300);
        // After the recreate, the invitation fragment from page 2 must still be somewhere in the
        // fragment tree.
        assertNotNull(fragment(dash.getSupportFragmentManager(), OHChallengeInvitationFragment.class));
        ((androidx.viewpager.widget.ViewPager) dash.findViewById(R.id.ohChallengePager)).setCurrentItem(1);
        settle(100);
        RecyclerView fresh = fragment(dash.getSupportFragmentManager(), OHChallengeNewFragment.class).requireView().findViewById(R.id.ohChallengeRV);
        waitFor("new challenges", () -> fresh.getAdapter() != null && fresh.getAdapter().getItemCount() > 0);
        // Any row will do; the test only checks that a screen was started for a result.
        row(fresh, 0).performClick();
        assertNotNull(shadowOf(dash).getNextStartedActivityForResult());
        // Back from the challenge tab is expected to return to home, whose points view must show
        // Eli's total.
        dash.onBackPressed();
        waitFor("home points", () -> dash.findViewById(R.id.ohHomePointsValueTV) != null
                && ((android.widget.TextView) dash.findViewById(R.id.ohHomePointsValueTV)).getText().length() > 0);
        // digits drops everything except digits and minus signs, so number formatting on screen
        // does not affect the comparison.
        assertEquals(String.valueOf(points(user("eli@example.com"))), digits(((android.widget.TextView) dash.findViewById(R.id.ohHomePointsValueTV)).getText()));
    }
}
