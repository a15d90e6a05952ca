package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;

/**
 * Holds one notification slider row of the home feed: the container the block's built view is put into.
 */
public class NotificationSliderHolder extends RecyclerView.ViewHolder {

    public RelativeLayout cardViewHolder;

    public NotificationSliderHolder(View itemView) {
        super(itemView);
        // Resolved once when the holder is made; null if the row layout lacks mainCardView.
        cardViewHolder = itemView.findViewById(R.id.mainCardView);
    }
}
