/*
 * Walks a travel purchase through its chain of screens under Robolectric: a purchaser is added, a
 * quote is taken, travellers and purchaser are chosen, the declaration and PDPA/MMO screens are
 * agreed to, a card is typed, and the thank-you and my-trips screens are checked against the local
 * trips table. Each screen started for result is built from the peeked intent with next, run, and
 * then has its result delivered back to its parent with handBack, innermost screen first. The
 * static helpers are shared with other OT tests, and toPayment and buy pass extra values back
 * through one-element arrays.
 */
package com.mellatro.incomeapp.ot;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips;
import com.mellatro.incomeapp.ot.bbm.mytrip.OTBBMMyTripPoliciesActivity;
import com.mellatro.incomeapp.ot.travel.buynow.declaration_pdpa_mmo.OTBuyNowDeclarationActivity;
import com.mellatro.incomeapp.ot.travel.buynow.declaration_pdpa_mmo.OTBuyNowPDPAMMOActivity;
import com.mellatro.incomeapp.ot.travel.buynow.payment.OTBuyNowPaymentActivity;
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.OTBuyNowQuoteSummaryActivity;
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection.OTBuyNowTravellersSelectionActivity;
import com.mellatro.incomeapp.ot.travel.buynow.thankyou.OTBuyNowThankYouActivity;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OT-2: buying a travel policy from the quote summary to the thank-you screen and my trips. */
public class OTBuyTest extends AppTest {

    /**
     * Every test here starts from a registered device and a PIN entered just now.
     */
    @Before
    public void setUp() {
        OTQuoteTest.registerDevice();
        OTProfileTest.pinEntered();
    }

    /** Starts the screen the caller asked for with {@code request}; runs it and hands its result back. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Peeking leaves the request queued, so a later handBack on the same parent can still take
        // it off and answer it.
        Intent i = shadowOf(from).peekNextStartedActivityForResult().intent;
        // Fails at once if the parent started a different screen than expected.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    static void handBack(Activity from, Activity child) {
        // Unlike next, this removes the request from the queue, so the following next on the same
        // parent sees the request after it.
        Intent i = shadowOf(from).getNextStartedActivityForResult().intent;
        // The child's own result code and data go to the parent's onActivityResult, as if the
        // child had returned normally.
        shadowOf(from).receiveResult(i, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle(50);
    }

    /** Ticks the first traveller in the list and taps Done. */
    static void chooseFirst(Activity summary, int button) {
        summary.findViewById(button).performClick();
        OTBuyNowTravellersSelectionActivity sel = next(summary, OTBuyNowTravellersSelectionActivity.class);
        RecyclerView rv = sel.findViewById(R.id.otTravellersSelectionRV);
        settle(50);
        // Without a measure and layout the RecyclerView has no attached view holders, and
        // findViewHolderForAdapterPosition would return null; 1080 by 1920 gives room for at least
        // the first row.
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        sel.findViewById(R.id.otTravellersSelectionDoneBtn).performClick();
        // Done is expected to finish the selection screen; only then is its result read and handed
        // back.
        waitFor("travellers chosen", sel::isFinishing);
        handBack(summary, sel);
    }

    /** Taps the view that holds the text {@code text} (or its nearest clickable parent). */
    static void clickText(Activity a, String text) {
        android.view.View v = find(a.getWindow().getDecorView(), text);
        // On a miss, the failure message lists the screen's texts to show what was there instead.
        org.junit.Assert.assertNotNull(text + " in " + texts(a), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof android.view.View) v = (android.view.View) v.getParent();
        v.performClick();
        settle(50);
    }

    private static android.view.View find(android.view.View v, String text) {
        // The search is depth-first in child order, so the first shown TextView whose text
        // contains the substring wins, buttons included since Button extends TextView; hidden
        // views are skipped.
        if (v instanceof android.widget.TextView && v.isShown() && ((android.widget.TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** From a new purchaser who travels alone, through the quote summary, declaration and PDPA/MMO to the payment screen. */
    static OTBuyNowPaymentActivity toPayment(OTBuyNowQuoteSummaryActivity[] summaryOut) {
        // The purchaser has an empty passport expiry and is added before quoting, so it is there
        // to choose on the summary.
        Activity entry = OTProfileTest.addPurchaser("LIM MEI LING", "S1234567D", "");
        waitFor("purchaser saved", entry::isFinishing);
        Intent toSummary = OTQuoteTest.quote();
        OTBuyNowQuoteSummaryActivity summary = Robolectric.buildActivity(OTBuyNowQuoteSummaryActivity.class, toSummary).setup().get();
        // Travellers come first, then the purchaser; each call runs the selection screen and hands
        // its result back before the next button is tapped.
        chooseFirst(summary, R.id.quotationSummarySelectTravellersButton);
        chooseFirst(summary, R.id.quotationSummarySelectPurchaserButton);

        summary.findViewById(R.id.quotationSummaryPaymentButton).performClick();
        // The declaration request may not be queued straight after the click, so this waits for it
        // before peeking.
        waitFor("declaration", () -> shadowOf(summary).peekNextStartedActivityForResult() != null);
        OTBuyNowDeclarationActivity declaration = next(summary, OTBuyNowDeclarationActivity.class);
        declaration.findViewById(R.id.otBuyNowDeclarationAgree).performClick();
        OTBuyNowPDPAMMOActivity pdpa = next(declaration, OTBuyNowPDPAMMOActivity.class);
        pdpa.findViewById(R.id.otPDPAMMODoneBtn).performClick();
        // Results go back innermost first, so the declaration has received the PDPA/MMO result
        // before its own is handed to the summary.
        handBack(declaration, pdpa);
        handBack(summary, declaration);

        summaryOut[0] = summary;
        // With the declaration request consumed, the next queued request from the summary must be
        // the payment screen.
        return next(summary, OTBuyNowPaymentActivity.class);
    }

    static void typeCard(Activity payment, String number) {
        // All four card fields are filled; the name, expiry and CVV stay fixed, so only the number
        // differs between tests.
        OTProfileTest.type(payment, R.id.otPaymentCardNoInput, number);
        OTProfileTest.type(payment, R.id.otPaymentNameInput, "LIM MEI LING");
        OTProfileTest.type(payment, R.id.otPaymentCardExpiryInput, "12/35");
        OTProfileTest.type(payment, R.id.otPaymentCardCVVInput, "123");
    }

    /** Buys a policy for a new purchaser who travels alone; returns the my-trips screen the thank-you screen opens. */
    static OTBBMMyTripPoliciesActivity buy(String[] refNoOut) {
        // One-element array used as an out parameter for the summary that toPayment builds.
        OTBuyNowQuoteSummaryActivity[] s = new OTBuyNowQuoteSummaryActivity[1];
        OTBuyNowPaymentActivity payment = toPayment(s);
        OTBuyNowQuoteSummaryActivity summary = s[0];
        // By the Luhn sum this number totals 30, a multiple of 10.
        typeCard(payment, "4111 1111 1111 1111");
        payment.findViewById(R.id.otPaymentSubmitBtn).performClick();
        waitFor("payment submitted", payment::isFinishing);
        // The payment result is delivered to the summary before the thank-you request is read from
        // it.
        handBack(summary, payment);

        OTBuyNowThankYouActivity thanks = next(summary, OTBuyNowThankYouActivity.class);
        // Peeking again reads the same thank-you intent that next used, since peeking does not
        // consume it.
        String refNo = shadowOf(summary).peekNextStartedActivityForResult().intent.getStringExtra("refNo");
        assertTrue(refNo, refNo.startsWith("TRV"));
        // The reference must both start with TRV and appear among the thank-you screen's texts.
        assertTrue(texts(thanks).toString(), texts(thanks).contains(refNo));

        List<LocalTravelMyTrips> trips = IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication())
                .localTravelMyTripsDAO$app_production_configRelease().getLocalTravelMyTrips();
        // Exactly one trip row is expected, and it must carry the same reference as the thank-you
        // screen.
        assertEquals(1, trips.size());
        assertEquals(refNo, trips.get(0).getPolicyNo());

        thanks.findViewById(R.id.otBuyNowThankYouGoToTripButton).performClick();
        // My trips is started plainly, not for result, so it is read with getNextStartedActivity.
        Intent toTrips = shadowOf(thanks).getNextStartedActivity();
        assertEquals(OTBBMMyTripPoliciesActivity.class.getName(), toTrips.getComponent().getClassName());
        OTBBMMyTripPoliciesActivity myTrips = Robolectric.buildActivity(OTBBMMyTripPoliciesActivity.class, toTrips).setup().get();
        settle(300);
        // refNoOut carries the reference back to the caller, which can then find the trip by its
        // text.
        refNoOut[0] = refNo;
        return myTrips;
    }

    @Test
    public void buyingAPolicyEndsOnThankYouAndInMyTrips() {
        String[] refNo = new String[1];
        OTBBMMyTripPoliciesActivity myTrips = buy(refNo);
        assertTrue(texts(myTrips).toString(), texts(myTrips).toString().contains(refNo[0]));
    }

    /** A card number failing its check digit is refused with the app's message; nothing is bought until it is corrected. */
    @Test
    public void aCardFailingItsCheckDigitIsRefusedAndOnceCorrectedIsTaken() {
        OTBuyNowPaymentActivity payment = toPayment(new OTBuyNowQuoteSummaryActivity[1]);
        // Changing the final digit to 2 lifts the Luhn sum from 30 to 31, so the check digit
        // fails.
        typeCard(payment, "4111 1111 1111 1112");
        payment.findViewById(R.id.otPaymentSubmitBtn).performClick();
        settle(300);
        OTGlobalMessages messages = new OTGlobalMessages();
        messages.setAllErrMsg(payment);
        assertTrue(texts(payment).toString(), texts(payment).toString().contains(messages.getErrMsg$app_production_configRelease("000901")));
        // The screen stays open and the trips table is still empty, so the refused card bought
        // nothing.
        assertTrue(!payment.isFinishing());
        assertTrue(IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication())
                .localTravelMyTripsDAO$app_production_configRelease().getLocalTravelMyTrips().isEmpty());

        // The same payment screen is reused: the fields are retyped with the valid number, and
        // this time submit finishes it and one trip row appears.
        typeCard(payment, "4111 1111 1111 1111");
        payment.findViewById(R.id.otPaymentSubmitBtn).performClick();
        waitFor("payment submitted", payment::isFinishing);
        assertEquals(1, IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication())
                .localTravelMyTripsDAO$app_production_configRelease().getLocalTravelMyTrips().size());
    }

    /** Back from the payment screen, Payment on the quote summary leads to the declaration again. */
    @Test
    public void backFromPaymentThePaymentButtonWorksAgain() {
        OTBuyNowQuoteSummaryActivity[] s = new OTBuyNowQuoteSummaryActivity[1];
        OTBuyNowPaymentActivity payment = toPayment(s);
        OTBuyNowQuoteSummaryActivity summary = s[0];
        // Back finishes the payment screen; handBack then gives its result to the summary, the
        // path a real back press takes.
        payment.onBackPressed();
        handBack(summary, payment);
        settle(300);

        summary.findViewById(R.id.quotationSummaryPaymentButton).performClick();
        // A declaration request queued again shows that the payment button still responds after
        // the return.
        waitFor("declaration again", () -> shadowOf(summary).peekNextStartedActivityForResult() != null);
        assertEquals(OTBuyNowDeclarationActivity.class.getName(), shadowOf(summary).peekNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
