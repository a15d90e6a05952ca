package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;

/**
 * Holds one square row of the home feed: the container the block's built view is put into.
 */
public class SquareViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout cardViewHolder;

    public SquareViewHolder(View itemView) {
        super(itemView);
        // Looked up once when the holder is built; null when mainCardView is missing.
        cardViewHolder = itemView.findViewById(R.id.mainCardView);
    }
}
