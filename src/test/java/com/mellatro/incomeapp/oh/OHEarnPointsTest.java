/*
 * Robolectric tests for earning points with a groceries receipt or a scanned QR code, checked
 * against the stub server's store as well as on screen. Each test seeds state, logs in through the
 * shared dashboard helpers, drives the real activities and then waits for the server's records or
 * a dialog. The groceries path needs a local user profile row and the welcome screen's mobile
 * configs before login, which `submitGroceriesReceipt` and the form-validation test both set up
 * first. The QR path uses `standAt` for location and camera permission, opens the scanner for a
 * result, feeds a decoded code straight into its result handler and hands the result intent back
 * to the dashboard.
 */
package com.mellatro.incomeapp.oh;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import java.time.Duration;
import com.mellatro.incomeapp.ia.welcome.WelcomeScreenActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mellatro.incomeapp.oh.earn_points.checkin.OHEarnPointsCheckInFragment;
import com.mellatro.incomeapp.oh.earn_points.scanqr.OHEarnPointsScanQRActivity;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Store;

import static com.mellatro.incomeapp.oh.OHDashboardTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OH-10 groceries receipt, OH-11 scan QR: each earns points at the server (OH-9 check-in: OHCheckInTest). */
public class OHEarnPointsTest extends AppTest {

    /** The phone grants location and camera and stands at the given place. */
    static void standAt(double lat, double lng) {
        // Grants fine and coarse location and camera on the Robolectric application, then gives
        // the shadowed GPS provider a last known fix, so location and camera checks in the app
        // succeed without prompting.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // Stamped with the current time so the fix has a real timestamp rather than zero.
        here.setTime(System.currentTimeMillis());
        // The provider is switched on before the fix is stored, so a query for an enabled GPS
        // provider also finds a location.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * Counts the user's activity entries of one type by exact string match, for example
     * "groceries" or "scanQRCode"; an empty list gives 0.
     */
    static int activities(Store.User u, String type) {
        int n = 0;
        for (Store.ActivityEntry a : u.activities) if (a.type.equals(type)) n++;
        return n;
    }

    @Test
    public void groceriesReceiptEarnsPoints() {
        // Plain path: the dashboard is not recreated.
        submitGroceriesReceipt("eli@example.com", "ORD-20001", false);
    }

    /** The groceries form that the system rebuilds after a recreate still submits, and its popup still leads home. */
    @Test
    public void groceriesReceiptStillEarnsPointsAfterARecreate() {
        // Same submission, but the dashboard is recreated after the form opens, so the form shown
        // is the rebuilt one.
        OHDashboardMainActivity dash = submitGroceriesReceipt("fay@example.com", "ORD-20002", true);
        // Tapping continue on the success popup should send the user back to the home tab, which
        // the next line checks on the rebuilt dashboard.
        shownDialogWith(R.id.ohEarnPointsCheckInSuccessContinueBtn).findViewById(R.id.ohEarnPointsCheckInSuccessContinueBtn).performClick();
        assertEquals(R.id.nav_home_orange_health, ((BottomNavigationView) dash.findViewById(R.id.ohMainBottomNav)).getSelectedItemId());
    }

    /** The user opens the groceries form (the dashboard recreated once if asked) and submits a receipt. */
    private OHDashboardMainActivity submitGroceriesReceipt(String email, String order, boolean recreated) {
        // Seeds one local user profile row before the welcome screen starts; the groceries form
        // test below repeats the same seeding.
        com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication()).localUserProfileDAO()
                .insertUserProfile(new com.mellatro.incomeapp.local_storage.LocalUserProfile(1, true, 1, 1, 1, "", null, "2026-01-01 00:00:00"));
        WelcomeScreenActivity home = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
        // The welcome screen must have stored the `ohSunsetPhase2BDateTime` mobile config locally
        // before login, so the test waits until that row can be read.
        waitFor("mobile configs", () -> com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase.Companion.getAppDatabase(home).localMobileConfigsDAO().getMobileConfigsByName("ohSunsetPhase2BDateTime") != null);
        OHDashboardMainActivity dash = logIn(email);
        settle(300);
        Store.User u = user(email);
        // The count is taken before submitting so the check is relative: with 2 existing entries
        // the test waits for 3.
        int before = activities(u, "groceries");
        View menu = dash.findViewById(R.id.ohFABEarnPointsMenuGroceriesLayout);
        waitFor("groceries menu", () -> menu.getVisibility() == View.VISIBLE);
        menu.performClick();
        settle(100);
        // `recreate` destroys and rebuilds the activity, so `dash` is reassigned and every later
        // view lookup goes to the new instance.
        if (recreated) dash = dashboard.recreate().get();
        TextView desc = dash.findViewById(R.id.ohEarnPointsGroceriesDescTV);
        // The description is filled from a loaded reward, so the test waits for that text before
        // typing; typing earlier could be overwritten by the load.
        waitFor("reward", () -> desc.getText().toString().contains("50"));
        ((EditText) dash.findViewById(R.id.ohEarnPointsGroceriesOrderNumberInput)).setText(order);
        ((EditText) dash.findViewById(R.id.ohEarnPointsGroceriesDeliveryDateInput)).setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        // The delivery date set above is today's date in `dd/MM/yyyy`.
        dash.findViewById(R.id.ohEarnPointsGroceriesSubmitBtn).performClick();
        // Success is judged at the server: exactly one more groceries entry for this user.
        waitFor("submitted", () -> activities(u, "groceries") == before + 1);
        waitFor("success popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return dash;
    }

    @Test
    public void scannedQRCodeEarnsPointsAndTheDashboardSaysSo() throws Exception {
        // Same fixed coordinates as the other scanner tests, so location and camera permission are
        // granted before the scan screen opens.
        standAt(1.2846, 103.8515);
        OHDashboardMainActivity dash = logIn("fay@example.com");
        settle(300);
        Store.User fay = user("fay@example.com");
        dash.findViewById(R.id.ohFABEarnPointsMenuScanQRLayout).performClick();
        // The dashboard starts the scanner for a result; the recorded intent is reused both to
        // build the scanner and to deliver its answer back.
        ShadowActivity.IntentForResult toScan = shadowOf(dash).getNextStartedActivityForResult();
        OHEarnPointsScanQRActivity scan = Robolectric.buildActivity(OHEarnPointsScanQRActivity.class, toScan.intent).setup().get();
        settle(100);
        ZXingScannerView scanner = scan.findViewById(R.id.ohEarnPointsScanQRView);
        // The handler the scanner view holds is read by reflection and given a QR result directly,
        // standing in for a camera decode; the `Result` carries only text and format.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        ((ZXingScannerView.ResultHandler) handler.get(scanner)).handleResult(new Result("QR-GYM-CITY", null, null, BarcodeFormat.QR_CODE));
        // The scanner finishes once the server has answered, so waiting on `isFinishing` also
        // waits for the submission.
        waitFor("submitted", () -> scan.isFinishing());
        assertEquals(1, activities(fay, "scanQRCode"));
        // Robolectric does not route results between activities built separately, so the scanner's
        // result intent is delivered to the dashboard by hand with `RESULT_OK`.
        shadowOf(dash).receiveResult(toScan.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        Dialog d = shownDialogWith(R.id.ohEarnPointsScanQRSuccessContinueBtn);
        // The success dialog is expected to name the partner behind the scanned code; the dialog's
        // texts go into the failure message.
        assertTrue(texts(d.getWindow().getDecorView()).toString(), texts(d.getWindow().getDecorView()).contains("City Fitness Studio"));
    }

    /** The scanner's result screen, fed one decoded code; returns the dashboard after it received the result. */
    private static OHDashboardMainActivity scan(String email, String code) throws Exception {
        // Shared setup for scanner tests with another code; it repeats the steps of the test above
        // but leaves the assertions to the caller.
        standAt(1.2846, 103.8515);
        OHDashboardMainActivity dash = logIn(email);
        settle(300);
        dash.findViewById(R.id.ohFABEarnPointsMenuScanQRLayout).performClick();
        ShadowActivity.IntentForResult toScan = shadowOf(dash).getNextStartedActivityForResult();
        OHEarnPointsScanQRActivity scanner = Robolectric.buildActivity(OHEarnPointsScanQRActivity.class, toScan.intent).setup().get();
        settle(100);
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        ((ZXingScannerView.ResultHandler) handler.get(scanner.findViewById(R.id.ohEarnPointsScanQRView))).handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        // Waits for the scanner to finish, which covers both accepted and refused codes.
        waitFor("scan answered", () -> scanner.isFinishing());
        shadowOf(dash).receiveResult(toScan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        return dash;
    }

    @Test
    public void unknownQRCodeShowsTheFailureDialogAndEarnsNothing() throws Exception {
        // Points are read before the scan so the test can show the refused code changed nothing.
        int before = points(user("eli@example.com"));
        OHDashboardMainActivity dash = scan("eli@example.com", "QR-NOT-A-PARTNER");
        Dialog failed = shownDialogWith(R.id.ohEarnPointsScanQRFailErrorTV);
        // The failure dialog shows the server's error text as it stands.
        assertEquals("Unknown payload", ((TextView) failed.findViewById(R.id.ohEarnPointsScanQRFailErrorTV)).getText().toString());
        assertEquals(before, points(user("eli@example.com")));
    }

    /** The camera that the scanner holds, or null. */
    private static Camera camera(OHEarnPointsScanQRActivity scan) {
        // Reads the scanner view's private camera wrapper; a missing wrapper gives null, which the
        // callers poll on.
        try {
            Field wrapper = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
            wrapper.setAccessible(true);
            CameraWrapper held = (CameraWrapper) wrapper.get(scan.findViewById(R.id.ohEarnPointsScanQRView));
            return held == null ? null : held.mCamera;
        } catch (ReflectiveOperationException e) {
            // A failed reflective lookup becomes an assertion failure, so the test fails with the
            // cause instead of the helper needing a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void scannerReleasesTheCameraWhilePausedAndOpensItAgainOnResume() {
        standAt(1.2846, 103.8515);
        // Registers camera 0 with the shadow camera so the scanner finds a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Built without the dashboard's intent, so this test covers only the camera lifecycle, not
        // a submission.
        ActivityController<OHEarnPointsScanQRActivity> scan = Robolectric.buildActivity(OHEarnPointsScanQRActivity.class).setup();
        waitFor("the camera open", () -> camera(scan.get()) != null);
        Camera open = camera(scan.get());
        scan.pause();
        // After `pause` the camera that was open must report released.
        assertTrue(shadowOf(open).isReleased());
        scan.resume();
        // Resume must open a camera again; the same check as before the pause is reused.
        waitFor("the camera open again", () -> camera(scan.get()) != null);
    }

    @Test
    public void groceriesFormRefusesEmptyFieldsAndARepeatedOrder() {
        Store.User dana = user("dana@example.com");
        com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication()).localUserProfileDAO()
                .insertUserProfile(new com.mellatro.incomeapp.local_storage.LocalUserProfile(1, true, 1, 1, 1, "", null, "2026-01-01 00:00:00"));
        // The welcome screen is only started for its config loading; its instance is not kept.
        Robolectric.buildActivity(WelcomeScreenActivity.class).setup();
        waitFor("mobile configs", () -> com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication()).localMobileConfigsDAO().getMobileConfigsByName("ohSunsetPhase2BDateTime") != null);
        OHDashboardMainActivity dash = logIn("dana@example.com");
        View menu = dash.findViewById(R.id.ohFABEarnPointsMenuGroceriesLayout);
        waitFor("groceries menu", () -> menu.getVisibility() == View.VISIBLE);
        menu.performClick();
        settle(100);
        // Submitting with both fields empty should fail validation before any request.
        dash.findViewById(R.id.ohEarnPointsGroceriesSubmitBtn).performClick();
        // Checked right after the click with no wait, so the test expects these error texts to be
        // set synchronously.
        assertEquals("Please enter your order number.", ((TextView) dash.findViewById(R.id.ohEarnPointsGroceriesOrderNumberErrorTV)).getText().toString());
        assertEquals("Please enter a valid delivery date.", ((TextView) dash.findViewById(R.id.ohEarnPointsGroceriesDeliveryDateErrorTV)).getText().toString());
        // The pause gives any stray request time to reach the server before the count of zero is
        // asserted.
        settle(200);
        assertEquals(0, activities(dana, "groceries"));

        // The same order number is submitted twice: the first attempt creates the entry and the
        // second must be refused as a duplicate.
        for (int attempt = 0; attempt < 2; attempt++) {
            ((EditText) dash.findViewById(R.id.ohEarnPointsGroceriesOrderNumberInput)).setText("ORD-30003");
            ((EditText) dash.findViewById(R.id.ohEarnPointsGroceriesDeliveryDateInput)).setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
            dash.findViewById(R.id.ohEarnPointsGroceriesSubmitBtn).performClick();
            // The count is already 1 on the second attempt, so there the wait mostly ensures text
            // is on screen, and the pause after it lets the refusal arrive.
            waitFor("answer", () -> activities(dana, "groceries") == 1 && !texts(dash).isEmpty());
            settle(300);
        }
        assertEquals(1, activities(dana, "groceries"));
        // The refusal must show on screen while the server still holds a single entry.
        assertTrue(texts(dash).toString(), texts(dash).contains("Duplicate order"));
    }
}
