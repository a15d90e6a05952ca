/*
 * create builds an adapter by reflection from the partner's class name. initPartners groups
 * partners by that class name and calls init once for each group. The setMediationListener
 * overloads store a listener in the mediator field that matches its type.
 */
package com.elviza.android.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds mediators from the class the config names for each partner (partner_med_cls_name) and
 * wires their listeners.
 */
final class MediationPartnerFactory {

    private static final String TAG = "MediationPartnerFactory";

    private MediationPartnerFactory() {
    }

    static Mediator create(Partner partner, Context context) throws Exception {
        // Needs a public constructor taking (Partner, Context). A missing class or constructor
        // throws to the caller, and a class that is not a Mediator fails the cast.
        return (Mediator) Class.forName(partner.getPartnerMediatorClassName())
                .getConstructor(Partner.class, Context.class).newInstance(partner, context);
    }

    /**
     * Calls init once per mediator class with every partner of that class.
     */
    static void initPartners(Context context, List<Partner> partners) {
        // LinkedHashMap keeps first-seen order: partners A and C of class X and B of class Y give
        // X with [A, C], initialised before Y with [B].
        Map<String, List<Partner>> byClass = new LinkedHashMap<>();
        for (Partner partner : partners) {
            if (!byClass.containsKey(partner.getPartnerMediatorClassName())) {
                byClass.put(partner.getPartnerMediatorClassName(), new ArrayList<Partner>());
            }
            byClass.get(partner.getPartnerMediatorClassName()).add(partner);
        }
        for (List<Partner> group : byClass.values()) {
            try {
                // The first partner serves only to build an instance, while init gets the whole
                // group; a failure skips just that class.
                create(group.get(0), context).init(context, group);
            } catch (Throwable t) {
                ChocolateLogger.e(TAG, "init failed: " + group.get(0), t);
            }
        }
    }

    static void setMediationListener(Mediator mediator, MediationBannerListener listener) {
        mediator.mBannerListener = listener;
    }

    static void setMediationListener(Mediator mediator, MediationInterstitialListener listener) {
        mediator.mInterstitialListener = listener;
    }

    static void setMediationListener(Mediator mediator, MediationRewardVideoListener listener) {
        mediator.mMediationRewardVideoListener = listener;
    }

    static void setMediationListener(Mediator mediator, MediationPrerollVideoListener listener) {
        mediator.mPrerollVideoListener = listener;
    }

    static void setMediationListener(Mediator mediator, MediationNativeAdListener listener) {
        mediator.nativeAdListener = listener;
    }
}
