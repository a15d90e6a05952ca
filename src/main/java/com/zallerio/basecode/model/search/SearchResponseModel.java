/*
 * Wraps the search answer's "items" array. getItems returns the parsed list itself, or null when
 * the key is missing.
 */
package com.zallerio.basecode.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the editorial search: its items.
 */
public class SearchResponseModel {

    @SerializedName("items")
    @Expose
    private ArrayList<SearchModel> items;

    public ArrayList<SearchModel> getItems() {
        return items;
    }
}
