/*
 * Runs mediation for rewarded video ads and reports every result to an LVDORewardedAdListener on
 * the UI thread. load starts the inherited loadAd with the listener in place; partner mediators
 * call back through the MediationRewardVideoListener methods, which record each result and hand it
 * to handleMediatorResult, and loadWinner or handleAdError then report the outcome. showRewardedAd
 * plays the winner; completion tracks the reward, and dismiss, failure and show-error callbacks
 * release the mediator's in-progress flag. clear drops the mediators, the ad and the listener.
 */
package com.elviza.android.ads;

import android.content.Context;

import java.lang.ref.WeakReference;

class RewardedMediationManager extends MediationManager implements MediationRewardVideoListener {

    private static final String TAG = "RewardedMediationManager";

    private LVDORewardedAdListener rewardedAdListener;

    private LVDORewardedAd rewardedAd;
    // lets only the first load or failure result reach the listener
    private boolean adHandled;


    RewardedMediationManager(Context context, LVDORewardedAd rewardedAd) {
        super(context);
        adType = "rewardvideo";
        // Only a weak reference to the context is held, so contextRef.get() in load and in shown
        // tracking returns null once the context is collected.
        contextRef = new WeakReference<>(context);
        this.rewardedAd = rewardedAd;
    }

    @Override
    protected void clear() {

        if (mediators != null && !mediators.isEmpty()) {
            LVDOAdUtil.clearMediators(mediators);
            MediationStateManager.clearStates(mediators, adType);
        }
        // With the ad and listener nulled, later callbacks post nothing to the app, and completion
        // fails on the missing ad and only logs.
        this.rewardedAd = null;
        this.rewardedAdListener = null;
    }


    void showRewardedAd() {
        try {
            // A null winner throws here; that and any other exception are logged and end in the
            // same error 3 path as an ad that is not ready.
            if (winningMediator.isAdReadyToShow()) {
                winningMediator.showRewardedAd();
                // The cached entry under the "rewardvideo" key is removed once the show has
                // started.
                ChocolateAdCache.removeCachedAd(winningMediator, "rewardvideo");
                return;
            }
        } catch (Exception e) {
            ChocolateLogger.e(TAG, "showRewardedAd() failed", e);
        }

        adHandled = false;
        handleAdError(3, winningMediator);
    }

    /**
     * adHandled is shared with loadWinner, so only the first of load or failure is reported per
     * manager; a failed show clears it so that failure is reported too.
     */
    @Override
    protected void handleAdError(final int errorCode, Mediator mediator) {
        super.handleAdError(errorCode, mediator);

        if (adHandled) {
            return;
        }

        adHandled = true;
        ChocolateLogger.d("medlogs", "Reward AD Error From : " + errorCode);
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAdListener != null) {
                    rewardedAdListener.onRewardedVideoFailed(rewardedAd, placement, errorCode);
                }
            }
        });
    }

    @Override
    protected void loadWinner(Mediator mediator) {
        if (adHandled) {
            return;
        }

        adHandled = true;
        if (rewardedAd == null) {
            ChocolateLogger.e("medlogs", "loadWinner() failed since mLvdoRewardedAd is null");
            handleAdError(3, mediator);
            return;
        }

        // The ad is marked loaded before the listener is posted, so it is already loaded when
        // onRewardedVideoLoaded runs.
        rewardedAd.markLoaded();
        ChocolateLogger.d("medlogs", "Rewarded AD Winner from : " + mediator);
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAdListener != null) {
                    rewardedAdListener.onRewardedVideoLoaded(rewardedAd, placement);
                }
            }
        });
    }

    //////////////////////// MediationRewardVideoListener  //////////////////////

    @Override
    public void onRewardedVideoCompleted(Mediator mediator, Object rewardVideoAd) {
        ChocolateLogger.i(TAG, "onRewardedVideoCompleted uuuuu: " + mediator);
        try {
            ChocolateLogger.d("medlogs", "Rewarded Completed from : " + mediator);
            // The reward is tracked with the ad's user id, name, amount, secret and extra
            // parameters before the app is told; any exception, including a null rewardedAd after
            // clear, is logged and the app hears nothing.
            LVDOAdUtil.trackReward(mediator, rewardedAd.getRewardUserId(), rewardedAd.getRewardName(), rewardedAd.getRewardAmount(), rewardedAd.getRewardSecret(), extraParams);
            LVDOAdUtil.runOnUiThread(new Runnable() {
                                         @Override
                                         public void run() {
                                             if (rewardedAdListener != null) {
                                                 ChocolateLogger.d(TAG, "mLvdoRewardedAdListener: " + rewardedAdListener);
                                                 rewardedAdListener.onRewardedVideoCompleted(rewardedAd, placement);
                                             }
                                         }
                                     }
            );
        } catch (Exception e) {
            ChocolateLogger.e(TAG, "onRewardedVideoCompleted() failed. mediator: " + mediator + " rewardAd: " + rewardVideoAd, e);
        }
    }


    @Override
    public void onRewardedVideoDismissed(Mediator mediator, Object rewardVideoAd) {

        ChocolateLogger.d("medlogs", "Rewarded Ad Dismissed from : " + mediator);
        // The mediator stops being marked in progress for this ad type before the app is told.
        MediationStateManager.setInProgress(MediatorUtils.getMediatorKey(mediator), adType, false);
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAdListener != null) {
                    rewardedAdListener.onRewardedVideoDismissed(rewardedAd, placement);
                }
            }
        });
    }

    @Override
    public void onRewardedVideoFailed(Mediator mediator, Object rewardVideoAd, int errorCode, String message) {

        // The in-progress flag is released first, and a failure while recording the error is only
        // logged, so the result still reaches handleMediatorResult.
        MediationStateManager.setInProgress(MediatorUtils.getMediatorKey(mediator), adType, false);
        try {
            recordMediatorError(mediator, errorCode, message);
        } catch (Exception e) {
            ChocolateLogger.e(TAG, "onRewardedVideoFailed() failed. mediator: " + mediator + " rewardAd: " + rewardVideoAd + " errorCode: " + errorCode, e);
        }
        handleMediatorResult(mediator, null, null);
    }


    @Override
    public void onRewardedVideoLoaded(Mediator mediator, Object rewardVideoAd) {

        // The in-progress flag is cleared only once mediation has finished, and a failure to
        // record the load still lets handleMediatorResult run.
        if (isMediationFinished()) {
            MediationStateManager.setInProgress(MediatorUtils.getMediatorKey(mediator), adType, false);
        }
        try {
            recordMediatorLoaded(mediator);
        } catch (Exception e) {
            ChocolateLogger.e(TAG, "onRewardedVideoLoaded() failed. mediator: " + mediator + " rewardAd: " + rewardVideoAd, e);
        }
        handleMediatorResult(mediator, null, null);
    }

    @Override
    public void onRewardedVideoShown(Mediator mediator, Object rewardVideoAd) {
        try {
            ElvizaInternal.trackAdShown(contextRef.get(), adType, requestId, sessionId);
            ChocolateLogger.d("medlogs", "Rewarded Ad Shown from : " + mediator);
            // The view impression is tracked for the winning mediator, not the mediator passed in.
            LVDOAdUtil.trackAdStatus(winningMediator, LVDOConstants.LVDOAdStatus.VIEW_IMPRESSION.getValue());
            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rewardedAdListener != null) {
                        rewardedAdListener.onRewardedVideoShown(rewardedAd, placement);
                    }
                }
            });
        } catch (Exception e) {
            ChocolateLogger.e(TAG, "onRewardedVideoShown() failed. mediator: " + mediator + " rewardAd: " + rewardVideoAd, e);
        }
    }

    @Override
    public void onRewardedVideoShownError(Mediator mediator, Object rewardVideoAd, final int errorCode) {
        ChocolateLogger.d("medlogs", "Rewarded Ad Shown Error From : " + mediator);
        // Show errors skip handleAdError, so adHandled is left as it is.
        MediationStateManager.setInProgress(MediatorUtils.getMediatorKey(mediator), adType, false);
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAdListener != null) {
                    rewardedAdListener.onRewardedVideoShownError(rewardedAd, placement, errorCode);
                }
            }
        });
    }

    @Override
    public void pause() {
        // Pause and resume go only to the winner and do nothing before one is chosen.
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


    @Override
    protected void setAdListener(Partner partner, Mediator mediator) {
        MediationPartnerFactory.setMediationListener(mediator, RewardedMediationManager.this);
    }

    void load(AdRequest adRequest, String key, LVDORewardedAdListener adListener) {
        this.rewardedAdListener = adListener;
        // No ad size is passed for rewarded ads, and the listener is set first so load callbacks
        // reach it.
        loadAd(contextRef.get(), adRequest, null, key);
    }

    void setRewardedAdListener(LVDORewardedAdListener rewardedAdListener) {
        this.rewardedAdListener = rewardedAdListener;
    }

    void setRewardedAd(LVDORewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }
}
