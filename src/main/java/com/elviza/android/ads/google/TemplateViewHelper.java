/*
 * Builds a native ad view from one of two layout templates and fills it with a Google native ad's
 * assets. The constructor inflates the small template for type 0 and the medium one for any other
 * value, wraps it in a NativeAdView and adds an icon view, plus a media view for type 1 only.
 * bindNativeAd then writes the ad's text, rating and icon into those views and registers each with
 * the NativeAdView, setting the ad last; destroy frees both the ad and the view.
 */
package com.elviza.android.ads.google;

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

    /**
     * 0 picks the small template, 1 the medium one with a media view; other values get the medium
     * layout without a media view.
     */
    private final int layoutType;

    private NativeAdView nativeAdView;

    private TextView storeView;
    private Button ctaButton;
    private RatingBar ratingBar;
    private ImageView iconView;
    private TextView headlineView;
    private MediaView mediaView;
    private TextView bodyView;
    private NativeAd nativeAd;

    TemplateViewHelper(Context context, int type) {
        layoutType = type;
        inflateTemplate(context);
    }

    private void inflateTemplate(Context context) {
        // Inflated without a parent, so the template root's own layout params are dropped; the
        // NativeAdView gets match-width, wrap-height params instead.
        @SuppressWarnings("ConstantConditions") ViewGroup view = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutType == 0 ? R.layout.elviza_small_native_template : R.layout.elviza_medium_native_template, null);
        nativeAdView = new NativeAdView(context);
        nativeAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nativeAdView.addView(view);

        headlineView = view.findViewById(R.id.primary);
        storeView = view.findViewById(R.id.secondary);
        bodyView = view.findViewById(R.id.body);
        ratingBar = view.findViewById(R.id.rating_bar);
        // Disabled so the stars only display the ad's rating and cannot be changed by touch.
        ratingBar.setEnabled(false);
        ctaButton = view.findViewById(R.id.cta);
        // The icon is created in code to fill its container, keeping the image centred and scaled
        // to fit.
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup iconContainer = view.findViewById(R.id.icon_container);
        iconContainer.addView(iconView);

        // For other types mediaView stays null and bindNativeAd registers a null media view.
        if (layoutType == 1) {
            mediaView = new MediaView(context);
            mediaView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ViewGroup mediaViewContainer = view.findViewById(R.id.media_view_container);
            mediaViewContainer.addView(mediaView);
        }
    }

    /**
     * True only when a store name is present and the advertiser name is empty or null.
     */
    private boolean isStoreOnly(NativeAd ad) {
        String store = ad.getStore();
        String advertiserName = ad.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiserName);
    }

    /**
     * Each null check lets this run before any ad has been bound.
     */
    void destroy() {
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
     * The secondary text shows the store only for a store-only ad, otherwise the advertiser if
     * present, otherwise nothing; with store S and advertiser A the advertiser wins and storeView
     * is registered as the advertiser view.
     */
    void bindNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        String store = nativeAd.getStore();
        String advertiserName = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();

        nativeAdView.setCallToActionView(ctaButton);
        nativeAdView.setHeadlineView(headlineView);
        nativeAdView.setMediaView(mediaView);

        storeView.setVisibility(View.VISIBLE);

        if (isStoreOnly(nativeAd)) {
            nativeAdView.setStoreView(storeView);
        } else if (!TextUtils.isEmpty(advertiserName)) {
            store = advertiserName;
            nativeAdView.setAdvertiserView(storeView);
        } else {
            store = "";
        }

        headlineView.setText(headline);
        ctaButton.setText(cta);

        //  Set the secondary view to be the star rating if available.
        if (starRating != null && starRating > 0) {
            storeView.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setMax(5);
            ratingBar.setRating(new Float(starRating));
            nativeAdView.setStarRatingView(ratingBar);
        } else {
            storeView.setText(store);
            storeView.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
        }

        if (icon != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(icon.getDrawable());
        } else {
            iconView.setVisibility(View.GONE);
        }

        // The body is bound only when the inflated template contains a body view.
        if (bodyView != null) {
            bodyView.setText(body);
            nativeAdView.setBodyView(bodyView);
        }

        // The ad is set after every asset view is registered, so the NativeAdView links all of
        // them to it.
        nativeAdView.setNativeAd(nativeAd);
    }
}
