/*
 * Gson fills results from the "results" array, each item becoming a NewAssetModel. A missing key
 * leaves the list null.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of editorial/search used for recommended videos.
 */
public class RecommendedModal {

    @SerializedName("results")
    @Expose
    private ArrayList<NewAssetModel> results;

    public ArrayList<NewAssetModel> getResults() {
        return results;
    }
}
