/*
 * Opens the article detail screen for the stub feed's first pinned block and checks what it shows
 * and does. The checks cover paging, full-screen video, sharing, the interstitial shown through
 * the ad SDK, and favourites. readMainFeed parses the feed into fields that open and
 * openFavourites reuse. Favourite tests move a HomeActivity between stop and resume around
 * short-lived article screens. They read the favourites list through the static
 * HomeActivity.favoritePageFragment. A "signup_id" preference switches favourites to the
 * server-backed lists.
 */
package com.zallerio.basecode.view.tabactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.zallerio.basecode.StartApp.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.android.ads.ChocolateAdActivity;
import com.zallerio.basecode.R;
import com.zallerio.basecode.model.AllModel;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.CustomViewPager;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.fragments.ShareDialogFragment;
import com.zallerio.basecode.view.tabfragment.ArticleDetailFragment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailPageTest {
    private Context context;
    private MainFeedParser parser;
    private SetUpModel setUpModel;
    private BlocksModel pinned;

    /** Before the application is created, so its ad SDK init reaches the local server. */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Before
    public void readMainFeed() throws Exception {
        context = RuntimeEnvironment.getApplication();
        String feed = new String(Files.readAllBytes(Paths.get("stubs", "data", "index.json")), StandardCharsets.UTF_8);
        parser = new MainFeedParser(new JSONObject(feed), new UtilityClass(context), context);
        setUpModel = parser.getSetUpModelData();
        // The first pinned block is used, and the tests rely on it having at least two assets.
        pinned = parser.getNewPinnedData().getPinnecContentList().get(0);
    }

    /** The article screen as MobPinnedContent starts it for the tapped pinned asset. */
    private ArticleDetailPage open(int tapped) {
        Intent intent = new Intent(context, ArticleDetailPage.class);
        intent.putExtra("setUpModel", setUpModel);
        intent.putExtra("assestGuid", pinned.getNewAssetList().get(tapped).getUuid());
        intent.putExtra("isPinnedContent", true);
        intent.putExtra("block_modal", pinned);
        intent.putParcelableArrayListExtra("assestFeedList", pinned.getNewAssetList());
        // Each call builds a new, fully resumed article screen from extras describing the pinned
        // block and the tapped index.
        return Robolectric.buildActivity(ArticleDetailPage.class, intent).setup().get();
    }

    /** The page on screen: the pager resumes only the current one. */
    private static ArticleDetailFragment shown(ArticleDetailPage page) {
        // Idling first lets the pager attach its pages before they are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed()) {
                return (ArticleDetailFragment) fragment;
            }
        }
        // fail throws, so the return after it is only there for the compiler.
        fail("no page shown");
        return null;
    }

    private static String loadedUrl(ArticleDetailPage page) {
        return shadowOf(shown(page).webView).getLastLoadedUrl();
    }

    @Test
    public void showsTheTappedAssetAndSwipesToTheNext() {
        ArrayList<NewAssetModel> assets = pinned.getNewAssetList();
        ArticleDetailPage page = open(0);

        assertEquals(assets.get(0).getUrl(), loadedUrl(page));
        // The counter reads position plus one over the block's two assets.
        assertEquals("1 of 2", ((TextView) shown(page).getView().findViewById(R.id.tvArticleCount)).getText().toString());

        ((CustomViewPager) page.findViewById(R.id.pager)).setCurrentItem(1);

        // loadedUrl calls shown again, so after the swap the newly resumed page's web view is
        // read.
        assertEquals(assets.get(1).getUrl(), loadedUrl(page));
        // The static pagePosition follows the pager's current item.
        assertEquals(1, ArticleDetailPage.pagePosition);
    }

    @Test
    public void aVideoOfTheArticleGoesFullScreenWithTheSystemBarsHidden() {
        ArticleDetailPage page = open(0);
        // A bare view and a no-op callback stand in for a video asking the web view for full
        // screen.
        shadowOf(shown(page).webView).getWebChromeClient().onShowCustomView(new View(page), () -> { });

        int fullScreen = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        // Masking compares only the six full-screen flags and ignores any other visibility bits.
        assertEquals(fullScreen, page.getWindow().getDecorView().getSystemUiVisibility() & fullScreen);
    }

    @Test
    public void theShareButtonOpensTheShareDialog() {
        ArticleDetailPage page = open(0);
        shown(page).getView().findViewById(R.id.rlShareContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The share dialog is looked up under the empty tag.
        Fragment dialog = page.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(dialog instanceof ShareDialogFragment && ((ShareDialogFragment) dialog).getDialog().isShowing());
    }

    @Test
    public void everyThirdPageTurnShowsAnInterstitialThroughTheAdSdk() throws Exception {
        // The screen opens on the second asset. Opening counts as the first page view, the turn to
        // 0 as the second, and the turn back to 1 as the third, which starts the ad activity.
        ArticleDetailPage page = open(1);
        CustomViewPager pager = page.findViewById(R.id.pager);

        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the started intent, so null means nothing was started.
        assertNull(shadowOf(page).getNextStartedActivity());

        pager.setCurrentItem(1);
        // peek does not consume, so the next line's getNextStartedActivity still returns the same
        // intent.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(ChocolateAdActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Toggles the heart of the first pinned asset on its article screen. */
    private void toggleFavourite() {
        // Each toggle uses a new article screen, which is finished after the heart is tapped.
        ArticleDetailPage page = open(0);
        shown(page).getView().findViewById(R.id.imageViewFavorite).performClick();
        page.finish();
    }

    private static ArrayList<String> listedTitles() {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = HomeActivity.favoritePageFragment.getView().findViewById(R.id.recycler_view);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_headline_title);
            // Rows without a headline title view are skipped rather than failing the read.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The home screen on the feed as SplashActivity hands it over, showing the favourites page. */
    private ActivityController<HomeActivity> openFavourites() {
        UtilityClass utilityClass = new UtilityClass(context);
        // The feed and AllModel are stored before HomeActivity is built, because it is started
        // without extras.
        AppController.getInstance().setFeed(utilityClass.getFeedListWithAds(setUpModel, parser.getBlockFeedList("asset_feed"),
                parser.getNewBreakingNewsData(), parser.getNewPinnedData()));
        AppController.getInstance().setAllModal(new AllModel(setUpModel, null, parser.getNewBreakingNewsData(), parser.getNewPinnedData(),
                parser.getMoreLinkModelList(), parser.getTopicModelList(), parser.getNotificationTopicList(), parser.getWeatherModelData(),
                parser.getAlertBannerModelData(), "null"));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.ll_favorites).performClick();
        // HomeActivity.loadFragment swaps the page in 350 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        return home;
    }

    @Test
    public void aFavouriteToggledOnTheArticleIsListedUntilToggledOff() {
        ActivityController<HomeActivity> home = openFavourites();
        assertEquals(new ArrayList<String>(), listedTitles());
        View emptyMessage = HomeActivity.favoritePageFragment.getView().findViewById(R.id.layoutFavoritesEmptyMsg);
        assertEquals(View.VISIBLE, emptyMessage.getVisibility());

        // The home screen is stopped while the article screen changes the favourite. The test
        // expects the list to reflect the change once home resumes.
        home.pause().stop();
        toggleFavourite();
        home.restart().start().resume();
        assertEquals("[" + pinned.getNewAssetList().get(0).getTitle() + "]", listedTitles().toString());
        assertEquals(View.GONE, emptyMessage.getVisibility());

        home.pause().stop();
        toggleFavourite();
        home.restart().start().resume();
        assertEquals(new ArrayList<String>(), listedTitles());
        assertEquals(View.VISIBLE, emptyMessage.getVisibility());
    }

    @Test
    public void signedInTheFavouriteGoesToTheRemoteListAndLeavesItFromTheFavouritesPage() throws Exception {
        // A nanoTime suffix gives each run a new signed-in user, so the remote list starts empty.
        // commit writes synchronously before home opens.
        context.getSharedPreferences("signup_data", Context.MODE_PRIVATE).edit().putString("signup_id", "reader-" + System.nanoTime()).commit();
        ActivityController<HomeActivity> home = openFavourites();
        home.pause().stop();
        toggleFavourite();
        home.restart().start().resume();
        String title = pinned.getNewAssetList().get(0).getTitle();
        // The remote list arrives asynchronously, so the test waits for the title rather than
        // asserting at once.
        await(() -> listedTitles().contains(title));

        RecyclerView list = HomeActivity.favoritePageFragment.getView().findViewById(R.id.recycler_view);
        // Tapping the row's favourite control removes the item, and the wait expects the list to
        // empty.
        list.getChildAt(0).findViewById(R.id.row_favorite).performClick();
        // A signed-in user's row leaves only when the server has removed it.
        await(() -> listedTitles().isEmpty());
    }

    @Test
    @Config(qualifiers = "h4000dp") // so tall that every row is laid out
    public void signedInEveryItemOfEverySavedListIsListed() throws Exception {
        String user = "reader-" + System.nanoTime();
        context.getSharedPreferences("signup_data", Context.MODE_PRIVATE).edit().putString("signup_id", user).commit();
        // Two lists of three: the first reply brings the footer row, which has no uuid, before the second is merged.
        ArrayList<String> titles = new ArrayList<>();
        // Items are saved straight through the marker service, not through the article screen.
        RetrofitGetData service = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
        ArrayList<NewAssetModel> assets = new ArrayList<>();
        for (BlocksModel block : parser.getBlockFeedList("asset_feed")) {
            if (block.getNewAssetList() != null) {
                assets.addAll(block.getNewAssetList());
            }
        }
        // Integer division files assets 0 to 2 under "list0" and 3 to 5 under "list1". Each call
        // runs synchronously and must report success. The assets come from every feed block that
        // has a list, and at least six are needed.
        for (int i = 0; i < 6; i++) {
            assertTrue(service.addAssets(user, assets.get(i).getUuid(), "editorial", "list" + i / 3, System.currentTimeMillis()).execute().body().getSuccess());
            titles.add(assets.get(i).getTitle());
        }
        openFavourites();
        // containsAll ignores order and any extra rows.
        await(() -> listedTitles().containsAll(titles));
    }
}
