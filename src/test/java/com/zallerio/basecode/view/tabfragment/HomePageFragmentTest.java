/*
 * Robolectric tests of the home feed list: each one launches the home screen through StartApp or
 * SearchResultPageTest.openHome against a local server started once for the class, then checks
 * what the list shows. Rows are read by scrolling to each adapter position in turn and collecting
 * that row's texts, so row indices line up with adapter positions. Some tests point index.json at
 * another file through a system property, which is cleared after each test. Others edit the parsed
 * blocks in an openHome callback. Work that finishes later is waited for with StartApp.await or by
 * idling the main looper.
 */
package com.zallerio.basecode.view.tabfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elviza.android.ads.NativeAd;
import com.zallerio.basecode.R;
import com.zallerio.basecode.StartApp;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.view.adapterViewHolder.NativeBannerAds;
import com.zallerio.basecode.view.fragments.SearchResultPageTest;
import com.zallerio.basecode.view.tabactivity.HomeActivity;
import com.zallerio.basecode.view.tabactivity.NativePlayerActivity;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home feed as the user reaches it from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.PlayServicesAvailable.class)
public class HomePageFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before the first test, not once per test, so every test in the class shares
        // one running server.
        LocalServer.start();
    }

    @After
    public void serveTheFeed() {
        // Tests point index.json at another file (zones.json, local.json) through this property;
        // clearing it here keeps a later test from inheriting that choice.
        System.clearProperty("localserver.file.index.json");
    }

    private static RecyclerView feed(HomeActivity home) {
        // The lookup is scoped to the fragment container, and the list itself matches before any
        // nested view; rows such as the video slider hold their own RecyclerView with this same id
        // further down.
        return home.findViewById(R.id.home_fragment_container).findViewById(R.id.recycler_view);
    }

    /** The texts of each row of the list, scrolled through as a user does. */
    private static List<List<String>> rows(RecyclerView list) {
        // There is one entry per adapter position. A position that has no laid-out view after
        // scrolling adds an empty list rather than being skipped, so index i is always position i.
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Scrolling only requests a layout; idling the main looper runs it, and only then can
            // findViewByPosition return the row.
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            rows.add(row == null ? Collections.emptyList() : StartApp.texts(row, false));
        }
        return rows;
    }

    private static String allTexts(RecyclerView list) {
        // All rows are joined into one string so that callers can run a contains check across the
        // whole list.
        return rows(list).toString();
    }

    @Test
    public void oneRowPerBlockOfTheServedFeedWithItsTitles() throws Exception {
        HomeActivity home = StartApp.launchToHome();
        RecyclerView list = feed(home);
        // The adapter must hold exactly one item for each block in the app's parsed feed list.
        assertEquals(AppController.getInstance().getAssestFeedList().size(), list.getAdapter().getItemCount());

        List<List<String>> rows = rows(list);
        // This reads stubs/data/index.json from the working directory and takes the blocks array
        // under asset_feed.
        JSONArray served = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "data", "index.json"))))
                .getJSONObject("asset_feed").getJSONArray("blocks");
        // row is never reset, so blocks are matched in feed order. If two blocks' first titles
        // appear in rows 2 and 5, the first search stops at 2 and the second goes on from 2 to 5.
        int row = 0;
        for (int i = 0; i < served.length(); i++) {
            JSONArray assets = served.getJSONObject(i).optJSONArray("assets");
            // A block with no assets array, or an empty one, is skipped because it has no asset
            // title to find its row by.
            if (assets != null && assets.length() > 0) {
                String first = assets.getJSONObject(0).getString("title");
                // If the title is in no remaining row, rows.get runs past the end and the test
                // fails with an IndexOutOfBoundsException.
                while (!rows.get(row).contains(first)) {
                    row++;
                }
                // The matched row must also show the block's own title. The row's texts serve as
                // the failure message.
                assertTrue(rows.get(row) + "", rows.get(row).contains(served.getJSONObject(i).getString("title")));
            }
        }
        // the alerts block shows each topic it names
        assertTrue(rows + "", rows.stream().anyMatch(texts -> texts.containsAll(List.of("Get alerts", "Breaking News", "Sports"))));
    }

    @Test
    public void theServedNativePositionsShowNativeAdRowsFilledThroughMediation() throws Exception {
        RecyclerView list = feed(StartApp.launchToHome());
        int row = 0;
        // This stops at the first position whose view type is 4, whose holder is then cast to
        // NativeBannerAds.
        while (list.getAdapter().getItemViewType(row) != 4) {
            row++;
        }
        list.scrollToPosition(row);
        // Idling binds the row, so that findViewHolderForAdapterPosition returns its holder.
        shadowOf(Looper.getMainLooper()).idle();

        NativeBannerAds ad = (NativeBannerAds) list.findViewHolderForAdapterPosition(row);
        assertEquals("the place holder stays in the row", ad.adView, ad.fl_adPlaceHolder.getParent());
        // adView's second child is the NativeAd. The await holds until it has exactly one child.
        NativeAd nativeAd = (NativeAd) ad.adView.getChildAt(1);
        StartApp.await(() -> nativeAd.getChildCount() == 1);
        assertEquals("admob", nativeAd.getWinningPartnerName());
    }

    @Test
    public void aZoneTabShowsThatZonesList() throws Exception {
        // The property is set before launch, so the very first feed request already gets
        // zones.json.
        System.setProperty("localserver.file.index.json", "zones.json");
        HomeActivity home = StartApp.launchToHome();
        RecyclerView tabs = home.findViewById(R.id.tbRecyclerview);
        // with zones the activity hands no feed over: the home page loads it
        StartApp.await(() -> StartApp.texts(tabs, false).toString().equals("[Top, Local, Sports, Video]"));
        RecyclerView list = feed(home);
        // The first tab's zone list is shown at the start.
        assertTrue(allTexts(list).contains("Mayor opens the new bridge"));

        // Clicking the second tab's title and then idling switches the list to the Local zone.
        tabs.getChildAt(1).findViewById(R.id.tbTitle).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(allTexts(list).contains("Library extends weekend hours"));
        // The earlier zone's headline must be gone, which shows the list was replaced rather than
        // extended.
        assertFalse(allTexts(list).contains("Mayor opens the new bridge"));
    }

    @Test
    public void aWeatherCardWithNoWeatherForItsZipCodeLeavesTheFeed() throws Exception {
        // A one-element array lets the lambda hand the block it found back to the test.
        BlocksModel[] weather = new BlocksModel[1];
        RecyclerView list = feed(SearchResultPageTest.openHome(blocks -> {
            for (BlocksModel block : blocks) {
                if ("weather_current".equals(block.getStyle())) {
                    weather[0] = block;
                    block.setZipCode("99999"); // a zip code the weather service does not know
                }
            }
        }));
        // The block's index in the app's feed list serves as its adapter position.
        int row = AppController.getInstance().getAssestFeedList().indexOf(weather[0]);
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();

        // The row must stay laid out while the await runs, since findViewByPosition giving null
        // would throw inside the condition.
        StartApp.await(() -> list.getLayoutManager().findViewByPosition(row).getVisibility() == View.GONE);
        // Other rows still show after the weather row hides itself.
        assertTrue(allTexts(list).contains("Hawks win in overtime"));
    }

    @Test
    public void aWeatherGlimpseCardFillsTheWidthOfItsRow() throws Exception {
        BlocksModel[] weather = new BlocksModel[1];
        RecyclerView list = feed(SearchResultPageTest.openHome(blocks -> {
            for (BlocksModel block : blocks) {
                if ("weather_current".equals(block.getStyle())) {
                    weather[0] = block;
                    // Restyling the weather_current block makes the list build a glimpse card
                    // instead.
                    block.setStyle("weather_glimpse");
                }
            }
        }));
        int row = AppController.getInstance().getAssestFeedList().indexOf(weather[0]);
        list.scrollToPosition(row);
        // The first scroll starts the card's weather request. The second scroll, followed by
        // idling, lays the row out again now that the weather is there.
        StartApp.await(() -> AppController.getInstance().getDailyList() != null); // the card's weather has arrived
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup card = (ViewGroup) list.getLayoutManager().findViewByPosition(row);
        // The card's first child must be as wide as the card.
        assertEquals(card.getWidth(), card.getChildAt(0).getWidth());
    }

    @Test
    @Config(qualifiers = "h4000dp") // so tall that the first layout binds the alerts block, before the subscribed topics arrive
    public void theAlertsBlockListsItsTopicsBeforeTheSubscribedTopicsArrive() throws Exception {
        RecyclerView list = feed(StartApp.launchToHome());

        // This checks right after launch without waiting, unlike the first test, which reads rows
        // after rows() has already idled through every position.
        assertTrue(rows(list).stream().anyMatch(texts -> texts.containsAll(List.of("Get alerts", "Breaking News", "Sports"))));
    }

    @Test
    public void pullingTheFeedDownShowsTheChangedFeed() throws Exception {
        HomeActivity home = StartApp.launchToHome();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog(); // the first start asks about notifications
        assertEquals(home.getString(R.string.notificationMessage), shadowOf(question).getMessage().toString());
        // The negative button dismisses the question, which would otherwise sit over the feed.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        RecyclerView list = feed(home);
        assertTrue(allTexts(list).contains("River festival draws record crowd"));
        // The list is back at its top, so that a downward drag from the top of the layout starts a
        // pull-to-refresh.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The property is set only after the first feed is shown, so only the refresh receives
        // local.json.
        System.setProperty("localserver.file.index.json", "local.json");

        SwipeRefreshLayout pull = home.findViewById(R.id.home_fragment_container).findViewById(R.id.pullToRefreshLayout);
        int[] at = new int[2];
        // This gives the layout's top-left corner in window coordinates, which the touch events
        // below are placed from.
        pull.getLocationInWindow(at);
        View screen = home.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // This sends 21 events 20 px apart. Step 0 is ACTION_DOWN at 10 px below the top, steps 20
        // to 380 are ACTION_MOVE, and step 400 is ACTION_UP, all at the layout's horizontal centre
        // with event times of down plus y ms.
        for (int y = 0; y <= 400; y += 20) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y == 400 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + y, action, at[0] + pull.getWidth() / 2f, at[1] + 10 + y, 0));
        }
        assertTrue(pull.isRefreshing());
        // The spinner calls the fragment's listener at the end of its animation, which Robolectric does not run.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private in SwipeRefreshLayout, so reflection reads it.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();

        // Waiting for the old headline to disappear shows that the refreshed feed has replaced the
        // list.
        StartApp.await(() -> !allTexts(list).contains("River festival draws record crowd"));
        assertTrue(allTexts(list).contains("Zoo welcomes twin otters"));
        // The spinner must be stopped once the new feed is shown.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aVideoOfTheVideoSliderRowOpensThePlayer() throws Exception {
        HomeActivity home = StartApp.launchToHome();
        RecyclerView list = feed(home);
        List<List<String>> rows = rows(list);
        int row = 0;
        // This finds the first row whose texts contain "Watch", taken to be the video slider row.
        while (!rows.get(row).contains("Watch")) {
            row++;
        }
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        // This drains every activity the launch started, so the next one recorded comes from the
        // click.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop what the launch started
        }
        // The row holds its own RecyclerView of videos, and the first video's container is tapped.
        RecyclerView videos = list.getLayoutManager().findViewByPosition(row).findViewById(R.id.recycler_view);
        videos.getChildAt(0).findViewById(R.id.rl_main_container).performClick();

        // The player is started for a result, so it is read from the for-result record rather than
        // the plain started list.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NativePlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The player is then started from that intent, to check that it shows the tapped video's
        // title.
        NativePlayerActivity player = (NativePlayerActivity) StartApp.start(started.intent);
        assertEquals("Festival fireworks in two minutes", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
    }
}
