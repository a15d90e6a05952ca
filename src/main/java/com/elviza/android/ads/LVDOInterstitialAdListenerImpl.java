/*
 * Every callback of LVDOInterstitialAdListener has an empty body, so an instance works as a
 * listener that reacts to nothing.
 */
package com.elviza.android.ads;

/**
 * Ignores every event; subclasses override the ones they need.
 */
class LVDOInterstitialAdListenerImpl implements LVDOInterstitialAdListener {

    @Override
    public void onInterstitialLoaded(LVDOInterstitialAd interstitial, String placement) {
    }

    /**
     * Failures are dropped too, so a subclass that leaves this method alone gets no signal when a
     * load fails.
     */
    @Override
    public void onInterstitialFailed(LVDOInterstitialAd interstitial, String placement, int errorCode) {
    }

    @Override
    public void onInterstitialShown(LVDOInterstitialAd interstitial, String placement) {
    }

    @Override
    public void onInterstitialClicked(LVDOInterstitialAd interstitial, String placement) {
    }

    @Override
    public void onInterstitialDismissed(LVDOInterstitialAd interstitial, String placement) {
    }
}
