/*
 * Checks the GDPR status computed from the country and the IAB TCF preference keys. Status 0
 * allows ads, no CMP data in a GDPR country gives 1, and a consent string without the needed
 * vendor bit gives 3.
 */
package com.elviza.android.ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GDPRUtilTest {

    private Application app;
    /**
     * A one-element array, so the lambda can store the callback's value.
     */
    private final Integer[] status = new Integer[1];

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private int computeStatus() throws Exception {
        // Reset to null, so the await below only ends once this call's callback has run.
        status[0] = null;
        GDPRUtil.updateGdprStatus(app, gdprStatus -> status[0] = gdprStatus);
        ElviZaAdsTest.await(() -> status[0] != null);
        return status[0];
    }

    @Test
    public void outsideGdprCountriesAdsAreAllowed() throws Exception {
        GDPRCountryHelper.countryCode = "US";
        assertEquals(0, computeStatus());
    }

    @Test
    public void inAGdprCountryAdsNeedTheCmpConsent() throws Exception {
        GDPRCountryHelper.countryCode = "DE";
        assertEquals("no CMP", 1, computeStatus());

        // A 900-character vendor string with every vendor set to "no consent".
        char[] vendors = new char[900];
        Arrays.fill(vendors, '0');
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putInt("IABTCF_PurposeOneTreatment", 0)
                .putString("IABTCF_VendorConsents", new String(vendors))
                .commit();
        assertEquals("no vendor consent", 3, computeStatus());

        // Sets one vendor position to '1'; the status depends on this exact index.
        vendors[849] = '1';
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("IABTCF_VendorConsents", new String(vendors))
                .putString("IABTCF_PurposeConsents", "1111111111")
                .putString("IABTCF_PurposeLegitimateInterests", "0000000001")
                .commit();
        assertEquals("consent given", 0, computeStatus());
    }
}
