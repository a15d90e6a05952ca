/*
 * Callbacks to the app for a banner: loaded, failed with an error code, clicked and closed, each
 * with the ad view and the placement.
 */
package com.elviza.android.ads;

import android.view.View;

public interface LVDOBannerAdListener {

    void onBannerAdLoaded(View adView, String placement);

    void onBannerAdFailed(View adView, String placement, int errorCode);

    void onBannerAdClicked(View adView, String placement);

    void onBannerAdClosed(View adView, String placement);
}
