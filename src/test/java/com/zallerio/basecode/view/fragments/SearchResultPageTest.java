/*
 * Drives the search result page opened from the home screen's header search box, against the stub
 * feed served locally. openHome hands the parsed feed to HomeActivity the way the launcher does:
 * it parses blocks, lets a caller edit them, stores the feed and the AllModel in the AppController
 * singleton, then builds the activity. tap and listedTitles advance the main looper so delayed
 * page swaps and asynchronous result loads finish before the assertions.
 */
package com.zallerio.basecode.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.StartApp;
import com.zallerio.basecode.model.AllModel;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchResultPageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, before any test opens the home screen.
        LocalServer.start();
    }

    /** The home screen on the feed as SplashActivity hands it over. */
    public static HomeActivity openHome() throws Exception {
        // A no-op edit leaves the served blocks unchanged.
        return openHome(blocks -> { });
    }

    /** openHome, with the served feed's blocks changed by edit before they are handed on. */
    public static HomeActivity openHome(Consumer<ArrayList<BlocksModel>> edit) throws Exception {
        // The stub feed is read relative to the working directory.
        String feed = new String(Files.readAllBytes(Paths.get("stubs", "data", "index.json")), StandardCharsets.UTF_8);
        return openHome(new JSONObject(feed), edit);
    }

    /** openHome on the given feed, as SplashActivity hands a parsed feed over. */
    public static HomeActivity openHome(JSONObject feed, Consumer<ArrayList<BlocksModel>> edit) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainFeedParser parser = new MainFeedParser(feed, new UtilityClass(context), context);
        ArrayList<BlocksModel> blocks = parser.getBlockFeedList("asset_feed");
        // The edit runs on the same list that is then passed to getFeedListWithAds, so changes
        // show up in the home feed.
        edit.accept(blocks);
        // The AppController state must be filled before HomeActivity is built on the last line,
        // because the activity is created with no intent extras.
        AppController.getInstance().setFeed(new UtilityClass(context).getFeedListWithAds(parser.getSetUpModelData(),
                blocks, parser.getNewBreakingNewsData(), parser.getNewPinnedData()));
        AppController.getInstance().setAllModal(new AllModel(parser.getSetUpModelData(), null, parser.getNewBreakingNewsData(),
                parser.getNewPinnedData(), parser.getMoreLinkModelList(), parser.getTopicModelList(), parser.getNotificationTopicList(),
                parser.getWeatherModelData(), parser.getAlertBannerModelData(), "null"));
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Taps the view; HomeActivity swaps the page in 350 ms later. */
    public static void tap(View view) {
        view.performClick();
        // Advancing the clock by a full second covers the 350 ms delay before the new page is
        // swapped in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The titles the result list shows, once it shows any (or after ~10 s). */
    private static List<String> listedTitles(View page) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.searchResultRecyclerView);
        List<String> titles = new ArrayList<>();
        // The loop idles and sleeps 20 ms up to 500 times and reads every row child after each
        // idle. It stops at the first pass that finds any rows, so it returns all titles laid out
        // at that moment, or an empty list after about 10 s.
        for (int i = 0; i < 500 && titles.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (int row = 0; row < list.getChildCount(); row++) {
                // Every row child must contain tv_headline_title, otherwise this cast fails on
                // null.
                titles.add(((TextView) list.getChildAt(row).findViewById(R.id.tv_headline_title)).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void aQueryFromTheHeaderListsTheMatchingServedAssetsNewestFirst() throws Exception {
        HomeActivity home = openHome();
        ((EditText) home.findViewById(R.id.editTextSearch)).setText("festival");
        tap(home.findViewById(R.id.rlSearch));
        // The result page is the fragment now in the home container, found after tap has let the
        // swap happen.
        View page = home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container).getView();

        // Both served assets matching "festival" are listed, newest first.
        assertEquals(Arrays.asList("Festival fireworks in two minutes", "River festival draws record crowd"), listedTitles(page));

        // The video and article buttons narrow the same results to one asset type each.
        page.findViewById(R.id.btnVideo).performClick();
        assertEquals(Arrays.asList("Festival fireworks in two minutes"), listedTitles(page));
        page.findViewById(R.id.btnArticle).performClick();
        assertEquals(Arrays.asList("River festival draws record crowd"), listedTitles(page));
    }

    @Test
    public void aQueryNothingMatchesShowsTheNoResultsText() throws Exception {
        HomeActivity home = openHome();
        ((EditText) home.findViewById(R.id.editTextSearch)).setText("festival");
        tap(home.findViewById(R.id.rlSearch));
        View page = home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container).getView();
        // The first results are waited for, so the second query runs on a page that has finished
        // its first search.
        listedTitles(page);

        ((EditText) page.findViewById(R.id.etSearchKeyword)).setText("submarine");
        // The page's own keyword field and search icon start a new search without going back
        // through the header.
        page.findViewById(R.id.ivSearch).performClick();
        View noResults = page.findViewById(R.id.tvNoSearchResults);
        // The same bounded poll as listedTitles, about 10 s at most, waits for the no-results text
        // to become visible.
        for (int i = 0; i < 500 && noResults.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, noResults.getVisibility());
        // assertNotEquals allows either GONE or INVISIBLE for the hidden list.
        assertNotEquals(View.VISIBLE, page.findViewById(R.id.searchResultRecyclerView).getVisibility());
    }

    @Test
    public void turningTheDeviceOnTheResultsKeepsTheAppRunning() throws Exception {
        HomeActivity home = openHome();
        ((EditText) home.findViewById(R.id.editTextSearch)).setText("festival");
        tap(home.findViewById(R.id.rlSearch));

        // The test has no assertion; it passes if recreating on the result page and running the
        // queued work throw nothing.
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backFromTheResultsShowsTheHomeFeedAgain() throws Exception {
        HomeActivity home = openHome();
        ((EditText) home.findViewById(R.id.editTextSearch)).setText("festival");
        tap(home.findViewById(R.id.rlSearch));
        // Back is pressed right after the page swap. The home screen must stay open and show a
        // known feed headline again.
        home.onBackPressed();

        assertFalse(home.isFinishing());
        StartApp.await(() -> StartApp.texts(home.findViewById(R.id.home_fragment_container), false).contains("Water main break closes Fifth Avenue"));
    }
}
