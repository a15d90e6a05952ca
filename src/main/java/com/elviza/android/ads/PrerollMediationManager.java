/*
 * Runs mediation for preroll video ads and relays partner callbacks to the app's
 * PrerollAdListener. load stores the listener and starts the inherited loadAd; partner mediators
 * report through the MediationPrerollVideoListener methods, which record each result and pass it
 * to handleMediatorResult, and the overridden loadWinner and handleAdError report the outcome.
 * showPrerollAd plays the winner inside preRollAd, and once it is shown a skip button may be added
 * after a delay. Failure notices and view removal are posted to the UI thread.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

class PrerollMediationManager extends MediationManager implements MediationPrerollVideoListener {


    public static final String TAG = "PrerollMediationManager";
    private LVDOPreRollAd preRollAd;
    private PrerollAdListener adListener;
    // preventing multiple invocation
    private boolean completed;

    /**
     * Set once a loaded winner has been reported so later loadWinner calls stay silent;
     * handleAdError clears it.
     */
    private boolean adShown = false;

    private static final int DEFAULT_SKIP_DELAY_MS = 8 * 1000;

    PrerollMediationManager(Context context, LVDOPreRollAd preRollAd) {
        super(context);
        adType = "preroll";
        this.preRollAd = preRollAd;
    }

    /**
     * The null check runs on the UI thread, so a preRollAd replaced with null before the post runs
     * is skipped.
     */
    private void removeAdViews() {
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(preRollAd!=null) {
                    preRollAd.removeAllViews();
                }
            }
        });


    }
    /**
     * Pins the inflated skip layout to the bottom-right of preRollAd with the configured bottom
     * margin. A click clears the winning mediator and goes through onPrerollAdCompleted, whose
     * completed flag keeps the app from hearing completion twice if the partner also reports it.
     * Errors are logged, not thrown, since this runs from a delayed Runnable.
     */
    private void addSkipButton() {
        try {
            LayoutInflater inflater = LayoutInflater.from(this.preRollAd.getContext());
            View skipButtonLayout = inflater.inflate(R.layout.fs_skip_next_button, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            layoutParams.bottomMargin = this.preRollAd.getContext().getResources().getDimensionPixelSize(R.dimen.fs_skip_button_bottom_margin);
            this.preRollAd.addView(skipButtonLayout, layoutParams);
            skipButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        ChocolateLogger.d("medlogs", "Preroll Ad skip button clicked: " + winningMediator);
                        winningMediator.clear();
                        onPrerollAdCompleted(winningMediator, preRollAd);
                    }
                    catch(Throwable t) {
                        ChocolateLogger.e(TAG, "preroll skip button clicked error: ", t);
                    }
                }

            });
        } catch (Throwable t) {
            ChocolateLogger.e(TAG, "Error adding skip button after delay: ", t);
        }
    }

    @Override
    public void clear() {
        // Mediators and their states are cleared only when present, but the views are removed in
        // every case.
        if(mediators!=null && ! mediators.isEmpty()) {
            LVDOAdUtil.clearMediators(mediators);
            MediationStateManager.clearStates(mediators, adType);
        }
        removeAdViews();
    }


    void showPrerollAd() {
        // A missing or not-ready winner fails with error 3 and nothing is tracked.
        if (winningMediator == null || !winningMediator.isAdReadyToShow()) {
            ChocolateLogger.d(TAG, "showPrerollAd error");
            notifyAdFailed(preRollAd, 3);
            return;

        }
        ChocolateLogger.d(TAG, "Showing preroll ad from for partner ::" + winningMediator);
        // The view impression and shown event are tracked before the partner shows, and the cached
        // ad is dropped afterwards under "preroll" followed by the size string.
        LVDOAdUtil.trackAdStatus(winningMediator, LVDOConstants.LVDOAdStatus.VIEW_IMPRESSION.getValue());
        ElvizaInternal.trackAdShown(contextRef.get(), adType, requestId, sessionId);
        winningMediator.showPreRollAd(preRollAd);
        ChocolateAdCache.removeCachedAd(winningMediator, "preroll" + adSize.toString());
    }


    @Override
    protected void handleAdError(final int errorCode, Mediator mediator) {
        super.handleAdError(errorCode, mediator);

        ChocolateLogger.d("prefetch_preroll", "Ad is failed to play.." + ErrorCodes.getErrorDescription(errorCode)+"...is Ad shown..."+adShown);


        // Both branches notify the listener; the first also clears adShown so a later winner can
        // be reported as loaded again.
        if (adShown) {
            notifyAdFailed(preRollAd, errorCode);
            adShown = false;
        } else {
            notifyAdFailed(preRollAd, errorCode);
        }

    }

    @Override
    protected void loadWinner(Mediator mediator) {
        ChocolateLogger.d("prefetch_preroll", "Preroll Mediation manager... load ad to show.");
        // Only the first winner per adShown cycle marks the ad loaded and reaches the listener.
        if (preRollAd != null && !adShown) {
            adShown = true;
            preRollAd.markLoaded();
            if (adListener != null) {
                adListener.onPrerollAdLoaded(preRollAd, placement);
            }
        }
    }

    ////////////////////  MediationPrerollVideoListener interfaces  //////////////////////

    @Override
    public void onPrerollAdClicked(Mediator mediator, View ad) {
        ChocolateLogger.d("medlogs", "Preroll Clicked from : "+mediator);
        LVDOAdUtil.trackAdStatus(mediator, LVDOConstants.LVDOAdStatus.CLICK_IMPRESSION.getValue());
        if (adListener != null) {
            adListener.onPrerollAdClicked(ad, placement);
        }
    }

    @Override
    public void onPrerollAdCompleted(Mediator mediator, View ad) {
        if(completed) {
            return;
        }
        completed = true;

        ChocolateLogger.d("medlogs", "Preroll Ad Completed for partner..."+mediator);
        MediationStateManager.setInProgress(MediatorUtils.getMediatorKey(mediator), adType, false);
        if (adListener != null) {
            adListener.onPrerollAdCompleted(ad, placement);
        }
        removeAdViews();
    }

    @Override
    public void onPrerollAdFailed(Mediator mediator, View ad, int errorCode, String message) {
        MediationStateManager.setInProgress(MediatorUtils.getMediatorKey(mediator), adType, false);
        recordMediatorError(mediator, errorCode, message);
        handleMediatorResult(mediator, null, ad);
    }

    @Override
    public void onPrerollAdLoaded(Mediator mediator, View ad) {
        // The in-progress flag is cleared only once mediation has finished; a load arriving while
        // mediation still runs keeps it.
        if (isMediationFinished()) {
            MediationStateManager.setInProgress(MediatorUtils.getMediatorKey(mediator), adType, false);
        }
        recordMediatorLoaded(mediator);
        handleMediatorResult(mediator, null, ad);
    }

    /**
     * Same as the View overload, except the ad goes in the object slot and the in-progress flag is
     * not touched.
     */
    @Override
    public void onPrerollAdLoaded(Mediator mediator, Object ad) {
        recordMediatorLoaded(mediator);
        handleMediatorResult(mediator, ad, null);
    }

    @Override
    public void onPrerollAdShown(Mediator mediator, View ad) {
        ChocolateLogger.d(TAG, "onPrerollAdShown()");
        if (adListener != null) {
            adListener.onPrerollAdShown(ad, placement);
        }

        // The app is told the ad was shown before any skip-button check, so an early return below
        // still leaves that callback delivered.
        if (winningMediator == null || winningMediator.mPartner == null) {
            ChocolateLogger.e(TAG, "onPrerollAdShown.  winner mediator is null.");
            return;
        }

        if(winningMediator.mPartner.getPriorityOverride()!=null && winningMediator.mPartner.getPriorityOverride() < 0) {
            // a negative skip delay means no skip button
            return;
        }

        if (!winningMediator.isSkipButtonOverlayEnabled()) {
            return;
        }

        // The delay is the partner's skip_delay in seconds, e.g. 5 gives 5000 ms and 0 posts the
        // button at once; with no value it stays 8000 ms.
        int delay = DEFAULT_SKIP_DELAY_MS;
        if (winningMediator.mPartner.getPriorityOverride() != null && winningMediator.mPartner.getPriorityOverride() >= 0) {
            delay = winningMediator.mPartner.getPriorityOverride() * 1000;
        }

        preRollAd.postDelayed(new Runnable() {
            @Override
            public void run() {
                addSkipButton();
            }
        }, delay);
    }

    @Override
    public void onPrerollAdShownError(Mediator mediator, View ad, int errorCode) {
        ChocolateLogger.e(TAG, "onPrerollAdShownError.  error: " + ErrorCodes.getErrorDescription(errorCode));
        if (adListener != null) {
            adListener.onPrerollAdShownError(ad, placement);
        }
    }

    @Override
    public void pause() {
        // nothing to do
    }

    @Override
    public void resume() {
        // nothing to do
    }

    @Override
    protected void setAdListener(Partner partner, Mediator mediator) {
        // Registers this manager as the callback target of each partner mediator.
        MediationPartnerFactory.setMediationListener(mediator, PrerollMediationManager.this);
    }

    void setPreRollAd(LVDOPreRollAd preRollAd) {
        this.preRollAd = preRollAd;
    }

    void load(Context context,AdRequest adRequest, AdSize adSize, String key, PrerollAdListener adListener) {
        // The listener is stored before loading starts so callbacks raised during the load reach
        // it.
        this.adListener = adListener;
        loadAd(context, adRequest, adSize, key);
    }

    private void notifyAdFailed(final View ad, final int errorCode) {
        // The listener is checked inside the posted Runnable, so one cleared before it runs is
        // skipped.
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adListener!=null)
                    adListener.onPrerollAdFailed(ad, placement, errorCode);
            }
        });
    }

    void setPrerollAdListener(PrerollAdListener adListener) {
        this.adListener = adListener;
    }
}
