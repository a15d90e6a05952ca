/*
 * Checks that the application Robolectric creates is AppController, with its singleton, typefaces,
 * analytics, tracker and billing helper set up, and that its ad SDK initialisation finishes
 * against the local server. The @BeforeClass hook starts the server before any test runs.
 */
package com.zallerio.basecode.utility;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;

import localserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    /** Before the application is created, so its ad SDK init reaches the local server. */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void startsWithItsFontsAnalyticsBillingAndTheAdSdk() throws Exception {
        // Robolectric creates the application class the manifest names, so this cast succeeds.
        AppController app = (AppController) RuntimeEnvironment.getApplication();

        assertSame(app, AppController.getInstance());
        assertNotNull(app.latoBold);
        assertNotNull(app.latoRegular);
        assertNotNull(app.latoBlack);
        assertNotNull(app.weatherIcons);
        assertNotNull(app.firebaseAnalytics);
        assertNotNull(app.getMasterTracker());
        assertNotNull(AppController.getInAppPurchaseClass());

        // ElvizaInternal's static initialized flag is read through reflection.
        Field initialized = Class.forName("com.elviza.android.ads.ElvizaInternal").getDeclaredField("initialized");
        initialized.setAccessible(true);
        // Polls at most 500 times, idling the main looper and sleeping 20 ms each time (about 10
        // s), because the SDK finishes initialising asynchronously.
        for (int i = 0; i < 500 && !initialized.getBoolean(null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("ad SDK not initialised", initialized.getBoolean(null));
    }
}
