/*
 * Pairs a loaded flag with a PrerollMediationManager that is given this view. loadAd clears the
 * flag and hands the request to the manager, markLoaded sets the flag from package code, and
 * showAd asks the manager to show the pre-roll.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The view a pre-roll plays in: loads through PrerollMediationManager, then shows the winner in
 * itself.
 */
public class LVDOPreRollAd extends RelativeLayout {

    private final PrerollMediationManager mediationManager;
    private boolean loaded;

    public LVDOPreRollAd(Context context) {
        super(context);
        mediationManager = new PrerollMediationManager(context, this);
    }

    public void loadAd(AdRequest adRequest, AdSize adSize, String placement, PrerollAdListener listener) {
        // Cleared before the request, so isLoaded stays false until markLoaded runs for this load.
        loaded = false;
        mediationManager.load(getContext(), adRequest, adSize, placement, listener);
    }

    public boolean isLoaded() {
        return loaded;
    }

    void markLoaded() {
        loaded = true;
    }

    public void showAd() {
        mediationManager.showPrerollAd();
    }
}
