/*
 * Tests interstitial loading, mediation fallback, partner ordering and GDPR blocking after init
 * against the local server. load creates an ad and waits for its first callback. Some tests
 * replace the partner list in the static mediation response before loading. Private fields are
 * read through reflection to find which partner won and what the mediators kept.
 */
package com.elviza.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InterstitialAdTest {

    /** Records the listener calls as "loaded", "shown", ... ("failed 12" with its code). */
    static class Recorder implements InterstitialAdListener {
        /**
         * Filled in call order, so a full lifecycle reads "[loaded, shown, dismissed]".
         */
        final List<String> calls = new ArrayList<>();

        @Override public void onInterstitialLoaded(String placement) { calls.add("loaded"); }
        @Override public void onInterstitialFailed(String placement, int errorCode) { calls.add("failed " + errorCode); }
        @Override public void onInterstitialShown(String placement) { calls.add("shown"); }
        @Override public void onInterstitialClicked(String placement) { calls.add("clicked"); }
        @Override public void onInterstitialDismissed(String placement) { calls.add("dismissed"); }
    }

    private Activity activity;
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GDPRCountryHelper.countryCode = null;
        // Clears the static last-load time, so an earlier test's load cannot affect this one's.
        Field lastLoadTime = InternalInterstitialAd.class.getDeclaredField("lastLoadTime");
        lastLoadTime.setAccessible(true);
        lastLoadTime.setLong(null, 0);
        ElviZaAdsTest.initSdk(activity.getApplication(), ElviZaAdsTest.APP_KEY);
    }

    /**
     * Returns once any callback has arrived, whether loaded or failed.
     */
    private InterstitialAd load(String placement) throws Exception {
        InterstitialAd ad = new InterstitialAd(activity, recorder);
        ad.loadAd(new AdRequest(activity), placement);
        ElviZaAdsTest.await(() -> !recorder.calls.isEmpty());
        return ad;
    }

    @Test
    public void anInterstitialIsLoadedAndShownThroughMediation() throws Exception {
        InterstitialAd ad = load("launch-test");
        assertEquals("[loaded]", recorder.calls.toString());

        ad.show();
        // show() only records an intent, which the test then starts itself.
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChocolateAdActivity.class.getName(), shown.getComponent().getClassName());
        // The intent carries the parsed VAST data as a serializable extra.
        VASTXmlParser vast = (VASTXmlParser) shown.getSerializableExtra("extra_vast_data");
        // The media URL comes from the inline document behind the wrapper, which shows that the
        // wrapper's redirect was followed.
        assertEquals("the wrapper was followed", "https://ads.example/media/house-inline.mp4", vast.getMediaFileUrl());

        ChocolateAdActivity adActivity = Robolectric.buildActivity(ChocolateAdActivity.class, shown).setup().get();
        // A size of 2 means "shown" has been added after "loaded".
        ElviZaAdsTest.await(() -> recorder.calls.size() == 2);
        adActivity.onBackPressed();
        ElviZaAdsTest.await(() -> recorder.calls.size() == 3);
        assertEquals("[loaded, shown, dismissed]", recorder.calls.toString());
        // A back press on the interstitial finishes the activity as well as reporting the
        // dismissal.
        assertTrue(adActivity.isFinishing());
    }

    @Test
    public void mediationFallsBackToTheNextPartnerWhenTheFirstFails() throws Exception {
        // Two chocolate-mediator partners, the first pointing to a VAST URL that does not resolve.
        ElvizaInternal.mediationResponse.setPartners(PartnerUtil.parsePartners(new JSONArray("["
                + "{\"partner_name\":\"house-missing\",\"type\":\"interstitial\",\"partner_med_cls_name\":\"com.elviza.android.ads.ChocolateMediator\","
                + "\"secureadRequestURL\":\"https://ads.example/vast/missing.xml?app=test\"},"
                + "{\"partner_name\":\"chocolate\",\"type\":\"interstitial\",\"partner_med_cls_name\":\"com.elviza.android.ads.ChocolateMediator\","
                + "\"secureadRequestURL\":\"https://ads.example/vast/inline.xml?app=test\"}]")));

        InterstitialAd ad = load("fallback-test");

        assertEquals("[loaded]", recorder.calls.toString());
        // Reaches the internal ad through the private interstitialAd field of InterstitialAd.
        InternalInterstitialAd internal = ((LVDOInterstitialAd) field(ad, "interstitialAd")).internalAd;
        assertEquals("chocolate", internal.getWinningPartnerName());
        // The failed first mediator is still in the list, with its partner set.
        assertNotNull(internal.getMediationManager().mediators.get(0).mPartner);
        assertEquals("house-missing", internal.getMediationManager().mediators.get(0).mPartner.getPartnerName());
    }

    @Test
    public void partnersListedOutOfOrderAreTriedByTheirOrder() throws Exception {
        // The list puts admob first but gives it order 2 and chocolate order 1.
        ElvizaInternal.mediationResponse.setPartners(PartnerUtil.parsePartners(new JSONArray("["
                + "{\"partner_name\":\"admob\",\"type\":\"interstitial\",\"partner_med_cls_name\":\"com.elviza.android.ads.admob.AdmobMediator\","
                + "\"adunit_id\":\"local/admob/interstitial\",\"order\":2},"
                + "{\"partner_name\":\"chocolate\",\"type\":\"interstitial\",\"partner_med_cls_name\":\"com.elviza.android.ads.ChocolateMediator\","
                + "\"secureadRequestURL\":\"https://ads.example/vast/inline.xml?app=test\",\"order\":1}]")));

        InterstitialAd ad = load("order-test");

        assertEquals("[loaded]", recorder.calls.toString());
        // chocolate wins, so partners are tried by their order value and not by their position in
        // the list.
        assertEquals("chocolate", ((LVDOInterstitialAd) field(ad, "interstitialAd")).internalAd.getWinningPartnerName());
    }

    @Test
    public void noAdWhenGdprBlocks() throws Exception {
        // With a GDPR country and no CMP data, init ends without reaching initialized; initSdk
        // only waits for that when the status is 0.
        GDPRCountryHelper.countryCode = "DE";
        ElviZaAdsTest.initSdk(activity.getApplication(), ElviZaAdsTest.APP_KEY);

        load("gdpr-test");

        // The load is refused with the GDPR-specific no-fill code.
        assertEquals("[failed " + ErrorCodes.NO_FILL_NOT_GDPR_COMPLIANT + "]", recorder.calls.toString());
    }

    /**
     * getDeclaredField only looks at the runtime class itself, so the field must be declared there
     * and not in a superclass.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
