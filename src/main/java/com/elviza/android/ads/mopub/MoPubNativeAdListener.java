/*
 * Turns a MoPub native-ad load into a banner-style view for the mediation layer. The constructor
 * takes the mediator's context as an Activity and makes a holder layout. onNativeLoad builds and
 * renders the ad view, sizes it, wraps it in a white full-width layout and hands that wrapper to
 * onNativeLoaded, while onNativeFail reports the error code. The event listener set on the ad
 * forwards later clicks with the same view.
 */
package com.elviza.android.ads.mopub;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elviza.android.ads.BaseAdListener;
import com.elviza.android.ads.ChocolateLogger;
import com.elviza.android.ads.MediationBannerListener;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

class MoPubNativeAdListener extends BaseAdListener implements MoPubNative.MoPubNativeNetworkListener {
    private RelativeLayout container;
    /**
     * Set in onNativeLoad and read later by the click callback, so a click reports the most
     * recently created view.
     */
    private View adView;
    private Activity activity;

    MoPubNativeAdListener(Mediator mediator, Partner partner,
                          MediationBannerListener listener) {
        super(mediator, partner, listener);
        // The cast throws ClassCastException if the mediator was built with a context that is not
        // an Activity.
        this.activity = (Activity) mediator.mContext;
        this.container = new RelativeLayout(activity);
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        ChocolateLogger.d("MoPubMediator", "Native MoPub has been failed 2..." + errorCode.toString());
        // The failure passes no view and code 0; MoPub's own integer code travels only as the
        // message string.
        onNativeAdFailed(null, 0, "" + errorCode.getIntCode());
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        ChocolateLogger.d("MoPubMediator", "Native Mopub has been loaded 0...");
        // The assignment stores the created view in adView before prepare uses it, so the click
        // callback below can reach it.
        nativeAd.prepare(adView = nativeAd.createAdView(activity, container));
        nativeAd.renderAdView(adView);
        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
                ChocolateLogger.d("MoPubMediator", "Native Mopub Impression 1...");
            }

            @Override
            public void onClick(View view) {
                ChocolateLogger.d("MoPubMediator", "Native Mopub has been clicked 3...");
                onNativeAdClicked(adView);
            }
        });

        // Density turns dp into rounded pixels: at density 2.0 the view is 600 by 500 px, and at
        // 1.5 it is 450 by 375 px.
        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

        // 300x250 dp ad view, centered in its wrapper
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.round(300 * metrics.density),
                Math.round(250 * metrics.density));

        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        adView.setLayoutParams(params);

        RelativeLayout relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(17);

        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setBackgroundColor(Color.WHITE);
        relativeLayout.addView(adView);

        onNativeLoaded(relativeLayout);
    }
}
