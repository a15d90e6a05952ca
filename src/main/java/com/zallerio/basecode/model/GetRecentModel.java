/*
 * Gson fills results from the "results" array of the answer, turning each entry into a
 * NewAssetModel. If the key is missing, the list stays null.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of video/get_recent_markers (recently watched videos).
 */
public class GetRecentModel {

    @SerializedName("results")
    @Expose
    private ArrayList<NewAssetModel> results;

    public ArrayList<NewAssetModel> getResults() {
        return results;
    }
}
