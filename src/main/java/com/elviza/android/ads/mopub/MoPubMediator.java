/*
 * Serves MoPub native ads in banner slots. init starts the MoPub SDK and sets a rewarded listener;
 * showBannerAd then requests a native ad rendered into the medium template's title, body and
 * call-to-action views, and MoPubNativeAdListener reports the outcome to the banner listener.
 */
package com.elviza.android.ads.mopub;

import android.content.Context;

import com.elviza.android.ads.AdSize;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;
import com.elviza.android.ads.R;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.MoPubRewardedAds;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import java.util.List;

/**
 * MoPub native ads rendered into the medium template and delivered as 300x250 banners.
 */
public class MoPubMediator extends Mediator {

    public MoPubMediator(Partner partner, Context context) {
        super(partner, context);
    }

    @Override
    protected void init(Context context, List<Partner> partners) {
        // Configures the SDK with the first partner's ad unit, so partners must not be empty; no
        // initialization callback is passed.
        MoPub.initializeSdk(context, new SdkConfiguration.Builder(partners.get(0).getAdUnitId()).build(), null);
        // A global listener, set again on each init call.
        MoPubRewardedAds.setRewardedAdListener(new MoPubRewardListener());
    }

    @Override
    protected boolean isBannerSupported() {
        // Any size other than 300x250 is reported as unsupported.
        return mAdSize.equals(AdSize.MEDIUM_RECTANGLE_300_250);
    }

    @Override
    protected void showBannerAd() {
        // A new request object on each call; its listener gets this mediator, the partner and the
        // banner listener.
        MoPubNative moPubNative = new MoPubNative(mContext, mPartner.getAdUnitId(),
                new MoPubNativeAdListener(this, mPartner, mBannerListener));
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.elviza_medium_native_template)
                        .titleId(R.id.primary)
                        .textId(R.id.body)
                        .callToActionId(R.id.cta)
                        .build()));
        // The request completes asynchronously, and its result arrives only through the listener.
        moPubNative.makeRequest();
    }
}
