package com.zallerio.basecode.view.activities;

import com.zallerio.basecode.view.tabactivity.LiveStreamVideoActivity;

/**
 * Player of the in-feed live alert; same screen as the banner's live stream player.
 */
public class NewLiveStreamVideoActivity extends LiveStreamVideoActivity {
}
