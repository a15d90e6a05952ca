/*
 * Relays rewarded-video callbacks from the Audience Network SDK to BaseAdListener, along with the
 * owning mediator. A successful load first stores the ad in FacebookMediator's shared table, so
 * later loads for the same partner type can reuse it, and then reports it as loaded. SDK errors
 * are folded into mediation codes 0 to 3. Close and completion are forwarded with no ad, while
 * clicks and impressions are only logged.
 */
package com.elviza.android.ads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;
import com.elviza.android.ads.BaseAdListener;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.MediationRewardVideoListener;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;

class FacebookRewardedListener extends BaseAdListener implements RewardedVideoAdListener {
    private static final String LOG_TAG = "FacebookNativeAd";

    FacebookRewardedListener(Mediator mediator, Partner partner, MediationRewardVideoListener mediationRewardVideoListener) {
        super(mediator, partner, mediationRewardVideoListener);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        try {
            // cache the rewarded video for use later
            ((FacebookMediator)mMediator).cacheRewardedAd(ad);
            onRewardedVideoLoaded(mMediator, ad);
        }
        catch (Exception e) {
            ChocolateLogger.e(LOG_TAG, "onAdLoaded: " + e);
            onRewardedVideoFailed(mMediator, this, 3, null);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        ChocolateLogger.d(LOG_TAG, "Facebook Rewarded Ad Clicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        ChocolateLogger.d(LOG_TAG,"Facebook Rewarded Ad Logging Impression");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        ChocolateLogger.d(LOG_TAG,"Facebook Rewarded Ad Error : " + adError.getErrorMessage() + " " + adError.getErrorCode());
        // 1000 gives 2, 1001 and 1002 give 0, 2000 gives 1, and any other code gives 3. For 1001
        // the text is null, otherwise it is the code, for example "1000".
        switch (adError.getErrorCode()) {
            case 1000:
                super.onRewardedVideoFailed(mMediator, this, 2, FacebookMediator.getErrorCodeString(adError));
                break;
            case 1001:
            case 1002:
                super.onRewardedVideoFailed(mMediator, this, 0, FacebookMediator.getErrorCodeString(adError));
                break;
            case 2000:
                super.onRewardedVideoFailed(mMediator, this, 1, FacebookMediator.getErrorCodeString(adError));
                break;
            default:
                super.onRewardedVideoFailed(mMediator, this, 3, FacebookMediator.getErrorCodeString(adError));
                break;
        }

    }

    @Override
    public void onRewardedVideoClosed() {
        // The SDK's close event is reported as the mediation dismiss event.
        super.onRewardedVideoDismissed(mMediator, null);
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Completion is forwarded without an ad object.
        super.onRewardedVideoCompleted(mMediator, null);
    }

}
