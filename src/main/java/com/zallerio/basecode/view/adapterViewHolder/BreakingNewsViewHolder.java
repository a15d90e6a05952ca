package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;

/**
 * Holds one breaking news row of the home feed: the container the block's built view is put into.
 */
public class BreakingNewsViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout cardView;

    public BreakingNewsViewHolder(View itemView) {
        super(itemView);
        // Found once here rather than on every bind; null if the row layout has no mainCardView.
        cardView = itemView.findViewById(R.id.mainCardView);
    }
}
