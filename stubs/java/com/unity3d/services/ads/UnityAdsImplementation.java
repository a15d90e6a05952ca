// Stand-in for Unity Ads (not served here): only the members this project calls.
package com.unity3d.services.ads;

import com.unity3d.ads.UnityAds;

public class UnityAdsImplementation {

    public static boolean isReady(String placementId) {
        // The placement id is ignored; Unity Ads checks readiness of that placement.
        return UnityAds.isReady();
    }
}
