/*
 * Parses a VAST XML string in one forward pass of a pull parser inside the constructor, so every
 * getter reflects the document passed there. Start tags are matched by name; their text fills the
 * media, click-through and wrapper fields, while tracking URLs are grouped in a map keyed by event
 * name. addTrackingEvents appends another document's map to this one.
 */
package com.elviza.android.ads;

import android.util.Xml;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads one VAST document: the first video media file, the click-through, and the tracking URLs
 * by event ("impression" and "click" included). A Wrapper's VASTAdTagURI goes to the listener.
 */
class VASTXmlParser implements Serializable {

    interface VASTWrapperListener {
        void onVASTWrapperFound(String uri);
    }

    /**
     * Becomes true when any MediaFile declares a VPAID apiFramework, even if a non-VPAID file was
     * also found.
     */
    boolean isVpaid;
    String vastXml;
    private String mediaFileUrl;
    private String clickThroughUrl;
    private String wrapperUrl;
    private HashMap<String, List<String>> trackingEvents = new HashMap<>();

    VASTXmlParser(VASTWrapperListener listener, String xml) throws XmlPullParserException, IOException {
        vastXml = xml;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // Only START_TAG events are handled; nextText moves the parser to the matching END_TAG, so
        // the loop resumes after that element.
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "VASTAdTagURI":
                    // With several VASTAdTagURI elements the field keeps the last, and the
                    // listener is called once for each.
                    wrapperUrl = parser.nextText().trim();
                    if (listener != null) {
                        listener.onVASTWrapperFound(wrapperUrl);
                    }
                    break;
                case "Impression":
                    addTrackingEvent("impression", parser.nextText().trim());
                    break;
                case "Tracking":
                    // Without an event attribute the URL is stored under a null key, which HashMap
                    // accepts.
                    addTrackingEvent(parser.getAttributeValue(null, "event"), parser.nextText().trim());
                    break;
                case "ClickTracking":
                    addTrackingEvent("click", parser.nextText().trim());
                    break;
                case "ClickThrough":
                    clickThroughUrl = parser.nextText().trim();
                    break;
                case "MediaFile":
                    // The check ignores case, so apiFramework="vpaid" counts too; a missing
                    // attribute gives null and counts as non-VPAID.
                    boolean vpaid = "VPAID".equalsIgnoreCase(parser.getAttributeValue(null, "apiFramework"));
                    String url = parser.nextText().trim();
                    isVpaid |= vpaid;
                    // Keeps only the first non-VPAID MediaFile in document order; VPAID files
                    // never become the media URL.
                    if (!vpaid && mediaFileUrl == null) {
                        mediaFileUrl = url;
                    }
                    break;
            }
        }
    }

    /**
     * Creates the list on an event's first URL, so each list holds its URLs in the order found.
     */
    private void addTrackingEvent(String event, String url) {
        if (!trackingEvents.containsKey(event)) {
            trackingEvents.put(event, new ArrayList<String>());
        }
        trackingEvents.get(event).add(url);
    }

    boolean hasWrapper() {
        return wrapperUrl != null;
    }

    String getMediaFileUrl() {
        return mediaFileUrl;
    }

    void setMediaFileUrl(String mediaFileUrl) {
        this.mediaFileUrl = mediaFileUrl;
    }

    String getClickThroughUrl() {
        return clickThroughUrl;
    }

    /**
     * Returns the live map, so changes made by a caller affect this parser.
     */
    Map<String, List<String>> getTrackingEvents() {
        return trackingEvents;
    }

    /**
     * Adds a wrapped document's tracking URLs to this one's.
     */
    void addTrackingEvents(Map<String, List<String>> events) {
        // Incoming URLs go after this document's own for the same event, and duplicates are kept.
        for (Map.Entry<String, List<String>> entry : events.entrySet()) {
            for (String url : entry.getValue()) {
                addTrackingEvent(entry.getKey(), url);
            }
        }
    }
}
