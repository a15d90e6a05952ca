/*
 * Gson fills profileResults from the answer's "results" array, one ProfileResults per entry.
 * Without that key, the getter returns null.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of app/profile_versions: the profile's versions.
 */
public class ProfileVersionResponse {

    @SerializedName("results")
    @Expose
    private ArrayList<ProfileResults> profileResults;

    public ArrayList<ProfileResults> getProfileResults() {
        return profileResults;
    }
}
