/*
 * A width and height pair compared by value: two sizes are equal when both dimensions match, so
 * new AdSize(320, 50) equals BANNER_320_50.
 */
package com.elviza.android.ads;

public class AdSize {

    public static final AdSize BANNER_320_50 = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE_300_250 = new AdSize(300, 250);
    public static final AdSize LEADERBOARD_728_90 = new AdSize(728, 90);
    /**
     * NATIVE is the 0 by 0 size, and its toString gives "0x0".
     */
    public static final AdSize NATIVE = new AdSize(0, 0);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdSize && ((AdSize) o).width == width && ((AdSize) o).height == height;
    }

    @Override
    public int hashCode() {
        // For example, 320x50 hashes to 320 * 31 + 50 = 9970.
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
