/*
 * Gives subclass activities one helper that sends an intent through the app-local broadcast
 * manager for this activity.
 */
package com.elviza.android.ads;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class AbstractElvizaActivity extends AppCompatActivity {

    protected void sendLocalBroadcast(Intent i) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }
}
