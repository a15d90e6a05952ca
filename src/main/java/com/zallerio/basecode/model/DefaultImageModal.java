/*
 * Holds three image strings for large, medium and small sizes and moves them between Android
 * components as a Parcelable. The Parcel constructor reads the strings back in the same order
 * writeToParcel writes them.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DefaultImageModal implements Parcelable {

    private String largeImage;
    private String mediumImage;
    private String smallImage;

    /**
     * The third argument is stored in smallImage; getShortImage and setShortImage are the
     * accessors for that same field.
     */
    public DefaultImageModal(String largeImage, String mediumImage, String shotImage) {
        this.largeImage = largeImage;
        this.mediumImage = mediumImage;
        this.smallImage = shotImage;
    }


    public String getLargeImage() {
        return largeImage;
    }

    public void setLargeImage(String largeImage) {
        this.largeImage = largeImage;
    }

    public String getMediumImage() {
        return mediumImage;
    }

    public void setMediumImage(String mediumImage) {
        this.mediumImage = mediumImage;
    }

    public String getShortImage() {
        return smallImage;
    }

    public void setShortImage(String shotImage) {
        this.smallImage = shotImage;
    }

    /**
     * The order large, medium, small must match the Parcel constructor below. Swapping two writes
     * would swap those two images after unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.largeImage);
        dest.writeString(this.mediumImage);
        dest.writeString(this.smallImage);
    }

    protected DefaultImageModal(Parcel in) {
        this.largeImage = in.readString();
        this.mediumImage = in.readString();
        this.smallImage = in.readString();
    }

    /**
     * Android uses this public static CREATOR to rebuild instances from a Parcel; newArray returns
     * an array of nulls.
     */
    public static final Parcelable.Creator<DefaultImageModal> CREATOR = new Parcelable.Creator<DefaultImageModal>() {
        @Override
        public DefaultImageModal createFromParcel(Parcel source) {
            return new DefaultImageModal(source);
        }

        @Override
        public DefaultImageModal[] newArray(int size) {
            return new DefaultImageModal[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
