/*
 * Exercises the promo-code wallet reached from my account: listing, detail, and use now with both
 * a BBM code and a travel code. The first test sets up a holder and card; the other two do not, so
 * their BBM code must pass through the declaration first. openWallet waits until the wanted code
 * is listed, and row() finds a laid-out row by its text. row is package-visible because the
 * saved-profiles test uses it too.
 */
package com.mellatro.incomeapp.ot.bbm;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.ot.bbm.declaration.OTBBMDeclarationActivity;
import com.mellatro.incomeapp.ot.bbm.myaccount.OTBBMMyAccountActivity;
import com.mellatro.incomeapp.ot.bbm.myaccount.mywallet.OTBBMMyWalletActivity;
import com.mellatro.incomeapp.ot.bbm.myaccount.mywallet.detail.OTBBMMyWalletDetailActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.summary.OTBBMReviewSummaryActivity;
import com.mellatro.incomeapp.ot.travel.buynow.getquote.OTBuyNowActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * BBM-7: the wallet lists the server's promo codes; one opens in detail; "use now" carries a BBM code into review summary
 * (through the declaration for a user not set up yet) and a travel code into the OT quote.
 */
public class OTBBMWalletTest extends AppTest {

    @Test
    public void walletCodeIsShownAndUsed() {
        BBMFlow.launch(AppTest::waitFor);
        BBMFlow.setUpHolderAndCard();
        OTBBMMyAccountActivity account = BBMFlow.start(OTBBMMyAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTBBMMyAccountActivity.class));
        account.findViewById(R.id.otBBMMyAccountWalletLayout).performClick();
        OTBBMMyWalletActivity wallet = BBMFlow.next(account, OTBBMMyWalletActivity.class);
        RecyclerView list = wallet.findViewById(R.id.otBBMMyWalletList);
        // Waits for laid-out rows that include BBM10, so the adapter count below is read only
        // after the list has loaded.
        waitFor("the promo codes", () -> list.getChildCount() > 0 && texts(wallet).contains("BBM10"));
        // BBM10, MEMBER20 (the holder is a customer now) and TRAVEL15; YEAREND21 has expired.
        assertEquals(3, list.getAdapter().getItemCount());

        // The same row view is clicked again after the detail opens. Use now is pressed on the
        // wallet's row, so the next screen is looked for from wallet, not from detail.
        View bbm10 = row(list, "BBM10");
        bbm10.performClick();
        OTBBMMyWalletDetailActivity detail = BBMFlow.next(wallet, OTBBMMyWalletDetailActivity.class);
        waitFor("the voucher's description", () -> texts(detail).contains("Get 10% off the premium of your next hourly trip cover."));

        bbm10.findViewById(R.id.otBBMMyWalletListUseNowButton).performClick();
        OTBBMReviewSummaryActivity summary = BBMFlow.next(wallet, OTBBMReviewSummaryActivity.class);
        // Because this user is already set up, the code goes straight into review summary's promo
        // field without the declaration.
        assertEquals("BBM10", ((EditText) summary.findViewById(R.id.otBBMReviewSummaryPromoCodeInput)).getText().toString());
    }

    @Test
    public void travelCodeIsCarriedIntoOTQuote() {
        BBMFlow.launch(AppTest::waitFor);
        OTBBMMyWalletActivity wallet = openWallet("TRAVEL15");
        row(wallet.findViewById(R.id.otBBMMyWalletList), "TRAVEL15").findViewById(R.id.otBBMMyWalletListUseNowButton).performClick();
        OTBuyNowActivity quote = BBMFlow.next(wallet, OTBuyNowActivity.class);
        // A travel code opens the OT quote screen instead and fills that screen's own promo input.
        assertEquals("TRAVEL15", ((EditText) quote.findViewById(R.id.getQuotePromoCodeInput)).getText().toString());
    }

    @Test
    public void bbmCodeLeadsNewUserThroughDeclaration() {
        BBMFlow.launch(AppTest::waitFor);
        OTBBMMyWalletActivity wallet = openWallet("BBM10");
        row(wallet.findViewById(R.id.otBBMMyWalletList), "BBM10").findViewById(R.id.otBBMMyWalletListUseNowButton).performClick();
        OTBBMDeclarationActivity declaration = BBMFlow.next(wallet, OTBBMDeclarationActivity.class);
        // No holder exists in this test, so use now opens the declaration first. Agreeing then
        // moves on to review summary with the code still filled in.
        BBMFlow.agreeDeclaration(declaration);
        OTBBMReviewSummaryActivity summary = BBMFlow.next(declaration, OTBBMReviewSummaryActivity.class);
        assertEquals("BBM10", ((EditText) summary.findViewById(R.id.otBBMReviewSummaryPromoCodeInput)).getText().toString());
        // The field holding BBM10 is not enough on its own. The wait passes only once a quotation
        // has loaded and reports itself as discounted.
        waitFor("the quotation priced with BBM10", () -> summary.getQuoteData() != null && summary.getQuoteData().getDiscounted$app_production_configRelease());
    }

    /** My account -> wallet, once the server's codes (incl. {@code code}) are listed. */
    private static OTBBMMyWalletActivity openWallet(String code) {
        OTBBMMyAccountActivity account = BBMFlow.start(OTBBMMyAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTBBMMyAccountActivity.class));
        account.findViewById(R.id.otBBMMyAccountWalletLayout).performClick();
        OTBBMMyWalletActivity wallet = BBMFlow.next(account, OTBBMMyWalletActivity.class);
        RecyclerView list = wallet.findViewById(R.id.otBBMMyWalletList);
        waitFor("the promo codes", () -> list.getChildCount() > 0 && texts(wallet).contains(code));
        return wallet;
    }

    /**
     * Scans only the child views the RecyclerView has laid out, not every adapter item, and
     * returns the first whose texts contain the given string. If none matches, it fails the test
     * with an AssertionError naming the text.
     */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row with " + text);
    }
}
