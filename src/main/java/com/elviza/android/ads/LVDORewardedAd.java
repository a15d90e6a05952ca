package com.elviza.android.ads;

import android.content.Context;

/**
 * A rewarded video for a placement, filled through RewardedMediationManager.
 */
class LVDORewardedAd {

    private final RewardedMediationManager mediationManager;
    private final LVDORewardedAdListener listener;
    private String rewardUserId;
    private String rewardName;
    private int rewardAmount;
    private String rewardSecret;
    boolean loaded;

    LVDORewardedAd(Context context, LVDORewardedAdListener listener) {
        this.listener = listener;
        mediationManager = new RewardedMediationManager(context, this);
    }

    void loadAd(AdRequest adRequest, String placement) {
        mediationManager.load(adRequest, placement, listener);
    }

    void show() {
        mediationManager.showRewardedAd2();
    }

    void markLoaded() {
        loaded = true;
    }

    String getRewardUserId() {
        return rewardUserId;
    }

    String getRewardName() {
        return rewardName;
    }

    int getRewardAmount() {
        return rewardAmount;
    }

    String getRewardSecret() {
        return rewardSecret;
    }
}
