/*
 * Listener for a native ad that is delivered through banner-style mediation callbacks. When the
 * SDK reports a load, it renders the NativeAd given at construction with the SDK's NativeAdView
 * template at HEIGHT_300. It wraps the result in a full-width LinearLayout and hands that layout
 * to onNativeLoaded. Errors use the same code mapping as the other listeners, with a null view.
 * Clicks are forwarded, while impressions and media downloads are only logged.
 */
package com.elviza.android.ads.facebook;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.elviza.android.ads.BaseAdListener;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.MediationBannerListener;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;

import java.util.ArrayList;
import java.util.List;

class FacebookNativeAdListener extends BaseAdListener implements NativeAdListener {
    private static final String LOG_TAG = "FacebookNativeAd";

    private Activity activity;
    private NativeAd nativeAd;

    FacebookNativeAdListener(Mediator mediator, Partner partner, MediationBannerListener mediationBannerListener, NativeAd nativeAd) {
        super(mediator, partner, mediationBannerListener);
        // The mediator's context is cast to Activity, so building this listener with any other
        // Context throws ClassCastException.
        activity = (Activity) mediator.mContext;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        ChocolateLogger.d(LOG_TAG,"Facebook Native Ad Error : " + adError.getErrorMessage() + " " + adError.getErrorCode());
        // 1000 gives 2, 1001 and 1002 give 0, 2000 gives 1, and any other code gives 3. The text
        // is null for 1001 and the code as a string otherwise.
        switch (adError.getErrorCode()) {
            case 1000:
                onNativeAdFailed(null, 2, FacebookMediator.getErrorCodeString(adError));
                break;
            case 1001:
            case 1002:
                onNativeAdFailed(null, 0, FacebookMediator.getErrorCodeString(adError));
                break;
            case 2000:
                onNativeAdFailed(null, 1, FacebookMediator.getErrorCodeString(adError));
                break;
            default:
                onNativeAdFailed(null, 3, FacebookMediator.getErrorCodeString(adError));
                break;
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        ChocolateLogger.d(LOG_TAG, "Facebook Native Ad Loaded.");

        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The ad rendered is the NativeAd passed to the constructor, not the callback argument.
        // The whole rendered view is registered as the interaction area.
        View adView = NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_300);
        layout.addView(adView);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adView);

        nativeAd.registerViewForInteraction(adView, null);
        // The layout, not the bare rendered view, is what the mediation listener receives.
        onNativeLoaded(layout);
    }

    @Override
    public void onAdClicked(Ad ad) {
        ChocolateLogger.d(LOG_TAG,"Facebook Native Ad Clicked.");
        // The click is reported with no view.
        onNativeAdClicked(null);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        ChocolateLogger.d(LOG_TAG, "Facebook Native Ad Logging Impression.");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        ChocolateLogger.d(LOG_TAG, "onMediaDownloaded: ad: " + ad);
    }
}
