/*
 * Adapter-to-manager callbacks for pre-roll video, from load through show to click and completion.
 * Loading has a View overload and an Object overload, and both failures carry an error code.
 */
package com.elviza.android.ads;

import android.view.View;

public interface MediationPrerollVideoListener {

    void onPrerollAdLoaded(Mediator mediator, View ad);

    void onPrerollAdLoaded(Mediator mediator, Object ad);

    void onPrerollAdFailed(Mediator mediator, View ad, int errorCode, String message);

    void onPrerollAdShown(Mediator mediator, View ad);

    void onPrerollAdShownError(Mediator mediator, View ad, int errorCode);

    void onPrerollAdClicked(Mediator mediator, View ad);

    void onPrerollAdCompleted(Mediator mediator, View ad);
}
