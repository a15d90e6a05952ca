/*
 * Receives AppLovin interstitial callbacks and translates them into the SDK's BaseAdListener
 * events: loaded, shown, clicked, dismissed and failed. adReceived hands the dialog, placement id
 * and ad unit id to AppLovinMediator.setLoadedInterstitial along with the ad. Those values come
 * from the setters, so they must be set before an ad arrives or nulls are stored. On a load
 * failure the listener works through the mediator's queue of related partners, retrying with each
 * in turn. It reports failure only once that queue is empty.
 */
package com.elviza.android.ads.applovin;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.elviza.android.ads.BaseAdListener;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.ErrorCodes;
import com.elviza.android.ads.MediationInterstitialListener;
import com.elviza.android.ads.Partner;

class AppLovinInterstitialAdListener extends BaseAdListener implements AppLovinAdClickListener,
        AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdVideoPlaybackListener {

    private static final String TAG = "AppLovinInterstLis";
    private AppLovinInterstitialAdDialog dialog;
    private String adUnitId;
    private final AppLovinMediator appLovinMediator;
    private String placementId;

    AppLovinInterstitialAdListener(AppLovinMediator mediator,
                                   Partner partner, MediationInterstitialListener listener) {
        super(mediator, partner, listener);

        this.appLovinMediator = mediator;
    }

    void setDialog(AppLovinInterstitialAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        ChocolateLogger.d(TAG, "AppLovin Ad Clicked..");
        onInterstitialClicked(mMediator, appLovinAd);
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        ChocolateLogger.d(TAG, "AppLovin Ad Displayed..");
        onInterstitialShown(mMediator, appLovinAd);
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        ChocolateLogger.d(TAG, "AppLovin Ad  Hidden..");
        onInterstitialDismissed(mMediator, appLovinAd);
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        ChocolateLogger.d(TAG, "AppLovin Ad Received..");
        // Stores the ad, its dialog and both ids in the mediator before announcing the load, so
        // the mediator already holds the ad when loaded listeners run.
        appLovinMediator.setLoadedInterstitial(appLovinAd, dialog, placementId, adUnitId);
        onInterstitialLoaded(mMediator, appLovinAd);
    }

    @Override
    public void failedToReceiveAd(int reason) {
        ChocolateLogger.d(TAG, "AppLovin failed To Receive Ad.." + reason);
        // Map the AppLovin error code to the SDK's error code.
        int errorCode = ErrorCodes.INTERNAL_ERROR;

        // Only 204, -900 and -1009 get specific codes; any other reason stays INTERNAL_ERROR. For
        // example, reason 204 yields NO_FILL.
        switch (reason) {
            case 204:
                errorCode = ErrorCodes.NO_FILL;
                break;

            case -900:
                errorCode = ErrorCodes.INVALID_REQUEST;
                break;

            case -1009:
                errorCode = ErrorCodes.NETWORK_ERROR;
                break;
        }

        try {
            // While related partners remain, the failed partner gets a no-fill tracker carrying
            // the milliseconds elapsed since the mediator's startTime. The next partner is then
            // taken from the front of the queue and a new interstitial load starts. Only an empty
            // queue produces onInterstitialFailed with the mapped code.
            if (appLovinMediator.getRelatedPartners().size() > 0) {
                ChocolateLogger.i(TAG, "failedToReceiveAd() sent no-fill for " + appLovinMediator.mPartner.getAdUnitId() + " ad network id: " + appLovinMediator.mPartner.getAdNetworkId());
                appLovinMediator.sendNoFillTracker(appLovinMediator.mContext, appLovinMediator, appLovinMediator.mPartner, (int) (System.currentTimeMillis() - appLovinMediator.startTime));
                // removeFirst makes each retry use up one partner, so the chain of retries ends
                // once the queue is empty.
                appLovinMediator.mPartner = appLovinMediator.getRelatedPartners().removeFirst();
                ChocolateLogger.i(TAG, "onRewardedVideoAdFailedToLoad() make another attempt for " + mPartner.getAdUnitId() + " ad network id: " + appLovinMediator.mPartner.getAdNetworkId());
                appLovinMediator.loadInterstitialAd();
            } else {
                onInterstitialFailed(appLovinMediator, null, errorCode, AppLovinMediator.getErrorMessage(reason));
            }
        } catch (Exception e) {
            // A failure is still reported when the retry path throws, so the listener always
            // receives an outcome.
            ChocolateLogger.e(TAG, "", e);
            onInterstitialFailed(appLovinMediator, null, 3, AppLovinMediator.getErrorMessage(reason));
        }
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        // Playback start and end are only logged; they raise no events.
        ChocolateLogger.d(TAG, "AppLovin Video Playback Began..");
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
        ChocolateLogger.d(TAG, "AppLovin Video Playback Ended..");
    }

    void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
