/*
 * Drives the OH settings tab end to end under Robolectric: it signs in, collects the mobile
 * configs, opens the dashboard and checks where each settings row leads. The dashboard is built
 * from the intent that the sign-in starts, and the configs callback must have fired before that
 * dashboard is set up. Row 0 must open the profile screen, and each row with a page name must
 * start the web view with that page appended to one base URL.
 */
package com.mellatro.incomeapp.oh.settings;

import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.common.misc.WebViewActivity;
import com.mellatro.incomeapp.ia.other.DashboardAPICalls;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.oh.OHDashboardMainActivity;
import com.mellatro.incomeapp.oh.authentication.login.OHLoginActivity;
import com.mellatro.incomeapp.oh.settings.profile.OHProfileActivity;
import kotlin.Unit;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.mellatro.incomeapp.oh.authentication.OHForgotPasswordTest.next;
import static org.junit.Assert.assertEquals;

public class OHSettingsTest extends AppTest {

    @org.junit.Before
    public void launch() {
        com.mellatro.incomeapp.oh.authentication.OHLoginTest.launchApp();
    }

    @Test
    public void settingsRowsOpenProfileAndConfiguredPages() {
        OHLoginActivity login = Robolectric.buildActivity(OHLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ohLoginEmailAddressInput)).setText("eli@example.com");
        ((EditText) login.findViewById(R.id.ohLoginPasswordInput)).setText("Passw0rd!");
        login.findViewById(R.id.ohSignInBtn).performClick();
        Intent toDashboard = next(login, OHDashboardMainActivity.class);
        // The mobile configs the app's launch stores before the OH tile is reachable.
        boolean[] configs = {false};
        // The second callback ignores its message and returns Unit, so only the first one marks
        // the configs as in.
        new DashboardAPICalls().callAPIs$app_production_configRelease(() -> { configs[0] = true; return Unit.INSTANCE; },
                m -> Unit.INSTANCE, login, IncomeInsuranceDatabase.Companion.getAppDatabase(login));
        waitFor("mobile configs", () -> configs[0]);

        OHDashboardMainActivity dash = Robolectric.buildActivity(OHDashboardMainActivity.class, toDashboard).setup().get();
        android.widget.TextView points = dash.findViewById(R.id.ohHomePointsValueTV);
        // The tab switch happens only after the home tab has put some text in its points field.
        waitFor("home", () -> points.getText().length() > 0);
        ((BottomNavigationView) dash.findViewById(R.id.ohMainBottomNav)).setSelectedItemId(R.id.nav_setting_orange_health);
        waitFor("settings rows", () -> {
            RecyclerView rv = dash.findViewById(R.id.ohSettingsRV);
            // Seven children means every row is there; the loop below reads rows 0 to 6 by index
            // with getChildAt, so fewer would break it.
            return rv != null && rv.getChildCount() == 7;
        });
        RecyclerView rows = dash.findViewById(R.id.ohSettingsRV);
        rows.getChildAt(0).performClick();
        next(dash, OHProfileActivity.class);
        // Index i matches row i; null marks row 0, checked just above, and rows 2 and 4, which
        // this test does not click. For example, row 3 must carry the base URL followed by
        // partners.
        String[] pages = {null, "guide", null, "partners", null, "screening", "help"};
        for (int i = 0; i < pages.length; i++) {
            // Skipping nulls keeps the indexes aligned with the rows instead of compacting the
            // list.
            if (pages[i] == null) continue;
            rows.getChildAt(i).performClick();
            assertEquals("https://insurer.example/oh/" + pages[i], next(dash, WebViewActivity.class).getStringExtra("WebViewURL"));
        }
    }
}
