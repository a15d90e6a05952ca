/*
 * Builds tracking URLs from the tracker endpoint of the cached mediation response and sends each
 * one as an HTTP request on a background thread. Events are dropped with a debug log while no
 * response or endpoint exists, and request failures are logged and swallowed, so callers never
 * learn whether an event arrived.
 */
package com.elviza.android.ads;

import android.content.Context;

/**
 * Sends SDK events to the tracker endpoint of the remote config, in the background.
 */
final class TrackingHelper {

    private static final String TAG = "TrackingHelper";

    private TrackingHelper() {
    }

    /**
     * The status becomes a raw query parameter with no partner part, e.g. status 1 appends
     * &status=1.
     */
    static void trackGdprStatus(Context context, int gdprStatus) {
        trackEvent(context, "gdpr", null, "&status=" + gdprStatus);
    }

    /**
     * Example: tracker_endpoint?event=click&partner=admob&adunit=u1 plus params. Nothing is sent
     * before a config has arrived.
     */
    static void trackEvent(Context context, String event, Partner partner, String params) {
        // Read once into a local so the null check and the URL build use the same response even if
        // the static field changes in between.
        MediationResponse response = ElvizaInternal.mediationResponse;
        if (response == null || response.getTrackerEndpoint() == null) {
            ChocolateLogger.d(TAG, "no tracker endpoint. event: " + event);
            return;
        }
        // params is appended as given and unencoded, so it must already begin with '&'; partner
        // name and ad unit are added only when a partner is passed.
        String url = response.getTrackerEndpoint() + "?event=" + event + "&app=" + ElvizaInternal.appId
                + (partner != null ? "&partner=" + partner.getPartnerName() + "&adunit=" + partner.getAdUnitId() : "")
                + params;
        fire(url);
    }

    static void fire(final String url) {
        LVDOAdUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Only the request matters here: the body read by getString is discarded, and any
                // exception is logged and never rethrown.
                try {
                    new HttpMessage(url).getString();
                } catch (Exception e) {
                    ChocolateLogger.e(TAG, "tracking failed: " + url + " " + e);
                }
            }
        });
    }
}
