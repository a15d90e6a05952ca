package com.zallerio.basecode.playerPresenter;

import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;

/**
 * Header weather and its presenter: the presenter fetches the current weather of a zip code.
 */
public interface WeatherContract {

    interface WeatherView {
        /**
         * zipCode is the requested one, which may differ from the body's zip code.
         */
        void onSuccess(CurrentWeatherModel currentWeatherModel, String zipCode);

        void onFailure(String message);
    }

    interface Presenter {
        void getCurrentWeatherData(String zipCode);
    }
}
