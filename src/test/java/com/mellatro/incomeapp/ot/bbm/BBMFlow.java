package com.mellatro.incomeapp.ot.bbm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.ot.bbm.model.OTBBM;
import com.mellatro.incomeapp.ot.bbm.purchase.summary.OTBBMReviewSummaryActivity;
import java.util.Calendar;
import com.mellatro.incomeapp.ia.welcome.WelcomeScreenActivity;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.local_storage.LocalUserProfile;
import com.mellatro.incomeapp.ot.bbm.declaration.OTBBMDeclarationActivity;
import com.mellatro.incomeapp.ot.bbm.home.OTBBMHomeActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.payment.OTBBMCreditCardActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.profile.OTBBMProfileEntryActivity;
import com.mellatro.incomeapp.ot.profiles.model.OTProfileCountryModel;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubserver.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the BBM jobs shared by the BBM tests: the app's own screens, driven as a user drives them. */
final class BBMFlow {
    private BBMFlow() {
    }

    interface Wait {
        void until(String what, BooleanSupplier done);
    }

    static Wait wait;

    static IncomeInsuranceDatabase db() {
        return IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication());
    }

    /** Fresh install: the launcher registers the device and loads the mobile configs; a PIN is set and was asked just now. */
    static void launch(Wait w) {
        wait = w;
        IncomeInsuranceDatabase.Companion.destroyDatabase();
        // A returning user: the launcher loads the mobile configs on its way to the dashboard.
        db().localUserProfileDAO().insertUserProfile(new LocalUserProfile(1, true, 1, 2, 1, "1,2", 7L, "2026-01-01 10:00:00"));
        Robolectric.buildActivity(WelcomeScreenActivity.class).setup();
        wait.until("device and mobile configs", () -> db().localUserDeviceDAO().getUserDevice() != null
                && db().localMobileConfigsDAO().getMobileConfigsByName("gracePeriodInMinutes") != null);
        // the dashboard the launcher opens is not part of these jobs
        wait.until("the dashboard", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        prefs().edit().putString("pinNumber", "hashed-pin").putLong("lastPinPromptedTime", System.currentTimeMillis()).commit();
    }

    static android.content.SharedPreferences prefs() {
        Context c = RuntimeEnvironment.getApplication();
        return c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen {@code from} started next (waiting for it), opened with the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        wait.until(type.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return start(type, next[0]);
    }

    static Intent nextIntent(Activity from) {
        Intent[] next = new Intent[1];
        wait.until("next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Types into the visible field of an OTBBMFormInputLayout (plain, masked or card-number input). */
    static void type(Activity a, int layoutId, String text) {
        View layout = a.findViewById(layoutId);
        for (int id : new int[]{R.id.otBBMFormInputLayoutInput, R.id.otBBMFormInputLayoutMaskedInput, R.id.otBBMFormInputLayoutMaskedInputCreditCard}) {
            EditText e = layout.findViewById(id);
            if (e != null && e.getVisibility() == View.VISIBLE) {
                e.setText(text);
                return;
            }
        }
        throw new AssertionError("no visible input in " + a.getResources().getResourceEntryName(layoutId));
    }

    /** Clicks a country row and answers as the country selection screen does. */
    static void pickCountry(Activity a, int rowId, String numericCode, String description) {
        a.findViewById(rowId).performClick();
        Intent asked = nextIntent(a);
        OTProfileCountryModel c = new OTProfileCountryModel();
        c.setNumericCode$app_production_configRelease(numericCode);
        c.setDescription$app_production_configRelease(description);
        c.setCode$app_production_configRelease("SG");
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("NATIONALITY_COUNTRY", c));
    }

    /** Fills the policy holder form with a valid Singaporean holder. */
    static void fillHolder(Activity p, String name, String nric) {
        type(p, R.id.otBBMProfileEntryFullNameInputLayout, name);
        type(p, R.id.otBBMProfileEntryDOBInputLayout, "01 / 02 / 1990");
        type(p, R.id.otBBMProfileEntryMobileNumberInputLayout, "91234567");
        type(p, R.id.otBBMProfileEntryICInputLayout, nric);
        pickCountry(p, R.id.otBBMProfileEntryNationalityFormInput, "702", "Singapore");
        pickCountry(p, R.id.otBBMProfileEntryCountryOfResidenceFormInput, "702", "Singapore");
    }

    static void fillCard(Activity c, String number, String name, String expiry) {
        type(c, R.id.otBBMCreditCardCardNumberLabelLayout, number);
        type(c, R.id.otBBMCreditCardCardHolderNameLabelLayout, name);
        type(c, R.id.otBBMCreditCardExpiryDateLabelLayout, expiry);
    }

    /** Ticks both declaration boxes (reading the terms) and agrees. */
    static void agreeDeclaration(OTBBMDeclarationActivity declaration) {
        declaration.findViewById(R.id.otBBMPDPACheckboxLayout).performClick();
        Intent terms = nextIntent(declaration);
        shadowOf(declaration).receiveResult(terms, Activity.RESULT_OK, null);
        declaration.findViewById(R.id.otBBMMMOCheckboxLayout).performClick();
        declaration.findViewById(R.id.otBBMTCAgreeButton).performClick();
    }

    /** BBM-2 from the home banner: declaration (terms read) -> policy holder -> card. Returns the card screen after saving. */
    static OTBBMCreditCardActivity setUpHolderAndCard() {
        OTBBMHomeActivity home = start(OTBBMHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTBBMHomeActivity.class));
        home.findViewById(R.id.otBBMHomeWelcomeLayout).performClick();
        OTBBMDeclarationActivity declaration = next(home, OTBBMDeclarationActivity.class);
        declaration.findViewById(R.id.otBBMPDPACheckboxLayout).performClick();
        Intent terms = nextIntent(declaration);
        shadowOf(declaration).receiveResult(terms, Activity.RESULT_OK, null);
        declaration.findViewById(R.id.otBBMMMOCheckboxLayout).performClick();
        declaration.findViewById(R.id.otBBMTCAgreeButton).performClick();

        OTBBMProfileEntryActivity holder = next(declaration, OTBBMProfileEntryActivity.class);
        fillHolder(holder, "TAN AH KOW", "S1234567D");
        holder.findViewById(R.id.otBBMProfileEntrySaveBtn).performClick();

        OTBBMCreditCardActivity card = next(holder, OTBBMCreditCardActivity.class);
        fillCard(card, "4111111111111111", "TAN AH KOW", "12/30");
        card.findViewById(R.id.otBBMCreditCardSaveBtn).performClick();
        wait.until("the card saved", () -> prefs().getString("bbmCC", null) != null);
        return card;
    }

    /** Picks trip dates as the travel dates screen hands them back, then confirms. */
    static void confirmTrip(OTBBMReviewSummaryActivity summary, Calendar start, Calendar end) {
        long ready = System.currentTimeMillis() + 300; // confirm takes a new click 200 ms after the last one
        wait.until("confirm ready", () -> System.currentTimeMillis() > ready);
        summary.findViewById(R.id.otBBMReviewSummaryHeaderTravelDatesLayout).findViewById(R.id.otBBMFormSectionHeaderEditActionLayout).performClick();
        Intent asked = BBMFlow.nextIntent(summary);
        OTBBM model = (OTBBM) asked.getSerializableExtra("model");
        model.setTripStartCalendar$app_production_configRelease(start);
        model.setTripEndCalendar$app_production_configRelease(end);
        model.setHasChangedDateTime$app_production_configRelease(true);
        Object quoted = summary.getQuoteData();
        shadowOf(summary).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("model", model));
        awaitNewQuotation(summary, quoted);
        summary.findViewById(R.id.otBBMReviewSummaryConfirmBtn).performClick();
    }

    /**
     * Confirm stays enabled with the earlier quotation while the new one is asked for; a click then would buy (or endorse)
     * with the earlier quotation's dates, which the server keeps. So wait for the answer to the new dates.
     */
    static void awaitNewQuotation(OTBBMReviewSummaryActivity summary, Object earlier) {
        wait.until("the new quotation", () -> summary.getQuoteData() != null && summary.getQuoteData() != earlier
                && summary.findViewById(R.id.otBBMReviewSummaryConfirmBtn).isEnabled());
    }

    /** Clicks a button of the dialog shown last. */
    static void clickInDialog(int buttonId) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", d);
        d.findViewById(buttonId).performClick();
    }

    /** The replacement server's record of this device (OT/BBM state), read by field name. */
    @SuppressWarnings("unchecked")
    static <T> T serverState(Server server, String field) {
        String id = db().localUserDeviceDAO().getUserDevice().getDeviceId();
        Object dev = server.store().table("ot.devices").get(id);
        assertNotNull("the server knows this device", dev);
        try {
            Field f = dev.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return (T) f.get(dev);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Map<String, ?> serverMap(Server server, String field) {
        return serverState(server, field);
    }
}
