/*
 * Gson fills the three strings from the "id", "updated" and "version" keys. version stays text
 * here, and any missing key leaves its field null. Being Serializable lets it travel as a
 * serialized object.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "package" of the app profile: id, last update and version.
 */
public class PackageModal implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("updated")
    @Expose
    private String updated;
    @SerializedName("version")
    @Expose
    private String version;

    public String getId() {
        return id;
    }

    public String getUpdated() {
        return updated;
    }

    public String getVersion() {
        return version;
    }
}
