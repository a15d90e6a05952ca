package com.zallerio.basecode.model;

/**
 * A drawer info entry (about, privacy, terms): its label and page URL.
 */
public class InfoSectionModel {

    private String sectionName;
    private String sectionUrl;

    /**
     * There are no setters, so build a new entry to change the label or the URL.
     */
    public InfoSectionModel(String sectionName, String sectionUrl) {
        this.sectionName = sectionName;
        this.sectionUrl = sectionUrl;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSectionUrl() {
        return sectionUrl;
    }
}
