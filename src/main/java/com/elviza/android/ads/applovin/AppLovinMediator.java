/*
 * Adapts the AppLovin SDK to the Mediator contract. Each load builds a fresh listener that is
 * given this mediator, the partner and the mediator's listener, then starts an SDK load.
 * setLoadedInterstitial and storeRewardedAd fill the fields that the two show methods read, so
 * each show needs its matching store call first.
 */
package com.elviza.android.ads.applovin;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;

/**
 * AppLovin interstitials and rewarded videos, loaded for the partner's zone (the SDK's default
 * interstitial without one) and kept until shown.
 */
public class AppLovinMediator extends Mediator {

    /**
     * One SDK instance per mediator, obtained for the partner's SDK key in the constructor.
     */
    private final AppLovinSdk sdk;
    private AppLovinAd interstitialAd;
    private AppLovinInterstitialAdDialog interstitialDialog;
    private AppLovinAd rewardedAd;
    private AppLovinIncentivizedInterstitial incentivizedInterstitial;
    private ApplovinRewardAdListener rewardListener;

    public AppLovinMediator(Partner partner, Context context) {
        super(partner, context);
        sdk = AppLovinSdk.getInstance(partner.getSdkKey(), new AppLovinSdkSettings(context), context);
    }

    // No error code string is reported for no fill (204).
    static String getErrorMessage(int errorCode) {
        // Example: 204 gives null, while 500 gives the string "500".
        return errorCode == 204 ? null : "" + errorCode;
    }

    @Override
    protected void loadInterstitialAd() {
        AppLovinInterstitialAdListener listener = new AppLovinInterstitialAdListener(this, mPartner, mInterstitialListener);
        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(sdk, mContext);
        dialog.setAdDisplayListener(listener);
        dialog.setAdClickListener(listener);
        dialog.setAdVideoPlaybackListener(listener);
        // The listener gets the dialog, placement and ad unit before the load starts, since the
        // load callback can arrive any time after.
        listener.setDialog(dialog);
        listener.setPlacementId(mPlacement);
        listener.setAdUnitId(mPartner.getAdUnitId());
        // A null or empty zone id falls back to the SDK's plain interstitial size request.
        if (TextUtils.isEmpty(mPartner.getZoneId())) {
            sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, listener);
        } else {
            sdk.getAdService().loadNextAdForZoneId(mPartner.getZoneId(), listener);
        }
    }

    /**
     * Each call replaces the previous ad and dialog pair.
     */
    void setLoadedInterstitial(AppLovinAd ad, AppLovinInterstitialAdDialog dialog, String placementId, String adUnitId) {
        interstitialAd = ad;
        interstitialDialog = dialog;
    }

    @Override
    protected void showInterstitialAd() {
        // The dialog stored with the ad renders it; before setLoadedInterstitial runs both fields
        // are null.
        interstitialDialog.showAndRender(interstitialAd);
    }

    @Override
    protected void loadRewardedAd() {
        // First loads and retries share one path, each building a fresh listener and incentivized
        // interstitial.
        retryRewardedAdLoad();
    }

    /**
     * Loads a rewarded video for the current partner; a failed load calls it again with the next
     * one.
     */
    void retryRewardedAdLoad() {
        // mPartner is read at call time, so a retry uses whichever partner is current then.
        ApplovinRewardAdListener listener = new ApplovinRewardAdListener(this, mPartner, mMediationRewardVideoListener);
        AppLovinIncentivizedInterstitial incentivized = AppLovinIncentivizedInterstitial.create(mPartner.getZoneId(), sdk);
        listener.setIncentivizedInterstitial(incentivized);
        listener.setZoneId(mPartner.getZoneId());
        listener.setAdUnitId(mPartner.getAdUnitId());
        incentivized.preload(listener);
    }

    /**
     * Keeps the ad, its incentivized interstitial and listener together so showRewardedAd shows
     * the same ad with its own listener.
     */
    void storeRewardedAd(AppLovinAd ad, AppLovinIncentivizedInterstitial incentivized,
                         ApplovinRewardAdListener listener, String adUnitId, String zoneId) {
        rewardedAd = ad;
        incentivizedInterstitial = incentivized;
        rewardListener = listener;
    }

    @Override
    protected void showRewardedAd() {
        // The one listener fills all four callback slots of show, so it receives every display,
        // playback, click and reward event.
        incentivizedInterstitial.show(rewardedAd, mContext, rewardListener, rewardListener, rewardListener, rewardListener);
    }
}
