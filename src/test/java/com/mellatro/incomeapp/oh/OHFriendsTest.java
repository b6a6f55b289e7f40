/*
 * Robolectric tests for the friends screens, checked against the stub server's store of friend
 * links. One user searches for and requests another, then the test logs in as the other user,
 * opens friends, pages to requests and accepts it. A seeded request can also be rejected, with or
 * without recreating the activity first, and the link must then vanish from the store. `link`
 * finds a link in either direction, so the tests don't depend on which user sent the request.
 */
package com.mellatro.incomeapp.oh;

import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.oh.settings.friends.OHFriendsActivity;
import com.mellatro.incomeapp.oh.settings.friends.add_friends.OHFriendsAddNewActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import stubserver.Store;

import static com.mellatro.incomeapp.oh.OHDashboardTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** OH-13: find and add a friend, the other user sees and accepts the request. */
public class OHFriendsTest extends AppTest {

    /**
     * Scans the store's links for one between the two guids in either direction and returns the
     * first found; null when none exists.
     */
    private static Store.Link link(String a, String b) {
        for (Store.Link l : server().store().links) {
            if ((l.from.equals(a) && l.to.equals(b)) || (l.from.equals(b) && l.to.equals(a))) return l;
        }
        return null;
    }

    @Test
    public void addFriendThenTheOtherUserAcceptsTheRequest() {
        logIn("eli@example.com");
        // Opened on its own rather than from the dashboard, after login set the current user.
        OHFriendsActivity friends = Robolectric.buildActivity(OHFriendsActivity.class).setup().get();
        friends.findViewById(R.id.ohFriendsAddIcon).performClick();
        // Tapping the add icon starts the add screen, which `next` picks up from the friends
        // activity.
        OHFriendsAddNewActivity add = next(friends, OHFriendsAddNewActivity.class);
        RecyclerView found = add.findViewById(R.id.ohFriendsAddNewRV);
        // The screen first lists everyone; typing before that answer is in could let it overwrite the search's.
        waitFor("everyone", () -> found.getAdapter().getItemCount() > 1);
        ((EditText) add.findViewById(R.id.ohFriendsAddNewSearchInput)).setText("Dana");
        // The search must narrow the list to a single row showing Dana's name.
        waitFor("search result", () -> found.getAdapter().getItemCount() == 1 && texts(row(found, 0)).contains("DanaK"));
        row(found, 0).findViewById(R.id.ohChallengesSearchFriendOthersAddFriendBtn).performClick();
        // Guids from the store are used because links refer to users by guid.
        String eli = user("eli@example.com").guid, dana = user("dana@example.com").guid;
        waitFor("request sent", () -> link(eli, dana) != null);
        // A new request is stored with status `requested`.
        assertEquals("requested", link(eli, dana).status);
        // The row must switch to its request-sent button once the server has the link.
        waitFor("shown as requested", () -> row(found, 0).findViewById(R.id.ohChallengesSearchFriendOthersRequestSentBtn).getVisibility() == View.VISIBLE);

        // Logging in again swaps the current user, so the next friends screen belongs to Dana.
        logIn("dana@example.com");
        OHFriendsActivity danas = Robolectric.buildActivity(OHFriendsActivity.class).setup().get();
        ((ViewPager) danas.findViewById(R.id.ohFriendsViewPager)).setCurrentItem(1);
        // The pause lets the requests page's fragment load after paging.
        settle(100);
        RecyclerView requests = danas.findViewById(R.id.ohFriendsNewRequestRV);
        // The adapter may not be attached yet, so null is checked before counting.
        waitFor("new request", () -> requests.getAdapter() != null && requests.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(requests, 0)).contains("EliN"));
        row(requests, 0).findViewById(R.id.ohFriendsNewRequestAcceptBtn).performClick();
        // Acceptance changes the same link's status to `active` rather than making a new link.
        waitFor("accepted", () -> "active".equals(link(eli, dana).status));
    }

    @Test
    public void rejectedRequestIsDroppedAtTheServer() {
        // Without a recreate.
        rejectFaysRequestToEli(false);
    }

    @Test
    public void listsStillLoadAndTapsStillWorkAfterARecreate() {
        // With a recreate before the lists load, to check they and their buttons still work on the
        // rebuilt activity.
        rejectFaysRequestToEli(true);
    }

    /** Eli opens friends (recreated once if asked), sees Fay's request on the second page and rejects it. */
    private void rejectFaysRequestToEli(boolean recreated) {
        // The request is put straight into the store before login, so the screen must load it from
        // the server.
        Store.Link l = new Store.Link();
        l.from = user("fay@example.com").guid;
        l.to = user("eli@example.com").guid;
        l.status = "requested";
        server().store().links.add(l);
        logIn("eli@example.com");
        ActivityController<OHFriendsActivity> controller = Robolectric.buildActivity(OHFriendsActivity.class).setup();
        // On the recreated path every later lookup uses the new instance returned by `recreate`.
        OHFriendsActivity friends = recreated ? controller.recreate().get() : controller.get();
        ((ViewPager) friends.findViewById(R.id.ohFriendsViewPager)).setCurrentItem(1);
        settle(100);
        RecyclerView requests = friends.findViewById(R.id.ohFriendsNewRequestRV);
        waitFor("new request", () -> requests.getAdapter() != null && requests.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(requests, 0)).contains("FayC"));
        row(requests, 0).findViewById(R.id.ohFriendsNewRequestRejectBtn).performClick();
        // Rejection removes the link at the server rather than changing its status.
        waitFor("rejected", () -> link(l.from, l.to) == null);
        // The on-screen list must also empty, not just the store.
        waitFor("list emptied", () -> requests.getAdapter().getItemCount() == 0);
    }
}
