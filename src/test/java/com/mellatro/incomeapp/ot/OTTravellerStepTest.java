/*
 * Walks the second buy step through the screens it opens. Each test acts on one screen, takes the
 * activity that screen started from its shadow, works with it, then returns that activity's result
 * to its caller before going on. Rows of recycler lists are found by their text after forcing a
 * layout, and travellers are picked by name from profiles the tests save first. The family test
 * takes one quote from the form to the summary, through the additional-traveller requote and the
 * declaration and PDPA screens, and compares the premium at each stage.
 */
package com.mellatro.incomeapp.ot;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.ot.travel.buynow.declaration_pdpa_mmo.OTBuyNowDeclarationActivity;
import com.mellatro.incomeapp.ot.travel.buynow.declaration_pdpa_mmo.OTBuyNowPDPAMMOActivity;
import com.mellatro.incomeapp.ot.travel.buynow.getquote.OTBuyNowActivity;
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTGetQuote;
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.OTBuyNowQuoteSummaryActivity;
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.additionaltravellers.OTBuyNowFamilyAdditionalTravellersActivity;
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.address.OTBuyNowTravellersAddressEntryActivity;
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.address.OTBuyNowTravellersAddressSelectionActivity;
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection.OTBuyNowTravellersSelectionActivity;
import com.mellatro.incomeapp.ot.travel.profiles.OTProfileEntryActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OT-2's traveller step: an address chosen among several at one postal code, and a family cover with additional travellers. */
public class OTTravellerStepTest extends AppTest {

    @Before
    public void setUp() {
        // The device is registered first, and OTProfileTest.pinEntered runs after it.
        OTQuoteTest.registerDevice();
        OTProfileTest.pinEntered();
    }

    /**
     * Returns the first row whose texts contain the given text. The array holds the match because
     * the polled lambda cannot assign a local variable.
     */
    private static View row(RecyclerView rv, String text) {
        View[] found = new View[1];
        waitFor(text + " listed", () -> {
            // Measuring and laying out on every poll gives view holders to rows the adapter filled
            // in since the previous try; without layout findViewHolderForAdapterPosition returns
            // null.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            for (int i = 0; i < rv.getAdapter().getItemCount() && found[0] == null; i++) {
                View v = rv.findViewHolderForAdapterPosition(i).itemView;
                if (texts(v).toString().contains(text)) found[0] = v;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Ticks the traveller named {@code name} in the selection the summary's {@code button} opens, and taps Done. */
    private static void choose(OTBuyNowQuoteSummaryActivity summary, int button, String name) {
        summary.findViewById(button).performClick();
        // The button starts the selection screen, which is built from the intent the summary
        // started.
        OTBuyNowTravellersSelectionActivity sel = OTBuyTest.next(summary, OTBuyNowTravellersSelectionActivity.class);
        row(sel.findViewById(R.id.otTravellersSelectionRV), name).performClick();
        sel.findViewById(R.id.otTravellersSelectionDoneBtn).performClick();
        // Done may finish the screen only after later work, so the test polls for it before
        // handing its result back.
        waitFor(name + " chosen", sel::isFinishing);
        OTBuyTest.handBack(summary, sel);
    }

    /** Postal code 018956 has two addresses: the entry screen opens the selection, and the one tapped is saved. */
    @Test
    public void anAddressChosenAmongSeveralIsSavedWithTheProfile() {
        // The callback works on the profile entry screen before the purchaser is saved, so the
        // chosen address is saved with it.
        OTProfileEntryActivity entry = OTProfileTest.addPurchaser("TAN AH KOW", "S1234567D", "", profile -> {
            profile.findViewById(R.id.addProfileAddressButton).performClick();
            Intent toAddress = shadowOf(profile).getNextStartedActivityForResult().intent;
            OTBuyNowTravellersAddressEntryActivity address = Robolectric.buildActivity(OTBuyNowTravellersAddressEntryActivity.class, toAddress).setup().get();
            OTProfileTest.type(address, R.id.otTravellerAddressEntryPostalCodeInput, "018956");
            address.findViewById(R.id.otTravellerAddressEntrySubmitBtnLayout).performClick();
            // The postal-code lookup is asynchronous, so the test waits for the entry screen to
            // start the selection.
            waitFor("address list", () -> shadowOf(address).peekNextStartedActivityForResult() != null);
            OTBuyNowTravellersAddressSelectionActivity choice = OTBuyTest.next(address, OTBuyNowTravellersAddressSelectionActivity.class);
            // The tap goes to the row's text view, not the row itself, as the click that selects
            // an address.
            row(choice.findViewById(R.id.otTravellerAddressSelectionRV), "TOWER 2").findViewById(R.id.addressItemSelectionText).performClick();
            choice.findViewById(R.id.otTravellersAddressSelectionSaveBtn).performClick();
            // The choice goes back to the entry screen, which then finishes with the address as
            // its own result.
            OTBuyTest.handBack(address, choice);
            assertTrue(address.isFinishing());
            shadowOf(profile).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
            assertTrue(texts(profile).toString(), texts(profile).toString().contains("TOWER 2"));
        });
        waitFor("profile saved", entry::isFinishing);

        OTProfileEntryActivity saved = OTProfileTest.openFromProfilesTab("TAN AH KOW");
        // Reopening the saved profile shows the chosen address as three lines joined by newlines,
        // with TOWER 2 as the second.
        assertTrue(texts(saved).toString(), texts(saved).toString().contains("10 BAYFRONT AVENUE\nTOWER 2\nSINGAPORE 018956"));
    }

    /** A family of one adult and a child, plus one additional traveller: requoted on the way, and the detailed quotation agrees. */
    @Test
    public void familyCoverWithAnAdditionalTravellerReachesPayment() {
        // The first profile becomes the family traveller and purchaser, and the second becomes the
        // additional traveller.
        for (String[] p : new String[][]{{"LIM MEI LING", "S1234567D"}, {"ONG BEE HUAT", "S7654321F"}}) {
            Activity added = OTProfileTest.addPurchaser(p[0], p[1], "");
            waitFor("profile saved", added::isFinishing);
        }
        OTBuyNowActivity form = OTQuoteTest.fillForm();
        form.findViewById(R.id.getQuoteCoverTypeFamilyButton).performClick();
        form.findViewById(R.id.getQuoteSubmitButton).performClick();
        waitFor("quote summary", () -> shadowOf(form).peekNextStartedActivityForResult() != null);
        OTBuyNowQuoteSummaryActivity summary = OTBuyTest.next(form, OTBuyNowQuoteSummaryActivity.class);
        // The family-only premium is read from the summary's intent before any requote, as the
        // baseline for the comparison below.
        double familyOnly = ((OTGetQuote) shadowOf(form).getNextStartedActivityForResult().intent.getSerializableExtra("getQuoteData"))
                .getTotalPremiumPayable$app_production_configRelease();

        choose(summary, R.id.quotationSummarySelectTravellersButton, "LIM MEI LING");
        // Adds one child to the family's counts before additional travellers are chosen.
        summary.findViewById(R.id.quotationSummaryInsuredInformationFamilyChildrenIncrementButton).performClick();
        summary.findViewById(R.id.quotationSummaryInsuredInformationFamilyAdditionalTravellersYesButton).performClick();
        OTBuyNowFamilyAdditionalTravellersActivity extra = OTBuyTest.next(summary, OTBuyNowFamilyAdditionalTravellersActivity.class);
        extra.findViewById(R.id.additionalTravellersFamilyCoverTypeAdultIncrementBtn).performClick();
        // Update requotes with one extra adult, and the screen finishes once the new quote has
        // arrived.
        extra.findViewById(R.id.additionalTravellersFamilyCoverTypeUpdateBtn).performClick();
        waitFor("requoted", extra::isFinishing);
        OTBuyTest.handBack(summary, extra);
        // This screen returns the quote under "getQuote", not the summary's "getQuoteData" key.
        OTGetQuote requoted = (OTGetQuote) shadowOf(extra).getResultIntent().getSerializableExtra("getQuote");
        double withExtra = requoted.getTotalPremiumPayable$app_production_configRelease();
        assertTrue(familyOnly + " < " + withExtra, familyOnly < withExtra);
        // The summary shows the requoted premium as "SGD " followed by two decimals.
        assertTrue(texts(summary).toString(), texts(summary).contains("SGD " + String.format("%.2f", withExtra)));

        choose(summary, R.id.quotationSummaryInsuredInformationFamilyAdditionalTravellersSelectTravellersButton, "ONG BEE HUAT");
        choose(summary, R.id.quotationSummarySelectPurchaserButton, "LIM MEI LING");
        // Payment first opens the declaration, which opens the PDPA screen once agreed.
        summary.findViewById(R.id.quotationSummaryPaymentButton).performClick();
        waitFor("declaration", () -> shadowOf(summary).peekNextStartedActivityForResult() != null);
        OTBuyNowDeclarationActivity declaration = OTBuyTest.next(summary, OTBuyNowDeclarationActivity.class);
        declaration.findViewById(R.id.otBuyNowDeclarationAgree).performClick();
        OTBuyNowPDPAMMOActivity pdpa = OTBuyTest.next(declaration, OTBuyNowPDPAMMOActivity.class);
        pdpa.findViewById(R.id.otPDPAMMODoneBtn).performClick();
        // Results go back in reverse order: PDPA to the declaration, then the declaration to the
        // summary, which then starts payment.
        OTBuyTest.handBack(declaration, pdpa);
        OTBuyTest.handBack(summary, declaration);

        // Peeks at the intent the summary started after the declaration, which carries the
        // detailed quote under "getQuote".
        Intent toPayment = shadowOf(summary).peekNextStartedActivityForResult().intent;
        OTGetQuote detailed = (OTGetQuote) toPayment.getSerializableExtra("getQuote");
        assertNotNull(detailed);
        assertEquals(withExtra, detailed.getTotalPremiumPayable$app_production_configRelease(), 0.001);
        // The family traveller and the additional traveller are each the first entry of their own
        // list in the detailed quote.
        assertEquals("LIM MEI LING", detailed.getFamilyTravellersList$app_production_configRelease().get(0).getName$app_production_configRelease());
        assertEquals("ONG BEE HUAT", detailed.getTravellers$app_production_configRelease().get(0).getName$app_production_configRelease());
    }
}
