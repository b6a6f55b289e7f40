/*
 * Runs the whole set-up through BBMFlow.setUpHolderAndCard, then checks the results in three
 * places. These are the local holder profile with both declaration flags, the server's profile and
 * card records, and the bbmCC preference. The last check links the stored card string to the
 * server's card by requiring it to contain that card's ccRefNumber.
 */
package com.mellatro.incomeapp.ot.bbm;

import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.local_storage.LocalTravelProfile;
import com.google.gson.JsonObject;
import java.util.Map;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** BBM-2: declaration -> policy holder -> card, from the home banner. */
public class OTBBMSetupTest extends AppTest {

    @Test
    public void setupSavesHolderAndEncryptedCard() {
        BBMFlow.launch(AppTest::waitFor);
        BBMFlow.setUpHolderAndCard();

        LocalTravelProfile holder = BBMFlow.db().localTravelProfileDAO$app_production_configRelease().getLocalBBMProfile(true);
        assertNotNull(holder);
        assertEquals(Boolean.TRUE, holder.getBbmDeclarationIsAccepted());
        assertEquals(Boolean.TRUE, holder.getBbmDeclarationSMSCallIsChecked());
        Map<String, JsonObject> profiles = (Map<String, JsonObject>) BBMFlow.serverMap(server(), "profiles");
        // The server keys its profiles by the UUID of the local holder record.
        assertEquals("TAN AH KOW", profiles.get(holder.getUUID()).get("name").getAsString());

        String cc = BBMFlow.prefs().getString("bbmCC", null);
        Map<String, JsonObject> cards = (Map<String, JsonObject>) BBMFlow.serverMap(server(), "cards");
        // Set-up saves exactly one card, ending 1111 with expiry 2030-12.
        assertEquals(1, cards.size());
        JsonObject card = cards.values().iterator().next();
        assertEquals("1111", card.get("last4").getAsString());
        assertEquals("2030-12", card.get("expiryDate").getAsString());
        assertTrue(cc, cc.contains(card.get("ccRefNumber").getAsString()));
    }
}
