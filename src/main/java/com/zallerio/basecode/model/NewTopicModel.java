/*
 * Gson-mapped reply holding a success flag and a list of topic details. Both fields are reference
 * types, so each reads as null when its JSON key is missing, and an absent success is distinct
 * from false.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NewTopicModel implements Serializable {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("topics")
    @Expose
    private ArrayList<NewTopicDetailModel> topics = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public ArrayList<NewTopicDetailModel> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<NewTopicDetailModel> topics) {
        this.topics = topics;
    }


}
