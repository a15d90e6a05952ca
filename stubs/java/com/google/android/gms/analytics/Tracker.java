// Stand-in for Google Analytics v4 (play-services-analytics-impl is not served here): only the members this project calls.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queues hits with the tracking id and the current screen name.
 */
public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private boolean advertisingIdCollection;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        hit.put("&cd", screenName);
        // Here &aip follows ad-id collection; in Google Analytics &aip is the separate
        // anonymize-IP flag.
        hit.put("&aip", advertisingIdCollection ? "0" : "1");
        hits.add(hit);
    }

    synchronized void clearHits() {
        hits.clear();
    }
}
