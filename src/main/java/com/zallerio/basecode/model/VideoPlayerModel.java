/*
 * Carries the values an inline video player is built from, all set once through the constructor
 * with no setters. Only the list position and the size can be read back.
 */
package com.zallerio.basecode.model;

/**
 * What the inline video player plays: asset, stream, ad tag, autoplay flag, list position and size.
 */
public class VideoPlayerModel {

    private String uuid;
    private String resourceUrl;
    private String title;
    private String adsUrl;
    /**
     * Autoplay flag is held as text, so callers test it by comparing strings, not as a boolean.
     */
    private String autoPlay;
    private int videoPosition;
    /**
     * Width and height are plain ints with no unit or range check here; zero or negative values
     * pass through unchanged.
     */
    private int width;
    private int height;

    public VideoPlayerModel(String uuid, String resourceUrl, String title, String adsUrl, String autoPlay, int videoPosition, int width, int height) {
        this.uuid = uuid;
        this.resourceUrl = resourceUrl;
        this.title = title;
        this.adsUrl = adsUrl;
        this.autoPlay = autoPlay;
        this.videoPosition = videoPosition;
        this.width = width;
        this.height = height;
    }

    public int getVideoPosition() {
        return videoPosition;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
