package com.elviza.android.ads;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Process-wide mutable SDK state. currentActivity is weak so a held Activity can still be
 * collected.
 */
class ElvizaInternal
{
    static boolean initialized = false;
    static boolean debugMode = false;
    static WeakReference<Activity> currentActivity = null;
    static String appId;
    static boolean adsEnabled = true;

    static boolean appOpenAdShowing = false;
    static AppOpenAdListener appOpenAdListener = null;

    private ElvizaInternal()
    {
    }
}
