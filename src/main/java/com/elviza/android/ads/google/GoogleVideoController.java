/*
 * Plays an IMA preroll ad through ExoPlayer inside a RelativeLayout and reports its lifecycle to a
 * GooglePrerollAdListener. The constructor merges the request's custom targeting into the ad tag
 * URL and prepares a centered PlayerView. setupPlayer must then run to add that view, build the
 * ImaAdsLoader and prepare a player whose media item carries the ad tag; playAd starts it
 * afterwards. IMA callbacks arrive in handleAdEvent and handleAdError, which set the adError and
 * adDisplayed flags read by the start, completion and focus pause/resume logic. release unhooks
 * and frees the player on completion, on a start after an error, and on detach.
 */
package com.elviza.android.ads.google;

import android.content.Context;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.elviza.android.ads.AdRequest;
import com.elviza.android.ads.ChocolateLogger;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.net.URLEncoder;
import java.util.Iterator;

class GoogleVideoController extends RelativeLayout {

    private static final String LOG_TAG = "PrerollView";

    private SimpleExoPlayer player;

    private ImaAdsLoader adsLoader;

    /**
     * Set once an IMA error arrives and never cleared here; from then on the shown and completed
     * callbacks are suppressed.
     */
    private boolean adError;
    /**
     * Records whether a focus loss paused the ad; only onWindowFocusChanged changes it.
     */
    private boolean paused;
    /**
     * True from an IMA STARTED event until completion; pause and resume do nothing while it is
     * false.
     */
    private boolean adDisplayed;

    private String adTagUri;
    private String placementId;
    private String appName;

    private PlayerView playerView;

    private GooglePrerollAdListener listener;

    GoogleVideoController(Context context, String adTagUri, String placementId, GooglePrerollAdListener listener, AdRequest mAdRequest) {
        super(context);
        this.placementId = placementId;
        this.listener = listener;
        // String concatenation turns a null app name into the text null, so the user agent built
        // in setupPlayer never receives a null name.
        this.appName = "" + mAdRequest.getAppName();
        // The tag is built once here; setupPlayer parses this stored string.
        this.adTagUri = buildAdTagUrl(adTagUri, mAdRequest);
        playerView = new PlayerView(getContext());
        RelativeLayout.LayoutParams vaLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        vaLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        playerView.setLayoutParams(vaLp);
    }

    /**
     * The configuration argument is ignored and the one loader built in setupPlayer is returned,
     * so that loader must exist before the player prepares.
     */
    private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        return this.adsLoader;
    }

    /**
     * Encodes each targeting pair with a non-null value as key%3Dvalue joined by %26, so the whole
     * list sits URL-encoded inside a single cust_params value; values are UTF-8 URL-encoded, keys
     * are copied as they are. For example pairs a=1 and b=2 on a tag ending ?x=1 give
     * ?x=1&cust_params=a%3D1%26b%3D2.
     */
    private String buildAdTagUrl(String url, AdRequest adRequest) {
        String adTagUri = url;
        try {
            if (adRequest.getCustomTargeting() != null && adRequest.getCustomTargeting().length() > 0) {
                StringBuilder builder = new StringBuilder();
                Iterator<String> keys = adRequest.getCustomTargeting().keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String sValue = adRequest.getCustomTargeting().optString(key, null);
                    if (sValue != null) {
                        if (builder.length() > 0) {
                            builder.append("%26");
                        }
                        builder.append(key);
                        builder.append("%3D");
                        builder.append(URLEncoder.encode(sValue, "UTF-8"));
                        ChocolateLogger.i(LOG_TAG, "addCustomTargeting: "+key+"="+sValue);
                    }
                }
                // Merge into an existing cust_params value, or append a new one
                int index = adTagUri.indexOf("cust_params=");
                // With an existing cust_params, the search restarts 12 characters later, just past
                // "cust_params=", for the & that ends its value; the pairs are inserted there
                // behind a %26, so cust_params=k%3Dv&sz=1 becomes cust_params=k%3Dv%26a%3D1&sz=1.
                if (index != -1) {
                    StringBuilder sbTag = new StringBuilder(adTagUri);
                    index=sbTag.indexOf("&", index+12);
                    if (index != -1) {
                        sbTag.insert(index, "%26" + builder.toString());
                        adTagUri = sbTag.toString();
                    } else {
                        // No & after it means cust_params is the last parameter, so the pairs go
                        // on the end of the URL.
                        adTagUri = adTagUri + "%26" + builder.toString();
                    }
                } else {
                    // If every value was null the builder is empty and an empty cust_params= is
                    // still appended.
                    adTagUri = adTagUri + "&cust_params=" + builder.toString();
                }
            }
        } catch (Exception ex) {
            // All encoding happens before adTagUri is reassigned, so after an exception the tag
            // returned is the url passed in.
            ChocolateLogger.e(LOG_TAG, "addCustomParams: ", ex);
        }
        return adTagUri;
    }

    /**
     * Completion is not reported after an error, because the failure was already sent; the view is
     * then emptied and the player freed.
     */
    private void onAdCompleted() {
        adDisplayed = false;
        if (!adError) {
            listener.onPrerollAdCompleted(this, placementId);
        }
        ChocolateLogger.i(LOG_TAG, "adCompleted.  isAdError?: " + adError);
        removeAllViews();
        release();
    }

    /**
     * adError is set before the listener is told, so a later STARTED tears the ad down and
     * completion stays silent.
     */
    private void handleAdError(AdErrorEvent error) {
        ChocolateLogger.e(LOG_TAG, "handleAdErrorEvent: " + error.getError().toString());
        adError = true;
        listener.onPrerollAdFailed(GoogleVideoController.this, placementId, 3);
    }

    /**
     * Only LOADED, STARTED, TAPPED and the two completion types act; every other IMA event type is
     * ignored.
     */
    private void handleAdEvent(AdEvent event) {
        switch (event.getType()) {
            case LOADED:
                ChocolateLogger.i(LOG_TAG, "Event: " + event.getType());
                listener.onPrerollAdLoaded(GoogleVideoController.this, placementId);
                break;
            case STARTED:
                ChocolateLogger.i(LOG_TAG, "Event: " + event.getType());
                onAdStarted();
                break;
            case TAPPED:
                ChocolateLogger.i(LOG_TAG, "Event: " + event.getType());
                listener.onPrerollAdClicked(this, placementId);
                break;
            case COMPLETED:
            case ALL_ADS_COMPLETED:
                ChocolateLogger.i(LOG_TAG, "Event : " + event.getType());
                onAdCompleted();
                // This second release after onAdCompleted finds player already null and only
                // clears the view's player again.
                release();
                break;
            default:
                break;
        }
    }

    /**
     * adDisplayed is set even after an error; in that case the ad is removed and released instead
     * of being announced as shown.
     */
    private void onAdStarted() {
        adDisplayed = true;
        if (!adError) {
            listener.onPrerollAdShown(GoogleVideoController.this, placementId);
        } else {
            ChocolateLogger.e(LOG_TAG, "Ad Playback Error");
            removeAllViews();
            release();
        }
    }

    /**
     * player is null before setupPlayer and after a first release, so the block is skipped then;
     * the loader and view are detached before the player is released, and any exception is logged
     * rather than thrown.
     */
    void release() {
        try {
            if (player != null) {
                adsLoader.setPlayer(null);
                playerView.setPlayer(null);
                player.release();
                player = null;
                ChocolateLogger.i(LOG_TAG, "Player released");
            }
            playerView.setPlayer(null);
        } catch (Exception e) {
            ChocolateLogger.e(LOG_TAG, "destroy", e);
        }
    }

    /**
     * Does not update paused itself; onWindowFocusChanged sets it after this call returns.
     */
    void pausePlayback() {
        if (player != null && adDisplayed && !paused) {
            ChocolateLogger.i(LOG_TAG, "player pause");
            player.pause();
        }
    }

    /**
     * Requires setupPlayer first, since player stays null until then.
     */
    void playAd() {
        player.setPlayWhenReady(true);
        ChocolateLogger.i(LOG_TAG, "playAd");
    }

    /**
     * The loader is built before the media source factory that hands it out, and is attached to
     * the player before prepare so ads for the item's tag are requested during preparation.
     */
    void setupPlayer() {
        addView(playerView);

        adsLoader = new ImaAdsLoader.Builder(getContext()).
                setAdEventListener(new AdEvent.AdEventListener() {
                    @Override
                    public void onAdEvent(AdEvent event) {
                        handleAdEvent(event);
                    }
                })
                .setAdErrorListener(new AdErrorEvent.AdErrorListener() {
                    @Override
                    public void onAdError(AdErrorEvent error) {
                        handleAdError(error);
                    }
                })
                .build();

        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(getContext(),
                        Util.getUserAgent(getContext(), appName));

        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        mediaSourceFactory.setAdsLoaderProvider(adsConfiguration -> GoogleVideoController.this.getAdsLoader(adsConfiguration)).setAdViewProvider(playerView);

        // The content is an mp4 from the app's assets; the ad tag set on the same item has IMA
        // play the preroll before it.
        Uri videoUri = Uri.parse("file:///android_asset/vpaid_blankvideo.mp4");
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(videoUri)
                .setAdTagUri(Uri.parse(adTagUri))
                .build();

        player = new SimpleExoPlayer.Builder(getContext())
                .setMediaSourceFactory(mediaSourceFactory)
                .build();
        playerView.setPlayer(player);
        // Playback controls are hidden so the user cannot seek or pause the ad.
        playerView.setUseController(false);

        adsLoader.setPlayer(player);
        player.setMediaItem(mediaItem);
        player.prepare();
    }

    void resumePlayback() {
        if (player != null && adDisplayed && paused) {
            ChocolateLogger.i(LOG_TAG, "player resume");
            player.play();
        }
    }

    /**
     * Detaching from the window always frees the player.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ChocolateLogger.i(LOG_TAG, "onDetachedFromWindow");
        release();
    }

    /**
     * Acts only while an ad is displayed: losing focus pauses a running ad and regaining it
     * resumes a paused one. paused is written after the call, so pausePlayback and resumePlayback
     * still see the old value and their guards pass.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ChocolateLogger.i(LOG_TAG,
                "onWindowFocusChanged hasFocus:" + hasFocus + " isPaused: " + paused + " isAdDisplayed: " + adDisplayed);
        boolean nowPaused;
        if (hasFocus) {
            if (!adDisplayed || !paused) {
                return;
            }
            resumePlayback();
            nowPaused = false;
        } else {
            if (!adDisplayed || paused) {
                return;
            }
            pausePlayback();
            nowPaused = true;
        }
        paused = nowPaused;
    }
}
