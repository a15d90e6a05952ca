/*
 * Starts the app from its launcher with the StartApp helpers and follows each activity it starts
 * through SplashActivity, while a local server serves the feed. The Config shadow stands in for
 * the Play services availability check. A system property makes the server answer index.json with
 * another stub file, and the After method clears it so every test starts on the normal feed.
 */
package com.zallerio.basecode.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.elviza.android.ads.ChocolateAdActivity;
import com.zallerio.basecode.R;
import com.zallerio.basecode.StartApp;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import localserver.LocalServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.PlayServicesAvailable.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the whole class, because all three tests use the same server.
        LocalServer.start();
    }

    @After
    public void serveTheFeed() {
        // Runs after every test, so a property left set by a failed test cannot change the next
        // test's feed.
        System.clearProperty("localserver.file.index.json");
    }

    @Test
    public void theLauncherLoadsTheFeedShowsTheLaunchAdAndOpensHome() throws Exception {
        Activity splash = StartApp.launch();
        assertEquals(SplashActivity.class, splash.getClass());

        HomeActivity home = StartApp.follow(splash);

        // path lists every activity started, in order: the splash, the launch ad activity and then
        // home.
        assertEquals("[.view.activities.SplashActivity, " + ChocolateAdActivity.class.getName() + ", .view.tabactivity.HomeActivity]",
                StartApp.path.toString());
        // Splash finishes itself once home is on its way, so Back cannot return to it.
        assertTrue(splash.isFinishing());
        // The feed list kept in AppController holds 24 assets after the normal feed has loaded.
        assertEquals(24, AppController.getInstance().getAssestFeedList().size());
        assertEquals("41", ((TextView) home.findViewById(R.id.tvHeaderTemprature)).getText().toString());
        StartApp.await(() -> StartApp.texts(home.getWindow().getDecorView(), true).contains("Watch our live coverage"));
    }

    @Test
    public void aFeedWithoutBlocksOffersRetryWhichGoesHomeOnceTheFeedIsBack() throws Exception {
        // Makes the server answer index.json with ads-geo.json, a feed that has no blocks.
        System.setProperty("localserver.file.index.json", "ads-geo.json");
        Activity splash = StartApp.launch();
        StartApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.noContentAvailable), shadowOf(dialog).getMessage().toString());
        // While the dialog is showing, splash has started no other activity.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Cleared before Retry is pressed, so the second fetch gets the full feed and reaches
        // home.
        System.clearProperty("localserver.file.index.json");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(HomeActivity.class, StartApp.follow(splash).getClass());
    }

    @Test
    public void aStoredProfileVersionTheServerNoLongerHasStillGoesHome() throws Exception {
        // commit stores the profile version synchronously before launch, so splash reads "3" when
        // it compares against the server.
        RuntimeEnvironment.getApplication().getSharedPreferences("profileVersion", Context.MODE_PRIVATE)
                .edit().putString("version", "3").commit();

        Activity splash = StartApp.launch();

        assertEquals(HomeActivity.class, StartApp.follow(splash).getClass());
    }
}
