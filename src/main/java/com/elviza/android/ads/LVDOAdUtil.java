/*
 * Static helpers shared by the SDK. runOnUiThread and postDelayed go through one Handler bound to
 * the main looper, and runInBackground hands work to one cached thread pool. The rest read device
 * state, load raw resources, measure how much of a view is on screen, clear mediators and send
 * tracking events. isLowMemory and trackReward read the global state in ElvizaInternal, so they
 * depend on a stored context and config.
 */
package com.elviza.android.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Threading, device and tracking helpers of the SDK.
 */
final class LVDOAdUtil {

    private static final String TAG = "LVDOAdUtil";
    /**
     * Created when the class loads and bound to the main looper, so posted runnables run on the UI
     * thread whatever thread posts them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool reuses idle threads and creates new ones when none is free, so background
     * tasks do not queue behind each other.
     */
    private static final ExecutorService background = Executors.newCachedThreadPool();

    private LVDOAdUtil() {
    }

    static void init(Context context) {
        ElvizaInternal.init(context);
    }

    static void log(String tag, String message) {
        ChocolateLogger.d(tag, message);
    }

    static void runOnUiThread(Runnable runnable) {
        // Already on the main thread, so the runnable runs inline and finishes before this call
        // returns, instead of after the current message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    static void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }

    static boolean isLowMemory() {
        Context context = ElvizaInternal.getContext();
        // With no stored context yet, this reports not low rather than failing.
        if (context == null) {
            return false;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory;
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network the call gives null, which counts as unavailable.
        return info != null && info.isConnected();
    }

    static String readRawResource(Context context, int resId) throws IOException {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; the whole resource is
            // held in memory and then decoded as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }

    /**
     * Percentage of the view's area that is on screen, 0 when it has no parent or no size.
     */
    static int getViewDisplayPercentage(View view, View parent) {
        Rect visible = new Rect();
        if (parent == null || view.getWidth() * view.getHeight() == 0 || !view.getGlobalVisibleRect(visible)) {
            return 0;
        }
        // Example: a 200x100 view with 200x50 visible gives 100*200*50/20000 = 50; integer
        // division truncates, so a view one third visible gives 33.
        return 100 * visible.width() * visible.height() / (view.getWidth() * view.getHeight());
    }

    static void clearMediators(List<Mediator> mediators) {
        for (Mediator mediator : mediators) {
            // Each clear is guarded on its own, so one mediator that throws does not stop the
            // others from being cleared.
            try {
                mediator.clear();
            } catch (Exception e) {
                ChocolateLogger.e(TAG, "clear failed: " + mediator, e);
            }
        }
    }

    static void trackAdStatus(Mediator mediator, String status) {
        TrackingHelper.trackEvent(mediator.mContext, status, mediator.mPartner, "&placement=" + mediator.mPlacement);
    }

    /**
     * Reports a completed reward to the config's reward_ad_complete_url.
     */
    static void trackReward(Mediator mediator, String userId, String rewardName, int rewardAmount, String secret, String extraParams) {
        MediationResponse response = ElvizaInternal.mediationResponse;
        if (response == null || response.getRewardAdCompleteUrl() == null) {
            return;
        }
        // The user, name and secret are percent-encoded, while the amount and partner name go in
        // as they are; extraParams is appended verbatim, so it must bring its own leading '&'.
        TrackingHelper.fire(response.getRewardAdCompleteUrl() + "?user=" + Uri.encode(userId) + "&name=" + Uri.encode(rewardName)
                + "&amount=" + rewardAmount + "&secret=" + Uri.encode(secret) + "&partner=" + mediator.mPartner.getPartnerName()
                + (extraParams != null ? extraParams : ""));
    }
}
