package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the purchase receipt check (app/purchase).
 */
public class ReceiptModel {

    @SerializedName("success")
    @Expose
    private Boolean success;

    /**
     * This is null, not false, when "success" is missing, so unboxing it throws.
     */
    public Boolean getSuccess() {
        return success;
    }
}
