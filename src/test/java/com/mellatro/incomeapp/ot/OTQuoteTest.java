package com.mellatro.incomeapp.ot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import org.robolectric.RuntimeEnvironment;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.local_storage.LocalUserDevice;
import com.mellatro.incomeapp.ot.travel.buynow.getquote.OTBuyNowActivity;
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.OTCountrySelectionActivity;
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.OTBuyNowQuoteSummaryActivity;
import com.mellatro.incomeapp.view.ot.travel.spinner.OTSpinner;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OT-1: a quick quotation from the buy-now form, and the form's refusals. */
public class OTQuoteTest extends AppTest {

    /**
     * What the app's start leaves behind: the device the welcome screen registered (the OT calls authenticate it),
     * and the mobile configs (addresses of the profile country list, claim and update-policy pages) the dashboard loads.
     */
    static void registerDevice() {
        Context ctx = RuntimeEnvironment.getApplication();
        String deviceId = "ot-" + java.util.UUID.randomUUID(); // one device per test: the server keeps its profiles and trips per device
        String token = server().store().registerDevice(deviceId);
        IncomeInsuranceDatabase db = IncomeInsuranceDatabase.Companion.getAppDatabase(ctx);
        db.localUserDeviceDAO().insertUserDevice(new LocalUserDevice(0, 0L, 2, "fcm", deviceId, "", "", true, token));
        boolean[] loaded = new boolean[1];
        new com.mellatro.incomeapp.ia.other.DashboardAPICalls().callAPIs$app_production_configRelease(
                () -> { loaded[0] = true; return kotlin.Unit.INSTANCE; }, m -> { loaded[0] = true; return kotlin.Unit.INSTANCE; }, ctx, db);
        waitFor("mobile configs", () -> loaded[0]);
    }

    @Before
    public void device() {
        registerDevice();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle(50);
    }

    /** Picks the country at {@code index} of the destination list the server sent, as a tap on its row. */
    static void pickCountry(Activity form, int index) {
        click(form, R.id.getQuoteTravelingToButton);
        Intent toPicker = shadowOf(form).getNextStartedActivityForResult().intent;
        OTCountrySelectionActivity picker = Robolectric.buildActivity(OTCountrySelectionActivity.class, toPicker).setup().get();
        ExpandableListView list = picker.findViewById(R.id.otCountryLV);
        waitFor("countries", () -> list.getExpandableListAdapter().getGroupCount() > 0
                && list.getExpandableListAdapter().getChildrenCount(1) > index);
        View row = list.getExpandableListAdapter().getChildView(1, index, false, null, list);
        row.performClick();
        ShadowActivity sp = shadowOf(picker);
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(toPicker, sp.getResultCode(), sp.getResultIntent());
        settle(50);
    }

    /** Fills the form for one adult, no pre-existing condition, the first plan and country; returns the form. */
    static OTBuyNowActivity fillForm() {
        OTBuyNowActivity form = Robolectric.buildActivity(OTBuyNowActivity.class).setup().get();
        click(form, R.id.getQuotePreXNoButton);
        OTSpinner plan = form.findViewById(R.id.getQuotePlanDropdown);
        plan.setSelection(1);
        settle(100);
        click(form, R.id.getQuoteCoverTypeIndividualButton);
        pickCountry(form, 0);
        ((android.widget.EditText) form.findViewById(R.id.getQuotePromoCodeInput)).setText("");
        return form;
    }

    /** A quote for the filled form; returns the intent that opens its summary. */
    static Intent quote() {
        OTBuyNowActivity form = fillForm();
        click(form, R.id.getQuoteSubmitButton);
        waitFor("quote summary", () -> shadowOf(form).peekNextStartedActivityForResult() != null);
        return shadowOf(form).getNextStartedActivityForResult().intent;
    }

    @Test
    public void quickQuotationOpensTheSummaryWithThePremium() {
        Intent toSummary = quote();
        assertEquals(OTBuyNowQuoteSummaryActivity.class.getName(), toSummary.getComponent().getClassName());
        OTBuyNowQuoteSummaryActivity summary = Robolectric.buildActivity(OTBuyNowQuoteSummaryActivity.class, toSummary).setup().get();
        settle(300);
        String premium = String.format("%.2f", ((com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTGetQuote)
                toSummary.getSerializableExtra("getQuoteData")).getTotalPremiumPayable$app_production_configRelease());
        assertTrue(texts(summary) + " shows " + premium, texts(summary).toString().contains(premium));
    }

    /** A destination searched by a name with a space in it is found. */
    @Test
    public void destinationSearchFindsANameWithASpace() {
        OTCountrySelectionActivity picker = Robolectric.buildActivity(OTCountrySelectionActivity.class).setup().get();
        ExpandableListView list = picker.findViewById(R.id.otCountryLV);
        waitFor("countries", () -> list.getExpandableListAdapter().getChildrenCount(1) > 1);
        ((android.widget.EditText) picker.findViewById(R.id.otCountrySearch)).setText("United Kingdom");
        waitFor("search result", () -> list.getExpandableListAdapter().getChildrenCount(1) == 1
                && texts(list.getExpandableListAdapter().getChildView(1, 0, false, null, list)).contains("United Kingdom"));
    }

    /** An untouched form is refused with the messages of the missing plan, cover, destination and medical answer. */
    @Test
    public void missingFieldsAreRefusedWithTheirMessages() {
        OTBuyNowActivity form = Robolectric.buildActivity(OTBuyNowActivity.class).setup().get();
        click(form, R.id.getQuoteSubmitButton);
        settle(200);
        OTGlobalMessages messages = new OTGlobalMessages();
        messages.setAllErrMsg(form);
        String shown = texts(form).toString();
        for (String code : new String[]{"000014", "000020", "000002", "000017"})
            assertTrue(code + " in " + shown, shown.contains(messages.getErrMsg$app_production_configRelease(code)));
        assertEquals(null, shadowOf(form).getNextStartedActivityForResult());
    }
}
