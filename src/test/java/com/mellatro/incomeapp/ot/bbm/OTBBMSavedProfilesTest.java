/*
 * Checks that the policy holder created by BBMFlow.setUpHolderAndCard is the only saved profile
 * listed. Opening it from home through saved profiles must show the entry screen read only, with
 * the save button gone and the name field disabled. Rows are found by their text through
 * OTBBMWalletTest.row.
 */
package com.mellatro.incomeapp.ot.bbm;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.ot.bbm.home.OTBBMHomeActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.profile.OTBBMProfileEntryActivity;
import com.mellatro.incomeapp.ot.bbm.purchase.profile.OTBBMProfileListActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** BBM-8: saved profiles lists the server's profiles; the account holder opens read only. */
public class OTBBMSavedProfilesTest extends AppTest {

    @Test
    public void holderOpensReadOnlyFromSavedProfiles() {
        BBMFlow.launch(AppTest::waitFor);
        BBMFlow.setUpHolderAndCard();
        OTBBMHomeActivity home = BBMFlow.start(OTBBMHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTBBMHomeActivity.class));
        home.findViewById(R.id.otBBMHomeSavedProfilesImageView).performClick();
        OTBBMProfileListActivity profiles = BBMFlow.next(home, OTBBMProfileListActivity.class);
        RecyclerView list = profiles.findViewById(R.id.otBBMProfileListRV);
        // Only one row is expected, because the holder is the single saved profile at this point.
        waitFor("the saved profiles", () -> list.getChildCount() == 1);
        View row = OTBBMWalletTest.row(list, "TAN AH KOW");
        // The test clicks the row's edit view, not the row itself, to open the entry screen.
        row.findViewById(R.id.otBBMProfileListItemViewEditTV).performClick();

        OTBBMProfileEntryActivity entry = BBMFlow.next(profiles, OTBBMProfileEntryActivity.class);
        waitFor("the holder shown", () -> texts(entry).contains("TAN AH KOW"));
        assertEquals(View.GONE, entry.findViewById(R.id.otBBMProfileEntrySaveBtn).getVisibility());
        // The name field is the shared otBBMFormInputLayoutInput view, so it is looked up inside
        // the full-name layout to pick the right one.
        View name = entry.findViewById(R.id.otBBMProfileEntryFullNameInputLayout).findViewById(R.id.otBBMFormInputLayoutInput);
        assertFalse(name.isEnabled());
    }
}
