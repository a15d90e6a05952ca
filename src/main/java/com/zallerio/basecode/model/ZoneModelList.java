/*
 * Groups four lists of BlocksModel, one for each of zones 1 to 4, in a single object. The class is
 * not Parcelable or Serializable, unlike ZoneModel, so it cannot be put into a Parcel or Bundle as
 * it is.
 */
package com.zallerio.basecode.model;

import java.util.ArrayList;

public class ZoneModelList {
    private ArrayList<BlocksModel> assetZone1List;
    private ArrayList<BlocksModel> assetZone2List;
    private ArrayList<BlocksModel> assetZone3List;
    private ArrayList<BlocksModel> assetZone4List;

    /**
     * The lists are kept by reference, not copied. A caller that later adds to or clears a list it
     * passed in changes what the getters return. Null lists are accepted and returned as null.
     */
    public ZoneModelList(ArrayList<BlocksModel> assetZone1List, ArrayList<BlocksModel> assetZone2List, ArrayList<BlocksModel> assetZone3List, ArrayList<BlocksModel> assetZone4List) {
        this.assetZone1List = assetZone1List;
        this.assetZone2List = assetZone2List;
        this.assetZone3List = assetZone3List;
        this.assetZone4List = assetZone4List;
    }

    /**
     * Each getter returns the stored list itself, so changes made through it show up in this
     * object.
     */
    public ArrayList<BlocksModel> getAssetZone1List() {
        return assetZone1List;
    }

    public void setAssetZone1List(ArrayList<BlocksModel> assetZone1List) {
        this.assetZone1List = assetZone1List;
    }

    public ArrayList<BlocksModel> getAssetZone2List() {
        return assetZone2List;
    }

    public void setAssetZone2List(ArrayList<BlocksModel> assetZone2List) {
        this.assetZone2List = assetZone2List;
    }

    public ArrayList<BlocksModel> getAssetZone3List() {
        return assetZone3List;
    }

    public void setAssetZone3List(ArrayList<BlocksModel> assetZone3List) {
        this.assetZone3List = assetZone3List;
    }

    public ArrayList<BlocksModel> getAssetZone4List() {
        return assetZone4List;
    }

    public void setAssetZone4List(ArrayList<BlocksModel> assetZone4List) {
        this.assetZone4List = assetZone4List;
    }
}
