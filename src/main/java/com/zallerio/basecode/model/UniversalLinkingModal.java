package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A universal-link rule of the app profile: a URL part and the action it opens.
 */
public class UniversalLinkingModal implements Serializable {

    /**
     * There is no constructor and no setters, so only Gson fills these. A missing key leaves null.
     */
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("action")
    @Expose
    private String action;

    public String getUrl() {
        return url;
    }

    public String getAction() {
        return action;
    }
}
