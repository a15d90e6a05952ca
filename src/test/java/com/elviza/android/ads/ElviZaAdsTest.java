/*
 * Integration tests for SDK init against the local server, plus shared helpers used by the other
 * test classes. await pumps the main looper until a condition holds. trackerHits reads what the
 * server's tracker endpoint has received. initSdk resets the init state and waits until init has
 * finished. One test checks the partner list a successful init leaves behind, and the other checks
 * the error state after a failed config fetch.
 */
package com.elviza.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ElviZaAdsTest {

    /**
     * The key the local server knows; the failure test uses an unknown key instead.
     */
    static final String APP_KEY = "zallerio-news-android";

    /** Runs the main looper until the condition holds (10 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds with a 20 ms sleep each, which gives roughly the 10 s limit, plus the
        // time each idle takes.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks the condition one final time, so a condition met on the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** What the local server's tracker endpoint has received, one request path and query a hit. */
    static List<String> trackerHits() {
        // The local server exposes its hits through a system property, one per line.
        return Arrays.asList(System.getProperty("localserver.trackerHits", "").split("\n"));
    }

    /** ElviZaAds.init as AppController calls it, waited for until it has ended. */
    static void initSdk(Application app, String key) throws Exception {
        LocalServer.start();
        // Resets the static state, so a repeated init in the same JVM really runs again.
        ElvizaInternal.setInitState(ElvizaInternal.InitState.not_initialized);
        ElvizaInternal.mediationResponse = null;
        ElviZaAds.init(app, key, new AdRequest(app));
        // The first wait only needs init to leave the initializing state.
        await(() -> ElvizaInternal.initState != ElvizaInternal.InitState.initializing);
        // Init only continues to initialized or failed when GDPR status is 0; for any other status
        // the state after the first wait is accepted.
        if (GDPRUtil.getGdprStatus() == 0) {
            await(() -> ElvizaInternal.initState == ElvizaInternal.InitState.initialized
                    || ElvizaInternal.initState == ElvizaInternal.InitState.failed);
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GDPRCountryHelper.countryCode = null;
    }

    @Test
    public void initAgainstLocalServerEndsInitialisedWithThePartnerList() throws Exception {
        initSdk(app, APP_KEY);

        assertTrue(ElvizaInternal.initialized);
        // The country comes from init itself, because setUp cleared it.
        assertEquals("US", GDPRCountryHelper.countryCode);
        List<Partner> partners = ElvizaInternal.mediationResponse.getPartners();
        // The local server's config lists 8 partners, and they keep the order it sends them in.
        assertEquals(8, partners.size());
        assertEquals("chocolate", partners.get(0).getPartnerName());
        assertEquals("interstitial", partners.get(0).getType());
        assertEquals("https://ads.example/vast/wrapper.xml?app=zallerio-news-android", partners.get(0).getAdURLSecure());
        assertEquals("admob", partners.get(1).getPartnerName());
        assertEquals("local-auction-1", ElvizaInternal.mediationResponse.getAuctionId());
    }

    @Test
    public void aFailedConfigFetchLeavesItNotInitialisedWithTheError() throws Exception {
        // An unknown key makes the config fetch fail.
        initSdk(app, "no-such-key");

        assertFalse(ElvizaInternal.initialized);
        assertEquals(ElvizaInternal.InitState.failed, ElvizaInternal.initState);
        // A failed fetch is reported as INTERNAL_ERROR.
        assertEquals(ErrorCodes.INTERNAL_ERROR, ElvizaInternal.initErrorCode);
    }
}
