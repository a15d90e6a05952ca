// Stand-in for the Criteo publisher SDK (not served here): only the members this project calls.
package com.criteo.publisher.model;

public class BannerAdUnit extends AdUnit {

    public BannerAdUnit(String adUnitId, AdSize size) {
    }
}
