/*
 * Holds a weather summary as six strings and moves it between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two lists must stay aligned. Both
 * Fahrenheit and Celsius readings are kept as text.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Weather summary from the main feed's "weather" object (or rebuilt from a current reading).
 */
public class WeatherDataModel implements Parcelable {

    private String zipCode;
    private String currentTempF;
    private String currentTempC;
    private String imageText;
    private String imageUri;
    private String configDisplay;

    public WeatherDataModel(String zipCode, String currentTempF, String currentTempC, String imageText, String imageUri, String configDisplay) {
        this.zipCode = zipCode;
        this.currentTempF = currentTempF;
        this.currentTempC = currentTempC;
        this.imageText = imageText;
        this.imageUri = imageUri;
        this.configDisplay = configDisplay;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCurrentTempF() {
        return currentTempF;
    }

    public String getCurrentTempC() {
        return currentTempC;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getConfigDisplay() {
        return configDisplay;
    }

    /**
     * Parcel reads are positional: a new field must go at the same place here and in
     * writeToParcel, or every later field gets the wrong value.
     */
    protected WeatherDataModel(Parcel in) {
        zipCode = in.readString();
        currentTempF = in.readString();
        currentTempC = in.readString();
        imageText = in.readString();
        imageUri = in.readString();
        configDisplay = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(zipCode);
        dest.writeString(currentTempF);
        dest.writeString(currentTempC);
        dest.writeString(imageText);
        dest.writeString(imageUri);
        dest.writeString(configDisplay);
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances. newArray
     * only allocates an empty array of the requested length.
     */
    public static final Creator<WeatherDataModel> CREATOR = new Creator<WeatherDataModel>() {
        @Override
        public WeatherDataModel createFromParcel(Parcel in) {
            return new WeatherDataModel(in);
        }

        @Override
        public WeatherDataModel[] newArray(int size) {
            return new WeatherDataModel[size];
        }
    };
}
