/*
 * Holds the promo page's nine strings and carries them between components as a Parcelable. Each of
 * the three tp pairs joins a text with its image, for example tpOne with tpOneImg. All values are
 * fixed at construction and read through getters only.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The sign-up promo texts and images from setup.messages.signup_promo.
 */
public class PromoPageModel implements Parcelable {

    /**
     * No field is checked, so a null or empty headline or image URL is stored and returned as
     * given.
     */
    private String headline;
    private String subhead;
    private String tpOne;
    private String tpOneImg;
    private String tpTwo;
    private String tpTwoImg;
    private String tpThree;
    private String tpThreeImg;
    private String detail;

    public PromoPageModel(String headline, String subhead, String tpOne, String tpOneImg, String tpTwo, String tpTwoImg, String tpThree, String tpThreeImg, String detail) {
        this.headline = headline;
        this.subhead = subhead;
        this.tpOne = tpOne;
        this.tpOneImg = tpOneImg;
        this.tpTwo = tpTwo;
        this.tpTwoImg = tpTwoImg;
        this.tpThree = tpThree;
        this.tpThreeImg = tpThreeImg;
        this.detail = detail;
    }

    public String getHeadline() {
        return headline;
    }

    public String getSubhead() {
        return subhead;
    }

    public String getTpOne() {
        return tpOne;
    }

    public String getTpOneImg() {
        return tpOneImg;
    }

    public String getTpTwo() {
        return tpTwo;
    }

    public String getTpTwoImg() {
        return tpTwoImg;
    }

    public String getTpThree() {
        return tpThree;
    }

    public String getTpThreeImg() {
        return tpThreeImg;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Reads the nine strings in the same order writeToParcel writes them: headline, subhead, the
     * three text and image pairs, then detail. Changing the order on one side alone shifts all the
     * later values.
     */
    protected PromoPageModel(Parcel in) {
        headline = in.readString();
        subhead = in.readString();
        tpOne = in.readString();
        tpOneImg = in.readString();
        tpTwo = in.readString();
        tpTwoImg = in.readString();
        tpThree = in.readString();
        tpThreeImg = in.readString();
        detail = in.readString();
    }

    /**
     * writeString can also carry null, so promo texts that are absent come back as null after
     * parcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headline);
        dest.writeString(subhead);
        dest.writeString(tpOne);
        dest.writeString(tpOneImg);
        dest.writeString(tpTwo);
        dest.writeString(tpTwoImg);
        dest.writeString(tpThree);
        dest.writeString(tpThreeImg);
        dest.writeString(detail);
    }

    /**
     * Zero: the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is what Parcelable readers call to rebuild a promo page or to size an array of them.
     */
    public static final Creator<PromoPageModel> CREATOR = new Creator<PromoPageModel>() {
        @Override
        public PromoPageModel createFromParcel(Parcel in) {
            return new PromoPageModel(in);
        }

        @Override
        public PromoPageModel[] newArray(int size) {
            return new PromoPageModel[size];
        }
    };
}
