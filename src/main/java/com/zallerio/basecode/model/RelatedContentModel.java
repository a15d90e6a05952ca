package com.zallerio.basecode.model;

/**
 * A related story of an asset.
 */
public class RelatedContentModel {

    private String title;
    private String url;

    /**
     * This class is not Parcelable, so it cannot ride along in an asset's Parcel.
     */
    public RelatedContentModel(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
