/*
 * Keeps, for each demand partner, the set of country codes it serves, and answers whether a
 * partner may run in a given country. ingest replaces the static map from a config response and
 * copies each list into default SharedPreferences under a prefixed key. isCountrySupported reads
 * the map, rebuilding it from those preferences when it is null, and uses the device locale when
 * no country is given. Test mode, an unknown partner or any error makes it return true.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

// partner country list ingestion, and detector.
class CountryFilter
{
    private static final String TAG = "CountryFilter";
    private static final String COUNTRY_PREF_PREFIX = "fscn_";
    private static final String SUPPORTED_COUNTRIES_KEY = "supportedCountries";

    /**
     * Maps partner name to country codes. It is null until ingest runs or isCountrySupported
     * reloads it from preferences. Partners without a list are absent, and isCountrySupported
     * treats an absent partner as allowed.
     */
    static Hashtable<String, Set<String>> partnerCountries;

    /**
     * Called with each parsed config response. The map is replaced before the response is checked,
     * so a response without demandPartners leaves it empty rather than null. isCountrySupported
     * then allows every partner without reading preferences.
     */
    static void ingest(Context context, JSONObject jResponse)
    {
        // partner country lists in the response.
        //
        // "demandPartners": [{
        //                  "name": ...,
        //                  "supportedCountries": [...]
        //                  }]

        partnerCountries = new Hashtable<>(20);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        try
        {
            if (!jResponse.has("demandPartners"))
            {
                return;
            }

            JSONArray jDPs = jResponse.getJSONArray("demandPartners");
            for (int i=0; i<jDPs.length(); i++)
            {
                JSONObject dp = jDPs.getJSONObject(i);
                // A partner whose supportedCountries array is missing or empty gets no entry, so
                // it passes every country check.
                if (!dp.has(SUPPORTED_COUNTRIES_KEY))
                {
                    continue;
                }

                JSONArray jCountries = dp.getJSONArray(SUPPORTED_COUNTRIES_KEY);
                if (jCountries.length() <= 0)
                {
                    continue;
                }

                Set<String> countries = new HashSet<>();
                for (int j=0; j<jCountries.length(); j++)
                {
                    countries.add(jCountries.getString(j));
                }

                partnerCountries.put(dp.getString("name"), countries);
                // Saved under fscn_ plus the partner name so a lost static map can be rebuilt.
                // Keys are only added or overwritten here, never removed.
                preferences.edit().putStringSet(COUNTRY_PREF_PREFIX + dp.getString("name"), countries).apply();
            }
        }
        catch (Exception e)
        {
            // A JSON error stops the loop, but partners already handled stay in the map and in
            // preferences.
            ChocolateLogger.e(TAG, "ingest failed", e);
        }
    }

    static boolean isCountrySupported(Context context, String partnerName, String countryCode)
    {
        // Test mode allows every partner in every country before any lookup is made.
        if (ElviZaAds.isTestModeEnabled())
        {
            return true;
        }

        // Rebuilds from keys such as fscn_p1, dropping the prefix to get partner p1.
        if (partnerCountries == null)
        {
            // static partner list is lost. re-populate.
            partnerCountries = new Hashtable<>(20);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            Map<String, ?> prefs = preferences.getAll();
            for (String key : prefs.keySet())
            {
                if (key.startsWith(COUNTRY_PREF_PREFIX))
                {
                    partnerCountries.put(key.substring(COUNTRY_PREF_PREFIX.length()),
                            preferences.getStringSet(key, new HashSet<>()));
                }
            }

            ChocolateLogger.w(TAG, "static partner countries was cleared out. re-ingested. size: " + partnerCountries.size());
        }

        try
        {
            // With no country given, the country of the first configured locale (e.g. "US") is
            // used. API 24 and later expose a locale list; older versions expose a single locale.
            if (countryCode == null)
            {
                if (Build.VERSION.SDK_INT < 24)
                {
                    countryCode = context.getResources().getConfiguration().locale.getCountry();
                }
                else
                {
                    countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
                }
            }

            // returns true as pass-through if the partner has no country list. (process as usual)
            if (!partnerCountries.containsKey(partnerName))
            {
                return true;
            }

            // Example: with the stored set {US, CA}, country DE gives false and US gives true. A
            // null partnerName makes Hashtable throw, which reaches the catch and returns true.
            return partnerCountries.get(partnerName).contains(countryCode);
        }
        catch (Exception e)
        {
            ChocolateLogger.e(TAG, "isCountrySupported failed", e);
            return true;
        }
    }

    static boolean isCountrySupported(Context context, String partnerName)
    {
        return isCountrySupported(context, partnerName, null);
    }
}
