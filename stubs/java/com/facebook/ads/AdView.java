// Stand-in for Audience Network (its ad code is a dex file the JVM cannot load): only the members this project calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    private final LoadableAd<AdListener> banner = new LoadableAd<AdListener>() {
        @Override
        Ad self() {
            return AdView.this;
        }
    };

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public LoadableAd<AdListener>.LoadAdConfig buildLoadAdConfig() {
        return banner.buildLoadAdConfig();
    }

    public void loadAd(LoadableAd<AdListener>.LoadAdConfig config) {
        banner.loadAd(config);
    }

    public void setAdListener(AdListener adListener) {
        banner.setAdListener(adListener);
    }
}
