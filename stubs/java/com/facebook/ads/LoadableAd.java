// Stand-in for Audience Network (its ad code is a dex file the JVM cannot load): only the members this project calls.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * What the ad types share here: a load config that names the listener, and a load answered on the
 * main thread with the ad, or with no fill while AdSettings.noFill is set.
 */
public abstract class LoadableAd<L extends AdListener> implements Ad {

    L listener;
    private boolean loaded;

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdSettings.noFill) {
                    listener.onError(self(), new AdError(1001, "No fill"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(self());
                }
            }
        });
    }

    /**
     * The ad the listener is told about.
     */
    Ad self() {
        return this;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        // Always false here; in Audience Network a loaded ad becomes invalid once it expires.
        return false;
    }

    public class LoadAdConfig {

        public LoadAdConfig withAdListener(L adListener) {
            listener = adListener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
