/*
 * Holds two boolean feature switches that Gson fills from the JSON keys grid_defender and
 * appman_notifications. A key missing from the JSON leaves its flag at false. The class is
 * Serializable, so the object can be stored or passed as a whole.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SiteExperiments implements Serializable {

    @SerializedName("grid_defender")
    @Expose
    private boolean gridDefender;

    @SerializedName("appman_notifications")
    @Expose
    private boolean appmanNotifications;

    public boolean getGridDefender() {
        return gridDefender;
    }

    public void setGridDefender(boolean gridDefender) {
        this.gridDefender = gridDefender;
    }
    public boolean getAppmanNotifications() {
        return appmanNotifications;
    }

    public void setAppmanNotifications(boolean appmanNotifications) {
        this.appmanNotifications = appmanNotifications;
    }

}
