/*
 * Adapts Audience Network ads to the Mediator contract for interstitial, rewarded video, native
 * and banner formats. The placement id is chosen once at construction, and the interstitial,
 * rewarded and banner load paths report failure code 1 when it is null. Loaded interstitial and
 * rewarded ads are kept in a static table keyed by partner type, so another mediator of the same
 * type can reuse a loaded, still-valid ad instead of requesting a new one. Showing the ad removes
 * that entry. Native ads and banner views go through the shared Cache instead, and the listener
 * classes call back into cacheInterstitialAd and cacheRewardedAd once a load succeeds.
 */
package com.elviza.android.ads.facebook;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.elviza.android.ads.AdSize;
import com.elviza.android.ads.Cache;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.ElviZaAds;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;
import com.elviza.android.ads.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class FacebookMediator extends Mediator {
    private static final String LOG_TAG = "FacebookMediator";
    /**
     * 1000 * 60 * 60 = 3,600,000 ms. This is the lifetime given to Cache when a loaded native ad
     * is stored.
     */
    public static final long FB_NATIVE_AD_LIFESPAN_MILLIS = (1000 * 60 * 60);       // 60 min

    private RewardedVideoAd rewardedVideoAd;
    private InterstitialAd interstitialAd;
    /**
     * Static, so the SDK initialization in init happens once per process no matter how many
     * mediators are created. The flag is set before initialize is called.
     */
    private static boolean audienceNetworkInitialized;
    private AdView bannerAdView;
    private String adUnitOrPlacementId;
    /**
     * Shared by all instances and keyed by partner type. Hashtable synchronizes each get, put and
     * remove. An Entry only ever has one of its two fields filled, the one set by the matching
     * cache method.
     */
    private static Map<String, Entry> adEntriesCache = new Hashtable<>();

    private static class Entry {
        RewardedVideoAd rewardedVideoAd;
        InterstitialAd interstitialAd;
    }

    public FacebookMediator(Partner partner, Context context) {
        super(partner, context);
        // The placement takes precedence over the ad unit id. If both are empty the id stays null,
        // and the load methods turn that into failure code 1.
        if (!TextUtils.isEmpty(mPartner.getAdPlacement())) {
            adUnitOrPlacementId = mPartner.getAdPlacement();
        }
        else if (!TextUtils.isEmpty(mPartner.getAdUnitId())) {
            adUnitOrPlacementId = mPartner.getAdUnitId();
        }
        ChocolateLogger.i(LOG_TAG, mPartner.getType() + " adUnitOrPlacementId: " + adUnitOrPlacementId);
    }

    @Override
    protected void init(Context context, List<Partner> partners) {
        if (!audienceNetworkInitialized) {
            audienceNetworkInitialized = true;
            AudienceNetworkAds.initialize(context);
        }
    }

    @Override
    protected boolean isAdReadyToShow() {
        // The type is matched by substring. For interstitial and rewarded types, readiness means a
        // loaded, not-invalidated ad is sitting in the shared table. Any other type defers to the
        // base class.
        if (mPartner.getType().contains("interstitial"))  {
            return isInterstitialCached();
        }
        else if (mPartner.getType().contains("rewardvideo")) {
            return isRewardedAdCached();
        }
        return super.isAdReadyToShow();
    }

    @Override
    protected void clear() {

    }

    @Override
    protected void loadInterstitialAd() {
        // Without an id, no request is made. The failure, with no listener object and no text, is
        // sent only when a listener is set.
        if (adUnitOrPlacementId == null) {
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialFailed(this, null, 1, null);
            }
            return;
        }
        ChocolateLogger.d(LOG_TAG,"Interstitial adUnitOrPlacementId : " + adUnitOrPlacementId);
        FacebookInterstitialListener facebookInterstitialListener = new FacebookInterstitialListener(this, mPartner, mInterstitialListener);

        // On a hit, the cached ad is adopted and given this request's listener, so its later
        // display, dismiss and click events reach the current mediation listener. The load
        // callback then fires synchronously, which stores the same ad again under the same key.
        if (isInterstitialCached()) {
            interstitialAd = adEntriesCache.get(mPartner.getType()).interstitialAd;
            interstitialAd.setAdListener(facebookInterstitialListener);
            facebookInterstitialListener.onAdLoaded(interstitialAd);
        }
        else {
            // Test devices and test mode are applied just before each new request is built and
            // sent.
            applyTestSettings();
            interstitialAd = new InterstitialAd(mContext, adUnitOrPlacementId);
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(facebookInterstitialListener).build());
        }
    }

    @Override
    protected void showInterstitialAd() {
        // Removing the entry after showing means the next load for this type fetches a fresh ad
        // instead of reusing one already shown. A load must have set interstitialAd before this is
        // called.
        interstitialAd.show();
        adEntriesCache.remove(mPartner.getType());
    }

    @Override
    protected void loadNativeAd() {
        // return in-memory cached object if available
        Object obj = Cache.getAdObject(mPartner.getPartnerName(), AdSize.NATIVE.toString() + template, mPlacement);

        if (obj != null) {
            ChocolateLogger.i(LOG_TAG,"loadNativeAd found in cache. " + mPartner.getPartnerName() + " template: " + template + " placement: " + mPlacement);
            // On a cache hit, the stored object is delivered at once and no request is sent.
            nativeAdListener.onNativeAdLoaded(this, obj);

        }
        else {
            NativeAd nativeAd = new NativeAd(mContext, adUnitOrPlacementId);

            NativeAdListener facebookNativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    ChocolateLogger.i(LOG_TAG, "native ad onMediaDownloaded");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A null error, or error code 6001, produces no callback at all. Any other
                    // error reports code 0 together with the code string.
                    if (adError != null && adError.getErrorCode() != 6001) {
                        ChocolateLogger.e(LOG_TAG, "native ad onError: " + adError.getErrorMessage() + " error code: "
                                + adError.getErrorCode());
                        nativeAdListener.onNativeAdFailed(FacebookMediator.this, 0, FacebookMediator.getErrorCodeString(adError));
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    try {
                        // The ad is stored in Cache with the one-hour lifespan before the listener
                        // is told, so a later loadNativeAd with the same template and placement
                        // returns it. A throwable here is only logged, and the listener receives
                        // no failure.
                        Cache.putAdObject(mPartner.getPartnerName(), AdSize.NATIVE.toString() + template,
                                mPlacement, ad, FB_NATIVE_AD_LIFESPAN_MILLIS);

                        nativeAdListener.onNativeAdLoaded(FacebookMediator.this, ad);
                        ChocolateLogger.i(LOG_TAG,"onUnifiedNativeAdLoaded");
                    } catch (Throwable t) {
                        ChocolateLogger.e(LOG_TAG,"onUnifiedNativeAdLoaded", t);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    ChocolateLogger.i(LOG_TAG, "native ad onAdClicked");
                    nativeAdListener.onNativeAdClicked(FacebookMediator.this);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    ChocolateLogger.i(LOG_TAG, "native ad onLoggingImpression");
                }
            };

            applyTestSettings();
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(facebookNativeAdListener)
                            .build());
            ChocolateLogger.i(LOG_TAG,"loadNativeAd " + mPartner.getType() + " adUnitOrPlacementId: " + adUnitOrPlacementId);
        }
    }

    @Override
    protected View renderNativeAdView() {
        // Requires getNativeAdObject to hold a NativeAd, such as one delivered by loadNativeAd.
        // Unregistering first detaches it from any views it was bound to earlier, so it can be
        // registered with the new layout.
        NativeAd ad = (NativeAd) getNativeAdObject();

        // Unregister last ad
        ad.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(mContext);
        nativeAdLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup adView = null;
        // Inflate the Ad view.
        if (template == 0) {
            adView = (ViewGroup)inflater.inflate(R.layout.elviza_small_native_template, null, false);
        }
        else {
            adView = (ViewGroup)inflater.inflate(R.layout.elviza_medium_native_template, null, false);
        }
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        ViewGroup adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(mContext, ad, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        ViewGroup iconContainer = nativeAdLayout.findViewById(R.id.icon_container);
        MediaView nativeAdIcon = new MediaView(mContext);
        nativeAdIcon.setLayoutParams(
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        iconContainer.addView(nativeAdIcon);

        // Set the Text.
        TextView primaryTextView = nativeAdLayout.findViewById(R.id.primary);
        MediaView nativeAdMedia = null;
        // For any template other than 1, nativeAdMedia stays null and is passed as null to
        // registerViewForInteraction.
        if (this.template == 1) {
            nativeAdMedia = new MediaView(mContext);
            nativeAdMedia.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            ViewGroup mediaViewContainer = nativeAdLayout.findViewById(R.id.media_view_container);
            mediaViewContainer.addView(nativeAdMedia);
        }
        TextView textSecondary = nativeAdLayout.findViewById(R.id.secondary);
        TextView bodyText = nativeAdLayout.findViewById(R.id.body);
        TextView sponsoredText = nativeAdLayout.findViewById(R.id.ad_notification_view);
        Button actionButton = nativeAdLayout.findViewById(R.id.cta);
        RatingBar ratingBar = nativeAdLayout.findViewById(R.id.rating_bar);
        ratingBar.setVisibility(View.GONE);

        if (primaryTextView != null) {
            // Concatenating with "" turns whatever the getter returns, null included, into a
            // String before setText.
            primaryTextView.setText(ad.getAdvertiserName() + "");
        }
        if (bodyText != null) {
            bodyText.setText(ad.getAdBodyText() + "");
        }
        if (textSecondary != null) {
            textSecondary.setText(ad.getAdSocialContext() + "");
        }

        if (actionButton != null) {
            // INVISIBLE hides the button but keeps its space when the ad has no call to action.
            actionButton.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        }
        if (actionButton != null) {
            actionButton.setText(ad.getAdCallToAction() + "");
        }
        if (sponsoredText != null) {
            sponsoredText.setText(ad.getSponsoredTranslation() + "");
        }

        // Register the title, CTA button and body to listen for clicks.
        List<View> clickableViews = new ArrayList<>(3);
        if (primaryTextView != null) {
            clickableViews.add(primaryTextView);
        }
        if (actionButton != null) {
            clickableViews.add(actionButton);
        }
        if (bodyText != null) {
            clickableViews.add(bodyText);
        }
        ad.registerViewForInteraction(nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews);
        return nativeAdLayout;
    }

    @Override
    protected void loadRewardedAd() {
        if (adUnitOrPlacementId == null) {
            if (mMediationRewardVideoListener != null) {
                mMediationRewardVideoListener.onRewardedVideoFailed(this, null, 1, null);
            }
            return;
        }
        ChocolateLogger.d(LOG_TAG,"Reward adUnitOrPlacementId : " + adUnitOrPlacementId);

        FacebookRewardedListener rewardedListener = new FacebookRewardedListener(this, mPartner, mMediationRewardVideoListener);
        // Same reuse path as for interstitials: the cached ad gets this request's listener and its
        // load callback runs at once.
        if (isRewardedAdCached()) {
            rewardedVideoAd = adEntriesCache.get(mPartner.getType()).rewardedVideoAd;
            rewardedVideoAd.setAdListener(rewardedListener);
            rewardedListener.onAdLoaded(rewardedVideoAd);
        }
        else {
            applyTestSettings();
            rewardedVideoAd = new RewardedVideoAd(mContext, adUnitOrPlacementId);
            rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(rewardedListener).build());
        }
    }

    @Override
    protected void showRewardedAd() {
        // Needs a prior loadRewardedAd to have set rewardedVideoAd. Afterwards the entry is
        // dropped, so the next load requests a new ad.
        rewardedVideoAd.show();
        adEntriesCache.remove(mPartner.getType());
    }

    @Override
    protected boolean isBannerSupported() {
        return true;
    }

    @Override
    protected void showBannerAd() {
        if (adUnitOrPlacementId == null) {
            if (mBannerListener != null) {
                mBannerListener.onBannerAdFailed(this, null, 1, null);
            }
            return;
        }
        // The listener is built before the cache check so that a cached banner can be rewired to
        // it. Its callbacks use mBannerListener without a null check, and they report
        // bannerAdView, which on both paths is the view that was loaded.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                ChocolateLogger.d(LOG_TAG, "onError");
                mBannerListener.onBannerAdFailed(FacebookMediator.this, null, 0, FacebookMediator.getErrorCodeString(adError));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                ChocolateLogger.d(LOG_TAG, "onAdLoaded");
                // Cache the banner
                Cache.putView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement, (AdView)ad);
                mBannerListener.onBannerAdLoaded(FacebookMediator.this, bannerAdView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                ChocolateLogger.d(LOG_TAG, "onAdClicked");
                mBannerListener.onBannerAdClicked(FacebookMediator.this, bannerAdView);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                ChocolateLogger.d(LOG_TAG, "onLoggingImpression");
            }
        };

        // A cached banner is reused only if it was created with a Context equal to the current
        // one. Otherwise it is removed from Cache and a new one is loaded. Any throwable from the
        // lookup is logged, and the code falls through to a fresh load.
        try {
            View cachedView = Cache.getView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);
            if (cachedView != null) {
                if (cachedView.getContext() != null
                        && cachedView.getContext().equals(mContext)) {
                    ChocolateLogger.d(LOG_TAG, "BannerCache. found banner view in cache: " + cachedView + " for key: " + mPartner.getPartnerName());
                    bannerAdView = (AdView) cachedView;
                    bannerAdView.setAdListener(adListener);
                    // Calling onAdLoaded directly puts the view back into Cache and reports it as
                    // loaded without a network request.
                    adListener.onAdLoaded(bannerAdView);
                    return;
                }
                else {
                    ChocolateLogger.w(LOG_TAG, "BannerCache. found banner view in cache, but different original context.  view context: " + cachedView.getContext() + " current: " + mContext + " for key: " + mPartner.getPartnerName());
                    Cache.removeView(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);
                }
            }
        }
        catch (Throwable t) {
            ChocolateLogger.e(LOG_TAG, "cached native ad failed: " + t);
        }
        ChocolateLogger.i(LOG_TAG,"showBannerAd() adUnitOrPlacementId : " + adUnitOrPlacementId + " adSize: " + mAdSize);

        // Heights 50, 250 and 90 map to SDK sizes. Any other height, for example 100, keeps the
        // BANNER_HEIGHT_50 default.
        com.facebook.ads.AdSize adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        if (mAdSize.getHeight() == 50) {
            adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        }
        else if (mAdSize.getHeight() == 250) {
            adSize = com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
        }
        else if (mAdSize.getHeight() == 90) {
            adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_90;
        }

        applyTestSettings();
        bannerAdView = new AdView(mContext, adUnitOrPlacementId, adSize);
        bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    @Override
    protected void showPushdownAd() {

    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    // No error code string is reported for error code 1001.
    static String getErrorCodeString(AdError adError) {
        // Every listener uses this to build its failure text. Code 1001 yields null, and code 1002
        // yields "1002".
        if (adError.getErrorCode() == 1001) {
            return null;
        }
        return adError.getErrorCode() + "";
    }

    private void applyTestSettings() {
        // Test settings.
        if (mLvdoAdRequest != null && mLvdoAdRequest.getTestDevices() != null && !mLvdoAdRequest.getTestDevices().isEmpty()) {
            AdSettings.addTestDevices(mLvdoAdRequest.getTestDevices());
        }

        AdSettings.setTestMode(ElviZaAds.isTestModeEnabled());
    }

    void cacheRewardedAd(Ad ad) {
        // The entry takes the rewardedVideoAd field that loadRewardedAd set, and the ad argument
        // is not read. Putting it under the partner type replaces any earlier entry for that type.
        Entry entry = new Entry();
        entry.rewardedVideoAd = rewardedVideoAd;
        adEntriesCache.put(mPartner.getType(), entry);
    }

    void cacheInterstitialAd(Ad ad) {
        // Stores the interstitialAd field set by loadInterstitialAd, replacing any earlier entry
        // for this partner type.
        Entry entry = new Entry();
        entry.interstitialAd = interstitialAd;
        adEntriesCache.put(mPartner.getType(), entry);
    }

    private boolean isRewardedAdCached() {
        Entry entry = adEntriesCache.get(mPartner.getType());
        // All four conditions must hold: an entry exists, its rewarded ad is set, the type names a
        // rewarded video, and the SDK reports the ad loaded and not invalidated. If any check
        // fails, the load path requests a new ad.
        return entry != null && entry.rewardedVideoAd != null
                && mPartner.getType().contains("rewardvideo")
                && entry.rewardedVideoAd.isAdLoaded() && !entry.rewardedVideoAd.isAdInvalidated();
    }

    private boolean isInterstitialCached() {
        Entry entry = adEntriesCache.get(mPartner.getType());
        // Same checks as the rewarded case, applied to the interstitial field and the
        // "interstitial" substring.
        return entry != null && entry.interstitialAd != null
                && mPartner.getType().contains("interstitial")
                && entry.interstitialAd.isAdLoaded() && !entry.interstitialAd.isAdInvalidated();
    }
}
