/*
 * One day of a daily forecast. Gson creates it with the default constructor and fills the fields
 * reflectively from the matching JSON keys, and code reads it through getters only. Because there
 * are no setters, nothing here changes a value after parsing.
 */
package com.zallerio.basecode.model.weather_card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day of the forecast (weather "forecast/", type daily).
 */
public class Weather7DayModel {

    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    /**
     * The day name is text from the server, not derived from a date in this class.
     */
    @SerializedName("day_name")
    @Expose
    private String dayName;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * High and low are boxed Integers and are null when absent. Every other value here stays a
     * string exactly as sent, including humidity, wind speed and UV index.
     */
    @SerializedName("high_temp")
    @Expose
    private Integer highTemp;
    @SerializedName("low_temp")
    @Expose
    private Integer lowTemp;
    @SerializedName("icon_code")
    @Expose
    private String iconCode;
    @SerializedName("precip_chance")
    @Expose
    private String precipChance;
    @SerializedName("humidity")
    @Expose
    private String humidity;
    /**
     * Speed and direction are separate strings, so a display has to join them itself.
     */
    @SerializedName("wind_speed")
    @Expose
    private String windSpeed;
    @SerializedName("wind_direction")
    @Expose
    private String windDirection;
    @SerializedName("uv_index")
    @Expose
    private String uvIndex;
    /**
     * Sunrise, sunset and moonrise are raw time strings with no parsing or time-zone handling
     * here.
     */
    @SerializedName("sunrise")
    @Expose
    private String sunrise;
    @SerializedName("sunset")
    @Expose
    private String sunset;
    @SerializedName("moonrise")
    @Expose
    private String moonrise;

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getDayName() {
        return dayName;
    }

    public String getDescription() {
        return description;
    }

    public Integer getHighTemp() {
        return highTemp;
    }

    public Integer getLowTemp() {
        return lowTemp;
    }

    public String getIconCode() {
        return iconCode;
    }

    public String getPrecipChance() {
        return precipChance;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getUvIndex() {
        return uvIndex;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getMoonrise() {
        return moonrise;
    }
}
