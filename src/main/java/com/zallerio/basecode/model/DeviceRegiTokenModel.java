package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the device registration and topic (un)subscribe calls.
 */
public class DeviceRegiTokenModel {

    @SerializedName("success")
    @Expose
    private Boolean success;

    /**
     * This is a boxed Boolean and is null when "success" is missing, so unboxing it directly
     * throws.
     */
    public Boolean getSuccess() {
        return success;
    }
}
