package com.zallerio.basecode.view.tabactivity;

/**
 * Player of the feed's audio and video cards; same screen as the live stream player.
 */
public class MultimediaPlayerActivity extends LiveStreamVideoActivity {
}
