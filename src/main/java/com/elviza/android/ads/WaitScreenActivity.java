/*
 * Shows a full-screen wait screen that closes itself when either of two things happens first: a
 * local broadcast with ACTION_CLOSE_WAIT_SCREEN arrives, or a 10-second limit passes. The close
 * receiver is registered in onCreate and unregistered in onDestroy. Back presses are ignored, so
 * the user cannot dismiss the screen that way.
 */
package com.elviza.android.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class WaitScreenActivity extends Activity {
    private static final String LOG_TAG = "WaitScreenActivity";
    /**
     * Action that other SDK classes send through LocalBroadcastManager to dismiss this screen.
     * Such broadcasts are delivered only within this app's process.
     */
    static final String ACTION_CLOSE_WAIT_SCREEN = "com.elviza.android.ads.CLOSE_WAIT_SCREEN";

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            finish();
        } // onReceive
    };

    @Override
    protected void onCreate(final Bundle b) {
        super.onCreate(b);

        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        final IntentFilter filter = new IntentFilter(ACTION_CLOSE_WAIT_SCREEN);
        localBroadcastManager.registerReceiver(closeReceiver, filter);

        setContentView(R.layout.elviza_app_open_wait_screen);

        // Hide top system status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemUi();

        // Timeout of 10000 ms. The isActive check skips finish when the broadcast has already
        // closed the activity or the activity was destroyed in the meantime.
        LVDOAdUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActive()) {
                    ChocolateLogger.w(LOG_TAG, "Wait screen time limit reached. Closing now.");
                    finish();
                }
            }
        }, 10000);
    } // onCreate

    /**
     * Whether the activity is neither finishing nor destroyed; false if the check fails.
     */
    private boolean isActive() {
        try {
            return !(isFinishing() || isDestroyed());
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        final LocalBroadcastManager localBroadcastManager =
                LocalBroadcastManager.getInstance(this);
        // Pairs with the registration in onCreate. Without it, the broadcast manager would keep a
        // reference to this finished activity and could still call finish on it.
        localBroadcastManager.unregisterReceiver(closeReceiver);

        super.onDestroy();
    }

    /**
     * The empty override swallows the back press, so the user cannot leave before the broadcast or
     * the timeout closes the screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
