/*
 * Plays one stream or file full screen. onCreate takes the URL and title from the launching
 * intent, preferring the alert extra over the feed asset, tints the header from the setup colour,
 * and starts the player. The player's prepared callback hides the spinner, and onDestroy stops
 * playback and clears the static player slot.
 */
package com.zallerio.basecode.view.tabactivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.videoPlayer.SampleVideoPlayer;

/**
 * Full-screen player for one stream or file: the live alert's URL ("alertBannerModel") or a feed
 * card's resource ("assestFeedList"), with its title and a close button.
 */
public class LiveStreamVideoActivity extends AppCompatActivity {

    /**
     * Static, so one slot is shared by every instance of this screen and of
     * MultimediaPlayerActivity; onCreate fills it and onDestroy empties it.
     */
    public static SampleVideoPlayer mVideoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream_video);
        SetUpModel setUpModel = getIntent().getParcelableExtra("setUpModel");
        AlertBannerModel alertBannerModel = getIntent().getParcelableExtra("alertBannerModel");
        NewAssetModel assetModel = getIntent().getParcelableExtra("assestFeedList");
        // When both extras are present the alert wins: its URL and text are used and the feed
        // asset is ignored.
        String url = alertBannerModel != null ? alertBannerModel.getUrl() : assetModel.getResourceUrl();
        String title = alertBannerModel != null ? alertBannerModel.getText() : assetModel.getTitle();

        ((TextView) findViewById(R.id.tvPlayerTitle)).setText(title);
        findViewById(R.id.tvPlayerClose).setOnClickListener(v -> onBackPressed());
        // A missing setup extra, or a colour string that Color.parseColor cannot read, lands in
        // the catch, and the header keeps the layout's colour.
        try {
            findViewById(R.id.rlPlayerHeader).setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ProgressBar progressBar = findViewById(R.id.playerProgressBar);
        mVideoPlayer = findViewById(R.id.playerVideoView);
        // Registered before play(url), so the spinner stays until the player reports that it is
        // prepared.
        mVideoPlayer.setOnPreparedListener(mediaPlayer -> progressBar.setVisibility(View.GONE));
        mVideoPlayer.play(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null after an earlier destroy has cleared the slot, so stopping is skipped then.
        if (mVideoPlayer != null) {
            mVideoPlayer.stopPlayback();
            mVideoPlayer = null;
        }
    }
}
