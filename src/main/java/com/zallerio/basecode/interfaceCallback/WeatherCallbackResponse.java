package com.zallerio.basecode.interfaceCallback;

import com.zallerio.basecode.model.weather_card.HourlyWeatherModel;
import com.zallerio.basecode.model.weather_card.Weather7DayModel;

import java.util.List;

/**
 * Callback delivering hourly weather data together with seven-day forecast models in one call,
 * such as the days Weather7DatAdapter displays.
 */
public interface WeatherCallbackResponse {
    void setHourlyDataResponse(List<HourlyWeatherModel> hourlyData, List<Weather7DayModel> weather7DayModels);
}
