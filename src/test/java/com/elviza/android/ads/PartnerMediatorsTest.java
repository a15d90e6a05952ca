/*
 * Builds ad-network adapters from one-entry partner JSON configs, the same way mediation builds
 * them, and checks what each one reports back. Each test registers a Recorder as the listener,
 * triggers a load or show, and waits until something is recorded. It then compares the recorded
 * strings. The mediator helper fixes the call order: parse, initPartners, create, set the request
 * fields, then register listeners. JUnit makes a new test instance per method, so every test
 * starts with an empty recorder.
 */
package com.elviza.android.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.mopub.common.MoPub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each adapter built from a config entry, as the mediation builds it, reports its load result to
 * the mediation listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PartnerMediatorsTest {

    /** Records "loaded Kind" (the ad's class) or "failed code", then "shown", "completed" and "dismissed". */
    static class Recorder implements MediationBannerListener, MediationInterstitialListener, MediationRewardVideoListener {
        /**
         * Entries are kept in arrival order, and the tests compare them through List.toString, for
         * example "[loaded, shown, dismissed]".
         */
        final List<String> calls = new ArrayList<>();

        /**
         * Both banner-loaded overloads record the runtime class of what arrived. A test can
         * therefore tell which SDK's view came back, for example "loaded com.facebook.ads.AdView".
         */
        @Override public void onBannerAdLoaded(Mediator mediator, View adView) { calls.add("loaded " + adView.getClass().getName()); }
        @Override public void onBannerAdLoaded(Mediator mediator, Object ad) { calls.add("loaded " + ad.getClass().getName()); }
        /**
         * Only the code is kept and the message is dropped, so the assertions do not depend on SDK
         * wording.
         */
        @Override public void onBannerAdFailed(Mediator mediator, View adView, int errorCode, String message) { calls.add("failed " + errorCode); }
        @Override public void onBannerAdClicked(Mediator mediator, View adView) { }
        @Override public void onBannerAdClosed(Mediator mediator, View adView) { }
        /**
         * Unlike the banner callbacks, interstitial and rewarded loads record no class name.
         */
        @Override public void onInterstitialLoaded(Mediator mediator, Object ad) { calls.add("loaded"); }
        @Override public void onInterstitialFailed(Mediator mediator, Object ad, int errorCode, String message) { calls.add("failed " + errorCode); }
        @Override public void onInterstitialShown(Mediator mediator, Object ad) { calls.add("shown"); }
        @Override public void onInterstitialClicked(Mediator mediator, Object ad) { }
        @Override public void onInterstitialDismissed(Mediator mediator, Object ad) { calls.add("dismissed"); }
        @Override public void onRewardedVideoLoaded(Mediator mediator, Object ad) { calls.add("loaded"); }
        @Override public void onRewardedVideoFailed(Mediator mediator, Object ad, int errorCode, String message) { calls.add("failed " + errorCode); }
        @Override public void onRewardedVideoShown(Mediator mediator, Object ad) { calls.add("shown"); }
        /**
         * A show error is recorded in the same "failed code" form as a load failure, so the two
         * cannot be told apart by string.
         */
        @Override public void onRewardedVideoShownError(Mediator mediator, Object ad, int errorCode) { calls.add("failed " + errorCode); }
        @Override public void onRewardedVideoCompleted(Mediator mediator, Object ad) { calls.add("completed"); }
        @Override public void onRewardedVideoDismissed(Mediator mediator, Object ad) { calls.add("dismissed"); }
    }

    /**
     * This is the listener every mediator built by mediator() in a test is registered with, unless
     * a test swaps in another Recorder.
     */
    private final Recorder recorder = new Recorder();
    private Activity activity;

    @Before
    public void setUp() {
        // Partner init and adapter creation both take an Activity, so a fully set-up one is built
        // before each test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Wraps the single config object in an array so parsePartners can read it, and uses the only
     * parsed entry. initPartners runs before create. The request, size and placement are written
     * straight into the mediator's fields before any load. Only the banner and interstitial roles
     * get the recorder; rewarded listeners are set by the tests themselves.
     */
    private Mediator mediator(String partnerJson, AdSize adSize) throws Exception {
        List<Partner> partners = PartnerUtil.parsePartners(new JSONArray("[" + partnerJson + "]"));
        MediationPartnerFactory.initPartners(activity, partners);
        Mediator mediator = MediationPartnerFactory.create(partners.get(0), activity);
        mediator.mLvdoAdRequest = new AdRequest(activity);
        mediator.mAdSize = adSize;
        mediator.mPlacement = "partner-test";
        // Recorder implements all three listener interfaces, so the cast picks which role it is
        // registered under.
        MediationPartnerFactory.setMediationListener(mediator, (MediationBannerListener) recorder);
        MediationPartnerFactory.setMediationListener(mediator, (MediationInterstitialListener) recorder);
        return mediator;
    }

    private String loadBanner(String partnerJson, AdSize adSize) throws Exception {
        mediator(partnerJson, adSize).showBannerAd();
        ElviZaAdsTest.await(() -> !recorder.calls.isEmpty());
        // Only the first recorded call is returned, whether it is a load or a failure.
        return recorder.calls.get(0);
    }

    @Test
    public void audienceNetworkBannerLoads() throws Exception {
        assertEquals("loaded com.facebook.ads.AdView", loadBanner("{\"partner_name\":\"facebook\",\"type\":\"banner\","
                + "\"partner_med_cls_name\":\"com.elviza.android.ads.facebook.FacebookMediator\",\"adunit_id\":\"fb-banner\"}",
                AdSize.BANNER_320_50));
    }

    @Test
    public void audienceNetworkInterstitialFromTheCacheIsHeardByItsNewCaller() throws Exception {
        String partnerJson = "{\"partner_name\":\"facebook\",\"type\":\"interstitial\","
                + "\"partner_med_cls_name\":\"com.elviza.android.ads.facebook.FacebookMediator\",\"adunit_id\":\"fb-interstitial\"}";
        // The first load must be recorded before the second mediator is built from the same
        // config.
        mediator(partnerJson, AdSize.NATIVE).loadInterstitialAd();
        ElviZaAdsTest.await(() -> !recorder.calls.isEmpty());
        Recorder second = new Recorder();
        // A second mediator is built from the identical config. It is first registered with
        // recorder and then given second as its interstitial listener.
        Mediator cached = mediator(partnerJson, AdSize.NATIVE);
        MediationPartnerFactory.setMediationListener(cached, (MediationInterstitialListener) second);
        cached.loadInterstitialAd();
        // There is no wait between showing and asserting, so the shown and dismissed calls are
        // expected to be recorded by the time showInterstitialAd returns.
        cached.showInterstitialAd();

        // The earlier listener hears only its own load and none of the second mediator's events.
        assertEquals("[loaded]", recorder.calls.toString());
        assertEquals("[loaded, shown, dismissed]", second.calls.toString());
    }

    @Test
    public void unityBannerLoads() throws Exception {
        assertEquals("loaded com.unity3d.services.banners.BannerView", loadBanner("{\"partner_name\":\"unity\",\"type\":\"banner\","
                + "\"partner_med_cls_name\":\"com.elviza.android.ads.unityads.UnityAdsMediator\",\"game_id\":\"1234\",\"placement_id\":\"banner\"}",
                AdSize.LEADERBOARD_728_90));
    }

    @Test
    public void unityShowIsHeardOnlyByTheMediatorShowingIt() throws Exception {
        // Two Unity adapters share one game id but use different placements, one interstitial and
        // one rewarded.
        Mediator interstitial = mediator("{\"partner_name\":\"unity\",\"type\":\"interstitial\","
                + "\"partner_med_cls_name\":\"com.elviza.android.ads.unityads.UnityAdsMediator\",\"game_id\":\"1234\",\"placement_id\":\"video\"}",
                AdSize.NATIVE);
        Mediator rewarded = mediator("{\"partner_name\":\"unity\",\"type\":\"rewardvideo\","
                + "\"partner_med_cls_name\":\"com.elviza.android.ads.unityads.UnityAdsMediator\",\"game_id\":\"1234\",\"placement_id\":\"rewardedVideo\"}",
                AdSize.NATIVE);
        Recorder other = new Recorder();
        // The rewarded adapter reports to other, while the interstitial adapter keeps recorder.
        MediationPartnerFactory.setMediationListener(rewarded, (MediationRewardVideoListener) other);
        interstitial.loadInterstitialAd();
        rewarded.loadRewardedAd();
        interstitial.showInterstitialAd();
        // The wait ends on a dismissal heard by either listener. A show sent to the wrong listener
        // therefore ends the wait and fails the assertions instead of timing out.
        ElviZaAdsTest.await(() -> recorder.calls.contains("dismissed") || other.calls.contains("dismissed"));

        assertEquals("[loaded, shown, dismissed]", recorder.calls.toString());
        assertEquals("[loaded]", other.calls.toString());
    }

    @Test
    public void criteoInterstitialLoadsItsBid() throws Exception {
        mediator("{\"partner_name\":\"criteo\",\"type\":\"interstitial\",\"partner_med_cls_name\":\"com.elviza.android.ads.criteo.CriteoMediator\","
                + "\"account_id\":\"42\",\"zone_id\":\"zone-1\"}", AdSize.NATIVE).loadInterstitialAd();
        ElviZaAdsTest.await(() -> !recorder.calls.isEmpty());

        assertEquals("[loaded]", recorder.calls.toString());
    }

    @Test
    public void moPubNativeBannerReportsTheNetworkFailure() throws Exception {
        Mediator mediator = mediator("{\"partner_name\":\"mopub\",\"type\":\"banner\","
                + "\"partner_med_cls_name\":\"com.elviza.android.ads.mopub.MoPubMediator\",\"adunit_id\":\"b195f8dd8ded45fe847ad89ed1d016da\"}",
                AdSize.MEDIUM_RECTANGLE_300_250);
        // The banner is requested only after the MoPub SDK reports it is initialised.
        ElviZaAdsTest.await(MoPub::isSdkInitialized);
        mediator.showBannerAd();
        ElviZaAdsTest.await(() -> !recorder.calls.isEmpty());

        // The network failure is expected to arrive as error code 0.
        assertEquals("[failed 0]", recorder.calls.toString());
    }

    @Test
    public void appLovinInterstitialMapsNoNetworkToItsErrorCode() throws Exception {
        // new String(new char[86]) is 86 NUL characters, and replace turns them into a key of 86
        // 'k' characters.
        mediator("{\"partner_name\":\"applovin\",\"type\":\"interstitial\",\"partner_med_cls_name\":\"com.elviza.android.ads.applovin.AppLovinMediator\","
                + "\"sdk_key\":\"" + new String(new char[86]).replace('\0', 'k') + "\"}", AdSize.NATIVE).loadInterstitialAd();
        ElviZaAdsTest.await(() -> !recorder.calls.isEmpty());

        assertEquals("-1009 (no network) maps to 2", "[failed 2]", recorder.calls.toString());
    }
}
