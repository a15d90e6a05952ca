package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;

/**
 * Holds a native ad row (layout native_ad_main): the ad goes into adView, with fl_adPlaceHolder
 * shown around it.
 */
public class NativeBannerAds extends RecyclerView.ViewHolder {

    public LinearLayout adView;
    public FrameLayout fl_adPlaceHolder;

    public NativeBannerAds(View itemView) {
        super(itemView);
        // Both views are looked up once. Either is null if native_ad_main lacks that id, so code
        // that adds the ad must check.
        adView = itemView.findViewById(R.id.adView);
        fl_adPlaceHolder = itemView.findViewById(R.id.fl_adPlaceHolder);
    }
}
