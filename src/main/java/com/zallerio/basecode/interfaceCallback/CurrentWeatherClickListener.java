package com.zallerio.basecode.interfaceCallback;

import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;

/**
 * A saved-location weather card was tapped; clicked tells which part.
 */
public interface CurrentWeatherClickListener {
    /**
     * clicked is free text, so both sides must agree on its values.
     */
    void WeatherCardClicked(CurrentWeatherModel currentWeatherModel, String clicked);
}
