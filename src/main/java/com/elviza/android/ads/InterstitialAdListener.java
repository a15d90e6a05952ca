/*
 * Callbacks a publisher implements for an interstitial; InterstitialAd calls each with the
 * placement, and a failure also carries its error code.
 */
package com.elviza.android.ads;

public interface InterstitialAdListener {

    void onInterstitialLoaded(String placement);

    void onInterstitialFailed(String placement, int errorCode);

    void onInterstitialShown(String placement);

    void onInterstitialClicked(String placement);

    void onInterstitialDismissed(String placement);
}
