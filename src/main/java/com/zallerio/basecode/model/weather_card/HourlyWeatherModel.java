/*
 * One hourly forecast entry filled by Gson and exposed through getters only, so its values are
 * fixed once parsing is done.
 */
package com.zallerio.basecode.model.weather_card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One hour of the forecast (weather "forecast/", type hourly).
 */
public class HourlyWeatherModel {

    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    /**
     * Held as text: compared as strings, "10" comes before "2".
     */
    @SerializedName("hour_index")
    @Expose
    private String hourIndex;
    /**
     * Boxed Long, null when the key is absent. Unboxing a null throws NullPointerException.
     */
    @SerializedName("timestamp")
    @Expose
    private Long timestamp;
    /**
     * Boxed Integer with the same null rule as the timestamp.
     */
    @SerializedName("temperature")
    @Expose
    private Integer temperature;
    @SerializedName("conditions")
    @Expose
    private String conditions;
    @SerializedName("icon_code")
    @Expose
    private String iconCode;
    /**
     * The chance is text, so any percent sign or number format is exactly what the server sends.
     */
    @SerializedName("precip_chance")
    @Expose
    private String precipChance;

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getHourIndex() {
        return hourIndex;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Integer getTemperature() {
        return temperature;
    }

    public String getConditions() {
        return conditions;
    }

    public String getIconCode() {
        return iconCode;
    }

    public String getPrecipChance() {
        return precipChance;
    }
}
