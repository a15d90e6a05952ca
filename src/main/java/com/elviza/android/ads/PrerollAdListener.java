/*
 * Callbacks through a preroll ad's life, from load or load failure to shown or show error, click
 * and completion, each passing the ad view and its placement.
 */
package com.elviza.android.ads;

import android.view.View;

public interface PrerollAdListener {

    void onPrerollAdLoaded(View prerollAd, String placement);

    void onPrerollAdFailed(View prerollAd, String placement, int errorCode);

    void onPrerollAdShown(View prerollAd, String placement);

    void onPrerollAdShownError(View prerollAd, String placement);

    void onPrerollAdClicked(View prerollAd, String placement);

    void onPrerollAdCompleted(View prerollAd, String placement);
}
