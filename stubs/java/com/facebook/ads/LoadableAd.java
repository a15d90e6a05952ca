// Stand-in for Audience Network (its ad code is a dex file the JVM cannot load): only the members this project calls.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * What the ad types share here: a load config that names the listener, attached when loadAd takes
 * the config or by setAdListener, and a load answered on the main thread with the ad, or with no
 * fill while AdSettings.noFill is set.
 */
public abstract class LoadableAd<L extends AdListener> implements Ad {

    L listener;
    private boolean loaded;

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        listener = config.adListener;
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

    public void setAdListener(L adListener) {
        listener = adListener;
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
        return false;
    }

    public class LoadAdConfig {

        private L adListener;

        public LoadAdConfig withAdListener(L adListener) {
            this.adListener = adListener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
