/*
 * Holds the banner settings as thirteen strings and moves them between Android components by
 * parcelling. All values enter through the full constructor, and only url can be changed
 * afterwards, through setUrl. The Parcel constructor, writeToParcel and CREATOR together rebuild
 * an equal copy on the receiving side, provided both sides keep the same field order.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The main feed's "alert_banner": live feed/stream link and the banner colours and texts.
 */
public class AlertBannerModel implements Parcelable {

    /**
     * Every field is a String, including videoPlayerEnabled, so the enabled flag is kept as its
     * feed text rather than as a boolean.
     */
    private String feed;
    private String url;
    private String background;
    private String color;
    private String text;
    private String labelBackground;
    private String labelColor;
    private String labelText;
    private String inactiveBackground;
    private String inactiveColor;
    private String inactiveText;
    private String videoPlayerEnabled;
    private String videoPlayerThumb;

    public AlertBannerModel(String feed, String url, String background, String color, String text, String labelBackground, String labelColor, String labelText, String inactiveBackground, String inactiveColor, String inactiveText, String videoPlayerEnabled, String videoPlayerThumb) {
        this.feed = feed;
        this.url = url;
        this.background = background;
        this.color = color;
        this.text = text;
        this.labelBackground = labelBackground;
        this.labelColor = labelColor;
        this.labelText = labelText;
        this.inactiveBackground = inactiveBackground;
        this.inactiveColor = inactiveColor;
        this.inactiveText = inactiveText;
        this.videoPlayerEnabled = videoPlayerEnabled;
        this.videoPlayerThumb = videoPlayerThumb;
    }

    public String getFeed() {
        return feed;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The only setter: url can be replaced after construction, while the other twelve values stay
     * as they were built.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getBackground() {
        return background;
    }

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public String getLabelBackground() {
        return labelBackground;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public String getLabelText() {
        return labelText;
    }

    public String getVideoPlayerEnabled() {
        return videoPlayerEnabled;
    }

    public String getVideoPlayerThumb() {
        return videoPlayerThumb;
    }

    /**
     * Reads the thirteen strings in exactly the order writeToParcel writes them. A Parcel carries
     * no field names, so swapping or adding a field on one side only would shift every later value
     * into the wrong field.
     */
    protected AlertBannerModel(Parcel in) {
        feed = in.readString();
        url = in.readString();
        background = in.readString();
        color = in.readString();
        text = in.readString();
        labelBackground = in.readString();
        labelColor = in.readString();
        labelText = in.readString();
        inactiveBackground = in.readString();
        inactiveColor = in.readString();
        inactiveText = in.readString();
        videoPlayerEnabled = in.readString();
        videoPlayerThumb = in.readString();
    }

    /**
     * Writes each field as a string, which can also carry null, so a missing colour or text
     * arrives as null on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(feed);
        dest.writeString(url);
        dest.writeString(background);
        dest.writeString(color);
        dest.writeString(text);
        dest.writeString(labelBackground);
        dest.writeString(labelColor);
        dest.writeString(labelText);
        dest.writeString(inactiveBackground);
        dest.writeString(inactiveColor);
        dest.writeString(inactiveText);
        dest.writeString(videoPlayerEnabled);
        dest.writeString(videoPlayerThumb);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR; the framework calls createFromParcel to
     * rebuild one banner and newArray to size arrays of them.
     */
    public static final Creator<AlertBannerModel> CREATOR = new Creator<AlertBannerModel>() {
        @Override
        public AlertBannerModel createFromParcel(Parcel in) {
            return new AlertBannerModel(in);
        }

        @Override
        public AlertBannerModel[] newArray(int size) {
            return new AlertBannerModel[size];
        }
    };
}
