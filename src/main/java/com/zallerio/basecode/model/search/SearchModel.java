/*
 * Maps one search result JSON object onto six string fields through Gson's SerializedName keys, so
 * "preview_url" fills previewUrl and "update_time" fills updateTime. A key the answer lacks leaves
 * its field null.
 */
package com.zallerio.basecode.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of an editorial search answer.
 */
public class SearchModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("preview_url")
    @Expose
    private String previewUrl;
    @SerializedName("summary")
    @Expose
    private String summary;
    @SerializedName("update_time")
    @Expose
    private String updateTime;

    /**
     * Gson can call this public no-arg constructor before it fills the fields by reflection.
     */
    public SearchModel() {
    }

    public String getId() {
        return id;
    }

    /**
     * Only id and title have setters, so they are the only values code can change after parsing.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
