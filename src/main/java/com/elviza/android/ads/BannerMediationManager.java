/*
 * Runs a banner mediation round on top of MediationManager and forwards the results to one
 * LVDOBannerAdListener. loadBanner stores the ad type and listener, then starts loadAd with the
 * InternalBannerAd's size. Partner callbacks record a load or a failure and pass it to
 * handleMediatorResult; the base class then calls loadWinner or handleAdError. loadWinner obtains
 * or renders the winner's view, hands it to InternalBannerAd, notifies the listener and caches the
 * winner. fireBannerImpression, called separately, fires SDK and partner impressions for the
 * winner.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.view.View;

import androidx.annotation.UiThread;

class BannerMediationManager extends MediationManager implements MediationBannerListener {
    private static final String TAG = "BannerMediationManager";

    private InternalBannerAd internalBannerAd;

    private LVDOBannerAdListener adListener;


    BannerMediationManager(Context context, InternalBannerAd internalBannerAd) {
        super(context);
        this.internalBannerAd = internalBannerAd;
    }

    void loadBanner(Context context, AdRequest request, String zoneId, LVDOBannerAdListener listener) {
        // adType keys every MediationStateManager call and the impression tracking below.
        this.adType = "banner";
        this.adListener = listener;
        loadAd(context, request, internalBannerAd.getAdSize(), zoneId);
    }

    @Override @UiThread
    protected void clear() {
        // Nothing to clear when no round has created mediators yet.
        if (mediators == null || mediators.isEmpty()) {
            return;
        }

        LVDOAdUtil.clearMediators(mediators);
        MediationStateManager.clearStates(mediators, adType);
    }

    /**
     * False until a winner has been picked.
     */
    boolean isWinnerAdaptive() {
        return winningMediator != null && winningMediator.isAdaptiveBannerAd();
    }

    @Override @UiThread
    protected void handleAdError(int errorCode, Mediator mediator) {
        super.handleAdError(errorCode, mediator);
        if (adListener != null) {
            // The listener receives null for the view when no winner exists yet.
            View adView = winningMediator != null ? winningMediator.getAdView() : null;
            adListener.onBannerAdFailed(adView, placement, errorCode);
        }
    }

    @Override @UiThread
    protected void loadWinner(Mediator mediator) {
        try {
            View adView = mediator.getAdView();
            // Partners that return native content have no view until it is rendered; storing the
            // rendered view back means later getAdView calls return it.
            if (adView == null) {
                adView = mediator.renderNativeAdView();
                mediator.setAdView(adView);
            }

            if (adView == null) {
                if (adListener != null) {
                    // Error code 3 is used both here and for exceptions below.
                    adListener.onBannerAdFailed(null, placement, 3);
                }
                return;
            }

            internalBannerAd.setAdView(adView);

            // Drop any cached view for this partner and placement.
            Cache.removeView(winningMediator.mPartner.getPartnerName(), adSize.toString(), placement);

            // Notify client
            if (adListener != null) {
                adListener.onBannerAdLoaded(adView, placement);
                ChocolateLogger.i(TAG, "onBannerAdLoaded " + adView);
            }

            // The winner's in-progress flag is cleared only after the view is delivered.
            MediationStateManager.setInProgress(MediatorUtils.getMediatorKey(mediator), adType, false);

            // Add winning ad response to cache
            ChocolateAdCache.putWinner(mediator, "banner");

        } catch (Exception e) {
            ChocolateLogger.e(TAG, "loadWinner exception: ", e);
            // Any exception is routed through handleAdError, so the client still receives a
            // failure callback.
            handleAdError(3, mediator);
        }
    }

    @Override
    public void onBannerAdClicked(Mediator mediator, View adView) {
        ChocolateLogger.d("medlogs", "Banner Clicked from : " + mediator);

        // The click status is tracked before the client is notified.
        LVDOAdUtil.trackAdStatus(mediator, LVDOConstants.LVDOAdStatus.CLICK_IMPRESSION.getValue());
        if (adListener != null) {
            adListener.onBannerAdClicked(adView, placement);
        }
    }

    @Override
    public void onBannerAdClosed(Mediator mediator, View adView) {
        MediationStateManager.setInProgress(MediatorUtils.getMediatorKey(mediator), adType, false);
        ChocolateLogger.d("medlogs", "Banner Closed from : " + mediator);
        if (adListener != null) {
            adListener.onBannerAdClosed(adView, placement);
        }
    }

    @Override
    public void onBannerAdFailed(Mediator mediator, View adView, int errorCode, String message) {
        // The flag is cleared and the error recorded before handleMediatorResult, with a null ad
        // object, so the base sees this partner as done.
        MediationStateManager.setInProgress(MediatorUtils.getMediatorKey(mediator), adType, false);
        recordMediatorError(mediator, errorCode, message);
        handleMediatorResult(mediator, null, adView);
    }

    @Override
    public void onBannerAdLoaded(Mediator mediator, View adView) {
        // While the round is still running, a loaded partner keeps its in-progress flag set.
        if (isMediationFinished()) {
            MediationStateManager.setInProgress(MediatorUtils.getMediatorKey(mediator), adType, false);
        }
        recordMediatorLoaded(mediator);
        handleMediatorResult(mediator, null, adView);
    }

    @Override
    protected void setAdListener(Partner partner, Mediator mediator) {
        // Every partner reports to this manager, whatever the partner is.
        MediationPartnerFactory.setMediationListener(mediator, this);
    }

    void setBannerAdListener(LVDOBannerAdListener listener) {
        this.adListener = listener;
    }

    void fireBannerImpression(int visiblePercentage, String reason) {
        // No impression fires before a winner is chosen.
        if (winningMediator == null) {
            ChocolateLogger.w(TAG, "fireBannerImpression() failed. mWinnerMediator is null");
            return;
        }

        // Fire Chocolate impression
        ElvizaInternal.trackImpression(contextRef.get(), adType, impressionKey, impressionValue);

        // Fire 3p impression events
        LVDOAdUtil.trackAdStatus(winningMediator, LVDOConstants.LVDOAdStatus.VIEW_IMPRESSION.getValue());

        // Order: SDK impression first, then the partner tracking status, then the mediator's own
        // event; the percentage and reason are only logged.
        winningMediator.fireMediatorImpressionEvent();

        ChocolateLogger.d(TAG, "Fire banner impression: " + visiblePercentage + "% visible.  Source: " + reason
                + " Winning partner: " + winningMediator);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Partners that deliver an object rather than a view pass it as the ad object with a null
     * view.
     */
    @UiThread @Override
    public void onBannerAdLoaded(Mediator mediator, Object adView) {
        recordMediatorLoaded(mediator);
        handleMediatorResult(mediator, adView, null);
    }
}
