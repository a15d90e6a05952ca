/*
 * Holds one notification topic as an id and a label, filled by Gson from the "id" and "label"
 * keys. Serializable lets it be written with Java serialization, and the constructor also builds
 * topics in code.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A notification topic of the remote notification settings.
 */
public class TopicModal implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("label")
    @Expose
    private String label;

    public TopicModal(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
