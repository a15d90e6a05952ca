/*
 * Wraps the pinned-content block list given at construction and returns that same list, with no
 * copy and no null check.
 */
package com.zallerio.basecode.model;

import java.util.ArrayList;

/**
 * The pinned-content blocks of the main feed.
 */
public class NewPinedContentModel {

    private ArrayList<BlocksModel> pinnecContentList;

    public NewPinedContentModel(ArrayList<BlocksModel> pinnecContentList) {
        this.pinnecContentList = pinnecContentList;
    }

    public ArrayList<BlocksModel> getPinnecContentList() {
        return pinnecContentList;
    }
}
