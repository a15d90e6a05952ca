/*
 * Adapts a platform VideoView to the AbstractVideoAdsView contract. Playback calls such as start,
 * pause, seekTo, stopPlayback and the position and duration queries go straight to the wrapped
 * view. The view's completion, error, prepared and click callbacks are relayed to listener fields
 * held by the base class. Muting acts on the device-wide music stream through AudioManager rather
 * than on the player. On API 23 and above it uses the system mute and unmute adjustments; below
 * that it records the current stream volume in previousVolume so unmute can restore it.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

class VideoAdsViewImpl extends AbstractVideoAdsView implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Sentinel 999 means no volume has been saved yet. Unmute on pre-M devices restores only after
     * mute has replaced it with a real stream index; for example, a saved 7 becomes volume 7
     * again.
     */
    private float previousVolume = 999;
    private VideoView videoView;

    /**
     * Registers this object as the VideoView's completion, error, prepared and click listener, so
     * those four player callbacks pass through the relay methods below.
     */
    public VideoAdsViewImpl(Context context) {
        super(context);

        videoView = new VideoView(context);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnClickListener(this);
    }

    @Override
    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return videoView.getDuration();
    }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public void mute() {
        try {
            AudioManager amanager = (AudioManager) videoView.getContext().getSystemService(Context.AUDIO_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                amanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
            } else {
                previousVolume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
                amanager.setStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
            }
        } catch (Throwable t) {
            // Failures are logged and swallowed, so callers of mute never see an exception.
            ChocolateLogger.e("VideoAdsViewImpl", "mute failed: " + t);
        }
    }

    @Override
    public void onClick(View view) {
        videoViewClickListener.onClick(view);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        videoViewCompletionListener.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The platform what and extra codes are dropped, and listeners receive a generic
        // exception. The boolean result tells MediaPlayer whether the error was handled; returning
        // false makes it also call onCompletion.
        return videoViewErrorListener.onError(new Exception("Some Video Exception"));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoViewPreparedListener.onPrepared();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void seekTo(long pos) {
        // VideoView.seekTo takes int milliseconds, so the long position is narrowed by a cast.
        videoView.seekTo((int) pos);
    }

    @Override
    public void setVideoPath(String path) {
        // The path is parsed as a URI and handed to VideoView, which prepares it asynchronously
        // and reports back through onPrepared or onError.
        videoView.setVideoURI(Uri.parse(path));
    }

    @Override
    public void setPreviewImage(int resId) {}

    @Override
    public void setPreviewImage(Bitmap bitmap) {}

    @Override
    public void setPreviewImage(Drawable drawable) {}

    @Override
    public void setPreviewImage(Uri uri) {}

    @Override
    public void start() {
        videoView.start();
    }

    @Override
    public void stopPlayback() {
        videoView.stopPlayback();
    }

    @Override
    public void unmute() {
        try {
            AudioManager amanager = (AudioManager) videoView.getContext().getSystemService(Context.AUDIO_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                amanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
            } else {
                // Restores only if mute saved a volume on this same pre-M path; otherwise the
                // sentinel is still 999 and the volume is left unchanged.
                if (previousVolume != 999)
                    amanager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) previousVolume, 0);
            }
        } catch (Throwable t) {
            ChocolateLogger.e("VideoAdsViewImpl", "unmute failed: " + t);
        }
    }

    @Override
    public Bitmap getBitmap() {
        return null;
    }

    @Override
    public ImageView getPreviewImageView() {
        return null;
    }
}
