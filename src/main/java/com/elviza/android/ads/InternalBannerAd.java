package com.elviza.android.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * One banner of a given size for a container: loads it through BannerMediationManager, which
 * hands the winning ad view back to be placed in the container. Layout and scroll changes of the
 * placed view report its impression once it is shown.
 */
public class InternalBannerAd {

    private final ViewGroup container;
    private final AdSize adSize;
    private BannerMediationManager mediationManager;
    /**
     * Reset for each new ad view, so each ad counts at most one impression.
     */
    private boolean impressionCounted;
    private static final int MIN_VIEWABLE_PERCENT = 50;

    public InternalBannerAd(ViewGroup container, AdSize adSize) {
        this.container = container;
        this.adSize = adSize;
    }

    public void loadAd(AdRequest adRequest, String placement, LVDOBannerAdListener listener) {
        // checkImpression reports through this manager, so it must exist before any ad view is
        // placed.
        mediationManager = new BannerMediationManager(container.getContext(), this);
        mediationManager.loadBanner(container.getContext(), adRequest, placement, listener);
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
        impressionCounted = false;
        // A view's ViewTreeObserver can change when the view is attached, so the scroll listener
        // follows attach and detach.
        ViewTreeObserver.OnScrollChangedListener scrollListener = () -> checkImpression(adView, "onScrollChanged");
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            }
        });
        container.addView(adView);
        // Layout changes catch the banner's first sizing, when no scroll has happened yet.
        adView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> checkImpression(adView, "onLayoutChange"));
    }

    /**
     * At most once, when the banner is attached and more than 50% of it is visible.
     */
    private void checkImpression(View adView, String source) {
        int percentVisible = LVDOAdUtil.getViewDisplayPercentage(adView, container);
        // Strictly more than 50: a banner exactly half visible does not count.
        if (!impressionCounted && adView.isAttachedToWindow() && percentVisible > MIN_VIEWABLE_PERCENT) {
            impressionCounted = true;
            mediationManager.fireBannerImpression(percentVisible, source);
        }
    }
}
