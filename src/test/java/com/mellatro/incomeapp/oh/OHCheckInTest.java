/*
 * Tests a check-in from the map. The device location is set near a partner location, Dana logs in,
 * opens check-in from the earn points menu and picks the first search result. The map info
 * window's view is read from the fragment by reflection, and its button is tapped by sending
 * touches to the map wrapper at the point where the window is drawn. Success means one
 * locationCheckIn activity for Dana, a dialog naming the location, and ten more points.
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
import com.mellatro.incomeapp.oh.earn_points.checkin.OHEarnPointsCheckInFragment;
import com.mellatro.incomeapp.oh.earn_points.scanqr.OHEarnPointsScanQRActivity;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Store;

import static com.mellatro.incomeapp.oh.OHDashboardTest.*;
import static com.mellatro.incomeapp.oh.OHEarnPointsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OH-9: a check-in within a location's radius, from the map's info window, earns points. */
public class OHCheckInTest extends AppTest {

    /**
     * Sends a down and then an up 50 ms later at the same point, which the view reads as a tap.
     * The coordinates are relative to v.
     */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void checkInWithinTheRadiusEarnsPoints() throws Exception {
        // The location is set before login so that the check-in search starts from it.
        standAt(1.3009, 103.9121);
        OHDashboardMainActivity dash = logIn("dana@example.com");
        settle(300);
        Store.User dana = user("dana@example.com");
        int before = points(dana);
        dash.findViewById(R.id.ohFABEarnPointsMenuCheckInLayout).performClick();
        settle(100);
        RecyclerView results = dash.findViewById(R.id.ohEarnPointsCheckInSearchResultRV);
        // More than one nearby result is required, and the first one must be the kiosk.
        waitFor("nearby locations", () -> results.getAdapter().getItemCount() > 1);
        View first = row(results, 0);
        assertTrue(texts(first).toString(), texts(first).contains("East Coast Park Kiosk"));
        first.performClick();
        settle(100);
        View wrapper = dash.findViewById(R.id.mapWrapperLayout);
        // Taps 3 px above the wrapper's centre, where the test expects the chosen location's
        // marker, to open its info window.
        tap(wrapper, wrapper.getWidth() / 2f, wrapper.getHeight() / 2f - 3);
        settle(50);
        // The wrapper's size is used as the failure message, so a wrapper that was never laid out
        // shows up as 0x0.
        assertTrue(wrapper.getWidth() + "x" + wrapper.getHeight(), wrapper.getWidth() > 0);
        OHEarnPointsCheckInFragment fragment = OHChallengesTest.fragment(dash.getSupportFragmentManager(), OHEarnPointsCheckInFragment.class);
        // mapInfoWindow is a private field of the fragment, so it is read by reflection.
        Field f = OHEarnPointsCheckInFragment.class.getDeclaredField("mapInfoWindow");
        f.setAccessible(true);
        View window = (View) f.get(fragment);
        assertTrue(texts(window).toString(), texts(window).contains("East Coast Park Kiosk"));
        View button = window.findViewById(R.id.ohEarnPointsCheckInMapCheckInShadowBtn);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Finds the button's centre in the window's coordinates. Starting from half its size, each
        // ancestor's left and top are added up to, but not including, the window. Example: a
        // 100x40 button at left 20, top 10 inside a parent at 0,30 gives x = 50+20+0 = 70 and y =
        // 20+10+30 = 60.
        float x = button.getWidth() / 2f, y = button.getHeight() / 2f;
        for (View v = button; v != window; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        // 59 dp is converted to pixels with the display density.
        float px59 = 59 * dash.getResources().getDisplayMetrics().density;
        // Places the window centred horizontally over the wrapper's centre, with its bottom 59 dp
        // above that centre, then adds the button's offset. Example: wrapper 1000x800, window
        // 300x200, density 2 gives an origin of (500-150, 400-200-118) = (350, 82). The button at
        // (70,60) is then tapped at (420, 142).
        tap(wrapper, wrapper.getWidth() / 2f - window.getWidth() / 2f + x, wrapper.getHeight() / 2f - window.getHeight() - px59 + y);
        // Moves the main looper 200 ms forward so that delayed click handling runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor("checked in", () -> activities(dana, "locationCheckIn") == 1);
        waitFor("success dialog", () -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("East Coast Park Kiosk"));
        // The check-in must add exactly 10 points to the total read before the tap.
        assertEquals(before + 10, points(dana));
    }
}
