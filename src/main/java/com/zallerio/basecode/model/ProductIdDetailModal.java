package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The "android" entry of the profile's platforms: the in-app product ids.
 */
public class ProductIdDetailModal implements Serializable {

    @SerializedName("product_ids")
    @Expose
    private List<String> productIds;

    /**
     * This is null when "product_ids" is missing; an empty JSON array gives an empty list.
     */
    public List<String> getProductIds() {
        return productIds;
    }
}
