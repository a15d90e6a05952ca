/*
 * Wraps Google Analytics hits so each one reaches both the master and the client Tracker held by
 * AppController. event() starts an EventBuilder with category, action and label. The public
 * methods add a value, a custom dimension or a custom metric and pass the built hit to send(),
 * which sends it to the master tracker and then the client tracker. Some methods just call
 * googleAnalyticsEvents with their arguments.
 */
package com.zallerio.basecode.utility;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

/**
 * Sends screen views and events to both Google Analytics trackers of AppController, the master
 * and the client one.
 */
public class GoogleAnalyticsMethods {
    private final AppController appController;

    public GoogleAnalyticsMethods(Context context) {
        // The cast requires the app's Application class to be AppController, or it throws
        // ClassCastException.
        this.appController = (AppController) context.getApplicationContext();
    }

    private void send(Map<String, String> hit) {
        // The trackers are fetched from AppController on every send, not cached.
        for (Tracker tracker : new Tracker[]{appController.getMasterTracker(), appController.getClientTracker()}) {
            tracker.send(hit);
        }
    }

    private HitBuilders.EventBuilder event(String category, String action, String label) {
        return new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label);
    }

    public void googleAnalyticScreenTrack(String screenName) {
        for (Tracker tracker : new Tracker[]{appController.getMasterTracker(), appController.getClientTracker()}) {
            // The screen name stays set on each tracker, so later hits from it carry this name
            // too.
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void googleAnalyticsEvents(String category, String action, String label) {
        send(event(category, action, label).build());
    }

    /**
     * The label also goes into the custom dimension at dimensionIndex, the value into the custom
     * metric at metricIndex.
     */
    public void googleAnalyticsAudioVideoEvents(String category, String action, String label, int dimensionIndex, int metricIndex, float metricValue) {
        // The same label is sent both as the event label and as the custom dimension.
        send(event(category, action, label).setCustomDimension(dimensionIndex, label).setCustomMetric(metricIndex, metricValue).build());
    }

    public void googleAnalyticsQuartileEvents(String category, String action, String label, int dimensionIndex) {
        send(event(category, action, label).setCustomDimension(dimensionIndex, label).build());
    }

    public void ongoingAnalyticsAddition(String category, String action, String label) {
        googleAnalyticsEvents(category, action, label);
    }

    public void sendAnalyticsOfPushNotification(String category, String action, String label) {
        googleAnalyticsEvents(category, action, label);
    }

    public void sendAnalyticsOfWebVideo(String category, String action, String label, long value) {
        // value goes into the event's numeric value field.
        send(event(category, action, label).setValue(value).build());
    }

    public void sendShareAnalytics(String category, String title) {
        googleAnalyticsEvents(category, AnalyticKey.SHARE, title);
    }

    public void onOfferingPageEvent(String sku, String title, String fromScreen, String screen) {
        // The label joins four parts with " | ": sku "monthly", title "Pro", fromScreen "home" and
        // screen "paywall" give "monthly | Pro | home | paywall".
        googleAnalyticsEvents(AnalyticKey.PAYWALL, "offering_page", sku + " | " + title + " | " + fromScreen + " | " + screen);
    }

    public void onOfferSelectionEvent(String sku, String title) {
        googleAnalyticsEvents(AnalyticKey.PAYWALL, "offer_selection", sku + " | " + title);
    }

    public void onTransactionCompletedEvent(String sku, String title, double price) {
        // Event values are whole numbers, so the price is rounded: 4.99 becomes 5 and 4.49 becomes
        // 4.
        send(event(AnalyticKey.SUBSCRIPTION, "transaction_completed", sku + " | " + title).setValue(Math.round(price)).build());
    }
}
