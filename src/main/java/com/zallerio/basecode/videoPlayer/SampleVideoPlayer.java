package com.zallerio.basecode.videoPlayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Video view of the in-app players with the standard media controls. The controller of the player
 * started last is kept in mMediaController so screens can hide it on rotation.
 */
public class SampleVideoPlayer extends VideoView {

    public static MediaController mMediaController;

    public SampleVideoPlayer(Context context) {
        super(context);
    }

    public SampleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play(String url) {
        // Each play stores a new controller statically, so hideMediaController on any instance
        // hides the one started last.
        mMediaController = new MediaController(getContext());
        setMediaController(mMediaController);
        setVideoURI(Uri.parse(url));
        start();
    }

    public void setVideoSize(int width, int height) {
        // Layout params must already exist, as for a view inflated from a layout; width and height
        // are in pixels.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    public void hideMediaController() {
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }
}
