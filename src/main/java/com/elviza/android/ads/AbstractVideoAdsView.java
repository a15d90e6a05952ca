/*
 * Abstract video player for ads: a subclass plays a video from a path, shows a preview image and
 * reports events to four listener fields that its owner assigns directly. ChocolateAdActivity
 * assigns all four before calling setVideoPath, then starts playback from the prepared callback.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

/**
 * A video player for ads; the player reports to the four listeners its owner sets.
 */
abstract class AbstractVideoAdsView {

    interface CompletionListener {
        void onCompletion();
    }

    interface ErrorListener {
        /**
         * The returned flag is the handler's answer to the player; ChocolateAdActivity ends the ad
         * with Fail and returns true.
         */
        boolean onError(Exception e);
    }

    interface PreparedListener {
        void onPrepared();
    }

    /**
     * These are plain fields, not setters, and are assigned by the owner; ChocolateAdActivity sets
     * all four before loading the video.
     */
    View.OnClickListener videoViewClickListener;
    CompletionListener videoViewCompletionListener;
    ErrorListener videoViewErrorListener;
    PreparedListener videoViewPreparedListener;

    /**
     * The base keeps nothing from the context.
     */
    AbstractVideoAdsView(Context context) {
    }

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract View getView();

    public abstract boolean isPlaying();

    public abstract void mute();

    public abstract void pause();

    public abstract void seekTo(long position);

    public abstract void setVideoPath(String path);

    public abstract void setPreviewImage(int resId);

    public abstract void setPreviewImage(Bitmap bitmap);

    public abstract void setPreviewImage(Drawable drawable);

    public abstract void setPreviewImage(Uri uri);

    public abstract void start();

    public abstract void stopPlayback();

    public abstract void unmute();

    public abstract Bitmap getBitmap();

    public abstract ImageView getPreviewImageView();
}
