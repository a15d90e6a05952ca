/*
 * Sets adType to "interstitial" and stores the listener, then lets MediationManager.loadAd run the
 * partners. Each mediator reports back through the MediationInterstitialListener methods here.
 * Every result is recorded and passed to handleMediatorResult; a winner gets an expiry and is
 * cached, and showInterstitial later removes it from ChocolateAdCache. Each event checks the
 * listener when it runs on the UI thread, so setListener can swap the listener while events are
 * pending.
 */
package com.elviza.android.ads;

import android.content.Context;

/**
 * Runs interstitial (and app-open) mediation and forwards the outcome on the UI thread to the
 * LVDOInterstitialAdListener.
 */
class InterstitialMediationManager extends MediationManager implements MediationInterstitialListener {

    private static final String TAG = "InterstitialMediationManager";

    private final LVDOInterstitialAd interstitialAd;
    private LVDOInterstitialAdListener listener;
    /**
     * In the shown code this is only logged, by loadWinner.
     */
    private boolean prefetch;

    InterstitialMediationManager(Context context, LVDOInterstitialAd interstitialAd) {
        super(context);
        adType = "interstitial";
        this.interstitialAd = interstitialAd;
    }

    void loadInterstitialAd(Context context, AdRequest adRequest, String placement, LVDOInterstitialAdListener listener) {
        this.listener = listener;
        // The listener is stored before loadAd, so results that arrive later find it.
        loadAd(context, adRequest, null, placement);
    }

    void showInterstitial() {
        ChocolateLogger.d(TAG, "show " + placement + " from " + winningMediator);
        // A winner is required here. Removing it from the cache right after showing also drops its
        // VAST, so the next load fetches a fresh one.
        winningMediator.showInterstitialAd();
        ChocolateAdCache.removeCachedAd(winningMediator, adType);
    }

    void onAdExpired() {
        ChocolateLogger.i(TAG, "ad expired: " + winningMediator);
        // Clears every mediator and its stored state.
        clear();
    }

    void setListener(LVDOInterstitialAdListener listener) {
        this.listener = listener;
    }

    void setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
    }

    @Override
    protected void setAdListener(Partner partner, Mediator mediator) {
        // Every partner reports through this manager, whatever the partner is.
        MediationPartnerFactory.setMediationListener(mediator, this);
    }

    @Override
    protected void clear() {
        // Before the first load there is nothing to release.
        if (!mediators.isEmpty()) {
            LVDOAdUtil.clearMediators(mediators);
            MediationStateManager.clearStates(mediators, adType);
        }
    }

    @Override
    protected void handleAdError(final int errorCode, Mediator mediator) {
        // Base handling runs first; after that the failure reaches the publisher on the UI thread.
        super.handleAdError(errorCode, mediator);
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialFailed(interstitialAd, placement, errorCode);
                }
            }
        });
    }

    /**
     * A loaded ad is good for 60 minutes (InternalInterstitialAd.setExpiry).
     */
    @Override
    protected void loadWinner(Mediator mediator) {
        ChocolateLogger.i(TAG, "winner " + mediator + " prefetch: " + prefetch);
        // The expiry clock starts before the cache entry is made and before the load event.
        interstitialAd.internalAd.setExpiry();
        ChocolateAdCache.putWinner(mediator, adType);
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialLoaded(interstitialAd, placement);
                }
            }
        });
    }

    @Override
    public void onInterstitialLoaded(Mediator mediator, Object ad) {
        // This mediator's in-progress flag clears only when the whole mediation has finished; an
        // early success leaves it set.
        if (isMediationFinished()) {
            MediationStateManager.setInProgress(MediatorUtils.getMediatorKey(mediator), adType, false);
        }
        recordMediatorLoaded(mediator);
        handleMediatorResult(mediator, null, null);
    }

    @Override
    public void onInterstitialFailed(Mediator mediator, Object ad, int errorCode, String message) {
        // A failure always clears the in-progress flag before the error is recorded.
        MediationStateManager.setInProgress(MediatorUtils.getMediatorKey(mediator), adType, false);
        recordMediatorError(mediator, errorCode, message);
        handleMediatorResult(mediator, null, null);
    }

    @Override
    public void onInterstitialShown(Mediator mediator, Object ad) {
        // Records the shown event with this request and session, then sends a view impression
        // status for the mediator.
        ElvizaInternal.trackAdShown(contextRef.get(), adType, requestId, sessionId);
        LVDOAdUtil.trackAdStatus(mediator, LVDOConstants.LVDOAdStatus.VIEW_IMPRESSION.getValue());
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialShown(interstitialAd, placement);
                }
            }
        });
    }

    @Override
    public void onInterstitialClicked(Mediator mediator, Object ad) {
        LVDOAdUtil.trackAdStatus(mediator, LVDOConstants.LVDOAdStatus.CLICK_IMPRESSION.getValue());
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialClicked(interstitialAd, placement);
                }
            }
        });
    }

    @Override
    public void onInterstitialDismissed(Mediator mediator, Object ad) {
        // Dismissal ends this mediator's in-progress state for the ad type.
        MediationStateManager.setInProgress(MediatorUtils.getMediatorKey(mediator), adType, false);
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDismissed(interstitialAd, placement);
                }
            }
        });
    }

    @Override
    public void pause() {
        // Before a winner exists, pause and resume do nothing.
        if (winningMediator != null) {
            winningMediator.pause();
        }
    }

    @Override
    public void resume() {
        if (winningMediator != null) {
            winningMediator.resume();
        }
    }
}
