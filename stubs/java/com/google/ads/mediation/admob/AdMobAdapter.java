// Stand-in for Google Mobile Ads' AdMob adapter (not served here): the class that keys an ad request's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
