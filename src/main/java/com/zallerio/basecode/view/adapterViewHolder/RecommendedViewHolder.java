package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;

/**
 * Holds one recommended row of the home feed: the container the block's built view is put into.
 */
public class RecommendedViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout cardView;

    public RecommendedViewHolder(View itemView) {
        super(itemView);
        // Resolved once per holder; null if the layout has no mainCardView.
        cardView = itemView.findViewById(R.id.mainCardView);
    }
}
