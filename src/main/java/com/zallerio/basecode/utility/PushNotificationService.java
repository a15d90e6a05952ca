/*
 * Turns each received data message into two signals. The data map is read into an asset model
 * under keys taken from string resources. That model goes out with the title on a local broadcast
 * to any screen registered for it. A tray notification is then posted, and its tap starts the
 * splash with every data pair copied as an extra. Each message gets its own notification id and
 * pending intent.
 */
package com.zallerio.basecode.utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zallerio.basecode.R;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.RelatedContentModel;
import com.zallerio.basecode.view.activities.SplashActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Receives a push. The open screen hears of it through the local "pushNotification" broadcast (an
 * asset model plus the message title); the tray notification opens the splash with the push data
 * as extras, under the same keys the splash reads.
 */
public class PushNotificationService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "pushNotification";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Keys come from string resources, and a key missing from the data gives a null field.
        String title = data.get(getString(R.string.notificationTitle));
        String body = data.get(getString(R.string.notificationBody));
        String thumbnail = data.get(getString(R.string.notificationThumbnail));
        // Example: a non-empty thumbnail makes the type "link_photo"; a missing or empty one gives
        // "link".
        String type = thumbnail != null && thumbnail.length() > 0 ? "link_photo" : "link";
        NewAssetModel assetModel = new NewAssetModel(title, data.get(getString(R.string.notificationId)), type, "", "",
                data.get(getString(R.string.notificationPubDate)), data.get(getString(R.string.notificationLinkUrl)), "", "",
                thumbnail, "", "", body, new ArrayList<RelatedContentModel>(), "", "");

        Intent broadcast = new Intent("pushNotification");
        // The extra key is written "assestModel", and receivers must use the same spelling.
        broadcast.putExtra("assestModel", assetModel);
        broadcast.putExtra(getString(R.string.messageTitle), title);
        // LocalBroadcastManager reaches only receivers registered in this process, so the message
        // goes unheard when no screen has registered.
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

        Intent intent = new Intent(this, SplashActivity.class);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            // Every data pair becomes a string extra, not only the fields read above.
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // NEW_TASK is needed to start an activity from outside one; CLEAR_TOP drops screens above
        // an existing splash in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Casting the time in milliseconds to int keeps its low 32 bits. The result changes from
        // push to push and serves as both the request code and the notification id, so one push
        // does not replace another's notification or intent.
        int notificationId = (int) System.currentTimeMillis();
        // UPDATE_CURRENT refreshes the extras if a request code repeats; IMMUTABLE is required for
        // pending intents from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android 8, and creating one that already exists does not
            // change its importance.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.appName), NotificationManager.IMPORTANCE_HIGH));
        }
        // Auto cancel removes the notification once it is tapped.
        notificationManager.notify(notificationId, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }
}
