/*
 * A static facade that holds process-wide SDK switches and starts the SDK. init records the
 * context and app id, creates the app-open manager once, then waits for the GDPR status before the
 * remote config is fetched. Test mode, orientation cache and adaptive banners all default to
 * false.
 */
package com.elviza.android.ads;

import android.app.Application;
import android.content.Context;

/**
 * Entry point of the ad SDK.
 */
public final class ElviZaAds {

    static final String SDK_VERSION = "1.0";
    static final String CONFIG_URL = "https://ads.example/config/";

    private static boolean testMode;
    private static boolean orientationCacheEnabled;
    private static boolean showAdaptiveBannerAds;
    private static AppOpenManager appOpenManager;

    private ElviZaAds() {
    }

    public static void enableLogging(boolean enable) {
        // One switch drives both the logger and the internal debug flag.
        ChocolateLogger.enabled = enable;
        ElvizaInternal.debugMode = enable;
    }

    public static void enableTestAds(boolean enable) {
        testMode = enable;
    }

    public static boolean isTestModeEnabled() {
        return testMode;
    }

    public static boolean isOrientationCacheEnabled() {
        return orientationCacheEnabled;
    }

    public static boolean isShowAdaptiveBannerAdsWhenAvailable() {
        return showAdaptiveBannerAds;
    }

    /**
     * Sets the SDK state, starts app-open tracking, and once the GDPR status allows ads fetches
     * the remote config (ElvizaInternal.initPostGdpr).
     */
    public static void init(Context context, String apiKey, AdRequest adRequest) {
        // This must run first, because the GDPR call below reads the context back through
        // ElvizaInternal.getContext.
        ElvizaInternal.init(context);
        ElvizaInternal.appId = apiKey;
        ElvizaInternal.setInitState(ElvizaInternal.InitState.initializing);
        // The manager is created at most once per process, and only when the application context
        // is an Application.
        if (appOpenManager == null && context.getApplicationContext() instanceof Application) {
            appOpenManager = new AppOpenManager((Application) context.getApplicationContext());
        }
        GDPRUtil.updateGdprStatus(ElvizaInternal.getContext(), new GDPRUtil.GDPRStatusListener() {
            @Override
            public void onGDPRStatus(int gdprStatus) {
                // The initializing state ends with the GDPR answer whatever it is. Only status 0
                // goes on to initPostGdpr; any other value leaves the SDK without its config.
                ElvizaInternal.setInitState(ElvizaInternal.InitState.not_initialized);
                if (gdprStatus == 0) {
                    ElvizaInternal.initPostGdpr(ElvizaInternal.getContext());
                }
            }
        });
    }
}
