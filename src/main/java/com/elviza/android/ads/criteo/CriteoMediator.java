/*
 * Gets Criteo bids for banner, interstitial and rewarded placements and reports them to the
 * mediation listeners. init runs once per process and registers with the Criteo SDK a deduplicated
 * set of ad units built from every partner, using the first non-empty account id. Interstitial and
 * rewarded loads share one path: a bid already in Cache, keyed by partner name, type and
 * placement, is reused; otherwise a bid is requested, cached, and its price set as the partner's
 * yield. Showing takes the cached bid out of the cache and loads its creative into a
 * CriteoInterstitial that displays as soon as it arrives. Banner bids are cached under the ad size
 * string, fetched by showBannerAd and used up by renderNativeAdView. The rewardVideo flag decides
 * whether callbacks go to the rewarded or the interstitial listener.
 */
package com.elviza.android.ads.criteo;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.criteo.publisher.Bid;
import com.criteo.publisher.BidResponseListener;
import com.criteo.publisher.Criteo;
import com.criteo.publisher.CriteoBannerAdListener;
import com.criteo.publisher.CriteoBannerView;
import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.CriteoInterstitial;
import com.criteo.publisher.CriteoInterstitialAdListener;
import com.criteo.publisher.model.AdSize;
import com.criteo.publisher.model.AdUnit;
import com.criteo.publisher.model.BannerAdUnit;
import com.criteo.publisher.model.InterstitialAdUnit;
import com.elviza.android.ads.Cache;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.ElviZaAds;
import com.elviza.android.ads.ErrorCodes;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CriteoMediator extends Mediator {

    private final static String logTag = "CriteoMediator";

    public CriteoMediator(Partner p, Context c) {
        super(p, c);
        ChocolateLogger.d(logTag, "CriteoMediator "+ p.getType());
        // An exact match here, unlike the contains checks used elsewhere; any other type sends
        // callbacks to the interstitial listener.
        if (p.getType() != null && p.getType().equals("rewardvideo")) {
            rewardVideo = true;
        }
    }

    /**
     * Static, so it is shared by every instance. It is set before the SDK is built, so a failed
     * init is logged and not attempted again.
     */
    private static boolean initialized;
    private boolean rewardVideo;


    @Override
    protected int minSDKIntVersion() {
        return 19;
    }

    @Override
    protected void init(Context context, List<Partner> add) {
        // only init one time
        if (initialized) return;
        initialized = true;

        String accountId = null;
        // The key joins type, zone id and implied size, so two partners with the same three values
        // give one ad unit and the second is logged as skipped.
        Map<String, AdUnit> adUnitMap = new HashMap<>(8); // to skip duplicates
        for (Partner partner : add) {
            // The account id comes from the first partner that has a non-empty one; if none does,
            // it stays null and is passed as null to the builder.
            if (accountId == null && !TextUtils.isEmpty(partner.getAccountId())) {
                accountId = partner.getAccountId();
            }
            if (adUnitMap.containsKey(partner.getType() + partner.getZoneId() + partner.getImpliedSize())) {
                ChocolateLogger.i(logTag, "init. skip duplicate. zoneId: " + partner.getZoneId() + " type: " + partner.getType() + " accountId: " + accountId + " size: " + partner.getImpliedSize());
                continue;
            } else {
                ChocolateLogger.i(logTag, "init. zoneId: " + partner.getZoneId() + " type: " + partner.getType() + " accountId: " + accountId + " size: " + partner.getImpliedSize());
            }
            // The order of checks matters: a type containing "banner" becomes a banner unit even
            // if it also contains "interstitial". Preroll uses a fixed 300x250 banner unit, and a
            // type matching none of the three adds no unit.
            if (partner.getType().contains("banner")) {
                adUnitMap.put(partner.getType() + partner.getZoneId() + partner.getImpliedSize(), new BannerAdUnit(partner.getZoneId(), new AdSize(partner.getImpliedSize().getWidth(), partner.getImpliedSize().getHeight())));
            } else if (partner.getType().contains("rewardvideo") || partner.getType().contains("interstitial")) {
                adUnitMap.put(partner.getType() + partner.getZoneId() + partner.getImpliedSize(), new InterstitialAdUnit(partner.getZoneId()));
            } else if (partner.getType().contains("preroll")) {
                adUnitMap.put(partner.getType() + partner.getZoneId() + partner.getImpliedSize(), new BannerAdUnit(partner.getZoneId(), new AdSize(300, 250)));
            }
        }

        ArrayList<AdUnit> adUnits = new ArrayList<>(adUnitMap.values());

        try {
            ChocolateLogger.i(logTag, "attempt init.  accountId: " + accountId + " adUnits: " + adUnits);

            // The cast to Application and the builder both sit inside the catch of Throwable, so a
            // failure of either is only logged.
            new Criteo.Builder((Application) context.getApplicationContext(), accountId)
                    .adUnits(adUnits)
                    .debugLogsEnabled(ElviZaAds.isTestModeEnabled())
                    .init();
            ChocolateLogger.w(logTag, "init success. accountId: " + accountId + " adUnits: " + adUnits);
        } catch (Throwable e) {
            ChocolateLogger.e(logTag, "init failed. accountId: " + accountId + " adUnits: " + adUnits, e);
        }
    }

    @Override
    protected boolean isGDPRReady() {
        return true;
    }

    @Override
    protected boolean isAdReadyToShow() {
        // For interstitial and rewarded types, readiness means a bid is in the cache. An empty
        // type from getPartnerType matches neither and goes to the base check.
        if (getPartnerType().contains("interstitial") || getPartnerType().contains("rewardvideo")) {
            return null != Cache.getAdObject(mPartner.getPartnerName(), mPartner.getType(), mPlacement);
        }

        return super.isAdReadyToShow();
    }

    private String getPartnerType() {
        if (mPartner != null && mPartner.getType() != null) {
            return mPartner.getType();
        }

        return "";
    }

    @Override
    protected boolean isBannerSupported() {
        // Only 300x250, 320x50 and 728x90 are accepted; any other size returns false.
        if (mAdSize.getWidth() == 300 && mAdSize.getHeight() == 250) {
            return true;
        }
        if (mAdSize.getWidth() == 320 && mAdSize.getHeight() == 50) {
            return true;
        }
        if (mAdSize.getWidth() == 728 && mAdSize.getHeight() == 90) {
            return true;
        }

        return false;
    }

    @Override
    protected void loadInterstitialAd() {
        // On a cache hit no request is sent: the yield is set from the cached price and loaded is
        // reported at once, and the bid stays cached for the show step.
        Bid bid = (Bid) Cache.getAdObject(mPartner.getPartnerName(), mPartner.getType(), mPlacement);

        if (bid != null) {
            ChocolateLogger.i(logTag, "bid found in cache. " + mPartner.getType() + " zoneId:  " + mPartner.getZoneId() + " bidPrice: " + bid.getPrice());
            mPartner.setYield((float) bid.getPrice(), mPartner.getPartnerName());
            if (rewardVideo) {
                mMediationRewardVideoListener.onRewardedVideoLoaded(CriteoMediator.this, bid);
            }else{
                mInterstitialListener.onInterstitialLoaded(CriteoMediator.this, bid);
            }
            return;
        }

        ChocolateLogger.i(logTag, "Requesting bid. " + mPartner.getType() + " zoneId: " + mPartner.getZoneId());

        BidResponseListener listener = new BidResponseListener() {
            @Override
            public void onResponse(Bid bid) {
                // A null bid counts as a no-fill and is reported with code 0 and a null message.
                if (bid == null) {
                    ChocolateLogger.i(logTag, "bid no-fill: " + mPartner.getType() + " zoneId: " + mPartner.getZoneId());
                    if (rewardVideo) {
                        mMediationRewardVideoListener.onRewardedVideoFailed(CriteoMediator.this, null, 0, null);
                    } else {
                        mInterstitialListener.onInterstitialFailed(CriteoMediator.this, null, 0, null);
                    }
                } else {
                    ChocolateLogger.i(logTag, "bid received.  " + mPartner.getType() + " zoneId:  " + mPartner.getZoneId() + " bidPrice: " + bid.getPrice());
                    mPartner.setYield((float) bid.getPrice(), mPartner.getPartnerName());
                    // add bid to cache
                    Cache.putAdObject(mPartner.getPartnerName(), mPartner.getType(), mPlacement, bid, 60 * 60 * 1000L);
                    if (rewardVideo) {
                        mMediationRewardVideoListener.onRewardedVideoLoaded(CriteoMediator.this, bid);
                    } else {
                        mInterstitialListener.onInterstitialLoaded(CriteoMediator.this, bid);
                    }
                }
            }
        };
        // Rewarded and interstitial bids are both requested with an InterstitialAdUnit for the
        // partner's zone.
        Criteo.getInstance().loadBid(new InterstitialAdUnit(mPartner.getZoneId()), listener);
    }

    @Override
    protected void loadRewardedAd() {
        // Rewarded loads reuse the interstitial path; rewardVideo picks which listener hears the
        // result.
        loadInterstitialAd();
    }

    @Override
    protected View renderNativeAdView() {
        // bid uses bannerSize
        Bid bid = (Bid) Cache.getAdObject(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);
        // Returns null without a view when showBannerAd has not cached a bid or the bid has
        // already been used.
        if (bid == null) {
            ChocolateLogger.e(logTag, "renderNativeAdView.  bid not found in cache.  zoneId:  " + mPartner.getZoneId() + " adSize: " + mAdSize);
            return null;
        }
        CriteoBannerView bannerAd = new CriteoBannerView(mContext, new BannerAdUnit(mPartner.getZoneId(), new AdSize(mAdSize.getWidth(), mAdSize.getHeight())));

        // Of these callbacks, only a click is forwarded to the banner listener; the rest only log.
        bannerAd.setCriteoBannerAdListener(new CriteoBannerAdListener() {

            @Override
            public void onAdReceived(CriteoBannerView view) {
                ChocolateLogger.i(logTag, "renderNativeAdView. onAdReceived. zoneId:  " + mPartner.getZoneId() + " adSize: " + mAdSize + " bidPrice: " + bid.getPrice());
                return;
            }

            @Override
            public void onAdFailedToReceive(CriteoErrorCode code) {
                ChocolateLogger.e(logTag, "renderNativeAdView. onAdFailedToReceive. zoneId:  " + mPartner.getZoneId() + " adSize: " + mAdSize + " bidPrice: " + bid.getPrice() + " error: " + code);
            }

            @Override
            public void onAdClicked() {
                ChocolateLogger.i(logTag, "renderNativeAdView. onAdClicked. zoneId:  " + mPartner.getZoneId() + " adSize: " + mAdSize + " bidPrice: " + bid.getPrice());
                mBannerListener.onBannerAdClicked(CriteoMediator.this, null);
            }
        });

        // The bid is removed before loading, so each bid backs exactly one banner view and the
        // next banner needs a fresh bid.
        Cache.removeAdObject(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);
        bannerAd.loadAd(bid);

        return bannerAd;
    }

    @Override
    protected void showBannerAd() {
        // Despite the name, this only obtains a bid and reports it loaded; the bid is left in the
        // cache for renderNativeAdView to turn into a view.
        Bid bid = (Bid) Cache.getAdObject(mPartner.getPartnerName(), mAdSize.toString(), mPlacement);
        if (bid != null) {
            ChocolateLogger.i(logTag, "bid found in cache.  zoneId:  " + mPartner.getZoneId() + " adSize: " + mAdSize + " bidPrice: " + bid.getPrice());
            mPartner.setYield((float) bid.getPrice(), mPartner.getPartnerName());
            mBannerListener.onBannerAdLoaded(CriteoMediator.this, bid);
        } else {
            BidResponseListener listener = new BidResponseListener() {
                @Override
                public void onResponse(Bid bid) {
                    if (bid == null) {
                        // A no-fill for banners is reported with code 0 and a null message.
                        mBannerListener.onBannerAdFailed(CriteoMediator.this, null, 0, null);
                    } else {
                        ChocolateLogger.i(logTag, "onResponse (bid received).  zoneId:  " + mPartner.getZoneId() + " adSize: " + mAdSize + " bidPrice: " + bid.getPrice());
                        mPartner.setYield((float) bid.getPrice(), mPartner.getPartnerName());
                        Cache.putAdObject(mPartner.getPartnerName(), mAdSize.toString(), mPlacement, bid, 60 * 60 * 1000L);
                        mBannerListener.onBannerAdLoaded(CriteoMediator.this, bid);
                    }
                }
            };
            ChocolateLogger.d(logTag, "Fetching banner ad.  zoneId:  " + mPartner.getZoneId() + " adSize: " + mAdSize);
            BannerAdUnit bannerAdUnit = new BannerAdUnit(mPartner.getZoneId(), new AdSize(mAdSize.getWidth(), mAdSize.getHeight()));
            Criteo.getInstance().loadBid(bannerAdUnit, listener);
        }
    }

    @Override
    protected void showInterstitialAd() {
        // Showing depends on a bid cached by a prior load; without one it logs and returns with no
        // listener callback.
        final Bid bid = (Bid) Cache.getAdObject(mPartner.getPartnerName(), mPartner.getType(), mPlacement);
        if (bid == null) {
            ChocolateLogger.e(logTag, "show " + mPartner.getType() + ". Bid not found in cache.  zoneId:  " + mPartner.getZoneId());
            return;
        }

        ChocolateLogger.i(logTag, "show " + mPartner.getType() + ".  zoneId:  " + mPartner.getZoneId() + " bidPrice: " + bid.getPrice());

        CriteoInterstitial criteoInterstitial = new CriteoInterstitial(new InterstitialAdUnit(mPartner.getZoneId()));

        // Removing the bid before display means each bid is shown once and isAdReadyToShow turns
        // false right away.
        Cache.removeAdObject(mPartner.getPartnerName(), mPartner.getType(), mPlacement);

        criteoInterstitial.setCriteoInterstitialAdListener(new CriteoInterstitialAdListener() {

            @Override
            public void onAdReceived(CriteoInterstitial interstitial) {
                ChocolateLogger.i(logTag, "onAdReceived: " + mPartner.getType() + " zoneId: " + mPartner.getZoneId());
                // Shown as soon as the bid's creative loads; a failed load is reported as a show error (rewarded) or a dismissal.
                interstitial.show();
            }

            @Override
            public void onAdFailedToReceive(CriteoErrorCode code) {
                ChocolateLogger.e(logTag, "onAdFailedToReceive (but had bid!)" + mPartner.getType() + " zoneId: " + mPartner.getZoneId() + " error: " + code + " bid: " + bid);
                if (rewardVideo) {
                    mMediationRewardVideoListener.onRewardedVideoShownError(CriteoMediator.this, null, ErrorCodes.VIDEO_PLAYBACK_ERROR);
                } else {
                    mInterstitialListener.onInterstitialDismissed(CriteoMediator.this, null);
                }
            }

            @Override
            public void onAdOpened() {
                ChocolateLogger.i(logTag, "onAdOpened (shown): " + mPartner.getType() + " zoneId: " + mPartner.getZoneId());
                if (rewardVideo) {
                    mMediationRewardVideoListener.onRewardedVideoShown(CriteoMediator.this, null);
                } else {
                    mInterstitialListener.onInterstitialShown(CriteoMediator.this, null);
                }
            }

            @Override
            public void onAdClosed() {
                ChocolateLogger.i(logTag, "onAdClosed (dismissed): " + mPartner.getType() + " zoneId: " + mPartner.getZoneId());
                // On every close of a rewarded ad, completion is reported and then dismissal,
                // without any check of how much was watched.
                if (rewardVideo) {
                    mMediationRewardVideoListener.onRewardedVideoCompleted(CriteoMediator.this, null);
                    mMediationRewardVideoListener.onRewardedVideoDismissed(CriteoMediator.this, null);
                } else {
                    mInterstitialListener.onInterstitialDismissed(CriteoMediator.this, null);
                }
            }

            @Override
            public void onAdClicked() {
                ChocolateLogger.i(logTag, "onAdClicked: " + mPartner.getType() + " zoneId: " + mPartner.getZoneId());
                // Clicks on rewarded ads are only logged; only interstitials forward them.
                if (!rewardVideo) {
                    mInterstitialListener.onInterstitialClicked(CriteoMediator.this, null);
                }
            }
        });
        // The listener is attached before loading, so onAdReceived, which calls show, is sure to
        // be caught.
        criteoInterstitial.loadAd(bid);
    }

    @Override
    protected void showRewardedAd() {
        showInterstitialAd();
    }

    /**
     * Left empty: pushdown, pause, resume and clear do nothing for this mediator.
     */
    @Override
    protected void showPushdownAd() {
    }

    @Override
    protected void pause() {
    }

    @Override
    protected void resume() {
    }

    @Override
    protected void clear() {
    }
}
