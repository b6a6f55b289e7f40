/*
 * Each test seeds a returning user's profile and launches the welcome screen, which registers the
 * device. It grants location and enables the providers, then places the device with a simulated
 * fix. It then starts the geofence flow by a boot or providers broadcast, by opening the
 * dashboard, or by running the worker directly. Results are read on two sides: the Room rows and
 * preferences on the device, and the server's event and notification tables keyed by device id.
 */
package com.mellatro.incomeapp.bg;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.geofencing.GeofencingLocationUpdateWorker;
import com.mellatro.incomeapp.ia.home.IncomeAppDashboardMainActivity;
import com.mellatro.incomeapp.ia.welcome.WelcomeScreenActivity;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.local_storage.LocalUserProfile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BG-1 to BG-3: geofences fetched and registered from the broadcasts that start them, their transitions and the periodic check reported. */
public class GeofencingTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    /**
     * Looked up on each call instead of cached, so it returns the instance the current application
     * holds.
     */
    private IncomeInsuranceDatabase db() {
        return IncomeInsuranceDatabase.Companion.getAppDatabase(app);
    }

    /** WorkManager keeps its instance in a static: each test's application starts without one, as a new process does. */
    @Before
    public void noWorkManagerYet() throws Exception {
        // Clearing the delegate and, by reflection, the private static default instance makes
        // WorkManager initialize again for this test's application instead of reusing one bound to
        // an earlier application.
        WorkManagerImpl.setDelegate(null);
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The screen the launcher opened. */
    private Intent launched;

    /** A device registered by the launcher (returning user), with location granted and the device at lat/lng. */
    private String registeredDeviceAt(double lat, double lng) {
        // The profile row is seeded before launch so the welcome screen takes the user as
        // returning and goes on to the dashboard.
        db().localUserProfileDAO().insertUserProfile(new LocalUserProfile(1, true, 1, 1, 1, "[1]", 1001L, "2026-01-01 10:00:00"));
        WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
        // The assignment inside the lambda keeps the started intent for tests that check which
        // screen opened.
        waitFor("the launch", () -> (launched = shadowOf(welcome).getNextStartedActivity()) != null);
        // Permissions and providers are set after the launch, and the first fix from moveTo gives
        // the position each test starts from.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        moveTo(lat, lng);
        // This is the id the launch stored locally, and it is the key of this device's events at
        // the server.
        return db().localUserDeviceDAO().getUserDevice().getDeviceId();
    }

    private void moveTo(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // The shadow LocationManager delivers this fix as the current location, which is how
        // moving in and out of fences is staged.
        shadowOf(locationManager).simulateLocation(location);
    }

    private static List<String> eventsAtServer(String deviceId) {
        Map<String, List<String>> events = server().store().table("ia.geofenceEvents");
        // A device with no events yet gets an empty list, so the contains and size checks simply
        // keep waiting.
        return events.getOrDefault(deviceId, List.of());
    }

    @Test
    public void bootFetchesAndRegistersTheGeofencesAndStartsThePeriodicCheck() throws Exception {
        // At this position an enter at gf-airport-t3 is expected without any move, so a fence
        // registered while the device is already inside reports at once.
        String deviceId = registeredDeviceAt(1.3555, 103.9855);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        // Waiting for the three stored rows first tells a failed fetch apart from a failed
        // registration.
        waitFor("the stored locations", () -> db().localTravelGeofencingLocationsDAO$app_production_configRelease().getLocalTravelGeofencingLocations().size() == 3);
        waitFor("the enter at Terminal 3 (initial trigger of the registered fence)", () -> eventsAtServer(deviceId).contains("enter gf-airport-t3"));
        // Exactly one unfinished piece of work carries the tag, so the periodic check was
        // scheduled, and only once.
        assertEquals(1, scheduledChecks());
    }

    private long scheduledChecks() throws Exception {
        // get() blocks on the query's future; finished work is left out so that only live
        // schedules count.
        return WorkManager.getInstance(app).getWorkInfosByTag("locationUpdateForGeofencing").get().stream()
                .filter(w -> !w.getState().isFinished()).count();
    }

    @Test
    public void theDashboardOpenedForAReturningUserFetchesAndRegistersTheGeofencesAndStartsThePeriodicCheck() throws Exception {
        String deviceId = registeredDeviceAt(1.3555, 103.9855);
        // The seeded profile makes the launcher open the dashboard, and the same intent is then
        // used to build it.
        assertEquals(IncomeAppDashboardMainActivity.class.getName(), launched.getComponent().getClassName());
        Robolectric.buildActivity(IncomeAppDashboardMainActivity.class, launched).setup();

        waitFor("the stored locations", () -> db().localTravelGeofencingLocationsDAO$app_production_configRelease().getLocalTravelGeofencingLocations().size() == 3);
        waitFor("the enter at Terminal 3", () -> eventsAtServer(deviceId).contains("enter gf-airport-t3"));
        assertEquals(1, scheduledChecks());
    }

    @Test
    public void providersChangedRegistersTheFencesWhoseTransitionsAreReportedOncePerEntry() {
        // This start lies outside the fence; the exact four-event list at the end shows that
        // nothing was reported before the move.
        String deviceId = registeredDeviceAt(1.30, 103.80);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        waitFor("the stored locations", () -> db().localTravelGeofencingLocationsDAO$app_production_configRelease().getLocalTravelGeofencingLocations().size() == 3);

        moveTo(1.3555, 103.9855);
        waitFor("enter", () -> eventsAtServer(deviceId).contains("enter gf-airport-t3"));
        // This advances the main looper's clock by six seconds, which lets the dwell follow;
        // waitFor only runs what is already due and does not move that clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor("dwell", () -> eventsAtServer(deviceId).contains("dwell gf-airport-t3"));
        moveTo(1.30, 103.80);
        waitFor("exit", () -> eventsAtServer(deviceId).contains("exit gf-airport-t3"));
        moveTo(1.3555, 103.9855);
        // Waiting for four events and then comparing the whole list shows that re-entry after an
        // exit is reported again and that no event repeats.
        waitFor("the second enter", () -> eventsAtServer(deviceId).size() == 4);
        assertEquals(List.of("enter gf-airport-t3", "dwell gf-airport-t3", "exit gf-airport-t3", "enter gf-airport-t3"), eventsAtServer(deviceId));
    }

    @Test
    public void thePeriodicCheckReportsEnterThenDwellInsideAPolygon() throws Exception {
        // Each worker run checks the current position: the first reports enter, the second dwell,
        // and after the move away the third reports exit.
        String deviceId = registeredDeviceAt(1.3612, 103.9915);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor("the stored locations", () -> db().localTravelGeofencingLocationsDAO$app_production_configRelease().getLocalTravelGeofencingLocations().size() == 3);

        // Only the first run's result is checked; the later runs matter only for the events they
        // send.
        assertEquals(ListenableWorker.Result.success(), runWorker());
        waitFor("enter", () -> eventsAtServer(deviceId).contains("enter gf-airport-t1"));
        runWorker();
        waitFor("dwell", () -> eventsAtServer(deviceId).contains("dwell gf-airport-t1"));
        moveTo(1.30, 103.80);
        runWorker();
        waitFor("exit", () -> eventsAtServer(deviceId).contains("exit gf-airport-t1"));
        // The server also holds a notification for this device that names the terminal.
        assertTrue(server().store().notificationsFor(deviceId).toString().contains("Airport Terminal 1"));
    }

    @Test
    public void aSecondFetchWithTheSameChecksumKeepsTheStoredLocations() {
        registeredDeviceAt(1.30, 103.80);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor("the stored locations", () -> db().localTravelGeofencingLocationsDAO$app_production_configRelease().getLocalTravelGeofencingLocations().size() == 3);
        // This is the checksum saved by the first fetch; after the second boot both it and the
        // three rows must be unchanged.
        Long checksum = new com.mellatro.incomeapp.preferences.PreferencesManager(app).getGeofencingChecksum$app_production_configRelease();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // settle is used rather than waitFor because nothing new should appear; 1.5 seconds gives
        // the second fetch time to be answered.
        settle(1500);
        assertEquals(3, db().localTravelGeofencingLocationsDAO$app_production_configRelease().getLocalTravelGeofencingLocations().size());
        assertEquals(checksum, new com.mellatro.incomeapp.preferences.PreferencesManager(app).getGeofencingChecksum$app_production_configRelease());
    }

    /** The worker as WorkManager builds and runs it: through the default factory, with its parameters. */
    private ListenableWorker.Result runWorker() {
        // A direct executor runs each task on the calling thread, so doWork finishes before it
        // returns here.
        Executor direct = Runnable::run;
        // The tag is the one scheduledChecks queries, so the worker runs under the same identity
        // as the scheduled check.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of("locationUpdateForGeofencing"),
                new WorkerParameters.RuntimeExtras(), 0, direct, new WorkManagerTaskExecutor(direct),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        // The worker is built by class name through the default factory, as WorkManager builds it,
        // so its real constructor runs.
        GeofencingLocationUpdateWorker worker = (GeofencingLocationUpdateWorker) WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, GeofencingLocationUpdateWorker.class.getName(), params);
        return worker.doWork();
    }
}
