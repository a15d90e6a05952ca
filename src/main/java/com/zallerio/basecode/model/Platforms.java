/*
 * Gson-mapped per-platform wrapper whose only field is tied to the JSON key android, and that
 * field is null when the key is missing.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Platforms implements Serializable {

    @SerializedName("android")
    @Expose
    private ProductIdDetailModal androidModal;

    public ProductIdDetailModal getAndroidModal() {
        return androidModal;
    }

    public void setAndroidModal(ProductIdDetailModal androidModal) {
        this.androidModal = androidModal;
    }

}
