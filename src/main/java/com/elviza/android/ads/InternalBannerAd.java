package com.elviza.android.ads;

import android.view.View;
import android.view.ViewGroup;

/**
 * One banner of a given size for a container: loads it through BannerMediationManager, which
 * hands the winning ad view back to be placed in the container.
 */
public class InternalBannerAd {

    private final ViewGroup container;
    private final AdSize adSize;

    public InternalBannerAd(ViewGroup container, AdSize adSize) {
        this.container = container;
        this.adSize = adSize;
    }

    public void loadAd(AdRequest adRequest, String placement, LVDOBannerAdListener listener) {
        new BannerMediationManager(container.getContext(), this)
                .loadBanner(container.getContext(), adRequest, placement, listener);
    }

    AdSize getAdSize() {
        return adSize;
    }

    /**
     * Replaces whatever the container shows; a view still held by an earlier parent leaves it
     * first.
     */
    void setAdView(View adView) {
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
    }
}
