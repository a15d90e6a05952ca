package com.elviza.android.ads;

/**
 * AppOpenManager passes ElvizaInternal.appId as placementId to every callback.
 */
public interface AppOpenAdListener {

    void onAppOpenAdLoading(String placementId);

    void onAppOpenAdLoaded(String placementId);

    void onAppOpenAdFailed(String placementId, int errorCode);

    void onAppOpenAdShowing(String placementId);

    void onAppOpenAdDismissed(String placementId);
}
