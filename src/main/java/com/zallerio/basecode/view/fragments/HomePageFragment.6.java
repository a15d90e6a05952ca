/*
 * Turns a main-feed network response into the screen's data and starts inline audio for audio
 * cards. onNetworkResponse accepts only responses tagged with feedUrl. It passes the JSON through
 * MainFeedParser, then through utility.getFeedListWithAds either per zone or for the single feed,
 * depending on the skin. It copies the results into fields of the hosting HomeActivity and then
 * either builds the view (first load) or refreshes it (pull-to-refresh). videoPlayer reads the
 * card's widgets from view tags on the card holder, then creates or reuses the static MediaPlayer
 * and hands the URL to a LoadingAudioUrl task. getAudioResponse instead opens
 * MultimediaPlayerActivity for the tapped asset.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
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
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.activities.MultimediaPlayerActivity;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface,
        AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse, AudioClickListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener,
        NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible, TopicListCallbackResponse,
        TabViewClickListener {
    /**
     * Static, so one player instance is shared by every instance of this fragment; videoPlayer
     * reuses it when non-null and only builds and wires a new one when it is null.
     */
    public static MediaPlayer mediaPlayer;
    private Activity activity;

    private ZoneModelList zoneModelList;
    private ImageView videoOverLayOnTop;
    private boolean isHomePageFragment;

    //region flex monetization
    private int videoAdsInterval;
    /**
     * Reset to 0 on every successful first-load response, together with a fresh videoAdsInterval.
     */
    public int videoAdsCounter;

    //endregion

    //region Audio player handling
    private int breakingNewsRestrictionForScroll;
    /**
     * Cleared when a refresh response comes back with an error.
     */
    private boolean isPullToRefresh;
    private String mp3Url;
    private String audioTitle;
    private String audioGuid;
    private String audioProvider;
    /**
     * Read from the card holder's mp3PlayerPosition tag when a new player is created.
     */
    private int mCurrentActiveVideoItem;
    /**
     * False while a card is being switched, and true once a new MediaPlayer has been created and
     * its loader started; stays false when an existing player is reused.
     */
    private boolean mCanTriggerStop;
    /**
     * Refreshed from mediaPlayer.getDuration() on every user seek before the target position is
     * computed.
     */
    private int mediaFileLengthInMilliseconds;
    private View mp3DataHolder;
    private TextView audioTotalDuration;
    ImageView playPauseButton;
    private ProgressBar progressBarOnMp3;
    private SeekBar seekBarGlobal;
    /**
     * Receives message 0 fifteen seconds after a user seeks while offline and audio is playing; it
     * is skipped if the field is still null at that moment.
     */
    private Handler alertHandler;

    //endregion

    private ArrayList<BlocksModel> assetsFeedList;
    private ArrayList<BlocksModel> assetZone1List;
    private ArrayList<BlocksModel> assetZone2List;
    private ArrayList<BlocksModel> assetZone3List;
    private ArrayList<BlocksModel> assetZone4List;
    private AlertBannerModel alertBannerModel;
    /**
     * Only responses whose tag equals this URL (ignoring case) are handled by onNetworkResponse;
     * all others are dropped silently.
     */
    public String feedUrl;
    private boolean isFragmentVisible;
    private TextView tvEmptyViewMsg;
    private WeatherDataModel weatherDataModel;
    private TextView mp3Duration;
    private LoadingAudioUrl loadingAudioUrl;
    /**
     * Set to true after a successful refresh; inside onNetworkResponse the parameter of the same
     * name shadows it, and that parameter is what picks the branch.
     */
    private boolean isRefreshCalled;
    private View layoutView;
    private NewBreakingNewsModel newBreakingNewsModel;
    private NewPinedContentModel newPinedContentModel;
    private ProgressBar progressBar;
    private SwipeRefreshLayout pullToRefreshLayout;
    private SetUpModel setUpModel;
    private String userId;
    private UtilityClass utility;


    /**
     * Two near-identical paths share parsing: a first load (refresh flag false) builds the view
     * with setUpFragmentView and also requests weather alert data, while a refresh calls
     * setRefreshView instead. An error response shows the empty message on a first load, but on a
     * refresh it only stops the spinner and keeps the old content.
     */
    @Override
    public void onNetworkResponse(String response, boolean isError, String imgTag, boolean isRefreshCalled) {
        // Guards against responses meant for other requests; a null tag is ignored rather than
        // throwing.
        if (imgTag != null && imgTag.equalsIgnoreCase(feedUrl)) {
            if (!isRefreshCalled) {
                if (!isError) {
                    try {
                        // The interval is read from the setUpModel held before this response is
                        // parsed, since the new one is assigned below; a null model or a
                        // non-numeric value lands in the catch and gives 0.
                        videoAdsInterval = Integer.parseInt(setUpModel.getVideoAdInterval());
                    } catch (Exception e) {
                        videoAdsInterval = 0;
                        e.printStackTrace();
                    }
                    videoAdsCounter = 0;

                    // Favourites are fetched only for a non-empty user id, in parallel with the
                    // parsing below.
                    if (userId != null && !userId.equalsIgnoreCase(""))
                        getFavList(userId);
                    // If the body is not valid JSON, feedResponse stays null and that null is what
                    // MainFeedParser receives.
                    JSONObject feedResponse = null;
                    try {
                        feedResponse = new JSONObject(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    MainFeedParser parser = new MainFeedParser(feedResponse, utility, getLifecycleActivity());
                    newBreakingNewsModel = parser.getNewBreakingNewsData();
                    setUpModel = parser.getSetUpModelData();
                    newPinedContentModel = parser.getNewPinnedData();
                    // Both the flat feed and all four zone lists are parsed; only one set is used
                    // later, chosen by the skin.
                    assetsFeedList = parser.getBlockFeedList("asset_feed");
                    assetZone1List = parser.getBlockFeedList("zone_1");
                    assetZone2List = parser.getBlockFeedList("zone_2");
                    assetZone3List = parser.getBlockFeedList("zone_3");
                    assetZone4List = parser.getBlockFeedList("zone_4");

                    weatherDataModel = parser.getWeatherModelData();
                    alertBannerModel = parser.getAlertBannerModelData();

                    //Function to change the UI to Spanish and fetch spanish texts.
                    setUpModel = utility.setSpanishText(setUpModel, activity);

                    // Without a setup model no ads are merged and zoneModelList keeps whatever it
                    // held before.
                    if (setUpModel != null) {
                        // The skin "flex-now-app-zones" selects zone mode: each zone is merged
                        // with ads separately and the four results are bundled into one
                        // ZoneModelList. Any other skin merges ads into assetsFeedList only.
                        if (setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                            //Getting ful list of each zone list
                            assetZone1List = utility.getFeedListWithAds(setUpModel, assetZone1List, newBreakingNewsModel, newPinedContentModel);
                            assetZone2List = utility.getFeedListWithAds(setUpModel, assetZone2List, newBreakingNewsModel, newPinedContentModel);
                            assetZone3List = utility.getFeedListWithAds(setUpModel, assetZone3List, newBreakingNewsModel, newPinedContentModel);
                            assetZone4List = utility.getFeedListWithAds(setUpModel, assetZone4List, newBreakingNewsModel, newPinedContentModel);

                            //Setting all zone list in single model
                            zoneModelList = new ZoneModelList(assetZone1List, assetZone2List, assetZone3List, assetZone4List);
                        } else {
                            //Getting full feed list
                            assetsFeedList = utility.getFeedListWithAds(setUpModel, assetsFeedList, newBreakingNewsModel, newPinedContentModel);
                        }
                    }
                    // Runs whether or not a setup model was parsed.
                    loadLiveAlertFragment(alertBannerModel);

                    // The empty message appears only when the fragment is visible and no setup
                    // model was parsed. A hidden fragment with a null model falls through to the
                    // else branch and still publishes its data to the activity.
                    if (isFragmentVisible && setUpModel == null) {
                        showErrorEmptyMessage(getString(R.string.noContentAvailable));
                    } else {
                        ((HomeActivity) activity).newBreakingNewsModel = newBreakingNewsModel;
                        ((HomeActivity) activity).weatherDataModels = weatherDataModel;
                        ((HomeActivity) activity).newPinedContentModel = newPinedContentModel;
                        ((HomeActivity) activity).setUpModel = setUpModel;
                        ((HomeActivity) activity).topicsModelList = parser.getTopicModelList();
                        ((HomeActivity) activity).moreLinksModelList = parser.getMoreLinkModelList();
                        ((HomeActivity) activity).alertBannerModel = alertBannerModel;

                        //Setting zone list
                        if (setUpModel != null && setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                            ((HomeActivity) activity).zoneModelList = zoneModelList;
                        } else {
                            //Setting feed list
                            ((HomeActivity) activity).assestFeedList = assetsFeedList;
                        }

                        // Only the home page instance supplies the notification topic list, so
                        // other instances leave the activity's list as it was.
                        if (isHomePageFragment) {
                            ((HomeActivity) activity).notificationTopicList = parser.getNotificationTopicList();
                        }
                        ((HomeActivity) activity).loadDrawerNavigationData();
                        ((HomeActivity) activity).setIconVisible();
                        ((HomeActivity) activity).getWeatherAlertData();

                        if (activity != null) {
                            // Mode 0 is Context.MODE_PRIVATE. A stored true for LiveVideoAvailable
                            // sends false as the second argument, and a missing or false value
                            // sends true. The banner is read again from the parser rather than
                            // from alertBannerModel.
                            SharedPreferences isLiveAlertAvailable = activity.getSharedPreferences("isLiveVideoAvailable", 0);
                            boolean isLiveAlertAvr = isLiveAlertAvailable.getBoolean("LiveVideoAvailable", false);
                            if (isLiveAlertAvr) {
                                ((HomeActivity) activity).loadLiveAlertFragment(parser.getAlertBannerModelData(), false);
                            } else {
                                ((HomeActivity) activity).loadLiveAlertFragment(parser.getAlertBannerModelData(), true);
                            }
                        }

                        // A hidden fragment stores the data but builds no view.
                        if (isFragmentVisible) {

                            if (setUpModel != null && setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                                // Zone mode counts as having content if any one of the four zones
                                // is non-null and non-empty. For example, zone_3 with two blocks
                                // and the rest empty still builds the view.
                                if (assetZone1List != null && assetZone1List.size() > 0 ||
                                        assetZone2List != null && assetZone2List.size() > 0 ||
                                        assetZone3List != null && assetZone3List.size() > 0 ||
                                        assetZone4List != null && assetZone4List.size() > 0) {

                                    setUpFragmentView(layoutView);
                                } else {
                                    // With every zone empty, the view is still built and the empty
                                    // text is shown on top of it, unlike feed mode, which calls
                                    // showErrorEmptyMessage instead.
                                    setUpFragmentView(layoutView);
                                    tvEmptyViewMsg.setVisibility(View.VISIBLE);
                                    tvEmptyViewMsg.setText(getString(R.string.noContentAvailable));
                                }
                            } else if (assetsFeedList != null && assetsFeedList.size() > 0) {
                                setUpFragmentView(layoutView);
                            } else {
                                showErrorEmptyMessage(getString(R.string.noContentAvailable));
                            }
                        }
                    }
                } else {
                    // A failed first load shows the empty message only to a visible fragment; a
                    // hidden one stays unchanged.
                    if (isFragmentVisible) {
                        showErrorEmptyMessage(getString(R.string.noContentAvailable));
                    }
                }
            } else {
                // Refresh path: same parsing and publishing as above, but it catches only
                // JSONException and ends in setRefreshView instead of building the view.
                if (!isError) {
                    JSONObject feedResponse = null;
                    try {
                        feedResponse = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (userId != null && !userId.equalsIgnoreCase(""))
                        getFavList(userId);
                    // Sets the field, not the shadowing parameter.
                    this.isRefreshCalled = true;
                    MainFeedParser parser = new MainFeedParser(feedResponse, utility, getLifecycleActivity());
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

                    //Function to change the UI to Spanish and fetch spanish texts.
                    setUpModel = utility.setSpanishText(setUpModel, activity);
                    if (setUpModel != null) {
                        if (setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                            //Getting ful list of each zone list
                            assetZone1List = utility.getFeedListWithAds(setUpModel, assetZone1List, newBreakingNewsModel, newPinedContentModel);
                            assetZone2List = utility.getFeedListWithAds(setUpModel, assetZone2List, newBreakingNewsModel, newPinedContentModel);
                            assetZone3List = utility.getFeedListWithAds(setUpModel, assetZone3List, newBreakingNewsModel, newPinedContentModel);
                            assetZone4List = utility.getFeedListWithAds(setUpModel, assetZone4List, newBreakingNewsModel, newPinedContentModel);

                            //Setting all zone list in single model
                            zoneModelList = new ZoneModelList(assetZone1List, assetZone2List, assetZone3List, assetZone4List);
                        } else {
                            //Getting full feed list
                            assetsFeedList = utility.getFeedListWithAds(setUpModel, assetsFeedList, newBreakingNewsModel, newPinedContentModel);
                        }
                    }
                    loadLiveAlertFragment(alertBannerModel);

                    if (isFragmentVisible && setUpModel == null) {
                        showErrorEmptyMessage(getString(R.string.noContentAvailable));
                    } else {
                        ((HomeActivity) activity).newBreakingNewsModel = newBreakingNewsModel;
                        ((HomeActivity) activity).weatherDataModels = weatherDataModel;
                        ((HomeActivity) activity).newPinedContentModel = newPinedContentModel;
                        ((HomeActivity) activity).setUpModel = setUpModel;
                        ((HomeActivity) activity).topicsModelList = parser.getTopicModelList();
                        ((HomeActivity) activity).moreLinksModelList = parser.getMoreLinkModelList();
                        ((HomeActivity) activity).alertBannerModel = alertBannerModel;

                        //Setting zone list
                        if (setUpModel != null && setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                            ((HomeActivity) activity).zoneModelList = zoneModelList;
                        } else {
                            //Setting feed list
                            ((HomeActivity) activity).assestFeedList = assetsFeedList;
                        }

                        if (isHomePageFragment) {
                            ((HomeActivity) activity).notificationTopicList = parser.getNotificationTopicList();
                        }
                        ((HomeActivity) activity).loadDrawerNavigationData();
                        ((HomeActivity) activity).setIconVisible();
                        if (isFragmentVisible) {

                            if (setUpModel != null && setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                                if (assetZone1List != null && assetZone1List.size() > 0 ||
                                        assetZone2List != null && assetZone2List.size() > 0 ||
                                        assetZone3List != null && assetZone3List.size() > 0 ||
                                        assetZone4List != null && assetZone4List.size() > 0) {

                                    // In zone mode the progress bar is hidden before the refresh,
                                    // and again when all zones are empty.
                                    progressBar.setVisibility(View.GONE);
                                    setRefreshView(parser);
                                } else {
                                    tvEmptyViewMsg.setVisibility(View.VISIBLE);
                                    tvEmptyViewMsg.setText(getString(R.string.noContentAvailable));
                                    progressBar.setVisibility(View.GONE);
                                }
                            } else if (assetsFeedList != null && assetsFeedList.size() > 0) {
                                setRefreshView(parser);
                            } else {
                                showErrorEmptyMessage(getString(R.string.noContentAvailable));
                            }
                        }
                    }
                } else {
                    // The lists and the activity fields are left untouched, so the previous
                    // content stays on screen and only the pull-to-refresh spinner is stopped.
                    isPullToRefresh = false;
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }
    }

    //method to refresh the view and reload the live alert.
    private void setRefreshView(MainFeedParser parser) {
        // Redraws first and then reloads the live alert, using the same preference rule as the
        // first load: a stored true passes false, otherwise true.
        refreshView();
        if (activity != null) {
            SharedPreferences isLiveAlertAvailable = activity.getSharedPreferences("isLiveVideoAvailable", 0);
            boolean isLiveAlertAvr = isLiveAlertAvailable.getBoolean("LiveVideoAvailable", false);
            if (isLiveAlertAvr) {
                ((HomeActivity) activity).loadLiveAlertFragment(parser.getAlertBannerModelData(), false);
            } else {
                ((HomeActivity) activity).loadLiveAlertFragment(parser.getAlertBannerModelData(), true);
            }
        }
    }



    /**
     * Audio cards open the full player rather than playing inline. Because startActivityForResult
     * is called on the Activity, request code 557 comes back to the activity's onActivityResult,
     * not to this fragment's. The asset travels under the key "assestFeedList", spelled as the
     * receiving side must read it.
     */
    @Override
    public void getAudioResponse(NewAssetModel newAssetModel, View mp3DataHolder) {
        Intent intent = new Intent(activity, MultimediaPlayerActivity.class);
        intent.putExtra("setUpModel", setUpModel);
        intent.putExtra("fromLiveAlert", "FromAudioCard");
        intent.putExtra("assestFeedList", newAssetModel);
        activity.startActivityForResult(intent, 557);
    }

    /**
     * Entry point for inline playback of one card. Sleep mode, current playback and rotation are
     * handled before any check, so they run even when the URL proves unusable.
     */
    public void videoPlayer(NewAssetModel mAsset, View mp3DataHolder) {
        stopSleepMode();
        stopPlaybackImmediately();
        mp3Url = mAsset.getResourceUrl();
        audioTitle = mAsset.getTitle();
        rotationOFF();
        // An empty URL, or the literal text "null", skips playback and shows the no-content dialog
        // with code 111.
        if (!mp3Url.equalsIgnoreCase("") && !mp3Url.equalsIgnoreCase("null")) {
            // Switching to a card whose guid tag differs from the one last played stops the old
            // audio first. A missing tag is compared as the text "null".
            if (audioGuid != null && !audioGuid.equalsIgnoreCase(String.valueOf(mp3DataHolder.getTag(R.string.mp3AudioGuid)))) {
                stopPlayingMp3();
            }
            // Recorded before loading so later callbacks can tell which card is active;
            // audioProvider is set to the resource URL as well.
            audioGuid = mAsset.getUuid();
            audioProvider = mAsset.getResourceUrl();
            this.mp3DataHolder = mp3DataHolder;

            // Cancelling with true allows an earlier load to be interrupted, so it does not finish
            // later and act on a card the user has already left.
            if (loadingAudioUrl != null)
                loadingAudioUrl.cancel(true);

            // The holder must carry these tags with these widget types, or the casts fail; they
            // tie the shared player to this card's seek bar, duration text, button and loader.
            seekBarGlobal = (SeekBar) mp3DataHolder.getTag(R.string.audioSeekBar);
            audioTotalDuration = (TextView) mp3DataHolder.getTag(R.string.audioTotalDuration);
            playPauseButton = (ImageView) mp3DataHolder.getTag(R.string.mp3PlayPause);
            progressBarOnMp3 = (ProgressBar) mp3DataHolder.getTag(R.string.audioProgressBar);

            // Stays false in the reuse branch below and becomes true only once a new player has
            // been created.
            mCanTriggerStop = false;

            // Reusing the existing player skips the connectivity check, the listener setup and the
            // position tag; only a fresh loader is started and the overlay is shown.
            if (mediaPlayer != null) {
                TextView mp3TotalDuration = (TextView) mp3DataHolder.getTag(R.string.mp3SeekBar);
                ImageView mp3PlayPause = (ImageView) mp3DataHolder.getTag(R.string.mp3PlayPause);
                loadingAudioUrl = new LoadingAudioUrl(mp3Url, mediaPlayer, mp3TotalDuration, mp3PlayPause);
                loadingAudioUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                videoOverLayOnTop.setVisibility(View.VISIBLE);
            } else {
                // Handling player based on connection status
                if (!utility.checkInternetConnection()) {
                    // Offline with no existing player: only a dialog is shown and no player is
                    // created, so a later tap retries from this point.
                    utility.showDialogWithSingleButton(getString(R.string.errorInternetMessage), 111, this);
                } else {
                    if (progressBarOnMp3 != null) {
                        progressBarOnMp3.setVisibility(View.INVISIBLE);
                    }
                    turnOffBackGroundMusic();
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.setRefreshing(false);
                    }
                    // Stops any previous audio before the new player replaces the static
                    // reference.
                    stopPlayingMp3();
                    // Initializing the audio on media player
                    try {
                        // Looks at the first asset of the first breaking-news block: a video asset
                        // passes true. Any other type, or any exception such as a null model or an
                        // empty list, passes false.
                        BlocksModel breakingNewsList = newBreakingNewsModel.getBreakingNewsList().get(0);
                        NewAssetModel newAssetModel = breakingNewsList.getNewAssetList().get(0);
                        if (newAssetModel.getType().equalsIgnoreCase("video")) {
                            breakingNewsVisibility(true);
                        } else {
                            breakingNewsVisibility(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        breakingNewsVisibility(false);
                    }

                    breakingNewsRestrictionForScroll = 5;
                    // The fragment itself handles completion, buffering and error events for the
                    // new player.
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnBufferingUpdateListener(this);
                    mediaPlayer.setOnErrorListener(this);
                    // Bound to this card's seek bar, but the listener reads the static player, so
                    // it acts on whatever player is current when the user drags.
                    seekBarGlobal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int length, boolean fromUser) {
                            if (mediaPlayer != null) {
                                if (fromUser) {
                                    // The formula treats progress as a percentage of the duration,
                                    // dividing first in integer arithmetic. For a duration of
                                    // 245678 ms and progress 40: 245678 / 100 = 2456, and 2456 ×
                                    // 40 = 98240 ms.
                                    mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
                                    int mediaPosition = mediaFileLengthInMilliseconds / 100 * seekBar.getProgress();
                                    mediaPlayer.seekTo(mediaPosition);

                                    // Starting loader if internet connection is not available
                                    if (!utility.checkInternetConnection()) {
                                        if (mediaPlayer.isPlaying()) {
                                            progressBarOnMp3.setVisibility(View.VISIBLE);
                                            Handler handler = new Handler();
                                            handler.postDelayed(() -> {
                                                if (alertHandler != null) {
                                                    alertHandler.sendEmptyMessageAtTime(0, 0);
                                                }
                                            }, 15000);
                                        }
                                    }
                                }
                            }
                        }

                        // Start and stop of a drag need no handling; seeking happens on every
                        // progress change made by the user.
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });

                    // The mp3SeekBar tag holds a TextView, not a SeekBar; it is used both as the
                    // loader's duration view and as the mp3Duration field.
                    TextView mp3TotalDuration = (TextView) mp3DataHolder.getTag(R.string.mp3SeekBar);
                    mp3Duration = (TextView) mp3DataHolder.getTag(R.string.mp3SeekBar);
                    // Unboxing requires the mp3PlayerPosition tag to be set; a missing tag throws
                    // NullPointerException here.
                    mCurrentActiveVideoItem = (Integer) mp3DataHolder.getTag(R.string.mp3PlayerPosition);
                    ImageView mp3PlayPause = (ImageView) mp3DataHolder.getTag(R.string.mp3PlayPause);

                    // Set only after the listeners and card references are in place, just before
                    // loading starts.
                    mCanTriggerStop = true;

                    loadingAudioUrl = new LoadingAudioUrl(mp3Url, mediaPlayer, mp3TotalDuration, mp3PlayPause);
                    // THREAD_POOL_EXECUTOR lets the load run alongside other AsyncTasks instead of
                    // waiting in the default serial queue.
                    loadingAudioUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }else
        utility.showDialogWithSingleButton(getString(R.string.noContentAvailable), 111, this);


    }
}
