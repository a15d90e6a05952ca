package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One profile version; active is set by the settings screen from the stored version.
 */
public class ProfileResults {

    /**
     * This is a boxed Integer and is null when missing. Compare with equals, not ==, since two
     * Integer 200s can be different objects.
     */
    @SerializedName("version")
    @Expose
    private Integer version;
    @SerializedName("summary")
    @Expose
    private String summary;
    /**
     * Starts false; setActive is the only writer shown.
     */
    private boolean active;

    public Integer getVersion() {
        return version;
    }

    public String getSummary() {
        return summary;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
