/*
 * Two Robolectric tests of the live alert banner fed from the local server. The first builds the
 * banner fragment directly from a MainFeedParser reading stubs/data/index.json and waits for its
 * callback to report that it is shown. It then checks the banner's texts, its tap starting the
 * live stream player with the alert, and the player's title and stream URI. The second edits the
 * served JSON so the banner has only a URL, opens the home screen with it, and checks that the
 * banner ends up visible there.
 */
package com.zallerio.basecode.view.tabfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.fragments.SearchResultPageTest;
import com.zallerio.basecode.view.tabactivity.HomeActivity;
import com.zallerio.basecode.view.tabactivity.LiveStreamVideoActivity;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class LiveAlertFragmentTest {

    @Test
    public void bannerShowsTheServedAlertAndItsTapPlaysTheScheduledStream() throws Exception {
        // Each test starts the server itself, as this class has no class-level setup.
        LocalServer.start();
        Context context = RuntimeEnvironment.getApplication();
        MainFeedParser parser = new MainFeedParser(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/index.json")))),
                new UtilityClass(context), context);
        // The home screen hands the banner itself as the player's host; its own screen is not needed here.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        // A one-element array lets the callback lambda record whether the banner announced itself
        // as visible.
        boolean[] announced = new boolean[1];
        LiveAlertFragment banner = LiveAlertFragment.newInstance(parser.getAlertBannerModelData(), home, parser.getSetUpModelData(),
                new UtilityClass(context), (visible, isRefresh, alert, position) -> announced[0] = visible, false);
        // The host activity is fully set up, unlike home, so it can carry the fragment's view.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView returns its view on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, banner).commitNow();

        View view = banner.getView();
        // This makes up to 500 rounds of idling the main looper with a 20 ms sleep, about 10
        // seconds in all, and stops as soon as the callback has reported visible.
        for (int i = 0; i < 500 && !announced[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the live schedule was not announced", announced[0]);
        assertEquals(View.VISIBLE, view.findViewById(R.id.rlBannerContainer).getVisibility());
        assertEquals("Watch our live coverage", ((TextView) view.findViewById(R.id.tvLiveMainDescription)).getText().toString());
        assertEquals("LIVE", ((TextView) view.findViewById(R.id.tvAlertText)).getText().toString());

        view.findViewById(R.id.rrLiveBackgroundStrip).performClick();

        // The started intent is recorded on home, the activity handed to newInstance, not on the
        // host that displays the banner.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LiveStreamVideoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(557, started.requestCode);
        AlertBannerModel alert = started.intent.getParcelableExtra("alertBannerModel");
        assertEquals("https://news.example/media/live/newsroom.m3u8", alert.getUrl());

        // The player is built from the very intent the banner sent, so its title and URI come from
        // the parcelled alert.
        LiveStreamVideoActivity player = Robolectric.buildActivity(LiveStreamVideoActivity.class, started.intent).setup().get();
        assertEquals("Watch our live coverage", ((TextView) player.findViewById(R.id.tvPlayerTitle)).getText().toString());
        // mVideoPlayer is read as a static field of the player activity, and its shadow gives the
        // URI it was set to play.
        assertEquals("https://news.example/media/live/newsroom.m3u8", shadowOf(LiveStreamVideoActivity.mVideoPlayer).getVideoURIString());
    }

    @Test
    public void aBannerWithOnlyAUrlStaysShownOnTheHomeScreen() throws Exception {
        LocalServer.start();
        // The served index.json is parsed and then changed in memory before the home screen is
        // opened with it.
        JSONObject feed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/index.json"))));
        // No schedule feed and no video player: the banner only links to its URL.
        feed.getJSONObject("alert_banner").put("feed", "").put("url", "https://news.example/media/live/newsroom.m3u8").put("video_player", "disabled");
        // The block callback does nothing, so the feed blocks stay as served.
        HomeActivity home = SearchResultPageTest.openHome(feed, blocks -> { });

        View banner = home.flLiveBannerContainer.findViewById(R.id.rlBannerContainer);
        // The banner is looked up again each round, because it may not be in the container yet
        // (null) or may still be hidden. This stops after 500 rounds of 20 ms.
        for (int i = 0; i < 500 && (banner == null || banner.getVisibility() != View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            banner = home.flLiveBannerContainer.findViewById(R.id.rlBannerContainer);
        }
        // The empty schedule feed's reply has been handled: the banner has decided to show.
        assertEquals(View.VISIBLE, banner.getVisibility());
        // isShown also requires every ancestor to be visible, so this fails if the home screen
        // hides the container even while the banner itself is visible.
        assertTrue("the home screen hides the live banner", home.flLiveBannerContainer.isShown());
    }
}
