/*
 * Shows one text row per InfoSectionModel with its section name, colored light or dark from the
 * setup model's menu text color, and reports the tapped row's adapter position to the click
 * listener. The list, listener and setup model are fixed at construction.
 */
package com.zallerio.basecode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.InfoSectionModel;
import com.zallerio.basecode.model.SetUpModel;

import java.util.ArrayList;

/**
 * Drawer row of info links (about, privacy, terms); a tap reports the entry's position.
 */
public class InfoSectionAdapter extends RecyclerView.Adapter<InfoSectionAdapter.InfoViewHolder> {

    /**
     * Receives the index in the list of the tapped row.
     */
    public interface infoSectionClickListener {
        void infoSectionClicked(int position);
    }

    private ArrayList<InfoSectionModel> infoSectionList;
    private Context context;
    private infoSectionClickListener listener;
    /**
     * May be null; rows then use the dark text color.
     */
    private SetUpModel setUpModel;

    public InfoSectionAdapter(ArrayList<InfoSectionModel> infoSectionList, Context context, infoSectionClickListener listener, SetUpModel setUpModel) {
        this.infoSectionList = infoSectionList;
        this.context = context;
        this.listener = listener;
        this.setUpModel = setUpModel;
    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_drawer_info, parent, false));
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        holder.tvName.setText(infoSectionList.get(position).getSectionName());
        // Only the value "light", in any letter case, picks the light color; a null model, a null
        // value or any other text gives dark.
        if (setUpModel != null && setUpModel.getMenuTextColor() != null && setUpModel.getMenuTextColor().equalsIgnoreCase("light")) {
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
        } else {
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColor));
        }
        // The position is read at tap time, so it stays current after rows move; it is
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.infoSectionClicked(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size, with no header or footer rows.
        return infoSectionList.size();
    }

    static class InfoViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        InfoViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvDrawerInfoName);
        }
    }
}
