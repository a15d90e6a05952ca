package com.zallerio.basecode.videoPlayer;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.VideoPlayerModel;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

/**
 * Inline player of the home feed's floating video. When the video ends the home page closes the
 * player; when it cannot play, the home page shows its offline or no-content message.
 */
public class VideoFragment extends Fragment {

    /**
     * The player on screen, sized by the home page on rotation.
     */
    public static SampleVideoPlayer mVideoPlayer;
    /**
     * Normal or full screen, set by the home page on rotation.
     */
    public static String clipPlayerScreen;
    /**
     * Set while the feed's audio was paused by sleep, so the home page resumes it.
     */
    public static boolean sleepHomeStatusMp3;

    /**
     * Set only by newInstance, not through arguments, so they are null if the system recreates the
     * fragment.
     */
    private NewAssetModel assetModel;
    private VideoPlayerModel videoPlayerModel;
    private int videoLoadingTextSize;
    private SampleVideoPlayer videoPlayer;

    public static VideoFragment newInstance(NewAssetModel assetModel, VideoPlayerModel videoPlayerModel, int videoLoadingTextSize) {
        VideoFragment fragment = new VideoFragment();
        fragment.assetModel = assetModel;
        fragment.videoPlayerModel = videoPlayerModel;
        fragment.videoLoadingTextSize = videoLoadingTextSize;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        // Without models, as after recreation, the bare layout is shown and no player starts.
        if (assetModel == null || videoPlayerModel == null) {
            return view;
        }
        TextView tvLoading = view.findViewById(R.id.tvVideoLoading);
        tvLoading.setTextSize(TypedValue.COMPLEX_UNIT_SP, videoLoadingTextSize);
        videoPlayer = view.findViewById(R.id.videoPlayerView);
        // Shared so the home page can resize it; onDestroyView clears it only while it is still
        // this player.
        mVideoPlayer = videoPlayer;
        videoPlayer.setVideoSize(videoPlayerModel.getWidth(), videoPlayerModel.getHeight());
        videoPlayer.setOnPreparedListener(mediaPlayer -> tvLoading.setVisibility(View.GONE));
        videoPlayer.setOnCompletionListener(mediaPlayer -> completed(true));
        // Returning true marks the error handled, so VideoView neither shows its own error dialog
        // nor calls the completion listener.
        videoPlayer.setOnErrorListener((mediaPlayer, what, extra) -> {
            completed(false);
            return true;
        });
        videoPlayer.play(assetModel.getResourceUrl());
        return view;
    }

    /**
     * True after a normal end, false after an error; nothing happens if the home page is gone.
     */
    private void completed(boolean isStopingApp) {
        if (HomeActivity.homePageFragment != null) {
            HomeActivity.homePageFragment.onCompletedVideos(isStopingApp);
        }
    }

    /**
     * False before onCreateView has made a player, or when the models were missing.
     */
    public boolean isVideoPlaying() {
        return videoPlayer != null && videoPlayer.isPlaying();
    }

    public void stopVideoPlay() {
        if (videoPlayer != null) {
            videoPlayer.stopPlayback();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopVideoPlay();
        // A newer fragment may already have replaced the shared player; leave its reference alone.
        if (mVideoPlayer == videoPlayer) {
            mVideoPlayer = null;
        }
    }
}
