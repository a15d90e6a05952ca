/*
 * Pages weather alerts in a ViewPager, with each page showing the alert headline and, when a start
 * time exists, its relative time, coloured from the block model. instantiateItem builds each page,
 * adds it to the container and returns that same view as the page key. That is why
 * isViewFromObject compares by identity and destroyItem removes the view directly. A tap on a page
 * sends its alert and the block model to WeatherClickListener.
 */
package com.zallerio.basecode.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.WeatherClickListener;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.weather_card.AlertDataModel;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.List;

/**
 * @SlideAdapter constructor to initialize its results like context, layout inflater, response
 * of weather api and creation of layout view
 */

public class SliderAdapter extends PagerAdapter {


    private Context context;
    private LayoutInflater layoutInflater;
    private UtilityClass utilityClass;
    private List<AlertDataModel> weatherFeedList;
    private BlocksModel blocksModel;
    private WeatherClickListener clicklistener;


    public SliderAdapter(Activity contex, List<AlertDataModel> weatherFeedList, UtilityClass utilityClass, BlocksModel blocksModel, WeatherClickListener clicklistener) {
        this.context = contex;
        this.weatherFeedList = weatherFeedList;
        this.utilityClass = utilityClass;
        this.blocksModel = blocksModel;
        this.clicklistener = clicklistener;
        // The inflater is fetched once from the system service and reused for every page.
        layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // The page count follows the list size, so the list must not be null.
        return weatherFeedList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = layoutInflater.inflate(R.layout.row_slider_item, container, false);


        TextView text1 = (TextView) itemView
                .findViewById(R.id.asset_source);

        TextView  text2 = itemView.findViewById(R.id.asset_title);

        LinearLayout linearLayout =itemView.findViewById(R.id.linearLayout);

        text2.setText(weatherFeedList.get(position).getHeadline());

        try {
            // A null or empty start time hides the time line; if formatting throws, the line keeps
            // its layout text.
            if (weatherFeedList.get(position).getStartTime() != null && !weatherFeedList.get(position).getStartTime().equalsIgnoreCase("")){
            text1.setText(utilityClass.getPlayedBeforeInfoRecent(weatherFeedList.get(position).getStartTime(), false));
            }else {
                text1.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Both lines share the block text colour; if it is missing or cannot be parsed, the
            // layout colours stay.
            text2.setTextColor(Color.parseColor(blocksModel.getTextColor()));
            text1.setTextColor(Color.parseColor(blocksModel.getTextColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        linearLayout.setOnClickListener(v -> {
            if (clicklistener != null) {
                clicklistener.weatherClickResponse(weatherFeedList.get(position), blocksModel);
            }
        });

        // The page must be added to the container here; returning it makes the view its own key.
        container.addView(itemView);
        return itemView;
    }


    // Removes the page view from the container.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
