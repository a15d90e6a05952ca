package com.elviza.android.ads;

import java.util.Hashtable;
import java.util.Map;

/**
 * Winning mediators keyed "adType/placement" and fetched VAST tasks keyed "vast/adType/placement";
 * removing a shown ad also drops its VAST so the next load fetches a fresh one.
 */
final class ChocolateAdCache {

    /**
     * Hashtable synchronizes each call, so threads can share it. Values are either mediators or
     * fetcher tasks.
     */
    private static final Map<String, Object> cache = new Hashtable<>();

    private ChocolateAdCache() {
    }

    static void putWinner(Mediator mediator, String adType) {
        cache.put(adType + "/" + mediator.mPlacement, mediator);
    }

    static void removeCachedAd(Mediator mediator, String adType) {
        cache.remove(adType + "/" + mediator.mPlacement);
        cache.remove("vast/" + adType + "/" + mediator.mPlacement);
    }

    static void putVastTask(String key, ChocolateAdFetcherTask task) {
        cache.put(key, task);
    }

    static ChocolateAdFetcherTask getVastTask(String key) {
        Object task = cache.get(key);
        // Returns null for a missing key or a key holding a mediator.
        return task instanceof ChocolateAdFetcherTask ? (ChocolateAdFetcherTask) task : null;
    }

    static void clear() {
        cache.clear();
    }
}
