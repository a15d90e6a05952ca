/*
 * Tests a pre-roll ad, a view that loads through mediation after init, plays when shown, and
 * removes its content once it completes. The recorded callbacks must be exactly loaded, shown,
 * completed.
 */
package com.elviza.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LVDOPreRollAdTest {

    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GDPRCountryHelper.countryCode = null;
        ElviZaAdsTest.initSdk(activity.getApplication(), ElviZaAdsTest.APP_KEY);
    }

    @Test
    public void aPreRollLoadsPlaysAndReportsCompletion() throws Exception {
        LVDOPreRollAd preRollAd = new LVDOPreRollAd(activity);
        // The ad view is attached to the activity before loading.
        activity.setContentView(preRollAd);
        // The listener records each callback; the error variants would add "failed" or "shown
        // error" entries and break the assertions.
        preRollAd.loadAd(new AdRequest(activity), AdSize.MEDIUM_RECTANGLE_300_250, "preroll-test", new PrerollAdListener() {
            @Override public void onPrerollAdLoaded(View ad, String placement) { calls.add("loaded"); }
            @Override public void onPrerollAdFailed(View ad, String placement, int errorCode) { calls.add("failed " + errorCode); }
            @Override public void onPrerollAdShown(View ad, String placement) { calls.add("shown"); }
            @Override public void onPrerollAdShownError(View ad, String placement) { calls.add("shown error"); }
            @Override public void onPrerollAdClicked(View ad, String placement) { calls.add("clicked"); }
            @Override public void onPrerollAdCompleted(View ad, String placement) { calls.add("completed"); }
        });
        ElviZaAdsTest.await(() -> !calls.isEmpty());
        assertEquals("[loaded]", calls.toString());
        // isLoaded agrees with the loaded callback.
        assertTrue(preRollAd.isLoaded());

        preRollAd.showAd();
        // Waits for completion; no playback event is triggered by hand here.
        ElviZaAdsTest.await(() -> calls.contains("completed"));

        assertEquals("[loaded, shown, completed]", calls.toString());
        // Once it completes, the ad has removed all of its children.
        assertEquals("the finished ad leaves the view", 0, preRollAd.getChildCount());
    }
}
