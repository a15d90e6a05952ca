/*
 * Builds the alert card on top of the base weather card: the base call and initializeObject run
 * first, then the inherited recycler gets a vertical layout and the title is set. Alerts for
 * zipCode are fetched asynchronously with Retrofit while a progress bar shows. On reply, alertList
 * is filled and AlertAdapter is attached; the adapter reads that field directly for each row. Each
 * row binds the headline, a relative start time and the block's text colour, and passes taps on to
 * the activity.
 */
package com.zallerio.basecode.view.fragments.weather;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.SettingZipcodeListener;
import com.zallerio.basecode.interfaceCallback.WeatherClickListener;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.weather_card.AlertDataModel;
import com.zallerio.basecode.view.adapterViewHolder.WeatherHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "weather_alert" card: the active weather alerts for the card's zip code, each with its headline
 * and start time (as in the header's alert slider); a tapped alert goes to the hosting activity's
 * WeatherClickListener, which shows the bulletin. No alerts, or a failed fetch, hides the card.
 */
public class AlertWeatherView extends WeatherCardBaseClass {

    /**
     * Set only in the fetch callback, and the adapter is attached only after it proves non-empty,
     * so the adapter never reads a null list.
     */
    private List<AlertDataModel> alertList;

    public AlertWeatherView(Activity activity, BlocksModel assestModel, WeatherHolder weatherHolder, int layoutId,
                            SetUpModel setUpModel, WeatherDataModel weatherDataModels,
                            ArrayList<NotificationTopicModel> notificationTopicList, SettingZipcodeListener settingZipcodeListener) {
        super(activity, assestModel, weatherHolder, layoutId, setUpModel, weatherDataModels, notificationTopicList, settingZipcodeListener);
    }

    @Override
    public View getView() {
        // Runs first, because view, tvTitle, recyclerView and progressBar below are inherited and
        // used right after.
        super.getView();
        initializeObject();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        tvTitle.setVisibility(View.VISIBLE);
        // Falls back to the string resource when the block title is null or empty.
        tvTitle.setText(!utilityClass.isNullOrEmpty(assestModel.getTitle()) ? assestModel.getTitle() : activity.getString(R.string.weather_alert));
        // This card always hides the location row, whatever the weather config says.
        view.findViewById(R.id.locationLayout).setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        getRetrofitInstance().getAlertWeatherData(zipCode).enqueue(new Callback<List<AlertDataModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<AlertDataModel>> call, @NonNull Response<List<AlertDataModel>> response) {
                // The reply can come after the card has been hidden or its view is gone; returning
                // here leaves the card as it is.
                if (view == null || view.getVisibility() != View.VISIBLE) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                alertList = response.body();
                // Retrofit gives a null body for a non-2xx response, so an error status hides the
                // card just as an empty list does.
                if (alertList != null && alertList.size() > 0) {
                    recyclerView.setAdapter(new AlertAdapter());
                } else {
                    hideView();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<AlertDataModel>> call, @NonNull Throwable t) {
                // Network or parse errors end here; the spinner is cleared before the card is
                // hidden.
                progressBar.setVisibility(View.GONE);
                hideView();
            }
        });
        return view;
    }

    class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.AlertHolder> {

        @NonNull
        @Override
        public AlertHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new AlertHolder(LayoutInflater.from(activity).inflate(R.layout.row_slider_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AlertHolder holder, int i) {
            // Captured in a local so that the click lambda sends the alert of this row.
            AlertDataModel alert = alertList.get(i);
            holder.tvHeadline.setText(alert.getHeadline());
            // A null or empty start time hides its text line instead of showing a blank line.
            if (!utilityClass.isNullOrEmpty(alert.getStartTime())) {
                holder.tvStartTime.setText(utilityClass.getPlayedBeforeInfoRecent(alert.getStartTime(), false));
            } else {
                holder.tvStartTime.setVisibility(View.GONE);
            }
            // A null or malformed text colour throws inside parseColor and is caught here, so the
            // row keeps its layout colours.
            try {
                holder.tvHeadline.setTextColor(Color.parseColor(assestModel.getTextColor()));
                holder.tvStartTime.setTextColor(Color.parseColor(assestModel.getTextColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.itemView.setOnClickListener(v -> {
                // Only a host activity that implements WeatherClickListener reacts to a tap; in
                // any other activity the tap does nothing.
                if (activity instanceof WeatherClickListener) {
                    ((WeatherClickListener) activity).weatherClickResponse(alert, assestModel);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The adapter is created only after alertList is found non-empty, so this is at least
            // 1.
            return alertList.size();
        }

        class AlertHolder extends RecyclerView.ViewHolder {
            private TextView tvHeadline, tvStartTime;

            private AlertHolder(View itemView) {
                super(itemView);
                // The slider row's title view shows the headline, and its source view shows the
                // start time.
                tvHeadline = itemView.findViewById(R.id.asset_title);
                tvStartTime = itemView.findViewById(R.id.asset_source);
            }
        }
    }
}
