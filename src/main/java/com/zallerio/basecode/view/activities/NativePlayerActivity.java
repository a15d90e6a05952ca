/*
 * Plays a list of video items full-width at the top of the screen, wraps each item in an IMA ad
 * source, and shows the same list below in a RecyclerView where tapping a row plays that item.
 * onCreate reads the block, the setup model and the start index from the Intent, builds the
 * ExoPlayer and its ad source, styles the header, and creates the adapter last. The index pos and
 * the current item newAssetModel are shared by the player listener, the header buttons and the
 * adapter rows. When an item ends or fails, playNextVideo advances pos and builds a fresh
 * ad-wrapped source for the next item. Favorites are kept in a local database and, for a signed-in
 * user, also on a server; the server list is loaded into favoriteMainList and handed to the
 * adapter to mark rows.
 */
package com.zallerio.basecode.view.activities;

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
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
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
 * The activity passes itself to the adapter as the FavClickCallbackResponse, so favorite changes
 * made from other rows can report back through getFavoriteCallback.
 */
public class NativePlayerActivity extends AppCompatActivity implements View.OnClickListener, FavClickCallbackResponse {
    private SimpleExoPlayer player;
    private PlayerView simpleExoPlayerView;
    private ProgressBar progressBar;
    private RelativeLayout exoplayerLayout;
    private ImageView ivBackImgTop;
    private RelativeLayout rlShareContainer;
    private TextView tvShare, tvTitle;
    private BlocksModel blocksModel;
    private SetUpModel setUpModel;
    private RelativeLayout rlHeaderContainer;
    private DataBaseHandler dataBaseHandler;
    private SharedPreferences sharedPref;
    private String userId;
    private ImageView imageViewFavorite, imageViewShare, ivHomeIcon;
    private RecyclerView mRecyclerView;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private UtilityClass utilityClass;
    private HeadlineAdapter headlineAdapter;
    /**
     * Index of the item currently loaded in the player within newAssetModelArrayList. The adapter
     * reads it to mark the playing row and to pick a favorite handler. Both playNextVideo and row
     * clicks change it.
     */
    private int pos;
    /**
     * The item currently loaded in the player. Its title, favorite state and share data drive the
     * header, and playNextVideo replaces it whenever pos changes.
     */
    private NewAssetModel newAssetModel;
    private AdsMediaSource adsMediaSource;
    private MediaSource contentMediaSource;
    private ImaAdsLoader adsLoader;
    private LoopingMediaSource loopingSource;
    /**
     * Player height in pixels for portrait mode, set by settingVideoConfiguration. It stays 0 if
     * that method fails.
     */
    private int topVideoViewHeight;
    /**
     * initializeComponent sets this to the list object held by the Intent's block, and the adapter
     * gets the same reference, so the player and the rows walk the same items.
     */
    private ArrayList<NewAssetModel> newAssetModelArrayList = new ArrayList<>();
    /**
     * Ad tag URL built once in initializeComponent and reused for every new ImaAdsLoader that
     * playNextVideo creates.
     */
    private String videoAdUrl = "";
    private DataSource.Factory dataSourceFactory;
    private ArrayList<SavedResult> favoriteList;
    /**
     * Server-side favorites for a signed-in user. getFavList responses fill it and updateFavList
     * keeps it in step; entries are matched by id against item uuids.
     */
    private ArrayList<SavedResult> favoriteMainList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_native);

        // Order matters here. initializeComponent reads the Intent and creates adsLoader, which
        // initialize needs, and settingVideoConfiguration must run before topVideoViewHeight is
        // used for the player layout below.
        initializeComponent();
        // The first item played is the one at the POS index. If its resource URL is null,
        // Objects.requireNonNull in initialize throws here.
        initialize(newAssetModel.getResourceUrl());
        setTitle(newAssetModel.getTitle());
        // For a signed-in user favoriteMainList is still empty at this point, so the icon starts
        // blank and saveList sets it again when the server lists arrive.
        setFavoriteCheck();
        settingVideoConfiguration();
        // A missing or unparsable header color makes Color.parseColor throw, and the catch falls
        // back to the default header color.
        try {
            rlHeaderContainer.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
        } catch (Exception e) {
            e.printStackTrace();
            rlHeaderContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.headerBackGroundDefaultColor));
        }
        try {
            // A header text color of "light", in any case, gives light icons. Any other value, a
            // null value or an exception gives dark icons.
            if (setUpModel.getHeaderTextColor() != null) {
                if (setUpModel.getHeaderTextColor().equalsIgnoreCase("light")) {
                    changeHeaderIconColor(getResources().getColor(R.color.applicationLightTextColor));
                } else {
                    changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
                }
            } else {
                changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
        }
        try {
            // The title text follows the same rule using the background text color setting, but
            // its dark case uses the block title color.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                    tvTitle.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
                } else {
                    tvTitle.setTextColor(ContextCompat.getColor(this, R.color.blockDarkTitleTextColor));
                }
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(this, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The title strip uses the block's background color, or the default app background
            // when that value is bad or missing.
            tvTitle.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            tvTitle.setBackgroundColor(getResources().getColor(R.color.appBackgroundDefaultColor));
        }
        try {
            rlHeaderContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The player spans the full width at a 16:9 height. For example, a 1080 px wide screen
        // gives 1080 * 9 / 16 = 607 px after integer division.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topVideoViewHeight);
        exoplayerLayout.setLayoutParams(lp);
        // Only a non-empty stored sign-up id starts the server favorites load. getFavList swaps
        // favoriteMainList for a new list before its requests go out, so the adapter built next
        // shares that new list.
        if (userId != null && !userId.equalsIgnoreCase("")) {
            getFavList(userId);
        }

        // The adapter is built last, so until now the null checks on headlineAdapter in
        // playNextVideo and updateAdapter skip it. The activity is passed both as the Activity and
        // as the favorite callback.
        headlineAdapter = new HeadlineAdapter(newAssetModelArrayList, blocksModel, this, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(headlineAdapter);
    }

    /**
     * Binds the views and click listeners, reads the Intent extras and the stored sign-up id, and
     * prepares the ad loader. A missing block_modal extra, or a POS outside the asset list, makes
     * get throw and ends onCreate.
     */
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
        blocksModel = getIntent().getParcelableExtra("block_modal");
        setUpModel = getIntent().getParcelableExtra("setUpModel");
        // POS defaults to 0 when the extra is absent.
        pos = getIntent().getIntExtra("POS", 0);
        googleAnalyticsMethods = new GoogleAnalyticsMethods(this);
        utilityClass = new UtilityClass(this);
        newAssetModel = blocksModel.getNewAssetList().get(pos);
        newAssetModelArrayList = blocksModel.getNewAssetList();
        sharedPref = getSharedPreferences("signup_data", Context.MODE_PRIVATE);
        // An empty string means no signed-in user, and each sign-in check in this class tests for
        // both null and empty.
        userId = sharedPref.getString("signup_id", "");
        // The block's own ad unit takes precedence over the app-wide one
        if (!utilityClass.isNullOrEmpty(blocksModel.getVideoAdUnit())) {
            videoAdUrl = utilityClass.getVideoAdsUrl(blocksModel.getVideoAdUnit());
        } else {
            videoAdUrl = utilityClass.getVideoAdsUrl(setUpModel.getVideoAdUnit());
        }
        // Created here because initialize attaches it to the player. playNextVideo releases it and
        // replaces it for each new item.
        adsLoader = new ImaAdsLoader(this, Uri.parse(videoAdUrl));
    }

    /**
     * Builds the player once for the activity's life. It uses an adaptive track selector and the
     * controller-enabled PlayerView, keeps the data source factory in dataSourceFactory for later
     * items, and wraps the content source in an AdsMediaSource so the IMA loader can insert ads.
     * playWhenReady is set last, so playback starts as soon as the source is ready.
     */
    private void initialize(String videoUrl) {
        Uri videoURI = Uri.parse(Objects.requireNonNull(videoUrl));
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        simpleExoPlayerView.setUseController(true);
        simpleExoPlayerView.requestFocus();
        simpleExoPlayerView.setPlayer(player);
        adsLoader.setPlayer(player);
        // buildMediaSource reads this field, so it must be set before the first source is built
        // here; playNextVideo reuses it for every later item.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "exoplayer2example"));
        MediaSource videoSource = buildMediaSource(videoURI);
        adsMediaSource = new AdsMediaSource(videoSource, dataSourceFactory, adsLoader, simpleExoPlayerView);
        loopingSource = new LoopingMediaSource(adsMediaSource);
        // The non-looping ads source is prepared. loopingSource is not prepared.
        player.prepare(adsMediaSource);
        // Only onPlayerStateChanged and onPlayerError act; the other callbacks are empty.
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The spinner shows only while buffering; every other state hides it.
                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                // The screen stays on only during active playback, that is, READY or BUFFERING
                // with playWhenReady true. Pausing, ending or going idle lets the screen sleep.
                if ((playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) || !playWhenReady) {
                    simpleExoPlayerView.setKeepScreenOn(false);
                } else {
                    simpleExoPlayerView.setKeepScreenOn(true);
                }

                // Continue with the next item of the list when the current video finishes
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
                // After any playback error the list moves on to the next item, so a failing source
                // is not retried.
                playNextVideo(true);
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
        player.setPlayWhenReady(true);
    }

    /**
     * Loads a signed-in user's server favorites in two steps. One request returns the saved lists,
     * then one request per list returns its items, and saveList appends each successful reply.
     * Replies can arrive in any order, and each request passes the current time in milliseconds.
     */
    private void getFavList(String userId) {
        try {
            // The list is replaced rather than cleared, so each call starts empty. The adapter
            // gets the new list through updateAdapter once items arrive.
            favoriteMainList = new ArrayList<>();
            RetrofitGetData APIS = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
            final Call<SavedListModal> call = APIS.getSavedList(userId, System.currentTimeMillis());
            call.enqueue(new Callback<SavedListModal>() {
                @Override
                public void onResponse(@NonNull Call<SavedListModal> call, Response<SavedListModal> response) {
                    // A null body, such as from an HTTP error status, ends the load with nothing
                    // changed.
                    if (response.body() == null) {
                        return;
                    }
                    for (int i = 0; i < response.body().getResults().size(); i++) {
                        RetrofitGetData apiService = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
                        Call<SavedItemModal> JsonCall = apiService.getSaveList(userId, response.body().getResults().get(i), System.currentTimeMillis());
                        JsonCall.enqueue(new Callback<SavedItemModal>() {
                            @Override
                            public void onResponse(@NonNull Call<SavedItemModal> call, @NonNull Response<SavedItemModal> response) {
                                // getSuccess is compared with equals(true), so only an explicit
                                // true reply is merged. Failed item requests are dropped without
                                // notice.
                                if (response.body() != null && response.body().getSuccess().equals(true)) {
                                    saveList(response.body());
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<SavedItemModal> call, @NonNull Throwable t) {
                            }
                        });
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SavedListModal> call, @NonNull Throwable t) {
                    Log.e("ERROR", t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies one reply's items into favoriteMainList, pushes the list to the adapter, and rechecks
     * the header icon against the current item. Entries are appended without checking for an
     * existing id.
     */
    private void saveList(final SavedItemModal savedListModal) {
        // Holds only this reply's items and is rebuilt on every call.
        favoriteList = new ArrayList<>();
        try {
            if (savedListModal.getResults().size() > 0) {
                for (int i = 0; i < savedListModal.getResults().size(); i++) {
                    favoriteList.add(savedListModal.getResults().get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (favoriteList.size() > 0) {
            for (int k = 0; k < favoriteList.size(); k++) {
                favoriteMainList.add(favoriteList.get(k));
            }
        }
        updateAdapter(favoriteMainList);
        setFavoriteCheck();
    }

    private void setTitle(final String title) {
        tvTitle.setText(title);
    }

    /**
     * Signed-in users are checked against the server favorites, others against the local database.
     * When signed in and no match is found, the icon is reset to blank.
     */
    private void setFavoriteCheck() {
        try {
            if (userId != null && !userId.equalsIgnoreCase("")) {
                imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                for (int k = 0; k < favoriteMainList.size(); k++) {
                    // The server id is matched against the item's uuid, ignoring case, and the
                    // first match fills the icon.
                    if (favoriteMainList.get(k).getId().equalsIgnoreCase(newAssetModel.getUuid())) {
                        imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                        break;
                    }
                }
            } else {
                try {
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
     * With flag true it moves to the next item; at the last item it returns with nothing changed,
     * so playback stops on the final video. With flag false it reloads the item at pos, as a row
     * click has already set it. For example, with 3 items, pos 1 moves to 2 and pos 2 returns at
     * once. Both paths release the old ads loader, build a new one for the same ad URL, and
     * refresh the title, the icon and the rows. Any exception is printed and swallowed.
     */
    private void playNextVideo(boolean flag) {
        try {
            if (newAssetModelArrayList != null && newAssetModelArrayList.size() > 0) {
                if (flag) {
                    if (pos == newAssetModelArrayList.size() - 1) {
                        return;
                    }
                    if (pos < newAssetModelArrayList.size() - 1) {
                        pos++;
                        newAssetModel = newAssetModelArrayList.get(pos);
                        // Stopping and seeking to 0 clears the old source before the new one is
                        // prepared below.
                        player.stop();
                        player.seekTo(0);
                        contentMediaSource = buildMediaSource(Uri.parse(Objects.requireNonNull(newAssetModel.getResourceUrl())));
                    }
                } else {
                    newAssetModel = newAssetModelArrayList.get(pos);
                    player.stop();
                    player.seekTo(0);
                    contentMediaSource = buildMediaSource(Uri.parse(Objects.requireNonNull(newAssetModel.getResourceUrl())));
                }
            }
            // The previous loader is released and replaced. The new loader is attached to the
            // player before the AdsMediaSource that uses it is built.
            if (adsLoader != null) {
                adsLoader.release();
            }
            adsLoader = new ImaAdsLoader(this, Uri.parse(videoAdUrl));
            adsLoader.setPlayer(player);
            adsMediaSource = new AdsMediaSource(contentMediaSource, dataSourceFactory, adsLoader, simpleExoPlayerView);
            loopingSource = new LoopingMediaSource(adsMediaSource);
            player.prepare(adsMediaSource);
            setTitle(newAssetModel.getTitle());
            setFavoriteCheck();
            if (headlineAdapter != null) {
                // A full redraw moves the video overlay to the row at the new pos.
                headlineAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tints the four header icons and the share label with one color, so they follow the header
     * text color setting together.
     */
    private void changeHeaderIconColor(int textColor) {
        ivHomeIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        ivBackImgTop.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        imageViewShare.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        imageViewFavorite.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        tvShare.setTextColor(textColor);
    }

    /**
     * Picks the source type from the URI, which ExoPlayer's Util.inferContentType infers from the
     * file extension: .mpd gives DASH, .m3u8 gives HLS, .ism gives SmoothStreaming, and anything
     * else plays as a progressive file. The default branch throws; when called from initialize
     * this ends onCreate, while playNextVideo catches it.
     */
    private MediaSource buildMediaSource(Uri uri) {
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player and the ads loader are released here; neither is used after this point.
        super.onDestroy();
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

    /**
     * Pauses when the screen is left but keeps the player prepared, so onResume can continue from
     * the same position.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (isPlaying()) {
                pausePlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes only when not already playing. isPlaying is false for a paused player, so returning
     * after onStop restarts playback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (player != null) {
                if (!isPlaying()) {
                    startPlayer();
                }
            }
        } catch (Exception e) {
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
     * True only when there is a player, its state is neither ENDED nor IDLE, and playWhenReady is
     * set. A player that is ready but paused counts as not playing.
     */
    private boolean isPlaying() {
        return player != null && player.getPlaybackState() != Player.STATE_ENDED && player.getPlaybackState() != Player.STATE_IDLE && player.getPlayWhenReady();
    }

    /**
     * Handles the header buttons: share opens a dialog for the current item, back acts like the
     * system back key, home finishes with a result code, and the bookmark toggles the current
     * item.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rlShareContainer) {
            try {
                ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(newAssetModel.getTitle(), newAssetModel.getUrl(), newAssetModel.getType(), newAssetModel.getUuid());
                shareDialogFragment.show(getSupportFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ivBackImgTop) {
            onBackPressed();
        } else if (id == R.id.ivHomeIcon) {
            try {
                // Result code tells the caller to return to the home screen
                setResult(557);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.imageViewFavorite) {
            try {
                // Passing null as the row icon means the server reply updates only the header
                // icon.
                addFavoriteToList(newAssetModel, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles the favorite state of the given item, deciding from the local database alone: an
     * item whose uuid is not stored is added, otherwise it is removed. For a signed-in user with
     * an asset type, the server is also told asynchronously, and its reply may reset the icons
     * later. The header icon changes at once, analytics events are sent, and the playing row is
     * redrawn.
     */
    private void addFavoriteToList(NewAssetModel newAssetModel, ImageView ivListFav) {
        try {
            if (!dataBaseHandler.isFavoriteItemExist(newAssetModel.getUuid() + "")) {
                try {
                    // Block styling is copied onto the item before it is stored, so the saved
                    // favorite carries its block's colors and accent settings.
                    newAssetModel.setBackgroundColor(blocksModel.getBackgroundColor());
                    newAssetModel.setAccentBarEnable(blocksModel.getAccentBar());
                    newAssetModel.setAccentColor(blocksModel.getAccentColor());
                    newAssetModel.setTextColor(blocksModel.getTextColor());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (userId != null && !userId.equalsIgnoreCase("") && !newAssetModel.getAssetType().equalsIgnoreCase("") && newAssetModel.getAssetType() != null) {
                        // The server call uses the plural form of the asset type given by
                        // getPluralAssetType.
                        addSaveList(userId, ivListFav, newAssetModel.getUuid(), utilityClass.getPluralAssetType(newAssetModel.getAssetType()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataBaseHandler.insertInToFavorite(newAssetModel);
                imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                googleAnalyticsMethods.googleAnalyticsEvents(getString(R.string.analyticsCategoryFavorite), getString(R.string.analyticsActionAdd), newAssetModel.getTitle());
                FirebaseAnalyticClass.favClick(newAssetModel.getAssetType(), newAssetModel.getUuid());
            } else {
                try {
                    if (userId != null && !userId.equalsIgnoreCase("") && !newAssetModel.getAssetType().equalsIgnoreCase("") && newAssetModel.getAssetType() != null) {
                        removeSaveList(userId, ivListFav, newAssetModel.getUuid(), utilityClass.getPluralAssetType(newAssetModel.getAssetType()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataBaseHandler.deleteDataItem(newAssetModel.getUuid() + "");
                imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                googleAnalyticsMethods.googleAnalyticsEvents(getString(R.string.analyticsCategoryFavorite), getString(R.string.analyticsActionRemove), newAssetModel.getTitle());
                FirebaseAnalyticClass.favClick(newAssetModel.getAssetType(), newAssetModel.getUuid());
            }
            try {
                if (headlineAdapter != null) {
                    // The adapter calls this method only for the row at pos, and header clicks
                    // also act on pos, so redrawing that single row is enough.
                    headlineAdapter.notifyItemChanged(pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to add the asset, passing the fixed "editorial" argument. On an explicit
     * true success it fills both icons and appends a SavedResult with this id and type to
     * favoriteMainList; any other reply blanks both icons. The imageViewShare parameter is the row
     * icon passed in, shadows the header field of the same name, and may be null.
     */
    private void addSaveList(String userId, final ImageView imageViewShare, final String assetID, final String assetType) {
        try {
            RetrofitGetData apiService = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
            Call<RemoveAssets> JsonCall = apiService.addAssets(userId, assetID, "editorial", assetType, System.currentTimeMillis());
            JsonCall.enqueue(new Callback<RemoveAssets>() {
                @Override
                public void onResponse(@NonNull Call<RemoveAssets> call, @NonNull Response<RemoveAssets> response) {
                    if (response.body() == null) {
                        return;
                    }
                    Log.e("AssetsList_Add", "= " + response.body().getSuccess());
                    if (response.body().getSuccess().equals(true)) {
                        imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                        try {
                            if (imageViewShare != null) {
                                imageViewShare.setImageResource(R.drawable.fill_bookmark_detail);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SavedResult savedResult = new SavedResult();
                        savedResult.setId(assetID);
                        savedResult.setType(assetType);
                        updateFavList(savedResult, true);
                    } else {
                        imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                        try {
                            if (imageViewShare != null) {
                                imageViewShare.setImageResource(R.drawable.blank_bookmark_detail);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<RemoveAssets> call, @NonNull Throwable t) {
                    Log.e("ERROR", t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors addSaveList for removal. Only an explicit success clears the icons and drops the
     * first entry with this id from favoriteMainList; other replies and failures leave the icons
     * as they are.
     */
    private void removeSaveList(String userId, final ImageView ivListMediaFav, final String assetIDs, final String assetType) {
        try {
            RetrofitGetData apiService = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
            Call<RemoveAssets> JsonCall;
            JsonCall = apiService.removeAssets(userId, assetIDs, "editorial", assetType, System.currentTimeMillis());
            JsonCall.enqueue(new Callback<RemoveAssets>() {
                @Override
                public void onResponse(@NonNull Call<RemoveAssets> call, @NonNull Response<RemoveAssets> response) {
                    if (response.body() != null) {
                        Log.e("AssetsList_Remove", "= " + response.body().getSuccess());
                        if (response.body().getSuccess().equals(true)) {
                            imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                            try {
                                if (ivListMediaFav != null) {
                                    ivListMediaFav.setImageResource(R.drawable.blank_bookmark_detail);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SavedResult savedResult = new SavedResult();
                            savedResult.setId(assetIDs);
                            savedResult.setType(assetType);
                            updateFavList(savedResult, false);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<RemoveAssets> call, @NonNull Throwable t) {
                    Log.e("AssetsList_Remove", "= " + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getFavoriteCallback(ArrayList<SavedResult> savedLists) {
        // Called back from favorite changes made through utilityClass on other rows. It does
        // nothing when no user is signed in.
        if (userId != null && !userId.equalsIgnoreCase("")) {
            updateAdapter(savedLists);
        }
    }

    /**
     * Keeps favoriteMainList in step with a confirmed server change. Flag true appends the entry;
     * flag false removes the first entry whose id matches, ignoring case. The list is then handed
     * to the adapter.
     */
    private void updateFavList(SavedResult savedResult, boolean flag) {
        try {
            if (favoriteMainList != null) {
                if (flag) {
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
     * Gives the adapter the list and redraws every row. A list with no entries is not passed on
     * and triggers no redraw.
     */
    private void updateAdapter(ArrayList<SavedResult> savedLists) {
        try {
            if (headlineAdapter != null && savedLists.size() > 0) {
                headlineAdapter.updateFavList(savedLists);
                headlineAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Portrait shows the header and uses the 16:9 height; landscape hides the header and lets the
     * player fill the screen. Other orientation values change nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rlHeaderContainer.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topVideoViewHeight);
            exoplayerLayout.setLayoutParams(lp);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rlHeaderContainer.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            exoplayerLayout.setLayoutParams(lp);
        }
    }

    /**
     * Reads the display width in pixels and sets topVideoViewHeight to the 16:9 height for that
     * width.
     */
    private void settingVideoConfiguration() {
        WindowManager wm;
        try {
            wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int screenWidth = size.x;
                // 16:9 player height for the full screen width
                topVideoViewHeight = (screenWidth * 9) / 16;
                display.getSize(size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * View holder for the rows under the player. As an inner class it uses the activity's
     * resources for sizing. The video overlay starts visible here, and onBindViewHolder then shows
     * it only on the playing row.
     */
    public class HeadLinePreviewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvNewsSource, tvFlagText, tvPublishDate;
        public RelativeLayout topLayout;
        public ImageView shareIcon, favoriteIcon, headerImageView, imgAssetsIcon, ivFavTop, assetsVideoOverLayOnTop;
        public RelativeLayout mainLayoutHolder, bottomBarLayout, mainLayout;
        public CardView assetFlagContainer;

        public HeadLinePreviewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_headline_title);
            tvNewsSource = itemView.findViewById(R.id.tvPublisherName);
            topLayout = itemView.findViewById(R.id.topLayout);
            shareIcon = itemView.findViewById(R.id.row_share_media);
            favoriteIcon = itemView.findViewById(R.id.row_favorite);
            mainLayoutHolder = itemView.findViewById(R.id.llMainHolder);
            bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
            // The title and the source use the shared Lato regular typeface from AppController.
            tvTitle.setTypeface(AppController.getInstance().latoRegular);
            tvNewsSource.setTypeface(AppController.getInstance().latoRegular);
            ivFavTop = itemView.findViewById(R.id.ivFavTop);
            assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
            tvFlagText = itemView.findViewById(R.id.tvFlagText);

            headerImageView = itemView.findViewById(R.id.headerImageView);
            imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            tvPublishDate = itemView.findViewById(R.id.tvPublishDate);
            assetsVideoOverLayOnTop = itemView.findViewById(R.id.assets__videoOverLayOnTop);
            imgAssetsIcon.setVisibility(View.GONE);
            assetsVideoOverLayOnTop.setVisibility(View.VISIBLE);

            RelativeLayout headerImageViewRR = itemView.findViewById(R.id.headerImageViewRR);
            // The dimension is already in pixels. The + 0.5f rounds to the nearest pixel. For
            // example, 90 px gives 90 px wide and 90 * 9 / 16 = 50 px high.
            int AssetsVideoOverLayOnTopWidth = (int) (getResources().getDimension(R.dimen._45sdp) + 0.5f);
            int AssetsVideoOverLayOnTopHeight = (AssetsVideoOverLayOnTopWidth * 9) / 16;
            try {
                RelativeLayout.LayoutParams cellLinearLayoutParams = new RelativeLayout.LayoutParams(AssetsVideoOverLayOnTopWidth, AssetsVideoOverLayOnTopHeight);
                cellLinearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The margins are raw pixels, 10 px from the top and the right, with the box
                // aligned to the parent's right edge.
                cellLinearLayoutParams.setMargins(0, 10, 10, 0);
                headerImageViewRR.setLayoutParams(cellLinearLayoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * As an inner class, the adapter reads and changes the activity's pos and calls playNextVideo
     * and addFavoriteToList directly. Its favoriteMainList starts as the activity's list and is
     * replaced through updateFavList.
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

        public HeadlineAdapter(ArrayList<NewAssetModel> headlineList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {
            this.headlineList = headlineList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.favoriteMainList = favoriteMainList;
            this.favClickCallbackResponse = favClickCallbackResponse;
        }

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged to redraw, as
         * updateAdapter does.
         */
        public void updateFavList(ArrayList<SavedResult> favoriteMainList) {
            this.favoriteMainList = favoriteMainList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_with_preview_flat, parent, false);
            return new HeadLinePreviewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only creates HeadLinePreviewHolder, so this cast holds for every
            // row.
            HeadLinePreviewHolder headLinePreviewHolder = (HeadLinePreviewHolder) holder;
            final NewAssetModel headLineData = headlineList.get(position);
            // Only the item currently playing shows the video overlay
            try {
                if (pos == position) {
                    headLinePreviewHolder.assetsVideoOverLayOnTop.setVisibility(View.VISIBLE);
                } else {
                    headLinePreviewHolder.assetsVideoOverLayOnTop.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                headLinePreviewHolder.mainLayoutHolder.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                headLinePreviewHolder.mainLayoutHolder.setBackgroundColor(activity.getResources().getColor(R.color.appBackgroundDefaultColor));
            }

            try {
                headLinePreviewHolder.topLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                headLinePreviewHolder.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.appBackgroundDefaultColor));
            }
            headLinePreviewHolder.shareIcon.setOnClickListener(v -> utilityClass.Share(v, headLineData, activity));
            try {
                // The accent bar shows only when the block's setting equals the enabled string,
                // ignoring case. A null setting throws, and the catch hides the bar.
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    headLinePreviewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    headLinePreviewHolder.bottomBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                headLinePreviewHolder.bottomBarLayout.setVisibility(View.GONE);
            }
            try {
                headLinePreviewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // CommonViewHolder groups the row's views so that utilityClass.setRecyclerData and
            // addToFavorite can work on them through one object.
            CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(headLinePreviewHolder);
            commonViewHolder.setTvSource(headLinePreviewHolder.tvNewsSource);
            commonViewHolder.setTvTitle(headLinePreviewHolder.tvTitle);
            commonViewHolder.setIvFav(headLinePreviewHolder.favoriteIcon);
            commonViewHolder.setIvShare(headLinePreviewHolder.shareIcon);
            commonViewHolder.setAssetsImage(headLinePreviewHolder.headerImageView);
            commonViewHolder.setAssetFlagContainer(headLinePreviewHolder.assetFlagContainer);
            commonViewHolder.setTvFlagText(headLinePreviewHolder.tvFlagText);
            commonViewHolder.setPublishDate(headLinePreviewHolder.tvPublishDate);

            // Tapping a row sets pos to that row. Flag false makes playNextVideo load this row's
            // item instead of advancing.
            headLinePreviewHolder.mainLayout.setOnClickListener(view -> {
                pos = position;
                playNextVideo(false);
            });

            // The playing row uses the activity's toggle, so the header bookmark changes too.
            // Other rows use utilityClass.addToFavorite with the callback and the shared favorites
            // list.
            headLinePreviewHolder.favoriteIcon.setOnClickListener(v -> {
                if (pos == position) {
                    addFavoriteToList(headLineData, headLinePreviewHolder.ivFavTop);
                } else {
                    utilityClass.addToFavorite(v, headLineData, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, favClickCallbackResponse, favoriteMainList);
                }
            });
            // The grouped views, the setup model and the favorites list are handed to
            // setRecyclerData for the rest of the row's content.
            utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
        }

        @Override
        public int getItemCount() {
            // One row per asset in the block, from the same list object the player walks.
            return headlineList.size();
        }
    }
}
