/*
 * Collects the parameters of an ad configuration request and serialises them with toJsonString
 * into a JSON body. The constructor fixes the key, ad type, size, SDK version and user placement;
 * chainable setters add targeting and device details. The key, ad unit, size and SDK version are
 * always written, the rest only when non-null or above zero. The ad unit and size sent are derived
 * from the type, size and placement, not copied directly.
 */
package com.elviza.android.ads;

import org.json.JSONException;
import org.json.JSONObject;

class PostGetConfig {

    private String deviceType;
    private String apiKey;
    private AdSize adSize;
    private String adType;
    private String sdkVersion;
    private String connectionType;
    private String advertisingId;
    private int age;
    private String gender;
    private JSONObject abTest;
    private JSONObject customData;
    private int activeSessions;
    private float inAppPurchaseAmount;
    private String userPlacement;

    PostGetConfig(String apiKey, String adType, AdSize adSize, String sdkVersion, String userPlacement) {
        this.apiKey = apiKey;
        this.sdkVersion = sdkVersion;
        this.adType = adType;
        this.adSize = adSize;
        this.userPlacement = userPlacement;
    }

    /**
     * A banner of exactly 300x250 is reported as "inview"; any other banner stays "banner" and
     * other types pass through. adType and adSize must be non-null before toJsonString runs.
     */
    private String resolveAdType() {
        if (adType.equals("banner")) {
            return (adSize.getWidth() == 300 && adSize.getHeight() == 250) ? "inview" : "banner";
        } else {
            return adType;
        }
    }

    private int getActiveSessions() {
        return activeSessions;
    }

    PostGetConfig setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
        return this;
    }

    PostGetConfig setConnectionType(String connectionType) {
        this.connectionType = connectionType;
        return this;
    }

    String getAdType() {
        return adType;
    }

    String toJsonString() throws JSONException {
        JSONObject jsonRequestPacket = new JSONObject();
        jsonRequestPacket.put("apikey", apiKey);
        jsonRequestPacket.put("ad_unit", resolveAdUnit());
        jsonRequestPacket.put("size", resolveAdSize());
        if (connectionType != null) {
            jsonRequestPacket.put("connection_type", connectionType);
        }
        if (advertisingId != null) {
            jsonRequestPacket.put("ifa", advertisingId);
        }
        // Age, active sessions and purchase amount are left out at zero or below, so a zero value
        // is indistinguishable from an unset one.
        if (age > 0) {
            jsonRequestPacket.put("age", age);
        }
        if (gender != null) {
            jsonRequestPacket.put("gender", this.gender);
        }
        jsonRequestPacket.put("sdk_version", sdkVersion);
        if (customData != null) {
            jsonRequestPacket.put("custom", customData);
        }
        if (abTest != null) {
            jsonRequestPacket.put("ab_test", abTest);
        }
        if (getActiveSessions() > 0) {
            jsonRequestPacket.put("active_sessions", getActiveSessions());
        }
        if (inAppPurchaseAmount >0f) {
            // The amount is sent as a string, so 1.5f is written as "1.5".
            jsonRequestPacket.put("in_app_purchase_amount", "" + inAppPurchaseAmount);
        }
        if (deviceType != null) {
            jsonRequestPacket.put("devicetype", deviceType);
        }
        return jsonRequestPacket.toString();
    }


    public String getDevicetype() {
        return deviceType;
    }

    public float getInAppPurchaseAmount() {
        return inAppPurchaseAmount;
    }

    public PostGetConfig setAge(int age) {
        this.age = age;
        return this;
    }

    public PostGetConfig setGender(String gender) {
        this.gender = gender;
        return this;
    }

    PostGetConfig setAbTest(JSONObject abTest) {
        this.abTest = abTest;
        return this;
    }

    PostGetConfig setCustomData(JSONObject customData) {
        this.customData = customData;

        return this;
    }

    private String resolveAdSize() {
        // A banner request at the 728x90 leaderboard size is sent with the 320x50 banner size;
        // every other combination sends the given size.
        return (adType.equals("banner") && adSize.equals(AdSize.LEADERBOARD_728_90)) ? AdSize.BANNER_320_50.toString() : adSize.toString();
    }

    void setActiveSessions(int activeSessions) {
        this.activeSessions = activeSessions;
    }

    void setInAppPurchaseAmount(float inAppPurchaseAmount) {
        this.inAppPurchaseAmount = inAppPurchaseAmount;
    }

    /**
     * Appends a numeric suffix taken after the last "_p" of the user placement. Example: type
     * "banner", size 320x50 and placement "Home_P03" is lowercased to "home_p03", "03" parses to
     * 3, and the unit becomes "banner_p3". If the text after "_p" is not an integer the error is
     * logged and no suffix is added. The lowercased placement stays in the field.
     */
    private String resolveAdUnit() {
        String adUnit = resolveAdType();
        if(userPlacement!=null) {
            userPlacement = userPlacement.toLowerCase();
            int index = userPlacement.lastIndexOf("_p");
            if(index != -1) {
                try {
                    String pInfo = userPlacement.substring(index+2);
                    int n = Integer.parseInt(pInfo);
                    adUnit += "_p" + n;
                }
                catch (Throwable t) {
                    ChocolateLogger.e("PostGetConfig", "could not parse user placement: " + userPlacement);
                }
            }
        }
        return adUnit;
    }


    void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
