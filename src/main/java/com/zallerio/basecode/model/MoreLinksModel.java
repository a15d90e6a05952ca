/*
 * Holds one drawer link and never changes it: the constructor sets all five strings and only
 * getters follow, so a changed link needs a new instance.
 */
package com.zallerio.basecode.model;

/**
 * A drawer link (topic or more-link) from the main feed.
 */
public class MoreLinksModel {

    /**
     * None of the five values is checked, so null or empty strings are stored and returned as
     * given.
     */
    private String title;
    private String feedUrl;
    private String webKitView;
    private String webKitViewDisplay;
    private String icon;

    public MoreLinksModel(String title, String feedUrl, String webKitView, String webKitViewDisplay, String icon) {
        this.title = title;
        this.feedUrl = feedUrl;
        this.webKitView = webKitView;
        this.webKitViewDisplay = webKitViewDisplay;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public String getWebKitView() {
        return webKitView;
    }

    public String getWebKitViewDisplay() {
        return webKitViewDisplay;
    }

    public String getIcon() {
        return icon;
    }
}
