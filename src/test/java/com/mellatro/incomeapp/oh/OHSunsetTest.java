/*
 * Robolectric tests check that the sunset announcement is shown only once, in two forms. The first
 * is a separate screen that an invited, logged-out user reaches from the IncomeApp dashboard. The
 * second is an overlay layout on the logged-in OH dashboard. The invitation code and the redirect
 * flag live on the application's companion object, so they outlive any one test and are reset
 * after each test.
 */
package com.mellatro.incomeapp.oh;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.IncomeAppApplication;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.ia.home.IncomeAppDashboardMainActivity;
import com.mellatro.incomeapp.ia.welcome.WelcomeScreenActivity;
import com.mellatro.incomeapp.oh.authentication.login.OHLoginActivity;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.mellatro.incomeapp.oh.authentication.OHForgotPasswordTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OHSunsetTest extends AppTest {

    /**
     * Both values are static state on the application, so without this a later test would start
     * with this test's invitation already attributed and the redirect flag still set.
     */
    @After
    public void forgetInvitation() {
        IncomeAppApplication.Companion.getInvitationCode().setValue("");
        IncomeAppApplication.Companion.setShouldRedirectToOHSunsetAnnouncementScreen(null);
    }

    @Test
    public void invitedLoggedOutUserSeesAnnouncementOnceThenLogin() {
        // The link's af_sub1 query parameter carries the code that the app must store as its
        // invitation code, which the next line waits for.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://insurer.example/open?af_sub1=INV123"));
        WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class, link).setup().get();
        waitFor("attribution", () -> "INV123".equals(IncomeAppApplication.Companion.getInvitationCode().getValue()));
        // Gives any delayed start time to be queued before the test asserts that the welcome
        // screen did not open the announcement itself.
        settle(200);
        assertNull(findSunset(welcome));

        IncomeAppDashboardMainActivity home = Robolectric.buildActivity(IncomeAppDashboardMainActivity.class).setup().get();
        // The announcement screen is built from the intent the dashboard started, so it only
        // exists if the dashboard redirected there.
        OHSunsetAnnouncementActivity sunset = Robolectric.buildActivity(OHSunsetAnnouncementActivity.class,
                next(home, OHSunsetAnnouncementActivity.class)).setup().get();
        sunset.findViewById(R.id.ohSunsetAnnouncementDismissButton).performClick();
        next(sunset, OHLoginActivity.class);

        // Forces the redirect flag back on, yet the fresh dashboard below must still not start the
        // announcement, so the dismiss has to be remembered by more than this flag.
        IncomeAppApplication.Companion.setShouldRedirectToOHSunsetAnnouncementScreen(true);
        IncomeAppDashboardMainActivity again = Robolectric.buildActivity(IncomeAppDashboardMainActivity.class).setup().get();
        settle(300);
        assertNull(findSunset(again));
    }

    /**
     * Pops started intents in order until one targets the announcement screen and returns it.
     * Intents popped before the match are lost, and null means the queue ran out with no match.
     */
    private static Intent findSunset(android.app.Activity a) {
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(OHSunsetAnnouncementActivity.class.getName())) return i;
        }
        return null;
    }

    @Test
    public void dashboardOverlayShowsOnlyOnce() {
        com.mellatro.incomeapp.oh.authentication.OHLoginTest.launchApp();
        OHLoginActivity login = Robolectric.buildActivity(OHLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ohLoginEmailAddressInput)).setText("eli@example.com");
        ((EditText) login.findViewById(R.id.ohLoginPasswordInput)).setText("Passw0rd!");
        login.findViewById(R.id.ohSignInBtn).performClick();
        Intent toDashboard = next(login, OHDashboardMainActivity.class);
        OHDashboardMainActivity dash = Robolectric.buildActivity(OHDashboardMainActivity.class, toDashboard).setup().get();
        // Right after login the overlay must be visible; dismissing it hides it on this dashboard
        // instance.
        View overlay = dash.findViewById(R.id.ohSunsetAnnouncementLayout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        dash.findViewById(R.id.ohSunsetDismissButton).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        // Reuses the same intent, so a difference on the second dashboard can only come from state
        // kept after the dismiss, not from different extras.
        OHDashboardMainActivity later = Robolectric.buildActivity(OHDashboardMainActivity.class, toDashboard).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.ohSunsetAnnouncementLayout).getVisibility());
    }
}
