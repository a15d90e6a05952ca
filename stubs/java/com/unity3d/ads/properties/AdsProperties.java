// Stand-in for Unity Ads (not served here): only the members this project calls.
package com.unity3d.ads.properties;

import com.unity3d.ads.IUnityAdsListener;

public class AdsProperties {

    private static IUnityAdsListener listener;

    public static IUnityAdsListener getListener() {
        return listener;
    }

    public static void setListener(IUnityAdsListener listener) {
        AdsProperties.listener = listener;
    }
}
