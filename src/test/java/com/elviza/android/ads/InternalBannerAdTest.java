/*
 * Tests banner loading through mediation after a real SDK init. Each test records the listener
 * callbacks. The tests check that a loaded banner is added to its container at the requested size,
 * that a banner attached to a window reports an impression to the tracker, and that when every
 * partner has no fill the result is a single NO_FILL failure with an empty container.
 */
package com.elviza.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InternalBannerAdTest {

    private final List<String> calls = new ArrayList<>();
    /**
     * Each callback is recorded as a short string, with the error code included for failures.
     */
    private final LVDOBannerAdListener recorder = new LVDOBannerAdListener() {
        @Override public void onBannerAdLoaded(View adView, String placement) { calls.add("loaded"); }
        @Override public void onBannerAdFailed(View adView, String placement, int errorCode) { calls.add("failed " + errorCode); }
        @Override public void onBannerAdClicked(View adView, String placement) { calls.add("clicked"); }
        @Override public void onBannerAdClosed(View adView, String placement) { calls.add("closed"); }
    };
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        GDPRCountryHelper.countryCode = null;
        // Init runs before every test, so mediation has a partner list to work from.
        ElviZaAdsTest.initSdk(activity.getApplication(), ElviZaAdsTest.APP_KEY);
    }

    @After
    public void tearDown() {
        // noFill is a static switch on the MobileAds class, so it is turned back off for the next
        // test.
        MobileAds.noFill = false;
    }

    @Test
    public void aBannerIsLoadedThroughMediationAndPlacedInItsContainer() throws Exception {
        new InternalBannerAd(container, AdSize.BANNER_320_50).loadAd(new AdRequest(activity), "banner-test", recorder);
        // Waits for the first callback of any kind, so a failure also ends the wait.
        ElviZaAdsTest.await(() -> !calls.isEmpty());

        assertEquals("[loaded]", calls.toString());
        // A loaded banner adds exactly one child to the container.
        assertEquals(1, container.getChildCount());
        AdManagerAdView adView = (AdManagerAdView) container.getChildAt(0);
        // The AdMob view has the requested size, so BANNER_320_50 shows as "320x50".
        assertEquals("320x50", adView.getAdSize().toString());
    }

    @Test
    public void aShownBannerReportsItsImpressionToTheTracker() throws Exception {
        // Puts the container into the activity's window; the impression is only expected once the
        // banner is attached.
        activity.setContentView(container);

        new InternalBannerAd(container, AdSize.BANNER_320_50).loadAd(new AdRequest(activity), "banner-impression-test", recorder);

        // A hit counts when it is an impression event whose query ends with this test's placement.
        ElviZaAdsTest.await(() -> ElviZaAdsTest.trackerHits().stream()
                .anyMatch(hit -> hit.startsWith("/track?event=impression&") && hit.endsWith("&placement=banner-impression-test")));
        assertEquals("[loaded]", calls.toString());
    }

    @Test
    public void whenEveryPartnerHasNoFillTheBannerFailsAndTheContainerStaysEmpty() throws Exception {
        // Makes every AdMob request come back with no fill.
        MobileAds.noFill = true;

        new InternalBannerAd(container, AdSize.MEDIUM_RECTANGLE_300_250).loadAd(new AdRequest(activity), "banner-test", recorder);
        ElviZaAdsTest.await(() -> !calls.isEmpty());

        assertEquals("[failed " + ErrorCodes.NO_FILL + "]", calls.toString());
        // A failed load adds no view to the container.
        assertTrue(container.getChildCount() == 0);
    }
}
