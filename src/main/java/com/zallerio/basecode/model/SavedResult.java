/*
 * Gson fills six strings from the answer's keys, for example "preview_url" into previewUrl and
 * "update_time" into updateTime. Every field also has a setter, so an object can be built or
 * edited by hand.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One saved asset of a remote asset list (assetlist/get_assets).
 */
public class SavedResult {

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
    /**
     * Kept as the server's text; no date parsing happens here.
     */
    @SerializedName("update_time")
    @Expose
    private String updateTime;
    private Boolean published;

    public String getId() {
        return id;
    }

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

    public void setType(String type) {
        this.type = type;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setPublished(Boolean published) {
        this.published = published;
    }
}
