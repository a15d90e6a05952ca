/*
 * Checks that a partner's country list, read from a config JSON, limits that partner to the listed
 * countries, leaves unlisted partners unrestricted, and is also kept in preferences.
 */
package com.elviza.android.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountryFilterTest {

    @Test
    public void aPartnerWithACountryListServesOnlyThoseCountries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The config has a single partner, admob, limited to US and CA.
        CountryFilter.ingest(app, new JSONObject(
                "{\"demandPartners\":[{\"name\":\"admob\",\"supportedCountries\":[\"US\",\"CA\"]}]}"));

        assertTrue(CountryFilter.isCountrySupported(app, "admob", "CA"));
        assertFalse(CountryFilter.isCountrySupported(app, "admob", "FR"));
        // chocolate is missing from the config, so it is allowed in every country.
        assertTrue("no list: every country", CountryFilter.isCountrySupported(app, "chocolate", "FR"));

        // Clearing the in-memory map forces the next lookup to read back what ingest saved.
        CountryFilter.partnerCountries = null;
        assertFalse("read back from preferences", CountryFilter.isCountrySupported(app, "admob", "FR"));
    }
}
