package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;

/**
 * Holds one headline row of the home feed: the container the block's built view is put into.
 */
public class NewHeadlineViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout cardViewHolder;

    public NewHeadlineViewHolder(View itemView) {
        super(itemView);
        // Found once here, not on every bind; null when the layout lacks mainCardView.
        cardViewHolder = itemView.findViewById(R.id.mainCardView);
    }
}
