package com.zallerio.basecode.model;

/**
 * One slot of the live-stream schedule XML: title, start and end time and the stream URL.
 */
public class ScheduleModal {

    private String title;
    private String startTime;
    private String endTime;
    private String url;

    /**
     * The fields hold the trimmed element text from XMLParsar, or "" when the element is missing,
     * so that parser never leaves them null.
     */
    public ScheduleModal(String title, String startTime, String endTime, String url) {
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.url = url;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUrl() {
        return url;
    }
}
