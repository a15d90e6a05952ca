/*
 * Builds the hourly card on top of the base weather card. The base setup runs first. Then the card
 * reads the temperature unit, styles the title and wires the location row. Next it either reuses
 * the hourly list cached in AppController, when isMatchZipCode() holds and that list is non-empty,
 * or starts getHourlyData with this card as the callback. Both paths end in setHourlyDataResponse,
 * which hides the card on empty data or fills the city line and attaches HourlyAdapter. The
 * adapter reads the list and tempUnit fields for every row.
 */
package com.zallerio.basecode.view.fragments.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.SettingZipcodeListener;
import com.zallerio.basecode.interfaceCallback.WeatherCallbackResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.weather_card.HourlyWeatherModel;
import com.zallerio.basecode.model.weather_card.Weather7DayModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.view.activities.CurrentWeatherActivity;
import com.zallerio.basecode.view.adapterViewHolder.WeatherHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * "weather_hourly" card: a horizontal strip of the next 24 hours for the card's zip code. It reuses
 * the hourly list cached in AppController when that was fetched for the same zip code, and
 * otherwise fetches it (the base class chains the daily fetch and hides the card on failure).
 */
public class HourlyView extends WeatherCardBaseClass implements WeatherCallbackResponse {

    /**
     * Assigned in setHourlyDataResponse only after an emptiness check, so the adapter always sees
     * at least one hour.
     */
    private List<HourlyWeatherModel> list;
    /**
     * Read once per getView call. Only "c", in any case, switches rows to Celsius; the default ""
     * or any other value shows Fahrenheit as received.
     */
    private String tempUnit;

    public HourlyView(Activity activity, BlocksModel assestModel, WeatherHolder weatherHolder, int layoutId,
                      SetUpModel setUpModel, WeatherDataModel weatherDataModels,
                      ArrayList<NotificationTopicModel> notificationTopicList, SettingZipcodeListener settingZipcodeListener) {
        super(activity, assestModel, weatherHolder, layoutId, setUpModel, weatherDataModels, notificationTopicList, settingZipcodeListener);
    }

    @Override
    public View getView() {
        super.getView();
        initializeObject();
        tempUnit = SharedPreferenceHelper.getSharedPreferenceString(activity, "temp_unit", "");
        tvTitle.setText(!utilityClass.isNullOrEmpty(assestModel.getTitle()) ? assestModel.getTitle() : activity.getString(R.string.hourly_weather));
        try {
            // Only "light" (any case) picks the light title colour; null, empty or any other value
            // gives the dark one.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvTitle.setVisibility(View.VISIBLE);
        // As on the 7-day card: the location row, shown when the weather config says so, opens the
        // current weather screen for this zip code.
        View locationLayout = view.findViewById(R.id.locationLayout);
        // Visible only when weatherDataModels is non-null and its display flag equals "true"
        // ignoring case; when GONE, the click listener below cannot fire.
        locationLayout.setVisibility(weatherDataModels != null && "true".equalsIgnoreCase(weatherDataModels.getConfigDisplay()) ? View.VISIBLE : View.GONE);
        locationLayout.setOnClickListener(v -> {
            Intent intent = new Intent(activity, CurrentWeatherActivity.class);
            intent.putExtra("weather_zipcode", zipCode);
            intent.putExtra("background_color", setUpModel.getHeaderColor());
            intent.putExtra("weather_alert", weatherDataModels);
            // The result comes back to the host activity's onActivityResult under request code
            // 500.
            activity.startActivityForResult(intent, 500);
        });
        // The cache needs both a matching zip code and a non-empty hourly list. The cached daily
        // list is passed as it is, and setHourlyDataResponse does not read it.
        if (isMatchZipCode() && AppController.getInstance().getHourlyList() != null && AppController.getInstance().getHourlyList().size() > 0) {
            setHourlyDataResponse(AppController.getInstance().getHourlyList(), AppController.getInstance().getDailyList());
        } else {
            // The fetch reports back through this object's WeatherCallbackResponse method.
            getHourlyData(zipCode, this, "7");
        }
        return view;
    }

    @Override
    public void setHourlyDataResponse(List<HourlyWeatherModel> hourlyList, List<Weather7DayModel> dailyList) {
        // Guards both the cached and the fetched path; a null or empty list hides the card.
        if (hourlyList == null || hourlyList.size() == 0) {
            hideView();
            return;
        }
        list = hourlyList;
        TextView tvCityName = view.findViewById(R.id.tvCityName);
        // City and state come from the first hour only, for example "Austin, TX".
        tvCityName.setText(list.get(0).getCity() + ", " + list.get(0).getState());
        recyclerView.setAdapter(new HourlyAdapter());
    }

    class HourlyAdapter extends RecyclerView.Adapter<HourlyAdapter.HourlyHolder> {

        @NonNull
        @Override
        public HourlyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new HourlyHolder(LayoutInflater.from(activity).inflate(R.layout.current_hourly_row, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HourlyHolder holder, int i) {
            HourlyWeatherModel hour = list.get(i);
            try {
                // For example, "14" is parsed to 14 and passed to getAmPm. A non-numeric index is
                // caught and leaves the time text unchanged.
                holder.tvTime.setText(utilityClass.getAmPm(Integer.parseInt(hour.getHourIndex())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (tempUnit.equalsIgnoreCase("c")) {
                // Celsius path: the temperature is cut to an int before conversion (72.6 becomes
                // 72), then the converted value is rounded to 0 decimals.
                holder.tvTemp.setText(utilityClass.roundFloatValue(utilityClass.convertToCelcious(Float.valueOf(hour.getTemperature().intValue())), 0) + "℃");
            } else {
                // Fahrenheit path shows the raw temperature value unrounded, for example "72.6 ℉".
                holder.tvTemp.setText(hour.getTemperature() + " ℉");
            }
            holder.tvRainChance.setText(activity.getString(R.string.umbrella_symbol));
            // Chance of rain gets a leading space after the umbrella symbol, for example 30 shows
            // as " 30%".
            holder.tvRainChanceText.setText(" " + hour.getPrecipChance() + "%");
            String icon = weatherIconClass.getWeatherIconMap().get(hour.getIconCode());
            // An icon code missing from the map leaves the view's text unchanged.
            if (icon != null) {
                holder.tvWeatherIcon.setText(icon);
            }
        }

        @Override
        public int getItemCount() {
            // Never 0 here, since setHourlyDataResponse returns before creating the adapter for an
            // empty list.
            return list.size();
        }

        class HourlyHolder extends RecyclerView.ViewHolder {
            private TextView tvTime, tvWeatherIcon, tvTemp, tvRainChance, tvRainChanceText;

            private HourlyHolder(View itemView) {
                super(itemView);
                tvTime = itemView.findViewById(R.id.tvTime);
                tvWeatherIcon = itemView.findViewById(R.id.tvWeatherIcon);
                tvTemp = itemView.findViewById(R.id.tvTemp);
                tvRainChance = itemView.findViewById(R.id.tvRainChance);
                tvRainChanceText = itemView.findViewById(R.id.tvRainChanceText);
            }
        }
    }
}
