/*
 * Forwards each preroll callback from the Google video view to the matching inherited
 * BaseAdListener handler, passing the stored mediator and dropping the placement string it
 * receives.
 */
package com.elviza.android.ads.google;

import android.view.View;

import com.elviza.android.ads.BaseAdListener;
import com.elviza.android.ads.MediationPrerollVideoListener;
import com.elviza.android.ads.Mediator;
import com.elviza.android.ads.Partner;
import com.elviza.android.ads.PrerollAdListener;

class GooglePrerollAdListener extends BaseAdListener implements PrerollAdListener {

    GooglePrerollAdListener(Mediator m, Partner p, MediationPrerollVideoListener l) {
        super(m, p, l);
    }

    @Override
    public void onPrerollAdClicked(View view, String s) {
        onPrerollAdClicked(mMediator, view);
    }

    @Override
    public void onPrerollAdCompleted(View view, String s) {
        onPrerollAdCompleted(mMediator, view);
    }

    @Override
    public void onPrerollAdFailed(View view, String s, int errorCode) {
        // A failure passes the IMA-side error code through and null as the final argument.
        onPrerollAdFailed(mMediator, view, errorCode, null);
    }

    @Override
    public void onPrerollAdLoaded(View view, String s) {
        onPrerollAdLoaded(mMediator, view);
    }

    @Override
    public void onPrerollAdShown(View view, String s) {
        onPrerollAdShown(mMediator, view);
    }

    @Override
    public void onPrerollAdShownError(View view, String s) {
        // A display error is reported with the fixed code 3, the same value GoogleVideoController
        // passes when IMA reports an error.
        onPrerollAdShownError(mMediator, view, 3);
    }
}
