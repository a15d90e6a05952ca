// Stand-in for Google Mobile Ads (not served here): only the members this project calls.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;

public class AdManagerAdView extends AdView {

    private final VideoController videoController = new VideoController();

    public AdManagerAdView(Context context) {
        super(context);
    }

    /**
     * The first size is the one served.
     */
    public void setAdSizes(AdSize... adSizes) {
        // An empty list throws here, out of bounds.
        setAdSize(adSizes[0]);
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
