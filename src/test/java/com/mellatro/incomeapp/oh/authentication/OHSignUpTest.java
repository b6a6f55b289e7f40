/*
 * Robolectric tests cover account sign-up. The full flow verifies a customer by NRIC and date of
 * birth, fills the registration form, activates with the OTP, passes the tracker and tutorial
 * screens to the dashboard, then logs in with the new account. Refusal tests cover an NRIC and
 * date of birth with no policy, and a display name that is already taken. The helpers split the
 * flow so the refusal test can stop after verification or after the form. Each screen is built
 * from the intent the previous one started, via next from OHForgotPasswordTest.
 */
package com.mellatro.incomeapp.oh.authentication;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.oh.OHDashboardMainActivity;
import com.mellatro.incomeapp.oh.authentication.login.OHLoginActivity;
import com.mellatro.incomeapp.oh.authentication.otp.OHOTPCodeInputActivity;
import com.mellatro.incomeapp.oh.authentication.registration.OHRegistrationFormActivity;
import com.mellatro.incomeapp.oh.authentication.tutorial.OHTutorialActivity;
import com.mellatro.incomeapp.oh.authentication.verify_customer.OHVerifyCustomerActivity;
import com.mellatro.incomeapp.oh.settings.register_new_device.OHRegisterNewDeviceActivity;
import com.mellatro.incomeapp.preferences.PreferencesManager;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.mellatro.incomeapp.oh.authentication.OHForgotPasswordTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OHSignUpTest extends AppTest {

    @org.junit.Before
    public void launch() {
        com.mellatro.incomeapp.oh.authentication.OHLoginTest.launchApp();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Login screen → sign-up entry → NRIC and date of birth verified → Verify (and Proceed when it appears). */
    private static OHVerifyCustomerActivity verify(String nric, String dob) {
        OHLoginActivity login = Robolectric.buildActivity(OHLoginActivity.class).setup().get();
        login.findViewById(R.id.ohLoginSignUpTV).performClick();
        OHVerifyCustomerActivity verify = Robolectric.buildActivity(OHVerifyCustomerActivity.class,
                next(login, OHVerifyCustomerActivity.class)).setup().get();
        type(verify, R.id.ohVerifyCustomerNRICInput, nric);
        type(verify, R.id.ohVerifyCustomerDOBInput, dob);
        verify.findViewById(R.id.ohVerifyCustomerAckCB).performClick();
        // Only starts verification; callers then wait for either the verified layout or the
        // not-found message.
        verify.findViewById(R.id.ohVerifyCustomerVerifyBtn).performClick();
        return verify;
    }

    private static OHRegistrationFormActivity form(OHVerifyCustomerActivity verify) {
        View verified = verify.findViewById(R.id.ohVerifyCustomerVerifiedLayout);
        // The verified layout appearing shows the server accepted the NRIC and date of birth;
        // Proceed is pressed only after that.
        waitFor("verified", () -> verified.getVisibility() == View.VISIBLE);
        verify.findViewById(R.id.ohVerifyCustomerProceedBtn).performClick();
        return Robolectric.buildActivity(OHRegistrationFormActivity.class,
                next(verify, OHRegistrationFormActivity.class)).setup().get();
    }

    /**
     * Full name, password and mobile number are fixed, and only the display name and email vary,
     * which is what the taken-name test relies on.
     */
    private static void fill(OHRegistrationFormActivity f, String displayName, String email) {
        type(f, R.id.ohRegistrationFullNameInput, "Alex Tan");
        type(f, R.id.ohRegistrationDisplayNameInput, displayName);
        type(f, R.id.ohRegistrationEmailInput, email);
        type(f, R.id.ohRegistrationPasswordInput, "Signup1pass");
        type(f, R.id.ohRegistrationRetypePasswordInput, "Signup1pass");
        type(f, R.id.ohRegistrationMobileNoInput, "91234567");
        f.findViewById(R.id.ohRegistrationSignUpBtn).performClick();
    }

    @Test
    public void signUpFromLoginThenLogInWithNewAccount() {
        OHRegistrationFormActivity f = form(verify("S1234567D", "15/01/1990"));
        fill(f, "AlexT", "alex@example.com");
        OHOTPCodeInputActivity otp = Robolectric.buildActivity(OHOTPCodeInputActivity.class,
                next(f, OHOTPCodeInputActivity.class)).setup().get();
        // Types the OTP the server issued for the registration model's token, read from its store.
        type(otp, R.id.ohOTPInput, server().store().lastOtp(otp.getRegistrationModel().getOtpToken$app_production_configRelease()));
        otp.findViewById(R.id.ohOTPActivateAccountBtn).performClick();

        // After activation the tracker screen opens with callFrom "OTP", and the new account's
        // access token must already be stored and known to the server.
        Intent device = next(otp, OHRegisterNewDeviceActivity.class);
        assertEquals("OTP", device.getStringExtra("callFrom"));
        String token = new PreferencesManager(otp).accessTokenValue();
        assertEquals(server().store().userByEmail("alex@example.com").guid, server().store().userForAccessToken(token));
        OHRegisterNewDeviceActivity d = Robolectric.buildActivity(OHRegisterNewDeviceActivity.class, device).setup().get();
        // Choosing to set up a tracker later must lead to the tutorial.
        d.findViewById(R.id.ohRegisterNewDeviceSetupLaterBtn).performClick();
        OHTutorialActivity tutorial = Robolectric.buildActivity(OHTutorialActivity.class, next(d, OHTutorialActivity.class)).setup().get();
        ((ViewPager2) tutorial.findViewById(R.id.ohTutorialViewPager)).setCurrentItem(4, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.ohTutorialContinueBtn).getVisibility());
        tutorial.findViewById(R.id.ohTutorialContinueBtn).performClick();
        Intent dash = next(tutorial, OHDashboardMainActivity.class);
        // The dashboard intent must carry a non-empty registerWelcomeMessage.
        assertTrue(dash.getStringExtra("registerWelcomeMessage"), dash.getStringExtra("registerWelcomeMessage").length() > 0);

        // Logging in with the new email and password shows the account exists on the server with
        // that password.
        OHLoginActivity login = Robolectric.buildActivity(OHLoginActivity.class).setup().get();
        type(login, R.id.ohLoginEmailAddressInput, "alex@example.com");
        type(login, R.id.ohLoginPasswordInput, "Signup1pass");
        login.findViewById(R.id.ohSignInBtn).performClick();
        next(login, OHDashboardMainActivity.class);
    }

    @Test
    public void unknownCustomerAndTakenDisplayNameAreRefused() {
        OHVerifyCustomerActivity unknown = verify("S0000000Z", "01/01/1990");
        waitFor("not found", () -> texts(unknown).contains("We could not find a policy under this NRIC and date of birth."));
        // The not-found answer must leave the verified layout hidden.
        assertEquals(View.GONE, unknown.findViewById(R.id.ohVerifyCustomerVerifiedLayout).getVisibility());

        OHRegistrationFormActivity f = form(verify("S7654321A", "30/06/1985"));
        // This display name already exists in the server's store, so the form is refused and the
        // error appears under the display-name field.
        fill(f, "DanaK", "bea@example.com");
        TextView error = f.findViewById(R.id.ohRegistrationDisplayNameErrorTV);
        waitFor("name taken", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("This display name is already taken.", error.getText().toString());
        // Allows time for any late start before checking that the OTP screen was never opened.
        settle(300);
        assertNull(shadowOf(f).getNextStartedActivity());
    }
}
