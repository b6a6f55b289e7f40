/*
 * Walks a new user from the welcome screen, past the tutorial, to the dashboard, then checks what
 * the home tiles, promotions, blog lists and drawer sections show and open. Helpers find views by
 * walking the view tree, or by scrolling RecyclerView rows into view so they are bound. They read
 * the intent each tap starts: a WebViewActivity with its WebViewURL extra, or an ACTION_VIEW or
 * ACTION_DIAL intent. Some tests change a stored config value or the device location before
 * building screens. The blog tests count server requests to show that paging stops at the last
 * page.
 */
package com.mellatro.incomeapp.ia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.common.misc.WebViewActivity;
import com.mellatro.incomeapp.ia.blogs.list.BlogActivity;
import com.mellatro.incomeapp.ia.branches.detail.BranchesMapViewActivity;
import com.mellatro.incomeapp.ia.home.IncomeAppDashboardMainActivity;
import com.mellatro.incomeapp.ia.tutorials.TutorialActivity;
import com.mellatro.incomeapp.ia.welcome.WelcomeScreenActivity;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.local_storage.LocalMobileConfig;
import com.mellatro.incomeapp.oh.authentication.login.OHLoginActivity;
import com.mellatro.incomeapp.ot.bbm.home.OTBBMHomeActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IA-4 to IA-9: the dashboard a new user reaches after the tutorial, its home tiles, blogs, drawer sections and links. */
public class DashboardTest extends AppTest {


    /** Welcome screen, "New customer", tutorial skipped: the dashboard as the app opens it. */
    private static IncomeAppDashboardMainActivity dashboard() {
        WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
        // The new-customer buttons are not visible straight after setup, so the tap waits until
        // the welcome screen shows them.
        waitFor("the customer type buttons", () -> welcome.findViewById(R.id.newToIncomeBtnLayout).getVisibility() == View.VISIBLE);
        welcome.findViewById(R.id.newToIncomeBtn).performClick();
        // Clicking the new-customer button starts the tutorial during the click, so its intent is
        // read at once from the welcome screen.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        tutorial.findViewById(R.id.tutorialSkipButton).performClick();
        // The skip button's start is waited for, since it is not recorded during the click.
        Intent toDashboard = nextScreen(tutorial, IncomeAppDashboardMainActivity.class);
        IncomeAppDashboardMainActivity dashboard = Robolectric.buildActivity(IncomeAppDashboardMainActivity.class, toDashboard).setup().get();
        // Drops starts made while the dashboard was set up, so the first read in a test returns
        // the intent of the test's own tap.
        shadowOf(dashboard).clearNextStartedActivities();
        return dashboard;
    }

    private static Intent nextScreen(Activity from, Class<?> expected) {
        Intent[] next = new Intent[1];
        waitFor(expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // If another screen started first, the assertion fails here instead of handing back the
        // wrong intent.
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The in-app web view (InternetCheck asks the server first) and the URL it is given. */
    private static String webViewOpenedBy(Activity from, View tapped) {
        tapped.performClick();
        return nextScreen(from, WebViewActivity.class).getStringExtra("WebViewURL");
    }

    private static String browserOpenedBy(Activity from, View tapped) {
        tapped.performClick();
        Intent[] next = new Intent[1];
        // Like nextScreen, but it accepts any ACTION_VIEW intent and returns its data URI, which
        // is the page URL.
        waitFor("the browser", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        return next[0].getDataString();
    }

    /** The row of {@code list} that holds a text view showing {@code title}. */
    private static View row(ViewGroup list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first direct child, in child order, whose texts include the title;
            // deeper views are searched only through texts.
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        // The message lists every text in the list, so a failure shows what was there instead.
        throw new AssertionError("no row " + title + " in " + texts(list));
    }

    /** The titles of every row of a RecyclerView, each scrolled into view, and the row holding {@code title}. */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Loops over the adapter count rather than the child count, so rows that are not laid out
        // are included once rowAt scrolls to them.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.addAll(texts(rowAt(list, i)));
        return out;
    }

    private static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling lets the scroll lay out and bind the row. Without it,
        // findViewHolderForAdapterPosition returns null for an unbound position.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // rowAt is called again for the match; it scrolls back to that position and returns
            // its freshly bound view.
            if (texts(rowAt(list, i)).contains(title)) return rowAt(list, i);
        }
        throw new AssertionError("no row " + title);
    }

    private static void openDrawerItem(Activity dashboard, int viewPod) {
        dashboard.findViewById(viewPod).performClick();
        // Runs the work the drawer tap posted, so the section's views exist before they are looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsPromotionsAndRecentBlogsAndEachTileOpensWhatItNames() {
        IncomeAppDashboardMainActivity home = dashboard();
        RecyclerView blogs = home.findViewById(R.id.rvBlogList);
        // The home screen shows exactly three recent blogs once loaded.
        waitFor("the recent blogs", () -> blogs.getChildCount() == 3);
        assertTrue(texts(blogs).contains("Ten minutes a day"));

        List<ImageView> pages = new ArrayList<>();
        // Promotion pages are found as clickable image views anywhere under the carousel; the test
        // waits until at least one is present.
        waitFor("the promotions", () -> collectClickableImages(home.findViewById(R.id.promotionsCarouselView), pages) > 0);
        assertEquals("https://insurer.example/promo/travel20", webViewOpenedBy(home, pages.get(0)));

        RecyclerView tiles = home.findViewById(R.id.rvCategoryList);
        // titles returns every text of each row in adapter order, so this also checks that each
        // tile holds just its title.
        assertEquals(List.of("Travel", "Buy Insurance Online", "Health Rewards", "Treats", "Manage My Policies"), titles(tiles));
        row(tiles, "Travel").performClick();
        // The travel tile starts its screen during the click, so the intent is read without
        // waiting.
        assertEquals(OTBBMHomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://insurer.example/products", webViewOpenedBy(home, row(tiles, "Buy Insurance Online")));
        row(tiles, "Health Rewards").performClick();
        // Health Rewards opens the login screen directly instead of a web page.
        assertEquals(OHLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://insurer.example/rewards", webViewOpenedBy(home, row(tiles, "Treats")));
        assertEquals("https://insurer.example/my-policies", webViewOpenedBy(home, row(tiles, "Manage My Policies")));
    }

    private static int collectClickableImages(View view, List<ImageView> out) {
        // The walk is depth-first and adds to out; the return value is out's full size, including
        // anything already in it.
        if (view instanceof ImageView && view.hasOnClickListeners()) out.add((ImageView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectClickableImages(((ViewGroup) view).getChildAt(i), out);
        }
        return out.size();
    }

    @Test
    public void afterTheHealthSunsetTheTilesLeftStillOpenWhatTheyName() {
        // Running the full launch first fills local storage; the sunset config row read next must
        // exist afterwards. The dashboard is then finished so a fresh one can be built.
        dashboard().finish();
        IncomeInsuranceDatabase db = IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication());
        LocalMobileConfig sunset = db.localMobileConfigsDAO().getMobileConfigsByName("ohSunsetPhase2CDateTime");
        // Every field is copied back except the value, which is set to a date-time already in the
        // past.
        db.localMobileConfigsDAO().updateMobileConfig(new LocalMobileConfig(sunset.getId(), sunset.getName(), "2020-01-01T00:00:00.000+0800",
                sunset.getType(), sunset.getUpdatedOn(), sunset.getMode()));

        // Built without the launch path, this dashboard reads the changed config when it sets up.
        IncomeAppDashboardMainActivity home = Robolectric.buildActivity(IncomeAppDashboardMainActivity.class).setup().get();
        shadowOf(home).clearNextStartedActivities();
        RecyclerView tiles = home.findViewById(R.id.rvCategoryList);
        // Only Health Rewards disappears; the other four tiles keep their order.
        assertEquals(List.of("Travel", "Buy Insurance Online", "Treats", "Manage My Policies"), titles(tiles));
        assertEquals("https://insurer.example/rewards", webViewOpenedBy(home, row(tiles, "Treats")));
        assertEquals("https://insurer.example/my-policies", webViewOpenedBy(home, row(tiles, "Manage My Policies")));
    }

    @Test
    public void blogsOfACategoryArePagedAndOpenInTheWebView() {
        IncomeAppDashboardMainActivity home = dashboard();
        home.findViewById(R.id.readMoreButton).performClick();
        BlogActivity blogs = Robolectric.buildActivity(BlogActivity.class, nextScreen(home, BlogActivity.class)).setup().get();
        waitFor("the first page of all blogs", () -> texts(blogs).contains("Ten minutes a day"));
        RecyclerView list = firstRecycler(blogs.findViewById(R.id.blogViewPager));
        // The first page leaves four items in the adapter.
        assertEquals(4, list.getAdapter().getItemCount());
        list.scrollToPosition(3);
        // Scrolling to the last item asks for the next page, which brings the count to seven.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 7);
        // The pause lets any request still in flight be counted before the baseline is taken.
        settle(300);
        long asked = blogPagesAsked();
        list.scrollToPosition(6);
        settle(500);
        // Scrolling to the end of the second page must not send another blog_by_category request.
        assertEquals("pages asked past the last", asked, blogPagesAsked());

        // The read-more button starts the web view during the click, so the intent is read without
        // waiting.
        rowAt(list, 0).findViewById(R.id.blogReadMoreBtn).performClick();
        Intent web = shadowOf(blogs).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://insurer.example/blog/ten-minutes", web.getStringExtra("WebViewURL"));
    }

    @Test
    public void blogsAndTheirPageComeBackWhenTheKilledProcessRestoresTheScreen() {
        IncomeAppDashboardMainActivity home = dashboard();
        home.findViewById(R.id.readMoreButton).performClick();
        Intent toBlogs = nextScreen(home, BlogActivity.class);
        ActivityController<BlogActivity> before = Robolectric.buildActivity(BlogActivity.class, toBlogs).setup();
        waitFor("the first page of all blogs", () -> texts(before.get()).contains("Ten minutes a day"));
        Bundle saved = new Bundle();
        // State is saved after pause and stop, in the same order as when the activity goes to the
        // background.
        before.pause().stop().saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        // Passing the bundle through a Parcel keeps only what survives parcelling, as when a
        // killed process is restored. The BlogActivity class loader is needed to read back the
        // app's own types.
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(BlogActivity.class.getClassLoader());
        parcel.recycle();

        BlogActivity blogs = Robolectric.buildActivity(BlogActivity.class, toBlogs).setup(restored).get();
        RecyclerView list = firstRecycler(blogs.findViewById(R.id.blogViewPager));
        // Checked without waiting, so the first page has to come back from the restored bundle.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("Ten minutes a day"));
        list.scrollToPosition(3);
        // Paging still works after the restore and loads the second page.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 7);
    }

    /** The blog_by_category requests this device has sent. */
    private static long blogPagesAsked() {
        String deviceId = IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication()).localUserDeviceDAO().getUserDevice().getDeviceId();
        // Counts served request lines for this path and this device. The space after the path
        // stops a longer path with the same prefix from matching.
        return server().served().stream().filter(r -> r.contains("/blog_by_category ") && r.contains(deviceId)).count();
    }

    private static RecyclerView firstRecycler(View view) {
        // isShown skips hidden pager pages. The search is depth-first and returns null if no
        // visible RecyclerView exists.
        if (view instanceof RecyclerView && view.isShown()) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView r = firstRecycler(((ViewGroup) view).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void branchesAreSortedByDistanceAndOpenOnTheMap() {
        // The permission and the last known GPS fix are set before the dashboard is built, so the
        // branch list can be sorted from that point.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(1.3521);
        here.setLongitude(103.9440);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        IncomeAppDashboardMainActivity dashboard = dashboard();
        openDrawerItem(dashboard, R.id.viewPodBranchLocator);
        ExpandableListView list = dashboard.findViewById(R.id.branchesExpandableLV);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            names.add(((com.mellatro.incomeapp.ia.branches.model.Branch) list.getExpandableListAdapter().getGroup(i)).getName());
        }
        // Branch groups in order of distance from the seeded location.
        assertEquals(List.of("East Branch", "City Centre Branch", "North Branch"), names);
        list.expandGroup(0);
        // Expanding the first group and idling lays out its children, so the map link can be
        // found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View map = dashboard.findViewById(R.id.branchMapViewTV);
        map.performClick();
        Intent toMap = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(BranchesMapViewActivity.class.getName(), toMap.getComponent().getClassName());
        assertEquals("East Branch", toMap.getStringExtra("name"));
        // The map intent carries the East Branch latitude, compared with a tolerance of 1e-9.
        assertEquals(1.3530, toMap.getDoubleExtra("lat", 0), 1e-9);
        Robolectric.buildActivity(BranchesMapViewActivity.class, toMap).setup();
        assertEquals("https://insurer.example/appointment", browserOpenedBy(dashboard, dashboard.findViewById(R.id.branchBookAppointmentBtn)));
    }

    @Test
    public void branchesSearchedBeforeTheLocationArrivesAllComeBackWhenTheSearchIsCleared() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        IncomeAppDashboardMainActivity dashboard = dashboard();
        openDrawerItem(dashboard, R.id.viewPodBranchLocator);
        ExpandableListView list = dashboard.findViewById(R.id.branchesExpandableLV);
        EditText search = dashboard.findViewById(R.id.branchSearchInput);
        search.setText("North");
        // Typing filters the list straight away, before any location has arrived.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(1.3521);
        here.setLongitude(103.9440);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // simulateLocation sends an update to registered listeners, unlike setLastKnownLocation,
        // which only seeds the stored fix.
        shadowOf(lm).simulateLocation(here);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The re-sort caused by the new location keeps the search filter in place.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        search.setText("");
        // Clearing the search brings back all three branches.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void contactUsDialsAHotlineAndOpensTheContactPage() {
        IncomeAppDashboardMainActivity dashboard = dashboard();
        openDrawerItem(dashboard, R.id.viewPodContactUs);
        ExpandableListView list = dashboard.findViewById(R.id.expandableLVContactUs);
        row(list, "For claims").performClick();
        // The header tap expands the claims group; idling lays out its number rows.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View number = row(list, "6555 0107").findViewById(R.id.tvContactUsNumber);
        number.performClick();
        Intent dial = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI keeps the space after tel: exactly as it was built.
        assertEquals("tel: 6555 0107", dial.getDataString());

        TextView bottom = dashboard.findViewById(R.id.contactUsBottomTv);
        // Clicks the first clickable span in the bottom text, which opens the contact page.
        ClickableSpan here = ((Spannable) bottom.getText()).getSpans(0, bottom.length(), ClickableSpan.class)[0];
        here.onClick(bottom);
        assertEquals("https://insurer.example/contact-us", nextScreen(dashboard, WebViewActivity.class).getStringExtra("WebViewURL"));
    }

    @Test
    public void eachIncomeAppRowOpensWhatItNames() {
        IncomeAppDashboardMainActivity dashboard = dashboard();
        openDrawerItem(dashboard, R.id.viewPodIncomeApp);
        // The first visible RecyclerView inside the section's content holds its rows.
        RecyclerView rows = firstRecycler(dashboard.findViewById(R.id.iaDashboardContent));
        row(rows, "Travel Insurance").performClick();
        assertEquals(OTBBMHomeActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // Only the start of each link is checked.
        assertTrue(browserOpenedBy(dashboard, row(rows, "Accident Reporting")).startsWith("https://accidentreporting.links.example/"));
        assertTrue(browserOpenedBy(dashboard, row(rows, "Drive Master")).startsWith("https://drivemaster.links.example/"));
    }

    @Test
    public void drawerLinksOpenTheirPagesAndTheDrawerShowsVersionAndBuild() {
        IncomeAppDashboardMainActivity dashboard = dashboard();
        // The drawer shows the version and build labels as soon as the dashboard is set up.
        assertEquals("Version 1.9.5", ((TextView) dashboard.findViewById(R.id.navDrawerVersion)).getText().toString());
        assertEquals("Build 175", ((TextView) dashboard.findViewById(R.id.navDrawerBuild)).getText().toString());
        assertEquals("https://insurer.example/adviser", browserOpenedBy(dashboard, dashboard.findViewById(R.id.viewPodAdviserConnect)));
        assertEquals("https://insurer.example/fund-prices", browserOpenedBy(dashboard, dashboard.findViewById(R.id.viewPodCheckFundPrice)));
    }
}
