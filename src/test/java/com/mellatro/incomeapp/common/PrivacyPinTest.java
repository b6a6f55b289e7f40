/*
 * Runs the privacy PIN screen in both modes. With no PIN it sets one: hint, digits, OK, then the
 * same digits again on the confirm step. With a PIN it verifies the input. Frames are paused in
 * the setup and only advanced by frames(), so every helper that acts on the screen ends by moving
 * the clock 100 ms, about six 16 ms frames. The last test sets the last-prompt time in preferences
 * and checks whether the account screen starts the PIN screen.
 */
package com.mellatro.incomeapp.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.common.privacyprotection.PrivacyProtectionActivity;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.ot.bbm.myaccount.OTBBMMyAccountActivity;
import com.mellatro.incomeapp.preferences.PreferencesManager;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C-5: set a privacy PIN with a hint, then verify it; a wrong PIN is refused. */
public class PrivacyPinTest extends AppTest {

    /**
     * Indexed by digit, so KEYS[3] is the key for 3.
     */
    private static final int[] KEYS = {R.id.otPrivacyProtectionNumpad0, R.id.otPrivacyProtectionNumpad1, R.id.otPrivacyProtectionNumpad2,
            R.id.otPrivacyProtectionNumpad3, R.id.otPrivacyProtectionNumpad4, R.id.otPrivacyProtectionNumpad5, R.id.otPrivacyProtectionNumpad6,
            R.id.otPrivacyProtectionNumpad7, R.id.otPrivacyProtectionNumpad8, R.id.otPrivacyProtectionNumpad9};

    @Before
    public void freshDatabaseAndHeldFrames() {
        IncomeInsuranceDatabase.Companion.destroyDatabase();
        // The screen's layout listener sets layout params on every pass, so each frame asks for the next one;
        // frames here run only as the clock moves, so idling ends.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static PrivacyProtectionActivity open(boolean pinExists) {
        PrivacyProtectionActivity a = Robolectric.buildActivity(PrivacyProtectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrivacyProtectionActivity.class)
                        .putExtra("INTENT_IS_PIN_EXIST", pinExists)).setup().get();
        // Runs the first frames, so the screen's layout pass happens before any key is pressed.
        frames();
        return a;
    }

    private static void type(Activity a, String pin) {
        // c - '0' is the digit's index into KEYS. A character outside 0–9 gives an index out of
        // range.
        for (char c : pin.toCharArray()) a.findViewById(KEYS[c - '0']).performClick();
        frames();
    }

    private static void ok(Activity a) {
        View ok = a.findViewById(R.id.otPrivacyProtectionNumpadOk);
        // The OK key must be visible before it is clicked; a hidden key would otherwise still take
        // the click.
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        frames();
    }

    /**
     * Depth-first search for the first EditText inside the hint layout. Returns null if there is
     * none.
     */
    private static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static void setPin(String pin, String hint) {
        PrivacyProtectionActivity set = open(false);
        firstEditText(set.findViewById(R.id.otPrivacyProtectionHintInputLayout)).setText(hint);
        frames();
        type(set, pin);
        ok(set);
        // After the first OK the screen asks for the PIN again on the same activity, not a new
        // one.
        assertTrue(texts(set).contains("CONFIRM PIN"));
        type(set, pin);
        ok(set);
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
    }

    @Test
    public void pinIsSetWithHintAndThenVerified() {
        setPin("135790", "my lucky numbers");
        PreferencesManager prefs = new PreferencesManager(RuntimeEnvironment.getApplication());
        assertEquals("my lucky numbers", prefs.getPinHint$app_production_configRelease());
        // The stored PIN is 64 characters long, not the six digits typed.
        assertEquals(64, prefs.getPinNumber$app_production_configRelease().length());

        PrivacyProtectionActivity verify = open(true);
        type(verify, "135790");
        ok(verify);
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    @Test
    public void wrongPinIsRefusedAndHintCanBeShown() {
        setPin("246810", "even digits");
        PrivacyProtectionActivity verify = open(true);
        type(verify, "246811");
        ok(verify);
        // A wrong PIN leaves the screen open with an error, so it can be tried again.
        assertFalse(verify.isFinishing());
        assertTrue(texts(verify).contains("Incorrect PIN. Please try again."));

        verify.findViewById(R.id.otPrivacyProtectionHintButton).performClick();
        frames();
        assertTrue(texts(verify).contains("even digits"));

        type(verify, "246810");
        ok(verify);
        assertTrue(verify.isFinishing());
    }

    @Test
    public void confirmationThatDiffersIsRefused() {
        PrivacyProtectionActivity set = open(false);
        firstEditText(set.findViewById(R.id.otPrivacyProtectionHintInputLayout)).setText("hint");
        frames();
        type(set, "111111");
        ok(set);
        type(set, "111112");
        ok(set);
        assertFalse(set.isFinishing());
        // A confirmation that differs from the first entry stores no PIN at all.
        assertTrue(new PreferencesManager(RuntimeEnvironment.getApplication()).getPinNumber$app_production_configRelease() == null);
    }

    @Test
    public void bbmScreenAsksForThePinAgainAfterTwoHours() {
        setPin("112233", "pairs");
        PreferencesManager prefs = new PreferencesManager(RuntimeEnvironment.getApplication());
        // One hour ago is within the two-hour window, so the account screen starts nothing.
        prefs.setLastPinPromptedTime$app_production_configRelease(System.currentTimeMillis() - 60 * 60 * 1000L);
        OTBBMMyAccountActivity recent = Robolectric.buildActivity(OTBBMMyAccountActivity.class).setup().get();
        assertNull(shadowOf(recent).getNextStartedActivityForResult());

        // Two hours and one minute ago is past the window, so the account screen starts the PIN
        // screen in verify mode.
        prefs.setLastPinPromptedTime$app_production_configRelease(System.currentTimeMillis() - 2 * 60 * 60 * 1000L - 60_000L);
        OTBBMMyAccountActivity later = Robolectric.buildActivity(OTBBMMyAccountActivity.class).setup().get();
        Intent prompt = shadowOf(later).getNextStartedActivityForResult().intent;
        assertEquals(PrivacyProtectionActivity.class.getName(), prompt.getComponent().getClassName());
        assertTrue(prompt.getBooleanExtra("INTENT_IS_PIN_EXIST", false));
    }
}
