/*
 * Holds the shared state of a weather card and fetches its forecasts over Retrofit. getView
 * inflates the layout into the holder's card container, and initializeObject then binds the
 * progress bar, list and title. The fetch methods need that order because they use progressBar.
 * getHourlyData saves the zip code, fetches 24 hourly entries, caches them in AppController and
 * chains to getDailyData. getDailyData caches the daily list and passes both lists to the
 * listener. A failed or empty response hides the card's row, and a response that arrives once the
 * view is missing or not visible is dropped.
 */
package com.zallerio.basecode.view.fragments.weather;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.utility.WeatherIconClass;
import com.zallerio.basecode.view.adapterViewHolder.WeatherHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherCardBaseClass {
    protected Activity activity;
    protected BlocksModel assestModel;
    protected View view;
    protected RecyclerView recyclerView;
    protected TextView tvTitle;
    protected ProgressBar progressBar;
    protected ArrayList<NotificationTopicModel> notificationTopicList;
    protected UtilityClass utilityClass;
    protected WeatherIconClass weatherIconClass;
    protected String zipCode;
    protected WeatherDataModel weatherDataModels;

    protected SettingZipcodeListener settingZipcodeListener;
    private LayoutInflater layoutInflater;
    private WeatherHolder weatherHolder;
    private int layoutId;
    protected SetUpModel setUpModel;


    /**
     * The constructor stores its arguments and builds the helpers every card method uses.
     */
    WeatherCardBaseClass(Activity activity, BlocksModel assestModel,
                         WeatherHolder weatherHolder, int layoutId,
                         SetUpModel setUpModel,
                         WeatherDataModel weatherDataModels,
                         ArrayList<NotificationTopicModel> notificationTopicList,
                         SettingZipcodeListener settingZipcodeListener) {
        this.activity = activity;
        this.assestModel = assestModel;
        this.setUpModel = setUpModel;
        this.weatherHolder = weatherHolder;
        this.layoutId = layoutId;
        this.weatherDataModels = weatherDataModels;
        this.notificationTopicList = notificationTopicList;
        this.settingZipcodeListener = settingZipcodeListener;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        utilityClass = new UtilityClass(activity);
        weatherIconClass = WeatherIconClass.getWeatherIconInstance(activity);
        // The zip code is worked out once here, so the fetches and isMatchZipCode use this value
        // for the whole life of the card.
        zipCode = utilityClass.getUpdatedZipCode(activity, assestModel, weatherDataModels);

    }

    public View getView() {
        // Each call replaces view, so subclasses must call initializeObject after this to rebind
        // the widgets.
        view = layoutInflater.inflate(layoutId, weatherHolder.cardViewHolder, false);
        return view;
    }

    /**
     * Must run after getView, since it looks up widgets in the current view. The horizontal layout
     * manager is a default that subclasses may replace.
     */
    void initializeObject() {
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        tvTitle = view.findViewById(R.id.tvTitle);
    }


    protected void getHourlyData(final String zipCode, final WeatherCallbackResponse listener, final String days) {
        progressBar.setVisibility(View.VISIBLE);
        // The zip code is recorded before the request is sent, so isMatchZipCode can later tell
        // whether the cached lists belong to this zip code.
        SharedPreferenceHelper.setSharedPreferenceString(activity, "updatedZipCode", zipCode);
        RetrofitGetData retrofitGetData = getRetrofitInstance();
        Call<List<HourlyWeatherModel>> call = retrofitGetData.getHourlyWeather(zipCode, "hourly", "24");
        call.enqueue(new Callback<List<HourlyWeatherModel>>() {
            @Override
            public void onResponse(Call<List<HourlyWeatherModel>> call, Response<List<HourlyWeatherModel>> response) {
                // A reply for a card whose view was never built or is not visible is dropped
                // without caching or hiding.
                if (view == null || view.getVisibility() != View.VISIBLE) {
                    return;
                }
                // The spinner stays visible because the daily request is still pending;
                // getDailyData hides it.
                progressBar.setVisibility(View.VISIBLE);
                if (response != null && response.body() != null && response.body().size() > 0) {
                    AppController.getInstance().setHourlyList(response.body());
                    // The hourly body is carried along so the listener gets both lists in one
                    // call.
                    getDailyData(zipCode, listener, response.body(), days);
                } else {
                    hideView();
                }
            }

            @Override
            public void onFailure(Call<List<HourlyWeatherModel>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                hideView();

            }
        });
    }

    /**
     * The days string is sent as the count of daily entries. hourlyList may be null when only
     * daily data is wanted.
     */
    protected void getDailyData(final String zipCode, final WeatherCallbackResponse listener, final List<HourlyWeatherModel> hourlyList, final String days) {
        RetrofitGetData retrofitGetData = getRetrofitInstance();
        Call<List<Weather7DayModel>> call = retrofitGetData.getDailyWeather(zipCode, "daily", days);
        call.enqueue(new Callback<List<Weather7DayModel>>() {
            @Override
            public void onResponse(Call<List<Weather7DayModel>> call, Response<List<Weather7DayModel>> response) {
                if (view == null || view.getVisibility() != View.VISIBLE) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (response != null && response.body() != null && response.body().size() > 0) {
                    // Caching the list lets a later getView reuse it without a network call when
                    // the zip code matches.
                    AppController.getInstance().setDailyList(response.body());
                    listener.setHourlyDataResponse(hourlyList, response.body());
                } else {
                    hideView();
                }
            }

            @Override
            public void onFailure(Call<List<Weather7DayModel>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                hideView();
            }
        });
    }

    /**
     * Creates a fresh service proxy from the shared Retrofit client on each call.
     */
    RetrofitGetData getRetrofitInstance() {
        return RetrofitClientInstance.getRetrofitInstance().create(RetrofitGetData.class);
    }

    void hideView() {
        // Hides the whole row through the holder rather than just this card's view.
        utilityClass.hideRecyclerItem(weatherHolder);
    }
    /**
     * Compares, ignoring case, with the stored "updatedZipCode", which defaults to "" when unset.
     * For example, zip code "10001" against an empty store gives false, so the caller fetches
     * again.
     */
    protected boolean isMatchZipCode() {
        String zipcodeOnServer = SharedPreferenceHelper.getSharedPreferenceString(activity, "updatedZipCode", "");
        if (zipCode.equalsIgnoreCase(zipcodeOnServer)) {
            return true;
        }
        return false;
    }
}
