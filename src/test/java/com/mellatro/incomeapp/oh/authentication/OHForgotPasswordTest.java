/*
 * Robolectric tests cover password reset by one-time code. The happy path goes from the login
 * screen through the forgot-password form, the OTP screen and the new-password screen, then back
 * to login. Other tests check that a wrong code, an unknown email and mismatched passwords are
 * refused. Each test starts from a launched app and reads the issued OTP from the server's store.
 * The user's password is set back afterwards so other tests can still log in with it. The public
 * static next helper, also imported by other test classes, moves each step to the following screen
 * by returning the intent the previous screen started.
 */
package com.mellatro.incomeapp.oh.authentication;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.oh.OHDashboardMainActivity;
import com.mellatro.incomeapp.oh.authentication.forgot_password.OHForgotPasswordActivity;
import com.mellatro.incomeapp.oh.authentication.forgot_password.OHResetPasswordActivity;
import com.mellatro.incomeapp.oh.authentication.login.OHLoginActivity;
import com.mellatro.incomeapp.oh.authentication.otp.OHOTPCodeInputActivity;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OHForgotPasswordTest extends AppTest {

    /**
     * The device must be registered with the server first, as every login flow here needs.
     */
    @org.junit.Before
    public void launch() {
        com.mellatro.incomeapp.oh.authentication.OHLoginTest.launchApp();
    }

    private static final String EMAIL = "fay@example.com";

    @After
    public void restorePassword() {
        // Runs even when a test fails midway, so the shared user never keeps a changed password.
        server().store().userByEmail(EMAIL).setPassword("Passw0rd!");
    }

    /** The next screen {@code from} (or the app) started of class {@code expected}, once the server answered. */
    public static Intent next(Activity from, Class<?> expected) {
        // A one-element array lets the lambda store its result, since a local variable captured by
        // a lambda must be effectively final.
        Intent[] found = new Intent[1];
        waitFor(expected.getSimpleName(), () -> {
            // Each poll drains the whole queue: intents for other classes are dropped, and if
            // several match, the last one wins.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Login screen → forgot password → the OTP screen the app opens for {@code email}. */
    private static OHOTPCodeInputActivity requestOtp(String email) {
        // Each screen is built from the intent the previous one started, because Robolectric does
        // not launch started activities by itself.
        OHLoginActivity login = Robolectric.buildActivity(OHLoginActivity.class).setup().get();
        login.findViewById(R.id.ohForgotPasswordTitle).performClick();
        OHForgotPasswordActivity forgot = Robolectric.buildActivity(OHForgotPasswordActivity.class,
                next(login, OHForgotPasswordActivity.class)).setup().get();
        ((EditText) forgot.findViewById(R.id.ohForgotPasswordEmailAddressInput)).setText(email);
        forgot.findViewById(R.id.ohForgotPasswordResetPasswordBtn).performClick();
        return Robolectric.buildActivity(OHOTPCodeInputActivity.class, next(forgot, OHOTPCodeInputActivity.class)).setup().get();
    }

    private static String otpToken(OHOTPCodeInputActivity otp) {
        // Reads the model's internal OTP token getter under the name it has when called from Java.
        // The server's store keys the last issued OTP by this token.
        return otp.getForgotPasswordModel().getOtpToken$app_production_configRelease();
    }

    @Test
    public void resetPasswordByOtpThenLogInWithIt() {
        OHOTPCodeInputActivity otp = requestOtp(EMAIL);
        ((EditText) otp.findViewById(R.id.ohOTPInput)).setText(server().store().lastOtp(otpToken(otp)));
        otp.findViewById(R.id.ohOTPActivateAccountBtn).performClick();
        OHResetPasswordActivity reset = Robolectric.buildActivity(OHResetPasswordActivity.class,
                next(otp, OHResetPasswordActivity.class)).setup().get();
        ((EditText) reset.findViewById(R.id.ohForgotPasswordNewPasswordInput)).setText("Fresh2pass");
        ((EditText) reset.findViewById(R.id.ohForgotPasswordRetypePasswordInput)).setText("Fresh2pass");
        reset.findViewById(R.id.ohForgotPasswordChangePasswordBtn).performClick();
        Intent back = next(reset, OHLoginActivity.class);
        // The login screen gets forgotPasswordSuccess set, and the test below requires it to show
        // the reset message.
        assertTrue(back.getBooleanExtra("forgotPasswordSuccess", false));

        OHLoginActivity login = Robolectric.buildActivity(OHLoginActivity.class, back).setup().get();
        assertTrue(texts(login).toString(), texts(login).contains("Your password has been reset."));
        ((EditText) login.findViewById(R.id.ohLoginEmailAddressInput)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.ohLoginPasswordInput)).setText("Fresh2pass");
        login.findViewById(R.id.ohSignInBtn).performClick();
        // Reaching the dashboard with the new password proves the reset was stored on the server.
        next(login, OHDashboardMainActivity.class);
    }

    @Test
    public void wrongOtpAndUnknownEmailAndMismatchedPasswordsAreRefused() {
        OHOTPCodeInputActivity otp = requestOtp(EMAIL);
        String good = server().store().lastOtp(otpToken(otp));
        ((EditText) otp.findViewById(R.id.ohOTPInput)).setText(good.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.ohOTPActivateAccountBtn).performClick();
        waitFor("otp error", () -> texts(otp).contains("Invalid OTP. Please try again."));
        // A refused code must leave the user on the OTP screen with nothing started.
        assertNull(shadowOf(otp).getNextStartedActivity());

        OHForgotPasswordActivity forgot = Robolectric.buildActivity(OHForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.ohForgotPasswordEmailAddressInput)).setText("nobody@example.com");
        forgot.findViewById(R.id.ohForgotPasswordResetPasswordBtn).performClick();
        waitFor("unknown email", () -> texts(forgot).contains("This email address is not registered."));

        // Built directly with the model from the earlier OTP screen, skipping a valid code, since
        // only the password-match check is exercised here.
        Intent i = new Intent().putExtra("forgotPassword", otp.getForgotPasswordModel()).putExtra("username", EMAIL);
        OHResetPasswordActivity reset = Robolectric.buildActivity(OHResetPasswordActivity.class, i).setup().get();
        ((EditText) reset.findViewById(R.id.ohForgotPasswordNewPasswordInput)).setText("Fresh2pass");
        ((EditText) reset.findViewById(R.id.ohForgotPasswordRetypePasswordInput)).setText("Fresh2pas");
        reset.findViewById(R.id.ohForgotPasswordChangePasswordBtn).performClick();
        // Asserted without waiting, so the mismatch must be reported at the click, before any
        // server answer.
        assertEquals("The passwords do not match.",
                ((TextView) reset.findViewById(R.id.ohForgotPasswordRetypePasswordErrorTV)).getText().toString());
        assertNull(shadowOf(reset).getNextStartedActivity());
    }
}
