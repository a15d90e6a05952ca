/*
 * Gson maps the "id" and "label" keys onto the two fields, and a missing key leaves its field
 * null. Being Serializable, a topic can also be passed or stored as a serialized object.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A topic the user follows, from the topic list response.
 */
public class NewTopicDetailModel implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("label")
    @Expose
    private String label;

    public NewTopicDetailModel(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }
}
