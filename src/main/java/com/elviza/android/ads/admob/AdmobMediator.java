/*
 * Adapts Google Mobile Ads to the Mediator contract: it loads and shows banner, interstitial, app
 * open, native and rewarded ads for the current Partner and reports each outcome through the
 * listener for that ad type. Banner, interstitial, native and rewarded loads first call
 * selectNextPartner. When the SDK reports a load failure, they send a no-fill tracker, take the
 * next related partner and retry until the list is empty. Loaded interstitial and rewarded ads sit
 * in a static map keyed by type, ad unit and optionally orientation, and showing removes them.
 * Banners and native ads go through the shared Cache, one app open ad is held statically with its
 * load time, and every request is built by buildAdRequest.
 */
package com.elviza.android.ads.admob;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.elviza.android.ads.Cache;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.ElviZaAds;
import com.elviza.android.ads.ErrorCodes;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Holds per-instance state for one mediation slot: the current banner view, the native template
 * helper, one-shot flags for click and reward callbacks, and the orientation used in cache keys.
 * The app open ad and the fullscreen ad map are static, so all instances share them.
 */
public class AdmobMediator extends Mediator {

    final private static String LOG_TAG = "AdmobMediator";

    /**
     * Banner view from the latest load, either a fresh AdView or one reused from Cache; it is
     * passed to every banner callback and read by isAdaptiveBannerAd and getAdSizeString.
     */
    private AdView adView;
    private TemplateViewHelper templateHelper;

    /**
     * No shown code resets this flag, so once the first banner click sets it, onBannerAdClicked
     * fires at most once per mediator instance, even across fallback loads.
     */
    private boolean bannerClicked;
    /**
     * Works like bannerClicked for rewards: once set, onRewardedVideoCompleted is not sent again
     * by this instance.
     */
    private boolean rewardEarned;

    /**
     * Configuration orientation captured at the start of interstitial and rewarded loads.
     * getCacheKey appends it when orientation caching is on, so a show must run before another
     * load changes it, or it will not find the same entry.
     */
    private int orientation;
    /**
     * Shared by every AdmobMediator instance, so a fullscreen ad loaded by one instance can be
     * shown by another that computes the same key. Hashtable synchronizes each call and rejects
     * null keys and values.
     */
    private final static Map<String, Object> adCache = new Hashtable<String, Object>();

    /**
     * Only forwards to Mediator and logs; no ad work starts until a load or show method is called.
     */
    public AdmobMediator(Partner partner, Context context) {
        super(partner, context);

        ChocolateLogger.i(LOG_TAG, "[new instantiation] AdmobMediator(parter, context)");
    }

    /**
     * Returns the entry for the current key only if its runtime type matches the request. For
     * example, a RewardedAd stored under the key yields null when rewardedVideo is false. A
     * missing key also yields null, which callers treat as nothing cached.
     */
    private Object getCachedAd(boolean rewardedVideo) {
        Object ad = adCache.get(getCacheKey());
        if(rewardedVideo && ad instanceof RewardedAd)
            return ad;
        else if(!rewardedVideo && ad instanceof InterstitialAd)
            return ad;
        else
            return null;
    }

    /**
     * Any other code becomes its decimal string, e.g. 2 gives "2". The banner, native,
     * interstitial and rewarded failure paths pass this string alongside the numeric code.
     */
    static String getErrorCodeString(LoadAdError error) {
        // no code string is reported for error code 3
        return error.getCode() == 3 ? null : ""+error.getCode();
    }

    // =================================================================================
    //  APP OPEN ADS
    // =================================================================================
    private static AppOpenAd appOpenAd = null;
    /**
     * Load time of the static appOpenAd in epoch milliseconds. loadAppOpenAd sets the ad and its
     * time together, while the show callbacks clear only the ad.
     */
    private static long appOpenAdLoadTime = 0;

    /**
     * True when fewer than the given hours have passed since appOpenAdLoadTime. For hours 4 the
     * limit is 4 * 3600000 = 14400000 ms, so an ad loaded 14399999 ms ago is fresh and one loaded
     * exactly 14400000 ms ago is not.
     */
    private boolean isAppOpenAdFresh(long hours) {
        return (new Date().getTime() - appOpenAdLoadTime) < (hours * 3600000);
    }

    // =================================================================================
    //  private methods
    // =================================================================================
    private boolean hasCachedAd(boolean rewardedVideo)
    {
        // Delegates to the typed getters, which check both that an entry exists under the current
        // key and that it has the matching ad type.
        return rewardedVideo ? getCachedRewardedAd() != null : getCachedInterstitial() != null;
    }

    private String getCacheKey() {
        // Key format is "type/adUnitId", plus "/orientation" when orientation caching is on, e.g.
        // "rewardvideo/unitA/1". The orientation part reads the field, which the interstitial and
        // rewarded loads set; elsewhere it holds whatever was last stored, starting at 0.
        StringBuilder fullscreenAdKey = new StringBuilder(mPartner.getType()+"/"+mPartner.getAdUnitId());
        // Any Throwable from the settings check is logged and swallowed, leaving the key as
        // type/adUnitId alone.
        try {
            if (ElviZaAds.isOrientationCacheEnabled()) {
                fullscreenAdKey.append('/');
                fullscreenAdKey.append(orientation);
            }
        } catch (Throwable e) {
            ChocolateLogger.e(LOG_TAG, "fullscreenAdKey failed", e);
        }
        return fullscreenAdKey.toString();
    }

    /**
     * Builds the request used by every ad type here. When the consent SDK reports
     * NON_PERSONALIZED, it attaches an npa=1 extras bundle for the AdMob adapter; for any other
     * status the request carries no extras. Because init can move an UNKNOWN status to
     * NON_PERSONALIZED, that change affects every later request.
     */
    private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (ConsentInformation.getInstance(mContext).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    /**
     * Converts the screen width from pixels to dp and truncates it, e.g. 1080 px at density 2.625
     * gives 411 dp. It then asks the SDK for an anchored adaptive size of that width in the
     * current orientation.
     */
    private AdSize getAdaptiveBannerSize() {
        // Determine the screen width in dp to use for the ad width.
        int adWidth = (int) (mContext.getResources().getDisplayMetrics().widthPixels
                / mContext.getResources().getDisplayMetrics().density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
    }

    /**
     * Collapses the configuration value to two cases: portrait stays portrait, and every other
     * value, including undefined, is reported as landscape. loadAppOpenAd passes the result to
     * AppOpenAd.load.
     */
    private int getOrientation() {
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns the current banner size as "width/height", e.g. "320/50", or null when no banner
     * view or size exists yet.
     */
    private String getAdSizeString() {
        if(adView != null && adView.getAdSize() != null) {
            String adSize = adView.getAdSize().getWidth()+"/"+adView.getAdSize().getHeight();
            ChocolateLogger.i(LOG_TAG, "getGoogleAdSizeString: "+adSize);
            return adSize;
        }
        return null;
    }

    private InterstitialAd getCachedInterstitial() {
        return (InterstitialAd) getCachedAd(false);
    }

    private RewardedAd getCachedRewardedAd() {
        return (RewardedAd) getCachedAd(true);
    }

    /**
     * Ready only when an ad is held and it was loaded less than four hours ago. An older ad stays
     * referenced but counts as unavailable, so loadAppOpenAd fetches a new one.
     */
    private boolean isAppOpenAdAvailable() {
        return appOpenAd != null && isAppOpenAdFresh(4);
    }

    /**
     * Showing needs an activity that is neither finishing nor destroyed; getActivity is called
     * again for each check rather than stored.
     */
    private boolean isActivityValid() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    // ==========================================================================
    //  BANNER
    // ==========================================================================
    private void loadBannerInstances() {
        // Loads a banner for the current mPartner, first trying a view in Cache for the same
        // partner, size and placement. The listener built here is attached to whichever view is
        // used. On an SDK failure it moves through the related partners by calling this method
        // again, so each retry builds a new AdView and listener.
        ChocolateLogger.i(LOG_TAG, "loadBannerAdInstances() number of instances: "+ getRelatedPartners().size());
        final AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                if (mBannerListener != null && !bannerClicked) {
                    bannerClicked = true;
                    mBannerListener.onBannerAdClicked(AdmobMediator.this, adView);
                    ChocolateLogger.i(LOG_TAG, "banner onAdClicked()");
                }
            }

            @Override
            public void onAdClosed() {
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdClosed(AdmobMediator.this, adView);
                    ChocolateLogger.i(LOG_TAG, "banner onAdClosed()");
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                ChocolateLogger.i(LOG_TAG, "banner ad failed: "+adError + " adUnitId: "+mPartner.getAdUnitId()+" ad network id: "+mPartner.getAdNetworkId()+" size: "+ mAdSize);
                // With partners left, the failed unit is reported as a no-fill with the
                // milliseconds since selectNextPartner set startTime, e.g. startTime 1000 and a
                // failure at 1750 report 750. The next partner is then taken from the front and
                // the load recurses. Only when the list is empty does the app get
                // onBannerAdFailed, and only if a listener is set.
                if (getRelatedPartners().size() > 0) {
                    sendNoFillTracker(mContext, AdmobMediator.this, mPartner, (int) (System.currentTimeMillis() - startTime));
                    mPartner = getRelatedPartners().removeFirst();
                    ChocolateLogger.i(LOG_TAG, "banner failed; will make another attempt for " + mPartner.getAdUnitId()+" ad network id: "+mPartner.getAdNetworkId());
                    loadBannerInstances();
                } else if (mBannerListener != null) {
                    mBannerListener.onBannerAdFailed(AdmobMediator.this, adView, adError.getCode(), getErrorCodeString(adError));
                    ChocolateLogger.i(LOG_TAG, "banner failed.  no more instances left.");
                }
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded.
                ChocolateLogger.i(LOG_TAG, "banner onAdImpression()");
            }

            @Override
            public void onAdLoaded() {
                //Code to be executed when an ad finishes loading.
                ChocolateLogger.i(LOG_TAG, "banner onAdLoaded()");
                // Stores the loaded view in Cache under partner name, size and placement, so a
                // later banner request with the same three values can reuse it without a new
                // request. On a cache hit this runs again and stores the same view back.
                Cache.putView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement, adView);
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdLoaded(AdmobMediator.this, adView);
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                ChocolateLogger.i(LOG_TAG, "banner onAdOpened()");
            }
        };

        // From our cache, or new ad network instance
        try {
            // A cached view is reused only when it was created with this same context; otherwise
            // it is evicted and a fresh view is loaded below. Any exception during the lookup is
            // logged and also falls through to a fresh load.
            View view = Cache.getView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);
            if (view != null) {
                if (view.getContext() != null && view.getContext().equals(mContext)) {
                    ChocolateLogger.i(LOG_TAG, "BannerCache. found banner view in cache: "+view+" for key: "+mPartner.getPartnerName());
                    adView = (AdView) view;
                    adView.setAdListener(adListener);
                    // The reused view gets the new listener before the direct onAdLoaded call, so
                    // its later clicks and closes reach this instance's banner listener.
                    adListener.onAdLoaded(); // send onBannerAdLoaded() callback to app
                    return;
                } else {
                    ChocolateLogger.w(LOG_TAG, "BannerCache. found banner view in cache, but different original context.  view context: "+view.getContext()+" current: "+mContext + " for key: "+mPartner.getPartnerName());
                    Cache.removeView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement); // remove current one
                }
            }
        } catch(Throwable t) {
            ChocolateLogger.e(LOG_TAG, "cached native ad failed: "+t);
        }

        adView = new AdView(mContext);
        AdSize size = getBannerAdSize();
        // For the 320x50 slot, the adaptive setting chooses between the computed size and the
        // fixed BANNER. Other supported slots use getBannerAdSize directly, e.g. MEDIUM_RECTANGLE
        // for 300x250.
        if(mAdSize.equals(com.elviza.android.ads.AdSize.BANNER_320_50)) {
            if(ElviZaAds.isShowAdaptiveBannerAdsWhenAvailable()) {
                adView.setAdSize(size);
                ChocolateLogger.i(LOG_TAG, "isShowAdaptiveBannerAdsWhenAvailable true");
            } else {
                adView.setAdSize(AdSize.BANNER);
                ChocolateLogger.i(LOG_TAG, "isShowAdaptiveBannerAdsWhenAvailable false");
            }
        } else
            adView.setAdSize(size);
        // The unit id and listener are set before loadAd, and the listener is what drives the
        // fallback chain.
        adView.setAdUnitId(mPartner.getAdUnitId());
        adView.setAdListener(adListener);

        adView.loadAd(buildAdRequest());
    }

    // ==========================================================================
    //  INTERSTITIAL
    // ==========================================================================
    private void loadInterstitialInstances() {
        // Loads an interstitial for mPartner, answering from adCache when an InterstitialAd is
        // already stored under the current key. Otherwise it calls InterstitialAd.load and, on
        // failure, falls back through related partners the same way as the banner path.
        ChocolateLogger.i(LOG_TAG, "loadInterstitialInstances #instances: "+ getRelatedPartners().size());

        final InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                ChocolateLogger.i(LOG_TAG, "loadInterstitialInstances onAdLoaded");
                // The key is computed when the callback runs, from the mPartner that just loaded
                // and the orientation captured before the request. It therefore matches the key
                // that showInterstitialAd and isAdReadyToShow compute later, as long as neither
                // value has changed.
                adCache.put(getCacheKey(), interstitialAd);
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialLoaded(AdmobMediator.this, interstitialAd);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                ChocolateLogger.i(LOG_TAG, "loadInterstitialInstances onAdFailedToLoad error: "+loadAdError+ " adUnitId: "+mPartner.getAdUnitId());

                // Handle the error
                if (getRelatedPartners().size() > 0) {
                    ChocolateLogger.i(LOG_TAG, "loadInterstitialInstances onAdFailedToLoad sent no-fill for " + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId() + " error: " + loadAdError);
                    // The final failure, with no partners left, passes a null ad and the last
                    // unit's code to the listener.
                    sendNoFillTracker(mContext, AdmobMediator.this, mPartner, (int) (System.currentTimeMillis() - startTime));

                    mPartner = getRelatedPartners().removeFirst();
                    ChocolateLogger.i(LOG_TAG, "loadInterstitialInstances onAdFailedToLoad make another attempt for " + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId());
                    loadInterstitialInstances();
                } else if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialFailed(AdmobMediator.this, null, loadAdError.getCode(), getErrorCodeString(loadAdError));
                }
            }
        };

        // Orientation must be captured before getCachedInterstitial, because getCacheKey reads it.
        // For example, a device in landscape (2) with orientation caching on looks up
        // type/unitId/2.
        orientation = mContext.getResources().getConfiguration().orientation;
        InterstitialAd cachedInterstitial = getCachedInterstitial();
        try {
            // A cached ad is reported as loaded at once and no request is made; the entry stays in
            // adCache until it is shown.
            if (cachedInterstitial != null) {
                mInterstitialListener.onInterstitialLoaded(AdmobMediator.this, cachedInterstitial);
                ChocolateLogger.i(LOG_TAG, "loadInterstitialInstances: has cached interstitial ad");
            } else {
                InterstitialAd.load(mContext, mPartner.getAdUnitId(), buildAdRequest(), interstitialAdLoadCallback);
                ChocolateLogger.i(LOG_TAG, "loadInterstitialInstances adUnitId: "+mPartner.getAdUnitId());
            }
        } catch (Throwable t) {
            ChocolateLogger.e(LOG_TAG, "loadInterstitialInstances failed:", t);
            // A synchronous throw from the lookup or load is reported as code 3 with no code
            // string, and no further partners are tried.
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialFailed(this, null, 3, null);
            }
        }
    }

    // ==========================================================================
    //  NATIVE
    // ==========================================================================
    private void loadNativeInstances() {

        // Native ads are cached in Cache under the partner name, NATIVE plus the template, and the
        // placement, so different templates for one placement keep separate entries. A cache hit
        // is delivered at once without a request.
        Object cachedNativeObj = Cache.getAdObject(mPartner.getPartnerName(), com.elviza.android.ads.AdSize.NATIVE.toString() + template, mPlacement);
        if (cachedNativeObj != null) {
            // send cached native to app
            ChocolateLogger.i(LOG_TAG, "loadNativeAd found in cache. " + mPartner.getPartnerName() + " template: " + template+" placement: "+ mPlacement);
            nativeAdListener.onNativeAdLoaded(this, cachedNativeObj);
            return;
        }
        // The loader combines a native-ad callback, which caches and delivers the ad, with an
        // AdListener for clicks, closes and failures. Both read mPartner as it is when they run.
        final AdLoader adLoader = new AdLoader.Builder(mContext, mPartner.getAdUnitId())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        try {
                            // The ad is cached before the listener is called, so it stays stored
                            // even if the listener throws; such a throw is logged.
                            Cache.putAdObject(mPartner.getPartnerName(), com.elviza.android.ads.AdSize.NATIVE.toString() + template, mPlacement, ad);
                            nativeAdListener.onNativeAdLoaded(AdmobMediator.this, ad);
                            ChocolateLogger.i(LOG_TAG, "onNativeAdLoaded");
                        } catch (Throwable t) {
                            ChocolateLogger.e(LOG_TAG, "onNativeAdLoaded", t);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        try {
                            nativeAdListener.onNativeAdClicked(AdmobMediator.this);
                            ChocolateLogger.w(LOG_TAG, "native onAdClicked");
                        } catch (Throwable t) {
                            ChocolateLogger.e(LOG_TAG, "native onAdClicked", t);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                        try {
                            // getNativeAdObject is cast to NativeAd. A failed cast or a null
                            // result is caught and logged before removeAdObject runs, which leaves
                            // the cache entry in place.
                            NativeAd nativeAd = (NativeAd) getNativeAdObject();
                            // The native ad is destroyed when its overlay closes and dropped from
                            // the cache, so it is not shown again after this.
                            nativeAd.destroy();
                            Cache.removeAdObject(mPartner.getPartnerName(), com.elviza.android.ads.AdSize.NATIVE.toString() + template, mPlacement);
                            ChocolateLogger.i(LOG_TAG, "native onAdClosed  native ad destroyed");
                        } catch (Throwable t) {
                            ChocolateLogger.e(LOG_TAG, "native onAdClosed", t);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Code to be executed when an ad request fails.
                        ChocolateLogger.i(LOG_TAG, "native ad failed: " + adError+" adUnitId: "+mPartner.getAdUnitId()+" ad network id: "+mPartner.getAdNetworkId());
                        // Failure follows the same fallback chain, recursing into
                        // loadNativeInstances, which checks Cache again for the new partner before
                        // making a request.
                        if (getRelatedPartners().size() > 0) {
                            sendNoFillTracker(mContext, AdmobMediator.this, mPartner, (int) (System.currentTimeMillis() - startTime));

                            mPartner = getRelatedPartners().removeFirst();
                            ChocolateLogger.i(LOG_TAG, "native ad failed; will make another attempt for " + mPartner.getAdUnitId()+" ad network id: "+mPartner.getAdNetworkId());
                            loadNativeInstances();
                        } else if (nativeAdListener != null) {
                            try {
                                nativeAdListener.onNativeAdFailed(AdmobMediator.this, adError.getCode(), getErrorCodeString(adError));
                                ChocolateLogger.w(LOG_TAG, "native ad failed. no more attempts left.");
                            } catch (Throwable throwable) {
                                ChocolateLogger.w(LOG_TAG, "native ad failed. no more attempts left.", throwable);
                            }
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        // Code to be executed when an impression is recorded.
                        ChocolateLogger.i(LOG_TAG, "native onAdImpression");
                    }

                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        ChocolateLogger.i(LOG_TAG, "native onAdLoaded");
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                        ChocolateLogger.i(LOG_TAG, "native onAdOpened");
                    }
                })
                .build();

        ChocolateLogger.i(LOG_TAG, "loadNativeAd. " + mPartner.getPartnerName() + " template: " + template+" placement: "+ mPlacement);
        adLoader.loadAd(buildAdRequest());
    }

    // ==========================================================================
    //  REWARDED
    // ==========================================================================
    private void loadRewardedInstances() {

        // Same structure as the interstitial path: capture the orientation, answer from adCache if
        // a RewardedAd is stored under the key, otherwise load and fall back through related
        // partners on SDK failure.
        ChocolateLogger.i(LOG_TAG, "loadRewardedInstances # instances: " + getRelatedPartners().size());
        RewardedAdLoadCallback rewardedAdLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                ChocolateLogger.i(LOG_TAG, "loadRewardedInstances onRewardedVideoAdLoaded");
                // Stored under the key for the mPartner that loaded, so showRewardedAd finds it
                // while mPartner and orientation are unchanged.
                adCache.put(getCacheKey(), rewardedAd);
                if (mMediationRewardVideoListener != null) {
                    mMediationRewardVideoListener.onRewardedVideoLoaded(AdmobMediator.this, rewardedAd);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                ChocolateLogger.i(LOG_TAG, "loadRewardedInstances onAdFailedToLoad error: "+loadAdError + " adUnitId: "+mPartner.getAdUnitId());
                if (getRelatedPartners().size() > 0) {
                    ChocolateLogger.i(LOG_TAG, "loadRewardedInstances onRewardedVideoAdFailedToLoad sent no-fill for "+mPartner.getAdUnitId()+" ad network id: "+mPartner.getAdNetworkId());
                    sendNoFillTracker(mContext, AdmobMediator.this, mPartner, (int) (System.currentTimeMillis() - startTime));

                    mPartner = getRelatedPartners().removeFirst();
                    ChocolateLogger.i(LOG_TAG, "loadRewardedInstances onRewardedVideoAdFailedToLoad make another attempt for " + mPartner.getAdUnitId()+" ad network id: "+mPartner.getAdNetworkId());
                    loadRewardedInstances();
                } else if (mMediationRewardVideoListener != null) {
                    // Only the last partner's failure reaches the app, with its code and code
                    // string and a null ad.
                    mMediationRewardVideoListener.onRewardedVideoFailed(AdmobMediator.this, null, loadAdError.getCode(), getErrorCodeString(loadAdError));
                }
            }
        };

        // Captured before getCachedRewardedAd because getCacheKey appends it.
        orientation = mContext.getResources().getConfiguration().orientation;

        RewardedAd cachedAd = getCachedRewardedAd();

        try {
            if (cachedAd != null) {
                if (mMediationRewardVideoListener != null) {
                    mMediationRewardVideoListener.onRewardedVideoLoaded(AdmobMediator.this, cachedAd);
                }
                ChocolateLogger.i(LOG_TAG, "loadRewardedInstances ad already loaded; use it.");
            } else {
                ChocolateLogger.i(LOG_TAG, "loadRewardedInstances: "+mPartner.getAdUnitId());
                RewardedAd.load(mContext, mPartner.getAdUnitId(), buildAdRequest(), rewardedAdLoadCallback);
            }
        } catch (Exception bne) {
            // Only Exception is caught here, while the interstitial path catches Throwable, so an
            // Error propagates to the caller. Caught exceptions are reported as code 3.
            ChocolateLogger.e(LOG_TAG, "loadRewardedInstances failed:", bne);
            if (mMediationRewardVideoListener != null) {
                mMediationRewardVideoListener.onRewardedVideoFailed(AdmobMediator.this, null, 3, null);
            }
        }
    }

    /**
     * Starts a new attempt by resetting startTime for no-fill timing, putting the current partner
     * back among the related partners, sorting them with partnerComparator and taking the first as
     * mPartner. For example, with mPartner A and related [B, C], the list becomes [B, C, A] and is
     * sorted. Whichever partner sorts first becomes mPartner, and the other two remain for
     * fallbacks.
     */
    private void selectNextPartner() {
        startTime = System.currentTimeMillis();
        getRelatedPartners().add(mPartner); // add back the original partner since there's a chance we need it.
        Collections.sort(getRelatedPartners(), partnerComparator);
        mPartner = getRelatedPartners().removeFirst();
    }

    @Override
    protected void destroyNative() {
        // Only the helper from the latest renderNativeAdView is destroyed. With none rendered
        // nothing happens, and exceptions are logged rather than thrown.
        try {
            if (templateHelper != null) {
                templateHelper.destroyAds();
                ChocolateLogger.i(LOG_TAG, "destroyNative-2. " + mPartner.getPartnerName() + " placement: " + mPlacement + " template: " + template);
            }
        } catch (Exception e) {
            ChocolateLogger.e(LOG_TAG, "destroyNative: ", e);
        }
    }

    /**
     * Has no body, so the banner view and the fullscreen ads in the static adCache are left as
     * they are.
     */
    @Override
    protected void clear() {

    }

    @Override
    protected void pause() {
        // empty
    }

    @Override
    protected void resume() {
        // empty
    }

    @Override
    protected boolean isConcurrentRequestAllowed(String adType) {
        // Admob can make concurrent ad request of different type at same time.
        // Eg: it can make a banner request while making a interstitial request.
        return true;
    }

    /**
     * Reports GDPR readiness unconditionally; consent is handled in init and buildAdRequest.
     */
    @Override
    protected boolean isGDPRReady() {
        return true;
    }

    @Override
    protected void init(Context applicationContext, List<Partner> partners) {

        // LEGACY: set Admob GDPR consent if it is not at UNKNOWN state
        try {
            // A status is written only while the user is in, or possibly in, the EEA and no status
            // is recorded yet, so a choice already stored is never overwritten. If this fails, the
            // error is logged and MobileAds.initialize still runs.
            if (ConsentInformation.getInstance(applicationContext).isRequestLocationInEeaOrUnknown() &&
                    ConsentInformation.getInstance(applicationContext).getConsentStatus() == ConsentStatus.UNKNOWN) {
                // 1.  PERSONALIZED: the user accepted personalized ads.
                // 2.  NON_PERSONALIZED: the user accepted only non-personalized ads.
                // 3.  UNKNOWN: the consent status is unknown. This value is the initial state and is set without user input. You cannot set the status back to UNKNOWN after it has been set to PERSONALIZED or NON_PERSONALIZED.
                ConsentInformation.getInstance(applicationContext).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
            }
        } catch (Throwable t) {
            ChocolateLogger.e(LOG_TAG, "init. failed to set GDPR consent status", t);
        }

        MobileAds.initialize(applicationContext);
    }

    @Override
    protected boolean isAdReadyToShow() {

        // App open requests are checked first, since they use the static appOpenAd rather than
        // adCache. A null mLvdoAdRequest skips this check.
        if(mLvdoAdRequest != null && mLvdoAdRequest.isAppOpenAdRequest()) {
            return isAppOpenAdAvailable();
        }

        // AdMob doesn't allow an ad instance to be multi-purposes.  The ad instance that used as interstitial
        // cannot be used for rewardedVideo.
        if (mPartner.getType().contains("interstitial")) {
            return hasCachedAd(false);
        } else if (mPartner.getType().contains("rewardvideo")) {
            return hasCachedAd(true);
        } else {
            // Any other type defers to the Mediator check.
            return super.isAdReadyToShow();
        }
    }

    // ==========================================================================
    //  BANNER
    // ==========================================================================
    @Override
    protected boolean isBannerSupported() {
        // Only these three slot sizes are accepted; any other mAdSize makes this mediator report
        // banners as unsupported.
        return
                mAdSize.equals(com.elviza.android.ads.AdSize.MEDIUM_RECTANGLE_300_250) ||
                mAdSize.equals(com.elviza.android.ads.AdSize.BANNER_320_50) ||
                mAdSize.equals(com.elviza.android.ads.AdSize.LEADERBOARD_728_90);
    }

    /**
     * Maps the slot size to an SDK size: 300x250 to MEDIUM_RECTANGLE and 728x90 to LEADERBOARD.
     * Anything else gets the adaptive screen-width size when that setting is on, and the fixed
     * 320x50 BANNER when it is off.
     */
    protected AdSize getBannerAdSize() {

        if (mAdSize.equals(com.elviza.android.ads.AdSize.MEDIUM_RECTANGLE_300_250)) {
            return AdSize.MEDIUM_RECTANGLE;
        } else if (mAdSize.equals(com.elviza.android.ads.AdSize.LEADERBOARD_728_90)) {
            return AdSize.LEADERBOARD;
        }
        else if (ElviZaAds.isShowAdaptiveBannerAdsWhenAvailable()) {
            // Adaptive Ads for screen-width.
            AdSize size = getAdaptiveBannerSize();
            ChocolateLogger.i(LOG_TAG, "getBannerAdSize: "+size);
            return size;
        } else {
            ChocolateLogger.i(LOG_TAG, "getBannerAdSize: "+AdSize.BANNER);
            return AdSize.BANNER;
        }
    }

    @Override
    protected boolean isAdaptiveBannerAd() {
        // Only a 320x50 slot can be adaptive, and only once a banner view with a size exists. The
        // size counts as adaptive only when its width differs from 320 and its height differs from
        // 50, so 411x64 gives true while 320x64 or 411x50 gives false.
        if(mAdSize.equals(com.elviza.android.ads.AdSize.BANNER_320_50)) {
            if(adView != null && adView.getAdSize() != null && (adView.getAdSize().getWidth() != 320 && adView.getAdSize().getHeight() != 50))
                return true;
        }
        return false;
    }

    // =================================================================================
    //  LOAD ADS
    // =================================================================================
    @Override
    protected void loadAppOpenAd() {

        // A fresh cached ad goes to the interstitial listener, which also serves app open ads,
        // without a new request.
        if(isAppOpenAdAvailable()) {
            ChocolateLogger.i(LOG_TAG, "loadAppOpenAd.  found cached App Open Ad. placement: " + mPlacement+" adUnitId: "+mPartner.getAdUnitId());
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialLoaded(this, appOpenAd);
            }
            return;
        }
        final AppOpenAd.AppOpenAdLoadCallback callback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                ChocolateLogger.i(LOG_TAG, "loadAppOpenAd. onAdLoaded.");

                // Keep a reference to App Open ad
                appOpenAd = ad;
                // The load time is recorded with the ad so that isAppOpenAdFresh can expire it
                // after four hours.
                appOpenAdLoadTime = (new Date()).getTime();

                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialLoaded(AdmobMediator.this, appOpenAd);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                ChocolateLogger.i(LOG_TAG, "loadAppOpenAd. onAdFailedToLoad "+error);

                if(mInterstitialListener != null) {
                    // Unlike the other paths, this failure is reported with code 0 and the SDK
                    // code only as a string, and no related partner is tried.
                    mInterstitialListener.onInterstitialFailed(AdmobMediator.this, null, 0, ""+error.getCode());
                }
            }
        };

        ChocolateLogger.i(LOG_TAG, "loadAppOpenAd.  App Open Ad not in cache; fetch now. adUnitId: "+mPartner.getAdUnitId());
        AdRequest request = buildAdRequest();
        // AppOpenAd.load receives the Application cast from the application context and the
        // orientation collapsed by getOrientation.
        AppOpenAd.load((Application)mContext.getApplicationContext(), mPartner.getAdUnitId(), request, getOrientation(), callback);
    }

    @Override
    protected void loadNativeAd() {
        // Each load entry point first calls selectNextPartner, so startTime and the fallback list
        // are reset before the first attempt.
        selectNextPartner();
        loadNativeInstances();
    }

    @Override
    protected void loadInterstitialAd() {
        // mLvdoAdRequest is dereferenced here, so it must be set before an interstitial load. App
        // open requests skip partner selection and use the current mPartner.
        ChocolateLogger.i(LOG_TAG, "loadInterstitialAd "+ mPlacement + " App Open Ad: "+mLvdoAdRequest.isAppOpenAdRequest());
        if(mLvdoAdRequest.isAppOpenAdRequest()) {
            loadAppOpenAd();
            return;
        }
        selectNextPartner();
        loadInterstitialInstances();
    }

    @Override
    protected void loadRewardedAd() {
        selectNextPartner();
        loadRewardedInstances();
    }

    // =================================================================================
    //  SHOW ADS
    // =================================================================================

    @Override
    protected void showAppOpenAd() {

        // Shows the static app open ad on the current activity. An invalid activity is reported as
        // a dismissal rather than a failure, so the app continues as if the ad had closed.
        // appOpenAd must be non-null here, which isAdReadyToShow checks for app open requests.
        ChocolateLogger.i(LOG_TAG, "showAppOpenAd "+mPlacement+" adUnitId: "+mPartner.getAdUnitId());
        if (!isActivityValid()) {
            ChocolateLogger.w(LOG_TAG, "showAppOpenAd "+mPlacement+" Cannot show App Open Ad. Invalid Current Activity.");
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialDismissed(this, mPlacement);
            }
            return;
        }

        FullScreenContentCallback callback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Set the reference to null so isAppOpenAdAvailable() returns false.
                appOpenAd = null;

                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialDismissed(AdmobMediator.this, mPlacement);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                ChocolateLogger.i(LOG_TAG, "showAppOpenAd onAdFailedToShowFullScreenContent error: "+adError);
                // A failed show also clears the ad, so the next load fetches a new one, and it is
                // reported to the app as a dismissal.
                appOpenAd = null;

                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialDismissed(AdmobMediator.this, mPlacement);
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialShown(AdmobMediator.this, mPlacement);
                }
            }
        };

        appOpenAd.setFullScreenContentCallback(callback);
        // The callback and immersive mode are set before show so that the first events already
        // reach the listener.
        appOpenAd.setImmersiveMode(true);
        appOpenAd.show(getActivity());
    }

    @Override
    protected void showBannerAd() {
        // Banners have no separate show step: showing picks a partner and starts the load, and the
        // loaded view reaches the app through onBannerAdLoaded.
        selectNextPartner();
        loadBannerInstances();
    }

    @Override
    protected View renderNativeAdView() {
        // A new helper is created for each render with the stored template and replaces the
        // previous one, so destroyNative acts only on this latest helper. getNativeAdObject must
        // hold a NativeAd for the cast to succeed.
        templateHelper = new TemplateViewHelper(mContext, template);
        templateHelper.bindNativeAd((NativeAd) getNativeAdObject());
        return templateHelper.getNativeAdView();
    }

    @Override
    protected void showInterstitialAd() {

        // App open requests are sent to showAppOpenAd, matching the routing in loadInterstitialAd.
        if(mLvdoAdRequest.isAppOpenAdRequest()) {
            showAppOpenAd();
            return;
        }

        // The key uses the orientation stored by the last load, not the current one, so an ad
        // loaded in portrait is still found after rotation as long as no other load has run.
        final InterstitialAd interstitialAd = getCachedInterstitial();

        if(interstitialAd == null) {
            ChocolateLogger.e(LOG_TAG, "show interstitial ad. interstitial ad is null. key: "+getCacheKey());
            if(mInterstitialListener != null) {
                // Code 1 with no string is reported when nothing is cached under the key.
                mInterstitialListener.onInterstitialFailed(AdmobMediator.this, null, 1, null);
            }
            return;
        }

        // Remove the cached instance so it is not shown a second time.
        adCache.remove(getCacheKey());

        // The cache entry is removed before this activity check, so without an activity the ad is
        // dropped from adCache and a new load is needed.
        if (getActivity() != null) {

            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    ChocolateLogger.i(LOG_TAG, "loadInterstitialAd onAdDismissedFullScreenContent()");
                    if (mInterstitialListener != null) {
                        // Dismiss and shown events pass the ad itself, while a failed show is
                        // reported as a dismissal with a null ad.
                        mInterstitialListener.onInterstitialDismissed(AdmobMediator.this, interstitialAd);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    ChocolateLogger.i(LOG_TAG, "show interstitial ad. onAdFailedToShowFullScreenContent. adError: "+adError);
                    if (mInterstitialListener != null) {
                        mInterstitialListener.onInterstitialDismissed(AdmobMediator.this, null);
                    }
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    ChocolateLogger.i(LOG_TAG, "show interstitial ad. onAdImpression()");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    ChocolateLogger.i(LOG_TAG, "show interstitial ad. onAdShowedFullScreenContent()");
                    if (mInterstitialListener != null) {
                        mInterstitialListener.onInterstitialShown(AdmobMediator.this, interstitialAd);
                    }
                }
            });

            interstitialAd.show(getActivity());

        } else if(mInterstitialListener != null) {
            // REQUIRES_ACTIVITY_CONTEXT reports that no activity was available to show the ad.
            mInterstitialListener.onInterstitialFailed(AdmobMediator.this, null, ErrorCodes.REQUIRES_ACTIVITY_CONTEXT, null);
        }
    }

    @Override
    protected void showPushdownAd() {
        // noop
    }

    @Override
    protected void showRewardedAd() {


        // Follows the same steps as showInterstitialAd: look up by the key from the last load,
        // report code 1 when nothing is there, remove the entry, then show.
        final RewardedAd rewardedAd = getCachedRewardedAd();
        if(rewardedAd == null) {
            ChocolateLogger.e(LOG_TAG, "show interstitial ad. interstitial ad is null. key: "+getCacheKey());
            if(mMediationRewardVideoListener != null) {
                mMediationRewardVideoListener.onRewardedVideoFailed(AdmobMediator.this, null, 1, null);
            }
            return;
        }

        ChocolateLogger.i(LOG_TAG, " showRewardedAd");

        // Remove the cached instance so it is not shown a second time.
        adCache.remove(getCacheKey());

        // The content callback is installed before the activity check; without an activity it is
        // never used, and the ad has already left adCache.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                ChocolateLogger.i(LOG_TAG, "showRewardedAd onAdShowedFullScreenContent");
                if (mMediationRewardVideoListener != null) {
                    mMediationRewardVideoListener.onRewardedVideoShown(AdmobMediator.this, rewardedAd);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                ChocolateLogger.i(LOG_TAG, " showRewardedAd onAdFailedToShowFullScreenContent error: "+adError);
                if (mMediationRewardVideoListener != null) {
                    // Show failures are reported as VIDEO_PLAYBACK_ERROR.
                    mMediationRewardVideoListener.onRewardedVideoShownError(AdmobMediator.this, null, ErrorCodes.VIDEO_PLAYBACK_ERROR);
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                ChocolateLogger.i(LOG_TAG, "showRewardedAd onRewardedVideoAdClosed");
                if (mMediationRewardVideoListener != null) {
                    mMediationRewardVideoListener.onRewardedVideoDismissed(AdmobMediator.this, rewardedAd);
                }
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                ChocolateLogger.i(LOG_TAG, "showRewardedAd onAdImpression");
            }
        });

        if (getActivity() != null) {

            rewardedAd.setImmersiveMode(true);

            // Completion is reported to the app through rewardEarned at most once per mediator
            // instance, and null is passed instead of the RewardItem.
            rewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    ChocolateLogger.i(LOG_TAG, "showRewardedAd onUserEarnedReward rewardItem: "+rewardItem+" mMediationRewardVideoListener: "+mMediationRewardVideoListener);
                    if (mMediationRewardVideoListener != null && !rewardEarned) {
                        rewardEarned = true;
                        mMediationRewardVideoListener.onRewardedVideoCompleted(AdmobMediator.this, null);
                    }
                }
            });
        } else if(mMediationRewardVideoListener != null) {
            // REQUIRES_ACTIVITY_CONTEXT reports that no activity was available to show the
            // rewarded ad.
            mMediationRewardVideoListener.onRewardedVideoShownError(AdmobMediator.this, null, ErrorCodes.REQUIRES_ACTIVITY_CONTEXT);
        }
    }
}
