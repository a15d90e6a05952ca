package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;

/**
 * Holds one continue watching row of the home feed: the container the block's built view is put into.
 */
public class ContinueWatchingViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout cardView;

    public ContinueWatchingViewHolder(View itemView) {
        super(itemView);
        // Looked up once when the holder is made; null if the inflated layout lacks mainCardView.
        cardView = itemView.findViewById(R.id.mainCardView);
    }
}
