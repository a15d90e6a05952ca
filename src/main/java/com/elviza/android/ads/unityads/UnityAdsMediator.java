/*
 * Connects the mediation layer to Unity Ads for banners, interstitials and rewarded videos. The
 * constructor initializes the SDK with the partner's ad unit id as game id unless it is already
 * initialized. Interstitial and rewarded loads share loadAd, which builds a fresh
 * UnityAdsListener, registers it globally and at once reports ready or no fill from the SDK's own
 * cache; showAd later reuses that same listener. Banners are served from a shared Cache keyed by
 * partner name, size and placement when the cached view belongs to the same context, and are
 * otherwise created and loaded anew.
 */
package com.elviza.android.ads.unityads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.elviza.android.ads.Cache;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.ElviZaAds;
import com.elviza.android.ads.ErrorCodes;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.properties.AdsProperties;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.List;

/**
 * Unity Ads mediator implementation.
 */

public class UnityAdsMediator extends Mediator {
    /**
     * Holds the listener from the latest load, for either ad type; showAd needs it, so a show
     * before any load has nothing to report to.
     */
    private UnityAdsListener rewardedListener;
    /**
     * Read only by showAd's log lines.
     */
    private boolean rewardedMode;
    private static final String logTag = "UnityAdsMediator";
    /**
     * Initialization results are only logged; loads learn the state by calling
     * UnityAds.isInitialized.
     */
    private IUnityAdsInitializationListener initListener = new IUnityAdsInitializationListener() {
        @Override
        public void onInitializationComplete() {
            ChocolateLogger.i(logTag, "onInitializationComplete");
        }

        @Override
        public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
            ChocolateLogger.i(logTag, "onInitializationFailed");
        }
    };

    public UnityAdsMediator(Partner adapter, Context context) {
        super(adapter, context);
        UnityAds.setDebugMode(isTestModeEnabled());
        try {
            // Guarding on isInitialized keeps a second mediator from initializing again;
            // exceptions from the SDK are logged and swallowed, leaving loads to report
            // NOT_INITIALIZED.
            if (!UnityAds.isInitialized()) {
                ChocolateLogger.w(logTag, "instantiated.  unity sdk not initialized.  initializing.  game id: " + adapter.getAdUnitId());
                UnityAds.initialize(context, adapter.getAdUnitId(), ElviZaAds.isTestModeEnabled(), initListener);
            } else {
                ChocolateLogger.w(logTag, "instantiated.  unity sdk already initialized.  game id: " + adapter.getAdUnitId());
            }
        } catch (Exception e) {
            ChocolateLogger.e(logTag, "UnityAdsMediator:", e);
        }
    }

    @Override
    protected boolean isGDPRReady(){
        return true;
    }

    @Override
    protected void init(Context context, List<Partner> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        String gameId = null;
        // The first partner with a non-null ad unit id supplies the game id; if none has one,
        // nothing is initialized. Unlike the constructor, this call does not check isInitialized
        // first.
        for (int i = 0, sz = list.size(); i < sz; i++) {
            Partner partner = list.get(i);
            if (partner.getAdUnitId() != null) {
                gameId = partner.getAdUnitId();
                break;
            }
        }
        ChocolateLogger.i(logTag, "init. gameId: " + gameId + " test mode: " + ElviZaAds.isTestModeEnabled());
        if (gameId != null) {
            UnityAds.initialize(context, gameId, ElviZaAds.isTestModeEnabled(), initListener);
        }
    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {
        
    }

    @Override
    protected boolean isBannerSupported() {
        // Only the two exact sizes pass: 320x50 and 728x90 are supported, while sizes such as
        // 300x250 or 320x100 are not.
        return (mAdSize.getWidth() == 320 && mAdSize.getHeight() == 50) || (mAdSize.getWidth() == 728 && mAdSize.getHeight() == 90);
    }

    @Override
    protected void showBannerAd() {
        // BannerView needs an Activity; any other context fails with REQUIRES_ACTIVITY_CONTEXT.
        if (!(mContext instanceof Activity)) {
            ChocolateLogger.e(logTag, "Unity Banner Ad requires Activity Context. placement: " + mPartner.getAdPlacement() + " size: " + mAdSize.toString());
            if (mBannerListener != null) {
                mBannerListener.onBannerAdFailed(this, null, ErrorCodes.REQUIRES_ACTIVITY_CONTEXT, null);
            }
            return;
        }
        // The listener is built before the cache check so a reused banner and a new one both
        // report through it.
        final BannerView.IListener listener = new BannerView.IListener() {
            @Override
            public void onBannerClick(BannerView bannerView) {
                ChocolateLogger.i(logTag, "onBannerClick. placement: " + mPartner.getAdPlacement() + " size: " + mAdSize.toString());
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdClicked(UnityAdsMediator.this, bannerView);
                }
            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                ChocolateLogger.i(logTag, "onBannerFailedToLoad. placement: " + mPartner.getAdPlacement() + " size: " + mAdSize.toString() + " error: " + bannerErrorInfo.errorMessage);
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdFailed(UnityAdsMediator.this, bannerView, 0, "" + bannerErrorInfo.errorCode);
                }
            }

            @Override
            public void onBannerLeftApplication(BannerView bannerView) {
                ChocolateLogger.i(logTag, "onBannerLeftApplication. placement: " + mPartner.getAdPlacement() + " size: " + mAdSize.toString());
            }

            @Override
            public void onBannerLoaded(BannerView bannerView) {
                ChocolateLogger.i(logTag, "onBannerLoaded. placement: " + mPartner.getAdPlacement() + " size: " + mAdSize.toString());
                // Each loaded banner, fresh or reused, is stored back so the next request for the
                // same key can reuse it.
                Cache.putView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement, bannerView);
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdLoaded(UnityAdsMediator.this, bannerView);
                }
            }
        };

        try {
            // The key is partner name, size string and placement; any exception in the lookup is
            // logged and falls through to a new request.
            View cache = Cache.getView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);
            ChocolateLogger.d(logTag, "BannerCache. view: " + cache);
            if (cache != null) {
                Context context = cache.getContext();
                // A cached view is reused only when its context equals the current one; on reuse,
                // loaded is reported at once without a new load.
                if (context != null && context.equals(mContext)) {
                    ChocolateLogger.d(logTag, "BannerCache. found banner view in cache: " + cache + " for key: " + mPartner.getPartnerName());
                    BannerView bannerView = (BannerView) cache;
                    bannerView.setListener(listener);
                    listener.onBannerLoaded(bannerView);
                    return;
                } else {
                    ChocolateLogger.w(logTag, "BannerCache. found banner view in cache, but different original context.  view context: " + context + " current: " + mContext + " for key: " + mPartner.getPartnerName());
                }
                // A view from another context is dropped so the stale entry is not found again.
                Cache.removeView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);
            }
        } catch (Throwable t) {
            ChocolateLogger.e(logTag, "cached native ad failed: " + t);

        }

        // The cast holds because the instanceof check above returned early for any other context.
        BannerView view = new BannerView((Activity) mContext, mPartner.getAdPlacement(), createBannerSize());
        view.setListener(listener);
        ChocolateLogger.i(logTag, "banner requested.  game id: " + mPartner.getAdUnitId() + " placement: " + mPartner.getAdPlacement());
        view.load();
    }

    @Override
    protected void showPushdownAd() {
        // Pushdown not supported
    }

    @Override
    protected void loadInterstitialAd() {
        // rewardedMode records the type for showAd's logs; the listener itself is chosen in
        // loadAd.
        this.rewardedMode = false;
        loadAd(false);
    }

    @Override
    protected void showInterstitialAd() {
        showAd();
    }

    @Override
    protected void loadRewardedAd() {
        this.rewardedMode = true;
        loadAd(true);
    }

    @Override
    protected void showRewardedAd() {
        showAd();
    }

    private UnityBannerSize createBannerSize(){
        return new UnityBannerSize(mAdSize.getWidth(), mAdSize.getHeight());
    }

    private void showAd(){
        // Shows only when the placement is ready, with this mediator's listener set to hear the
        // show; otherwise, if a load listener exists, reportError is called with started=true so
        // the failure counts as a show error.
        if (UnityAdsImplementation.isReady(mPartner.getAdPlacement())){
            ChocolateLogger.d(logTag, "show. " + (!rewardedMode ? "Interstitial" : "Rewarded"));
            // The listener is registered again right before show so start and finish reach this
            // mediator's latest listener.
            AdsProperties.setListener(rewardedListener);
            UnityAds.show((Activity) mContext, mPartner.getAdPlacement());
        } else if (rewardedListener != null) {
            ChocolateLogger.d(logTag, "show. failed; not ready: " + (!rewardedMode ? "Interstitial" : "Rewarded"));
            rewardedListener.reportError(UnityAds.UnityAdsError.INTERNAL_ERROR, mPartner.getAdPlacement(), true);
        }
    }
    private void loadAd(boolean isRewarded) {
        if (isRewarded) {
            // Each load replaces the listener, so its ready latch and started flag start fresh.
            rewardedListener = new UnityAdsListener(this, mPartner, mMediationRewardVideoListener);
        } else {
            rewardedListener = new UnityAdsListener(this, mPartner, mInterstitialListener);
        }
        AdsProperties.setListener(rewardedListener);

        // Without initialization the load fails at once through onUnityAdsError, which maps
        // NOT_INITIALIZED to SDK_NOT_INITIALIZED when the placement is not ready.
        if (!UnityAds.isInitialized()) {
            ChocolateLogger.d(logTag, "loadAd. type: " + ((!isRewarded)?"interstitial":"rewarded") + " placement " + mPartner.getAdPlacement() + " game id: " + mPartner.getAdUnitId() + " not initialized. return no fill.");
            rewardedListener.onUnityAdsError(UnityAds.UnityAdsError.NOT_INITIALIZED, null);
            return;
        }

        // No request is made here; the result depends only on whether the SDK already holds fill
        // for the placement.
        boolean fill = UnityAdsImplementation.isReady(mPartner.getAdPlacement());
        if (fill) {
            ChocolateLogger.d(logTag, "loadAd. found placement fill in native unity cache. partner: " + mPartner.getAdPlacement() + " type: " + ((!isRewarded)?"interstitial":"rewarded") + " game id: " + mPartner.getAdUnitId());
            rewardedListener.onUnityAdsReady(mPartner.getAdPlacement());
        } else {
            ChocolateLogger.d(logTag, "loadAd. UnityAds.isReady is false. no fill. " + mPartner.getAdPlacement() + " type: " + ((!isRewarded)?"interstitial":"rewarded") + " game id: " + mPartner.getAdUnitId());
            // onUnityAdsError only logs the null message; with started false and the placement
            // unready, INTERNAL_ERROR becomes an INTERNAL_ERROR load failure.
            rewardedListener.onUnityAdsError(UnityAds.UnityAdsError.INTERNAL_ERROR, null);
        }
    }

    @Override
    protected void clear() {

    }
}
