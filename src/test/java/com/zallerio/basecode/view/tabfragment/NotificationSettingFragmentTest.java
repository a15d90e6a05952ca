/*
 * Robolectric tests of the notification settings page, reached from the home drawer through
 * Settings and then Notification Settings. Each test opens the home screen and usually answers
 * "No" to the first-launch dialog. It then works the toggle in the first notification row, or
 * recreates the activity. Results are checked in two places: the stored status read through
 * DataBaseHandler, and the subscribed set of FirebaseMessaging, which is read by reflection.
 */
package com.zallerio.basecode.view.tabfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zallerio.basecode.R;
import com.zallerio.basecode.StartApp;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.view.fragments.SearchResultPageTest;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.lang.reflect.Field;
import java.util.Set;

import localserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /** The topics the messaging client is subscribed to (its stand-in keeps them in a private set). */
    @SuppressWarnings("unchecked")
    private static Set<String> subscribedTopics() throws Exception {
        // If no field named "topics" exists, getDeclaredField throws NoSuchFieldException and the
        // calling test fails.
        Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        return (Set<String>) topics.get(FirebaseMessaging.getInstance());
    }

    @Test
    public void aTopicSwitchedOnInSettingsIsStoredAndSubscribedAndOffAgain() throws Exception {
        HomeActivity home = SearchResultPageTest.openHome();
        // "No" to the first-launch question stores every topic as off.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        SearchResultPageTest.tap(home.findViewById(R.id.ll_settings));
        SearchResultPageTest.tap(home.findViewById(R.id.notificationSettings_layout));
        View row = ((RecyclerView) home.findViewById(R.id.notificationList)).getChildAt(0);
        assertEquals("Breaking News", ((TextView) row.findViewById(R.id.notification_label)).getText().toString());
        ToggleButton toggle = row.findViewById(R.id.toggle_button_notification);
        DataBaseHandler dataBaseHandler = new DataBaseHandler(home);
        // getNotificationTopicStatus is expected to be true here while the toggle is unchecked.
        // getNotificationStatus is the query that follows the toggle in the steps below.
        assertTrue(dataBaseHandler.getNotificationTopicStatus("breaking"));
        assertFalse(toggle.isChecked());

        // The first click must both store the topic as on and subscribe to it. The second click
        // must undo both.
        toggle.performClick();
        assertTrue(dataBaseHandler.getNotificationStatus("breaking"));
        assertTrue(subscribedTopics().contains("breaking"));

        toggle.performClick();
        assertFalse(dataBaseHandler.getNotificationStatus("breaking"));
        assertFalse(subscribedTopics().contains("breaking"));
    }

    @Test
    public void turningTheDeviceOnNotificationSettingsKeepsTheAppRunning() throws Exception {
        HomeActivity home = SearchResultPageTest.openHome();
        SearchResultPageTest.tap(home.findViewById(R.id.ll_settings));
        SearchResultPageTest.tap(home.findViewById(R.id.notificationSettings_layout));

        // Contains no assertion; the test passes if recreating the activity while the settings
        // page is shown throws nothing.
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(shadows = StartApp.PlayServicesAvailable.class)
    public void aServerTopicSwitchedOnStaysOnWhenItsRowIsBoundAgain() throws Exception {
        // Unlike the other tests, this one registers the PlayServicesAvailable shadow through its
        // own @Config.
        HomeActivity home = StartApp.launchToHome(); // the served profile lists the topics on the server
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        SearchResultPageTest.tap(home.findViewById(R.id.ll_settings));
        SearchResultPageTest.tap(home.findViewById(R.id.notificationSettings_layout));
        // Sleeping waits in real time for the server's answer; idling the looper afterwards runs
        // the result it posted to the main thread.
        Thread.sleep(1000); // the subscribed topics arrive
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.notificationList);
        ((ToggleButton) list.getChildAt(0).findViewById(R.id.toggle_button_notification)).performClick();

        // Forces row 0 to be bound again, so the assertion checks that binding keeps the
        // switched-on state rather than resetting the toggle.
        list.getAdapter().notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((ToggleButton) list.getChildAt(0).findViewById(R.id.toggle_button_notification)).isChecked());
    }
}
