/*
 * Binds a list of Weather7DayModel days to collapsible RecyclerView rows. Each row has a header
 * with the day, icon and high/low temperatures, and a detail panel with rain chance, humidity,
 * wind, UV index and description. The adapter-wide expandedPosition field makes the rows an
 * accordion: tapping a header records that row or clears it, and a full rebind redraws every row
 * against the new value. Text and background colours come from the BlocksModel, and the SetUpModel
 * background is used when the block has none. Tapping an open detail panel builds a weather page
 * URL from the setup model and a zip code, then starts ArticleDetailPage for a result.
 */
package com.zallerio.basecode.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.weather_card.Weather7DayModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.utility.WeatherIconClass;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;

import java.util.List;

public class Weather7DatAdapter extends RecyclerView.Adapter<Weather7DatAdapter.MyViewHolder> {

    private List<Weather7DayModel> list;
    private Activity activity;
    private UtilityClass utilityClass;
    private WeatherIconClass weatherIconClass;
    private BlocksModel assetsModel;
    private WeatherDataModel weatherDataModels;
    private SetUpModel setUpModel;
    /**
     * Adapter position of the single expanded row, or -1 when all rows are collapsed; every bound
     * row's click handler reads and writes this one value.
     */
    private int expandedPosition = -1;
    private GoogleAnalyticsMethods googleAnalyticsMethods;

    public Weather7DatAdapter(Activity activity, List<Weather7DayModel> listItem, BlocksModel newAssets, SetUpModel setUpModel, WeatherDataModel weatherDataModels) {
        this.activity = activity;
        this.list = listItem;
        this.assetsModel = newAssets;
        this.setUpModel = setUpModel;
        this.weatherDataModels = weatherDataModels;
        utilityClass = new UtilityClass(activity);
        googleAnalyticsMethods = new GoogleAnalyticsMethods(activity);
        weatherIconClass = WeatherIconClass.getWeatherIconInstance(activity);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.weather_7day_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final copy of the position so the click lambda below can capture it; because every
        // toggle rebinds all rows, the captured value is refreshed on each redraw.
        final int openPosition = position;

        Weather7DayModel item = list.get(position);

        // Headers show the day name plus the first six characters of the date formatted from the
        // moonrise value; without a moonrise only the day name appears.
        if (!utilityClass.isNullOrEmpty(item.getMoonrise()))
            holder.tvDayList.setText(item.getDayName() + ", " + utilityClass.getWeatherAlertDate(item.getMoonrise()).substring(0, 6));
         else
            holder.tvDayList.setText(item.getDayName());
        final boolean isExpanded = position == expandedPosition;

        holder.rlListContainer.setOnClickListener(v -> {
            // Tapping the open row sets -1, and tapping any other row makes it the only open one.
            // For example, with row 2 open a tap on row 4 sets 4, and notifyDataSetChanged rebinds
            // row 2 collapsed and row 4 expanded.
            expandedPosition = isExpanded ? -1 : openPosition;
            notifyDataSetChanged();
        });

        if (isExpanded) {
            holder.llDetail.setVisibility(View.VISIBLE);
            holder.tvDivider.setVisibility(View.GONE);
            // Expanded rows hide the divider and show the down arrow; collapsed rows show the
            // right arrow and the divider.
            holder.ivPlusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.down_arrow_weather));

        } else {
            holder.ivPlusIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.right_arrow_weather));
            holder.llDetail.setVisibility(View.GONE);
            holder.tvDivider.setVisibility(View.VISIBLE);

        }

        // A stored unit of "c" in any case switches to Celsius; an absent preference falls back to
        // "" and so to the unconverted values.
        if (SharedPreferenceHelper.getSharedPreferenceString(activity, "temp_unit", "").equalsIgnoreCase("c")) {
            // intValue truncates the stored temperature before conversion, so 71.8 converts as 71,
            // and the converted result is rounded to zero decimals.
            holder.tvLowTemp.setText(String.valueOf(utilityClass.roundFloatValue(utilityClass.convertToCelcious(Float.valueOf(item.getLowTemp().intValue())), 0)) + "°");
            holder.tvHighTemp.setText(String.valueOf(utilityClass.roundFloatValue(utilityClass.convertToCelcious(Float.valueOf(item.getHighTemp().intValue())), 0)) + "°");
        } else {
            // Unconverted values are shown exactly as stored, with no truncation or rounding.
            holder.tvLowTemp.setText(item.getLowTemp() + "°");
            holder.tvHighTemp.setText(item.getHighTemp() + "°");
        }
        holder.tvChanceRain.setText(item.getPrecipChance() + "%");
        holder.tvHumidity.setText(item.getHumidity() + "%");
        holder.tvWind.setText(item.getWindSpeed() + "mph");
        holder.tvUvIndex.setText(item.getUvIndex());
        holder.tvDetailDesc.setText(item.getDescription());
        // An icon code with no entry in the icon map leaves the icon TextView with its current
        // text.
        String value = weatherIconClass.getWeatherIconMap().get(item.getIconCode());
        if (value != null) {
            holder.tvIconList.setText(value);
        }

        //Setting color
        if (!utilityClass.isNullOrEmpty(assetsModel.getTextColorValue())) {
            // Detail values take getTextColorValue, their labels take getTextColorCondition, the
            // low temperature takes getTextColorSecondary and the icon takes getTextColor. Each
            // group is coloured only when its colour string is non-empty.
            holder.tvChanceRain.setTextColor(Color.parseColor(assetsModel.getTextColorValue()));
            holder.tvWind.setTextColor(Color.parseColor(assetsModel.getTextColorValue()));
            holder.tvHumidity.setTextColor(Color.parseColor(assetsModel.getTextColorValue()));
            holder.tvUvIndex.setTextColor(Color.parseColor(assetsModel.getTextColorValue()));
        }
        if (!utilityClass.isNullOrEmpty(assetsModel.getTextColor())) {
            holder.tvIconList.setTextColor(Color.parseColor(assetsModel.getTextColor()));
        }
        if (!utilityClass.isNullOrEmpty(assetsModel.getTextColorCondition())) {
            holder.tvChanceOfRainBold.setTextColor(Color.parseColor(assetsModel.getTextColorCondition()));
            holder.tvHumidityBold.setTextColor(Color.parseColor(assetsModel.getTextColorCondition()));
            holder.tvWindBold.setTextColor(Color.parseColor(assetsModel.getTextColorCondition()));
            holder.tvUvIndexBold.setTextColor(Color.parseColor(assetsModel.getTextColorCondition()));
        }
        if (!utilityClass.isNullOrEmpty(assetsModel.getTextColorSecondary())) {
            holder.tvLowTemp.setTextColor(Color.parseColor(assetsModel.getTextColorSecondary()));
        }

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse; here that
        // exception is caught and printed, so any of these three views not yet reached keeps its
        // previous colour.
        try {
            if (!utilityClass.isNullOrEmpty(assetsModel.getTextColor())) {
                holder.tvHighTemp.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                holder.tvDayList.setTextColor(Color.parseColor(assetsModel.getTextColor()));
                holder.tvDetailDesc.setTextColor(Color.parseColor(assetsModel.getTextColor()));
            }
        } catch (Exception e) {
            // Print out the exception that occurred
            e.printStackTrace();
        }


        // The block background takes precedence; otherwise the setup model's background colour is
        // parsed without an emptiness check.
        if (!utilityClass.isNullOrEmpty(assetsModel.getBackgroundColor())) {
            holder.llDetail.setBackgroundColor(Color.parseColor(assetsModel.getBackgroundColor()));
            holder.rlListContainer.setBackgroundColor(Color.parseColor(assetsModel.getBackgroundColor()));
        } else {
            holder.llDetail.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
            holder.rlListContainer.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views once per inflated layout; as an inner class it reads the adapter's
     * activity, models and helpers when the detail panel is tapped.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDayList, tvIconList, tvLowTemp, tvHighTemp, tvChanceRain, tvHumidity, tvWind, tvUvIndex, tvDetailDesc, tvDivider, tvChanceOfRainBold, tvHumidityBold, tvWindBold, tvUvIndexBold;
        private ImageView ivPlusIcon;
        private RelativeLayout rlListContainer;
        private LinearLayout llDetail;

        MyViewHolder(View view) {
            super(view);
            tvDivider = view.findViewById(R.id.tvDivider);
            llDetail = view.findViewById(R.id.llDetailView);
            ivPlusIcon = view.findViewById(R.id.ivPlusIcon);
            tvDayList = view.findViewById(R.id.dayName);
            tvIconList = view.findViewById(R.id.tvWeatherIcon);
            tvLowTemp = view.findViewById(R.id.tvListLow);
            tvHighTemp = view.findViewById(R.id.tvListHigh);
            tvChanceRain = view.findViewById(R.id.tvChanceOfRain);
            tvHumidity = view.findViewById(R.id.tvHumidity);
            tvWind = view.findViewById(R.id.tvWind);
            tvUvIndex = view.findViewById(R.id.tvUvIndex);
            tvDetailDesc = view.findViewById(R.id.tvDetailDesc);
            rlListContainer = view.findViewById(R.id.rrTempInfoContainer);
            tvChanceOfRainBold = view.findViewById(R.id.tvChanceOfRainBold);
            tvHumidityBold = view.findViewById(R.id.tvHumidityBold);
            tvWindBold = view.findViewById(R.id.tvWindBold);
            tvUvIndexBold = view.findViewById(R.id.tvUvIndexBold);

            //setonclick listener
            llDetail.setOnClickListener(v -> openDetailPage());


        }

        /**
         * Opens the weather detail page for the current location; exceptions from the zip lookup
         * or the launch are caught and printed rather than thrown.
         */
        private void openDetailPage() {

            // Stays empty if the zip code lookup throws, and that empty value is still passed to
            // getWeatherUrl.
            String zipCode = "";
            try {
                zipCode = utilityClass.getUpdatedZipCode(activity, assetsModel, weatherDataModels);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Stays empty when the setup model has no weather page URL, which later skips the
                // launch.
                String detailUrl = "";
                if (activity != null) {
                    if (!utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())) {
                        detailUrl = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), zipCode);
                    }
                    // The page type and the analytics event below are recorded even when the URL
                    // is empty and no page opens.
                    Constants.pageType = 6;

                    googleAnalyticsMethods.googleAnalyticsEvents("weather", "weather_card", assetsModel.getStyle());
                    // The detail page receives only a URL; title and type are left empty.
                    NewAssetModel model = new NewAssetModel();
                    model.setUrl(detailUrl);
                    model.setTitle("");
                    model.setType("");
                    if (!utilityClass.isNullOrEmpty(model.getUrl())) {
                        if (!AppController.isTablet(activity)) {
                            Intent intent = new Intent(activity, ArticleDetailPage.class);
                            intent.putExtra("assestModel", model);
                            intent.putExtra("setUpModel", setUpModel);
                            // Request code 5333 identifies this launch in the activity's
                            // onActivityResult.
                            activity.startActivityForResult(intent, 5333);
                        } else {
                            Intent intent = new Intent(activity, com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class);
                            intent.putExtra("assestModel", model);
                            intent.putExtra("setUpModel", setUpModel);
                            activity.startActivityForResult(intent, 5333);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
