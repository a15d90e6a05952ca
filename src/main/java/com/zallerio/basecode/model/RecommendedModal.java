package com.zallerio.basecode.model;

/**
 * Answer of editorial/search used for recommended videos. The app never reads its content.
 */
public class RecommendedModal {
}
