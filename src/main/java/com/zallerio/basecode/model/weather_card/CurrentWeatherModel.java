/*
 * Holds the current-conditions JSON parsed by Gson. With the extra keys call_from_page,
 * current_time and first_launch it also serves as the shape of a saved location row. The server
 * fills the condition fields, while the app sets the extra three through setters and can also
 * overwrite the zip code and city. Temperatures are boxed Integers, so a missing value is null,
 * and unboxing it into an int throws NullPointerException.
 */
package com.zallerio.basecode.model.weather_card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Current conditions for a zip code (weather "current/"); also a saved location row, with the page
 * it came from, the time and whether it is the first (feed) location.
 */
public class CurrentWeatherModel {

    @SerializedName("zipcode")
    @Expose
    private String zipCode;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    /**
     * Null when the key is absent or JSON null. The high and low below follow the same rule.
     */
    @SerializedName("current_temp")
    @Expose
    private Integer currentTemp;
    @SerializedName("high_temp")
    @Expose
    private Integer highTemp;
    @SerializedName("low_temp")
    @Expose
    private Integer lowTemp;
    @SerializedName("conditions")
    @Expose
    private String conditions;
    /**
     * The icon is a code string from the server, not an image URL.
     */
    @SerializedName("icon_code")
    @Expose
    private String iconCode;
    @SerializedName("call_from_page")
    @Expose
    private String callFromPage;
    /**
     * current_time has both a getter and a setter and is kept as a string, not a parsed time.
     */
    @SerializedName("current_time")
    @Expose
    private String currentTime;
    /**
     * first_launch is a string rather than a boolean, so it is tested by comparing text.
     */
    @SerializedName("first_launch")
    @Expose
    private String firstLaunch;

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public Integer getCurrentTemp() {
        return currentTemp;
    }

    public Integer getHighTemp() {
        return highTemp;
    }

    public Integer getLowTemp() {
        return lowTemp;
    }

    public String getConditions() {
        return conditions;
    }

    public String getIconCode() {
        return iconCode;
    }

    public void setCallFromPage(String callFromPage) {
        this.callFromPage = callFromPage;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setFirstLaunch(String firstLaunch) {
        this.firstLaunch = firstLaunch;
    }
}
