/*
 * Loads a VAST ad through ChocolateAdFetcherTask.loadFromCacheOrFetch, using the partner's secure
 * URL with GDPR parameters appended. It then wraps the parsed result in a ChocolateFullScreenAd
 * that reports back to this mediator. The rewarded flag set by the last load decides whether each
 * callback goes to the rewarded or the interstitial mediation listener, so one instance serves one
 * kind at a time.
 */
package com.elviza.android.ads;

import android.content.Context;

/**
 * The in-house partner ("chocolate"): fetches the VAST document at the partner's secure ad URL
 * and shows it full screen through ChocolateFullScreenAd, for interstitial and rewarded requests.
 */
class ChocolateMediator extends Mediator implements ChocolateFullScreenAdListener {

    private ChocolateFullScreenAd fullScreenAd;
    /**
     * Every load sets this and every callback reads it; a later load of the other kind reroutes
     * all events of this instance.
     */
    private boolean rewarded;

    public ChocolateMediator(Partner partner, Context context) {
        super(partner, context);
    }

    @Override
    protected boolean isGDPRReady() {
        // Reports itself ready whatever the GDPR status is.
        return true;
    }

    /**
     * Each placement has its own VAST ad, so requests may run side by side.
     */
    @Override
    protected boolean isConcurrentRequestAllowed(String adType) {
        return true;
    }

    @Override
    protected boolean isAdReadyToShow() {
        // This stays false until a fetch has produced the full-screen ad and that ad reports
        // ready.
        return fullScreenAd != null && fullScreenAd.isReady();
    }

    @Override
    protected void loadInterstitialAd() {
        loadVast(false);
    }

    @Override
    protected void loadRewardedAd() {
        loadVast(true);
    }

    private void loadVast(boolean forRewarded) {
        rewarded = forRewarded;
        // This captures the mediator itself, because inside the anonymous listener below, this
        // would mean the listener.
        final ChocolateFullScreenAdListener listener = this;
        // The key has the shape "vast/" + type + "/" + placement, the same shape ChocolateAdCache
        // uses for VAST entries.
        new ChocolateAdFetcherTask(mContext, "vast/" + mPartner.getType() + "/" + mPlacement,
                new ChocolateAdFetcherTask.VastXmlParserListener() {
                    @Override
                    public void onComplete(VASTXmlParser parser) {
                        // an activity starts the ad screen (app-open requests come with the Application)
                        fullScreenAd = new ChocolateFullScreenAd(getActivity() != null ? getActivity() : mContext,
                                rewarded, mPlacement);
                        // The listener is attached before loadVast runs, so the load outcome
                        // reaches this mediator.
                        fullScreenAd.setAdListener(listener);
                        fullScreenAd.loadVast(parser);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        // A fetch failure has no ad yet, so null goes out with the error code.
                        onInterstitialFailed(null, errorCode);
                    }
                }).loadFromCacheOrFetch(mPartner.getAdURLSecure() + GDPRUtil.getGdprUrlParams(mContext));
    }

    @Override
    protected void showInterstitialAd() {
        // Call this only after isAdReadyToShow returns true; fullScreenAd is set only by a
        // completed fetch.
        fullScreenAd.show();
    }

    @Override
    protected void showRewardedAd() {
        fullScreenAd.show();
    }

    @Override
    protected void clear() {
        if (fullScreenAd != null) {
            fullScreenAd.destroyView();
        }
    }

    @Override
    public void onInterstitialLoaded(ChocolatePlatformAd ad) {
        if (rewarded) {
            // Rewarded loads are reported to the rewarded listener, all others to the interstitial
            // listener.
            mMediationRewardVideoListener.onRewardedVideoLoaded(this, ad);
        } else {
            mInterstitialListener.onInterstitialLoaded(this, ad);
        }
    }

    @Override
    public void onInterstitialFailed(ChocolatePlatformAd ad, int errorCode) {
        if (rewarded) {
            // No message accompanies the code.
            mMediationRewardVideoListener.onRewardedVideoFailed(this, ad, errorCode, null);
        } else {
            mInterstitialListener.onInterstitialFailed(this, ad, errorCode, null);
        }
    }

    @Override
    public void onInterstitialShown(ChocolatePlatformAd ad) {
        if (rewarded) {
            mMediationRewardVideoListener.onRewardedVideoShown(this, ad);
        } else {
            mInterstitialListener.onInterstitialShown(this, ad);
        }
    }

    @Override
    public void onInterstitialClicked(ChocolatePlatformAd ad) {
        // Clicks on a rewarded ad are not forwarded to any listener.
        if (!rewarded) {
            mInterstitialListener.onInterstitialClicked(this, ad);
        }
    }

    /**
     * A rewarded ad can only be closed after its video completed, so closing grants the reward.
     */
    @Override
    public void onInterstitialDismissed(ChocolatePlatformAd ad) {
        if (rewarded) {
            mMediationRewardVideoListener.onRewardedVideoCompleted(this, ad);
            mMediationRewardVideoListener.onRewardedVideoDismissed(this, ad);
        } else {
            mInterstitialListener.onInterstitialDismissed(this, ad);
        }
    }
}
