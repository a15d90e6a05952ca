/*
 * Checks MainFeedParser on the main feed that the local server serves. It covers setup values, the
 * per-section block lists with their styles and asset counts, topics, more links, notification
 * topics, breaking news, pinned content, alert colours, and a null body. @Before builds each
 * parser from the feed fetched through RequestVolleyTest, so every assertion depends on the
 * content of that stub feed. Blocks are compared as "style:count" strings, which shows the order
 * and split of blocks in a single assertion.
 */
package com.zallerio.basecode.parsar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.MoreLinksModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.RequestVolleyTest;
import com.zallerio.basecode.utility.UtilityClass;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainFeedParserTest {
    private MainFeedParser parser;

    @Before
    public void fetchMainFeed() throws Exception {
        // The server must be up before the fetch, because the feed URL is answered locally.
        LocalServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // .response is the raw body text, which is parsed into the JSONObject the parser takes.
        String feed = RequestVolleyTest.fetch("https://news-host.example/zallerio/index.json", "mainFeed", false).response;
        parser = new MainFeedParser(new JSONObject(feed), new UtilityClass(context), context);
    }

    private static List<String> styles(List<BlocksModel> blocks) {
        List<String> styles = new ArrayList<>();
        for (BlocksModel block : blocks) {
            // For example, a "portrait" block holding three assets gives "portrait:3".
            styles.add(block.getStyle() + ":" + block.getNewAssetList().size());
        }
        return styles;
    }

    @Test
    public void turnsTheMainFeedIntoSetupBlocksAndTopics() {
        SetUpModel setUpModel = parser.getSetUpModelData();
        assertEquals("zallerio-app", setUpModel.getProfileId());
        assertEquals("flex-now-app", setUpModel.getSkin());
        assertEquals("/zallerio/banner", setUpModel.getBannerAdUnit());
        assertEquals("flat", setUpModel.getCardTheme());
        assertEquals("Local", setUpModel.getZoneModel().getZone2Label());
        assertEquals("Subscribe", setUpModel.getPayWallDataModel().getPaywallTitle());

        // With banner_ad_interval_display "assets": one block per asset for headline, feature,
        // mega and headline_with_preview; grids by two, portraits by three; the feature video is
        // dropped.
        ArrayList<BlocksModel> blocks = parser.getBlockFeedList("asset_feed");
        // The splits show the grouping: three grid assets become blocks of 2 and 1, and four
        // portraits become blocks of 3 and 1.
        assertEquals(List.of("headline:1", "headline:1", "headline:1", "feature:1", "two_column_grid:2", "two_column_grid:1",
                "weather_current:0", "horizontal_slider:3", "notification_topics:0", "mega:1", "mega:1",
                "portrait:3", "portrait:1", "headline_with_preview:1", "video_slider:2", "player:1", "notification_slider:0"), styles(blocks));
        assertEquals("Top Stories", blocks.get(0).getTitle());
        // Only the first block of a split section keeps the section title; the later ones get "".
        assertEquals("", blocks.get(1).getTitle());
        assertTrue(blocks.get(4).isCounter());
        // The first grid block shows two assets but keeps all three for the detail page.
        assertEquals(3, blocks.get(4).getNewAssetListForDetailPage().size());
        // only the first block names a video ad unit; the later ones inherit it
        assertEquals("/zallerio/feed_video", blocks.get(13).getVideoAdUnit());
        assertEquals(2, blocks.get(8).getNotificationTopicList().size());
        // Each zone has its own block list; zone_1 holds a single headline.
        assertEquals(List.of("headline:1"), styles(parser.getBlockFeedList("zone_1")));

        // the topic with a blank title is dropped; "url" wins over "feed_url"
        ArrayList<MoreLinksModel> topics = parser.getTopicModelList();
        assertEquals(2, topics.size());
        assertEquals("https://news-feed.example/zallerio/local.json", topics.get(0).getFeedUrl());
        assertEquals("https://news-feed.example/zallerio/sports.json", topics.get(1).getFeedUrl());
        // More links are counted apart from the topics, which drop their blank-titled entry.
        assertEquals(2, parser.getMoreLinkModelList().size());
    }

    @Test
    public void laterNotificationTopicReplacesOneOfTheSameName() {
        ArrayList<NotificationTopicModel> topics = parser.getNotificationTopicList();

        // Three entries remain because a duplicate topic name collapsed into one entry.
        assertEquals(3, topics.size());
        assertEquals("breaking", topics.get(0).getTopic());
        assertEquals("", topics.get(1).getLabel());
        assertEquals("Sports Scores", topics.get(2).getLabel());
        assertEquals("false", topics.get(1).getIsDefault());
    }

    @Test
    public void breakingNewsAndPinnedSlidersGetTheirOwnStyles() {
        // Breaking news and pinned content get style names of their own, distinct from the
        // asset_feed styles.
        assertEquals(List.of("breaking_news:1"), styles(parser.getNewBreakingNewsData().getBreakingNewsList()));
        assertEquals(List.of("pinned_slider:2"), styles(parser.getNewPinnedData().getPinnecContentList()));
    }

    @Test
    public void shortAlertColoursAreWrittenOut() {
        // Short colour forms from the feed come back as full six-digit hex strings, such as
        // "#cc0000".
        assertEquals("#cc0000", parser.getAlertBannerModelData().getBackground());
        assertEquals("#ffffff", parser.getAlertBannerModelData().getLabelBackground());
    }

    @Test
    public void aBodyThatIsNotJsonGivesNoSetupAndNoBlocks() {
        Context context = RuntimeEnvironment.getApplication();
        // A null body gives a null setup model and empty lists, not an exception.
        MainFeedParser emptyParser = new MainFeedParser(null, new UtilityClass(context), context);

        assertNull(emptyParser.getSetUpModelData());
        assertTrue(emptyParser.getBlockFeedList("asset_feed").isEmpty());
        assertTrue(emptyParser.getTopicModelList().isEmpty());
    }
}
