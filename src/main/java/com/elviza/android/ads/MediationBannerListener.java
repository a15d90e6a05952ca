/*
 * Adapter-to-manager callbacks for banners. Loading has two overloads, one passing a View and one
 * passing any other ad object.
 */
package com.elviza.android.ads;

import android.view.View;

public interface MediationBannerListener {

    void onBannerAdLoaded(Mediator mediator, View adView);

    void onBannerAdLoaded(Mediator mediator, Object ad);

    void onBannerAdFailed(Mediator mediator, View adView, int errorCode, String message);

    void onBannerAdClicked(Mediator mediator, View adView);

    void onBannerAdClosed(Mediator mediator, View adView);
}
