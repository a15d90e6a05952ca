package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;

/**
 * Holds a spacer row (a feed row of an unknown style); the lists collapse its space line.
 */
public class SpacerHolder extends RecyclerView.ViewHolder {

    public View space;

    public SpacerHolder(View itemView) {
        super(itemView);
        // The line the lists collapse; null if the row layout has no R.id.space.
        space = itemView.findViewById(R.id.space);
    }
}
