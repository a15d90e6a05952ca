/*
 * Checks, under Robolectric, that sending the app to the background and bringing it back starts
 * the app-open ad. The test initializes the SDK against the local server, then pauses and resumes
 * an activity. It expects a wait screen to open and close once the ad has loaded, then the ad
 * activity with the app key as its placement, and then a back press that dismisses it. The
 * listener records each callback as a string, and the final assertion checks their exact order.
 */
package com.elviza.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppOpenManagerTest {

    /**
     * Listener callbacks appended in the order they arrive, compared as one string at the end.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears any country cached by an earlier test, so init determines it again.
        GDPRCountryHelper.countryCode = null;
        // Resets the static last-load time through reflection (setLong with a null target), so an
        // earlier load in the same JVM cannot affect this one.
        Field lastLoadTime = InternalInterstitialAd.class.getDeclaredField("lastLoadTime");
        lastLoadTime.setAccessible(true);
        lastLoadTime.setLong(null, 0);
        // an earlier test's manager watches another Application: init makes one for this one
        Field manager = ElviZaAds.class.getDeclaredField("appOpenManager");
        manager.setAccessible(true);
        if (manager.get(null) != null) {
            // The old manager is unregistered from the process lifecycle before the field is
            // cleared, so it cannot react to this test's pause and resume.
            ProcessLifecycleOwner.get().getLifecycle().removeObserver((AppOpenManager) manager.get(null));
            manager.set(null, null);
        }
    }

    @After
    public void tearDown() {
        // These statics belong to the whole process, so leaving them set would change the
        // behaviour of later tests.
        ElvizaInternal.appOpenAdShowing = false;
        ElvizaInternal.appOpenAdListener = null;
    }

    @Test
    public void comingBackToTheForegroundShowsTheAppOpenAd() throws Exception {
        // the manifest's provider, which Robolectric does not start by itself
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // setup() takes the activity to the resumed state, so the pause and stop below are a real
        // move to the background.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        ElviZaAdsTest.initSdk(screen.get().getApplication(), ElviZaAdsTest.APP_KEY);
        // Turns the app-open ad on and installs the recorder; both are cleared in tearDown.
        ElvizaInternal.appOpenAdShowing = true;
        ElvizaInternal.appOpenAdListener = new AppOpenAdListener() {
            @Override public void onAppOpenAdLoading(String placementId) { calls.add("loading " + placementId); }
            @Override public void onAppOpenAdLoaded(String placementId) { calls.add("loaded"); }
            @Override public void onAppOpenAdFailed(String placementId, int errorCode) { calls.add("failed " + errorCode); }
            @Override public void onAppOpenAdShowing(String placementId) { calls.add("showing"); }
            @Override public void onAppOpenAdDismissed(String placementId) { calls.add("dismissed"); }
        };

        // Stopping the only activity sends the process to the background.
        screen.pause().stop();
        // Lets one second of main-looper time pass, so any delayed lifecycle events run before the
        // return to the foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The return to the foreground is what should start the wait screen.
        screen.start().resume();

        Intent wait = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(WaitScreenActivity.class.getName(), wait.getComponent().getClassName());
        // The wait screen is started by hand, because Robolectric only records the intent and does
        // not launch it.
        WaitScreenActivity waitScreen = Robolectric.buildActivity(WaitScreenActivity.class, wait).setup().get();
        ElviZaAdsTest.await(() -> calls.contains("loaded"));
        // Loading the ad must also finish the wait screen.
        assertTrue("the loaded ad closes the wait screen", waitScreen.isFinishing());

        Intent ad = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(ChocolateAdActivity.class.getName(), ad.getComponent().getClassName());
        // The app key doubles as the placement id, as the "loading" entry in the final assertion
        // also shows.
        assertEquals("the app id is the placement", ElviZaAdsTest.APP_KEY, ad.getStringExtra("extra_chocolate_ad_placement"));
        ChocolateAdActivity adActivity = Robolectric.buildActivity(ChocolateAdActivity.class, ad).setup().get();
        ElviZaAdsTest.await(() -> calls.contains("showing"));
        // Back closes the ad activity and should fire the dismissed callback.
        adActivity.onBackPressed();
        ElviZaAdsTest.await(() -> calls.contains("dismissed"));

        assertEquals("[loading " + ElviZaAdsTest.APP_KEY + ", loaded, showing, dismissed]", calls.toString());
    }
}
