/*
 * Process-wide static store for partner ad objects and views, each keyed by the string
 * "partner/second/placement". Ad objects are wrapped with a put time and a lifetime in
 * milliseconds. A lifetime of 0 means the entry never expires, and expiry is only checked when
 * getAdObject reads the entry, which then removes it. Hashtable synchronizes each single map call,
 * but a read followed by a remove is not atomic.
 */
package com.elviza.android.ads;

import android.view.View;

import java.util.Hashtable;
import java.util.Map;

public class Cache {
    public static final String TAG = "Cache";

    // Ad objects keyed by "partner/type/placement", with an optional lifetime.
    private static final Map<String, Wrapper> adObjectCache = new Hashtable<>();

    // Views keyed by "partner/type/placement".
    private static final Map<String, View> viewCache = new Hashtable<>();

    /**
     * Also empties the pre-roll video cache kept by InternalPreRollVideoAd.
     */
    static void clearAll() {
        adObjectCache.clear();
        viewCache.clear();
        InternalPreRollVideoAd.clearCache();
    }

    static void clearAdObjects() {
        adObjectCache.clear();
    }

    static void clearViews() {
        viewCache.clear();
    }

    static int getViewCount() {
        return viewCache.size();
    }

    public static Object getAdObject(String partnerName, String creativeId, String placementId) {
        Wrapper result = adObjectCache.get(partnerName + "/" + creativeId + "/"
            + placementId);
        // Example: stored with lifetime 30000 at time 1000, a read at 31001 gives 30001 > 30000,
        // so the entry is removed and null returned; a read at exactly 31000 still returns it.
        if (result != null && result.lifetime != 0 && System.currentTimeMillis() - result.timestamp > result.lifetime) {
            ChocolateLogger.i(TAG, "get: " + partnerName + " entry: " + result.value + " expired: "
                    + (result.lifetime / 1000));
            adObjectCache.remove(partnerName + "/" + creativeId + "/"
                    + placementId);
            return null;
        }

        ChocolateLogger.i(TAG, "get: " + partnerName + " entry: " + (result != null ? result.value : null));
        // Callers get null for both a missing and an expired entry.
        return result != null ? result.value : null;
    }

    public static View getView(String partnerName, String type, String placementId) {
        View result = viewCache.get(partnerName + "/" + type + "/" + placementId);
        ChocolateLogger.i(TAG, "get: " + partnerName + " entry: " + result);
        return result;
    }

    /**
     * The zero timestamp is never used, because a zero lifetime skips the expiry check.
     */
    public static void putAdObject(String partnerName, String creativeId, String placementId, Object mediator) {
        Wrapper previousValue = adObjectCache.put(partnerName + "/" + creativeId + "/"
                + placementId, new Wrapper(mediator, 0, 0));
        ChocolateLogger.i(TAG, "put: " + partnerName + " object: " + mediator + " previous entry: " + previousValue);
    }

    /**
     * A later put under the same key replaces the earlier view.
     */
    public static void putView(String partnerName, String type, String placementId, View view) {
        View previousValue = viewCache.put(partnerName + "/" + type + "/"
                + placementId, view);
        ChocolateLogger.i(TAG, "put: " + partnerName + " view: " + view + " previous entry: " + previousValue);
    }

    /**
     * The returned value is the Wrapper holding the entry, or null, not the stored object itself.
     */
    public static Object removeAdObject(String partnerName, String creativeId, String placementId) {
        Wrapper removed = adObjectCache.remove(partnerName + "/" + creativeId + "/"
            + placementId);
        ChocolateLogger.i(TAG, "remove: " + partnerName + " removed entry: " + removed);
        return removed;
    }

    public static View removeView(String partnerName, String type, String placementId) {
        View removed = viewCache.remove(partnerName + "/" + type + "/" + placementId);
        ChocolateLogger.i(TAG, "remove: " + partnerName + " removed entry: " + removed);
        return removed;
    }

    public static void putAdObject(String partnerName, String creativeId, String placementId, Object mediator, long lifetime) {
        Wrapper previousValue = adObjectCache.put(partnerName + "/" + creativeId + "/"
                + placementId, new Wrapper(mediator, System.currentTimeMillis(), lifetime));
        ChocolateLogger.i(TAG, "put: " + partnerName + " object: " + mediator + " previous entry: " + previousValue);
    }

    /**
     * Pairs a cached value with the time it was stored and how many milliseconds it stays valid.
     */
    private static class Wrapper {
        Object value;
        long timestamp;
        long lifetime;

        Wrapper(Object value, long timestamp, long lifetime) {
            this.value = value;
            this.timestamp = timestamp;
            this.lifetime = lifetime;
        }
    }
}
