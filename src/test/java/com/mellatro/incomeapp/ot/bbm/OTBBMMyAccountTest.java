/*
 * Checks three my-account flows against both the server and the local database: the notification
 * opt-out toggle, replacing the saved card, and reopening the declaration. Each test calls
 * BBMFlow.launch and then setUpHolderAndCard, so a holder and a card ending 1111 exist before the
 * account screen starts. Local values are read through BBMFlow.db() and server values through
 * BBMFlow.serverState and serverMap on server().
 */
package com.mellatro.incomeapp.ot.bbm;

import android.content.Intent;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.local_storage.LocalMobileConfig;
import com.mellatro.incomeapp.ot.bbm.declaration.OTBBMDeclarationActivity;
import com.mellatro.incomeapp.ot.bbm.home.OTBBMHomeActivity;
import com.mellatro.incomeapp.ot.bbm.myaccount.OTBBMMyAccountActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.payment.OTBBMCreditCardActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.summary.OTBBMReviewSummaryActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.thankyou.OTBBMThankYouActivity;
import java.util.Map;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** BBM-6: my account's notification toggle is saved at the server and read back; a new card replaces the saved one. */
public class OTBBMMyAccountTest extends AppTest {

    @Test
    public void notificationOptOutIsSavedAndReadBack() {
        BBMFlow.launch(AppTest::waitFor);
        BBMFlow.setUpHolderAndCard();
        OTBBMHomeActivity home = BBMFlow.start(OTBBMHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTBBMHomeActivity.class));
        home.findViewById(R.id.otBBMHomeMyAccountImageView).performClick();
        OTBBMMyAccountActivity account = BBMFlow.next(home, OTBBMMyAccountActivity.class);
        // optOut() returns null until the config row exists, so the test first waits for the row
        // and only then checks its value; the first value read is the string false.
        waitFor("the stored opt-out", () -> optOut() != null);
        assertEquals("false", optOut());

        // Turning notifications off asks first; the dialog's second button goes ahead.
        account.findViewById(R.id.otBBMMyAccountNotificationToggleButton).performClick();
        BBMFlow.clickInDialog(R.id.otBBMCustomDialogCancelButton);
        waitFor("the opt-out saved", () -> "true".equals(optOut()));
        // Both sides must change: the local row is compared as the string true, and the server's
        // notificationOptOut as a Boolean.
        assertEquals(Boolean.TRUE, BBMFlow.serverState(server(), "notificationOptOut"));

        // Deleting every local config row leaves the restarted account screen with no local copy
        // of the opt-out. The wait below can then pass only if the value comes back from the
        // server.
        BBMFlow.db().localMobileConfigsDAO().deleteAllMobileConfigs();
        BBMFlow.start(OTBBMMyAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTBBMMyAccountActivity.class));
        waitFor("the opt-out read back", () -> "true".equals(optOut()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void editedCardIsSavedAndShownMasked() {
        BBMFlow.launch(AppTest::waitFor);
        BBMFlow.setUpHolderAndCard();
        OTBBMMyAccountActivity account = BBMFlow.start(OTBBMMyAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTBBMMyAccountActivity.class));
        TextView number = account.findViewById(R.id.otBBMMyAccountCardNumberText);
        // Three groups of four bullets, then the last four digits; trim() drops any whitespace
        // around the view's text.
        assertEquals("\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 1111", number.getText().toString().trim());

        // Edit asks first; its OK opens card entry.
        account.findViewById(R.id.OTBBMMyAccountEditCreditCardButton).performClick();
        BBMFlow.clickInDialog(R.id.otBBMCustomDialogOkButton);
        // The card-entry intent is captured but not run by Robolectric, so the test starts that
        // activity itself and later feeds its result back.
        Intent asked = BBMFlow.nextIntent(account);
        assertEquals(OTBBMCreditCardActivity.class.getName(), asked.getComponent().getClassName());
        OTBBMCreditCardActivity card = BBMFlow.start(OTBBMCreditCardActivity.class, asked);
        BBMFlow.fillCard(card, "5555555555554444", "TAN AH KOW", "11/31");
        card.findViewById(R.id.otBBMCreditCardSaveBtn).performClick();
        waitFor("the card screen to close", card::isFinishing);
        // Robolectric does not deliver activity results by itself. receiveResult hands the card
        // screen's result code and intent to the account activity, as if that screen had returned,
        // before the masked number is read again below.
        shadowOf(account).receiveResult(asked, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());

        assertEquals("\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 4444", number.getText().toString().trim());
        Map<String, JsonObject> cards = (Map<String, JsonObject>) BBMFlow.serverMap(server(), "cards");
        // The server now holds two cards: the one from setUpHolderAndCard and the new one. The new
        // card is added next to the old entry rather than written over it.
        assertEquals(2, cards.size());
        JsonObject saved = cards.values().stream().filter(c -> c.get("last4").getAsString().equals("4444")).findFirst().get();
        // The entered expiry 11/31 is stored as the year-month 2031-11, and the number
        // 5555555555554444 is stored with card type MAST.
        assertEquals("2031-11", saved.get("expiryDate").getAsString());
        assertEquals("MAST", saved.get("cardType").getAsString());
    }

    /** Reading the accepted declaration again from my account keeps the SMS and call consent given there; the next trip carries it. */
    @Test
    @SuppressWarnings("unchecked")
    public void readingTheDeclarationKeepsTheMarketingConsent() {
        BBMFlow.launch(AppTest::waitFor);
        BBMFlow.setUpHolderAndCard();
        OTBBMMyAccountActivity account = BBMFlow.start(OTBBMMyAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTBBMMyAccountActivity.class));
        account.findViewById(R.id.otBBMMyAccountDeclarationLayout).performClick();
        // The step under test is opening the declaration and finishing it without agreeing again;
        // the consent given at set-up must survive it.
        BBMFlow.next(account, OTBBMDeclarationActivity.class).finish();

        OTBBMHomeActivity home = BBMFlow.start(OTBBMHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTBBMHomeActivity.class));
        home.findViewById(R.id.otBBMTripButton).performClick();
        OTBBMReviewSummaryActivity summary = BBMFlow.next(home, OTBBMReviewSummaryActivity.class);
        // The confirm button being enabled is taken as the sign that the quotation has loaded.
        waitFor("the quotation", () -> summary.findViewById(R.id.otBBMReviewSummaryConfirmBtn).isEnabled());
        summary.findViewById(R.id.otBBMReviewSummaryConfirmBtn).performClick();
        BBMFlow.next(summary, OTBBMThankYouActivity.class);
        // This test makes only one purchase, so the first stored trip is that purchase; its
        // marketingSms must still be Y.
        JsonObject trip = ((Map<String, JsonObject>) BBMFlow.serverMap(server(), "bbmTrips")).values().iterator().next();
        assertEquals("Y", trip.get("marketingSms").getAsString());
    }

    /**
     * Reads the bbmNotificationOptOut row from the local config table. It returns null while that
     * row does not exist, and otherwise the row's stored string, such as true or false.
     */
    private static String optOut() {
        LocalMobileConfig c = BBMFlow.db().localMobileConfigsDAO().getMobileConfigsByName("bbmNotificationOptOut");
        return c == null ? null : c.getValue();
    }
}
