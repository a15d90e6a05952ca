/*
 * Stores the app's listener and reward details and passes loading and showing to a
 * RewardedMediationManager built with this object. Package code can then read the reward user id,
 * name, amount and secret back through the getters.
 */
package com.elviza.android.ads;

import android.content.Context;

/**
 * A rewarded video for a placement, filled through RewardedMediationManager.
 */
public class LVDORewardedAd {

    private final RewardedMediationManager mediationManager;
    private final LVDORewardedAdListener listener;
    /**
     * Reward details that the app sets through the public setters; they stay null and zero until
     * set.
     */
    private String rewardUserId;
    private String rewardName;
    private int rewardAmount;
    boolean loaded;

    public LVDORewardedAd(Context context, LVDORewardedAdListener listener) {
        this.listener = listener;
        mediationManager = new RewardedMediationManager(context, this);
    }

    public void loadAd(AdRequest adRequest, String placement) {
        mediationManager.load(adRequest, placement, listener);
    }

    public void show() {
        mediationManager.showRewardedAd();
    }

    void markLoaded() {
        loaded = true;
    }

    String getRewardUserId() {
        return rewardUserId;
    }

    public void setRewardUserId(String rewardUserId) {
        this.rewardUserId = rewardUserId;
    }

    String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    /**
     * The secret of the remote config.
     */
    String getRewardSecret() {
        // Read from the global config at each call, so ElvizaInternal.mediationResponse must
        // already be set.
        return ElvizaInternal.mediationResponse.getSecret();
    }
}
