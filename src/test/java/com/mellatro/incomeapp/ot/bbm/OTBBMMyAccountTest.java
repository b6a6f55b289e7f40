package com.mellatro.incomeapp.ot.bbm;

import android.content.Intent;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.local_storage.LocalMobileConfig;
import com.mellatro.incomeapp.ot.bbm.home.OTBBMHomeActivity;
import com.mellatro.incomeapp.ot.bbm.myaccount.OTBBMMyAccountActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** BBM-6: my account's notification toggle is saved at the server and read back by the next visit. */
public class OTBBMMyAccountTest extends AppTest {

    @Test
    public void notificationOptOutIsSavedAndReadBack() {
        BBMFlow.launch(AppTest::waitFor);
        BBMFlow.setUpHolderAndCard();
        OTBBMHomeActivity home = BBMFlow.start(OTBBMHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTBBMHomeActivity.class));
        home.findViewById(R.id.otBBMHomeMyAccountImageView).performClick();
        OTBBMMyAccountActivity account = BBMFlow.next(home, OTBBMMyAccountActivity.class);
        waitFor("the stored opt-out", () -> optOut() != null);
        assertEquals("false", optOut());

        // Turning notifications off asks first; the dialog's second button goes ahead.
        account.findViewById(R.id.otBBMMyAccountNotificationToggleButton).performClick();
        BBMFlow.clickInDialog(R.id.otBBMCustomDialogCancelButton);
        waitFor("the opt-out saved", () -> "true".equals(optOut()));
        assertEquals(Boolean.TRUE, BBMFlow.serverState(server(), "notificationOptOut"));

        BBMFlow.db().localMobileConfigsDAO().deleteAllMobileConfigs();
        BBMFlow.start(OTBBMMyAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTBBMMyAccountActivity.class));
        waitFor("the opt-out read back", () -> "true".equals(optOut()));
    }

    private static String optOut() {
        LocalMobileConfig c = BBMFlow.db().localMobileConfigsDAO().getMobileConfigsByName("bbmNotificationOptOut");
        return c == null ? null : c.getValue();
    }
}
