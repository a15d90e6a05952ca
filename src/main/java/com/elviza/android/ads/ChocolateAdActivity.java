/*
 * Reads the VAST ad from the intent, builds a black full-screen layout holding the player and a
 * close button, and starts loading the media file. The player's prepared, completion, error and
 * click callbacks then drive tracking and the outcome messages. The reported flag lets onDestroy
 * send Close only when neither Close nor Fail has already been broadcast.
 */
package com.elviza.android.ads;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.List;

/**
 * Plays the in-house VAST video full screen and reports Load, Click, Close and Fail to
 * ChocolateFullScreenAd through a local broadcast. A rewarded ad can be closed only once the
 * video has completed.
 */
public class ChocolateAdActivity extends AbstractElvizaActivity {

    private static final String TAG = "ChocolateAdActivity";
    static final String ACTION_CHOCOLATE_BROADCAST = "com.vdopia.ads.lw.CHOCOLATE_BROADCAST";

    private VASTXmlParser vast;
    private AbstractVideoAdsView player;
    private View closeButton;
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            // With extra_is_vpaid set, the extra is raw VAST text and is parsed here; otherwise it
            // is a serialized parser. A parse or cast failure is logged and leaves vast null, and
            // the check below turns that into Fail.
            vast = intent.getBooleanExtra("extra_is_vpaid", false)
                    ? new VASTXmlParser(null, intent.getStringExtra("extra_vast_data"))
                    : (VASTXmlParser) intent.getSerializableExtra("extra_vast_data");
        } catch (Exception e) {
            ChocolateLogger.e(TAG, "bad VAST data", e);
        }
        // With no media URL there is nothing to play. end broadcasts Fail and finishes, and
        // reported then stops onDestroy from also sending Close.
        if (vast == null || vast.getMediaFileUrl() == null) {
            end("Fail");
            return;
        }

        player = new VideoAdsViewImpl(this);
        // Playback starts only once the player reports it is prepared, and the start tracking URLs
        // fire at that moment.
        player.videoViewPreparedListener = new AbstractVideoAdsView.PreparedListener() {
            @Override
            public void onPrepared() {
                player.start();
                track("start");
            }
        };
        player.videoViewCompletionListener = new AbstractVideoAdsView.CompletionListener() {
            @Override
            public void onCompletion() {
                track("complete");
                // For a rewarded ad, this is when the hidden close button first appears.
                closeButton.setVisibility(View.VISIBLE);
            }
        };
        player.videoViewErrorListener = new AbstractVideoAdsView.ErrorListener() {
            @Override
            public boolean onError(Exception e) {
                ChocolateLogger.e(TAG, "video failed", e);
                // Any playback error ends the ad with Fail.
                end("Fail");
                return true;
            }
        };
        player.videoViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track("click");
                sendMessage("Click");
                // The click is tracked and broadcast even when the VAST has no click-through URL;
                // only the browser launch is skipped.
                if (vast.getClickThroughUrl() != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(vast.getClickThroughUrl())));
                }
            }
        };

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(player.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        closeButton = new ImageButton(this);
        ((ImageButton) closeButton).setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Rewarded ads start with the button GONE until the completion listener shows it; other
        // ads can be closed at once.
        closeButton.setVisibility(intent.getBooleanExtra("extra_ad_reward", false) ? View.GONE : View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end("Close");
            }
        });
        root.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        // Impression tracking and the Load broadcast happen right after loading begins, before the
        // video is prepared.
        player.setVideoPath(vast.getMediaFileUrl());
        track("impression");
        sendMessage("Load");
    }

    @Override
    public void onBackPressed() {
        // While the close button is hidden, back does nothing. super is not called, so leaving
        // always goes through end.
        if (closeButton != null && closeButton.getVisibility() == View.VISIBLE) {
            end("Close");
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // player is still null when onCreate ended early with Fail.
            player.stopPlayback();
        }
        // This covers a finish that did not go through end. A destroy that is not finishing, such
        // as a configuration change, sends nothing.
        if (!reported && isFinishing()) {
            sendMessage("Close");
        }
        super.onDestroy();
    }

    private void track(String event) {
        // Events absent from the VAST map give null and fire nothing.
        List<String> urls = vast.getTrackingEvents().get(event);
        if (urls != null) {
            for (String url : urls) {
                TrackingHelper.fire(url);
            }
        }
    }

    private void sendMessage(String message) {
        // The OR-assignment never clears the flag, so once Close or Fail has been sent it stays
        // true.
        reported |= message.equals("Close") || message.equals("Fail");
        sendLocalBroadcast(new Intent(ACTION_CHOCOLATE_BROADCAST).putExtra("ChocolateLocalBroadcastMessage", message));
    }

    private void end(String message) {
        sendMessage(message);
        finish();
    }
}
