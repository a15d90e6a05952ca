/*
 * Translates Unity Ads callbacks for one placement into the mediation layer's interstitial or
 * rewarded-video events. The constructor chosen fixes the rewarded flag, which picks the callback
 * family in every branch. Load results arrive through onUnityAdsReady or onUnityAdsError, and show
 * results through onUnityAdsStart and onUnityAdsFinish. The started flag set by a show decides
 * whether a later error counts as a load failure or a show failure. Error and finish both detach
 * the listener from UnityAds.
 */
package com.elviza.android.ads.unityads;

import com.elviza.android.ads.BaseAdListener;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.ErrorCodes;
import com.elviza.android.ads.MediationInterstitialListener;
import com.elviza.android.ads.MediationRewardVideoListener;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.services.ads.UnityAdsImplementation;

/**
 * Unity Ads listener implementation.
 */

class UnityAdsListener extends BaseAdListener implements IUnityAdsListener, IUnityAdsExtendedListener {
    /**
     * Fixed at construction: true for the rewarded-video constructor, false for the interstitial
     * one.
     */
    private boolean rewarded;
    /**
     * Set by onUnityAdsStart or reportError; once true, an error on a placement that is not ready
     * is reported as a show error instead of a load failure.
     */
    private boolean started = false;
    /**
     * Latches after the first ready callback so the loaded event fires at most once per listener;
     * it is never reset.
     */
    private boolean ready = false;
    private static final String logTag = "UnityAdsMediator";


    UnityAdsListener(Mediator mediator, Partner partner,
                     MediationRewardVideoListener listener) {
        super(mediator, partner, listener);
        this.rewarded = true;
    }

    UnityAdsListener(Mediator mediator, Partner partner,
                     MediationInterstitialListener listener) {
        super(mediator, partner, listener);
        this.rewarded = false;
    }

    /**
     * Lets the mediator force the started flag before reporting, e.g. showAd passes INTERNAL_ERROR
     * with started=true so a show on an unready placement becomes a show error.
     */
    void reportError(UnityAds.UnityAdsError error, String s, boolean started) {
        this.started = started;
        onUnityAdsError(error, s);
    }

    @Override
    public void onUnityAdsClick(String s) {
        ChocolateLogger.d(logTag, "onUnityAdsClick " + " s: " + s + " isRewarded-> " + rewarded);

        // Rewarded clicks are only logged; no rewarded click event is sent.
        if (!rewarded) {
            onInterstitialClicked(mMediator, null);
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        try {
            // The listener is detached before reporting; a failure to detach is logged and does
            // not stop the report.
            UnityAds.removeListener(this);
        } catch (Throwable exception) {
            ChocolateLogger.e(logTag, "onUnityAdsError: " + exception);
        }
        ChocolateLogger.d(logTag, "onUnityAdsError : " + s + ": " + unityAdsError);
        // If this placement is ready despite the error, the error is turned into a loaded callback.
        if (UnityAdsImplementation.isReady(mPartner.getAdPlacement())) {
            if(rewarded){
                onRewardedVideoLoaded(mMediator, null);
            }else {
                onInterstitialLoaded(mMediator, null);
            }
        } else {
            // Show failures use code 3 for both types; the rewarded path drops the UnityAds error
            // entirely.
            if (started) {
                if(rewarded){
                    onRewardedVideoShownError(mMediator, null, 3);
                }else {
                    // Interstitial show failures also use code 3, with the enum ordinal as the
                    // message.
                    onInterstitialFailed(mMediator, null, 3, "" + unityAdsError.ordinal());
                }
            } else {
                // Unlisted errors keep NO_FILL; both INVALID_ARGUMENT and DEVICE_ID_ERROR map to
                // INVALID_REQUEST.
                int errorCode = ErrorCodes.NO_FILL;
                // Example: FILE_IO_ERROR before any start, on an unready placement, reports
                // NETWORK_ERROR with the enum ordinal as the message.
                switch (unityAdsError) {
                    case INVALID_ARGUMENT:
                        errorCode = ErrorCodes.INVALID_REQUEST;
                        break;
                    case FILE_IO_ERROR:
                        errorCode = ErrorCodes.NETWORK_ERROR;
                        break;
                    case INTERNAL_ERROR:
                        errorCode = ErrorCodes.INTERNAL_ERROR;
                        break;
                    case DEVICE_ID_ERROR:
                        errorCode = ErrorCodes.INVALID_REQUEST;
                        break;
                    case NOT_INITIALIZED:
                        errorCode = ErrorCodes.SDK_NOT_INITIALIZED;
                        break;
                }
                if(rewarded) {
                    onRewardedVideoFailed(mMediator, null, errorCode, "" + unityAdsError.ordinal());
                }else {
                    onInterstitialFailed(mMediator, null, errorCode, "" + unityAdsError.ordinal());
                }
            }
        }
    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        ChocolateLogger.d(logTag, "onUnityAdsFinish : " + s + " == " + finishState);
        // Events for other placements are ignored, so one listener reacts only to its partner's
        // placement; a null s throws NullPointerException here.
        if (!s.equals(mPartner.getAdPlacement())) {
            return;
        }
        // Completion is sent before dismissal, and only for a COMPLETED finish of a rewarded ad;
        // SKIPPED or ERROR finishes still dismiss without a reward.
        if (finishState == UnityAds.FinishState.COMPLETED && rewarded) {
            onRewardedVideoCompleted(mMediator, null);
        }
        if(rewarded) {
            onRewardedVideoDismissed(mMediator, null);
        }else {
            onInterstitialDismissed(mMediator, null);
        }
        ChocolateLogger.d(logTag, "dismissed : " + s + " == " + finishState);

        try {
            UnityAds.removeListener(this);
        } catch (Throwable exception) {
            ChocolateLogger.e(logTag, "onUnityAdsFinish: " + exception);
        }
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {
        ChocolateLogger.d(logTag, "onUnityAdsPlacementStateChanged " + " s: " + s + " placementState1: " + placementState + " placementState2: " + placementState1 + " isRewarded -> " + rewarded);

    }

    @Override
    public void onUnityAdsReady(String s) {
        ChocolateLogger.d(logTag, "onUnityAdsReady : " + s);
        // Unlike start and finish, ready is not checked against the partner's placement; the first
        // ready call for any placement marks this listener loaded.
        if (!ready) {
            ready = true;
            if(rewarded) {
                onRewardedVideoLoaded(mMediator, null);
            }else {
                onInterstitialLoaded(mMediator, null);
            }
        }
    }

    @Override
    public void onUnityAdsStart(String s) {
        ChocolateLogger.d(logTag, "onUnityAdsStart : " + s);
        if (!s.equals(mPartner.getAdPlacement())) {
            return;
        }
        started = true;
        if(rewarded) {
            onRewardedVideoShown(mMediator, null);
        }else {
            onInterstitialShown(mMediator, null);
        }
    }
}
