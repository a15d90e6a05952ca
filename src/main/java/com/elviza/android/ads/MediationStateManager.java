/*
 * One static table shared by all managers, keyed by mediator key and ad type. setInProgress and
 * isInProgress mark and check a running request, and clearStates drops the entries for the given
 * mediators.
 */
package com.elviza.android.ads;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Which mediator (by key) has a request of an ad type in progress, across all managers.
 */
final class MediationStateManager {

    private static final Map<String, Boolean> inProgress = new Hashtable<>();

    private MediationStateManager() {
    }

    static void setInProgress(String mediatorKey, String adType, boolean progress) {
        // The key joins both parts with '/', so key k and type banner give "k/banner"; a missing
        // entry reads as false.
        inProgress.put(mediatorKey + "/" + adType, progress);
    }

    static boolean isInProgress(String mediatorKey, String adType) {
        return Boolean.TRUE.equals(inProgress.get(mediatorKey + "/" + adType));
    }

    static void clearStates(List<Mediator> mediators, String adType) {
        for (Mediator mediator : mediators) {
            inProgress.remove(MediatorUtils.getMediatorKey(mediator) + "/" + adType);
        }
    }
}
