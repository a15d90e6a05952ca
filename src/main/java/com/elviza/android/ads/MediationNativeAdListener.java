/*
 * Adapter-to-manager callbacks for native ads: loaded with the ad object, failed with a code and
 * message, and clicked.
 */
package com.elviza.android.ads;

public interface MediationNativeAdListener {

    void onNativeAdLoaded(Mediator mediator, Object nativeAd);

    void onNativeAdFailed(Mediator mediator, int errorCode, String message);

    void onNativeAdClicked(Mediator mediator);
}
