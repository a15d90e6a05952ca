/*
 * Builds a current-weather card. `initializeObject` sets up the title, colours and tap targets,
 * then `getView` fetches current conditions for `zipCode` in the background. A good response fills
 * the card through `setCurrentData`, and only then does the hourly request start; its list feeds
 * `MyAdapter` in the card's `recyclerView`. Both callbacks touch views only while the card view
 * exists and is visible. A failed or empty current response hides the whole card, while a failed
 * or empty hourly response hides only the hourly section. Taps on the weather area, the location
 * row or any hourly row lead to `openDetailPage` or the native weather screen.
 */
package com.zallerio.basecode.view.fragments.weather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.SettingZipcodeListener;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;
import com.zallerio.basecode.model.weather_card.HourlyWeatherModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.activities.CurrentWeatherActivity;
import com.zallerio.basecode.view.adapterViewHolder.WeatherHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrentWeatherView extends WeatherCardBaseClass {

    /**
     * Holds the last current-weather response. `setCurrentData` reads it and relies on the
     * callback having stored a non-null body first.
     */
    private CurrentWeatherModel currentWeatherModel;
    /**
     * Hourly rows from the second request. The list is assigned before `MyAdapter` is created, so
     * `getItemCount` and `onBindViewHolder` read it without a null check.
     */
    private List<HourlyWeatherModel> list;
    private LinearLayout llTitleContainer, llWeatherContainer, llHourlyContainer;
    /**
     * `tempUnit` comes from the "temp_unit" preference. `tempRange` is rebuilt on each
     * `setCurrentData` call, e.g. "75℉ / 60℉" for a high of 75 and a low of 60 in Fahrenheit.
     */
    private String tempRange, tempUnit;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private final String TAG = "HourlyFragment";
    private LinearLayout locationLayout;
    /**
     * Card title: either the block's own title or the `current_weather` string. `openDetailPage`
     * passes it on as the detail page title.
     */
    private String tittle;

    public CurrentWeatherView(Activity activity, BlocksModel assestModel, WeatherHolder view, int position, SetUpModel setUpModel, WeatherDataModel weatherDataModels, ArrayList<NotificationTopicModel> notificationList, SettingZipcodeListener settingZipcodeListener) {
        super(activity, assestModel, view, position, setUpModel, weatherDataModels, notificationList, settingZipcodeListener);
    }


    /**
     * Returns the card view straight after starting the request. The card first shows with its
     * progress bar and is filled in later by the callback.
     */
    public View getView() {
        super.getView();
        initializeObject();

        getRetrofitInstance().getCurrentWeatherData(zipCode).enqueue(new retrofit2.Callback<CurrentWeatherModel>() {
            @Override
            public void onResponse(Call<CurrentWeatherModel> call, Response<CurrentWeatherModel> response) {
                // The callback can arrive after the card has been hidden or rebound. In that case
                // this check skips every update, including hiding the progress bar.
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                    currentWeatherModel = response.body();
                    // A null body, as Retrofit gives for an error status, hides the card and no
                    // hourly request is made.
                    if (currentWeatherModel != null) {
                        llTitleContainer.setVisibility(View.VISIBLE);
                        setCurrentData();
                        // Hourly data is requested only from here, after current data succeeded.
                        // So a card whose current data failed never shows an hourly section.
                        getHourlyWeatherData();
                    } else {
                        hideView();
                    }
                }

            }

            @Override
            public void onFailure(Call<CurrentWeatherModel> call, Throwable t) {
                // Failure hides the progress bar and the whole card without the visibility check
                // used in `onResponse`.
                progressBar.setVisibility(View.GONE);
                hideView();
            }
        });
        return view;
    }

    /*
     * Get the instances of all the views*/
    void initializeObject() {
        super.initializeObject();
        llTitleContainer = view.findViewById(R.id.llTitleContainer);
        llWeatherContainer = view.findViewById(R.id.llWeatherContainer);
        llHourlyContainer = view.findViewById(R.id.llHourlyContainer);
        googleAnalyticsMethods = new GoogleAnalyticsMethods(activity);
        // The empty default means a missing preference shows Fahrenheit. Only "c", in either case,
        // switches the card and the hourly rows to Celsius.
        tempUnit = SharedPreferenceHelper.getSharedPreferenceString(activity, "temp_unit", "");

        // A non-empty block title wins. Otherwise the localized `current_weather` string fills
        // both the heading and `tittle`.
        if (!utilityClass.isNullOrEmpty(assestModel.getTitle())) {
            tvTitle.setText(assestModel.getTitle());
            tittle = assestModel.getTitle();
        } else {
            tvTitle.setText(activity.getResources().getString(R.string.current_weather));
            tittle = activity.getResources().getString(R.string.current_weather);
        }
        try {
            // Only the value "light", in any case, picks the light text colour; null, empty or any
            // other value gives the dark title colour. Exceptions such as a null `setUpModel` are
            // caught, so the card still renders with the layout colour.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor())
                    && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        locationLayout = view.findViewById(R.id.locationLayout);

        // When checkPackageName is true and a weather page URL is configured the location row opens
        // the weather web page; otherwise it opens the native weather screen with request code 500.
        locationLayout.setOnClickListener(view -> {
            if (utilityClass.checkPackageName(activity.getPackageName())
                    && !utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())) {
                openDetailPage();
            } else {
                Intent intent = new Intent(activity, CurrentWeatherActivity.class);
                intent.putExtra("weather_zipcode", zipCode);
                intent.putExtra("background_color", setUpModel.getHeaderColor());
                intent.putExtra("weather_alert", weatherDataModels);
                activity.startActivityForResult(intent, 500);
            }
        });

        // The location row shows when the weather page can be opened, or when the weather config
        // asks for it with `configDisplay` "true". With neither it is gone, though its click
        // listener stays attached.
        if (utilityClass.checkPackageName(activity.getPackageName())
                && !utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())) {
            locationLayout.setVisibility(View.VISIBLE);
        } else if (!utilityClass.isNullOrEmpty(weatherDataModels.getConfigDisplay()) && weatherDataModels.getConfigDisplay().equalsIgnoreCase("true")) {
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        // Tapping the weather body always goes to the web detail page, unlike the location row,
        // which may open the native screen.
        llWeatherContainer.setOnClickListener(view -> openDetailPage());

    }

    /**
     * Recomputes the zip code at tap time instead of reusing the `zipCode` field. If that lookup
     * throws, an empty zip code is passed to `getWeatherUrl`.
     */
    private void openDetailPage() {
        String zipCode = "";
        try {
            zipCode = utilityClass.getUpdatedZipCode(activity, assestModel, weatherDataModels);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (activity != null) {
                String weatherPageUrl = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), zipCode);
                // `pageType` is a static value shared across the app; it is set to 6 just before
                // the detail page is launched.
                Constants.pageType = 6;
                googleAnalyticsMethods.googleAnalyticsEvents("weather", "weather_card", assestModel.getStyle());
                // The page is described as an asset with the built URL, the card title and an
                // empty type. The result comes back to the activity with request code 5333.
                NewAssetModel getAsset = new NewAssetModel();
                getAsset.setUrl(weatherPageUrl);
                getAsset.setTitle(tittle);
                getAsset.setType("");
                if (!AppController.isTablet(activity)) {
                    Intent intent = new Intent(activity, ArticleDetailPage.class);
                    intent.putExtra("assestModel", getAsset);
                    intent.putExtra("setUpModel", setUpModel);
                    activity.startActivityForResult(intent, 5333);
                } else {
                    Intent intent = new Intent(activity, com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class);
                    intent.putExtra("assestModel", getAsset);
                    intent.putExtra("setUpModel", setUpModel);
                    activity.startActivityForResult(intent, 5333);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Set the values for all the views*/
    private void setCurrentData() {

        // `ivLocationIcon` and `locationIcon` both look up `R.id.locationIcon`, so they are the
        // same `ImageView`. The filter set at the end of this method is therefore the last one
        // applied.
        ImageView ivLocationIcon = view.findViewById(R.id.locationIcon);
        TextView tvCurrentlyIn = view.findViewById(R.id.tvCurrentlyIn);
        TextView tvStateName = view.findViewById(R.id.tvStateName);
        TextView tvCurrentTemp = view.findViewById(R.id.tvCurrentTemp);
        TextView tvCondition = view.findViewById(R.id.tvCondition);
        TextView tvTempRange = view.findViewById(R.id.tvTempRange);
        TextView tvCurrentWeatherIcon = view.findViewById(R.id.tvCurrentWeather);
        TextView tvTempUnit = view.findViewById(R.id.tvTempUnit);
        TextView tvCityName = view.findViewById(R.id.tvCityName);
        ImageView locationIcon = view.findViewById(R.id.locationIcon);
        try
        {
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor())
                    && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvCityName.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                locationIcon.setColorFilter(activity.getResources().getColor(R.color.applicationLightTextColor));
            } else {
                tvCityName.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                locationIcon.setColorFilter(activity.getResources().getColor(R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // When the package check passes, the city label is hidden and the icon becomes the
            // `triple_dot` image at 30dp wide. The 30dp is scaled by display density, e.g. 60 px
            // at density 2.0.
            if (utilityClass.checkPackageName(activity.getPackageName())) {
                tvCityName.setVisibility(View.GONE);
                locationIcon.setImageResource(R.drawable.triple_dot);
                locationIcon.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics());
                locationIcon.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays null if any step below throws, in which case the icon text keeps its layout value.
        String iconCurrentWeatherText = null;
        try {
            // Shows city and state as "City, State", e.g. "Austin, TX".
            tvStateName.setText(currentWeatherModel.getCity() + ", " + currentWeatherModel.getState());
            // The Celsius branch truncates each temperature with `intValue` before converting and
            // passes 0 as the rounding argument. The Fahrenheit branch shows the values as
            // received from the response.
            if (tempUnit.equalsIgnoreCase("c")) {
                tvCurrentTemp.setText(utilityClass.roundFloatValue(utilityClass.convertToCelcious(Float.valueOf(currentWeatherModel.getCurrentTemp().intValue())), 0) + "°");
                tvTempUnit.setText("C");
                tempRange = utilityClass.roundFloatValue(utilityClass.convertToCelcious((float) currentWeatherModel.getHighTemp().intValue()), 0) + "℃  / " + utilityClass.roundFloatValue(utilityClass.convertToCelcious((float) currentWeatherModel.getLowTemp().intValue()), 0) + "℃";
            } else {
                tvCurrentTemp.setText(currentWeatherModel.getCurrentTemp() + "°");
                tvTempUnit.setText("F");
                tempRange = currentWeatherModel.getHighTemp() + "℉ / " + currentWeatherModel.getLowTemp() + "℉";
            }
            // All the views set in this block share one try. An exception stops the remaining
            // fields from being filled but leaves the ones already set.
            tvCondition.setText(currentWeatherModel.getConditions());
            tvCityName.setText(activity.getString(R.string.location));
            tvTempRange.setText(tempRange);
            // The icon code is looked up in the weather icon map. A code with no entry yields
            // null, and the icon view is left unchanged.
            iconCurrentWeatherText = weatherIconClass.getWeatherIconMap().get(currentWeatherModel.getIconCode());
        } catch (Exception e) {
            e.printStackTrace();

        }

        if (iconCurrentWeatherText != null) {
            tvCurrentWeatherIcon.setText(iconCurrentWeatherText);
        }

        try {
            ivLocationIcon.setColorFilter(Color.parseColor(String.valueOf(activity.getResources().getColor(R.color.current_weather_color))), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Call service for the getting the list for hourly weather data*/
    private void getHourlyWeatherData() {
        // Requests hourly data for the same `zipCode`, with "hourly" and "12" passed as-is to the
        // service call.
        getRetrofitInstance().getHourlyWeather(zipCode, "hourly", "12").enqueue(new retrofit2.Callback<List<HourlyWeatherModel>>() {
            @Override
            public void onResponse(Call<List<HourlyWeatherModel>> call, Response<List<HourlyWeatherModel>> response) {
                // Same visibility guard as the current-weather callback. A null or empty list
                // hides the hourly section rather than showing an empty list.
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    list = response.body();
                    if (list != null && list.size() > 0) {
                        // A new adapter is set on each successful response and reads the list
                        // field just assigned above.
                        recyclerView.setAdapter(new MyAdapter());
                        llHourlyContainer.setVisibility(View.VISIBLE);
                    } else {
                        llHourlyContainer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<HourlyWeatherModel>> call, Throwable t) {
                // Only the hourly section is hidden; the current-weather part filled earlier stays
                // on screen.
                llHourlyContainer.setVisibility(View.GONE);
                Log.e(TAG, "onFailure: " + t.toString());
            }
        });
    }

    /*
     * Adapter class for the Recyclerview*/
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(activity).inflate(R.layout.current_hourly_row, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyAdapter.MyViewHolder viewHolder, int i) {
            // Rows map one to one onto list positions, since `getItemCount` returns `list.size()`.
            HourlyWeatherModel listObj = list.get(i);

            String time = "";
            try {
                // `hourIndex` arrives as a string. A numeric value is formatted by `getAmPm`; a
                // non-numeric one is caught and leaves the time label empty.
                int value = Integer.parseInt(listObj.getHourIndex());
                time = utilityClass.getAmPm(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            viewHolder.tvTime.setText(time);
            // Celsius rows put the unit directly after the number, while Fahrenheit rows add a
            // space, e.g. "72 ℉".
            if (tempUnit.equalsIgnoreCase("c")) {
                viewHolder.tvTemp.setText(utilityClass.roundFloatValue(utilityClass.convertToCelcious(Float.valueOf(listObj.getTemperature().intValue())), 0) + "℃");
            } else {
                viewHolder.tvTemp.setText(listObj.getTemperature() + " ℉");
            }
            String rainChanceText = activity.getString(R.string.umbrella_symbol);
            viewHolder.tvRainChance.setText(rainChanceText);
            // The precipitation chance gets a leading space and a percent sign, e.g. " 40%" for
            // 40.
            viewHolder.tvRainChanceText.setText(" " + listObj.getPrecipChance() + "%");

            String iconHourlyWeatherText = weatherIconClass.getWeatherIconMap().get(listObj.getIconCode());
            if (iconHourlyWeatherText != null) {
                viewHolder.tvCloud.setText(iconHourlyWeatherText);
            }
            // Each hourly row opens the web detail page, as the weather body does.
            viewHolder.hourlyContainer.setOnClickListener(view -> openDetailPage());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks up the row views once per inflated row, so each bind call reuses them.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTime, tvCloud, tvTemp, tvRainChance, tvRainChanceText;
            private LinearLayout hourlyContainer;

            private MyViewHolder(View itemView) {
                super(itemView);
                tvTime = itemView.findViewById(R.id.tvTime);
                tvCloud = itemView.findViewById(R.id.tvWeatherIcon);
                tvTemp = itemView.findViewById(R.id.tvTemp);
                tvRainChance = itemView.findViewById(R.id.tvRainChance);
                tvRainChanceText = itemView.findViewById(R.id.tvRainChanceText);
                hourlyContainer = itemView.findViewById(R.id.llContainer);
            }
        }
    }
}
