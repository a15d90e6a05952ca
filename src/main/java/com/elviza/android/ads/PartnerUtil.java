/*
 * Turns server JSON describing ad partners into Partner objects. parsePartners walks an array and
 * hands each element to parsePartner, which copies every key present onto a fresh Partner and
 * leaves absent keys at the Partner's defaults. Numeric fields go through getFloat, which turns
 * empty or malformed values into 0, and per-network revenue-share overrides go through
 * parseRevShareMap. The class holds no state; the constants are the JSON field names, and only
 * PARTNER_NAME is visible to the rest of the package.
 */
package com.elviza.android.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PartnerUtil {

    private static final String TAG = PartnerUtil.class.getSimpleName();

    private static final String PARTNER_ID = "partner_id";
    private static final String ACCOUNT_ID = "account_id";
    private static final String ADUNIT_ID = "adunit_id";
    private static final String TYPE = "type";
    static final String PARTNER_NAME = "partner_name";
    private static final String PARTNER_MED_CLS_NAME = "partner_med_cls_name";
    private static final String AD_REQUEST_URL = "adRequestURL";
    private static final String SECURE_AD_REQUEST_URL = "secureadRequestURL";
    private static final String YIELD = "yield";
    private static final String FLOOR = "floor";
    private static final String ZONE_ID = "zone_id";
    private static final String PRIORITY = "priority";
    private static final String AD_SPACE_NAME = "ad_space_name";
    private static final String AD_PLACEMENT = "ad_placement";
    private static final String SDK_KEY = "sdk_key";
    private static final String API_KEY = "api_key";
    private static final String APP_KEY = "app_key";

    private static final String APP_SIGNATURE = "app_signature";
    private static final String PLACEMENT_ID = "placement_id";
    private static final String PLACEMENT_NAME = "placement_name";
    private static final String GAME_ID = "game_id";
    private static final String APP_ID = "app_id";
    private static final String EFFICIENCY = "efficiency";
    private static final String AD_NETWORK_ID = "ad_network_id";
    private static final String ORDER = "order";
    private static final String REV_SHARE = "rev_share";
    private static final String NETWORK = "network";
    private static final String NETWORK_REV_SHARE_OVERRIDE = "network_rev_share_override";
    private static final String SKIP_DELAY = "skip_delay";

    private PartnerUtil() {}

    /**
     * Keys are checked one at a time, so order matters where several keys share a setter:
     * ad_placement, placement_name and placement_id all write the ad placement and the last one
     * present wins, adunit_id is overwritten by game_id, and sdk_key by app_signature. Strings are
     * stored as given except the partner name, which is lowercased so later name comparisons
     * ignore case.
     */
    static Partner parsePartner(JSONObject json) throws JSONException {
        Partner partner = new Partner();
        if (json.has(AD_NETWORK_ID)) {
            partner.setAdNetworkId(json.getInt(AD_NETWORK_ID));
        }
        if (json.has(ORDER)) {
            partner.setOrder(json.getInt(ORDER));
        }
        if (json.has(PARTNER_ID)) {
            partner.setPartnerId(json.getString(PARTNER_ID));
        }
        if (json.has(PARTNER_NAME)) {
            partner.setPartnerName(json.getString(PARTNER_NAME).toLowerCase());
        }
        if (json.has(PARTNER_MED_CLS_NAME)) {
            partner.setPartnerMediatorClassName(json.getString(PARTNER_MED_CLS_NAME));
        }
        if (json.has(YIELD)) {
            partner.setYieldValue(getFloat(json,YIELD));
        }
        if (json.has(TYPE)) {
            partner.setType(json.getString(TYPE));
        }
        if (json.has(FLOOR)) {
            partner.setFloor(getFloat(json, FLOOR));
        }
        if (json.has(PRIORITY)) {
            // Priority goes through Integer.parseInt, so a non-integer value throws
            // NumberFormatException out of this method and out of parsePartners, unlike the float
            // fields, which fall back to 0.
            partner.setPriority(Integer.parseInt(json.getString(PRIORITY)));
        }
        if (json.has(EFFICIENCY)) {
            partner.setEfficiency(getFloat(json, EFFICIENCY));
        }
        if (json.has(ADUNIT_ID)) {
            partner.setAdUnitId(json.getString(ADUNIT_ID));
        }
        if (json.has(ZONE_ID)) {
            partner.setZoneId(json.getString(ZONE_ID));
        }
        if (json.has(ACCOUNT_ID)) {
            partner.setAccountId(json.getString(ACCOUNT_ID));
        }
        if (json.has(APP_KEY)) {
            partner.setAppKey(json.getString(APP_KEY));
        }
        if (json.has(SDK_KEY)) {
            partner.setSdkKey(json.getString(SDK_KEY));
        }
        if (json.has(AD_PLACEMENT)) {
            partner.setAdPlacement(json.getString(AD_PLACEMENT));
        }
        if (json.has(PLACEMENT_NAME)) {
            partner.setAdPlacement(json.getString(PLACEMENT_NAME));
        }
        if (json.has(APP_SIGNATURE)) {
            partner.setSdkKey(json.getString(APP_SIGNATURE));
        }
        if (json.has(APP_ID)) {
            partner.setAppId(json.getString(APP_ID));
        }
        if (json.has(GAME_ID)) {
            partner.setAdUnitId(json.getString(GAME_ID));
        }
        if (json.has(PLACEMENT_ID)) {
            partner.setAdPlacement(json.getString(PLACEMENT_ID));
        }
        if (json.has(API_KEY)) {
            partner.setApiKey(json.getString(API_KEY));
        }
        if (json.has(AD_SPACE_NAME)) {
            partner.setAdSpaceName(json.getString(AD_SPACE_NAME));
        }
        if (json.has(REV_SHARE)) {
            partner.setRevShare(getFloat(json, REV_SHARE));
        }
        // A value that is not an array, or any other failure here, is logged and leaves the yield
        // map unset instead of failing the whole partner.
        if (json.has(NETWORK_REV_SHARE_OVERRIDE)) {
            try {
                JSONArray netrevshareJson = json.getJSONArray(NETWORK_REV_SHARE_OVERRIDE);
                partner.setYieldMap(parseRevShareMap(netrevshareJson));
            }
            catch(Exception e1) {
                ChocolateLogger.e(TAG, "Failed to parse " + NETWORK_REV_SHARE_OVERRIDE, e1);
            }
        }
        if(json.has(SKIP_DELAY)) {
            try {
                // skip_delay is stored through setPriorityOverride; PrerollMediationManager reads
                // it back as whole seconds before its skip button appears, a negative value
                // meaning no button.
                partner.setPriorityOverride(json.getInt(SKIP_DELAY));
            }
            catch(Exception e2) {
                ChocolateLogger.e(TAG, "Failed to parse " + SKIP_DELAY, e2);
            }

        }
        if(json.has(SECURE_AD_REQUEST_URL) && json.getString(SECURE_AD_REQUEST_URL).startsWith("https://")) {
            partner.setAdURLSecure(json.getString(SECURE_AD_REQUEST_URL));
        } else if(LVDOConstants.PARTNER.CHOCOLATE.toString().equalsIgnoreCase(partner.getPartnerName())) {
            // the Chocolate partner never falls back to the plain ad request URL
            partner.setAdURLSecure(false);
        } else if(json.has(AD_REQUEST_URL) && json.getString(AD_REQUEST_URL).startsWith("https://")) {
            partner.setAdURLSecure(json.getString(AD_REQUEST_URL));
        } else {
            partner.setAdURLSecure(false);
        }
        ChocolateLogger.i(TAG, "partner: " + partner.toString());


        return partner;
    }

    /**
     * Keeps array order; a JSONException from any element propagates, so the caller gets every
     * partner or none.
     */
    static List<Partner> parsePartners(JSONArray jsonArray) throws JSONException {
        int len = jsonArray.length();
        List<Partner> partners = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            partners.add(PartnerUtil.parsePartner(jsonObject));
        }
        return partners;
    }

    /**
     * Reads the value as a string and parses it as a float, returning 0 for an empty string or any
     * failure, which is logged; for example "2.5" gives 2.5f, while "" or "n/a" give 0f, so a bad
     * number never aborts the partner.
     */
    private static float getFloat(JSONObject json, String key) {
        try {
            String val = json.getString(key);
            if(val.isEmpty()) {
                return 0f;
            }
            return Float.parseFloat(val);
        }
        catch(Exception e) {
            ChocolateLogger.e(TAG, "getFloat: ", e);
        }
        return 0F;
    }

    /**
     * Maps each entry's lowercased network name to its rev_share, e.g.
     * [{"network":"Alpha","rev_share":"0.7"}] becomes {alpha=0.7}. Null or empty input returns
     * null, entries missing either key are skipped, a repeated network keeps its last value, and
     * if reading an entry fails the outer catch returns the map filled so far.
     */
    private static Map<String, Float> parseRevShareMap(JSONArray json) {
        if(json==null || json.length()<=0) {
            return null;
        }
        Map<String, Float> mp = null;
        try {
            mp = new HashMap<>(json.length());
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonObject = json.getJSONObject(i);
                if(jsonObject.has(NETWORK) && jsonObject.has(REV_SHARE)) {
                    try {
                        mp.put(jsonObject.getString(NETWORK).toLowerCase(), getFloat(jsonObject,REV_SHARE));
                    }
                    catch (Exception e2) {
                        ChocolateLogger.e(TAG, "Failed to parse", e2);
                    }
                }
            }
        }
        catch(Exception e1) {
            ChocolateLogger.e(TAG, "Failed to build map", e1);
        }
        return mp;
    }

}
