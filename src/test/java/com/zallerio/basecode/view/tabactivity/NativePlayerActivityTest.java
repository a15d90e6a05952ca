package com.zallerio.basecode.view.tabactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NativePlayerActivityTest {

    @Test
    public void videoFromTheSliderOpensThePlayerPreparedWithItsUrl() throws Exception {
        LocalServer.start();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UtilityClass utilityClass = new UtilityClass(home);
        JSONObject feed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/index.json"))));
        MainFeedParser parser = new MainFeedParser(feed, utilityClass, home);
        SetUpModel setUpModel = parser.getSetUpModelData();
        // The feed's video slider block.
        BlocksModel block = null;
        for (BlocksModel feedBlock : parser.getBlockFeedList("asset_feed")) {
            if ("video_slider".equals(feedBlock.getStyle())) {
                block = feedBlock;
            }
        }

        View slider = new NativeVideoSliderFragment(home, block, R.layout.horizontal_card_data, utilityClass, new DataBaseHandler(home), setUpModel, new ArrayList<>()).getView();
        home.setContentView(slider);
        RecyclerView cards = slider.findViewById(R.id.recycler_view);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        cards.getChildAt(0).findViewById(R.id.rl_main_container).performClick();

        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NativePlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1117, started.requestCode);
        assertEquals(0, started.intent.getIntExtra("POS", -1));

        NativePlayerActivity player = Robolectric.buildActivity(NativePlayerActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Player exoPlayer = ((PlayerView) player.findViewById(R.id.simpleExoPlayerView)).getPlayer();
        assertEquals("https://news.example/media/river-festival.mp4", exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals("Festival fireworks in two minutes", ((android.widget.TextView) player.findViewById(R.id.tv_title)).getText().toString());
    }
}
