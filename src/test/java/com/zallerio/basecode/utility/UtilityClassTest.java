/*
 * Fetches the main feed from the local server, parses it with MainFeedParser, and then tests two
 * UtilityClass methods on the result. getFeedListWithAds is checked to place native ad rows at the
 * configured positions and a banner row after every group of blocks, and to hand back the input
 * list itself when the interval display is manual. addToFavorite is called twice on one asset: the
 * first call saves it in the local database and in the remote favorites list, and the second call
 * removes it from both. Setup has to start the server before the fetch, and it builds the activity
 * before UtilityClass and the parser because both take it as their context.
 */
package com.zallerio.basecode.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.parsar.MainFeedParser;

import java.util.ArrayList;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilityClassTest {
    private Activity activity;
    private UtilityClass utilityClass;
    private MainFeedParser parser;

    @Before
    public void parseMainFeed() throws Exception {
        LocalServer.start();
        activity = Robolectric.setupActivity(Activity.class);
        utilityClass = new UtilityClass(activity);
        // Only the response text is used here; the false flag just comes back unchanged in the
        // callback.
        String feed = RequestVolleyTest.fetch("https://news-host.example/zallerio/index.json", "mainFeed", false).response;
        parser = new MainFeedParser(new JSONObject(feed), utilityClass, activity);
    }

    @Test
    public void putsABannerSlotAfterEveryBannerAdIntervalOfBlocks() {
        SetUpModel setUpModel = parser.getSetUpModelData();
        ArrayList<BlocksModel> feed = parser.getBlockFeedList("asset_feed");

        // Breaking news and pinned data are passed in as well as the block feed and the setup
        // model that holds the ad settings.
        ArrayList<BlocksModel> withAds = utilityClass.getFeedListWithAds(setUpModel, feed, parser.getNewBreakingNewsData(), parser.getNewPinnedData());

        // native_ad_positions "2,6": native rows 2 and 6 of the list with ads
        assertEquals(Constants.NATIVE_ADS, withAds.remove(6).getStyle());
        // Index 6 is removed before index 2. Removing index 2 first would shift the native row at
        // 6 down to 5 and make the second assertion look at the wrong row.
        assertEquals(Constants.NATIVE_ADS, withAds.remove(2).getStyle());
        // banner_ad_interval 4: blocks 1-4, an ad, blocks 5-8, an ad, ...
        assertEquals(feed.size() + feed.size() / 4, withAds.size());
        for (int i = 0; i < withAds.size(); i++) {
            // A row is a banner exactly when (i + 1) % 5 == 0, that is rows 4, 9, 14 and so on,
            // and no other row may be a banner.
            assertEquals("row " + i, (i + 1) % 5 == 0, Constants.BANNER_ADS.equals(withAds.get(i).getStyle()));
        }
        // The first banner row is index 4, and it carries the banner ad unit from the setup model.
        assertEquals("/zallerio/banner", withAds.get(4).getAdsUnit());

        setUpModel.setBannerAdIntervalDisplay("manual");
        // assertSame checks that the method returns the very same list object, not a copy, and
        // that null breaking news and pinned data are accepted in this mode.
        assertSame(feed, utilityClass.getFeedListWithAds(setUpModel, feed, null, null));
    }

    @Test
    public void addToFavoriteSavesThenRemovesTheAssetHereAndInTheUsersList() throws Exception {
        // commit writes the preference at once, so the signed-up id is in place before
        // addToFavorite runs.
        activity.getSharedPreferences(Constants.SIGNUP_DATA, 0).edit().putString(Constants.SIGNUP_ID, "1001").commit();
        BlocksModel block = parser.getBlockFeedList("asset_feed").get(0);
        NewAssetModel asset = block.getNewAssetList().get(0);
        DataBaseHandler dataBaseHandler = new DataBaseHandler(activity);
        ImageView favoriteIcon = new ImageView(activity);
        ArrayList<SavedResult> favorites = new ArrayList<>();
        ArrayList<ArrayList<SavedResult>> answers = new ArrayList<>();

        // answers::add is the callback that receives the remote favorites list, so every remote
        // answer adds one entry to answers.
        utilityClass.addToFavorite(favoriteIcon, asset, dataBaseHandler, activity, new GoogleAnalyticsMethods(activity), block, null, answers::add, favorites);
        awaitAnswers(answers, 1);
        assertTrue(dataBaseHandler.isFavoriteItemExist(asset.getUuid()));
        // The saved row keeps the block's background color as well as the asset's id.
        assertEquals(block.getBackgroundColor(), dataBaseHandler.getFavoriteList().get(0).getBackgroundColor());
        assertEquals(1, favorites.size());
        assertEquals(asset.getUuid(), favorites.get(0).getId());

        // The same call on an asset that is already saved works as a toggle: it deletes the asset
        // from the database and from the favorites list.
        utilityClass.addToFavorite(favoriteIcon, asset, dataBaseHandler, activity, new GoogleAnalyticsMethods(activity), block, null, answers::add, favorites);
        awaitAnswers(answers, 2);
        assertFalse(dataBaseHandler.isFavoriteItemExist(asset.getUuid()));
        assertTrue(favorites.isEmpty());
    }

    /** The remote list answers on the main looper. */
    private static void awaitAnswers(ArrayList<?> answers, int count) throws InterruptedException {
        // Uses the same budget as Answer.await, 500 rounds of a looper idle and a 20 ms sleep, and
        // stops as soon as enough answers have arrived.
        for (int i = 0; i < 500 && answers.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The check is an exact count, so an extra answer fails the test just as a missing one
        // does.
        assertEquals(count, answers.size());
    }
}
