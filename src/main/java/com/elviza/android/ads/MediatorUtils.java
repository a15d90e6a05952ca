package com.elviza.android.ads;

final class MediatorUtils {

    private MediatorUtils() {
    }

    /**
     * One key per partner ad unit, e.g. "admob/unit-1".
     */
    static String getMediatorKey(Mediator mediator) {
        // Two partners with the same name and ad unit id map to the same key.
        return mediator.mPartner.getPartnerName() + "/" + mediator.mPartner.getAdUnitId();
    }
}
