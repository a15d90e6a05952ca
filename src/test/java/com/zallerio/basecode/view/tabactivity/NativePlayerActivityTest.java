/*
 * Tests NativePlayerActivity on the video slider block of the stub feed read from
 * stubs/data/index.json. The first test taps the first card in NativeVideoSliderFragment, checks
 * the intent it starts for a result, and checks that the player is prepared with that video's URL
 * and title. The second test points the first video at a URL the local server answers with 404,
 * and checks that the player moves on to the next video once device time passes. In both tests the
 * feed is parsed from disk, and the local server only serves the media.
 */
package com.zallerio.basecode.view.tabactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.tabfragment.NativeVideoSliderFragment;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NativePlayerActivityTest {

    /** The feed's video slider block. */
    private static BlocksModel videoSlider(MainFeedParser parser) {
        BlocksModel block = null;
        for (BlocksModel feedBlock : parser.getBlockFeedList("asset_feed")) {
            if ("video_slider".equals(feedBlock.getStyle())) {
                block = feedBlock;
            }
        }
        return block;
    }

    @Test
    public void videoFromTheSliderOpensThePlayerPreparedWithItsUrl() throws Exception {
        LocalServer.start();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UtilityClass utilityClass = new UtilityClass(home);
        // new String without a charset decodes the file with the platform's default charset.
        JSONObject feed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/index.json"))));
        MainFeedParser parser = new MainFeedParser(feed, utilityClass, home);
        SetUpModel setUpModel = parser.getSetUpModelData();

        View slider = new NativeVideoSliderFragment(home, videoSlider(parser), R.layout.horizontal_card_data, utilityClass, new DataBaseHandler(home), setUpModel, new ArrayList<>()).getView();
        // The fragment's view is set as the content view so it is attached to a window before the
        // layout pass.
        home.setContentView(slider);
        RecyclerView cards = slider.findViewById(R.id.recycler_view);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        // The click goes to the card's main container, the view that opens the player.
        cards.getChildAt(0).findViewById(R.id.rl_main_container).performClick();

        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NativePlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code is 1117, and POS 0 is the index of the card that was tapped.
        assertEquals(1117, started.requestCode);
        assertEquals(0, started.intent.getIntExtra("POS", -1));

        // The player is built from the recorded intent, so it receives exactly the extras the
        // slider sent.
        NativePlayerActivity player = Robolectric.buildActivity(NativePlayerActivity.class, started.intent).setup().get();
        // Idling runs the setup work the player posts before the media item is read.
        shadowOf(Looper.getMainLooper()).idle();
        Player exoPlayer = ((PlayerView) player.findViewById(R.id.simpleExoPlayerView)).getPlayer();
        assertEquals("https://news.example/media/river-festival.mp4", exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals("Festival fireworks in two minutes", ((android.widget.TextView) player.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aVideoThatFailsToLoadGivesWayToTheNextVideo() throws Exception {
        LocalServer.start();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UtilityClass utilityClass = new UtilityClass(home);
        JSONObject feed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/index.json"))));
        JSONArray blocks = feed.getJSONObject("asset_feed").getJSONArray("blocks");
        // The feed is changed before it is parsed, so the parser and the player see the new URL.
        for (int i = 0; i < blocks.length(); i++) {
            if ("video_slider".equals(blocks.getJSONObject(i).getString("style"))) {
                // a video the video host no longer has: it answers 404
                blocks.getJSONObject(i).getJSONArray("assets").getJSONObject(0).put("resource_url", "https://news.example/media/removed.mp4");
            }
        }
        MainFeedParser parser = new MainFeedParser(feed, utilityClass, home);

        // Built by hand with the block, start position 0 and setup model, which are the extras the
        // player is given here.
        Intent intent = new Intent(home, NativePlayerActivity.class);
        intent.putExtra("block_modal", videoSlider(parser));
        intent.putExtra("POS", 0);
        intent.putExtra("setUpModel", parser.getSetUpModelData());
        NativePlayerActivity player = Robolectric.buildActivity(NativePlayerActivity.class, intent).setup().get();
        TextView title = player.findViewById(R.id.tv_title);
        assertEquals("Festival fireworks in two minutes", title.getText().toString());

        // the player's clock is the device's, which moves only as the test lets time pass
        for (int i = 0; i < 300 && title.getText().toString().startsWith("Festival"); i++) {
            // Up to 300 rounds of 100 ms on the looper's clock, 30 s of device time in all, each
            // with a 20 ms real sleep so the player's own threads can run. The loop stops as soon
            // as the title leaves the failed video.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals("Ferry crossing in one minute", title.getText().toString());
        Player exoPlayer = ((PlayerView) player.findViewById(R.id.simpleExoPlayerView)).getPlayer();
        // The next media item is the festival video's URL with a clip query added, so the player
        // really moved to the second asset.
        assertEquals("https://news.example/media/river-festival.mp4?clip=2", exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
    }
}
