/*
 * Carries the display settings for four numbered zones: a label for each zone, plus background and
 * text values for the active and inactive states, all as plain Strings. It is Parcelable so
 * SetUpModel can nest it through writeParcelable and readParcelable. The protected Parcel
 * constructor must read the eight Strings in the order writeToParcel writes them. There is no
 * empty constructor, so an instance comes only from all eight values or from a Parcel. Setters let
 * each value be replaced afterwards.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZoneModel implements Parcelable {
    /**
     * Called by Parcel.readParcelable, including from SetUpModel's Parcel constructor. It
     * delegates to the protected constructor.
     */
    public static final Creator<ZoneModel> CREATOR = new Creator<ZoneModel>() {
        @Override
        public ZoneModel createFromParcel(Parcel in) {
            return new ZoneModel(in);
        }

        @Override
        public ZoneModel[] newArray(int size) {
            return new ZoneModel[size];
        }
    };
    private String zone1Label;
    private String zone2Label;
    private String zone3Label;
    private String zone4Label;
    private String zoneActiveBg;
    private String zoneActiveText;
    private String zoneInactiveBg;
    private String zoneInactiveText;

    /**
     * Values are stored as given with no checks. Nulls are allowed and are parcelled as nulls.
     */
    public ZoneModel(String zone1Label, String zone2Label, String zone3Label, String zone4Label, String zoneActiveBg, String zoneActiveText, String zoneInactiveBg, String zoneInactiveText) {
        this.zone1Label = zone1Label;
        this.zone2Label = zone2Label;
        this.zone3Label = zone3Label;
        this.zone4Label = zone4Label;
        this.zoneActiveBg = zoneActiveBg;
        this.zoneActiveText = zoneActiveText;
        this.zoneInactiveBg = zoneInactiveBg;
        this.zoneInactiveText = zoneInactiveText;
    }

    public String getZone1Label() {
        return zone1Label;
    }

    public void setZone1Label(String zone1Label) {
        this.zone1Label = zone1Label;
    }

    public String getZone2Label() {
        return zone2Label;
    }

    public void setZone2Label(String zone2Label) {
        this.zone2Label = zone2Label;
    }

    public String getZone3Label() {
        return zone3Label;
    }

    public void setZone3Label(String zone3Label) {
        this.zone3Label = zone3Label;
    }

    public String getZone4Label() {
        return zone4Label;
    }

    public void setZone4Label(String zone4Label) {
        this.zone4Label = zone4Label;
    }

    public String getZoneActiveBg() {
        return zoneActiveBg;
    }

    public void setZoneActiveBg(String zoneActiveBg) {
        this.zoneActiveBg = zoneActiveBg;
    }

    public String getZoneActiveText() {
        return zoneActiveText;
    }

    public void setZoneActiveText(String zoneActiveText) {
        this.zoneActiveText = zoneActiveText;
    }

    public String getZoneInactiveBg() {
        return zoneInactiveBg;
    }

    public void setZoneInactiveBg(String zoneInactiveBg) {
        this.zoneInactiveBg = zoneInactiveBg;
    }

    public String getZoneInactiveText() {
        return zoneInactiveText;
    }

    public void setZoneInactiveText(String zoneInactiveText) {
        this.zoneInactiveText = zoneInactiveText;
    }

    /**
     * The read order must match writeToParcel one for one. Reordering either side without the
     * other would, for example, put zone2Label into zone1Label and shift every later value.
     */
    protected ZoneModel(Parcel in) {
        zone1Label = in.readString();
        zone2Label = in.readString();
        zone3Label = in.readString();
        zone4Label = in.readString();
        zoneActiveBg = in.readString();
        zoneActiveText = in.readString();
        zoneInactiveBg = in.readString();
        zoneInactiveText = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four labels come first, then the active pair and the inactive pair, each as
        // background before text.
        dest.writeString(zone1Label);
        dest.writeString(zone2Label);
        dest.writeString(zone3Label);
        dest.writeString(zone4Label);
        dest.writeString(zoneActiveBg);
        dest.writeString(zoneActiveText);
        dest.writeString(zoneInactiveBg);
        dest.writeString(zoneInactiveText);
    }
}
