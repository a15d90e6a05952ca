/*
 * Carries the eight text and colour strings for a paywall display as a Parcelable value. It has
 * getters only, so the values cannot be changed after construction. Data enters through the public
 * constructor or through the Parcel constructor. writeToParcel and the Parcel constructor both
 * handle the fields in the public constructor's argument order.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayWallDataModel implements Parcelable {

    private String paywallNative;
    private String paywallTitle;
    private String paywallSubhead;
    private String paywallDescription;
    private String paywallTextColor;
    private String paywallBg;
    private String paywallBtnColor;
    private String paywallBtnText;

    /**
     * All eight parameters are Strings in one positional list. Swapping two of them, such as the
     * background and button colours, compiles and yields wrong values with no error.
     */
    public PayWallDataModel(String paywallNative, String paywallTitle, String paywallSubhead, String paywallDescription, String paywallTextColor, String paywallBg, String paywallBtnColor, String paywallBtnText) {
        this.paywallNative = paywallNative;
        this.paywallTitle = paywallTitle;
        this.paywallSubhead = paywallSubhead;
        this.paywallDescription = paywallDescription;
        this.paywallTextColor = paywallTextColor;
        this.paywallBg = paywallBg;
        this.paywallBtnColor = paywallBtnColor;
        this.paywallBtnText = paywallBtnText;
    }

    /**
     * Returned exactly as stored; this class does not parse the value, so callers decide how to
     * interpret it.
     */
    public String getPaywallNative() {
        return paywallNative;
    }

    public String getPaywallTitle() {
        return paywallTitle;
    }

    public String getPaywallSubhead() {
        return paywallSubhead;
    }

    public String getPaywallDescription() {
        return paywallDescription;
    }

    public String getPaywallTextColor() {
        return paywallTextColor;
    }

    public String getPaywallBg() {
        return paywallBg;
    }

    public String getPaywallBtnColor() {
        return paywallBtnColor;
    }

    public String getPaywallBtnText() {
        return paywallBtnText;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay identical to the reads in PayWallDataModel(Parcel), so a new field
     * has to be added at the same position in both. The flags argument is unused.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.paywallNative);
        parcel.writeString(this.paywallTitle);
        parcel.writeString(this.paywallSubhead);
        parcel.writeString(this.paywallDescription);
        parcel.writeString(this.paywallTextColor);
        parcel.writeString(this.paywallBg);
        parcel.writeString(this.paywallBtnColor);
        parcel.writeString(this.paywallBtnText);
    }

    protected PayWallDataModel(Parcel in) {
        this.paywallNative = in.readString();
        this.paywallTitle = in.readString();
        this.paywallSubhead = in.readString();
        this.paywallDescription = in.readString();
        this.paywallTextColor = in.readString();
        this.paywallBg = in.readString();
        this.paywallBtnColor = in.readString();
        this.paywallBtnText = in.readString();
    }

    /**
     * Android finds this public static field by name to recreate instances from a Parcel; newArray
     * gives an array of nulls.
     */
    public static final Creator<PayWallDataModel> CREATOR = new Creator<PayWallDataModel>() {
        @Override
        public PayWallDataModel createFromParcel(Parcel source) {
            return new PayWallDataModel(source);
        }

        @Override
        public PayWallDataModel[] newArray(int size) {
            return new PayWallDataModel[size];
        }
    };

}
