/*
 * Callback reporting whether a live alert is shown, whether it is an ad view, its alert data and
 * its list position.
 */
package com.zallerio.basecode.interfaceCallback;

import com.zallerio.basecode.model.AlertBannerModel;

public interface LiveAlertVisible {
    void isLiveAlertVisible(boolean b, boolean isAdView, AlertBannerModel alertModel, int position);
}
