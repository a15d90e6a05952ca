package com.zallerio.basecode.utility;

import android.content.Context;

import java.util.HashMap;

/**
 * Maps the weather service's icon codes to Weather Icons font glyphs. A code is "d" (day) or
 * "n" (night) and a condition group in hundreds: 000 clear, 100 partly cloudy, 200 cloudy,
 * 300 rain, 400 thunderstorm, 500 sleet, 600 snow, 700 fog, 800 wind.
 */
public class WeatherIconClass {
    /**
     * Created once and shared; the accessor is synchronized so concurrent first calls still build
     * a single map.
     */
    private static WeatherIconClass weatherIconClass;
    private final HashMap<String, String> weatherIconMap = new HashMap<>();

    private WeatherIconClass() {
        String[] day = {"\uf00d", "\uf002", "\uf013", "\uf008", "\uf010", "\uf0b2", "\uf00a", "\uf003", "\uf050"};
        String[] night = {"\uf02e", "\uf086", "\uf013", "\uf028", "\uf02d", "\uf0b4", "\uf02a", "\uf04a", "\uf050"};
        // Keys are the prefix, the group index and "00", e.g. group 3 gives "d300" and "n300".
        // Both arrays must keep this group order and length.
        for (int group = 0; group < day.length; group++) {
            weatherIconMap.put(String.format("d%d00", group), day[group]);
            weatherIconMap.put(String.format("n%d00", group), night[group]);
        }
    }

    public static synchronized WeatherIconClass getWeatherIconInstance(Context context) {
        if (weatherIconClass == null) {
            weatherIconClass = new WeatherIconClass();
        }
        return weatherIconClass;
    }

    public HashMap<String, String> getWeatherIconMap() {
        return weatherIconMap;
    }
}
