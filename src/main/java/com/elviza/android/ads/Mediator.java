/*
 * Default behaviour for partner adapters: every hook has an empty body or a cautious answer, and a
 * subclass overrides the ones for the ad types it serves. The manager fills the request fields and
 * a listener after construction, stamps startTime and calls the type's load or show hook. Once the
 * adapter reports back, it uses adLoaded and the stored view or native object.
 */
package com.elviza.android.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Base of every partner adapter. The mediation manager creates one per partner, sets the request
 * fields and one listener, then calls the load or show method for its ad type.
 */
public abstract class Mediator {

    public Partner mPartner;
    public Context mContext;
    public long startTime;

    protected AdSize mAdSize;
    protected String mPlacement;
    protected AdRequest mLvdoAdRequest;
    /**
     * The manager sets these request fields after the constructor, so inside it they are still
     * null or zero.
     */
    protected int template;

    /**
     * Set after construction through MediationPartnerFactory.setMediationListener and null until
     * then.
     */
    protected MediationBannerListener mBannerListener;
    protected MediationInterstitialListener mInterstitialListener;
    protected MediationRewardVideoListener mMediationRewardVideoListener;
    protected MediationPrerollVideoListener mPrerollVideoListener;
    protected MediationNativeAdListener nativeAdListener;

    /**
     * Highest effective yield first.
     */
    protected final Comparator<Partner> partnerComparator = new Comparator<Partner>() {
        @Override
        public int compare(Partner a, Partner b) {
            // The arguments are reversed to give a descending sort: yields 2.5 and 1.0 put 2.5
            // first.
            return Float.compare(b.getEffectiveYield(), a.getEffectiveYield());
        }
    };

    /**
     * Starts empty, and the getter returns this list itself, so callers add to it in place.
     */
    private final LinkedList<Partner> relatedPartners = new LinkedList<>();
    private View adView;
    private Object nativeAdObject;
    /**
     * Written by the manager's record methods and read by isAdReadyToShow.
     */
    boolean adLoaded;

    public Mediator(Partner partner, Context context) {
        mPartner = partner;
        mContext = context;
    }

    public LinkedList<Partner> getRelatedPartners() {
        return relatedPartners;
    }

    public void sendNoFillTracker(Context context, Mediator mediator, Partner partner, int elapsedMillis) {
        // Sends a nofill event with the elapsed time; for example, 1500 ms gives "&time=1500".
        TrackingHelper.trackEvent(context, "nofill", partner, "&time=" + elapsedMillis);
    }

    protected Activity getActivity() {
        if (mContext instanceof Activity) {
            return (Activity) mContext;
        }
        // Falls back to the current activity when the context is not an Activity; the result is
        // null when none is held or it has been collected.
        return ElvizaInternal.currentActivity != null ? ElvizaInternal.currentActivity.get() : null;
    }

    protected boolean isTestModeEnabled() {
        return ElviZaAds.isTestModeEnabled();
    }

    protected View getAdView() {
        return adView;
    }

    protected void setAdView(View adView) {
        this.adView = adView;
    }

    protected Object getNativeAdObject() {
        return nativeAdObject;
    }

    void setNativeAdObject(Object nativeAdObject) {
        this.nativeAdObject = nativeAdObject;
    }

    String getAuctionId() {
        return ElvizaInternal.mediationResponse != null ? ElvizaInternal.mediationResponse.getAuctionId() : null;
    }

    protected int minSDKIntVersion() {
        // A minimum of 0 lets every API level pass the manager's check.
        return 0;
    }

    protected void init(Context context, List<Partner> partners) {
    }

    protected boolean isGDPRReady() {
        // Returning false makes the manager skip this adapter whenever GDPR applies.
        return false;
    }

    protected boolean isAdReadyToShow() {
        return adLoaded;
    }

    protected boolean isBannerSupported() {
        return false;
    }

    protected boolean isAdaptiveBannerAd() {
        return false;
    }

    protected boolean isConcurrentRequestAllowed(String adType) {
        // Returning false makes the manager skip the adapter while it already has a request of the
        // same type running.
        return false;
    }

    protected boolean isSkipButtonOverlayEnabled() {
        return true;
    }

    protected void fireMediatorImpressionEvent() {
    }

    protected void loadAppOpenAd() {
    }

    /**
     * Load and show hooks do nothing by default; an adapter that leaves one empty never reports
     * back, so its waterfall step gets no result.
     */
    protected void loadInterstitialAd() {
    }

    protected void loadNativeAd() {
    }

    protected void loadPreRollAd() {
    }

    protected void loadRewardedAd() {
    }

    protected void showAppOpenAd() {
    }

    protected void showBannerAd() {
    }

    protected void showInterstitialAd() {
    }

    protected void showPreRollAd(ViewGroup container) {
    }

    protected void showPushdownAd() {
    }

    protected void showRewardedAd() {
    }

    protected View renderNativeAdView() {
        return null;
    }

    protected void destroyNative() {
    }

    protected void clear() {
    }

    protected void pause() {
    }

    protected void resume() {
    }

    @Override
    public String toString() {
        // Used in the manager's log lines: the simple class name followed by the partner.
        return getClass().getSimpleName() + " " + mPartner;
    }
}
