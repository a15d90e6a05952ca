/*
 * Adapter-to-manager callbacks for interstitials. Each passes the reporting mediator and the
 * partner's ad object, and a failure adds a code and a message.
 */
package com.elviza.android.ads;

public interface MediationInterstitialListener {

    void onInterstitialLoaded(Mediator mediator, Object ad);

    void onInterstitialFailed(Mediator mediator, Object ad, int errorCode, String message);

    void onInterstitialShown(Mediator mediator, Object ad);

    void onInterstitialClicked(Mediator mediator, Object ad);

    void onInterstitialDismissed(Mediator mediator, Object ad);
}
