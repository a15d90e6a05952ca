/*
 * Binds a header row plus one card per CurrentWeatherModel, so adapter position p shows list item
 * p minus one. The header mirrors the isCelcius flag and forwards toggle and location taps; each
 * card shows city, condition, update time, temperature in the chosen unit and an icon glyph, and
 * reports row taps and deletes with "CardClick" or "Delete". The two update methods only replace
 * state, so the caller must notify the adapter afterwards.
 */
package com.zallerio.basecode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.AllowLocationPermission;
import com.zallerio.basecode.interfaceCallback.CurrentWeatherClickListener;
import com.zallerio.basecode.interfaceCallback.ToggleClickListener;
import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.utility.WeatherIconClass;

import java.util.List;

/**
 * Saved weather locations. Row 0 holds the C/F switch and the "use my location" action; each
 * further row is one saved zip code: a tap refreshes it, the delete mark removes it.
 */
public class CurrentWeatherAdaptar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of position 0, the header row.
     */
    private static final int TYPE_HEADER = 0;
    /**
     * View type of every position after the header.
     */
    private static final int TYPE_CARD = 1;

    private Context context;
    private List<CurrentWeatherModel> weatherList;
    private WeatherIconClass weatherIconClass;
    /**
     * Drives both the header toggle and whether card temperatures are converted; model
     * temperatures are treated as Fahrenheit.
     */
    private boolean isCelcius;
    private UtilityClass utilityClass;
    private AllowLocationPermission allowLocationPermission;
    private CurrentWeatherClickListener currentWeatherClickListener;
    private ToggleClickListener toggleClickListener;

    public CurrentWeatherAdaptar(Context context, List<CurrentWeatherModel> weatherList, WeatherIconClass weatherIconClass, boolean isCelcius, UtilityClass utilityClass,
                                 AllowLocationPermission allowLocationPermission, CurrentWeatherClickListener currentWeatherClickListener, ToggleClickListener toggleClickListener) {
        this.context = context;
        this.weatherList = weatherList;
        this.weatherIconClass = weatherIconClass;
        this.isCelcius = isCelcius;
        this.utilityClass = utilityClass;
        this.allowLocationPermission = allowLocationPermission;
        this.currentWeatherClickListener = currentWeatherClickListener;
        this.toggleClickListener = toggleClickListener;
    }

    /**
     * Only swaps the reference without any notify call, so rows change only once the caller
     * notifies the adapter.
     */
    public void updateWeatherList(List<CurrentWeatherModel> weatherList) {
        this.weatherList = weatherList;
    }

    /**
     * Takes effect on the next bind; visible rows keep their old unit until the adapter is
     * notified.
     */
    public void updateTemperature(boolean isCelcius) {
        this.isCelcius = isCelcius;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with two saved locations, positions 0, 1 and 2 give header, card, card.
        return position == 0 ? TYPE_HEADER : TYPE_CARD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_current_weather_header, parent, false));
        }
        return new CardHolder(inflater.inflate(R.layout.item_current_weather, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderHolder) {
            HeaderHolder holder = (HeaderHolder) viewHolder;
            // Set on every bind, so after a notify the switch follows the current flag.
            holder.toggleTempUnit.setChecked(isCelcius);
            // The listener gets the button itself and can read its new checked state.
            holder.toggleTempUnit.setOnClickListener(v -> toggleClickListener.toggleButtonClicked(holder.toggleTempUnit));
            holder.tvUseLocation.setOnClickListener(v -> allowLocationPermission.allowPermission());
            return;
        }
        CardHolder holder = (CardHolder) viewHolder;
        // The minus one skips the header: position 1 binds list item 0.
        CurrentWeatherModel model = weatherList.get(position - 1);
        holder.tvCity.setText(model.getCity());
        holder.tvCondition.setText(model.getConditions());
        holder.tvUpdated.setText(model.getCurrentTime());
        if (isCelcius) {
            // Celsius is converted from the stored value and rounded to 0 decimals; Fahrenheit
            // shows the stored value unchanged.
            holder.tvTemp.setText(utilityClass.roundFloatValue(utilityClass.convertToCelcious(model.getCurrentTemp()), 0) + "°C");
        } else {
            holder.tvTemp.setText(model.getCurrentTemp() + "°F");
        }
        holder.tvIcon.setTypeface(AppController.getInstance().weatherIcons);
        holder.tvIcon.setText(weatherIconClass.getWeatherIconMap().get(model.getIconCode()));
        // The captured model, not the position, is passed, so each tap reports the item bound to
        // that row.
        holder.itemView.setOnClickListener(v -> currentWeatherClickListener.WeatherCardClicked(model, "CardClick"));
        holder.tvDelete.setOnClickListener(v -> currentWeatherClickListener.WeatherCardClicked(model, "Delete"));
    }

    @Override
    public int getItemCount() {
        // One more than the list for the header, so an empty list still shows the header row.
        return weatherList.size() + 1;
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        ToggleButton toggleTempUnit;
        TextView tvUseLocation;

        HeaderHolder(View itemView) {
            super(itemView);
            toggleTempUnit = itemView.findViewById(R.id.toggleTempUnit);
            tvUseLocation = itemView.findViewById(R.id.tvUseLocation);
        }
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        TextView tvCity, tvTemp, tvCondition, tvIcon, tvUpdated, tvDelete;

        CardHolder(View itemView) {
            super(itemView);
            tvCity = itemView.findViewById(R.id.tvWeatherCity);
            tvTemp = itemView.findViewById(R.id.tvWeatherTemp);
            tvCondition = itemView.findViewById(R.id.tvWeatherCondition);
            tvIcon = itemView.findViewById(R.id.tvWeatherIconGlyph);
            tvUpdated = itemView.findViewById(R.id.tvWeatherUpdated);
            tvDelete = itemView.findViewById(R.id.tvWeatherDelete);
        }
    }
}
