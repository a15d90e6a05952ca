package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.AudioClickListener;
import com.zallerio.basecode.interfaceCallback.BreakingNewsClickListener;
import com.zallerio.basecode.interfaceCallback.CallbackResponse;
import com.zallerio.basecode.interfaceCallback.ContinueVideoFinishedListner;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackResponse;
import com.zallerio.basecode.interfaceCallback.LiveVideoAlertVisible;
import com.zallerio.basecode.interfaceCallback.NotificationCliclListener;
import com.zallerio.basecode.interfaceCallback.PinnedInterface;
import com.zallerio.basecode.interfaceCallback.RecommendedClickListener;
import com.zallerio.basecode.interfaceCallback.SignUpListener;
import com.zallerio.basecode.interfaceCallback.TabViewClickListener;
import com.zallerio.basecode.interfaceCallback.TopicListCallbackResponse;
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewBreakingNewsModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.ZoneModelList;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.tabactivity.HomeActivity;
import com.zallerio.basecode.view.tabactivity.MultimediaPlayerActivity;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener,
        PinnedInterface, AudioManager.OnAudioFocusChangeListener,
        CallbackResponse, DialogButtonPressResponse, AudioClickListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, RecommendedClickListener,
        SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener,
        NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible,
        TopicListCallbackResponse, TabViewClickListener {
    public String feedUrl;
    private UtilityClass utility;
    private Activity activity;
    private View layoutView;
    private boolean isHomePageFragment;
    private ProgressBar progressBar;
    private TextView tvEmptyViewMsg;
    private SwipeRefreshLayout pullToRefreshLayout;
    private ArrayList<BlocksModel> assetsFeedList;
    private ArrayList<BlocksModel> assetZone1List;
    private ArrayList<BlocksModel> assetZone2List;
    private ArrayList<BlocksModel> assetZone3List;
    private ArrayList<BlocksModel> assetZone4List;
    private boolean isRefreshCalled;
    private NewBreakingNewsModel newBreakingNewsModel;
    private NewPinedContentModel newPinedContentModel;
    private WeatherDataModel weatherDataModel;
    private AlertBannerModel alertBannerModel;
    private ZoneModelList zoneModelList;
    private String userId;
    private boolean isFragmentVisible;
    private SetUpModel setUpModel;
    private String mp3Url;
    private String audioTitle;
    private String audioGuid;
    private String audioProvider;
    private View mp3DataHolder;
    private SeekBar seekBarGlobal;
    private TextView audioTotalDuration;
    ImageView playPauseButton;
    private ProgressBar progressBarOnMp3;
    /**
     * Filled from MediaPlayer.getDuration() only when the user drags the seek bar, so it stays 0
     * until the first user seek.
     */
    private int mediaFileLengthInMilliseconds; // this value contains the song duration in milliseconds. Look at getDuration() method in MediaPlayer class
    public static MediaPlayer mediaPlayer;
    private LoadingAudioUrl loadingAudioUrl;
    private boolean mCanTriggerStop;
    private int breakingNewsRestrictionForScroll;
    private int mCurrentActiveVideoItem;
    private TextView mp3Duration;
    private ImageView videoOverLayOnTop;
    private boolean isPullToRefresh;
    public int videoAdsCounter;
    private int videoAdsInterval;
    private Handler alertHandler;

    /**
     * This callback is used when the network returns a response.
     *
     * @param response     - its hold the reponse from the server.
     * @param isError      - its hold the error whether any error occurs.
     * @param responseCode - it is the url of the request.
     */
    @Override
    public void onNetworkResponse(String response, boolean isError, String responseCode, boolean morePosts) {
        /* Proceed only for responses to the feed url. */
        if (responseCode != null && responseCode.equalsIgnoreCase(feedUrl)) {
            // Stays null if the body is not valid JSON. The parser is still built with null, so a
            // bad body moves forward as a feed with no data instead of failing here.
            JSONObject mainObject = null;
            // morePosts selects the pull-to-refresh path. The first-load path builds the whole
            // view, while the refresh path only updates the existing one through setRefreshView.
            if (!morePosts) {
                if (!isError) {
                    try {
                        // A missing or non-numeric ad interval falls back to 0, and the ad counter
                        // is reset on every full load, so numbering starts over for the new feed.
                        videoAdsInterval = Integer.parseInt(setUpModel.getVideoAdInterval());
                    } catch (Exception e) {
                        videoAdsInterval = 0;
                        e.printStackTrace();
                    }
                    videoAdsCounter = 0;

                    try {
                        mainObject = new JSONObject(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (userId != null && !userId.equalsIgnoreCase("")) {
                        getFavList(userId);
                    }
                    MainFeedParser parser = new MainFeedParser(mainObject, utility, getLifecycleActivity());
                    newBreakingNewsModel = parser.getNewBreakingNewsData();
                    setUpModel = parser.getSetUpModelData();
                    newPinedContentModel = parser.getNewPinnedData();
                    assetsFeedList = parser.getBlockFeedList("asset_feed");
                    assetZone1List = parser.getBlockFeedList("zone_1");
                    assetZone2List = parser.getBlockFeedList("zone_2");
                    assetZone3List = parser.getBlockFeedList("zone_3");
                    assetZone4List = parser.getBlockFeedList("zone_4");
                    weatherDataModel = parser.getWeatherModelData();
                    alertBannerModel = parser.getAlertBannerModelData();
                    // The language text is applied after parsing and before any null check. Every
                    // skin test below works on the result of setSpanishText, not on the raw parsed
                    // model.
                    setUpModel = utility.setSpanishText(setUpModel,activity);
                    if (setUpModel != null) {
                        // The "flex-now-app-zones" skin works with four zone lists. Every other
                        // skin works with the single asset_feed list. Ads are merged only into the
                        // lists for the active skin.
                        if (setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                            assetZone1List = utility.getFeedListWithAds(setUpModel, assetZone1List, newBreakingNewsModel, newPinedContentModel);
                            assetZone2List = utility.getFeedListWithAds(setUpModel, assetZone2List, newBreakingNewsModel, newPinedContentModel);
                            assetZone3List = utility.getFeedListWithAds(setUpModel, assetZone3List, newBreakingNewsModel, newPinedContentModel);
                            assetZone4List = utility.getFeedListWithAds(setUpModel, assetZone4List, newBreakingNewsModel, newPinedContentModel);

                            zoneModelList = new ZoneModelList(assetZone1List, assetZone2List, assetZone3List, assetZone4List);
                        } else {
                            assetsFeedList = utility.getFeedListWithAds(setUpModel, assetsFeedList, newBreakingNewsModel, newPinedContentModel);
                        }
                    }
                    loadLiveAlertFragment(alertBannerModel);
                    /* Validation of fragment visibility. */
                    if (isFragmentVisible && setUpModel == null) {
                        showErrorEmptyMessage(getString(R.string.noContentAvailable));
                        return;
                    }
                    ((HomeActivity) activity).newBreakingNewsModel = newBreakingNewsModel;
                    ((HomeActivity) activity).weatherDataModels = weatherDataModel;
                    ((HomeActivity) activity).newPinedContentModel = newPinedContentModel;
                    ((HomeActivity) activity).setUpModel = setUpModel;
                    ((HomeActivity) activity).topicsModelList = parser.getTopicModelList();
                    ((HomeActivity) activity).moreLinksModelList = parser.getMoreLinkModelList();
                    ((HomeActivity) activity).alertBannerModel = alertBannerModel;
                    // Only the list that matches the skin is pushed to the activity. The other
                    // activity field keeps whatever value it held before.
                    if (setUpModel != null && setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                        ((HomeActivity) activity).zoneModelList = zoneModelList;
                    } else {
                        ((HomeActivity) activity).assestFeedList = assetsFeedList;
                    }

                    if (isHomePageFragment) {
                        ((HomeActivity) activity).notificationTopicList = parser.getNotificationTopicList();
                    }
                    ((HomeActivity) activity).loadDrawerNavigationData();
                    ((HomeActivity) activity).setIconVisible();
                    ((HomeActivity) activity).getWeatherAlertData();

                    // The live-video flag is read from a preference file that the code shown here
                    // only reads. A missing value counts as "no live video", which passes true to
                    // loadLiveAlertFragment.
                    if (activity != null) {
                        SharedPreferences preferences = activity.getSharedPreferences("isLiveVideoAvailable", Context.MODE_PRIVATE);
                        boolean isLiveVideoAvailable = preferences.getBoolean("LiveVideoAvailable", false);
                        if (isLiveVideoAvailable) {
                            /* flag - false if live video is available. */
                            ((HomeActivity) activity).loadLiveAlertFragment(parser.getAlertBannerModelData(), false);
                        } else {
                            /* flag - true if no live video is available. */
                            ((HomeActivity) activity).loadLiveAlertFragment(parser.getAlertBannerModelData(), true);
                        }
                    }

                    if(isFragmentVisible) {
                        if (setUpModel != null && setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                            // The zones skin shows the empty message only when all four zones are
                            // null or empty. Even then the view is built first, so the rest of the
                            // layout still appears.
                            if ((assetZone1List == null || assetZone1List.size() <= 0) && (assetZone2List == null || assetZone2List.size() <= 0)
                                    && (assetZone3List == null || assetZone3List.size() <= 0) && (assetZone4List == null || assetZone4List.size() <= 0)) {

                                setUpFragmentView(layoutView);
                                tvEmptyViewMsg.setVisibility(View.VISIBLE);
                                tvEmptyViewMsg.setText(getString(R.string.noContentAvailable));

                            } else {
                                setUpFragmentView(layoutView);
                            }
                        } else {
                            // With the other skins, an empty or missing feed shows only the error
                            // message, and the view is not built.
                            if (assetsFeedList != null && assetsFeedList.size() > 0) {
                                setUpFragmentView(layoutView);
                            } else {
                                showErrorEmptyMessage(getString(R.string.noContentAvailable));
                            }
                        }
                    }
                } else {
                    // A network error on the first load changes the UI only while the fragment is
                    // visible. Models already loaded from an earlier response are kept.
                    if (isFragmentVisible)
                        showErrorEmptyMessage(getString(R.string.noContentAvailable));
                }
            } else {
                if (!isError) {
                    try {
                        mainObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (userId != null && !userId.equalsIgnoreCase("")) {
                        getFavList(userId);
                    }

                    // Marks that a refresh response has arrived, even if parsing produced no
                    // usable data.
                    isRefreshCalled = true;

                    MainFeedParser parser = new MainFeedParser(mainObject, utility, getLifecycleActivity());
                    newBreakingNewsModel = parser.getNewBreakingNewsData();
                    newPinedContentModel = parser.getNewPinnedData();
                    setUpModel = parser.getSetUpModelData();
                    assetsFeedList = parser.getBlockFeedList("asset_feed");
                    assetZone1List = parser.getBlockFeedList("zone_1");
                    assetZone2List = parser.getBlockFeedList("zone_2");
                    assetZone3List = parser.getBlockFeedList("zone_3");
                    assetZone4List = parser.getBlockFeedList("zone_4");
                    weatherDataModel = parser.getWeatherModelData();
                    alertBannerModel = parser.getAlertBannerModelData();
                    setUpModel = utility.setSpanishText(setUpModel,activity);
                    if (setUpModel != null) {
                        if (setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                            assetZone1List = utility.getFeedListWithAds(setUpModel, assetZone1List, newBreakingNewsModel, newPinedContentModel);
                            assetZone2List = utility.getFeedListWithAds(setUpModel, assetZone2List, newBreakingNewsModel, newPinedContentModel);
                            assetZone3List = utility.getFeedListWithAds(setUpModel, assetZone3List, newBreakingNewsModel, newPinedContentModel);
                            assetZone4List = utility.getFeedListWithAds(setUpModel, assetZone4List, newBreakingNewsModel, newPinedContentModel);

                            zoneModelList = new ZoneModelList(assetZone1List, assetZone2List, assetZone3List, assetZone4List);
                        } else {
                            assetsFeedList = utility.getFeedListWithAds(setUpModel, assetsFeedList, newBreakingNewsModel, newPinedContentModel);
                        }
                    }
                    loadLiveAlertFragment(alertBannerModel);
                    /* Validation of fragment visibility. */
                    if (isFragmentVisible && setUpModel == null) {
                        showErrorEmptyMessage(getString(R.string.noContentAvailable));
                        return;
                    }
                    ((HomeActivity) activity).newBreakingNewsModel = newBreakingNewsModel;
                    ((HomeActivity) activity).weatherDataModels = weatherDataModel;
                    ((HomeActivity) activity).newPinedContentModel = newPinedContentModel;
                    ((HomeActivity) activity).setUpModel = setUpModel;
                    ((HomeActivity) activity).topicsModelList = parser.getTopicModelList();
                    ((HomeActivity) activity).moreLinksModelList = parser.getMoreLinkModelList();
                    ((HomeActivity) activity).alertBannerModel = alertBannerModel;
                    if (setUpModel != null && setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                        ((HomeActivity) activity).zoneModelList = zoneModelList;
                    } else {
                        ((HomeActivity) activity).assestFeedList = assetsFeedList;
                    }
                    // Notification topics are updated only from the home page instance, so other
                    // tabs do not overwrite the activity's list.
                    if (isHomePageFragment) {
                        ((HomeActivity) activity).notificationTopicList = parser.getNotificationTopicList();
                    }
                    ((HomeActivity) activity).loadDrawerNavigationData();
                    ((HomeActivity) activity).setIconVisible();

                    // Unlike the first load, a refresh with empty zones keeps the current view and
                    // only hides the spinner and shows the message. The view is not rebuilt.
                    if(isFragmentVisible) {
                        if (setUpModel != null && setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                            if ((assetZone1List == null || assetZone1List.size() <= 0) && (assetZone2List == null || assetZone2List.size() <= 0)
                                    && (assetZone3List == null || assetZone3List.size() <= 0) && (assetZone4List == null || assetZone4List.size() <= 0)) {
                                tvEmptyViewMsg.setVisibility(View.VISIBLE);
                                tvEmptyViewMsg.setText(getString(R.string.noContentAvailable));
                                progressBar.setVisibility(View.GONE);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                setRefreshView(parser);
                            }
                        } else {
                            if (assetsFeedList != null && assetsFeedList.size() > 0) {
                                setRefreshView(parser);
                            } else {
                                showErrorEmptyMessage(getString(R.string.noContentAvailable));
                            }
                        }
                    }
                } else {
                    // A failed refresh leaves the current content as it was and only stops the
                    // pull-to-refresh spinner.
                    isPullToRefresh = false;
                    if (pullToRefreshLayout != null)
                        pullToRefreshLayout.setRefreshing(false);
                }
            }
        }
    }

    private void setRefreshView(MainFeedParser parser) {
        // The view is refreshed before the live alert is loaded again, so the alert is applied to
        // the updated layout.
        refreshView();
        if (activity != null) {
            SharedPreferences preferences = activity.getSharedPreferences("isLiveVideoAvailable", Context.MODE_PRIVATE);
            boolean isLiveVideoAvailable = preferences.getBoolean("LiveVideoAvailable", false);
            if (isLiveVideoAvailable) {
                /* flag - false if live video is available. */
                ((HomeActivity) activity).loadLiveAlertFragment(parser.getAlertBannerModelData(), false);
            } else {
                /* flag - true if no live video is available. */
                ((HomeActivity) activity).loadLiveAlertFragment(parser.getAlertBannerModelData(), true);
            }
        }
    }

    @Override
    public void getAudioResponse(NewAssetModel assestFeedList, View view) {
        // Audio cards open the full player screen and do not play inline. The activity receives
        // the result under request code 557.
        Intent intent = new Intent(activity, MultimediaPlayerActivity.class);
        intent.putExtra("setUpModel", setUpModel);
        intent.putExtra("fromLiveAlert", "FromAudioCard");
        intent.putExtra("assestFeedList", assestFeedList);
        activity.startActivityForResult(intent, 557);
    }

    public void videoPlayer(NewAssetModel feedAssetModel, View view) {
        stopSleepMode();
        stopPlaybackImmediately();
        mp3Url = feedAssetModel.getResourceUrl();
        audioTitle = feedAssetModel.getTitle();
        // Both an empty URL and the literal text "null" count as "no audio". A null URL throws
        // before either check runs.
        if (!mp3Url.equalsIgnoreCase("") && !mp3Url.equalsIgnoreCase("null")) {
            audioGuid = feedAssetModel.getUuid();
            audioProvider = feedAssetModel.getResourceUrl();
            if (audioGuid != null) {
                stopPlayingMp3();
            }
            mp3DataHolder = view;
            // Only one audio load runs at a time. The earlier load is cancelled before new card
            // views are taken, so it cannot drive the controls of a different card.
            if (loadingAudioUrl != null) {
                loadingAudioUrl.cancel(true);
            }
            seekBarGlobal = (SeekBar) view.getTag(R.string.audioSeekBar);
            audioTotalDuration = (TextView) view.getTag(R.string.audioTotalDuration);
            playPauseButton = (ImageView) view.getTag(R.string.mp3PlayPause);
            progressBarOnMp3 = (ProgressBar) view.getTag(R.string.audioProgressBar);
            mCanTriggerStop = false;
            // If a player already exists, it is reused and only a new URL load is started.
            // Listeners and the seek bar handler are not attached again, and the network check and
            // breaking news update are skipped.
            if (mediaPlayer != null) {
                loadingAudioUrl = new LoadingAudioUrl(mp3Url, mediaPlayer, (TextView) view.getTag(R.string.mp3SeekBar),
                        (ImageView) view.getTag(R.string.mp3PlayPause));
                loadingAudioUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                videoOverLayOnTop.setVisibility(View.VISIBLE);
            } else {
                if (utility.checkInternetConnection()) {
                    if (progressBarOnMp3 != null)
                        progressBarOnMp3.setVisibility(View.INVISIBLE);
                    turnOffBackGroundMusic();
                    if (pullToRefreshLayout != null)
                        pullToRefreshLayout.setRefreshing(false);
                    stopPlayingMp3();
                    try {
                        // Breaking news is shown only when the first asset of the first breaking
                        // block is a video. A missing list, an empty list or a null type throws,
                        // and that case is treated as not a video.
                        BlocksModel blockModel = newBreakingNewsModel.getBreakingNewsList().get(0);
                        NewAssetModel newAssetModel = blockModel.getNewAssetList().get(0);
                        if (newAssetModel.getType().equalsIgnoreCase("video"))
                            breakingNewsVisibility(true);
                        else
                            breakingNewsVisibility(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        breakingNewsVisibility(false);
                    }

                    // After audio starts, breaking news scrolling is held back for 5 units of the
                    // counter that breakingNewsRestrictionForScroll feeds.
                    breakingNewsRestrictionForScroll = 5;
                    // Create a new media player instance
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnBufferingUpdateListener(this);
                    mediaPlayer.setOnErrorListener(this);
                    seekBarGlobal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (mediaPlayer != null && fromUser) {
                                mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
                                // The seek bar runs from 0 to 100 and is read as a percentage, and
                                // the duration is divided before multiplying. For example, a
                                // 245,678 ms track gives 2,456 per step, so 50 seeks to 122,800
                                // ms. Integer division drops up to 99 ms of the duration, so 100
                                // lands slightly before the end.
                                int newProgress = (mediaFileLengthInMilliseconds / 100) * seekBar.getProgress();
                                // Now seeking to
                                mediaPlayer.seekTo(newProgress);
                                // Seeking while offline with playback running shows the spinner,
                                // then sends an empty message to alertHandler 15 seconds later.
                                // sendEmptyMessageAtTime with time 0 is already in the past, so
                                // the message is handled as soon as it reaches the queue.
                                if (!utility.checkInternetConnection()) {
                                    if (mediaPlayer.isPlaying()) {
                                        progressBarOnMp3.setVisibility(View.VISIBLE);
                                        new Handler().postDelayed(() -> alertHandler.sendEmptyMessageAtTime(0, 0L), 15000L);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                    mp3Duration = (TextView) view.getTag(R.string.mp3SeekBar);
                    // The tag is cast straight to int, so every audio card view must carry an
                    // Integer under mp3PlayerPosition. A missing tag throws a NullPointerException
                    // while unboxing.
                    mCurrentActiveVideoItem = (int) view.getTag(R.string.mp3PlayerPosition);
                    // Set to true only after the new player and its listeners exist. It was
                    // cleared to false earlier in this method, so a stop request made while the
                    // player was still being built is ignored.
                    mCanTriggerStop = true;
                    loadingAudioUrl = new LoadingAudioUrl(mp3Url, mediaPlayer, (TextView) view.getTag(R.string.mp3SeekBar), (ImageView) view.getTag(R.string.mp3PlayPause));
                    loadingAudioUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // Code 111 is passed to the dialog callback, so the press handler can tell
                    // this single-button dialog apart from others.
                    utility.showDialogWithSingleButton(getString(R.string.errorInternetMessage), 111, this);
                }
            }
        } else {
            utility.showDialogWithSingleButton(getString(R.string.noContentAvailable), 111, this);
        }
    }

}
