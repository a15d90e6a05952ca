package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;

/**
 * Holds a banner ad row (layout banner_ads); the loaded ad view is added to adView.
 */
public class AdViewBannerAds extends RecyclerView.ViewHolder {

    public LinearLayout adView;

    public AdViewBannerAds(View itemView) {
        super(itemView);
        // Looked up once per row. The layout must contain R.id.adView or adView is null when the
        // ad is added.
        adView = itemView.findViewById(R.id.adView);
    }
}
