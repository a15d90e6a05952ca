// Stand-in for the Criteo publisher SDK (not served here): only the members this project calls.
package com.criteo.publisher.model;

public class InterstitialAdUnit extends AdUnit {

    public InterstitialAdUnit(String adUnitId) {
    }
}
