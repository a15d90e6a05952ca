// Stand-in for ExoPlayer's IMA extension (not served here): only the members this project calls.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.Map;

/**
 * Plays an ad of no length: the content gets an ad plan without ad groups, the event listener
 * hears LOADED when the ads media source starts, then STARTED and COMPLETED as soon as the player
 * is set to play.
 */
public final class ImaAdsLoader implements AdsLoader {

    private AdEvent.AdEventListener adEventListener;
    private Player player;
    private boolean adPlayed;

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            if (playWhenReady && !adPlayed) {
                adPlayed = true;
                fireAdEvent(AdEvent.AdEventType.STARTED);
                fireAdEvent(AdEvent.AdEventType.COMPLETED);
            }
        }
    };

    /**
     * Both arguments are ignored and no ad request is made, whereas the IMA loader requests ads
     * from the given tag URI.
     */
    public ImaAdsLoader(Context context, Uri adTagUri) {
    }

    private void fireAdEvent(final AdEvent.AdEventType type) {
        if (adEventListener == null) {
            return;
        }
        adEventListener.onAdEvent(new AdEvent() {
            @Override
            public AdEventType getType() {
                return type;
            }

            @Override
            public Ad getAd() {
                return null;
            }

            @Override
            public Map<String, String> getAdData() {
                return null;
            }
        });
    }

    @Override
    public void setPlayer(Player player) {
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
        }
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
                      AdViewProvider adViewProvider, EventListener eventListener) {
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
        fireAdEvent(AdEvent.AdEventType.LOADED);
    }

    /**
     * stop and release do nothing here, whereas the IMA loader stops its ad playback and releases
     * its IMA SDK objects.
     */
    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
    }

    @Override
    public void release() {
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
                                   IOException exception) {
    }

    public static final class Builder {

        private final ImaAdsLoader adsLoader;

        public Builder(Context context) {
            adsLoader = new ImaAdsLoader(context, null);
        }

        public Builder setAdEventListener(AdEvent.AdEventListener listener) {
            adsLoader.adEventListener = listener;
            return this;
        }

        /**
         * This stand-in raises no ad errors.
         */
        public Builder setAdErrorListener(AdErrorEvent.AdErrorListener listener) {
            return this;
        }

        public ImaAdsLoader build() {
            return adsLoader;
        }
    }
}
