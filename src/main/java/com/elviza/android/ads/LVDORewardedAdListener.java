/*
 * Callbacks to the app for a rewarded video: loaded, failed to load, shown, failed to show,
 * dismissed and completed. Both failures carry an error code, and each callback passes the ad and
 * its placement.
 */
package com.elviza.android.ads;

public interface LVDORewardedAdListener {

    void onRewardedVideoLoaded(LVDORewardedAd rewardedAd, String placement);

    void onRewardedVideoFailed(LVDORewardedAd rewardedAd, String placement, int errorCode);

    void onRewardedVideoShown(LVDORewardedAd rewardedAd, String placement);

    void onRewardedVideoShownError(LVDORewardedAd rewardedAd, String placement, int errorCode);

    void onRewardedVideoDismissed(LVDORewardedAd rewardedAd, String placement);

    void onRewardedVideoCompleted(LVDORewardedAd rewardedAd, String placement);
}
