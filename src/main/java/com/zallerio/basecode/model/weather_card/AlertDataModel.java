/*
 * Gson fills a weather alert's headline, start time and bulletin from the matching JSON keys.
 * start_time stays an unparsed string, and any absent key leaves its field null.
 */
package com.zallerio.basecode.model.weather_card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A weather alert for a zip code (weather "alerts/").
 */
public class AlertDataModel {

    @SerializedName("headline")
    @Expose
    private String headline;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("bulletin")
    @Expose
    private String bulletin;

    public String getHeadline() {
        return headline;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getBulletin() {
        return bulletin;
    }
}
