/*
 * Builds an AdMob native ad view from one of two template layouts and fills it from a NativeAd.
 * The constructor inflates the template, wraps it in a NativeAdView and caches its child views.
 * bindNativeAd then writes the ad's headline, call to action, secondary line, rating, icon and
 * body into those views, registers the asset views, and calls setNativeAd last. getNativeAdView
 * exposes the finished view for the caller to attach, and destroyAds releases both the bound ad
 * and the view.
 */
package com.elviza.android.ads.admob;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elviza.android.ads.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

class TemplateViewHelper {

    private static final int TYPE_TEXT = 0;
    private static final int TYPE_MEDIA = 1;

    private final int layoutType;
    private NativeAd nativeAd;
    private TextView primaryView;
    private TextView secondaryView;
    private TextView bodyView;
    private Button callToActionView;
    private ImageView iconView;
    private RatingBar ratingBar;
    private MediaView mediaView;
    private NativeAdView nativeAdView;

    TemplateViewHelper(Context context, int layoutType) {
        this.layoutType = layoutType;
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only TYPE_TEXT selects the small template; every other value gets the medium one. A
        // media view, however, is created only when the value is exactly TYPE_MEDIA.
        int layoutResource = (layoutType == TYPE_TEXT) ? R.layout.elviza_small_native_template : R.layout.elviza_medium_native_template;
        ViewGroup templateView = (ViewGroup) inflater.inflate(layoutResource, null);

        nativeAdView = new NativeAdView(context);
        nativeAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The template is placed inside the NativeAdView so that the asset views registered later
        // are descendants of it.
        nativeAdView.addView(templateView);

        primaryView = templateView.findViewById(R.id.primary);
        secondaryView = templateView.findViewById(R.id.secondary);
        bodyView = templateView.findViewById(R.id.body);
        ratingBar = templateView.findViewById(R.id.rating_bar);
        // The rating bar only displays the ad's rating, so it is disabled to stop taps from
        // changing it.
        ratingBar.setEnabled(false);
        callToActionView = templateView.findViewById(R.id.cta);
        // The icon ImageView is created in code and added to the template's icon container,
        // filling it in both dimensions.
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup iconContainerLayout = templateView.findViewById(R.id.icon_container);
        iconContainerLayout.addView(iconView);

        if (layoutType == TYPE_MEDIA) {
            mediaView = new MediaView(context);
            mediaView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ViewGroup mediaContainerLayout = templateView.findViewById(R.id.media_view_container);
            mediaContainerLayout.addView(mediaView);
        }
    }

    /**
     * True only when the ad names a store but no advertiser, for example a non-empty store with a
     * null advertiser. In that case the secondary line shows the store.
     */
    private boolean isStoreOnly(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    /**
     * The null checks let this run safely before any ad has been bound. The ad is destroyed before
     * the view.
     */
    void destroyAds() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
    }

    NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    /**
     * The secondary line shows the store when isStoreOnly is true, otherwise the advertiser if one
     * is present, otherwise nothing. A positive star rating then replaces that line with the
     * rating bar. For example, an ad with a store, no advertiser and a rating of 4.5 registers
     * secondaryView as the store view, yet hides it and shows 4.5 of 5 stars instead.
     */
    void bindNativeAd(NativeAd ad) {
        this.nativeAd = ad;

        String store = ad.getStore();
        String advertiser = ad.getAdvertiser();
        String headline = ad.getHeadline();
        String body = ad.getBody();
        String cta = ad.getCallToAction();

        Double starRating = ad.getStarRating();
        String secondaryText = "";

        NativeAd.Image icon = ad.getIcon();

        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setHeadlineView(primaryView);
        // For the text layout mediaView is still null here, so no media view is registered.
        nativeAdView.setMediaView(mediaView);
        secondaryView.setVisibility(View.VISIBLE);
        if (isStoreOnly(ad)) {
            nativeAdView.setStoreView(secondaryView);
            secondaryText = store;
        } else if (!TextUtils.isEmpty(advertiser)) {
            nativeAdView.setAdvertiserView(secondaryView);
            secondaryText = advertiser;
        } else {
            secondaryText = "";
        }

        primaryView.setText(headline);
        callToActionView.setText(cta);

        //  Set the secondary view to be the star rating if available.
        if (starRating != null && starRating > 0) {
            secondaryView.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setMax(5);
            // RatingBar takes a float, so the Double rating is converted to a Float first.
            ratingBar.setRating(new Float(starRating));
            nativeAdView.setStarRatingView(ratingBar);
        } else {
            secondaryView.setText(secondaryText);
            secondaryView.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
        }

        if (icon != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(icon.getDrawable());
        } else {
            iconView.setVisibility(View.GONE);
        }

        // Guards against templates that have no body view; in that case the body is neither shown
        // nor registered.
        if (bodyView != null) {
            bodyView.setText(body);
            nativeAdView.setBodyView(bodyView);
        }

        // Called after all asset views are registered, so the NativeAdView links the ad to the
        // views set above.
        nativeAdView.setNativeAd(ad);
    }
}
