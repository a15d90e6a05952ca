/*
 * Checks the native ad view against the SDK that ElviZaAdsTest initialises with its app key. A
 * load fills the view with the admob ad in the medium template. After the refresh interval passes
 * on the main looper, a later load by the app still reaches the listener. Each test records
 * listener callbacks as strings in a shared list, then waits through ElviZaAdsTest.await for the
 * list or the view to change before it asserts. setUp builds a fresh activity, clears the GDPR
 * country code and initialises the SDK before every test.
 */
package com.elviza.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.time.Duration;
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
public class NativeAdTest {

    /**
     * Holds the listener callbacks in arrival order, and the assertions compare its toString, so
     * one successful load reads "[loaded native-test]". JUnit makes a new test instance per test,
     * so the list starts empty each time.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // countryCode is static, so without this line a value left by another test would still be
        // set when the SDK initialises.
        GDPRCountryHelper.countryCode = null;
        ElviZaAdsTest.initSdk(activity.getApplication(), ElviZaAdsTest.APP_KEY);
    }

    @Test
    public void aNativeAdIsRenderedInTheMediumTemplate() throws Exception {
        NativeAd nativeAd = new NativeAd(activity);
        nativeAd.setTemplate(NativeAd.TEMPLATE_MEDIUM);
        nativeAd.setNativeAdListener(new NativeAdListener() {
            @Override public void onNativeAdLoaded(View nativeAdView, String placement) { calls.add("loaded " + placement); }
            @Override public void onNativeAdFailed(String placement, int errorCode) { calls.add("failed " + errorCode); }
            @Override public void onNativeAdClicked(String placement) { calls.add("clicked"); }
        });

        nativeAd.loadAd(new AdRequest(activity), "native-test");
        // loadAd returns before the ad arrives, so the test polls until a callback has been
        // recorded.
        ElviZaAdsTest.await(() -> !calls.isEmpty());

        assertEquals("[loaded native-test]", calls.toString());
        assertEquals("admob", nativeAd.getWinningPartnerName());
        // The rendered NativeAdView is the NativeAd's first child, and the template's views are
        // looked up inside it.
        NativeAdView adView = (NativeAdView) nativeAd.getChildAt(0);
        ViewGroup mediaContainer = adView.findViewById(R.id.media_view_container);
        assertTrue("the medium template holds the media view", mediaContainer.getChildAt(0) instanceof MediaView);
        assertEquals("local/admob/native", ((TextView) adView.findViewById(R.id.primary)).getText().toString());
        // A separate InternalNativeAd is built only to read the refresh interval that the config
        // supplied.
        assertEquals("the refresh interval comes from the config", 60, new InternalNativeAd(activity, nativeAd).getAdRefreshSeconds());
    }

    @Test
    public void anAppLoadAfterATimerRefreshIsReportedLoaded() throws Exception {
        NativeAd nativeAd = new NativeAd(activity);
        nativeAd.setNativeAdListener(new NativeAdListener() {
            @Override public void onNativeAdLoaded(View nativeAdView, String placement) { calls.add("loaded " + placement); }
            @Override public void onNativeAdFailed(String placement, int errorCode) { calls.add("failed " + errorCode); }
            @Override public void onNativeAdClicked(String placement) { calls.add("clicked"); }
        });
        // The view is attached to the activity before loading so that the timed refresh below can
        // run.
        activity.setContentView(nativeAd);
        nativeAd.loadAd(new AdRequest(activity), "native-test");
        ElviZaAdsTest.await(() -> !calls.isEmpty());
        // Kept so the refresh can be detected: a refresh swaps a new view in as the first child.
        View first = nativeAd.getChildAt(0);

        // The config's 60 s refresh interval passes while the ad is on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Passes once the refresh has replaced the first child with a different view.
        ElviZaAdsTest.await(() -> nativeAd.getChildAt(0) != first);

        // A second load by the app after the timed refresh must produce its own onNativeAdLoaded,
        // giving exactly two entries.
        nativeAd.loadAd(new AdRequest(activity), "native-test");
        ElviZaAdsTest.await(() -> calls.size() == 2);
        assertEquals("[loaded native-test, loaded native-test]", calls.toString());
    }
}
