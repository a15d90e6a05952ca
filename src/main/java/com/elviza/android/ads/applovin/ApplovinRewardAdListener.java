/*
 * Receives AppLovin's rewarded-video callbacks and turns load, display, full playback and
 * dismissal into calls on the mediation listener through the BaseAdListener helpers. The mediator
 * must call setIncentivizedInterstitial, setZoneId and setAdUnitId before a load finishes, because
 * adReceived hands those values to storeRewardedAd. A failed load first moves through the
 * mediator's related partners, retrying with each in turn, and reaches the listener as a failure
 * only when that list is empty. Click, quota, reward-validation and playback-start callbacks only
 * log.
 */
package com.elviza.android.ads.applovin;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.elviza.android.ads.BaseAdListener;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.MediationRewardVideoListener;
import com.elviza.android.ads.Partner;

import java.util.Map;

class ApplovinRewardAdListener extends BaseAdListener implements AppLovinAdRewardListener, AppLovinAdLoadListener, AppLovinAdVideoPlaybackListener, AppLovinAdDisplayListener, AppLovinAdClickListener{
    private static final String logTag = "AppLovinRewardLis";
    /**
     * Kept with the AppLovin type, next to the base class's mMediator, so that storeRewardedAd,
     * retryRewardedAdLoad and the related-partner list can be reached.
     */
    private final AppLovinMediator mediator;

    /**
     * The ad unit id, zone id and incentivized interstitial are set by the mediator and are read
     * only in adReceived, where they are stored together with the loaded ad.
     */
    private String adUnitId;
    private String zoneId;
    private AppLovinIncentivizedInterstitial incentivizedInterstitial;

    ApplovinRewardAdListener(AppLovinMediator mediator, Partner partner, MediationRewardVideoListener listener){
        super(mediator, partner, listener);
        this.mediator = mediator;
    }

    void setIncentivizedInterstitial(AppLovinIncentivizedInterstitial incentivizedInterstitial) {
        this.incentivizedInterstitial = incentivizedInterstitial;
    }

    void setZoneId(final String zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        ChocolateLogger.d(logTag, "Rewarded video ad clicked."+ ad.getType().getLabel());
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        ChocolateLogger.d(logTag, "Rewarded video ad displayed.");
        onRewardedVideoShown(mMediator, ad);
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        ChocolateLogger.d(logTag, "Rewarded video ad hidden.");

        // Exceptions from the dismissal path are caught and logged so that they do not propagate
        // back into the AppLovin SDK's callback.
        try {
            onRewardedVideoDismissed(mMediator, ad);  // called from video dismissed
        }catch (Throwable e){
            ChocolateLogger.e(logTag, "adHidden failed: "+ e);
        }
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        ChocolateLogger.d(logTag, "Rewarded video loaded.");
        // The ad is stored before the listener hears it loaded, so that a show started from the
        // loaded callback can find it.
        mediator.storeRewardedAd(ad, incentivizedInterstitial, this, adUnitId, zoneId);
        onRewardedVideoLoaded(mediator, ad);
    }

    void setAdUnitId(final String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        ChocolateLogger.d(logTag, "Rewarded video failed."+ errorCode);
        // map the AppLovin error code to a mediation error code
        int mediationErrorCode;
        // Example: errorCode -900 gives mediation code 1, and an unlisted code such as 500 falls
        // to default and gives 3.
        switch (errorCode){
            case 204:
                mediationErrorCode = 0;
                break;
            case -900:
                mediationErrorCode = 1;
                break;
            case -1009:
                mediationErrorCode = 2;
                break;
            default:
                mediationErrorCode = 3;
        }

        try {
            // While related partners remain, the failure stays internal: a no-fill is tracked and
            // the next partner is tried instead of notifying the listener.
            if( mediator.getRelatedPartners().size() > 0 ){
                ChocolateLogger.i(logTag, "failedToReceiveAd() sent no-fill for "+ this.mediator.mPartner.getAdUnitId() + " ad network id: "+ this.mediator.mPartner.getAdNetworkId());
                // The elapsed time is the milliseconds since mediator.startTime, narrowed to int.
                mediator.sendNoFillTracker(mediator.mContext, mediator, mediator.mPartner, (int) (System.currentTimeMillis() - mediator.startTime));
                // removeFirst shrinks the list on every failure, so the chain of retries ends once
                // each partner has been tried.
                mediator.mPartner = mediator.getRelatedPartners().removeFirst();
                ChocolateLogger.i(logTag, "onRewardedVideoAdFailedToLoad() make another attempt for "+ mPartner.getAdUnitId()+ " ad network id: "+ this.mediator.mPartner.getAdNetworkId());
                mediator.retryRewardedAdLoad();
            } else {
                onRewardedVideoFailed(mediator, null, mediationErrorCode, AppLovinMediator.getErrorMessage(errorCode));
            }
        } catch (Exception e) {
            ChocolateLogger.e(logTag, "", e);
            // Any exception in the retry path is reported as a failure with code 3, whatever the
            // original error was.
            onRewardedVideoFailed(mediator, null, 3, AppLovinMediator.getErrorMessage(errorCode));
        }
    }

    public void userDeclinedToViewAd(AppLovinAd ad) {
        ChocolateLogger.d(logTag, "Rewarded video user declined to view ad.");
    }

    @Override
    public void userOverQuota(AppLovinAd ad, Map response) {
        ChocolateLogger.d(logTag, "Rewarded video user over quota.");
    }

    @Override
    public void userRewardRejected(AppLovinAd ad, Map response) {
        ChocolateLogger.d(logTag, "Rewarded video user reward rejected.");
    }

    @Override
    public void userRewardVerified(AppLovinAd ad, Map response) {
        // The currency and amount are only logged; nothing is forwarded to the listener from here.
        final String currencyName = (String) response.get("currency");
        final String amountRewarded = (String) response.get("amount");
        ChocolateLogger.d(logTag, "Reward for Applovin Ad Amount is..."+ amountRewarded +"...name of reward..."+ currencyName);
    }

    @Override
    public void validationRequestFailed(AppLovinAd ad, int errorCode) {
        ChocolateLogger.d(logTag, "Rewarded video user validation request failed with error code..."+errorCode);
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
        ChocolateLogger.d(logTag, "Rewarded video playback Began.");
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        ChocolateLogger.d(logTag, "Rewarded video playback ended and full played "+ fullyWatched);
        // Completion is reported only for a full watch; a partial view, whatever percentViewed is,
        // sends nothing.
        if(fullyWatched){
            onRewardedVideoCompleted(mMediator, ad);
        }
    }
}
