/*
 * Robolectric tests of the home screen's drawer menu. The local server is started once for the
 * class; before each test the app is launched to the home screen, the drawer is opened and any
 * intents the launch started are discarded. Each test then reads the row titles of the three
 * drawer lists, or taps a row or a drawer entry. It checks the feed shown, the drawer sections, or
 * the intent handed to the activity's shadow.
 */
package com.zallerio.basecode.view.tabactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.StartApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The drawer menu of the home screen as the user opens it from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.PlayServicesAvailable.class)
public class HomeActivityDrawerTest {

    /**
     * Set again before every test, so no test sees another test's drawer state.
     */
    private HomeActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Before
    public void openTheDrawer() throws Exception {
        home = StartApp.launchToHome();
        home.findViewById(R.id.iv_hamburgur_icon).performClick();
        // Runs the work the hamburger click posted, so the drawer is open before any test looks at
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one intent from the shadow's queue, so the empty loop drains it. Later
        // checks of getNextStartedActivity then see only what the test itself caused.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop what the launch started
        }
    }

    private List<String> rows(int list, int title) {
        RecyclerView rows = home.findViewById(list);
        List<String> texts = new ArrayList<>();
        // Only children the RecyclerView has attached are read, so a row that is not laid out
        // would be missing from the list.
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(title)).getText().toString());
        }
        return texts;
    }

    private void tap(int list, int row) {
        ((RecyclerView) home.findViewById(list)).getChildAt(row).performClick();
        // Advances the main looper's clock by 400 ms so that work the click posted with a delay
        // also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the drawer closes first
    }

    @Test
    public void listsTheServedTopicsMoreLinksAndInfoPages() {
        assertTrue(home.findViewById(R.id.drawer_layout).isShown());
        assertEquals(Arrays.asList("Local", "Sports"), rows(R.id.topic_list_recycler, R.id.tvDrawerTopicTitle));
        assertEquals(Arrays.asList("E-Edition", "Contact Us"), rows(R.id.more_list_recycler, R.id.tvDrawerTopicTitle));
        assertEquals(Arrays.asList("About Us", "Privacy Policy", "Terms of Use"), rows(R.id.info_recycler, R.id.tvDrawerInfoName));
    }

    @Test
    public void aTopicLoadsThatTopicsFeed() throws Exception {
        // Row 1 is "Sports", the second entry in the order asserted by the listing test.
        tap(R.id.topic_list_recycler, 1);

        assertFalse(home.findViewById(R.id.drawer_layout).isShown());
        // Polls until the Sports story shows up, since the feed arrives asynchronously; the check
        // below then shows that a story from another topic is absent.
        StartApp.await(() -> StartApp.texts(home.findViewById(R.id.home_fragment_container), false).contains("Hawks win in overtime"));
        assertFalse(StartApp.texts(home.findViewById(R.id.home_fragment_container), false).contains("River festival draws record crowd"));
        // the topic's feed keeps the drawer's topics and more links
        home.findViewById(R.id.iv_hamburgur_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.topic_section_container).isShown());
        assertTrue(home.findViewById(R.id.more_section_container).isShown());
    }

    @Test
    public void backFromFavouritesShowsTheHomeFeedAgain() throws Exception {
        home.findViewById(R.id.ll_favorites).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the drawer closes, then the page swaps in
        // Back is pressed after the page swap has run, so it leaves favourites rather than
        // interrupting the drawer.
        home.onBackPressed();

        StartApp.await(() -> StartApp.texts(home.findViewById(R.id.home_fragment_container), false).contains("Water main break closes Fifth Avenue"));
    }

    @Test
    public void turningTheDeviceOnFavouritesKeepsTheAppRunning() {
        home.findViewById(R.id.ll_favorites).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // Contains no assertion; the test passes as long as recreating the activity on the
        // favourites page throws nothing.
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMoreLinkOpensItsUrl() {
        // Row 0 of the more list is "E-Edition", so the tap must start a VIEW intent for that
        // link's URL.
        tap(R.id.more_list_recycler, 0);

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://news.example/zallerio/about.html", opened.getDataString());
    }

    @Test
    public void sendFeedbackOffersTheMailAppsForTheFeedbackAddress() {
        home.findViewById(R.id.ll_send_feedback).performClick();

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual mail intent in EXTRA_INTENT, so the mailto address is
        // checked on that inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("feedback@news.example", mail.getData().getSchemeSpecificPart());
    }
}
