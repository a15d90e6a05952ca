package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;

/**
 * A banner ad row whose ad unit comes from its block ("manual" ad placement); the lists test it
 * before its parent AdViewBannerAds.
 */
public class BlockAdViewBannerAds extends AdViewBannerAds {

    /**
     * Same layout and adView as its parent; only the holder type differs.
     */
    public BlockAdViewBannerAds(View itemView) {
        super(itemView);
    }
}
