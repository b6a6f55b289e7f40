/*
 * Builds the welcome screen under two build-tag values. With test-keys, a dialog with the
 * rooted-device message appears, and pressing its button finishes the activity. With release-keys,
 * no dialog is created and the activity stays open.
 */
package com.mellatro.incomeapp.common;

import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.ia.welcome.WelcomeScreenActivity;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C-7: a rooted device is blocked on the first screen; a normal device goes on. */
public class RootedDeviceTest extends AppTest {

    @Before
    public void freshDatabase() {
        // Each test starts without a database left over from another test.
        IncomeInsuranceDatabase.Companion.destroyDatabase();
    }

    @Test
    public void rootedDeviceIsBlocked() {
        // The tags must be set before setup, because the dialog is expected to be showing as soon
        // as setup returns.
        ShadowBuild.setTags("test-keys");
        WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This device appears to be rooted. For your security the app cannot run on it.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click, so isFinishing reflects the button's effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void normalDeviceGoesOn() {
        ShadowBuild.setTags("release-keys");
        WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
        // Null means no dialog of any kind was created while the screen was set up.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(welcome.isFinishing());
    }
}
