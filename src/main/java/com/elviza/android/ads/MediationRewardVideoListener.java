/*
 * Adapter-to-manager callbacks for rewarded video: loaded, failed with a code and message, shown,
 * show error with a code, completed and dismissed. Each passes the mediator and the partner's ad
 * object.
 */
package com.elviza.android.ads;

public interface MediationRewardVideoListener {

    void onRewardedVideoLoaded(Mediator mediator, Object rewardVideoAd);

    void onRewardedVideoFailed(Mediator mediator, Object rewardVideoAd, int errorCode, String message);

    void onRewardedVideoShown(Mediator mediator, Object rewardVideoAd);

    void onRewardedVideoShownError(Mediator mediator, Object rewardVideoAd, int errorCode);

    void onRewardedVideoCompleted(Mediator mediator, Object rewardVideoAd);

    void onRewardedVideoDismissed(Mediator mediator, Object rewardVideoAd);
}
