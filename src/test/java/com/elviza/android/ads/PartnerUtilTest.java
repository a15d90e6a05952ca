/*
 * Checks that PartnerUtil turns config JSON into Partner objects. List order follows the array,
 * and names come out lowercased, so "AdMob" becomes "admob". adRequestURL serves as the secure URL
 * except for the chocolate partner, and a key holding a value of the wrong type makes parsing
 * throw JSONException.
 */
package com.elviza.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartnerUtilTest {

    @Test
    public void partnersFromTheConfigKeepOrderNameAndSecureUrl() throws Exception {
        // The first entry carries its yield as a string, and the second has only a name and an ad
        // request URL.
        List<Partner> partners = PartnerUtil.parsePartners(new JSONArray(
                "[{\"partner_name\":\"AdMob\",\"yield\":\"1.5\",\"adRequestURL\":\"https://ads.example/a\"},"
                        + "{\"partner_name\":\"chocolate\",\"adRequestURL\":\"https://ads.example/vast\"}]"));

        assertEquals(2, partners.size());
        Partner admob = partners.get(0);
        assertEquals("admob", admob.getPartnerName());
        assertEquals("https://ads.example/a", admob.getAdURLSecure());
        assertTrue(admob.isAdURLSecure());
        // the in-house partner never falls back to the plain ad request URL
        Partner chocolate = partners.get(1);
        assertNull(chocolate.getAdURLSecure());
        assertFalse(chocolate.isAdURLSecure());
    }

    @Test(expected = org.json.JSONException.class)
    public void wrongTypedKeyFailsThePartner() throws Exception {
        // "order" holds a word where parsePartner expects another type, so the whole parse throws
        // instead of skipping the key.
        PartnerUtil.parsePartner(new JSONObject("{\"partner_name\":\"x\",\"order\":\"first\"}"));
    }
}
