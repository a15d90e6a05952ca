// Stand-in for Unity Ads (not served here): only the members this project calls.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.properties.AdsProperties;

public final class UnityAds {

    /**
     * Test switch of this stand-in: while true no placement has fill; otherwise every placement is
     * ready once the SDK is initialized.
     */
    public static boolean noFill;
    private static boolean initialized;

    public static void setDebugMode(boolean debugMode) {
    }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  final IUnityAdsInitializationListener listener) {
        initialized = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return initialized && !noFill;
    }

    public static void removeListener(IUnityAdsListener listener) {
        if (AdsProperties.getListener() == listener) {
            AdsProperties.setListener(null);
        }
    }

    /**
     * Plays through at once: the listener hears start, then finish as completed.
     */
    public static void show(Activity activity, final String placementId) {
        final IUnityAdsListener listener = AdsProperties.getListener();
        // Plays even when not ready or not initialized; Unity Ads does not play the ad then.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INVALID_ARGUMENT, FILE_IO_ERROR, DEVICE_ID_ERROR, INTERNAL_ERROR
    }

    public enum FinishState {
        COMPLETED
    }

    public enum PlacementState {
    }

    public enum UnityAdsInitializationError {
    }
}
