/*
 * Holds the views for one slider row. The constructor looks up a RelativeLayout card and a
 * FrameLayout container once, so RecyclerView binding can reuse them without searching the layout
 * again.
 */
package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;

public class NativeVideoSliderHolder extends RecyclerView.ViewHolder {

    public RelativeLayout cardViewHolder;
    public FrameLayout frameLayout;

    public NativeVideoSliderHolder(View itemView) {
        super(itemView);

        cardViewHolder = itemView.findViewById(R.id.mainCardView);
        frameLayout = itemView.findViewById(R.id.image_container);
        
    }
}
