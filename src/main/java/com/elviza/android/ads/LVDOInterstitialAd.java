/*
 * Package-level interstitial handle that forwards every call to an InternalInterstitialAd. That
 * object is built in the constructor from the context, the listener and this wrapper, and the
 * wrapper holds no state of its own.
 */
package com.elviza.android.ads;

import android.content.Context;

class LVDOInterstitialAd {

    final InternalInterstitialAd internalAd;

    LVDOInterstitialAd(Context context, LVDOInterstitialAdListener listener) {
        // Passing this lets the internal ad hand the wrapper to the listener callbacks, whose
        // parameter type is LVDOInterstitialAd.
        internalAd = new InternalInterstitialAd(context, listener, this);
    }

    void loadAd(AdRequest adRequest, String placement) {
        internalAd.load(adRequest, placement);
    }

    void show() {
        internalAd.show();
    }

    boolean isReady() {
        return internalAd.isReady();
    }

    void destroyView() {
        internalAd.destroyView();
    }

    String getWinningPartnerName() {
        return internalAd.getWinningPartnerName();
    }

    InterstitialMediationManager getMediationManager() {
        return internalAd.getMediationManager();
    }

    void setMediationManager(InterstitialMediationManager mediationManager) {
        internalAd.setMediationManager(mediationManager);
    }

    long getExpiry() {
        return internalAd.getExpiry();
    }
}
