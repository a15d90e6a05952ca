/*
 * Gson maps "success" and "results", the latter being a plain array of list names as strings.
 * Either one is null if its key is absent.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of assetlist/get_lists: the names of the user's asset lists.
 */
public class SavedListModal {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("results")
    @Expose
    private ArrayList<String> results;

    public Boolean getSuccess() {
        return success;
    }

    public ArrayList<String> getResults() {
        return results;
    }
}
