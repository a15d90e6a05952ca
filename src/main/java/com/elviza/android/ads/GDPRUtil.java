/*
 * Decides whether ads may run under GDPR and which GDPR parameters to send. updateGdprStatus
 * registers a listener for IAB TCF preference changes, then computes a status code from the TCF
 * values in default SharedPreferences: 0 allows ads, and codes 1 to 5 name the first check that
 * failed. The code is cached in a static, persisted, passed to the listener and tracked when
 * nonzero. A TCF change triggers a delayed recomputation that can restart
 * ElvizaInternal.initPostGdpr. Separately, isGdpr and getConsentString read legacy keys or the
 * locale once per process to build URL parameters.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

final class GDPRUtil
{

    private static final String TAG = "GDPRUtil";

    // +++ local preference keys
    // - legacy local keys
    private static final String SUBJECT_TO_GDPR_KEY = "IABConsent_SubjectToGDPR";
    private static final String CONSENT_STRING_KEY = "IABConsent_ConsentString";
    /**
     * Keys written by setGdpr. They are read only after the IAB legacy keys.
     */
    private static final String VDOPIA_GDPR_APPLICABLE_KEY = "com.vdopia.ads.lw.GDPRApplicable";
    private static final String VDOPIA_CONSENT_STRING_KEY = "com.vdopia.ads.lw.IABConsentString";
    // - local GDPR status key
    private static final String GDPR_STATUS_KEY = "com.elviza.ads.local.GDPR_STATUS";
    // - IAB TCF Agent
    private static final String TCF_GDPR_APPLIES_KEY = "IABTCF_gdprApplies";
    private static final String TCF_PURPOSE_ONE_TREATMENT_KEY = "IABTCF_PurposeOneTreatment";
    private static final String TCF_VENDOR_CONSENTS_KEY = "IABTCF_VendorConsents";
    private static final String TCF_PURPOSE_CONSENTS_KEY = "IABTCF_PurposeConsents";
    private static final String TCF_LEGITIMATE_INTERESTS_KEY = "IABTCF_PurposeLegitimateInterests";
    // +++ end local preference keys

    private static final int SDK_VENDOR_INDEX = 849;

    /**
     * The last computed or fetched status code. It stays null until computeGdprStatus or
     * fetchGdprStatus delivers one.
     */
    private static Integer gdprStatus; // init as null
    /**
     * The cached result of isGdpr. Once set, it is returned without rereading preferences, so
     * later changes to the legacy keys or the locale are not seen in this process.
     */
    private static Boolean subjectToGdpr; // init as null

    /**
     * Kept in a static because SharedPreferences holds only a weak reference to registered
     * listeners. Without it, the listener could be garbage-collected and stop firing.
     */
    private static SharedPreferences.OnSharedPreferenceChangeListener tcfListener;

    /**
     * Non-null while a delayed recomputation is pending. checkGdprDelayed uses it to merge a burst
     * of TCF writes into one check.
     */
    private static CountDownTimer delayedCheckTimer;

    interface GDPRStatusListener
    {
        void onGDPRStatus(int gdprStatus);
    }

    /**
     * Registration comes first, so TCF writes made while the status is being computed still
     * schedule a recheck.
     */
    static void updateGdprStatus(Context context, GDPRStatusListener listener)
    {
        registerTcfListeners(context);
        computeGdprStatus(context, listener);
    }

    /**
     * Two-letter codes compared by isGdprRegion against the country of the device locale.
     */
    static final Set<String> GDPR_COUNTRIES = new HashSet<>(29);

    static
    {
        // EU countries with GDPR
        // UK
        GDPR_COUNTRIES.add("GB");

        // EU Countries
        GDPR_COUNTRIES.add("DE");
        GDPR_COUNTRIES.add("EL");
        GDPR_COUNTRIES.add("PL");
        GDPR_COUNTRIES.add("FR");
        GDPR_COUNTRIES.add("IT");
        GDPR_COUNTRIES.add("ES");
        GDPR_COUNTRIES.add("RO");
        GDPR_COUNTRIES.add("SE");
        GDPR_COUNTRIES.add("BG");
        GDPR_COUNTRIES.add("NL");
        GDPR_COUNTRIES.add("GR");
        GDPR_COUNTRIES.add("HR");
        GDPR_COUNTRIES.add("IE");
        GDPR_COUNTRIES.add("CZ");
        GDPR_COUNTRIES.add("AT");
        GDPR_COUNTRIES.add("HU");
        GDPR_COUNTRIES.add("FI");
        GDPR_COUNTRIES.add("DK");
        GDPR_COUNTRIES.add("BE");
        GDPR_COUNTRIES.add("PT");
        GDPR_COUNTRIES.add("MT");
        GDPR_COUNTRIES.add("CY");
        GDPR_COUNTRIES.add("LT");
        GDPR_COUNTRIES.add("SK");
        GDPR_COUNTRIES.add("SI");
        GDPR_COUNTRIES.add("EE");
        GDPR_COUNTRIES.add("LV");
        GDPR_COUNTRIES.add("LU");
    }

    private GDPRUtil()
    {
    }

    /**
     * The sentinel means "not read yet". After the first call the field holds the string found or
     * null, and preferences are not read again.
     */
    private static String consentString = "cannot_be_this";

    static String getConsentString(Context context)
    {
        if ((consentString != null) && consentString.equals("cannot_be_this"))
        {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            // The IAB legacy key is checked before the setGdpr key. If getString fails, for
            // example because the key holds a non-string, the error is logged and the next source
            // is tried.
            if (preferences.contains(CONSENT_STRING_KEY))
            {
                try
                {
                    consentString = preferences.getString(CONSENT_STRING_KEY, null);
                    return consentString;
                }
                catch (Exception e)
                {
                    ChocolateLogger.e(TAG, "getGDPRConsentString() failed(a), but continue: " + e);
                }
            }

            if (preferences.contains(VDOPIA_CONSENT_STRING_KEY))
            {
                try
                {
                    consentString = preferences.getString(VDOPIA_CONSENT_STRING_KEY, null);
                    return consentString;
                }
                catch (Exception e)
                {
                    ChocolateLogger.e(TAG, "getGDPRConsentString() failed(b), but continue: " + e);
                }
            }

            // Neither key was usable. Caching null makes later calls skip the lookup and return
            // null.
            consentString = null;
        }

        return consentString;
    }

    /**
     * Yields "&gdpr=1&consent=<string>" when GDPR applies and a consent string exists, "&gdpr=1"
     * when it applies without one, and "&gdpr=0" otherwise. If the check throws, the result is an
     * empty string.
     */
    static String getGdprUrlParams(Context context)
    {
        String gdpr = "";
        try
        {
            if (isGdpr(context))
            {
                gdpr = (getConsentString(context) != null)
                        ? ("&gdpr=1&consent=" + getConsentString(context))
                        : "&gdpr=1";
            }
            else
            {
                gdpr = "&gdpr=0";
            }
        }
        catch (Exception e)
        {
            ChocolateLogger.e(TAG, "getGDPRUrlParams() failed", e);
        }

        return gdpr;
    }

    /**
     * Purpose 1 consent is the first character of the TCF purpose string. For example, "1011"
     * passes, while "0111", an empty value or a missing value fails.
     */
    private static boolean hasPurposeConsents(Context context)
    {
        // required purpose: 1
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String purposeConsents = preferences.getString(TCF_PURPOSE_CONSENTS_KEY, null);

        if (purposeConsents == null
            || purposeConsents.length() <= 0)
        {
            ChocolateLogger.w(TAG, "Insufficient " + TCF_PURPOSE_CONSENTS_KEY + ": " + purposeConsents);
            return false;
        }

        ChocolateLogger.w(TAG, TCF_PURPOSE_CONSENTS_KEY + ": " + purposeConsents);

        // minimum length == 1, value = 1 for index 0, '1' char == allowed purpose
        return purposeConsents.charAt(0) == '1';
    }

    /**
     * Reads the character at index 9, so the string needs at least 10 characters. For example,
     * "0000000001" passes, while a 9-character value fails before any indexing.
     */
    private static boolean hasLegitimateInterests(Context context)
    {
        // required index: 9
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String legitimateInterests = preferences.getString(TCF_LEGITIMATE_INTERESTS_KEY, null);

        final int index = 9;

        if (legitimateInterests == null
            || legitimateInterests.length() <= index)
        {
            ChocolateLogger.w(TAG, "Insufficient " + TCF_LEGITIMATE_INTERESTS_KEY + ": " + legitimateInterests);
            return false;
        }

        ChocolateLogger.w(TAG, TCF_LEGITIMATE_INTERESTS_KEY + ": " + legitimateInterests);

        // value = 1 for index 9, '1' char == allowed purpose
        return legitimateInterests.charAt(index) == '1';
    }

    /**
     * The character at SDK_VENDOR_INDEX in the vendor consent string must be '1'. A missing
     * string, or one no longer than that index, counts as no consent.
     */
    private static boolean hasVendorConsent(Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String vendorConsents = preferences.getString(TCF_VENDOR_CONSENTS_KEY, null);

        if (vendorConsents == null
            || vendorConsents.length() <= SDK_VENDOR_INDEX
            || vendorConsents.charAt(SDK_VENDOR_INDEX) != '1')
        {
            ChocolateLogger.w(TAG, "Insufficient " + TCF_VENDOR_CONSENTS_KEY + ": " + vendorConsents);
            return false;
        }

        ChocolateLogger.w(TAG, TCF_VENDOR_CONSENTS_KEY + " acme vendor is allowed");
        return true;
    }

    /**
     * Lookup order is the cached value, the IAB legacy string key, the setGdpr boolean key, then
     * the device locale. Whichever source answers first is cached for the rest of the process.
     */
    static boolean isGdpr(Context context)
    {
        if (subjectToGdpr != null)
        {
            return subjectToGdpr;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        if (preferences.contains(SUBJECT_TO_GDPR_KEY))
        {
            try
            {
                // Concatenating with "" turns null into "null", so only a value that trims to "1"
                // counts as subject to GDPR.
                subjectToGdpr = ("" + preferences.getString(SUBJECT_TO_GDPR_KEY, null)).trim().equals("1");
                return subjectToGdpr;
            }
            catch (Exception e)
            {
                ChocolateLogger.e(TAG, "isGDPR() failed(a), but continue: " + e);
            }
        }

        if (preferences.contains(VDOPIA_GDPR_APPLICABLE_KEY))
        {
            try
            {
                subjectToGdpr = preferences.getBoolean(VDOPIA_GDPR_APPLICABLE_KEY, false);
                return subjectToGdpr;
            }
            catch (Exception e)
            {
                ChocolateLogger.e(TAG, "isGDPR() failed(b), but continue: " + e);
            }
        }

        // With no stored flag, the locale decides; for example, country "FR" gives true.
        subjectToGdpr = isGdprRegion(context);

        return subjectToGdpr;
    }

    /**
     * Any failure while reading the configuration counts as being outside the GDPR region.
     */
    private static boolean isGdprRegion(Context context)
    {
        // check if it's a GDPR country
        try
        {
            String country;

            if (Build.VERSION.SDK_INT < 24)
            {
                country = context.getResources().getConfiguration().locale.getCountry();
            }
            else
            {
                country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
            }

            return GDPR_COUNTRIES.contains(country);
        }
        catch (Exception e)
        {
            ChocolateLogger.e(TAG, "isGDPRRegion() failed", e);
        }

        return false;
    }

    /**
     * Unregisters any earlier listener first, so repeated calls leave only one registered.
     */
    private static void registerTcfListeners(Context context)
    {
        ChocolateLogger.i(TAG, "registerTCFListeners");
        if (tcfListener != null)
        {
            // remove existing listener
            PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(tcfListener);
        }
        tcfListener = new SharedPreferences.OnSharedPreferenceChangeListener()
        {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
            {
                try
                {
                    // Only keys starting with IABTCF are handled. A null key, which some Android
                    // versions send when preferences are cleared, is ignored.
                    if (key != null && key.startsWith("IABTCF"))
                    {
                        logPreferenceChange(sharedPreferences, key);
                        checkGdprDelayed(context, key);
                    }
                }
                catch (Exception e)
                {
                    ChocolateLogger.e(TAG, "onSharedPreferenceChanged failed", e);
                }
            }
        };

        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(tcfListener);
    }

    /**
     * Synchronized so that two listener calls cannot both see no timer and start two timers.
     */
    private static synchronized void checkGdprDelayed(final Context context, String key)
    {
        // there can be multiple rapid preference changes
        // do computeGDPRStatus() after a delay.
        ChocolateLogger.i(TAG, "checkGDPRDelayed. onGDPRStatus: " + gdprStatus + " key changed: " + key);

        // While a check is pending, later changes are only logged. The pending check reads the
        // newest values when it fires.
        if (delayedCheckTimer != null)
        {
            ChocolateLogger.i(TAG, "checkGDPRDelayed. already active.");
        }
        else
        {
            // Fires once after 2000 ms. The 1000 ms ticks do nothing.
            delayedCheckTimer = new CountDownTimer(2000, 1000)
            {
                public void onTick(long millisUntilFinished)
                {

                }

                public void onFinish()
                {
                    computeGdprStatus(context, new GDPRStatusListener()
                    {
                        @Override
                        public void onGDPRStatus(int gdprStatus)
                        {
                            try
                            {
                                ChocolateLogger.i(TAG, "checkGDPRDelayed. onGDPRStatus: " + gdprStatus);

                                // Status 0 while init has never started or has failed means ads
                                // are now allowed but no successful init exists, so the config
                                // fetch is started.
                                if (gdprStatus == 0
                                    && (ElvizaInternal.initState == ElvizaInternal.InitState.not_initialized
                                        || ElvizaInternal.initState == ElvizaInternal.InitState.failed))
                                {
                                    // ads are allowed now but init has not completed yet. try again.
                                    ChocolateLogger.i(TAG, "checkGDPRDelayed. initPostGDPR");
                                    ElvizaInternal.initPostGdpr(context);
                                }
                            }
                            catch (Exception e)
                            {
                                ChocolateLogger.e(TAG, "checkGDPRDelayed failed", e);
                            }

                            // Cleared only after the recomputed status arrives, so changes made
                            // during the computation do not start a new timer.
                            delayedCheckTimer = null;
                        }
                    });
                }
            };

            delayedCheckTimer.start();
        }
    }

    /**
     * gdprApplies and PurposeOneTreatment are read as ints. The consent strings are read as
     * strings, with "removed" shown when the key is absent.
     */
    private static void logPreferenceChange(SharedPreferences sharedPreferences, String key)
    {
        if (key.equals(TCF_GDPR_APPLIES_KEY) || key.equals(TCF_PURPOSE_ONE_TREATMENT_KEY))
        {
            ChocolateLogger.i(TAG, "onSharedPreferenceChanged. key: " + key + " value: " + sharedPreferences.getInt(key, -1));
        }
        else if (key.equals(TCF_PURPOSE_CONSENTS_KEY)
                || key.equals(TCF_LEGITIMATE_INTERESTS_KEY)
                || key.equals(TCF_VENDOR_CONSENTS_KEY))
        {
            ChocolateLogger.i(TAG, "onSharedPreferenceChanged. key: " + key + " value: " + sharedPreferences.getString(key, "removed"));
        }
    }

    private static boolean hasPreference(Context context, String key)
    {
        boolean exists = PreferenceManager.getDefaultSharedPreferences(context).contains(key);

        ChocolateLogger.i(TAG, "preference: " + key  + " exists: " + exists);

        return exists;
    }

    /**
     * Asks a geolocation service for its countryCode field, which is empty if absent. On any
     * failure it uses the device locale, and returns an empty string if that also fails.
     */
    static String fetchCountryCode(Context context)
    {
        try
        {
            HttpMessage message = new HttpMessage("https://geo.example/location/");
            String httpResponse = message.getString();
            JSONObject jsonResponse = new JSONObject(httpResponse);
            return jsonResponse.optString("countryCode");
        }
        catch (Exception e)
        {
            ChocolateLogger.e(TAG, "Failed to fetch country code.  Use device locale.  Error: " + e.getMessage());

            try
            {
                if (Build.VERSION.SDK_INT < 24)
                {
                    return context.getResources().getConfiguration().locale.getCountry();
                }
                else
                {
                    return context.getResources().getConfiguration().getLocales().get(0).getCountry();
                }
            }
            catch (Exception e2)
            {
                ChocolateLogger.e(TAG, "Failed to fetch country code from resources.  Error: " + e.getMessage());
            }
        }

        return "";
    }

    /**
     * The checks in doInBackground run in a fixed order, and the first one that fails picks the
     * code. The result then passes through onGdprStatusUpdated to saveGdprStatus.
     */
    private static void computeGdprStatus(Context context, GDPRStatusListener listener)
    {
        LVDOAdUtil.init(context);

        new AsyncTask<Void, Integer>()
        {
            @Override
            protected Integer doInBackground(Void... voids)
            {
                if (!GDPRCountryHelper.isGdprCountry(context))
                {
                    // GDPR non-applicable
                    return 0;
                }

                // A GDPR country with no IABTCF_gdprApplies key means no consent tool has written
                // any values.
                if (!hasPreference(context, TCF_GDPR_APPLIES_KEY))
                {
                    // CMP not detected.
                    return 1;
                }

                int gdprApplies = getIntPreference(context, TCF_GDPR_APPLIES_KEY, 0);
                ChocolateLogger.i(TAG, "checkGDPR. " + TCF_GDPR_APPLIES_KEY + ": " + gdprApplies);

                if (gdprApplies == 0)
                {
                    // GDPR non-applicable
                    return 0;
                }

                // A missing PurposeOneTreatment defaults to 1 and therefore yields status 2.
                int purposeOneTreatment = getIntPreference(context, TCF_PURPOSE_ONE_TREATMENT_KEY, 1);
                ChocolateLogger.i(TAG, "checkGDPR. " + TCF_PURPOSE_ONE_TREATMENT_KEY + ": " + purposeOneTreatment);

                if (purposeOneTreatment == 1)
                {
                    // GDPR non-compliance from non-compliance status of CMP
                    return 2;
                }

                // Example of a full pass: gdprApplies 1, PurposeOneTreatment 0, '1' at the vendor
                // index, a purpose string starting with '1' and '1' at interest index 9 give
                // status 0.
                if (!hasVendorConsent(context))
                {
                    // no vendor consent
                    return 3;
                }

                if (!hasPurposeConsents(context))
                {
                    // no required purpose consent
                    return 4;
                }

                if (!hasLegitimateInterests(context))
                {
                    // no legitimate interest
                    return 5;
                }

                // allowed
                return 0;
            }

            @Override
            protected void onPostExecute(Integer gdprStatus)
            {
                onGdprStatusUpdated(context, gdprStatus, listener);
            }
        }.execute();
    }

    /**
     * Writes to keys that isGdpr and getConsentString cache after their first read, so these
     * values take effect in this process only if written before those calls. With gdpr false, the
     * stored consent string is left unchanged.
     */
    static void setGdpr(Context context, boolean gdpr, String iabConsentString)
    {
        try
        {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(VDOPIA_GDPR_APPLICABLE_KEY, gdpr).apply();

            if (gdpr)
            {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(VDOPIA_CONSENT_STRING_KEY, iabConsentString).apply();
            }
        }
        catch (Exception e)
        {
            ChocolateLogger.e(TAG, "setGDPR failed.  context: " + context + " iabConstentString: " + iabConsentString, e);
        }
    }

    private static void onGdprStatusUpdated(Context context, int gdprStatus, GDPRStatusListener listener)
    {
        ChocolateLogger.i(TAG, "gdpr status updated: " + gdprStatus);
        saveGdprStatus(context, gdprStatus, listener);
    }

    /**
     * Returns the status saved by saveGdprStatus without re-evaluating the TCF values. Outside
     * GDPR countries, and when nothing has been saved, the result is 0.
     */
    static void fetchGdprStatus(Context context, GDPRStatusListener listener)
    {
        LVDOAdUtil.init(context);

        new AsyncTask<Void, Integer>()
        {
            @Override
            protected Integer doInBackground(Void... voids)
            {
                if (!GDPRCountryHelper.isGdprCountry(context))
                {
                    // GDPR non-applicable
                    return 0;
                }

                return getIntPreference(context, GDPR_STATUS_KEY, 0);
            }

            @Override
            protected void onPostExecute(Integer gdprStatus)
            {
                GDPRUtil.gdprStatus = gdprStatus;
                listener.onGDPRStatus(GDPRUtil.gdprStatus);
            }
        }.execute();
    }

    private static int getIntPreference(Context context, String preferenceKey, int fallback)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(preferenceKey, fallback);
    }

    /**
     * The order is cache, persist, notify, then track nonzero codes, so the listener already sees
     * the new value through getGdprStatus.
     */
    private static void saveGdprStatus(Context context, int gdprStatus, GDPRStatusListener listener)
    {
        GDPRUtil.gdprStatus = gdprStatus;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(GDPR_STATUS_KEY, GDPRUtil.gdprStatus).apply();
        listener.onGDPRStatus(GDPRUtil.gdprStatus);
        if (gdprStatus != 0)
        {
            TrackingHelper.trackGdprStatus(context, gdprStatus);
        }
    }

    /**
     * Returned boxed so callers can tell "not yet known" (null) apart from status 0.
     */
    static Integer getGdprStatus()
    {
        return gdprStatus;
    }
}
