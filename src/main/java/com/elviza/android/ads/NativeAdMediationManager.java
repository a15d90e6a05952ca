/*
 * Runs a native-ad mediation on top of MediationManager for one NativeAdListener.
 * startNativeAdLoad stores the listener and starts the base load. Partner mediators report back
 * through the MediationNativeAdListener callbacks, which record each result, update the
 * in-progress state and feed handleMediatorResult. The winner's view is rendered and handed to the
 * listener on the UI thread, and fireNativeAdImpression later reports an impression for that
 * winner.
 */
package com.elviza.android.ads;

import android.content.Context;

class NativeAdMediationManager extends MediationManager implements MediationNativeAdListener
{
    private static final String TAG = "NativeAdMediationManager";
    private NativeAdListener listener;
    int position;
    private boolean autoRefresh;
    NativeAdMediationManager(Context context) { super(context); }

    @Override
    protected void setAdListener(Partner partner, Mediator mediator) { MediationPartnerFactory.setMediationListener(mediator, this); }

    @Override protected void clear()
    {
        if (mediators != null && !mediators.isEmpty())
        {
            LVDOAdUtil.clearMediators(mediators);
            MediationStateManager.clearStates(mediators, adType);
        }
    }

    void startNativeAdLoad(
        Context context, AdRequest adRequest, int width, String placement, NativeAdListener listener)
    {
        // adType must be set before loadAd, because clear and the in-progress state calls key on
        // it.
        adType = "native";
        this.listener = listener;
        loadAd(context, adRequest, width, placement);
    }

    @Override
    protected void handleAdError(final int errorCode, Mediator mediator)
    {
        super.handleAdError(errorCode, mediator);

        if(listener != null)
        {
            // The callback is posted to the UI thread because NativeAd's listener adds and removes
            // views.
            LVDOAdUtil.runOnUiThread(() -> listener.onNativeAdFailed(placement, errorCode));
        }
    }

    @Override
    protected void loadWinner(Mediator mediator)
    {
        try
        {
            LVDOAdUtil.runOnUiThread(() -> {
                try
                {
                    // Rendering and the listener call both run on the UI thread; if rendering
                    // throws, the listener gets error 3 instead.
                    listener.onNativeAdLoaded(mediator.renderNativeAdView(), placement);
                    ChocolateLogger.i(TAG, "loadWinner: " + mediator.mPartner.getPartnerName() + " " + mediator.getNativeAdObject());
                }
                catch (Throwable t)
                {
                    ChocolateLogger.e(TAG, "loadWinner. failed: " + mediator.getNativeAdObject() + " exception: ", t);
                    listener.onNativeAdFailed(placement, 3);
                }
                finally
                {
                    // The cached object is removed whether or not rendering succeeded.
                    Cache.removeAdObject(mediator.mPartner.getPartnerName(), AdSize.NATIVE.toString() + cacheKeySuffix, placement);
                }

            });

            // The in-progress flag is cleared as soon as the render is posted, before it runs.
            MediationStateManager.setInProgress(MediatorUtils.getMediatorKey(mediator), adType, false);
        }
        catch (Exception e)
        {
            ChocolateLogger.e(TAG, "loadWinner: ", e);
            handleAdError(3, mediator);
        }
    }

    @Override public void onNativeAdClicked(Mediator mediator)
    {
        ChocolateLogger.d("medlogs", "Native Ad Clicked from : " + mediator);
        LVDOAdUtil.trackAdStatus(mediator, LVDOConstants.LVDOAdStatus.CLICK_IMPRESSION.getValue());
        listener.onNativeAdClicked(placement);
    }

    @Override
    public void onNativeAdFailed(Mediator mediator, int failedReason, String message)
    {
        MediationStateManager.setInProgress(MediatorUtils.getMediatorKey(mediator), adType, false);
        recordMediatorError(mediator, failedReason, message);
        // The failure is recorded before handleMediatorResult runs with a null response.
        handleMediatorResult(mediator, null, null);
    }

    @Override public void onNativeAdLoaded(Mediator mediator, Object response)
    {
        // After a success, the in-progress flag is cleared only once the whole mediation has
        // finished.
        if(isMediationFinished()) MediationStateManager.setInProgress(MediatorUtils.getMediatorKey(mediator), adType, false);
        recordMediatorLoaded(mediator);
        handleMediatorResult(mediator, response, null);
    }

    void fireNativeAdImpression(int trackingPixelVisiblePercent, String tag)
    {
        // An impression can be counted only after a winner exists; before that, the call is logged
        // and dropped.
        if(winningMediator == null)
        {
            ChocolateLogger.w(TAG, "fireNativeAdImpression() failed. winningMediator is null");
            return;
        }

        // One impression sends three reports: the SDK tracking call, the partner status tracking
        // and the mediator's own event.
        ElvizaInternal.trackImpression(contextRef.get(), adType, impressionKey, impressionValue);
        LVDOAdUtil.trackAdStatus(winningMediator, LVDOConstants.LVDOAdStatus.VIEW_IMPRESSION.getValue());
        winningMediator.fireMediatorImpressionEvent();
        ChocolateLogger.d(TAG, "Fire native ad impression: " + trackingPixelVisiblePercent + "% visible." + "  Source: " + tag + " Winning partner: " + winningMediator);
    }

    void setAutoRefresh(boolean autoRefresh) { this.autoRefresh = autoRefresh; }

    @Override public void pause() { }
    @Override public void resume() { }
}
