/*
 * Plain mutable holder with no validation: the getters return exactly what the setters stored. The
 * code here reads the partners in MediationManager, the reward URL in trackReward, the secret in
 * LVDORewardedAd and the auction id in Mediator.
 */
package com.elviza.android.ads;

import java.util.List;

/**
 * The remote config: tracking endpoints, switches and the partner list for every ad type.
 */
class MediationResponse {

    /**
     * The constants are lower case, so name() and valueOf use the lower-case text.
     */
    enum CapInterval { hour, day }

    private String auctionId;
    private String secret;
    private String coppa;
    private String trackerEndpoint;
    private int capLimit;
    private CapInterval capInterval;
    private int pace;
    /**
     * Defaults to enabled, so it stays true unless a setter turns it off.
     */
    private boolean adEnabled = true;
    private int bannerAdRefreshSeconds;
    private String rewardAdCompleteUrl;
    private boolean s2s;
    /**
     * Null until setPartners is called; MediationManager iterates it, so it must be set before any
     * ad load.
     */
    private List<Partner> partners;

    String getAuctionId() { return auctionId; }
    void setAuctionId(String auctionId) { this.auctionId = auctionId; }
    String getSecret() { return secret; }
    void setSecret(String secret) { this.secret = secret; }
    String getCoppa() { return coppa; }
    void setCoppa(String coppa) { this.coppa = coppa; }
    String getTrackerEndpoint() { return trackerEndpoint; }
    void setTrackerEndpoint(String trackerEndpoint) { this.trackerEndpoint = trackerEndpoint; }
    void setCapLimit(int capLimit) { this.capLimit = capLimit; }
    void setCapInterval(CapInterval capInterval) { this.capInterval = capInterval; }
    void setPace(int pace) { this.pace = pace; }
    boolean isAdEnabled() { return adEnabled; }
    void setAdEnabled(boolean adEnabled) { this.adEnabled = adEnabled; }
    int getBannerAdRefreshSeconds() { return bannerAdRefreshSeconds; }
    void setBannerAdRefreshSeconds(int seconds) { this.bannerAdRefreshSeconds = seconds; }
    String getRewardAdCompleteUrl() { return rewardAdCompleteUrl; }
    void setRewardAdCompleteUrl(String url) { this.rewardAdCompleteUrl = url; }
    void setS2S(boolean s2s) { this.s2s = s2s; }
    List<Partner> getPartners() { return partners; }
    void setPartners(List<Partner> partners) { this.partners = partners; }
}
