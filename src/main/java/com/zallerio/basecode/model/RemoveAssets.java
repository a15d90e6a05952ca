/*
 * Gson sets success from the "success" key. As a Boolean object it is null when the key is absent,
 * and unboxing it then throws.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of assetlist/add_asset and assetlist/remove_asset.
 */
public class RemoveAssets {

    @SerializedName("success")
    @Expose
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }
}
