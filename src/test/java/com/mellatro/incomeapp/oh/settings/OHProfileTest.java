/*
 * Robolectric tests cover the settings profile: showing the user's details, changing the password,
 * signing out, refreshing an expired access token, and setting pictures for the profile and the
 * dashboard tiles. Pictures come from takePhoto. It registers a camera activity, answers the app's
 * chooser with a PNG written where the capture intent asked, and confirms the crop dialog. Every
 * test logs in one user after the app is launched, and the password is set back after each test
 * because one of them changes it. Results are checked on the screens, in the app's local database
 * and preferences, and in the server's store.
 */
package com.mellatro.incomeapp.oh.settings;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.oh.OHDashboardMainActivity;
import com.mellatro.incomeapp.oh.authentication.login.OHLoginActivity;
import com.mellatro.incomeapp.oh.settings.change_password.OHProfileChangePasswordActivity;
import com.mellatro.incomeapp.oh.settings.profile.OHProfileActivity;
import com.mellatro.incomeapp.oh.settings.profile.customise_dashboard.OHCustomiseDashboardActivity;
import com.mellatro.incomeapp.local_storage.LocalImage;
import com.mellatro.incomeapp.preferences.PreferencesManager;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.mellatro.incomeapp.oh.authentication.OHForgotPasswordTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OHProfileTest extends AppTest {

    @org.junit.Before
    public void launch() {
        com.mellatro.incomeapp.oh.authentication.OHLoginTest.launchApp();
    }

    private static final String EMAIL = "fay@example.com";

    @After
    public void restorePassword() {
        // Runs even when a test fails midway, so the password change in one test cannot break the
        // others' logins.
        server().store().userByEmail(EMAIL).setPassword("Passw0rd!");
    }

    /**
     * Waits until the dashboard is started, so the tokens are stored before a caller reads them.
     */
    private static OHLoginActivity logIn(String password) {
        OHLoginActivity login = Robolectric.buildActivity(OHLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ohLoginEmailAddressInput)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.ohLoginPasswordInput)).setText(password);
        login.findViewById(R.id.ohSignInBtn).performClick();
        next(login, OHDashboardMainActivity.class);
        return login;
    }

    /**
     * The email appearing on the profile shows that the profile request has answered.
     */
    private static OHProfileActivity profile() {
        OHProfileActivity p = Robolectric.buildActivity(OHProfileActivity.class).setup().get();
        TextView email = p.findViewById(R.id.ohSettingsProfileEmailTV);
        waitFor("profile", () -> EMAIL.equals(email.getText().toString()));
        return p;
    }

    /** Taps {@code picker}, answers the chooser as the camera does (a PNG written to EXTRA_OUTPUT), and presses OK on the cropper. */
    public static void takePhoto(Activity a, int picker) throws Exception {
        // FileProvider keeps each authority's folders in a static cache, which would still hold an earlier test's files dir.
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        // Granted before the click so no permission request stands between the click and the
        // chooser.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A camera activity registered for ACTION_IMAGE_CAPTURE with the DEFAULT category, so the
        // package manager resolves the capture intent the app puts in its chooser.
        ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(camera, capture);
        a.findViewById(picker).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        // The capture intent is taken as the first of the chooser's EXTRA_INITIAL_INTENTS; its
        // EXTRA_OUTPUT Uri names the file the app will read.
        Intent captureIntent = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri out = captureIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes the photo to the file behind the app's FileProvider address (path "pictures").
        File photo = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        // Writes a blank 60 by 40 RGB image as a valid PNG for the app to read.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Answers the chooser's request with RESULT_OK and no data, as a camera that wrote to
        // EXTRA_OUTPUT does, so the app must read the photo from the Uri it chose.
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        Dialog cropper = ShadowDialog.getLatestDialog();
        // The crop dialog must be the latest dialog once the result has been handled; its OK
        // button starts the work the tests then wait on.
        cropper.findViewById(R.id.ohImageCropOkBtn).performClick();
    }

    @Test
    public void profileShownPasswordChangedThenLogOut() {
        OHLoginActivity login = logIn("Passw0rd!");
        // Kept so the test can check below that signing out revokes this token on the server.
        String oldToken = new PreferencesManager(login).accessTokenValue();
        OHProfileActivity p = profile();
        assertTrue(texts(p).toString(), texts(p).containsAll(java.util.List.of("Fay Chua", "FayC")));

        p.findViewById(R.id.ohSettingsChangePasswordLayout).performClick();
        // The change-password screen must receive the email as userName.
        Intent i = next(p, OHProfileChangePasswordActivity.class);
        assertEquals(EMAIL, i.getStringExtra("userName"));
        OHProfileChangePasswordActivity c = Robolectric.buildActivity(OHProfileChangePasswordActivity.class, i).setup().get();
        ((EditText) c.findViewById(R.id.ohProfileChangePasswordCurrentPasswordInput)).setText("Passw0rd!");
        ((EditText) c.findViewById(R.id.ohProfileChangePasswordNewPasswordInput)).setText("Newer2pass");
        ((EditText) c.findViewById(R.id.ohProfileChangePasswordNewRetypePasswordInput)).setText("Newer2pass");
        c.findViewById(R.id.ohProfileChangePasswordChangePasswordBtn).performClick();
        // Waits for the success text before signing out, so the change has reached the server.
        waitFor("changed", () -> texts(c).contains("Your password has been changed."));

        p.findViewById(R.id.ohSettingsProfileSignOutBtn).performClick();
        next(p, OHLoginActivity.class);
        // Signing out must clear the local token and make the server stop mapping the old token to
        // any user.
        assertNull(new PreferencesManager(p).accessTokenValue());
        assertNull(server().store().userForAccessToken(oldToken));
        // Logging in with the new password confirms the change; the After method then sets the old
        // password back.
        logIn("Newer2pass");
    }

    @Test
    public void wrongCurrentPasswordIsRefused() {
        logIn("Passw0rd!");
        // Opens the change-password screen directly with the userName it needs, skipping the
        // profile.
        Intent i = new Intent().putExtra("userName", EMAIL);
        OHProfileChangePasswordActivity c = Robolectric.buildActivity(OHProfileChangePasswordActivity.class, i).setup().get();
        ((EditText) c.findViewById(R.id.ohProfileChangePasswordCurrentPasswordInput)).setText("NotMine1x");
        ((EditText) c.findViewById(R.id.ohProfileChangePasswordNewPasswordInput)).setText("Newer2pass");
        ((EditText) c.findViewById(R.id.ohProfileChangePasswordNewRetypePasswordInput)).setText("Newer2pass");
        c.findViewById(R.id.ohProfileChangePasswordChangePasswordBtn).performClick();
        TextView error = c.findViewById(R.id.ohProfileChangePasswordCurrentPasswordErrorTV);
        waitFor("refused", () -> "Your current password is incorrect.".equals(error.getText().toString()));
        // Waits past the error so a late request would have had time to run; the server must still
        // accept the old password.
        settle(300);
        assertTrue(server().store().userByEmail(EMAIL).passwordMatches("Passw0rd!"));
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheProfileStillLoads() {
        OHLoginActivity login = logIn("Passw0rd!");
        String before = new PreferencesManager(login).accessTokenValue();
        // Every access token is now expired on the server, so the profile request can only succeed
        // after a refresh.
        server().store().expireAccessTokens();
        OHProfileActivity p = profile();
        String after = new PreferencesManager(p).accessTokenValue();
        // The stored token must be new, and the server must map it to the same user.
        assertTrue(after != null && !after.equals(before));
        assertEquals(server().store().userByEmail(EMAIL).guid, server().store().userForAccessToken(after));
    }

    @Test
    public void newPhotoIsCroppedUploadedAndKeptForTheDashboard() throws Exception {
        logIn("Passw0rd!");
        OHProfileActivity p = profile();
        takePhoto(p, R.id.ohSettingsProfileIcon);
        IncomeInsuranceDatabase db = IncomeInsuranceDatabase.Companion.getAppDatabase(p);
        // The local "profile" image row and the server's avatarGUID must both exist and name the
        // same image; an empty GUID on the server means the upload has not finished.
        waitFor("avatar stored", () -> {
            LocalImage row = db.LocalImageDAO().getLocalImageByType("profile");
            String avatar = server().store().userByEmail(EMAIL).avatarGUID;
            return row != null && !avatar.isEmpty() && avatar.equals(row.getImageGUID());
        });
        assertTrue(texts(p).contains("Profile picture changed successfully"));

        p.findViewById(R.id.ohSettingsCustomiseDashboardLayout).performClick();
        OHCustomiseDashboardActivity tiles = Robolectric.buildActivity(OHCustomiseDashboardActivity.class,
                next(p, OHCustomiseDashboardActivity.class)).setup().get();
        takePhoto(tiles, R.id.ohCustomiseDashboardStepsTakePicBtn);
        // Asserted without waiting, so the tile's picture row must already be written when the
        // crop OK click returns.
        assertNotNull(db.LocalDashboardImageDAO().getDashboardImageByImageType("Steps"));
        OHDashboardMainActivity dash = Robolectric.buildActivity(OHDashboardMainActivity.class).setup().get();
        ImageView stepsTile = dash.findViewById(R.id.ohDashboardStepsImageView);
        // The tile counts as customised once its drawable no longer comes from the default steps
        // resource.
        waitFor("custom steps tile", () -> shadowOf(stepsTile.getDrawable()).getCreatedFromResId() != R.drawable.oh_home_steps);
        tiles.findViewById(R.id.ohCustomiseDashboardStepsDeleteBtn).performClick();
        // Deleting must remove the row at once, again with no wait.
        assertNull(db.LocalDashboardImageDAO().getDashboardImageByImageType("Steps"));
    }

    @Test
    public void galleryAnswerWithOnlySelectedItemsOpensTheCropper() throws Exception {
        logIn("Passw0rd!");
        OHProfileActivity p = profile();
        // Same setup as takePhoto up to the click, kept inline because this test answers as a
        // gallery, not a camera.
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        shadowOf(p.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
        shadowOf(p.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(p.getPackageManager()).addIntentFilterForActivity(camera, capture);
        p.findViewById(R.id.ohSettingsProfileIcon).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(p).getNextStartedActivityForResult();
        // The picked image is written to the app's cache dir and handed over as a file Uri.
        File picked = new File(p.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picked);
        // Some galleries answer with the picked Uris in "selectedItems" and no data Uri.
        Intent answer = new Intent().putParcelableArrayListExtra("selectedItems", new java.util.ArrayList<>(java.util.List.of(Uri.fromFile(picked))));
        shadowOf(p).receiveResult(chooser.intent, Activity.RESULT_OK, answer);
        // The crop dialog opening shows the app took the image Uri from selectedItems.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ohImageCropOkBtn));
    }

    @Test
    public void dashboardTilePictureIsKeptWhenChosenAgainAfterRemoving() throws Exception {
        logIn("Passw0rd!");
        OHCustomiseDashboardActivity tiles = Robolectric.buildActivity(OHCustomiseDashboardActivity.class).setup().get();
        IncomeInsuranceDatabase db = IncomeInsuranceDatabase.Companion.getAppDatabase(tiles);
        // Take, delete, take again: the second picture must be stored even though the "Steps" row
        // was just removed.
        takePhoto(tiles, R.id.ohCustomiseDashboardStepsTakePicBtn);
        tiles.findViewById(R.id.ohCustomiseDashboardStepsDeleteBtn).performClick();
        takePhoto(tiles, R.id.ohCustomiseDashboardStepsTakePicBtn);
        assertNotNull(db.LocalDashboardImageDAO().getDashboardImageByImageType("Steps"));
    }
}
