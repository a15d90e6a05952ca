/*
 * Shows an interstitial as an app-open ad each time the process returns to the foreground once the
 * SDK is initialized. The constructor registers for both activity callbacks and process lifecycle
 * events. Started or resumed activities other than the wait screen are recorded in the shared
 * ElvizaInternal.currentActivity weak reference, which is cleared when that activity is destroyed.
 * On process ON_START, fetchAd may launch the wait screen when no ad is cached. It then builds an
 * interstitial whose callbacks close the wait screen by local broadcast, report to
 * ElvizaInternal.appOpenAdListener with the app id, and show the ad as soon as it loads.
 */
package com.elviza.android.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleEventObserver {

    private static final String TAG = "AppOpenManager";

    /**
     * Replaced on every fetchAd; the loaded callback shows whichever instance this field holds
     * when it runs.
     */
    private InterstitialAd interstitialAd;

    private final Application application;

    /**
     * Adding the observer replays lifecycle events up to the current process state, so ON_START
     * can arrive during construction; onStateChanged drops it until ElvizaInternal.initialized is
     * set.
     */
    AppOpenManager(Application application) {
        this.application = application;

        application.registerActivityLifecycleCallbacks(this);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Returns null both when no activity was recorded and when the recorded one has been garbage
     * collected.
     */
    private Activity getCurrentActivity() {
        return ElvizaInternal.currentActivity != null ? ElvizaInternal.currentActivity.get() : null;
    }

    /**
     * A live, non-finishing activity is preferred as the launch context; otherwise the wait screen
     * is started from the application.
     */
    private void startWaitScreen() {
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing() && !getCurrentActivity().isDestroyed()) {
            ChocolateLogger.i(TAG, "startWaitScreen via Activity: " + getCurrentActivity());
            Intent intent = new Intent(getCurrentActivity(), com.elviza.android.ads.WaitScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getCurrentActivity().startActivity(new Intent(getCurrentActivity(), com.elviza.android.ads.WaitScreenActivity.class));
        } else {
            ChocolateLogger.w(TAG, "startWaitScreen via Application context");
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(application, com.elviza.android.ads.WaitScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        ChocolateLogger.i(TAG, "onActivityStarted. save activity: " + activity);

        // The wait screen is never recorded, so the reference keeps pointing at the host app's own
        // activity while the wait screen is up.
        if (!(activity instanceof com.elviza.android.ads.WaitScreenActivity)) {
            ElvizaInternal.currentActivity = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        ChocolateLogger.i(TAG, "onActivityResumed. save activity: " + activity);

        if (!(activity instanceof com.elviza.android.ads.WaitScreenActivity)) {
            ElvizaInternal.currentActivity = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        ChocolateLogger.i(TAG, "onActivityDestroyed. activity: " + activity);
        try {
            // If the referent was already collected, get() returns null and the resulting
            // exception is logged by the catch below instead of propagating.
            if (ElvizaInternal.currentActivity != null && ElvizaInternal.currentActivity.get().equals(activity)) {
                ElvizaInternal.currentActivity.clear();
                ElvizaInternal.currentActivity = null;
                ChocolateLogger.i(TAG, "onActivityDestroyed. activity removed: " + activity);
            }
        } catch (Exception e) {
            ChocolateLogger.e(TAG, "onActivityDestroyed error", e);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        ChocolateLogger.i(TAG, "lifecycle Event: " + event);

        // Nothing is requested before initialization, when ElvizaInternal.appId may not be set
        // yet.
        if (!ElvizaInternal.initialized) {
            return;
        }

        // Only ON_START triggers a fetch, so each return to the foreground requests one app-open
        // ad.
        if (event == Lifecycle.Event.ON_START) {
            fetchAd();
        }
    }

    /**
     * Sent on both load and failure, so a wait screen started in fetchAd is closed whichever way
     * the request ends.
     */
    private void sendCloseWaitScreenBroadcast() {
        LocalBroadcastManager.getInstance(application).sendBroadcast(new Intent("com.elviza.android.ads.CLOSE_WAIT_SCREEN"));
    }

    private void fetchAd() {
        boolean hasCachedAd = InternalInterstitialAd.isCached(application, ElvizaInternal.appId, true);

        ChocolateLogger.i(TAG, "fetchAd.  currentActivity: " + getCurrentActivity() + " hasCachedAd: " + hasCachedAd
                + " doShowAppOpenAdsWaitScreen: " + ElvizaInternal.appOpenAdShowing);

        // Show wait screen if enabled and no cached ad is available.
        if (ElvizaInternal.appOpenAdShowing && !hasCachedAd) {
            startWaitScreen();
        }

        // With a cached ad the listener gets no loading event, only loaded, showing and dismissed.
        if (ElvizaInternal.appOpenAdListener != null && !hasCachedAd) {
            ElvizaInternal.appOpenAdListener.onAppOpenAdLoading(ElvizaInternal.appId);
        }

        interstitialAd = new InterstitialAd(application, new InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(String placement) {
                // The wait screen is closed before show() so the ad appears over the host activity
                // rather than the wait screen.
                sendCloseWaitScreenBroadcast();
                if (ElvizaInternal.appOpenAdListener != null) {
                    ElvizaInternal.appOpenAdListener.onAppOpenAdLoaded(ElvizaInternal.appId);
                }

                interstitialAd.show();
            }

            @Override
            public void onInterstitialFailed(String placement, int errorCode) {
                sendCloseWaitScreenBroadcast();
                if (ElvizaInternal.appOpenAdListener != null) {
                    ElvizaInternal.appOpenAdListener.onAppOpenAdFailed(ElvizaInternal.appId, errorCode);
                }
            }

            @Override
            public void onInterstitialShown(String placement) {
                if (ElvizaInternal.appOpenAdListener != null) {
                    ElvizaInternal.appOpenAdListener.onAppOpenAdShowing(ElvizaInternal.appId);
                }
            }

            @Override
            public void onInterstitialClicked(String placement) {
                ChocolateLogger.i(TAG, "onInterstitialClicked");
            }

            @Override
            public void onInterstitialDismissed(String placement) {
                if (ElvizaInternal.appOpenAdListener != null) {
                    ElvizaInternal.appOpenAdListener.onAppOpenAdDismissed(ElvizaInternal.appId);
                }
            }
        });

        AdRequest adRequest = new AdRequest(application);
        adRequest.setAppOpenAd(true);

        // The app id serves as the placement for both the cache check above and this request.
        interstitialAd.loadAd(adRequest, ElvizaInternal.appId);
    }
}
