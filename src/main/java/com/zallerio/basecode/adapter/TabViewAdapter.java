/*
 * Draws up to four zone tabs in a RecyclerView and tracks which one is selected. The labels are
 * built once in the constructor from the zone model. Each bind styles a tab as active or inactive
 * by comparing its position with selectedPos. A tap updates selectedPos, passes the position to
 * TabViewClickListener and rebinds every row so only the new tab looks active. Each tab's width is
 * fixed when its holder is created, from the screen width and the tab count.
 */
package com.zallerio.basecode.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.TabViewClickListener;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.ZoneModel;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.ArrayList;

/**
 * @TabViewAdapter is used to create the tabs view(UI)
 */

public class TabViewAdapter extends RecyclerView.Adapter<TabViewAdapter.MyViewHolder> {

    /**
     * Starts empty, so an adapter built with a null setup model shows no tabs.
     */
    private ArrayList<String> tabList = new ArrayList<>();
    private TabViewClickListener tabViewClickListener;
    /**
     * Index of the active tab; the first tab is active until another is tapped.
     */
    private int selectedPos = 0;
    private Activity context;
    private UtilityClass utilityClass;
    private SetUpModel setUpModel;

    /**
     * * Constructor for initialize values for setup model(for feeds data),tab view and utility
     */

    public TabViewAdapter(Activity context, SetUpModel setUpModel, TabViewClickListener tabViewClickListener, UtilityClass utilityClass) {

        this.context = context;
        this.setUpModel = setUpModel;
        this.tabViewClickListener = tabViewClickListener;
        this.utilityClass = utilityClass;

        // Tabs exist only if the setup and zone models were non-null here, which lets setTabColor
        // read setUpModel.getZoneModel() during binding without its own null checks.
        if (setUpModel != null) {
            tabList = makeTabItemList(setUpModel.getZoneModel(), tabList);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tab_row, parent, false);
        return new TabViewAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        setTabColor(holder.tbTitle, selectedPos == position, holder.relativeLayout);
        holder.tbTitle.setText(tabList.get(position));

        holder.tbTitle.setOnClickListener(v -> {
            // notifyDataSetChanged rebinds all rows so the previously active tab is restyled as
            // inactive.
            selectedPos = position;
            tabViewClickListener.tabClickListener(position);
            notifyDataSetChanged();
        });
    }


    /**
     * Sets tabs color if not empty
     */
    private void setTabColor(TextView tvTitle, boolean isSelected, RelativeLayout relativeLayout) {

        // The title background is cast directly, so it must be a GradientDrawable; its colour and
        // corners are changed in place.
        GradientDrawable drawable = (GradientDrawable) tvTitle.getBackground();

        // Each colour is applied only when present, and an absent value leaves the view's existing
        // colour; the active branch does not touch the container background.
        if (isSelected) {
            drawable.setCornerRadius(5f);
            if (!utilityClass.isNullOrEmpty(setUpModel.getZoneModel().getZoneActiveBg())) {
                drawable.setColor(Color.parseColor(setUpModel.getZoneModel().getZoneActiveBg()));
            }

            if (!utilityClass.isNullOrEmpty(setUpModel.getZoneModel().getZoneActiveText())) {
                tvTitle.setTextColor(Color.parseColor(setUpModel.getZoneModel().getZoneActiveText()));
            }

        } else {
            // Inactive tabs apply the inactive background to both the container and the title
            // drawable.
            if (!utilityClass.isNullOrEmpty(setUpModel.getZoneModel().getZoneInactiveBg())) {
                relativeLayout.setBackgroundColor(Color.parseColor(setUpModel.getZoneModel().getZoneInactiveBg()));
                drawable.setColor(Color.parseColor(setUpModel.getZoneModel().getZoneInactiveBg()));
            }

            if (!utilityClass.isNullOrEmpty(setUpModel.getZoneModel().getZoneInactiveText())) {
                tvTitle.setTextColor(Color.parseColor(setUpModel.getZoneModel().getZoneInactiveText()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return tabList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tbTitle;
        public RelativeLayout relativeLayout;

        @SuppressLint("SetTextI18n")
        public MyViewHolder(View view) {
            super(view);
            tbTitle = view.findViewById(R.id.tbTitle);
            relativeLayout = view.findViewById(R.id.relativeLayout);

            // The width is the screen width less 90 pixels, split by tab count: on a 1080-pixel
            // screen, two tabs get 495 each, three or four tabs get 330 each, and a single tab
            // keeps the full 990.
            int width = (context.getWindowManager().getDefaultDisplay().getWidth() - 90);

            if (tabList.size() == 2) {
                width = width / 2;
            } else if (tabList.size() == 3 || tabList.size() == 4) {
                width = width / 3;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tbTitle.setLayoutParams(params);

        }
    }

    /**
     * * Creates the tab title list of zone values
     */
    private ArrayList<String> makeTabItemList(ZoneModel zoneModel, ArrayList<String> tabList) {

        // Labels are appended in zone order 1 to 4, skipping any for which isNullOrEmpty is true,
        // so positions follow the labels that were kept: if zone 2 is empty, zone 3's label sits
        // at position 1.
        if (zoneModel != null) {
            if (!utilityClass.isNullOrEmpty(zoneModel.getZone1Label())) {
                tabList.add(zoneModel.getZone1Label());
            }
            if (!utilityClass.isNullOrEmpty(zoneModel.getZone2Label())) {
                tabList.add(zoneModel.getZone2Label());
            }
            if (!utilityClass.isNullOrEmpty(zoneModel.getZone3Label())) {
                tabList.add(zoneModel.getZone3Label());
            }
            if (!utilityClass.isNullOrEmpty(zoneModel.getZone4Label())) {
                tabList.add(zoneModel.getZone4Label());
            }
        }
        return tabList;
    }
}
