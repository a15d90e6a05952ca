package com.zallerio.basecode.model;

/**
 * A block's "ad_unit": ad interval, position and unit.
 */
public class AdsModal {

    /**
     * interval and pos are kept as text, so callers must parse them.
     */
    private String interval;
    private String pos;
    private String unit;

    public AdsModal(String interval, String pos, String unit) {
        this.interval = interval;
        this.pos = pos;
        this.unit = unit;
    }
}
