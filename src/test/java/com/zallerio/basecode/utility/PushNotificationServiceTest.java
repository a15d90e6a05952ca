/*
 * Delivers a data message to PushNotificationService and checks both of its outputs. First, a
 * local "pushNotification" broadcast must carry a NewAssetModel built from the message's id and
 * url, with the title as "message". Second, one tray notification must exist whose content intent
 * opens SplashActivity with every data pair copied as a string extra.
 */
package com.zallerio.basecode.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.view.activities.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {

    @Test
    public void aPushReachesTheBroadcastAndItsTrayIntentOpensThatArticle() {
        Context context = RuntimeEnvironment.getApplication();
        List<Intent> heard = new ArrayList<>();
        // The receiver is registered before the message is sent so that the broadcast is captured.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("pushNotification"));
        Bundle data = new Bundle();
        data.putString("id", "5a0c1e2d-0000-4000-8000-000000000001");
        data.putString("title", "Water main break closes Fifth Avenue");
        data.putString("body", "Crews expect repairs to last through the evening.");
        data.putString("url", "https://news.example/tncms/asset/editorial/5a0c1e2d-0000-4000-8000-000000000001");

        // Robolectric creates the service, and the handler is called directly, as Firebase
        // Messaging would call it.
        Robolectric.buildService(PushNotificationService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // LocalBroadcastManager delivers broadcasts through the main looper, so without this idle
        // the list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard.size());
        // The extra key is "assestModel", spelled exactly as the service writes it.
        NewAssetModel asset = heard.get(0).getParcelableExtra("assestModel");
        assertEquals("5a0c1e2d-0000-4000-8000-000000000001", asset.getUuid());
        assertEquals(data.getString("url"), asset.getUrl());
        assertEquals("Water main break closes Fifth Avenue", heard.get(0).getStringExtra("message"));

        List<Notification> tray = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, tray.size());
        // The saved intent is the one the notification would fire when tapped.
        Intent opens = shadowOf(tray.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        // Checks every key, so any field added to the push data must also reach the tray intent.
        for (String key : data.keySet()) {
            assertEquals(data.getString(key), opens.getStringExtra(key));
        }
    }
}
