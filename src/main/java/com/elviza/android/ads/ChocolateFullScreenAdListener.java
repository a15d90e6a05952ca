/*
 * Life-cycle events of the in-house full-screen ad; ChocolateMediator implements them and routes
 * each one to its interstitial or rewarded listener.
 */
package com.elviza.android.ads;

interface ChocolateFullScreenAdListener {

    void onInterstitialLoaded(ChocolatePlatformAd ad);

    void onInterstitialFailed(ChocolatePlatformAd ad, int errorCode);

    void onInterstitialShown(ChocolatePlatformAd ad);

    void onInterstitialClicked(ChocolatePlatformAd ad);

    void onInterstitialDismissed(ChocolatePlatformAd ad);
}
