/*
 * Receives interstitial callbacks from the Audience Network SDK and passes them to the
 * BaseAdListener helpers, along with the owning mediator. When an ad loads, it first asks the
 * FacebookMediator to store the ad in its shared table, so a later load for the same partner type
 * can reuse it. Only after that does it report the load. SDK error codes are folded into the
 * mediation codes 0 to 3, and the raw code is passed along as text.
 */
package com.elviza.android.ads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.elviza.android.ads.BaseAdListener;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.MediationInterstitialListener;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;

class FacebookInterstitialListener extends BaseAdListener implements InterstitialAdListener {
    private static final String LOG_TAG = "FacebookNativeAd";

    FacebookInterstitialListener(Mediator mediator, Partner partner, MediationInterstitialListener mediationInterstitialListener) {
        super(mediator, partner, mediationInterstitialListener);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        onInterstitialShown(mMediator, ad);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        onInterstitialDismissed(mMediator, ad);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        ChocolateLogger.d(LOG_TAG, "Facebook Interstitial Ad Error : " + adError.getErrorMessage() + " " + adError.getErrorCode());
        // SDK codes map to mediation codes as follows: 1000 gives 2, 1001 and 1002 give 0, 2000
        // gives 1, and any other code gives 3. The text is null for 1001 and is the number as a
        // string otherwise, so 2000 yields "2000".
        switch (adError.getErrorCode()) {
            case 1000:
                onInterstitialFailed(mMediator, this, 2, FacebookMediator.getErrorCodeString(adError));
                break;
            case 1001:
            case 1002:
                onInterstitialFailed(mMediator, this, 0, FacebookMediator.getErrorCodeString(adError));
                break;
            case 2000:
                onInterstitialFailed(mMediator, this, 1, FacebookMediator.getErrorCodeString(adError));
                break;
            default:
                onInterstitialFailed(mMediator, this, 3, FacebookMediator.getErrorCodeString(adError));
                break;
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The cast requires the mediator to be a FacebookMediator. A ClassCastException, or any
        // other exception from caching or from the loaded callback, lands in the catch. There it
        // is reported as failure code 3 with no text.
        try {
            // cache the interstitial for use later
            ((FacebookMediator)mMediator).cacheInterstitialAd(ad);
            onInterstitialLoaded(mMediator, ad);
        }
        catch (Exception e) {
            ChocolateLogger.e(LOG_TAG, "onAdLoaded: " + e);
            onInterstitialFailed(mMediator, this, 3, null);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Clicks are forwarded with the SDK ad object. Display and dismiss above are forwarded the
        // same way.
        onInterstitialClicked(mMediator, ad);


    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Impressions are only logged. Nothing is forwarded to the mediation listener.
        ChocolateLogger.d(LOG_TAG, "Facebook Interstitial Ad Logging Impression");
    }
}
