// Stand-in for Google Mobile Ads (not served here): only the members this project calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    /**
     * Answers a load on the main thread, as the SDK does: the ad, or no fill while
     * MobileAds.noFill is set.
     */
    public void deliver(final AdT ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (MobileAds.noFill) {
                    onAdFailedToLoad(new LoadAdError(3, "No fill."));
                } else {
                    onAdLoaded(ad);
                }
            }
        });
    }
}
