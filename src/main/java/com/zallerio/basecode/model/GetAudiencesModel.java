package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of dmp/audiences: the user's audience keywords.
 */
public class GetAudiencesModel {

    @SerializedName("keywords")
    @Expose
    private String keywords;

    /**
     * This is null when the answer has no "keywords" field.
     */
    public String getKeywords() {
        return keywords;
    }
}
