// Stand-in for the Criteo publisher SDK (not served here): only the members this project calls.
package com.criteo.publisher;

public interface CriteoBannerAdListener {

    void onAdReceived(CriteoBannerView view);

    void onAdFailedToReceive(CriteoErrorCode code);

    void onAdClicked();
}
