package com.zallerio.basecode.view.tabfragment;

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
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import com.zallerio.basecode.view.tabactivity.HomeActivity;
import java.util.ArrayList;

/**
 * Home feed screen. It owns the shared audio player, the floating video fragment, the pinned and
 * breaking news sections, pull-to-refresh and the optional zone tabs.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface, AudioManager.OnAudioFocusChangeListener,
        CallbackResponse, DialogButtonPressResponse, AudioClickListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener,
        NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible, TopicListCallbackResponse, TabViewClickListener {
    /**
     * Static, so one player is shared by every instance of this fragment; any instance can see or
     * stop audio that another started.
     */
    public static MediaPlayer mediaPlayer;
    private final Handler handler;
    public RequestVolley requestVolley;
    public String feedUrl;
    private UtilityClass utility;
    private LinearLayoutManager mLayoutManager;
    private SetUpModel setUpModel;
    private Button ivScrollToTop;
    private SwipeRefreshLayout pullToRefreshLayout;
    private ArrayList<BlocksModel> assetsFeedList;
    private ArrayList<BlocksModel> assetZone1List;
    private boolean mCanTriggerStop;
    private View mCurrentPlayArea;
    private boolean isRefreshCalled;
    private Activity activity;
    private VideoFragment mItemsFragment;
    private FrameLayout mVideoFloatContainer;
    private FrameLayout fragmentContainer;
    private ViewPager breakingNewsViewPager;
    private NewPinedContentModel newPinedContentModel;
    private ArrayList<NewAssetModel> newPinnedValidMediaList;
    private AudioManager audioManager;
    private WindowManager windowManager;
    private ImageView playPauseBtn, videoFirstImg, videoOverLayOnTop, ivSpeakerIcon;
    private TextView audioTotalDuration, audioDuration, mp3Duration;
    private SeekBar seekBarGlobal;
    private boolean isAudioCompleted;
    private boolean mp3ResumeFlag;
    private boolean isPullToRefresh;
    private float mDensity;
    private RelativeLayout videoFirstImageLayoutParant, rlParentTabLayout;
    private RelativeLayout relativeLayoutViewGroup;
    private RelativeLayout pinnedVerticleVideoView;
    private int countMedia;
    private RelativeLayout newsToKnow;
    private RelativeLayout dividerLayout;
    private RelativeLayout parentTop;
    private RelativeLayout breakingNewsLayout;
    private CardView cvImageThumbnailContainer, cvBreakingNewsVideoHolder;
    private DataBaseHandler dataBaseHandler;
    private TextView newsToKnowText;
    private RelativeLayout breakingNewsVideoView;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private int breakingNewsRestrictionForScroll;
    private int playingVideoPositionInList;
    private NewBreakingNewsModel newBreakingNewsModel;
    private LoadingAudioUrl loadingAudioUrl;
    private ProgressBar progressBarOnMp3;
    private String audioTitle;
    private String buildAdsUrl;
    private RecyclerView tbRecyclerview;
    private DisableRecyclerView mRecyclerView;
    private int tabPos;
    private RecyclerView.OnScrollListener mOnScrollListener;

    /**
     * Binds views and services from the inflated layout. Needs activity, utility, setUpModel and
     * mOnScrollListener to be set beforehand; a null utility or activity fails here.
     */
    private void initiateComponent(View view) {
        breakingNewsVideoView = (RelativeLayout) view.findViewById(R.id.breakingNewsFloatVideo);

        pinnedVerticleVideoView = (RelativeLayout) view.findViewById(R.id.pinned_verticle_list);

        infliteLayout(pinnedVerticleVideoView);

        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        googleAnalyticsMethods = new GoogleAnalyticsMethods(getLifecycleActivity());

        dataBaseHandler = new DataBaseHandler(getLifecycleActivity());

        mDensity = getResources().getDisplayMetrics().density;

        ivScrollToTop = (Button) view.findViewById(R.id.ivBackToTop);
        ivScrollToTop.setTypeface(AppController.getInstance().latoRegular);
        mRecyclerView = (DisableRecyclerView) view.findViewById(R.id.recycler_view);

        newsToKnow = (RelativeLayout) view.findViewById(R.id.news_to_know);

        dividerLayout = (RelativeLayout) view.findViewById(R.id.deviderLayout);

        newsToKnowText = (TextView) view.findViewById(R.id.news_to_know_text);

        cvBreakingNewsVideoHolder = (CardView) view.findViewById(R.id.cvBreakingNewsVideoHolder);

        videoFirstImageLayoutParant = (RelativeLayout) view.findViewById(R.id.videoFirstImglayout);

        videoFirstImg = (ImageView) view.findViewById(R.id.videoFirstImg);

        videoOverLayOnTop = (ImageView) view.findViewById(R.id.videoOverLayOnTop);

        videoOverLayOnTop.setOnClickListener(this);

        breakingNewsLayout = (RelativeLayout) view.findViewById(R.id.breaking_news_layout);

        parentTop = (RelativeLayout) view.findViewById(R.id.parenttop);

        breakingNewsViewPager = (ViewPager) view.findViewById(R.id.breakingNewsViewPager);

        pullToRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pullToRefreshLayout);

        rlParentTabLayout = view.findViewById(R.id.rlParentTabLayout);
        tbRecyclerview = view.findViewById(R.id.tbRecyclerview);

        mLayoutManager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addOnScrollListener(mOnScrollListener);

        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addOnScrollListener(mOnScrollListener);
        pullToRefreshLayout.setOnRefreshListener(() -> {
            utility.getAdvertiseId(getLifecycleActivity());
                isPullToRefresh = true;
                if (utility.checkInternetConnection()) {
                    // A refresh is refused while video or audio is playing, because reloading the
                    // feed would rebuild the list under the active player; the spinner is cleared
                    // straight away.
                    if ((mItemsFragment != null && mItemsFragment.isVideoPlaying()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                        isPullToRefresh = false;
                        pullToRefreshLayout.setRefreshing(false);
                    } else {
                        // With the screen off, no request is sent and isPullToRefresh stays true.
                        if (NetworkStateReceiver.isScreenOn) {
                        requestVolley.getDataFromServer(feedUrl, feedUrl, true);
                            // Only feeds other than the main index count as topic screens for
                            // analytics.
                            if (!feedUrl.equalsIgnoreCase("https://news-feed.example/zallerio/index.json")) {
                                try {
                                    googleAnalyticsMethods.googleAnalyticScreenTrack("Topic:" + HomeActivity.topicName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    isPullToRefresh = false;
                    pullToRefreshLayout.setRefreshing(false);
                }
        });
        // The colour lookup sits in a try block, so a missing or null text colour setting leaves
        // the default spinner colours without breaking initialisation.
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

        // Scrolls back to the first item and hides the button until scrolling shows it again.
        ivScrollToTop.setOnClickListener( view1 -> {
            mRecyclerView.smoothScrollToPosition(0);
            ivScrollToTop.setVisibility(View.INVISIBLE);
        } );
    }

    private void checkForTabview() {
        if (setUpModel != null) {
            // Any other skin, or none at all, hides the tab strip. Nothing changes when setUpModel
            // is null.
            if ((utility.isNullOrEmpty(setUpModel.getSkin()) || !setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones"))) {
                rlParentTabLayout.setVisibility(View.GONE);
            } else {
                rlParentTabLayout.setVisibility(View.VISIBLE);
                parentTop.setVisibility(View.GONE);
                // The zones skin shows a tab strip in place of the top section, so the visible
                // feed becomes the first zone's list and the tabs start at index 0.
                assetsFeedList = assetZone1List;
                setUpTabData();
            }
        }
    }

    private void setUpTabData() {
        tbRecyclerview.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        tbRecyclerview.setAdapter(new TabViewAdapter(activity, setUpModel, this, utility));
        tabPos = 0;
    }

    private void setUpPinedLabel() {
        try {
            if (newPinedContentModel != null) {
                newsToKnowText.setTypeface(AppController.getInstance().latoRegular);

                try {
                    // Colours come from the first pinned block. A bad or missing colour string
                    // makes parseColor throw, and the default resource colour is used instead.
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

                // The label is shown only when at least one playable pinned asset exists and the
                // title is neither empty nor the literal text "null". Otherwise the title is still
                // set but the label stays INVISIBLE, so it keeps its space in the layout.
                if (countMedia >= 1 && newPinedContentModel != null && !newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("") && !newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("null")) {
                    newsToKnow.setVisibility(View.VISIBLE);
                    newsToKnowText.setText(newPinedContentModel.getPinnecContentList().get(0).getTitle());
                }
                else if (newPinedContentModel != null) {
                    newsToKnowText.setText(newPinedContentModel.getPinnecContentList().get(0).getTitle());
                    newsToKnow.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops any audio and video, resets the audio controls, and restores the thumbnails and the
     * breaking news area. It is safe to call when nothing is playing.
     */
    public void stopPlayingMp3() {
        if (mediaPlayer != null) {
            mp3ResumeFlag = false;
            try {
                if (!isAudioCompleted) {
                    // getCurrentPosition is in milliseconds; dividing by 1000 reports whole
                    // seconds, so 95,400 ms is sent as 95. Only stops before completion are
                    // reported, so a finished track is not logged twice.
                    googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionStop), audioTitle, 2, 3, mediaPlayer.getCurrentPosition() / 1000);
                }
                audioDuration.setVisibility(View.INVISIBLE);
                audioTotalDuration.setVisibility(View.INVISIBLE);
                progressBarOnMp3.setVisibility(View.INVISIBLE);
            } catch (Exception ee) {
                ee.printStackTrace();
            }

            // Cancels any audio URL load still running, so it cannot start playback after this
            // stop.
            if (loadingAudioUrl != null) {
                loadingAudioUrl.cancel(true);
            }

            // Passing null removes every pending callback and message on this handler, including
            // the periodic seek bar updates, so none can touch views after the player is gone.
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
            // The player is stopped, reset and released in that order and then cleared, because
            // the static field is shared and later code treats null as meaning no audio is loaded.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Video is stopped here as well, so this method ends every kind of playback, not only
        // audio.
        if (mItemsFragment != null && mItemsFragment.isVideoPlaying()) {
            mItemsFragment.stopVideoPlay();
        }
        if (mCurrentPlayArea != null) {
            mCurrentPlayArea.setVisibility(View.VISIBLE);
        }
        if (cvImageThumbnailContainer != null) {
            cvImageThumbnailContainer.setVisibility(View.VISIBLE);
        }
        // Dropping the fragment reference and the stop trigger makes later calls treat nothing as
        // playing.
        mItemsFragment = null;
        mCanTriggerStop = false;
        stopPlaybackImmediately();
        try {
            fragmentContainer.removeAllViews();
            // The breaking news video area is shown again only when the first breaking news asset
            // is a video. Any missing entry throws, and the area is hidden.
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
     * Collects the playable (video or link_photo) assets of the first pinned block that has assets.
     *
     * @return true if at least one playable pinned asset was found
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
        // Both the count and the list are reset on every call, so they describe only the current
        // pinned content and never build up across refreshes; setUpPinedLabel reads countMedia
        // afterwards.
        countMedia = 0;
        newPinnedValidMediaList = new ArrayList<>();
        try {
            for (int i = 0; i <= newPinedContentModel.getPinnecContentList().size(); i++) {
                if (newPinedContentModel != null && newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().size() > 0) {
                    for (int j = 0; j < newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().size(); j++) {
                        if (newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().get(j).getType().equalsIgnoreCase("video") || newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().get(j).getType().equalsIgnoreCase("link_photo")) {
                            countMedia++;
                            newPinnedValidMediaList.add(newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().get(j));
                        }
                    }
                    // Returns after the first block with a non-empty asset list, even if none of
                    // its assets is playable, so later blocks are never scanned once one block has
                    // assets.
                    return countMedia >= 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countMedia >= 1;
    }

    /**
     * Makes the current play area clickable again and hides the floating video container; the
     * container is touched only when a play area is set.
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

    // Stops the floating video, or shows an offline or no-content dialog when playback ends
    public void onCompletedVideos(boolean isStopingApp) {
        if (isStopingApp) {
            stopFragmentOnHomePage();
        } else {
            if (!utility.checkInternetConnection()) {
                // Every other restriction value goes through the pinned content check; only 3 uses
                // the breaking news asset.
                if (breakingNewsRestrictionForScroll != 3) {
                    if (checkValidPinnedAvailable()) {
                        // Returns without a dialog when no video fragment exists or the playing
                        // position is outside the feed list.
                        if (mItemsFragment == null || assetsFeedList.size() <= playingVideoPositionInList) {
                            return;
                        } else {
                            showDialogWithTwoButton(getString(R.string.errorInternetMessage));
                        }
                    }
                } else {
                    try {
                        buildAdsUrl = videoAdUrl(newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getKeywords());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The offline dialog appears only when a video fragment exists and the
                    // breaking news asset has a real URL, meaning not empty and not the text
                    // "null".
                    if (mItemsFragment != null && !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl().equalsIgnoreCase("") && !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl().equalsIgnoreCase("null")) {
                        showDialogWithTwoButton(getString(R.string.errorInternetMessage));
                    }
                }
            } else {
                // When the device is online, reaching the end of playback means nothing more is
                // available to play.
                utility.showDialogWithSingleButton(getString(R.string.noContentAvailable), 1, this);
            }

        }
    }

    /**
     * Tears down the floating video and restores the thumbnails. Each step sits in a try block, so
     * a failure partway still lets a pending refresh run.
     */
    public void stopFragmentOnHomePage() {
        try {
            if (mItemsFragment != null) {
                mItemsFragment.stopVideoPlay();
            }
            if (mCurrentPlayArea != null) {
                mCurrentPlayArea.setVisibility(View.VISIBLE);
                mCurrentPlayArea.setClickable(true);
            }
            mItemsFragment = null;

            // The container's views are removed before it is hidden, so a later play starts from
            // an empty container.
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
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        try {
            // A refresh put off while video was playing is carried out once playback has been torn
            // down.
            if (isRefreshCalled) {
                refreshView();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }
}
