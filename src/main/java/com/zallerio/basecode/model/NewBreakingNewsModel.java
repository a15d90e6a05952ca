/*
 * Wraps the breaking-news block list given at construction. The getter hands back that same list,
 * so changes to it also affect this holder.
 */
package com.zallerio.basecode.model;

import java.util.ArrayList;

/**
 * The breaking-news blocks of the main feed.
 */
public class NewBreakingNewsModel {

    private ArrayList<BlocksModel> breakingNewsList;

    public NewBreakingNewsModel(ArrayList<BlocksModel> breakingNewsList) {
        this.breakingNewsList = breakingNewsList;
    }

    public ArrayList<BlocksModel> getBreakingNewsList() {
        return breakingNewsList;
    }
}
