// Stand-in for the Criteo publisher SDK (not served here): only the members this project calls.
package com.criteo.publisher;

import android.os.Handler;
import android.os.Looper;

import com.criteo.publisher.model.InterstitialAdUnit;

public class CriteoInterstitial {

    private CriteoInterstitialAdListener listener;

    public CriteoInterstitial(InterstitialAdUnit adUnit) {
    }

    public void setCriteoInterstitialAdListener(CriteoInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports an ad, never a failure, unlike Criteo.
     */
    public void loadAd(Bid bid) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReceived(CriteoInterstitial.this);
            }
        });
    }

    /**
     * Shows and closes at once: opened, then closed.
     */
    public void show() {
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
