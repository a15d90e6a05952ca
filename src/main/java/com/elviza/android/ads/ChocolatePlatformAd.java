package com.elviza.android.ads;

/**
 * The ad object handed to ChocolateFullScreenAdListener. A failed fetch passes null.
 */
interface ChocolatePlatformAd {

    void destroyView();

    String getWinningPartnerName();

    boolean isReady();
}
