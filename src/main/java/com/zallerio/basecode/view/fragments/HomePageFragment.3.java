/*
 * Builds the home feed screen's view wiring and tears down its audio and video playback.
 * initiateComponent binds views, the feed list and pull-to-refresh, and checkForTabview,
 * setUpTabData, checkValidPinnedAvailable and setUpPinedLabel then adjust the tab bar and pinned
 * label from setUpModel and newPinedContentModel. The static mediaPlayer, mItemsFragment,
 * mCurrentPlayArea, fragmentContainer and handler are shared by every stop path, so
 * stopPlayingMp3, stopPlaybackImmediately and stopFragmentOnHomePage each reset them to a state
 * where nothing plays. checkValidPinnedAvailable must run before setUpPinedLabel because it
 * recomputes countMedia, which the label reads.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.TabViewAdapter;
import com.zallerio.basecode.database.DataBaseHandler;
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
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewBreakingNewsModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.NetworkStateReceiver;
import com.zallerio.basecode.utility.RequestVolley;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.videoPlayer.VideoFragment;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import java.util.ArrayList;

/**
 * Acts as the listener for its own clicks, audio focus, media player events, dialogs and list
 * callbacks, so the methods below are reached both directly and through those interfaces.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface,
        AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse,
        AudioClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner,
        BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible,
        TopicListCallbackResponse, TabViewClickListener {
    private RecyclerView.OnScrollListener mOnScrollListener;
    private ImageView playPauseBtn;
    private TextView mp3Duration;
    private TextView audioDuration;
    private TextView audioTotalDuration;
    private SeekBar seekBarGlobal;
    private ImageView ivSpeakerIcon;
    private ProgressBar progressBarOnMp3;
    private LinearLayoutManager mLayoutManager;
    private DisableRecyclerView mRecyclerView;
    private WindowManager windowManager;
    private float mDensity;
    public RequestVolley requestVolley;
    private Activity activity;
    public String feedUrl;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private RelativeLayout relativeLayoutViewGroup;
    private int tabPos;
    private AudioManager audioManager;
    /**
     * Static, so the one audio player is shared by every instance; it is set to null after release
     * so that null means nothing is loaded.
     */
    public static MediaPlayer mediaPlayer;
    private SwipeRefreshLayout pullToRefreshLayout;
    private UtilityClass utility;
    private SetUpModel setUpModel;
    private View mCurrentPlayArea;
    private RelativeLayout pinnedVerticleVideoView, breakingNewsVideoView, dividerLayout, newsToKnow, parentTop;
    private FrameLayout mVideoFloatContainer, fragmentContainer;
    private RecyclerView tbRecyclerview;
    private RelativeLayout rlParentTabLayout;
    private boolean mCanTriggerStop;
    /**
     * Its queued messages are all dropped when audio stops, so no pending audio update runs
     * against a released player.
     */
    private final Handler handler;
    private DataBaseHandler dataBaseHandler;
    private RelativeLayout breakingNewsLayout;
    private ImageView videoFirstImg;
    private CardView cvImageThumbnailContainer;
    private Button ivScrollToTop;
    private ViewPager breakingNewsViewPager;
    private CardView cvBreakingNewsVideoHolder;
    private TextView breakingText;
    private TextView newsToKnowText;
    private RelativeLayout videoFirstImageLayoutParant;
    private ImageView videoOverLayOnTop;
    /**
     * In onCompletedVideos, a breakingNewsRestrictionForScroll of 3 selects the breaking-news
     * branch. countMedia is the number of playable pinned assets found by
     * checkValidPinnedAvailable.
     */
    private int breakingNewsRestrictionForScroll, playingVideoPositionInList, countMedia;
    private ArrayList<BlocksModel> assetsFeedList, assetZone1List;
    private VideoFragment mItemsFragment;
    private NewPinedContentModel newPinedContentModel;
    private NewBreakingNewsModel newBreakingNewsModel;
    private String buildAdsUrl, audioTitle;
    private LoadingAudioUrl loadingAudioUrl;
    /**
     * isPullToRefresh marks a user-started refresh, isRefreshCalled makes stopFragmentOnHomePage
     * call refreshView, and isAudioCompleted suppresses the stop analytics event.
     */
    private boolean mp3ResumeFlag, isRefreshCalled, isPullToRefresh, isAudioCompleted;
    /**
     * Rebuilt on every call to checkValidPinnedAvailable, holding only the video and link_photo
     * assets of the first pinned block that has assets.
     */
    private ArrayList<NewAssetModel> newPinnedValidMediaList;


    /**
     * Reads activity, utility and setUpModel, so those must be assigned before this runs;
     * mOnScrollListener is attached as it stands at this point.
     */
    private void initiateComponent(View view) {
        rotationOFF();
        breakingNewsVideoView = view.findViewById(R.id.breakingNewsFloatVideo);
        pinnedVerticleVideoView = view.findViewById(R.id.pinned_verticle_list);
        infliteLayout(pinnedVerticleVideoView);
        breakingText = view.findViewById(R.id.breaking_text);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        googleAnalyticsMethods = new GoogleAnalyticsMethods(activity);
        dataBaseHandler = new DataBaseHandler(getLifecycleActivity());
        mDensity = this.getResources().getDisplayMetrics().density;
        ivScrollToTop = view.findViewById(R.id.ivBackToTop);
        ivScrollToTop.setTypeface(AppController.getInstance().latoRegular);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        newsToKnow = view.findViewById(R.id.news_to_know);
        dividerLayout = view.findViewById(R.id.deviderLayout);
        newsToKnowText = view.findViewById(R.id.news_to_know_text);
        cvBreakingNewsVideoHolder = view.findViewById(R.id.cvBreakingNewsVideoHolder);
        videoFirstImageLayoutParant = view.findViewById(R.id.videoFirstImglayout);
        videoFirstImg = view.findViewById(R.id.videoFirstImg);
        videoOverLayOnTop = view.findViewById(R.id.videoOverLayOnTop);
        videoOverLayOnTop.setOnClickListener(this);
        breakingNewsLayout = view.findViewById(R.id.breaking_news_layout);
        parentTop = view.findViewById(R.id.parenttop);
        breakingNewsViewPager = view.findViewById(R.id.breakingNewsViewPager);
        pullToRefreshLayout = view.findViewById(R.id.pullToRefreshLayout);
        rlParentTabLayout = view.findViewById(R.id.rlParentTabLayout);
        tbRecyclerview = view.findViewById(R.id.tbRecyclerview);
        // The feed list gets a vertical LinearLayoutManager, which it needs before it can show any
        // item.
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // A refresh fetches data only when the device is online and neither the video fragment nor
        // the audio player is playing. In either blocking case the spinner is stopped and
        // isPullToRefresh is cleared so the gesture leaves no state behind.
        pullToRefreshLayout.setOnRefreshListener(() -> {
            utility.getAdvertiseId(getLifecycleActivity());
            isPullToRefresh = true;
            if (utility.checkInternetConnection()) {
                if (!(mItemsFragment != null && mItemsFragment.isVideoPlaying())
                        && !(mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // While the screen is reported off, no request is sent and the spinner is not
                    // cleared in this listener.
                    if (NetworkStateReceiver.isScreenOn) {
                        requestVolley.getDataFromServer(feedUrl, feedUrl, true);
                        // Screen tracking is recorded, using the topic name from HomeActivity,
                        // only for feeds other than the fixed home feed address.
                        if (!feedUrl.equalsIgnoreCase("https://newsfeed.example/zallerio/index.json")) {
                            try {
                                googleAnalyticsMethods.googleAnalyticScreenTrack
                                        ("Topic:" + HomeActivity.topicName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    isPullToRefresh = false;
                    pullToRefreshLayout.setRefreshing(false);
                }
            } else {
                isPullToRefresh = false;
                pullToRefreshLayout.setRefreshing(false);
            }
        });
        // If setUpModel or its text-colour value is null, the exception is caught and the spinner
        // keeps its default colours; a value of "light" picks the light text colour and anything
        // else the dark one.
        try {
            pullToRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getLifecycleActivity(), R.color.transparentBG));
            if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                pullToRefreshLayout.setColorSchemeResources(R.color.applicationLightTextColor);
            } else {
                pullToRefreshLayout.setColorSchemeResources(R.color.applicationDarkTextColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Scrolling to the top also hides the button; it is made visible again elsewhere.
        ivScrollToTop.setOnClickListener(view1 -> {
            mRecyclerView.smoothScrollToPosition(0);
            ivScrollToTop.setVisibility(View.INVISIBLE);
        });
    }


    /**
     * Does nothing when setUpModel is null. For the matching skin the tab bar replaces the top
     * layout and the feed list is switched to the zone-1 list before the tabs are built.
     */
    private void checkForTabview() {
        if (setUpModel != null) {
            if ((!utility.isNullOrEmpty(setUpModel.getSkin()) && setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones"))) {
                // showing parent tab view and removing main parent top layout view
                rlParentTabLayout.setVisibility(View.VISIBLE);
                parentTop.setVisibility(View.GONE);
                assetsFeedList = assetZone1List;
                setUpTabData();
            } else {
                rlParentTabLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Builds a horizontal tab strip whose adapter reports taps back to this fragment as
     * TabViewClickListener.
     */
    private void setUpTabData() {
        tbRecyclerview.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        tbRecyclerview.setAdapter(new TabViewAdapter(activity, setUpModel, this, utility));
        tabPos = 0; // keep always 0 index
    }


    /**
     * Colours and title come from the first pinned block only. An invalid or missing colour string
     * makes Color.parseColor throw, and the catch falls back to the default colour resources. The
     * outer catch covers an empty pinned list, leaving the label unchanged.
     */
    private void setUpPinedLabel() {
        try {
            if (newPinedContentModel != null) {
                newsToKnowText.setTypeface(AppController.getInstance().latoRegular);
                try {
                    newsToKnow.setBackgroundColor(Color.parseColor(newPinedContentModel.getPinnecContentList().get(0).getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    newsToKnow.setBackgroundColor(getResources().getColor(R.color.pinnedContentBackgroundDefault));
                }
                try {
                    newsToKnowText.setTextColor(Color.parseColor(newPinedContentModel.getPinnecContentList().get(0).getTextColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    newsToKnowText.setTextColor(getResources().getColor(R.color.pinnedContentTextColorDefault));
                }
                // The label is shown only when checkValidPinnedAvailable found at least one
                // playable asset and the title is neither empty nor the text "null". For example,
                // countMedia 0 with the title "Top stories" still sets the text, but the label
                // stays INVISIBLE.
                if (countMedia >= 1 && newPinedContentModel != null && !newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("") && !newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("null")) {
                    newsToKnow.setVisibility(View.VISIBLE);
                    newsToKnowText.setText(newPinedContentModel.getPinnecContentList().get(0).getTitle());
                } else if (newPinedContentModel != null) {
                    newsToKnowText.setText(newPinedContentModel.getPinnecContentList().get(0).getTitle());
                    // if valid pinned not available this is the place to hide pinned content label
                    newsToKnow.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Releases the shared audio player and resets its controls, then stops any inline video and
     * restores the thumbnails, so afterwards nothing is playing.
     */
    public void stopPlayingMp3() {
        if (mediaPlayer != null) {
            mp3ResumeFlag = false;
            try {
                if (!isAudioCompleted) {
                    // Reports the stop position in whole seconds. For example, a current position
                    // of 65400 ms is sent as 65. This is skipped when the track already finished.
                    googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionStop), audioTitle, 2, 3, (mediaPlayer.getCurrentPosition() / 1000));
                }
                // The audio views may not be bound yet; the catch keeps a null view from stopping
                // the release below.
                audioDuration.setVisibility(View.INVISIBLE);
                audioTotalDuration.setVisibility(View.INVISIBLE);
                progressBarOnMp3.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cancels any audio URL load still running, so it cannot start playback after the
            // player is released.
            if (loadingAudioUrl != null) {
                loadingAudioUrl.cancel(true);
            }
            handler.removeCallbacksAndMessages(null);
            try {
                seekBarGlobal.setProgress(0);
                playPauseBtn.setBackgroundResource(R.drawable.play_small);
                ivSpeakerIcon.setImageResource(R.drawable.speaker_on);
                mp3Duration.setText("");
                audioDuration.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // stop, reset and release free the native player. Nulling the static field then makes
            // every mediaPlayer != null check treat audio as stopped.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (mItemsFragment != null) {
            if (mItemsFragment.isVideoPlaying()) {
                mItemsFragment.stopVideoPlay();
            }
        }
        if (mCurrentPlayArea != null) {
            mCurrentPlayArea.setVisibility(View.VISIBLE);
        }
        if (cvImageThumbnailContainer != null) {
            cvImageThumbnailContainer.setVisibility(View.VISIBLE);
        }
        // Dropping the fragment reference and mCanTriggerStop lets the next play start fresh;
        // stopPlaybackImmediately then unlocks the play area and hides the floating container.
        mItemsFragment = null;
        mCanTriggerStop = false;
        stopPlaybackImmediately();
        try {
            fragmentContainer.removeAllViews();
            // The breaking-news area is shown again only if its first asset is a video. A null
            // model or an empty list lands in the catch and hides it.
            if (newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("video")) {
                breakingNewsVisibility(true);
            } else {
                breakingNewsVisibility(false);
            }
            if (playPauseBtn != null) {
                playPauseBtn.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            breakingNewsVisibility(false);
        }
    }

    /**
     * Besides the result, this recolours the root layout from setUpModel and recomputes countMedia
     * and newPinnedValidMediaList, which setUpPinedLabel and onCompletedVideos depend on.
     */
    private boolean checkValidPinnedAvailable() {
        try {
            relativeLayoutViewGroup.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            if (getLifecycleActivity() != null) {
                relativeLayoutViewGroup.setBackgroundColor(ContextCompat.getColor(getLifecycleActivity(), R.color.appBackgroundDefaultColor));
            }
        }
        countMedia = 0;
        newPinnedValidMediaList = new ArrayList<>();
        // The loop has no condition of its own. It ends on the size check, on the early return, or
        // when get(i) or a null model throws and the catch breaks out. For example, blocks [[],
        // [video, text, link_photo]] skip block 0, count 2 in block 1 and return true.
        for (int i = 0; ; i++) {
            try {
                if (i > newPinedContentModel.getPinnecContentList().size()) {
                    break;
                }
                if (newPinedContentModel != null && newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().size() > 0) {
                    for (int j = 0; j < newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().size(); j++) {
                        if (newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().get(j).getType().equalsIgnoreCase("video") ||
                                newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().get(j).getType().equalsIgnoreCase("link_photo")) {
                            countMedia++;
                            newPinnedValidMediaList.add(newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().get(j));
                        }
                    }
                    // only the first block that has assets is checked
                    return countMedia >= 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return countMedia >= 1;
    }

    /**
     * Unlike stopFragmentOnHomePage, this keeps mItemsFragment and the fragment container, and
     * hides the floating container only when a play area is set.
     */
    public void stopPlaybackImmediately() {
        if (mCurrentPlayArea != null) {
            mCurrentPlayArea.setClickable(true);
            mVideoFloatContainer.setVisibility(View.GONE);
        }
        if (mItemsFragment != null) {
            mItemsFragment.stopVideoPlay();
        }

    }

    /**
     * With callStop, playback is torn down fully. Otherwise, when the device is online, a
     * single-button "no content" dialog with code 1 is shown with this fragment as its callback.
     * When offline, a two-button dialog is shown only if there is something to retry.
     */
    public void onCompletedVideos(boolean callStop) {
        if (callStop) {
            stopFragmentOnHomePage();
        } else {
            if (!utility.checkInternetConnection()) {
                // Outside the breaking-news case, the offline dialog needs a playable pinned
                // asset, an active video fragment, and a feed list longer than the playing
                // position. For example, a position of 4 needs at least 5 items.
                if (breakingNewsRestrictionForScroll != 3) {
                    if (checkValidPinnedAvailable() && mItemsFragment != null && assetsFeedList.size() > playingVideoPositionInList) {
                        showDialogWithTwoButton(getString(R.string.errorInternetMessage));
                    }
                } else {
                    // The ad URL is rebuilt from the first breaking-news asset's keywords before a
                    // possible retry; a failure here is only logged.
                    try {
                        buildAdsUrl = videoAdUrl(newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getKeywords());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The dialog appears only when that asset has a usable URL, meaning neither
                    // empty nor the text "null".
                    if (mItemsFragment != null && !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl().equalsIgnoreCase("")
                            && !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl().equalsIgnoreCase("null")) {
                        showDialogWithTwoButton(getString(R.string.errorInternetMessage));
                    }
                }
            } else {
                utility.showDialogWithSingleButton(getString(R.string.noContentAvailable), 1, this);
            }
        }
    }

    /**
     * Tears down the inline video fragment, brings back the thumbnail and breaking-news areas,
     * then resets rotation and runs a pending refresh.
     */
    public void stopFragmentOnHomePage() {
        // Any exception in the teardown skips the remaining teardown steps, but the separate block
        // below still runs.
        try {
            if (mItemsFragment != null) {
                mItemsFragment.stopVideoPlay();
            }
            if (mCurrentPlayArea != null) {
                mCurrentPlayArea.setVisibility(View.VISIBLE);
                mCurrentPlayArea.setClickable(true);
            }
            mItemsFragment = null;
            fragmentContainer.removeAllViews();
            mCanTriggerStop = false;
            mVideoFloatContainer.setVisibility(View.INVISIBLE);
            cvImageThumbnailContainer.setVisibility(View.VISIBLE);
            try {
                if (newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("video")) {
                    breakingNewsVisibility(true);
                } else {
                    breakingNewsVisibility(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                breakingNewsVisibility(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept apart so that rotation is reset and a flagged refresh runs even when the teardown
        // above failed part way.
        try {
            rotationOFF();
            if (isRefreshCalled) {
                refreshView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
