/*
 * Fetches the current weather for one zip code asynchronously and reports it to a WeatherView.
 * getCurrentWeatherData creates the service from RetrofitClientInstance.getRetrofitInstance() and
 * enqueues the call. A non-null body goes to onSuccess together with the zip code that was asked
 * for, while a missing body or a transport error goes to onFailure.
 */
package com.zallerio.basecode.playerPresenter;

import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrentWeatherPresenterImp implements WeatherContract.Presenter {

    /**
     * The only state: each answer is delivered to this view.
     */
    private final WeatherContract.WeatherView view;

    public CurrentWeatherPresenterImp(WeatherContract.WeatherView view) {
        this.view = view;
    }

    /**
     * An unknown zip code comes back without a body and is passed on as a failure.
     */
    @Override
    public void getCurrentWeatherData(String zipCode) {
        // Uses getRetrofitInstance, unlike the other presenters here, which use
        // getRetrofitSetMarkerInstance.
        RetrofitClientInstance.getRetrofitInstance()
                .create(RetrofitGetData.class)
                .getCurrentWeatherData(zipCode)
                .enqueue(new Callback<CurrentWeatherModel>() {
                    @Override
                    public void onResponse(Call<CurrentWeatherModel> call, Response<CurrentWeatherModel> response) {
                        if (response.body() != null) {
                            // Passes the requested zipCode rather than the one in the body, so the
                            // view can tie the answer to its request.
                            view.onSuccess(response.body(), zipCode);
                        } else {
                            view.onFailure(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<CurrentWeatherModel> call, Throwable t) {
                        // Throwable.getMessage() can be null, so the view may receive a null
                        // message.
                        view.onFailure(t.getMessage());
                    }
                });
    }
}
