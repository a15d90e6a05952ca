/*
 * Bridges a partner SDK's callbacks into mediation. A subclass is built with its mediator, its
 * partner and one of four kinds of mediation listener. Each on... method forwards to its listener
 * only if that was the kind given, so events of any other kind are dropped without error.
 * Interstitial, rewarded and preroll events pass on the mediator the caller supplies, while native
 * events use the stored one.
 */
package com.elviza.android.ads;

import android.view.View;

/**
 * Base of the partner SDK callback bridges: holds the mediator and partner and forwards each
 * event to the one mediation listener it was built with.
 */
public class BaseAdListener {

    /**
     * The native callbacks read mMediator because they receive only the ad view.
     */
    protected final Mediator mMediator;
    protected final Partner mPartner;
    /**
     * At most one of these four is non-null, set by whichever typed constructor ran; a null
     * listener argument leaves all four null.
     */
    private MediationInterstitialListener interstitialListener;
    private MediationRewardVideoListener rewardVideoListener;
    private MediationBannerListener bannerListener;
    private MediationPrerollVideoListener prerollListener;

    /**
     * The four typed constructors share this; it sets no listener, so it is only reached by
     * chaining.
     */
    private BaseAdListener(Mediator mediator, Partner partner) {
        mMediator = mediator;
        mPartner = partner;
    }

    protected BaseAdListener(Mediator mediator, Partner partner, MediationInterstitialListener listener) {
        this(mediator, partner);
        interstitialListener = listener;
    }

    protected BaseAdListener(Mediator mediator, Partner partner, MediationRewardVideoListener listener) {
        this(mediator, partner);
        rewardVideoListener = listener;
    }

    protected BaseAdListener(Mediator mediator, Partner partner, MediationBannerListener listener) {
        this(mediator, partner);
        bannerListener = listener;
    }

    protected BaseAdListener(Mediator mediator, Partner partner, MediationPrerollVideoListener listener) {
        this(mediator, partner);
        prerollListener = listener;
    }

    /**
     * Interstitial events reach only the interstitial listener; on a bridge built for another kind
     * they do nothing.
     */
    public void onInterstitialLoaded(Mediator mediator, Object ad) {
        if (interstitialListener != null) interstitialListener.onInterstitialLoaded(mediator, ad);
    }

    public void onInterstitialFailed(Mediator mediator, Object ad, int errorCode, String message) {
        if (interstitialListener != null) interstitialListener.onInterstitialFailed(mediator, ad, errorCode, message);
    }

    public void onInterstitialShown(Mediator mediator, Object ad) {
        if (interstitialListener != null) interstitialListener.onInterstitialShown(mediator, ad);
    }

    public void onInterstitialClicked(Mediator mediator, Object ad) {
        if (interstitialListener != null) interstitialListener.onInterstitialClicked(mediator, ad);
    }

    public void onInterstitialDismissed(Mediator mediator, Object ad) {
        if (interstitialListener != null) interstitialListener.onInterstitialDismissed(mediator, ad);
    }

    /**
     * Rewarded events pass the caller's mediator and ad through unchanged.
     */
    public void onRewardedVideoLoaded(Mediator mediator, Object ad) {
        if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoLoaded(mediator, ad);
    }

    public void onRewardedVideoFailed(Mediator mediator, Object ad, int errorCode, String message) {
        if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoFailed(mediator, ad, errorCode, message);
    }

    public void onRewardedVideoShown(Mediator mediator, Object ad) {
        if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoShown(mediator, ad);
    }

    /**
     * A show error carries only a code, unlike a load failure, which also carries a message.
     */
    public void onRewardedVideoShownError(Mediator mediator, Object ad, int errorCode) {
        if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoShownError(mediator, ad, errorCode);
    }

    public void onRewardedVideoCompleted(Mediator mediator, Object ad) {
        if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoCompleted(mediator, ad);
    }

    public void onRewardedVideoDismissed(Mediator mediator, Object ad) {
        if (rewardVideoListener != null) rewardVideoListener.onRewardedVideoDismissed(mediator, ad);
    }

    /**
     * Native ads rendered into a view are delivered to the banner listener.
     */
    public void onNativeLoaded(View adView) {
        // The view itself is passed as the loaded banner ad.
        if (bannerListener != null) bannerListener.onBannerAdLoaded(mMediator, adView);
    }

    public void onNativeAdFailed(View adView, int errorCode, String message) {
        // The error code and message reach onBannerAdFailed unchanged.
        if (bannerListener != null) bannerListener.onBannerAdFailed(mMediator, adView, errorCode, message);
    }

    public void onNativeAdClicked(View adView) {
        if (bannerListener != null) bannerListener.onBannerAdClicked(mMediator, adView);
    }

    /**
     * Preroll events go only to the preroll listener, with the mediator and view the caller
     * passes.
     */
    public void onPrerollAdLoaded(Mediator mediator, View ad) {
        if (prerollListener != null) prerollListener.onPrerollAdLoaded(mediator, ad);
    }

    public void onPrerollAdFailed(Mediator mediator, View ad, int errorCode, String message) {
        if (prerollListener != null) prerollListener.onPrerollAdFailed(mediator, ad, errorCode, message);
    }

    public void onPrerollAdShown(Mediator mediator, View ad) {
        if (prerollListener != null) prerollListener.onPrerollAdShown(mediator, ad);
    }

    public void onPrerollAdShownError(Mediator mediator, View ad, int errorCode) {
        if (prerollListener != null) prerollListener.onPrerollAdShownError(mediator, ad, errorCode);
    }

    public void onPrerollAdClicked(Mediator mediator, View ad) {
        if (prerollListener != null) prerollListener.onPrerollAdClicked(mediator, ad);
    }

    public void onPrerollAdCompleted(Mediator mediator, View ad) {
        if (prerollListener != null) prerollListener.onPrerollAdCompleted(mediator, ad);
    }
}
