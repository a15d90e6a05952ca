package com.elviza.android.ads;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public abstract class AbstractElvizaActivity extends AppCompatActivity {

    /**
     * Sends through LocalBroadcastManager, so only receivers inside this process get the intent.
     */
    protected void sendLocalBroadcast(Intent i) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }
}
