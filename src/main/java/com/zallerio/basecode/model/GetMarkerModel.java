package com.zallerio.basecode.model;

/**
 * Answer of video/get_marker (a video's resume marker). The app never reads its content.
 */
public class GetMarkerModel {
}
