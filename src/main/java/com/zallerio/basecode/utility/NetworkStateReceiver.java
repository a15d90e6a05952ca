package com.zallerio.basecode.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps isScreenOn in step with the screen on and off broadcasts it is registered for.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Starts as true and is shared by the whole process; it only changes while this receiver is
     * registered.
     */
    public static boolean isScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            isScreenOn = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            isScreenOn = true;
        }
    }
}
