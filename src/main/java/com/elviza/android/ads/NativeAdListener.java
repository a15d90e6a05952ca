/*
 * Callbacks for a native ad's outcome, each naming the placement it concerns.
 */
package com.elviza.android.ads;

import android.view.View;

public interface NativeAdListener {

    void onNativeAdLoaded(View nativeAdView, String placement);

    void onNativeAdFailed(String placement, int errorCode);

    void onNativeAdClicked(String placement);
}
