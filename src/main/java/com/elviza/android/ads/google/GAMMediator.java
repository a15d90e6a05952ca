/*
 * Connects the Google Mobile Ads (Ad Manager) SDK to the Mediator base class, loading and showing
 * banner, interstitial, app-open, native, rewarded and pre-roll video ads. Banner, interstitial,
 * native and rewarded loads first call selectPartner to pick the leading partner; each load
 * failure then sends a no-fill tracker, takes the next related partner and retries, until the list
 * is empty and the listener gets the final error. Loaded interstitial and rewarded ads sit in a
 * static map shared by every instance, keyed by partner type, ad unit and optionally orientation,
 * and show methods remove them before showing. The app-open ad uses one static slot that stays
 * reusable for 4 hours after loading. Banners and native ads are kept in the shared Cache, and
 * every request is built by buildAdRequest.
 */
package com.elviza.android.ads.google;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.elviza.android.ads.Cache;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.ElviZaAds;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GAMMediator extends Mediator {

    private static final String TAG = "GAMMediator";
    /**
     * Static, so an ad loaded by one mediator instance can be shown by another with the same key.
     * Values are AdManagerInterstitialAd or RewardedAd objects stored on load and removed by the
     * show methods just before show() is called.
     */
    private static Map<String, Object> adCache = new Hashtable<>();
    /**
     * Single app-open slot shared by all instances. It is set on load and cleared on dismissal or
     * on a failed show, and appOpenAdLoadTime holds the epoch milliseconds of that load for the
     * age check.
     */
    private static AppOpenAd appOpenAd;
    private static long appOpenAdLoadTime;
    /**
     * The banner currently owned by this instance, either freshly created or taken from Cache.
     * Banner callbacks, isAdaptiveBannerAd and getAdSizeString read it.
     */
    private AdManagerAdView bannerView;
    private TemplateViewHelper templateViewHelper;
    /**
     * Created on the main thread by loadPreRollAd. It stays null until then, and showPreRollAd
     * reports a failure while it is null.
     */
    private GoogleVideoController videoController;
    /**
     * Set once in the constructor. When true, loadPreRollAd appends tfcd=1 to the pre-roll URL.
     */
    private boolean coppaEnabled;
    /**
     * Configuration orientation captured by the interstitial and rewarded load paths. It becomes
     * part of the cache key when orientation caching is on, so show calls use whatever value this
     * instance last captured.
     */
    private int orientation;
    /**
     * Limits click reporting to one callback for the life of this instance, because nothing shown
     * here resets it.
     */
    private boolean bannerClicked;
    /**
     * Keeps onRewardedVideoCompleted to at most one call per instance, even if the SDK reports the
     * reward more than once.
     */
    private boolean rewardGranted;

    /**
     * A null request leaves coppaEnabled false.
     */
    public GAMMediator(Partner partner, Context context) {
        super(partner, context);
        ChocolateLogger.i(TAG, "GAMMediator(parter, context)");
        if (mLvdoAdRequest != null && mLvdoAdRequest.isCOPPAEnabled()) {
            coppaEnabled = true;
        }
    }

    /**
     * Looks up the current cache key and returns the entry only if its type matches the requested
     * kind. A RewardedAd stored under a key is therefore never returned as an interstitial, and
     * the reverse also holds; a missing or mismatched entry gives null.
     */
    private Object getCachedAd(boolean isRewardedVideo) {
        Object ad = adCache.get(buildAdCacheKey());
        if (isRewardedVideo && ad instanceof RewardedAd) {
            return ad;
        } else if (!isRewardedVideo && ad instanceof AdManagerInterstitialAd) {
            return ad;
        }
        return null;
    }
    // error code 3 (no fill) is reported without a message
    static String getErrorCodeString(LoadAdError adError) {
        // Any other code becomes its decimal string, so code 2 gives "2" and code 3 gives null.
        // Listeners receive this as the message next to the numeric code.
        String errorCode = null;
        if (adError.getCode() != 3) {
            errorCode = adError.getCode() + "";
        }
        return errorCode;
    }
    /**
     * Compares milliseconds since appOpenAdLoadTime with hours × 3,600,000. For 4 hours the limit
     * is 14,400,000 ms, so an ad loaded 3 h 59 m ago passes and one loaded 4 h ago does not. The
     * int constant is widened to long by the multiplication with hours.
     */
    private boolean isCachedWithinHours(long hours) {
        Date dateNow = new Date();
        long timeAgo = dateNow.getTime() - appOpenAdLoadTime;
        return timeAgo < (1000 * 60 * 60 * hours);
    }
    private boolean hasCachedAd(boolean isRewardedVideo) {
        return isRewardedVideo ? getCachedRewardedAd() != null : getCachedInterstitial() != null;
    }
    /**
     * Builds "type/adUnitId", then "/orientation" when orientation caching is enabled. For
     * example, type "interstitial", unit "unitA" and orientation 1 give "interstitial/unitA/1".
     * Lookups only match stores made under the same orientation value.
     */
    private String buildAdCacheKey() {
        StringBuilder builder = new StringBuilder(
                mPartner.getType() + "/" + mPartner.getAdUnitId());
        try {
            if (ElviZaAds.isOrientationCacheEnabled()) {
                builder.append('/').append(orientation);
            }
        } catch (Throwable t) {
            // A failure reading the flag is logged, and the key is returned without the
            // orientation part.
            ChocolateLogger.e(TAG, "fullscreenAdKey failed", t);
        }
        return builder.toString();
    }
    /**
     * Every ad request in this class comes from here, so targeting and consent apply equally to
     * banner, native, interstitial, rewarded and app-open loads.
     */
    private AdManagerAdRequest buildAdRequest() {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        try {
            // Each key whose optString result is non-null is added as custom targeting. If reading
            // the targeting throws, including when mLvdoAdRequest is null, the exception is logged
            // and the request keeps whatever pairs were added before it.
            if (mLvdoAdRequest.getCustomTargeting() != null) {
                if (mLvdoAdRequest.getCustomTargeting().length() > 0) {
                    Iterator<String> keys = mLvdoAdRequest.getCustomTargeting().keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String val = mLvdoAdRequest.getCustomTargeting()
                                .optString(key, null);
                        if (val != null) {
                            builder.addCustomTargeting(key, val);
                            ChocolateLogger.i(TAG, "addCustomTargeting: " + key + "=" + val);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ChocolateLogger.e(TAG, "getAdRequest: ", ex);
        }
        // The consent status set to NON_PERSONALIZED by init ends up here as the npa=1 extra on
        // the AdMob adapter bundle.
        if (ConsentInformation.getInstance(mContext).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }
    private AdSize getAdaptiveBannerSize() {
        // Determine the screen width in dp to use for the ad width.
        int adWidth = (int)(mContext.getResources().getDisplayMetrics().widthPixels /
                mContext.getResources().getDisplayMetrics().density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
    }
    private int getOrientation() {
        // Any configuration other than portrait, including an undefined orientation, maps to the
        // landscape app-open constant.
        int orientation = (mContext.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT ?
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT : AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE);
        return orientation;
    }
    private String getAdSizeString() {
        String size = null;
        if (bannerView != null && bannerView.getAdSize() != null) {
            // The result has the form "width/height", for example "320/50". It is null when there
            // is no banner or it has no size yet.
            size = bannerView.getAdSize().getWidth() + "/" + bannerView.getAdSize().getHeight();
            ChocolateLogger.i(TAG, "getGoogleAdSizeString: " + size);
        }
        return size;
    }
    private AdManagerInterstitialAd getCachedInterstitial() {
        return (AdManagerInterstitialAd) getCachedAd(false);
    }
    private RewardedAd getCachedRewardedAd() {
        return (RewardedAd) getCachedAd(true);
    }
    private boolean isAppOpenAdCached() {
        // The 4-hour window is the only expiry applied to the static app-open ad.
        return (appOpenAd != null && isCachedWithinHours(4));
    }
    private boolean isActivityValid() {
        // showAppOpenAd needs an activity that is neither finishing nor destroyed before it calls
        // show().
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }
    /**
     * Banner waterfall step. It first tries to reuse a cached view, otherwise it creates a new
     * AdManagerAdView for mPartner and loads it. The shared listener retries with the next related
     * partner on failure.
     */
    private void loadBannerInstances() {
        ChocolateLogger.i(TAG, "loadBannerAdInstances() number of instances: " + getRelatedPartners().size());
        AdListener adListener = new AdListener() {
            public void onAdClicked() {
                if (mBannerListener != null && !bannerClicked) {
                    bannerClicked = true;
                    mBannerListener.onBannerAdClicked(GAMMediator.this, bannerView);
                    ChocolateLogger.i(TAG, "banner onAdClicked()");
                }
            }
            public void onAdClosed() {
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdClosed(GAMMediator.this, bannerView);
                    ChocolateLogger.i(TAG, "banner onAdClosed()");
                }
            }
            public void onAdFailedToLoad(LoadAdError adError) {
                ChocolateLogger.i(TAG, "banner ad failed: " + adError + " adUnitId: " + mPartner.getAdUnitId()
                        + " ad network id: " + mPartner.getAdNetworkId() + " size: " + mAdSize);
                // The elapsed time is measured from startTime, which only selectPartner sets. With
                // several fallbacks, each tracker therefore reports the total time since
                // selection; a third attempt failing 2,400 ms after selection reports 2400 even if
                // it alone took 900.
                if (getRelatedPartners().size() > 0) {
                    sendNoFillTracker(mContext, GAMMediator.this, mPartner,
                            (int)(System.currentTimeMillis() - startTime));
                    // The failed partner is dropped for good. Each retry consumes one related
                    // partner, so the recursion ends once the list is empty.
                    mPartner = getRelatedPartners().removeFirst();
                    ChocolateLogger.i(TAG, "banner failed; will make another attempt for "
                            + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId());
                    loadBannerInstances();
                } else {
                    if (mBannerListener != null) {
                        // The final failure passes the SDK code and the string from
                        // getErrorCodeString, which is null for code 3.
                        mBannerListener.onBannerAdFailed(GAMMediator.this,
                                bannerView, adError.getCode(), getErrorCodeString(adError));
                        ChocolateLogger.i(TAG, "banner failed.  no more instances left.");
                    }
                }

            }
            public void onAdImpression() {
                ChocolateLogger.i(TAG, "banner onAdImpression()");
            }
            public void onAdLoaded() {
                ChocolateLogger.i(TAG, "banner onAdLoaded() " + bannerView.getWidth() + "/" + bannerView.getHeight());
                // The loaded view is stored under partner name, size and placement so a later
                // request with the same context can reuse it without a network load.
                Cache.putView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement, bannerView);
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdLoaded(GAMMediator.this, bannerView);
                }
            }
            public void onAdOpened() {
                ChocolateLogger.i(TAG, "banner onAdOpened()");
            }
        };
        try {
            // A cached view is reused only if it was created with the same Context as this
            // mediator. A view from a different context is evicted, and a fresh banner is loaded
            // below.
            View cachedBanner =  Cache.getView(mPartner.getPartnerName(),
                    mAdSize.toString(), mPlacement);
            if (cachedBanner != null) {
                if (cachedBanner.getContext() != null && cachedBanner.getContext().equals(mContext)) {
                    ChocolateLogger.i(TAG, "BannerCache. found banner view in cache: "
                            + cachedBanner + " for key: " + mPartner.getPartnerName());
                    bannerView = (AdManagerAdView) cachedBanner;
                    bannerView.setAdListener(adListener);
                    // Calling the listener directly sends the reused view through the same path as
                    // a network load. That path re-stores it in Cache and notifies
                    // mBannerListener.
                    adListener.onAdLoaded();
                    return;
                } else {
                    ChocolateLogger.w(TAG, "BannerCache. found banner view in cache, but different original context.  view context: "
                            + cachedBanner.getContext() + " current: " + mContext + " for key: " + mPartner.getPartnerName());
                    Cache.removeView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);
                }
            }
        } catch (Throwable t) {
            // Any error in the cache lookup is logged, and the code falls through to a fresh load.
            ChocolateLogger.e(TAG, "cached native ad failed: " + t);
        }

        bannerView = new AdManagerAdView(mContext);
        AdSize adSize = getBannerAdSize();
        // For a 320x50 request with adaptive banners enabled, both the adaptive size and the fixed
        // BANNER size are offered, so the server may fill either. isAdaptiveBannerAd later
        // inspects which size was actually used.
        if (mAdSize.equals(com.elviza.android.ads.AdSize.BANNER_320_50)) {
            if (ElviZaAds.isShowAdaptiveBannerAdsWhenAvailable()) {
                bannerView.setAdSizes(adSize, AdSize.BANNER);
            } else {
                bannerView.setAdSize(AdSize.BANNER);
            }
        } else {
            bannerView.setAdSize(adSize);
        }
        bannerView.setAdUnitId(mPartner.getAdUnitId());
        // Video creatives in banners start muted.
        bannerView.getVideoController().mute(true);
        bannerView.setAdListener(adListener);
        bannerView.loadAd(buildAdRequest());
    }
    /**
     * Interstitial waterfall step. It reuses a cached interstitial for the current key if there is
     * one, otherwise it loads one for mPartner and moves to the next related partner after each
     * failure.
     */
    private void loadInterstitialInstances() {
        ChocolateLogger.i(TAG, "loadInterstitialInstances #instances: " + getRelatedPartners().size());
        AdManagerInterstitialAdLoadCallback listener = new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                ChocolateLogger.i(TAG, "loadInterstitialInstances onAdFailedToLoad error: "
                        + adError + " adUnitId: " + mPartner.getAdUnitId());
                if (getRelatedPartners().size() > 0) {
                    ChocolateLogger.i(TAG, "loadInterstitialInstances onAdFailedToLoad sent no-fill for "
                            + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId()
                            + " error: " + adError);
                    sendNoFillTracker(mContext, GAMMediator.this, mPartner,
                            (int)(System.currentTimeMillis() - startTime));
                    // Each failure removes the head of the related list and recurses, so attempts
                    // stop when the list is empty and the final error goes to
                    // onInterstitialFailed.
                    mPartner = getRelatedPartners().removeFirst();
                    ChocolateLogger.i(TAG, "loadInterstitialInstances onAdFailedToLoad make another attempt for "
                            + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId());
                    loadInterstitialInstances();
                } else {
                    if (mInterstitialListener != null) {
                        mInterstitialListener.onInterstitialFailed(GAMMediator.this,
                                null, adError.getCode(), getErrorCodeString(adError));
                    }
                }
            }
            @Override
            public void onAdLoaded(AdManagerInterstitialAd ad) {
                ChocolateLogger.i(TAG, "loadInterstitialInstances onAdLoaded");
                // The key is built when the load finishes, from the partner that actually filled
                // and the orientation captured before the load.
                adCache.put(buildAdCacheKey(), ad);
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialLoaded(GAMMediator.this, ad);
                }
            }
        };
        // The orientation must be captured before getCachedInterstitial builds the key, so lookup
        // and store use the same value.
        orientation = mContext.getResources().getConfiguration().orientation;
        AdManagerInterstitialAd ad = getCachedInterstitial();
        try {
            String adsState = null;
            if (ad != null) {
                // A cached ad is handed straight to the listener, and no network request is made.
                mInterstitialListener.onInterstitialLoaded(GAMMediator.this, ad);
                adsState = "loadInterstitialInstances: has cached interstitial ad";
            } else {
                AdManagerInterstitialAd.load(mContext, mPartner.getAdUnitId(), buildAdRequest(), listener);
                adsState = "loadInterstitialInstances adUnitId: " + mPartner.getAdUnitId();
            }
            ChocolateLogger.i(TAG, adsState);
        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "loadInterstitialInstances failed:", t);
            // Any throwable during lookup or load start is reported as code 3 with no message.
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialFailed(this, null,
                        3, null);
            }
        }
    }
    /**
     * Native ads are cached in Cache under NATIVE plus the template name, so the same placement
     * with a different template is a separate entry. A hit is returned without a network request.
     */
    private void loadNativeAdInstances() {
        Object nativeAd = Cache.getAdObject(mPartner.getPartnerName(),
                com.elviza.android.ads.AdSize.NATIVE.toString() + template, mPlacement);
        if (nativeAd != null) { // exists in cache?
            ChocolateLogger.i(TAG, "loadNativeAd found in cache: "
                    + mPartner.getPartnerName() + " placement: " + mPlacement
                    + " template: " + template);
            nativeAdListener.onNativeAdLoaded(this, nativeAd);
            return;
        }

        AdLoader adLoader = new AdLoader.Builder(mContext, mPartner.getAdUnitId())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        try {
                            // Both the cache write and the listener call are wrapped, so a failure
                            // in either is only logged.
                            Cache.putAdObject(mPartner.getPartnerName(),
                                com.elviza.android.ads.AdSize.NATIVE.toString() + template, mPlacement, nativeAd);
                            nativeAdListener.onNativeAdLoaded(GAMMediator.this, nativeAd);
                            ChocolateLogger.i(TAG, "onNativeAdLoaded");
                        } catch (Throwable t) {
                            ChocolateLogger.e(TAG, "onNativeAdLoaded", t);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        try {
                            nativeAdListener.onNativeAdClicked(GAMMediator.this);
                            ChocolateLogger.w(TAG, "onAdClicked");
                        } catch (Throwable t) {
                            ChocolateLogger.e(TAG, "onAdClicked", t);
                        }
                    }
                    @Override
                    public void onAdClosed() {
                        try {
                            ((NativeAd)getNativeAdObject()).destroy();
                            Cache.removeAdObject(mPartner.getPartnerName(),
                                com.elviza.android.ads.AdSize.NATIVE.toString() + template, mPlacement);
                            ChocolateLogger.w(TAG, "onAdClosed  native ad destroyed");
                        } catch (Throwable t) {
                            ChocolateLogger.e(TAG, "onAdClosed", t);
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        ChocolateLogger.i(TAG, "native ad failed: " + adError + " adUnitId: " + mPartner.getAdUnitId()
                                + " ad network id: " + mPartner.getAdNetworkId());
                        // Same waterfall as the banner path, recursing into loadNativeAdInstances
                        // with the next partner. That recursive call also checks the native cache
                        // again before loading.
                        if (getRelatedPartners().size() > 0) {
                            sendNoFillTracker(mContext, GAMMediator.this, mPartner,
                                    (int)(System.currentTimeMillis() - startTime));
                            mPartner = getRelatedPartners().removeFirst();
                            ChocolateLogger.i(TAG, "native ad failed; will make another attempt for " + mPartner.getAdUnitId()
                                    + " ad network id: " + mPartner.getAdNetworkId());
                            loadNativeAdInstances();
                        } else {
                            if (nativeAdListener != null) {
                                try {
                                    nativeAdListener.onNativeAdFailed(GAMMediator.this, adError.getCode(), getErrorCodeString(adError));
                                    ChocolateLogger.w(TAG, "native ad failed. no more attempts left.");
                                } catch (Throwable t) {
                                    ChocolateLogger.w(TAG, "native ad failed. no more attempts left.", t);
                                }
                            }
                        }
                    }
                    @Override
                    public void onAdImpression() {
                        ChocolateLogger.i(TAG, "native onAdImpression");
                    }
                    @Override
                    public void onAdLoaded() {
                        ChocolateLogger.i(TAG, "native onAdLoaded");
                    }
                    @Override
                    public void onAdOpened() {
                        ChocolateLogger.i(TAG, "native onAdOpened");
                    }
                })
                .build();

        ChocolateLogger.i(TAG, "loadNativeAd. " + mPartner.getPartnerName()
                + " placement: " + mPlacement + " template: " + template);
        adLoader.loadAd(buildAdRequest());
    }
    /**
     * Rewarded waterfall step. It mirrors loadInterstitialInstances, caching a loaded RewardedAd
     * under the current key and moving to the next related partner after each load failure.
     */
    private void loadRewardedInstances() {
        ChocolateLogger.i(TAG, "loadRewardedInstances # instances: " + getRelatedPartners().size());
        RewardedAdLoadCallback listener = new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                ChocolateLogger.i(TAG, "loadRewardedInstances onAdFailedToLoad" +
                        " error: " + adError + " adUnitId: " + mPartner.getAdUnitId());
                if (getRelatedPartners().size() > 0) {
                    ChocolateLogger.i(TAG, "loadRewardedInstances onRewardedVideoAdFailedToLoad" +
                            " sent no-fill for " + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId());
                    sendNoFillTracker(mContext, GAMMediator.this, mPartner,
                            (int)(System.currentTimeMillis() - startTime));
                    mPartner = getRelatedPartners().removeFirst();
                    ChocolateLogger.i(TAG, "loadRewardedInstances onRewardedVideoAdFailedToLoad" +
                            " make another attempt for " + mPartner.getAdUnitId() + " ad network id: " + mPartner.getAdNetworkId());
                    loadRewardedInstances();
                } else {
                    if (mMediationRewardVideoListener != null) {
                        mMediationRewardVideoListener.onRewardedVideoFailed(GAMMediator.this, null,
                                adError.getCode(), getErrorCodeString(adError));
                    }
                }
            }
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                ChocolateLogger.i(TAG, "loadRewardedInstances onRewardedVideoAdLoaded");
                // The ad stays cached until showRewardedAd removes it, so isAdReadyToShow reports
                // true for the same key in the meantime.
                adCache.put(buildAdCacheKey(), rewardedAd);
                if (mMediationRewardVideoListener != null) {
                    mMediationRewardVideoListener.onRewardedVideoLoaded(GAMMediator.this, rewardedAd);
                }
            }
        };

        // The orientation is captured before the cache lookup and before the key is built on load,
        // so lookup and store use the same orientation. The interstitial path sets this field the
        // same way.
        orientation = mContext.getResources().getConfiguration().orientation;
        RewardedAd ad = getCachedRewardedAd();
        try {
            if (ad != null) {
                if (mMediationRewardVideoListener != null) {
                    // A cached ad is passed to the listener at once, without starting a new load.
                    mMediationRewardVideoListener.onRewardedVideoLoaded(this, ad);
                }
                ChocolateLogger.i(TAG, "loadRewardedInstances ad already loaded; use it.");
            } else {
                ChocolateLogger.i(TAG, "loadRewardedInstances: " + mPartner.getAdUnitId());
                RewardedAd.load(mContext, mPartner.getAdUnitId(), buildAdRequest(), listener);
            }
        } catch (Exception ex) {
            ChocolateLogger.e(TAG, "loadRewardedInstances failed:", ex);
            if (mMediationRewardVideoListener != null) {
                // An exception while starting the load is reported as code 3 with no message.
                mMediationRewardVideoListener.onRewardedVideoFailed(this, null,
                        3, null);
            }
        }
    }
    /**
     * Merges the current partner into the related list, sorts the whole list with
     * partnerComparator and takes the first as mPartner. The rest stay in order as fallbacks; for
     * example, current A with related [B, C] sorting to [B, A, C] gives mPartner B and fallbacks
     * [A, C]. It also resets startTime for the no-fill timings.
     */
    private void selectPartner() {
        startTime = System.currentTimeMillis();
        getRelatedPartners().add(mPartner);
        Collections.sort(getRelatedPartners(), partnerComparator);
        mPartner = getRelatedPartners().removeFirst();
    }
    private void logRelatedPartners() {
        for (Partner partner : getRelatedPartners()) {
            // Each remaining partner is logged with type, name, partner id and network id, under
            // the "loadRewardedAd." label whichever ad type is being loaded.
            ChocolateLogger.i(TAG, "loadRewardedAd. instance: " + partner.getType() + " " + partner.getPartnerName()
                    + " " + partner.getPartnerId() + " " + partner.getAdNetworkId());
        }
    }
    @Override
    protected void clear() {
        // Releases the pre-roll player if loadPreRollAd created one.
        if (videoController != null) {
            videoController.release();
        }
    }
    @Override
    protected void destroyNative() {
        try {
            // Only a template helper created by renderNativeAdView is destroyed, and any exception
            // is logged and swallowed.
            if (templateViewHelper != null) {
                templateViewHelper.destroy();
                ChocolateLogger.i(TAG, "destroyNative-2. "
                        + mPartner.getPartnerName() + " placement: " + mPlacement + " template: " + template);
            }
        } catch (Exception ex) {
            ChocolateLogger.e(TAG, "destroyNative: ", ex);
        }
    }
    /**
     * Maps the requested size to an SDK size: 300x250 to MEDIUM_RECTANGLE and 728x90 to
     * LEADERBOARD. Any other size becomes the adaptive width-based size when adaptive banners are
     * enabled, or the fixed BANNER size otherwise.
     */
    protected com.google.android.gms.ads.AdSize getBannerAdSize() {
        if (mAdSize.equals(com.elviza.android.ads.AdSize.MEDIUM_RECTANGLE_300_250)) {
            return AdSize.MEDIUM_RECTANGLE;
        } else if (mAdSize.equals(com.elviza.android.ads.AdSize.LEADERBOARD_728_90)) {
            return AdSize.LEADERBOARD;
        } else if (ElviZaAds.isShowAdaptiveBannerAdsWhenAvailable()) {
            AdSize adSize = getAdaptiveBannerSize();
            ChocolateLogger.i(TAG, "getBannerAdSize: " + adSize);
            return adSize;
        } else {
            ChocolateLogger.i(TAG, "getBannerAdSize: " + AdSize.BANNER);
            return AdSize.BANNER;
        }
    }
    @Override
    protected void init(Context context, List<Partner> relatedPartners) {
        // Only when the user is in the EEA or the location is unknown, and the status is still
        // UNKNOWN, is the status set to NON_PERSONALIZED, so an explicit status is never
        // overwritten. relatedPartners is not used here, and any failure is logged.
        try {
            ConsentInformation consentInformation = ConsentInformation.getInstance(context);
            if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                if (consentInformation.getConsentStatus() == ConsentStatus.UNKNOWN) {
                    consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                }
            }
        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "init. failed to set GDPR consent status", t);
        }
    }
    @Override
    protected boolean isAdReadyToShow() {
        // App-open requests are ready while the static ad is under 4 hours old. For other
        // requests, a type containing "interstitial" checks the interstitial cache, one containing
        // "rewardvideo" checks the rewarded cache, and any other type defers to the base class. If
        // a type contains both words, the interstitial cache is checked.
        if (mLvdoAdRequest != null && mLvdoAdRequest.isAppOpenAdRequest()) {
            return isAppOpenAdCached();
        } else if (mPartner.getType().contains("interstitial")
                || mPartner.getType().contains("rewardvideo")) {
            return hasCachedAd(!mPartner.getType().contains("interstitial"));
        }
        return super.isAdReadyToShow();
    }
    @Override
    protected boolean isAdaptiveBannerAd() {
        if (mAdSize.equals(com.elviza.android.ads.AdSize.BANNER_320_50)) {
            if (bannerView != null && bannerView.getAdSize() != null) {
                // Both the width and the height must differ from 320x50. A 411x60 banner counts as
                // adaptive, while 320x60 and 411x50 do not; any size other than 320x50 was
                // requested never counts.
                if (bannerView.getAdSize().getWidth() != 320 && bannerView.getAdSize().getHeight() != 50) {
                    return true;
                }
            }
        }
        return false;
    }
    @Override
    protected boolean isBannerSupported() {
        // Only 300x250, 320x50 and 728x90 are accepted, matching the sizes getBannerAdSize handles
        // explicitly.
        if (mAdSize.equals(com.elviza.android.ads.AdSize.MEDIUM_RECTANGLE_300_250)) {
            return true;
        } else if (mAdSize.equals(com.elviza.android.ads.AdSize.BANNER_320_50)) {
            return true;
        } else if (mAdSize.equals(com.elviza.android.ads.AdSize.LEADERBOARD_728_90)) {
            return true;
        }
        return false;
    }
    @Override
    protected boolean isConcurrentRequestAllowed(String placement) {
        return true;
    }
    @Override
    protected boolean isGDPRReady() {
        return true;
    }
    @Override
    protected boolean isSkipButtonOverlayEnabled() {
        return false;
    }
    @Override
    protected void loadAppOpenAd() {
        // A static ad still under 4 hours old is reported as loaded at once, even if another
        // instance loaded it.
        if (isAppOpenAdCached()) {
            ChocolateLogger.i(TAG, "loadAppOpenAd.  found cached App Open Ad. placement: "
                    + mPlacement + " adUnitId: " + mPartner.getAdUnitId());
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialLoaded(this, appOpenAd);
            }
            return;
        }
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                ChocolateLogger.i(TAG, "loadAppOpenAd. onAdFailedToLoad " + adError);
                if (mInterstitialListener != null) {
                    // An app-open failure has no waterfall. It reports code 0, with the SDK error
                    // code as the message string.
                    mInterstitialListener.onInterstitialFailed(GAMMediator.this, null,
                            0, "" + adError.getCode());
                }
            }
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                ChocolateLogger.i(TAG, "loadAppOpenAd. onAdLoaded.");
                appOpenAd = ad;
                // Records the load time that isCachedWithinHours measures the 4-hour window from.
                appOpenAdLoadTime = (new Date()).getTime();
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialLoaded(GAMMediator.this, appOpenAd);
                }
            }
        };
        ChocolateLogger.i(TAG, "loadAppOpenAd.  App Open Ad not in cache; fetch now. adUnitId: "
                + mPartner.getAdUnitId());
        AdManagerAdRequest request = buildAdRequest();
        // The app-open load uses the application context, the shared request builder and the
        // current screen orientation.
        AppOpenAd.load(
                (Application) mContext.getApplicationContext(), mPartner.getAdUnitId(),
                (com.google.android.gms.ads.AdRequest) request,
                getOrientation(),
                loadCallback);
    }
    @Override
    protected void loadInterstitialAd() {
        ChocolateLogger.i(TAG, "loadInterstitialAd " + mPlacement
                + " App Open Ad: " + mLvdoAdRequest.isAppOpenAdRequest());
        // App-open requests skip partner selection and use mPartner as it is. Every other
        // interstitial request goes through the waterfall.
        if (mLvdoAdRequest.isAppOpenAdRequest()) {
            loadAppOpenAd();
        } else {
            selectPartner();
            loadInterstitialInstances();
        }
    }
    @Override
    protected void loadNativeAd() {
        // Partner selection must run first so mPartner and the fallback list are in sorted order
        // before the load begins.
        selectPartner();
        loadNativeAdInstances();
    }
    @Override
    protected void loadPreRollAd() {
        // API level 23 and below always fail with code 0, and a partner without a secure ad URL
        // fails with code 4.
        if (Build.VERSION.SDK_INT <= 23) {
            mPrerollVideoListener.onPrerollAdFailed(this,
                    getAdView(), 0, null);
        } else if (mPartner.isAdURLSecure()) {
            ChocolateLogger.i(TAG, "Preroll Google AD URL: " + mPartner.getAdUnitId());
            String adUrl = mPartner.getAdURLSecure();
            if (coppaEnabled) {
                adUrl += "&tfcd=1";
            }
            final String finalAdUrl = adUrl;
            // The controller is later added to a ViewGroup in showPreRollAd, so it is created on
            // the main looper. Its setup failures are reported there as code 3.
            Handler sdkHandler = new Handler(Looper.getMainLooper());
            sdkHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        GooglePrerollAdListener listener =
                                new GooglePrerollAdListener(GAMMediator.this, mPartner,
                                        mPrerollVideoListener);
                        videoController = new GoogleVideoController(mContext, finalAdUrl,
                                mPlacement, listener, mLvdoAdRequest);
                        videoController.setupPlayer();
                    } catch (Exception ex) {
                        ChocolateLogger.e(TAG, "loadPreRollAd failed:", ex);
                        mPrerollVideoListener.onPrerollAdFailed(GAMMediator.this, getAdView(),
                                3, null);
                    }
                }
            });
        } else {
            mPrerollVideoListener.onPrerollAdFailed(this,
                    getAdView(), 4, null);
        }
    }
    @Override
    protected void loadRewardedAd() {
        selectPartner();
        loadRewardedInstances();
    }
    @Override
    protected void pause() {
        if (videoController != null) {
            videoController.pausePlayback();
        }
    }
    @Override
    protected View renderNativeAdView() {
        // A new helper replaces any earlier one and binds the native ad held by the base class.
        // destroyNative later tears down this instance.
        templateViewHelper =
                new TemplateViewHelper(mContext, template);
        templateViewHelper.bindNativeAd((NativeAd)getNativeAdObject());
        return templateViewHelper.getNativeAdView();
    }
    @Override
    protected void resume() {
        if (videoController != null) {
            videoController.resumePlayback();
        }
    }
    @Override
    protected void showAppOpenAd() {
        ChocolateLogger.i(TAG, "showAppOpenAd " + mPlacement + " adUnitId: " + mPartner.getAdUnitId());
        // Without a usable activity, the listener receives onInterstitialDismissed rather than a
        // failure, and the cached ad is kept for a later attempt.
        if (!isActivityValid()) {
            ChocolateLogger.w(TAG, "showAppOpenAd " + mPlacement + " Cannot show App Open Ad. Invalid Current Activity.");
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialDismissed(this, mPlacement);
            }
            return;
        }
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Clearing the static slot after dismissal, or after a failed show, makes the next
                // loadAppOpenAd fetch a new ad.
                appOpenAd = null;
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialDismissed(GAMMediator.this, mPlacement);
                }
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                ChocolateLogger.i(TAG, "showAppOpenAd onAdFailedToShowFullScreenContent. adError: " + adError);
                appOpenAd = null;
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialDismissed(GAMMediator.this, mPlacement);
                }
            }
            @Override
            public void onAdShowedFullScreenContent() {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialShown(GAMMediator.this, mPlacement);
                }
            }
        };
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.setImmersiveMode(true);
        appOpenAd.show(getActivity());
    }
    @Override
    protected void showBannerAd() {
        // For banners, showing means running the waterfall; the listener receives the view in
        // onBannerAdLoaded.
        selectPartner();
        loadBannerInstances();
    }
    @Override
    protected void showInterstitialAd() {
        if (mLvdoAdRequest.isAppOpenAdRequest()) {
            showAppOpenAd();
        } else {
            // A missing interstitial for the current key fails with code 1. A missing activity
            // fails with code 10 after the cache entry has already been removed.
            final AdManagerInterstitialAd interstitialAd = getCachedInterstitial();
            if (interstitialAd == null) {
                ChocolateLogger.e(TAG, "show interstitial ad. interstitial ad is null. key: " + buildAdCacheKey());
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialFailed(this, null,
                            1, null);
                }
                return;
            }
            // The entry is removed before show(), so the same ad object is never returned by a
            // later lookup or shown twice.
            adCache.remove(buildAdCacheKey());
            if (getActivity() != null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    /** Called when ad is dismissed. */
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        ChocolateLogger.i(TAG, "loadInterstitialAd onAdDismissedFullScreenContent()");
                        if (mInterstitialListener != null) {
                            mInterstitialListener.onInterstitialDismissed(GAMMediator.this, interstitialAd);
                        }
                    }
                    /** Called when ad fails to show. */
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        ChocolateLogger.i(TAG, "show interstitial ad. onAdFailedToShowFullScreenContent. adError: " + adError);
                        if (mInterstitialListener != null) {
                            // A failed show is reported as a dismissal with a null ad, not as a
                            // load failure.
                            mInterstitialListener.onInterstitialDismissed(GAMMediator.this, null);
                        }
                    }
                    /** Called when an impression is recorded for an ad. */
                    @Override
                    public void onAdImpression() {
                        ChocolateLogger.i(TAG, "show interstitial ad. onAdImpression()");
                    }
                    /** Called when ad is shown. */
                    @Override
                    public void onAdShowedFullScreenContent() {
                        ChocolateLogger.i(TAG, "show interstitial ad. onAdShowedFullScreenContent()");
                        if (mInterstitialListener != null) {
                            mInterstitialListener.onInterstitialShown(GAMMediator.this, interstitialAd);
                        }
                    }
                });
                interstitialAd.show(getActivity());
            } else {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialFailed(this, null,
                            10, null);
                }
            }
        }
    }
    @Override
    protected void showPreRollAd(ViewGroup container) {
        boolean loaded = false;
        // The container is cleared and the controller added and played only when both exist.
        // Otherwise the failure is reported as code 3.
        if (container != null) {
            container.removeAllViews();
            if (videoController != null) {
                container.addView(videoController);
                videoController.playAd();
                loaded = true;
            } else {
                ChocolateLogger.i(TAG, "Google Video Controller is not available to play ad...");
            }
        }
        if (!loaded) {
            mPrerollVideoListener.onPrerollAdFailed(this, getAdView(),
                    3, null);
        }
    }
    @Override
    protected void showPushdownAd() {
    }
    @Override
    protected void showRewardedAd() {
        // A missing rewarded ad for the current key fails with code 1. The cached entry is removed
        // before show(), and a show failure is reported through onRewardedVideoShownError with
        // code 6.
        final RewardedAd rewardedAd = getCachedRewardedAd();
        if (rewardedAd == null) {
            ChocolateLogger.e(TAG, "show interstitial ad. interstitial ad is null. key: " + buildAdCacheKey());
            if (mMediationRewardVideoListener != null) {
                mMediationRewardVideoListener.onRewardedVideoFailed(this, null,
                        1, null);
            }
            return;
        } else {
            ChocolateLogger.i(TAG, " showRewardedAd");
            adCache.remove(buildAdCacheKey());
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    ChocolateLogger.i(TAG, "showRewardedAd onRewardedVideoAdClosed");
                    if (mMediationRewardVideoListener != null) {
                        mMediationRewardVideoListener.onRewardedVideoDismissed(GAMMediator.this, rewardedAd);
                    }
                }
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    ChocolateLogger.i(TAG, " showRewardedAd onAdFailedToShowFullScreenContent error: " + adError);
                    if (mMediationRewardVideoListener != null) {
                        mMediationRewardVideoListener.onRewardedVideoShownError(GAMMediator.this, null,
                                6);
                    }
                }
                @Override
                public void onAdImpression() {
                    ChocolateLogger.i(TAG, "showRewardedAd onAdImpression");
                }
                @Override
                public void onAdShowedFullScreenContent() {
                    ChocolateLogger.i(TAG, "showRewardedAd onAdShowedFullScreenContent");
                    if (mMediationRewardVideoListener != null) {
                        mMediationRewardVideoListener.onRewardedVideoShown(GAMMediator.this, rewardedAd);
                    }
                }
            });
        }
        // With an activity present, the ad is shown in immersive mode. Without one,
        // onRewardedVideoShownError is sent with code 10.
        if (getActivity() != null) {
            rewardedAd.setImmersiveMode(true);
            rewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    ChocolateLogger.i(TAG, "showRewardedAd onUserEarnedReward rewardItem: " + rewardItem
                            + " mMediationRewardVideoListener: " + mMediationRewardVideoListener);
                    // The completion callback passes null rather than the RewardItem, and
                    // rewardGranted keeps it to one call per mediator instance.
                    if (mMediationRewardVideoListener != null && !rewardGranted) {
                        rewardGranted = true;
                        mMediationRewardVideoListener.onRewardedVideoCompleted(GAMMediator.this, null);
                    }
                }
            });
        } else {
            if (mMediationRewardVideoListener != null) {
                mMediationRewardVideoListener.onRewardedVideoShownError(this, null,
                        10);
            }
        }
    }
}
