package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;

/**
 * Holds the footer row at the end of a list, with the ad area the lists size or hide.
 */
public class FooterHolder extends RecyclerView.ViewHolder {

    public LinearLayout adView;

    public FooterHolder(View itemView) {
        super(itemView);
        // Null when the footer layout has no R.id.adView, so code that sizes or hides it must
        // check first.
        adView = itemView.findViewById(R.id.adView);
    }
}
