/*
 * Shows one row per MoreLinksModel, each with a title, a text color chosen from the setup model,
 * and an icon loaded with Glide when the link has one. The isTopicList flag is fixed at
 * construction and passed back with every tap, so a single listener can tell the topic list from
 * the more-links list.
 */
package com.zallerio.basecode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zallerio.basecode.R;
import com.zallerio.basecode.model.MoreLinksModel;
import com.zallerio.basecode.model.SetUpModel;

import java.util.ArrayList;

/**
 * Drawer list of topics or of more-links; a tap reports the row and which of the two lists it is.
 */
public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.TopicViewHolder> {

    /**
     * Receives the tapped row's position together with the flag naming the list it belongs to.
     */
    public interface MoreTopicClickListener {
        void moreOrTopicListClicked(int position, boolean isTopicList);
    }

    private Context context;
    private ArrayList<MoreLinksModel> linkList;
    /**
     * Set once per adapter; the four-argument constructor fixes it to false.
     */
    private boolean isTopicList;
    private MoreTopicClickListener listener;
    private SetUpModel setUpModel;

    public TopicListAdapter(Context context, ArrayList<MoreLinksModel> linkList, boolean isTopicList, MoreTopicClickListener listener, SetUpModel setUpModel) {
        this.context = context;
        this.linkList = linkList;
        this.isTopicList = isTopicList;
        this.listener = listener;
        this.setUpModel = setUpModel;
    }

    /**
     * The more-links list.
     */
    public TopicListAdapter(Context context, ArrayList<MoreLinksModel> linkList, MoreTopicClickListener listener, SetUpModel setUpModel) {
        // Delegates with isTopicList false, so taps from this adapter report the more-links list.
        this(context, linkList, false, listener, setUpModel);
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_drawer_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        MoreLinksModel link = linkList.get(position);
        holder.tvTitle.setText(link.getTitle());
        // Same rule as the fixed drawer rows: "light" menu text is light, anything else dark.
        if (setUpModel != null && setUpModel.getMenuTextColor() != null && setUpModel.getMenuTextColor().equalsIgnoreCase("light")) {
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
        } else {
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColor));
        }
        // Loads the icon only when it is non-null, not blank and not the literal text "null" in
        // any case; e.g. "  " or "NULL" hide it.
        if (link.getIcon() != null && link.getIcon().trim().length() > 0 && !link.getIcon().equalsIgnoreCase("null")) {
            // Visibility is set in both branches because a recycled row may still carry the other
            // state.
            holder.ivIcon.setVisibility(View.VISIBLE);
            // Glide loads the image asynchronously into the view.
            Glide.with(context).load(link.getIcon()).into(holder.ivIcon);
        } else {
            // GONE also removes the icon's space from the row layout.
            holder.ivIcon.setVisibility(View.GONE);
        }
        // The position is read at tap time, so it stays current after rows move and is -1 while
        // the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.moreOrTopicListClicked(holder.getAdapterPosition(), isTopicList));
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size, with no header rows.
        return linkList.size();
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivIcon;

        TopicViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvDrawerTopicTitle);
            ivIcon = itemView.findViewById(R.id.ivDrawerTopicIcon);
        }
    }
}
