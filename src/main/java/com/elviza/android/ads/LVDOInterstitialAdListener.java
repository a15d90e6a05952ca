/*
 * Callbacks to the app for an interstitial: loaded, failed with an error code, shown, clicked and
 * dismissed. Each passes the wrapper and the placement, so one listener can serve several ads.
 */
package com.elviza.android.ads;

interface LVDOInterstitialAdListener {

    void onInterstitialLoaded(LVDOInterstitialAd interstitial, String placement);

    void onInterstitialFailed(LVDOInterstitialAd interstitial, String placement, int errorCode);

    void onInterstitialShown(LVDOInterstitialAd interstitial, String placement);

    void onInterstitialClicked(LVDOInterstitialAd interstitial, String placement);

    void onInterstitialDismissed(LVDOInterstitialAd interstitial, String placement);
}
