/*
 * Holds the options of one ad request and answers what mediation asks of it: the app's label,
 * whether COPPA applies under the last remote config, and whether a partner serves the device's
 * country.
 */
package com.elviza.android.ads;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * Options of one ad request.
 */
public class AdRequest {

    private final Context context;
    private boolean appOpenAd;
    private JSONObject customTargeting;
    private List<String> testDevices;

    public AdRequest(Context context) {
        // The application context is stored when there is one; otherwise the given context itself
        // is kept.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isAppOpenAdRequest() {
        return appOpenAd;
    }

    public void setAppOpenAd(boolean appOpenAd) {
        this.appOpenAd = appOpenAd;
    }

    public JSONObject getCustomTargeting() {
        return customTargeting;
    }

    public List<String> getTestDevices() {
        return testDevices;
    }

    /**
     * COPPA comes from the remote config ("coppa": "1" or "true").
     */
    public boolean isCOPPAEnabled() {
        MediationResponse response = ElvizaInternal.mediationResponse;
        // A missing response or a missing coppa value gives false; "1", "true" or "TRUE" give
        // true, while "yes" gives false.
        return response != null && ("1".equals(response.getCoppa()) || "true".equalsIgnoreCase(response.getCoppa()));
    }

    public String getAppName() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * A partner qualifies when its country list (if any) has the device's country.
     */
    boolean isPartnerQualified(String partnerName) {
        return CountryFilter.isCountrySupported(context, partnerName);
    }
}
