/*
 * Robolectric tests cover email and password sign-in. A good login must store an access token that
 * the server maps to the user and open the dashboard with a welcome message. Empty fields or a
 * wrong password must keep the user on the login screen with no token stored. launchApp is static
 * so the other authentication and settings test classes can run the same start-up before their own
 * steps.
 */
package com.mellatro.incomeapp.oh.authentication;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.ia.welcome.WelcomeScreenActivity;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.local_storage.LocalUserDevice;
import com.mellatro.incomeapp.oh.OHDashboardMainActivity;
import com.mellatro.incomeapp.oh.authentication.login.OHLoginActivity;
import com.mellatro.incomeapp.preferences.PreferencesManager;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OHLoginTest extends AppTest {

    /** Starts the app at its launcher, as users do: the welcome screen registers this device with the server. */
    @Before
    public void launch() {
        launchApp();
    }

    /**
     * Waits until the local device row holds a token; a missing row, a null token and an empty
     * token all count as not registered yet.
     */
    public static void launchApp() {
        WelcomeScreenActivity w = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
        IncomeInsuranceDatabase db = IncomeInsuranceDatabase.Companion.getAppDatabase(w);
        waitFor("device registered", () -> {
            LocalUserDevice d = db.localUserDeviceDAO().getUserDevice();
            return d != null && d.getToken() != null && !d.getToken().isEmpty();
        });
    }

    /**
     * Returns the login screen right after the click; any server answer arrives later, so callers
     * wait for it.
     */
    private static OHLoginActivity typeAndSignIn(String email, String password) {
        OHLoginActivity login = Robolectric.buildActivity(OHLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ohLoginEmailAddressInput)).setText(email);
        ((EditText) login.findViewById(R.id.ohLoginPasswordInput)).setText(password);
        login.findViewById(R.id.ohSignInBtn).performClick();
        return login;
    }

    @Test
    public void logInStoresTokensAndOpensDashboardWithWelcome() {
        // No session of this user on another device (else the app shows that message instead).
        server().store().revokeTokens(server().store().userByEmail("eli@example.com").guid);
        OHLoginActivity login = typeAndSignIn("eli@example.com", "Passw0rd!");
        // Peeks first so the intent stays queued for the next line to take.
        waitFor("dashboard", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(OHDashboardMainActivity.class.getName(), next.getComponent().getClassName());
        String token = new PreferencesManager(login).accessTokenValue();
        // The stored access token must be one the server knows and maps to this user's guid.
        assertEquals(server().store().userByEmail("eli@example.com").guid, server().store().userForAccessToken(token));
        // The dashboard is built from the intent the login started, so the welcome text comes from
        // how the login opened it.
        OHDashboardMainActivity dash = Robolectric.buildActivity(OHDashboardMainActivity.class, next).setup().get();
        assertTrue(texts(dash).toString(), texts(dash).contains("Welcome back!"));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        OHLoginActivity empty = typeAndSignIn("", "");
        TextView emailError = empty.findViewById(R.id.ohLoginEmailAddressErrorTV);
        TextView passwordError = empty.findViewById(R.id.ohLoginPasswordErrorTV);
        // Both errors are checked with no wait, so empty fields must be caught on the click,
        // before any request.
        assertEquals(View.VISIBLE, emailError.getVisibility());
        assertEquals("Please enter your email address.", emailError.getText().toString());
        assertEquals("Please enter a valid password.", passwordError.getText().toString());
        // Allows time for any late start before checking that no screen opened.
        settle(300);
        assertNull(shadowOf(empty).getNextStartedActivity());

        OHLoginActivity wrong = typeAndSignIn("eli@example.com", "wrong-pass");
        waitFor("error", () -> texts(wrong).contains("Invalid email or password. Please try again."));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        // A refused login must leave no access token in preferences.
        assertNull(new PreferencesManager(wrong).accessTokenValue());
    }
}
