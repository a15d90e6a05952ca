package com.zallerio.basecode.model;

/**
 * Answer of video/get_recent_markers (recently watched videos). The app never reads its content.
 */
public class GetRecentModel {
}
