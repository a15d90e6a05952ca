/*
 * Plays a block's video assets one after another in an ExoPlayer view, with IMA ads wrapped around
 * each item, and lists the block's assets below the player. onCreate reads the block, setup
 * settings and start index from the intent, builds the player for that asset, themes the header
 * and sizes the player to a 16:9 strip. When an asset ends or fails, pos advances; when a row is
 * tapped, pos is set to that row. Either way playNextVideo rebuilds the ads and media sources, and
 * the adapter reads the same pos to mark the playing row. Bookmarks live in a local database and,
 * for a signed-in user, are also mirrored to the server, whose saved items sit in
 * favoriteMainList, shared with the adapter.
 */
package com.zallerio.basecode.view.tabactivity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.RemoveAssets;
import com.zallerio.basecode.model.SavedItemModal;
import com.zallerio.basecode.model.SavedListModal;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.FirebaseAnalyticClass;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;
import com.zallerio.basecode.view.fragments.ShareDialogFragment;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the header controls and as the FavClickCallbackResponse
 * handed to the row adapter.
 */
public class NativePlayerActivity extends AppCompatActivity implements View.OnClickListener, FavClickCallbackResponse {
    /**
     * pos indexes newAssetModelArrayList for the asset now playing, and the adapter both reads and
     * sets it. topVideoViewHeight is the portrait player height in pixels and stays 0 until
     * settingVideoConfiguration sets it.
     */
    private int pos,topVideoViewHeight;
    private BlocksModel blocksModel;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private NewAssetModel newAssetModel;
    /**
     * Starts empty but is replaced in initializeComponent by the block's own asset list, which the
     * adapter shows.
     */
    private ArrayList<NewAssetModel> newAssetModelArrayList=new ArrayList<>();
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private ImageView ivBackImgTop,imageViewShare,imageViewFavorite,ivHomeIcon;
    private RelativeLayout rlShareContainer,rlHeaderContainer,exoplayerLayout;
    private TextView tvTitle, tvShare;
    /**
     * Empty string when no user is signed in; every server sync branch checks for that before
     * calling the server.
     */
    private String userId;
    private SharedPreferences sharedPref;
    private SetUpModel setUpModel;
    private DataSource.Factory dataSourceFactory;
    private AdsMediaSource adsMediaSource;
    private MediaSource contentMediaSource;
    private ProgressBar progressBar;
    private SimpleExoPlayer player;
    private PlayerView simpleExoPlayerView;
    private RecyclerView mRecyclerView;
    /**
     * Server-side saved items for a signed-in user; getFavList replaces it with a new list, then
     * saveList and updateFavList append to or remove from it.
     */
    private ArrayList<SavedResult> favoriteMainList=new ArrayList<>();
    private ImaAdsLoader adsLoader;
    /**
     * IMA ad tag URL chosen in initializeComponent; each asset's ads loader and AdsMediaSource
     * reuse it.
     */
    private String videoAdUrl="";
    private LoopingMediaSource loopingSource;
    /**
     * Scratch list rebuilt by each saveList call before its items are merged into
     * favoriteMainList.
     */
    private ArrayList<SavedResult> favoriteList;
    private HeadlineAdapter headlineAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_native);
        // Must run first: it sets newAssetModel, videoAdUrl and adsLoader, which initialize and
        // setTitle read.
        initializeComponent();
        initialize(newAssetModel.getResourceUrl());
        setTitle(newAssetModel.getTitle());
        setFavoriteCheck();
        // Computes topVideoViewHeight, which the player layout params below depend on.
        settingVideoConfiguration();
        try {
            // Any exception from parseColor, whether the header color is missing or malformed,
            // falls back to the default header color.
            rlHeaderContainer.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
        } catch (Exception exception) {
            exception.printStackTrace();
            rlHeaderContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.headerBackGroundDefaultColor));
        }
        try {
            // Only the word light, in any letter case, selects the light icon tint; null or any
            // other value gives the dark tint.
            if (setUpModel.getHeaderTextColor() != null && setUpModel.getHeaderTextColor().equalsIgnoreCase("light")) {
                changeHeaderIconColor(getResources().getColor(R.color.applicationLightTextColor));
            } else {
                changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
        }
        try {
            // An empty or missing value, or anything other than light, gives the dark block title
            // color.
            if (utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                tvTitle.setTextColor(ContextCompat.getColor(NativePlayerActivity.this, R.color.blockDarkTitleTextColor));
            } else {
                if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                    tvTitle.setTextColor(ContextCompat.getColor(NativePlayerActivity.this, R.color.applicationLightTextColor));
                } else {
                    tvTitle.setTextColor(ContextCompat.getColor(NativePlayerActivity.this, R.color.blockDarkTitleTextColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The title strip takes the block's background color, or the app default when parsing
            // fails.
            tvTitle.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
        } catch (Exception exception) {
            exception.printStackTrace();
            tvTitle.setBackgroundColor(getResources().getColor(R.color.appBackgroundDefaultColor));
        }

        try {
            rlHeaderContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The player strip is full width and topVideoViewHeight tall; for example a 1080 px wide
        // window gives 1080*9/16 = 607 px. If settingVideoConfiguration failed, the height is 0.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topVideoViewHeight);
        exoplayerLayout.setLayoutParams(relativeParams);

        // Server favorites are fetched only for a signed-in user; enqueue returns at once, so the
        // adapter below is built first and receives the fresh list that getFavList has just
        // assigned.
        if (userId != null && !userId.equalsIgnoreCase("")) {
            getFavList(userId);
        }

        // The adapter gets the same asset list and favorite list objects as the activity, so later
        // appends to favoriteMainList are visible to it.
        headlineAdapter=new HeadlineAdapter(newAssetModelArrayList,blocksModel,NativePlayerActivity.this,dataBaseHandler,setUpModel,googleAnalyticsMethods,favoriteMainList,NativePlayerActivity.this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(headlineAdapter);

    }


    private void initializeComponent() {
        progressBar = findViewById(R.id.progress_bar);
        simpleExoPlayerView = findViewById(R.id.simpleExoPlayerView);
        exoplayerLayout = findViewById(R.id.exoplayerLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        tvTitle = findViewById(R.id.tv_title);
        rlHeaderContainer = findViewById(R.id.ll_top);
        ivBackImgTop = findViewById(R.id.ivBackImgTop);
        rlShareContainer = findViewById(R.id.rlShareContainer);
        tvShare = findViewById(R.id.tvShare);
        ivHomeIcon = findViewById(R.id.ivHomeIcon);
        imageViewFavorite = findViewById(R.id.imageViewFavorite);
        imageViewShare = findViewById(R.id.imageViewShare);
        ivBackImgTop.setOnClickListener(this);
        rlShareContainer.setOnClickListener(this);
        ivHomeIcon.setOnClickListener(this);
        imageViewFavorite.setOnClickListener(this);
        dataBaseHandler = new DataBaseHandler(this);
        // Intent extras: the block under block_modal, the settings under setUpModel and the start
        // index under POS, 0 if absent. A POS outside the block's asset list makes get throw
        // below.
        blocksModel = (BlocksModel) getIntent().getParcelableExtra("block_modal");
        setUpModel = getIntent().getParcelableExtra("setUpModel");
        pos = getIntent().getIntExtra("POS", 0);
        googleAnalyticsMethods = new GoogleAnalyticsMethods(this);
        utilityClass = new UtilityClass(this);
        newAssetModel=blocksModel.getNewAssetList().get(pos);
        newAssetModelArrayList=blocksModel.getNewAssetList();
        // No stored signup id yields an empty userId, which the rest of the class treats as a
        // guest.
        sharedPref = getSharedPreferences("signup_data", Context.MODE_PRIVATE);
        userId = sharedPref.getString("signup_id", "");

        // The block's own video ad unit takes priority; the setup-wide unit is the fallback.
        if(!utilityClass.isNullOrEmpty(blocksModel.getVideoAdUnit())){
            videoAdUrl=utilityClass.getVideoAdsUrl(blocksModel.getVideoAdUnit());
        }
        else {
            videoAdUrl=utilityClass.getVideoAdsUrl(setUpModel.getVideoAdUnit());
        }

        // The loader must exist before initialize runs, because initialize attaches the player to
        // it.
        adsLoader=new ImaAdsLoader(this,Uri.parse(videoAdUrl));

    }

    /**
     * Builds the player for the first asset and wraps its content in an AdsMediaSource, so the ad
     * tag from videoAdUrl plays around the content. The looping source built here is not
     * prepared.
     */
    private void initialize(String url) {

        // A null resource URL throws here, and onCreate does not catch it.
        Uri uri = Uri.parse(Objects.requireNonNull(url));
        ExoTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();

        // Adaptive track selection lets the player switch between quality tracks when the stream
        // offers several.
        player =
                new SimpleExoPlayer.Builder(this)
                        .setTrackSelector(new DefaultTrackSelector(this, videoTrackSelectionFactory)).build();

        MediaSource mediaSource;


        simpleExoPlayerView.setUseController(true);
        simpleExoPlayerView.requestFocus();
        simpleExoPlayerView.setPlayer(player);

        adsLoader.setPlayer(player);


        // Kept in a field because buildMediaSource and every later AdsMediaSource reuse this
        // factory.
        dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "exoplayer2example"));
        mediaSource= buildMediaSource(uri);

        // Ads are requested from videoAdUrl, ad media is loaded through the same data source
        // factory, and the ad UI is drawn over simpleExoPlayerView.
        adsMediaSource= new AdsMediaSource(mediaSource, new DataSpec(Uri.parse(videoAdUrl)), videoAdUrl, new DefaultMediaSourceFactory(dataSourceFactory), adsLoader, simpleExoPlayerView);

        loopingSource =new LoopingMediaSource(adsMediaSource);

        player.prepare(adsMediaSource);


        player.addListener(new Player.EventListener()  {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The spinner shows only while buffering; READY, IDLE and ENDED all hide it.
                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                // The screen stays on only while playback is wanted and the player is neither idle
                // nor ended.
                if (playbackState == Player.STATE_IDLE ||
                        playbackState == Player.STATE_ENDED ||
                        !playWhenReady) {
                    simpleExoPlayerView.setKeepScreenOn(false);
                } else {
                    simpleExoPlayerView.setKeepScreenOn(true);
                }
                // Reaching the end moves to the next asset; at the last asset playNextVideo
                // returns and playback stops there.
                if (playbackState == Player.STATE_ENDED) {
                    playNextVideo(true);
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Move on to the next asset after an error
                player.stop();
                // On error, playback continues with the next asset in the list. At the last asset
                // playback stays stopped.
                playNextVideo(true);
                // Autoplay is requested again for whatever source is now prepared.
                player.setPlayWhenReady(true);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });

        // Starts playback as soon as the prepared source is ready.
        player.setPlayWhenReady(true);
    }


    /**
     * Two-stage fetch: the first call returns the user's saved lists, then one request per list
     * fetches its items. Replies can arrive in any order, and each one is merged by saveList.
     */
    private void getFavList(String userId) {
        try{
            // A fresh list replaces any earlier one, so repeated calls do not stack old results.
            favoriteMainList = new ArrayList<>();
            RetrofitGetData retrofitSetMarkerInstance = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
            retrofitSetMarkerInstance.getSavedList(userId, System.currentTimeMillis()).enqueue(new Callback<SavedListModal>() {
                @Override
                public void onResponse(Call<SavedListModal> call, final Response<SavedListModal> response) {
                    // A non-2xx response has no body, so no lists are fetched.
                    if (response.body() == null) {
                        return;
                    }
                    // One request per saved list; a reply that has no body, or whose success flag
                    // is not true, is dropped.
                    for (int i = 0; i < response.body().getResults().size(); i++) {
                        RetrofitGetData retrofitSetMarkerInstance1 = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
                        retrofitSetMarkerInstance1.getSaveList(userId, response.body().getResults().get(i), System.currentTimeMillis()).enqueue(new Callback<SavedItemModal>() {
                            @Override
                            public void onResponse(Call<SavedItemModal> call, Response<SavedItemModal> response) {
                                if (response.body() != null && response.body().getSuccess().equals(true)) {
                                    saveList(response.body());
                                }
                            }

                            @Override
                            public void onFailure(Call<SavedItemModal> call, Throwable t) {
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<SavedListModal> call, Throwable t) {
                    // A network failure only logs; favoriteMainList stays empty and the bookmarks
                    // stay blank.
                    Log.e("ERROR", t.getMessage());
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Copies this list's items into favoriteList and appends them to favoriteMainList without
     * checking for duplicates. It then calls updateAdapter and setFavoriteCheck. When results are
     * missing or empty, nothing is appended, but both calls still run.
     */
    private void saveList(SavedItemModal body) {
        favoriteList = new ArrayList<>();
        try {
            if (body.getResults().size() > 0) {
                for (int i = 0; i < body.getResults().size(); i++) {
                    favoriteList.add(body.getResults().get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (favoriteList.size() > 0) {

            for (int i = 0; i < favoriteList.size(); i++) {
                favoriteMainList.add(favoriteList.get(i));

            }

        }
        updateAdapter(favoriteMainList);
        setFavoriteCheck();

    }

    private void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * For a signed-in user, the bookmark is filled only if the current uuid is in
     * favoriteMainList. Otherwise the icon is cleared. Without a user, the local database decides
     * the state.
     */
    private void setFavoriteCheck() {
        try {
            if (userId != null && !userId.equalsIgnoreCase("")) {
                // From onCreate this runs before the server fetch returns, while the list is still
                // empty; it runs again as each saved list arrives.
                imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                for (int i = 0; i < favoriteMainList.size(); i++) {
                    // Match is case-insensitive on the asset uuid, and the first match ends the
                    // loop.
                    if (favoriteMainList.get(i).getId().equalsIgnoreCase(newAssetModel.getUuid())) {
                        imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                        break;
                    }
                }
            } else {
                try {
                    // For a guest the local database is the only source of the bookmark state.
                    if (dataBaseHandler.isFavoriteItemExist(newAssetModel.getUuid())) {
                        imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                    } else {
                        imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isPlayNext true advances pos by one; false replays the asset already at pos, which a row tap
     * sets first. For a three-item list, pos 0 becomes 1, while pos 2 returns at once with the
     * player untouched. After that, the source is wrapped in a new AdsMediaSource and prepared,
     * and the title, bookmark and row highlight are refreshed.
     */
    private void playNextVideo(boolean isPlayNext) {
        try {


            if (newAssetModelArrayList != null && newAssetModelArrayList.size() > 0) {
                if (isPlayNext) {

                    if (pos == newAssetModelArrayList.size() - 1) {
                        return;
                    } else if (pos < newAssetModelArrayList.size() - 1) {
                        pos = pos + 1;
                        newAssetModel = newAssetModelArrayList.get(pos);
                        // Stops the current source and resets the position to 0 before a new one
                        // is prepared.
                        player.stop();
                        player.seekTo(0L);

                        // buildMediaSource throws IllegalStateException for an unknown content
                        // type; the catch below swallows it, leaving pos advanced and the player
                        // stopped.
                        contentMediaSource= buildMediaSource(Uri.parse(Objects.requireNonNull(newAssetModel.getResourceUrl())));

                    }
                } else {
                    newAssetModel = newAssetModelArrayList.get(pos);
                    player.stop();
                    player.seekTo(0L);
                    contentMediaSource= buildMediaSource(Uri.parse(Objects.requireNonNull(newAssetModel.getResourceUrl())));

                }

            }



            // A fresh ads loader is created for each asset so that ad playback state does not
            // carry over from the previous content. The earlier loader is released first.
            if (adsLoader != null) {
                adsLoader.release();
            }
            adsLoader = new ImaAdsLoader(this, Uri.parse(videoAdUrl));

            adsLoader.setPlayer(player);

            adsMediaSource= new AdsMediaSource(contentMediaSource, new DataSpec(Uri.parse(videoAdUrl)), videoAdUrl, new DefaultMediaSourceFactory(dataSourceFactory), adsLoader, simpleExoPlayerView);

            loopingSource =new LoopingMediaSource(adsMediaSource);

            // prepare replaces whatever was playing; playWhenReady is not changed here, so
            // playback resumes if it was already requested.
            player.prepare(adsMediaSource);

            setTitle(newAssetModel.getTitle());

            setFavoriteCheck();
            if (headlineAdapter != null) {
                // Full redraw so the video overlay moves to the row at the new pos.
                headlineAdapter.notifyDataSetChanged();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tints the four header icons with SRC_ATOP, which keeps each icon's shape and replaces its
     * color, and colors the share label to match.
     */
    private void changeHeaderIconColor(int color) {

        ivHomeIcon.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        ivBackImgTop.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        imageViewShare.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        imageViewFavorite.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        tvShare.setTextColor(color);
    }


    /**
     * Util.inferContentType reads the URI's extension: .mpd selects DASH, .m3u8 HLS, .ism
     * SmoothStreaming, and anything else progressive. For a path ending in video.m3u8, an
     * HlsMediaSource is built.
     */
    private MediaSource buildMediaSource(Uri uri) {
        @C.ContentType int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
            // Reached only if inferContentType returns a type not listed above.
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }

    }




    /**
     * Only the superclass work; pausing is done in onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and the IMA loader when the activity goes away.
        if (player != null) {
            player.release();
        }
        if (adsLoader != null) {
            adsLoader.release();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        try{
            // Pauses only when actually playing, so a paused or ended player keeps its state.
            if (isPlaying()) {
                pausePlayer();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // Sets playWhenReady whenever isPlaying is false, including after the last asset
            // ended; an ended or idle player does not restart from this alone.
            if (player!=null&&!isPlaying()) {
                startPlayer();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }


    private void pausePlayer() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    private void startPlayer() {
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }


    /**
     * True only in BUFFERING or READY with playWhenReady set; for example, a buffering player the
     * user has not paused counts as playing.
     */
    private boolean isPlaying() {
        return player != null
                && player.getPlaybackState() != Player.STATE_ENDED
                && player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlayWhenReady();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rlShareContainer) {
            try {
                // Opens the share dialog for the asset now playing, with its title, url, type and
                // uuid.
                ShareDialogFragment.newInstance(newAssetModel.getTitle(), newAssetModel.getUrl(), newAssetModel.getType(), newAssetModel.getUuid()).show(getSupportFragmentManager(), "");

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.ivBackImgTop) {
            onBackPressed();
        } else if (id == R.id.ivHomeIcon) {

            try {
                // Returns result code 557 to the caller before closing.
                setResult(557);
                finish();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.imageViewFavorite) {

            try {
                // The header bookmark passes no row icon, so only imageViewFavorite is updated on
                // the server reply.
                addFavoriteToList(newAssetModel,null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The local database decides the direction: an absent uuid is added and a present one is
     * removed. The local change and the header icon update happen at once; for a signed-in user a
     * server call runs alongside, and its reply may set the icons again. ivFavorite is the row's
     * top bookmark when called from the adapter, or null from the header.
     */
    private void addFavoriteToList(NewAssetModel newAssetModel,ImageView ivFavorite) {

        try {
            if (!dataBaseHandler.isFavoriteItemExist("" + newAssetModel.getUuid())) {
                try {
                    // Copies the block's colors and accent bar setting onto the asset before it is
                    // stored.
                    newAssetModel.setBackgroundColor(blocksModel.getBackgroundColor());
                    newAssetModel.setAccentBarEnable(blocksModel.getAccentBar());
                    newAssetModel.setAccentColor(blocksModel.getAccentColor());
                    newAssetModel.setTextColor(blocksModel.getTextColor());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Server sync runs only for a signed-in user with a non-empty asset type, and
                    // the type is sent in the form getPluralAssetType returns.
                    if (userId != null && !userId.equalsIgnoreCase("") && !newAssetModel.getAssetType().equalsIgnoreCase("") && newAssetModel.getAssetType() != null) {
                        addSaveList(userId,ivFavorite, newAssetModel.getUuid(), utilityClass.getPluralAssetType(newAssetModel.getAssetType()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The local row is written regardless of the server reply.
                dataBaseHandler.insertInToFavorite(newAssetModel);
                imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                googleAnalyticsMethods.googleAnalyticsEvents(getString(R.string.analyticsCategoryFavorite), getString(R.string.analyticsActionAdd), newAssetModel.getTitle());
                FirebaseAnalyticClass.favClick(newAssetModel.getAssetType(),newAssetModel.getUuid());

            } else {
                try {
                    if (userId != null && !userId.equalsIgnoreCase("") && !newAssetModel.getAssetType().equalsIgnoreCase("") && newAssetModel.getAssetType() != null) {
                        removeSaveList(userId,ivFavorite, newAssetModel.getUuid(), utilityClass.getPluralAssetType(newAssetModel.getAssetType()));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataBaseHandler.deleteDataItem("" + newAssetModel.getUuid());
                imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);

                googleAnalyticsMethods.googleAnalyticsEvents(getString(R.string.analyticsCategoryFavorite), getString(R.string.analyticsActionRemove), newAssetModel.getTitle());
                FirebaseAnalyticClass.favClick(newAssetModel.getAssetType(),newAssetModel.getUuid());
            }

            try{
                if(headlineAdapter!=null){
                    // Redraws the row of the asset now playing so its bookmark matches the header.
                    headlineAdapter.notifyItemChanged(pos);
                }

            }
            catch (Exception e){
                e.printStackTrace();
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Sends the add request with the fixed category editorial. On success both icons fill and the
     * asset joins favoriteMainList. When success is false, both icons go back to blank, while the
     * local database entry written by addFavoriteToList stays. A missing body or a network failure
     * changes nothing.
     */
    private void addSaveList(String userId, ImageView ivListFav, String assetsID, String assetType) {
        try {

            RetrofitGetData retrofitGetData = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
            retrofitGetData.addAssets(userId, assetsID, "editorial", assetType, System.currentTimeMillis()).enqueue(new Callback<RemoveAssets>() {
                @Override
                public void onResponse(Call<RemoveAssets> call, Response<RemoveAssets> response) {
                    if (response.body() == null) {
                        return;
                    }
                    Log.e("AssetsList_Add", "= " + response.body().getSuccess());
                    if (response.body().getSuccess().equals(true)) {
                        imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                        try {
                            if (ivListFav != null) {
                                ivListFav.setImageResource(R.drawable.fill_bookmark_detail);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        SavedResult savedResult = new SavedResult();
                        savedResult.setId(assetsID);
                        savedResult.setType(assetType);
                        updateFavList(savedResult,true);

                    } else {
                        imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                        try {
                            if (ivListFav != null) {
                                ivListFav.setImageResource(R.drawable.blank_bookmark_detail);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<RemoveAssets> call, Throwable t) {
                    Log.e("ERROR", t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removal counterpart of addSaveList: only a reply with success true removes the id from
     * favoriteMainList, and a false or failed reply leaves the icons as addFavoriteToList set
     * them.
     */
    private void removeSaveList(String userId, ImageView ivListFav, String assetsID, String type) {

        try {
            RetrofitGetData retrofitGetData = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
            retrofitGetData.removeAssets(userId, assetsID, "editorial", type, System.currentTimeMillis()).enqueue(new Callback<RemoveAssets>() {
                @Override
                public void onResponse(Call<RemoveAssets> call, Response<RemoveAssets> response) {
                    if (response.body() != null) {
                        Log.e("AssetsList_Remove", "= " + response.body().getSuccess());
                        if (response.body().getSuccess().equals(true)) {
                            imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                            try {
                                if (ivListFav != null) {
                                    ivListFav.setImageResource(R.drawable.blank_bookmark_detail);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            SavedResult savedResult = new SavedResult();
                            savedResult.setId(assetsID);
                            savedResult.setType(type);
                            updateFavList(savedResult,false);

                        }
                    }

                }

                @Override
                public void onFailure(Call<RemoveAssets> call, Throwable t) {
                    Log.e("AssetsList_Remove", "= " + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives a list through the FavClickCallbackResponse the adapter passes on to
     * utilityClass.addToFavorite; guests ignore it.
     */
    @Override
    public void getFavoriteCallback(ArrayList<SavedResult> list) {
        if (userId != null && !userId.equalsIgnoreCase("")) {
            updateAdapter(list);

        }
    }


    /**
     * Inner class, so its bind code reads and sets the activity's pos and calls playNextVideo and
     * addFavoriteToList. Its fields shadow the activity's fields of the same names, and
     * favoriteMainList here is the reference given at construction or by updateFavList.
     */
    public class HeadlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<NewAssetModel> headlineList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private ArrayList<SavedResult> favoriteMainList;
        private FavClickCallbackResponse favClickCallbackResponse;


        public HeadlineAdapter(ArrayList<NewAssetModel> headlineList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favoriteCallback) {
            this.headlineList = headlineList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.favoriteMainList = favoriteMainList;
            this.favClickCallbackResponse = favoriteCallback;
        }


        /**
         * Swaps the reference only; the caller must then call notifyDataSetChanged, as
         * updateAdapter does.
         */
        public void updateFavList(ArrayList<SavedResult> favoriteMainList) {
            this.favoriteMainList = favoriteMainList;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Every row uses the same preview layout.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_with_preview_flat, parent, false);
            return new HeadLinePreviewHolder(v);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final HeadLinePreviewHolder previewHolder = (HeadLinePreviewHolder) holder;
            final NewAssetModel model = headlineList.get(position);


            try {
                // Only the row of the asset now playing shows the video overlay. This runs on each
                // bind, so a notifyDataSetChanged after pos changes moves the overlay.
                if (pos == position) {
                    previewHolder.assetsVideoOverLayOnTop.setVisibility(View.VISIBLE);
                } else {
                    previewHolder.assetsVideoOverLayOnTop.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                previewHolder.mainLayoutHolder.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                previewHolder.mainLayoutHolder.setBackgroundColor(activity.getResources().getColor(R.color.appBackgroundDefaultColor));
            }
            try {
                previewHolder.topLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                previewHolder.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.appBackgroundDefaultColor));
            }

            // Row share goes through utilityClass with this row's model.
            previewHolder.shareIcon.setOnClickListener(view -> utilityClass.Share(view, model, activity));


            try {
                // The accent bar shows only when the block's flag equals the actionEnabled string;
                // a null flag throws, and the catch hides the bar.
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    previewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    previewHolder.bottomBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                previewHolder.bottomBarLayout.setVisibility(View.GONE);
            }

            try {
                previewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Bundles this row's views for utilityClass, which both setRecyclerData and
            // addToFavorite receive.
            final CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(previewHolder);
            commonViewHolder.setTvSource(previewHolder.tvNewsSource);
            commonViewHolder.setTvTitle(previewHolder.tvTitle);
            commonViewHolder.setIvFav(previewHolder.favoriteIcon);
            commonViewHolder.setIvShare(previewHolder.shareIcon);
            commonViewHolder.setAssetsImage(previewHolder.headerImageView);
            commonViewHolder.setAssetFlagContainer(previewHolder.assetFlagContainer);
            commonViewHolder.setTvFlagText(previewHolder.tvFlagText);
            commonViewHolder.setPublishDate(previewHolder.tvPublishDate);

            // The position captured at bind time becomes pos, and playNextVideo(false) plays that
            // asset; tapping the row already playing restarts it.
            previewHolder.mainLayout.setOnClickListener(view -> {
                pos = position;
                playNextVideo(false);
            });


            // A tap on the playing row goes through the activity, so the header bookmark and the
            // row's top icon stay in step; other rows use utilityClass.addToFavorite with the
            // adapter's favorite list.
            previewHolder.favoriteIcon.setOnClickListener(view -> {
                if (pos == position) {
                    addFavoriteToList(model,previewHolder.ivFavTop);
                } else {
                    utilityClass.addToFavorite(view, model, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, favClickCallbackResponse, favoriteMainList);
                }
            });

            // Hands the row's views, position and favorite list to utilityClass.setRecyclerData to
            // fill the row.
            utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);

        }

        @Override
        public int getItemCount() {
            // One row per asset in the block.
            return headlineList.size();
        }

    }


    /**
     * Looks up each row view once and applies the latoRegular typeface from AppController to the
     * title and source.
     */
    public class HeadLinePreviewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvNewsSource,tvFlagText,tvPublishDate;
        public ImageView shareIcon, favoriteIcon,imgAssetsIcon,headerImageView,assetsVideoOverLayOnTop,ivFavTop;
        public RelativeLayout topLayout,mainLayoutHolder,bottomBarLayout,mainLayout;
        public CardView assetFlagContainer;


        public HeadLinePreviewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_headline_title);
            tvTitle.setTypeface(AppController.getInstance().latoRegular);
            tvNewsSource = itemView.findViewById(R.id.tvPublisherName);
            tvNewsSource.setTypeface(AppController.getInstance().latoRegular);
            topLayout = itemView.findViewById(R.id.topLayout);
            shareIcon = itemView.findViewById(R.id.row_share_media);
            favoriteIcon = itemView.findViewById(R.id.row_favorite);
            ivFavTop=itemView.findViewById(R.id.ivFavTop);
            assetFlagContainer=itemView.findViewById(R.id.cvFlagBackground);
            tvFlagText=itemView.findViewById(R.id.tvFlagText);
            headerImageView=itemView.findViewById(R.id.headerImageView);
            imgAssetsIcon=itemView.findViewById(R.id.imgAssetsIcon);
            mainLayoutHolder=itemView.findViewById(R.id.llMainHolder);
            mainLayout=itemView.findViewById(R.id.mainLayout);
            bottomBarLayout=itemView.findViewById(R.id.bottomBarLayout);
            tvPublishDate=itemView.findViewById(R.id.tvPublishDate);
            assetsVideoOverLayOnTop=itemView.findViewById(R.id.assets__videoOverLayOnTop);

            // The asset icon is hidden for every row; the video overlay starts visible, and
            // onBindViewHolder then hides it on rows other than pos.
            imgAssetsIcon.setVisibility(View.GONE);
            assetsVideoOverLayOnTop.setVisibility(View.VISIBLE);

            RelativeLayout headerImageViewRR=itemView.findViewById(R.id.headerImageViewRR);

            // Thumbnail container: fixed width with a 16:9 height
            // getDimension already returns pixels. For example, a value of 90px gives 90.5, which is
            // cast to 90, and the height is then 90*9/16 = 50.
            int headerImageViewWidth= (int) (getResources().getDimension(R.dimen._45sdp) + 0.5f);
            int headerImageViewHeight= headerImageViewWidth*9/16;
            try {
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(headerImageViewWidth, headerImageViewHeight);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Margins are raw pixels: 10 on top and 10 on the right.
                relativeParams.setMargins(0, 10, 10, 0);
                headerImageViewRR.setLayoutParams(relativeParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * isAdd appends without checking for an existing id, while removal drops only the first entry
     * whose id matches case-insensitively, so removing an id held twice leaves one copy. Either
     * way, updateAdapter then pushes the list to the rows.
     */
    private void updateFavList(SavedResult savedResult,boolean isAdd) {
        try {
            if (favoriteMainList != null) {
                if (isAdd) {
                    favoriteMainList.add(savedResult);
                } else {
                    if (favoriteMainList.size() > 0) {
                        for (int i = 0; i < favoriteMainList.size(); i++) {
                            if (favoriteMainList.get(i).getId().equalsIgnoreCase(savedResult.getId())) {
                                favoriteMainList.remove(i);

                                break;
                            }
                        }
                    }
                }

            }
            updateAdapter(favoriteMainList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An empty list is skipped entirely: it is neither handed to the adapter nor redrawn.
     */
    private void updateAdapter(ArrayList<SavedResult> list) {
        try {
            if (headlineAdapter != null) {
                if (list.size() > 0) {
                    headlineAdapter.updateFavList(list);
                    headlineAdapter.notifyDataSetChanged();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In landscape the header hides and the player fills the screen. In portrait the header
     * returns and the player goes back to topVideoViewHeight, the value computed once at creation.
     * Other orientation values change nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rlHeaderContainer.setVisibility(View.GONE);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            exoplayerLayout.setLayoutParams(relativeParams);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rlHeaderContainer.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topVideoViewHeight);
            exoplayerLayout.setLayoutParams(relativeParams);
        }
    }



    /**
     * Sets topVideoViewHeight to a 16:9 height for the current display width; for example, 720 px
     * wide gives 720*9/16 = 405. Integer division drops any fraction, and on failure the height
     * stays 0.
     */
    private void settingVideoConfiguration() {
        try {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                topVideoViewHeight = point.x * 9 / 16;
                display.getSize(point);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
