/*
 * Builds HomeActivity on the stub feed, placed in AppController in the same way SplashActivity
 * does, then tests the drawer login, logout and the screen's timed refresh. Login works like this:
 * the drawer row starts ArticleDetailPage for a result, the sign-in URL it loads is redirected by
 * the local server to the app's login callback, that callback is handed to the web view client,
 * and the page's result is passed back to home. The user's id, name and email end up in the
 * signup_data preferences. pendingRefreshes walks the main looper's message queue through
 * reflection and counts the messages aimed at home's mHandler.
 */
package com.zallerio.basecode.view.tabactivity;

import static com.zallerio.basecode.StartApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.AllModel;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.tabfragment.ArticleDetailFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityLoginTest {
    private Context context;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private SharedPreferences signUpData;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for the whole class; the login, logout and refresh calls all go to it.
        LocalServer.start();
    }

    /** The home screen on the feed as SplashActivity hands it over. */
    @Before
    public void openHome() throws Exception {
        context = RuntimeEnvironment.getApplication();
        MainFeedParser parser = new MainFeedParser(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "data", "index.json")),
                StandardCharsets.UTF_8)), new UtilityClass(context), context);
        AppController.getInstance().setFeed(new UtilityClass(context).getFeedListWithAds(parser.getSetUpModelData(), parser.getBlockFeedList("asset_feed"),
                parser.getNewBreakingNewsData(), parser.getNewPinnedData()));
        // Carries the setup, breaking news, pinned, more links, topics, notification topics,
        // weather and alert banner data, with null for one slot and the string "null" for the
        // last.
        AppController.getInstance().setAllModal(new AllModel(parser.getSetUpModelData(), null, parser.getNewBreakingNewsData(), parser.getNewPinnedData(),
                parser.getMoreLinkModelList(), parser.getTopicModelList(), parser.getNotificationTopicList(), parser.getWeatherModelData(),
                parser.getAlertBannerModelData(), "null"));
        // setup() runs create, start and resume, so the first timed refresh is already queued when
        // a test begins.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        signUpData = context.getSharedPreferences("signup_data", Context.MODE_PRIVATE);
    }

    /** Opens the drawer and answers the text of its login/logout row. */
    private String drawerLoginRow() {
        home.findViewById(R.id.iv_hamburgur_icon).performClick();
        // Idling lets the drawer finish opening and the login row settle on its text.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) home.findViewById(R.id.tv_logout)).getText().toString();
    }

    /** Where the sign-in page sends the browser once the user signed in: the app's login callback. */
    private static String signInCallback(String loginUrl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(loginUrl).openConnection();
        // Without this, HttpURLConnection would follow the 302 itself, and the Location header
        // holding the app's callback would be lost.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    /** Login from the drawer: the login page runs in the article screen, whose result goes back to home. */
    private void logInFromTheDrawer() throws Exception {
        // The drawer must show Login before anyone is signed in; otherwise tapping the row would
        // log out.
        assertEquals(context.getString(R.string.login), drawerLoginRow());
        home.findViewById(R.id.ll_logout).performClick();
        // Robolectric only records the start for result, so the page is built by hand from the
        // recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        ArticleDetailPage page = Robolectric.buildActivity(ArticleDetailPage.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ArticleDetailFragment article = null;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            // The last ArticleDetailFragment in the manager is the one used, and article stays
            // null if there is none.
            if (fragment instanceof ArticleDetailFragment) {
                article = (ArticleDetailFragment) fragment;
            }
        }
        // The web view's last loaded URL is the sign-in page, which the server answers with the
        // redirect.
        String callback = signInCallback(shadowOf(article.webView).getLastLoadedUrl());
        // The callback has the form <package>://login?code=…, and the message of a failure shows
        // the URL that was actually returned.
        assertTrue(callback, callback.startsWith(context.getPackageName() + "://login?code="));

        // Calls the client directly, as a WebView would on navigation, so the app can take the
        // code from the callback.
        shadowOf(article.webView).getWebViewClient().shouldOverrideUrlLoading(article.webView, callback);
        // The page finishes once the login has completed and its result is set.
        await(page::isFinishing);
        // Robolectric does not send results between activities that were built separately, so the
        // page's result code and data are handed to home by hand.
        shadowOf(home).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** The messages queued on the home screen's refresh timer. */
    private int pendingRefreshes() {
        int pending = 0;
        // mMessages is the head of the queue's linked list and next is each message's link; both
        // are private, so they are read by reflection.
        for (Message message = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); message != null;
                message = ReflectionHelpers.getField(message, "next")) {
            // Only messages whose target is home's own handler are counted, so other work on the
            // looper is ignored.
            pending += message.getTarget() == ReflectionHelpers.getField(home, "mHandler") ? 1 : 0;
        }
        return pending;
    }

    @Test
    public void eachStartLeavesOneTimedRefreshPending() {
        assertEquals(1, pendingRefreshes());
        for (int i = 0; i < 2; i++) {
            // The count is checked after each of two stop and restart cycles, so it shows that a
            // new start does not add a second refresh on top of the first.
            controller.pause().stop().restart().resume(); // Robolectric's restart starts the activity as well
            assertEquals(1, pendingRefreshes());
        }
    }

    @Test
    public void backEndsTheTimedRefresh() {
        home.onBackPressed();
        // After Back and destroy, nothing may be left queued for the handler.
        controller.pause().stop().destroy();
        assertEquals(0, pendingRefreshes());
    }

    @Test
    public void theLoginCallbackStoresTheServersUserAndTheDrawerShowsLoggedIn() throws Exception {
        logInFromTheDrawer();

        assertEquals("1001", signUpData.getString("signup_id", ""));
        assertEquals("reader", signUpData.getString("screen_name", ""));
        assertEquals("reader@mail.example", signUpData.getString("emai_id", ""));
        assertEquals(context.getString(R.string.logout), drawerLoginRow());
    }

    @Test
    public void afterTheLoginFromTheDrawerAnArticleOffersSharing() throws Exception {
        logInFromTheDrawer();
        // Tapping the pinned image starts the article screen, which is then built from the
        // recorded intent.
        home.findViewById(R.id.pinned_image).performClick();

        ArticleDetailPage page = Robolectric.buildActivity(ArticleDetailPage.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The share container is visible because a user is signed in.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlShareContainer).getVisibility());
    }

    @Test
    public void logoutEndsTheSignInOnTheServerAndClearsTheUser() throws Exception {
        logInFromTheDrawer();
        assertEquals(context.getString(R.string.logout), drawerLoginRow());

        home.findViewById(R.id.ll_logout).performClick();
        // Logout calls the server first, so the test waits until the user's id has been cleared.
        await(() -> signUpData.getString("signup_id", "").isEmpty());

        assertEquals("", signUpData.getString("emai_id", ""));
        assertEquals(context.getString(R.string.login), drawerLoginRow());
    }
}
