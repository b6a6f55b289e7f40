/*
 * Creates, edits and deletes OT traveller profiles through the entry screen, checking the local
 * profile table and the passport-expiry alarm that goes with each purchaser. The country pickers
 * and the address screen are started for result; the helpers build them from the queued intent,
 * act on them and hand the result back with receiveResult. addPurchaser fills the form and taps
 * save, returning the still-open screen so the caller chooses what to wait for. Other OT tests
 * reuse pinEntered, type, addPurchaser and openFromProfilesTab.
 */
package com.mellatro.incomeapp.ot;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.local_storage.LocalTravelProfile;
import com.mellatro.incomeapp.ot.profiles.OTProfileCountrySelectionActivity;
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.address.OTBuyNowTravellersAddressEntryActivity;
import com.mellatro.incomeapp.ot.travel.profiles.OTProfileEntryActivity;
import com.mellatro.incomeapp.preferences.PreferencesManager;
import com.mellatro.incomeapp.services.OTBroadcastReceiver;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OT-3: a traveller profile saved at the server and locally, and its passport-expiry reminder. */
public class OTProfileTest extends AppTest {

    /** The PIN as the privacy screen stores it, entered just now, so the profile screens do not ask again. */
    static void pinEntered() {
        // Stores the PIN 1357 and stamps the prompt time with the current clock, so any check of
        // time since the last prompt sees almost none.
        PreferencesManager p = new PreferencesManager(RuntimeEnvironment.getApplication());
        p.setPinNumber$app_production_configRelease("1357");
        p.setLastPinPromptedTime$app_production_configRelease(System.currentTimeMillis());
    }

    @Before
    public void setUp() {
        // The device is registered before the PIN is stored, as in every OT test.
        OTQuoteTest.registerDevice();
        pinEntered();
    }

    /**
     * Replaces the field's text with setText; the cast throws if the id is not an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps {@code buttonId}, then the row named {@code name} in the country list the server sent. */
    static void pickProfileCountry(Activity entry, int buttonId, String name) {
        entry.findViewById(buttonId).performClick();
        // The request is taken off the entry screen's queue here, so the entry's next request is
        // read fresh by the following helper.
        Intent toPicker = shadowOf(entry).getNextStartedActivityForResult().intent;
        OTProfileCountrySelectionActivity picker =
                Robolectric.buildActivity(OTProfileCountrySelectionActivity.class, toPicker).setup().get();
        ExpandableListView list = picker.findViewById(R.id.otCountryLV);
        // The list has no groups until the countries arrive, so this waits for at least one.
        waitFor("profile countries", () -> list.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        View row = null;
        // Every group is scanned, but the inner loop stops once a row is found, so the first row
        // whose texts contain the name is kept.
        for (int g = 0; g < adapter.getGroupCount(); g++)
            for (int i = 0; i < adapter.getChildrenCount(g) && row == null; i++) {
                // With no convertView, getChildView builds a fresh row that is not attached to the
                // list; it is clicked directly.
                View v = adapter.getChildView(g, i, false, null, list);
                if (texts(v).contains(name)) row = v;
            }
        assertNotNull(name, row);
        row.performClick();
        ShadowActivity sp = shadowOf(picker);
        // The picker's result is delivered by hand, as the entry screen would receive it on
        // return.
        shadowOf(entry).receiveResult(toPicker, sp.getResultCode(), sp.getResultIntent());
    }

    static void enterAddress(Activity entry, String postalCode) {
        entry.findViewById(R.id.addProfileAddressButton).performClick();
        Intent toAddress = shadowOf(entry).getNextStartedActivityForResult().intent;
        OTBuyNowTravellersAddressEntryActivity address =
                Robolectric.buildActivity(OTBuyNowTravellersAddressEntryActivity.class, toAddress).setup().get();
        type(address, R.id.otTravellerAddressEntryPostalCodeInput, postalCode);
        // Only the postal code is typed before submit; the address screen must then finish, and
        // its result is handed back to the entry screen.
        address.findViewById(R.id.otTravellerAddressEntrySubmitBtnLayout).performClick();
        waitFor("address", address::isFinishing);
        shadowOf(entry).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
    }

    /** Adds a purchaser through the entry screen as the purchaser selection opens it; returns the screen. */
    static OTProfileEntryActivity addPurchaser(String name, String nric, String passportExpiry) {
        // Uses the default address step with postal code 279793.
        return addPurchaser(name, nric, passportExpiry, e -> enterAddress(e, "279793"));
    }

    /**
     * The address consumer lets a caller replace the address step, for instance with one that
     * types another postal code.
     */
    static OTProfileEntryActivity addPurchaser(String name, String nric, String passportExpiry, java.util.function.Consumer<Activity> address) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OTProfileEntryActivity.class);
        // This extra makes the entry show the purchaser fields; without it the country of
        // residence button is hidden, as the last test checks.
        i.putExtra("forceShowPurchaserLayout", true);
        OTProfileEntryActivity entry = Robolectric.buildActivity(OTProfileEntryActivity.class, i).setup().get();
        type(entry, R.id.addProfileNameInput, name);
        type(entry, R.id.addProfileIdInput, nric);
        type(entry, R.id.addProfileDobInput, "17/05/1990");
        pickProfileCountry(entry, R.id.otTravellerEntryNationalityButton, "Singapore");
        pickProfileCountry(entry, R.id.otTravellerEntryCountryOfResidenceButton, "Singapore");
        type(entry, R.id.addProfileMobileNoInput, "91234567");
        type(entry, R.id.addProfileEmailInput, "tan@example.com");
        // The address step runs after the contact details and before the passport fields.
        address.accept(entry);
        type(entry, R.id.addProfilePassportNoInput, "K1234567");
        type(entry, R.id.addProfilePassportExpiryDateInput, passportExpiry);
        // Save is tapped but not awaited; callers wait on isFinishing themselves.
        entry.findViewById(R.id.addProfileSaveButton).performClick();
        return entry;
    }

    static LocalTravelProfile localProfile(String nricTail) {
        List<LocalTravelProfile> all = IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication())
                .localTravelProfileDAO$app_production_configRelease().getLocalProfiles();
        // The match is by equality, so a row is found only when the stored NRIC is exactly the
        // tail given, such as 567D for a profile entered as S1234567D; null when none matches.
        for (LocalTravelProfile p : all) if (nricTail.equals(p.getNRIC())) return p;
        return null;
    }

    @Test
    public void purchaserIsSavedAndThePassportReminderIsSet() throws Exception {
        Calendar expiry = Calendar.getInstance();
        // With the expiry two years ahead and the reminder seven months before it, the alarm
        // should fall 17 months from now.
        expiry.add(Calendar.YEAR, 2);
        String expiryText = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(expiry.getTime());
        OTProfileEntryActivity entry = addPurchaser("TAN AH KOW", "S1234567D", expiryText);
        waitFor("profile saved", entry::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());

        LocalTravelProfile saved = localProfile("567D");
        assertNotNull("local profile row", saved);
        assertEquals("TAN AH KOW", saved.getName());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("passport reminder alarm", alarm);
        Calendar remind = Calendar.getInstance();
        remind.setTime(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(expiryText));
        remind.add(Calendar.MONTH, -7);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The trigger may differ from the computed reminder by under one minute, which absorbs the
        // gap between the test's clock reading and the app's.
        assertTrue("reminder 7 months before expiry", Math.abs(alarm.triggerAtTime - remind.getTimeInMillis()) < 60_000);
        // The PendingIntent must still be live and must aim at OTBroadcastReceiver.
        org.junit.Assert.assertFalse("the reminder can still be delivered", shadowOf(alarm.operation).isCanceled());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(OTBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
    }

    /** From the dashboard's profiles tab: rename the purchaser, then delete them; the reminder goes with the profile. */
    @Test
    public void editedThenDeletedProfileTakesItsReminderAlong() {
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.YEAR, 3);
        OTProfileEntryActivity added = addPurchaser("ONG BEE HUAT", "S7654321F",
                new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(expiry.getTime()));
        waitFor("profile saved", added::isFinishing);
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // One alarm for the one purchaser just added.
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());

        OTProfileEntryActivity edit = openFromProfilesTab("ONG BEE HUAT");
        type(edit, R.id.addProfileNameInput, "ONG BEE HUAT JAMES");
        edit.findViewById(R.id.addProfileSaveButton).performClick();
        waitFor("profile updated", edit::isFinishing);
        assertEquals("ONG BEE HUAT JAMES", localProfile("321F").getName());
        // Saving an edited profile must leave one alarm, not add a second beside the first.
        assertEquals("one reminder per profile", 1, shadowOf(am).getScheduledAlarms().size());

        OTProfileEntryActivity delete = openFromProfilesTab("ONG BEE HUAT JAMES");
        delete.findViewById(R.id.actionBarOTTravellerDeleteBtn).performClick();
        // Delete asks for confirmation; the positive button of the latest alert dialog confirms
        // it.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("profile deleted", delete::isFinishing);
        assertEquals(null, localProfile("321F"));
        // After deletion both the local row and the scheduled alarm must be gone.
        assertEquals("reminder cancelled", 0, shadowOf(am).getScheduledAlarms().size());
    }

    static OTProfileEntryActivity openFromProfilesTab(String name) {
        // The dashboard is opened the same way OTDashboardTest opens it, then switched to the
        // profiles tab.
        OTDashboardMainActivity dashboard = Robolectric.buildActivity(OTDashboardMainActivity.class,
                com.mellatro.incomeapp.ot.travel.buynow.getquote.OTBuyNowActivity.Companion.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) dashboard.findViewById(R.id.otMainBottomNav))
                .setSelectedItemId(R.id.nav_profiles_orange_travel);
        settle(300);
        OTBuyTest.clickText(dashboard, name);
        Intent i = shadowOf(dashboard).getNextStartedActivity();
        OTProfileEntryActivity entry = Robolectric.buildActivity(OTProfileEntryActivity.class, i).setup().get();
        // The entry screen counts as ready once the name field shows the expected name, so edits
        // are not typed over a half-filled form.
        waitFor("profile fetched", () -> name.equals(((EditText) entry.findViewById(R.id.addProfileNameInput)).getText().toString()));
        return entry;
    }

    /** A traveller who is not the purchaser is asked neither the country of residence nor the address: the entry saves. */
    @Test
    public void aTravellerIsSavedWithoutThePurchaserOnlyFields() {
        OTProfileEntryActivity entry = Robolectric.buildActivity(OTProfileEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OTProfileEntryActivity.class)).setup().get();
        // Without forceShowPurchaserLayout the residence picker starts out as GONE.
        assertEquals(View.GONE, entry.findViewById(R.id.otTravellerEntryCountryOfResidenceButton).getVisibility());
        type(entry, R.id.addProfileNameInput, "TAN XIAO MING");
        type(entry, R.id.addProfileIdInput, "T0123456G");
        type(entry, R.id.addProfileDobInput, "02/03/2012");
        pickProfileCountry(entry, R.id.otTravellerEntryNationalityButton, "Singapore");
        // Saves with only name, ID, birth date and nationality; the residence and address steps
        // are never run.
        entry.findViewById(R.id.addProfileSaveButton).performClick();
        waitFor("traveller saved", entry::isFinishing);
        assertEquals("TAN XIAO MING", localProfile("456G").getName());
    }
}
