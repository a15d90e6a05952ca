/*
 * Gson maps "success" and the "results" array of SavedResult. Either stays null when its key is
 * missing, and unboxing a null success throws a NullPointerException.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of assetlist/get_assets: the assets of one list.
 */
public class SavedItemModal {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("results")
    @Expose
    private ArrayList<SavedResult> results;

    public Boolean getSuccess() {
        return success;
    }

    public ArrayList<SavedResult> getResults() {
        return results;
    }
}
