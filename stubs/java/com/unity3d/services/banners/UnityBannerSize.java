// Stand-in for Unity Ads (not served here): only the members this project calls.
package com.unity3d.services.banners;

public class UnityBannerSize {

    /**
     * Width and height are dropped here; Unity Ads keeps them for getWidth and getHeight.
     */
    public UnityBannerSize(int width, int height) {
    }
}
