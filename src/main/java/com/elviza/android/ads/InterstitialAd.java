/*
 * A public wrapper over LVDOInterstitialAd. The constructor adapts the caller's
 * InterstitialAdListener so each LVDO callback is passed on with only its placement, and loadAd,
 * show and destroyView delegate unchanged.
 */
package com.elviza.android.ads;

import android.content.Context;

/**
 * A full-screen ad for a placement, filled through mediation. Events reach the listener on the
 * UI thread.
 */
public class InterstitialAd {

    private final LVDOInterstitialAd interstitialAd;

    /**
     * Every callback calls the listener without a check, so a null listener would fail at the
     * first event.
     */
    public InterstitialAd(Context context, final InterstitialAdListener listener) {
        // The wrapped ad object is dropped from every event; the listener sees only the placement
        // and, on failure, the error code.
        interstitialAd = new LVDOInterstitialAd(context, new LVDOInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(LVDOInterstitialAd interstitial, String placement) {
                listener.onInterstitialLoaded(placement);
            }

            @Override
            public void onInterstitialFailed(LVDOInterstitialAd interstitial, String placement, int errorCode) {
                // The error code reaches the publisher unchanged.
                listener.onInterstitialFailed(placement, errorCode);
            }

            @Override
            public void onInterstitialShown(LVDOInterstitialAd interstitial, String placement) {
                listener.onInterstitialShown(placement);
            }

            @Override
            public void onInterstitialClicked(LVDOInterstitialAd interstitial, String placement) {
                listener.onInterstitialClicked(placement);
            }

            @Override
            public void onInterstitialDismissed(LVDOInterstitialAd interstitial, String placement) {
                listener.onInterstitialDismissed(placement);
            }
        });
    }

    public void loadAd(AdRequest adRequest, String placement) {
        interstitialAd.loadAd(adRequest, placement);
    }

    public void show() {
        interstitialAd.show();
    }

    public void destroyView() {
        interstitialAd.destroyView();
    }
}
