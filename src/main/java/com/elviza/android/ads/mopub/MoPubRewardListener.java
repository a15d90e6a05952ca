/*
 * Logs every MoPub rewarded-ad event and does nothing else; it carries no state and calls no
 * mediation callbacks.
 */
package com.elviza.android.ads.mopub;

import com.elviza.android.ads.ChocolateLogger;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedAdListener;

import java.util.Set;

/**
 * Load success and load failure log at debug level, as caching through this listener is expected;
 * every other event logs a warning, since its message says it should not be reached.
 */
class MoPubRewardListener implements MoPubRewardedAdListener {

    @Override
    public void onRewardedAdClicked(String adUnitId) {
        ChocolateLogger.w("MoPubMediator", "onRewardedVideoClicked() we should not see this since it's a dummy listener");
    }

    @Override
    public void onRewardedAdClosed(String adUnitId) {
        ChocolateLogger.w("MoPubMediator", "onRewardedVideoClosed() we should not see this since it's a dummy listener");
    }

    @Override
    public void onRewardedAdCompleted(Set<String> adUnitIds, MoPubReward reward) {
        ChocolateLogger.w("MoPubMediator", "onRewardedVideoCompleted() we should not see this since it's a dummy listener");
    }

    @Override
    public void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        // The error code is only logged; nothing is reported upstream, so a failed cache here is
        // silent to the mediation layer.
        ChocolateLogger.d("MoPubMediator", "onRewardedVideoLoadFailure() dummy listener.  failed to cache rewarded ad. error: " + errorCode);
    }

    @Override
    public void onRewardedAdLoadSuccess(String adUnitId) {
        // The ad unit id is logged so the cached placement can be matched in logs.
        ChocolateLogger.d("MoPubMediator", "onRewardedVideoLoadSuccess() dummy listener.  we should have a cached rewarded now: " + adUnitId);
    }

    @Override
    public void onRewardedAdShowError(String adUnitId, MoPubErrorCode errorCode) {
        ChocolateLogger.w("MoPubMediator", "onRewardedAdShowError() we should not see this since it's a dummy listener");
    }

    @Override
    public void onRewardedAdStarted(String adUnitId) {
        ChocolateLogger.w("MoPubMediator", "onRewardedVideoStarted() we should not see this since it's a dummy listener");
    }
}
