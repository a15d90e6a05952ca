/*
 * Gson-mapped notification settings: a version number and a list of topics, each tied to a JSON
 * key. version is an Integer, so it reads as null, not 0, when its key is absent.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationModal implements Serializable {

    @SerializedName("version")
    @Expose
    private Integer version;

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    @SerializedName("topics")
    @Expose
    private ArrayList<TopicModal> topics = null;

    public ArrayList<TopicModal> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<TopicModal> topics) {
        this.topics = topics;
    }


}
