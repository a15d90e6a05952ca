/*
 * Builds and refreshes a news feed screen made of a top breaking news banner and a RecyclerView
 * feed. setUpFragmentView runs the setup in a fixed order: views first, then the banner, which
 * starts a timer that pages through the banner, then the feed adapter, then the saved scroll
 * position. onResume updates shared static state in Constants, NetworkStateReceiver and this
 * class. When VideoFragment has flagged it, onResume restarts the shared static MediaPlayer on a
 * background AsyncTask and rebinds the feed rows whose positions it tracks. Only the first
 * breaking news entry and its first asset decide how the banner looks.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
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
import com.zallerio.basecode.adapter.BreakingNewsAdapter;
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
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.NetworkStateReceiver;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.videoPlayer.VideoFragment;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import java.util.ArrayList;

public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface, AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible, TopicListCallbackResponse, TabViewClickListener {

    /**
     * Static, so every instance shares one player; onResume restarts audio only when this is
     * non-null and VideoFragment.sleepHomeStatusMp3 is set.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Static counters that onResume resets to 0, unless it returns early for an empty mp3 URL.
     */
    public static int topView = 0, positionIndex = 0;
    /**
     * Read by setFirstScrollPosition as an adapter position and a pixel offset, each cut to int.
     */
    private float verticalOffSet, verticalPositionOfRecyclerView;
    private UtilityClass utility;
    private Activity activity;
    private DisableRecyclerView mRecyclerView;
    private ArrayList<BlocksModel> assetsFeedList;
    private ProgressBar progressBar;
    private SwipeRefreshLayout pullToRefreshLayout;
    private TextView tvEmptyViewMsg;
    private RelativeLayout mainViewContainer;
    public FeedList feedList;
    private RelativeLayout bottomBarLayout;
    private RelativeLayout newsToKnow;
    private RelativeLayout parentTop;
    private RelativeLayout videoFirstImageLayoutParant;
    private ImageView videoFirstImg;
    private CardView cvBreakingNewsVideoHolder;
    private RelativeLayout breakingNewsLayout;
    private ViewPager breakingNewsViewPager;
    /**
     * Together with mDensity, gives the height of the breaking news video thumbnail.
     */
    private int topVideoViewHeight;
    private float mDensity;
    private ImageView videoOverLayOnTop;
    private BreakingNewsAdapter breakingNewsAdapter;
    /**
     * At most one timer runs, because setCountDownTimer cancels the old one before making a new
     * one and onDestroyView cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Picks page type 0 (home) or 4 on resume and decides whether the Home analytics event is
     * sent.
     */
    private boolean isHomePageFragment;
    private SetUpModel setUpModel;
    private NewBreakingNewsModel newBreakingNewsModel;
    private NewPinedContentModel newPinedContentModel;
    private ArrayList<SavedResult> favoriteMainList;
    private ArrayList<NewAssetModel> newPinnedValidMediaList;
    /**
     * Must be at least 1 for setNewsToKnowHideShow to show the pinned header.
     */
    private int countMedia;
    private boolean mCanTriggerStop = false;
    private LoadingAudioUrl loadingAudioUrl;
    /**
     * Holds the audio row's seek bar, time text and play/pause image as tags keyed by R.string
     * ids; onResume reads them back to restart playback.
     */
    private View mp3DataHolder;
    private SeekBar seekBarGlobal;
    private boolean sleepAfterResumeMp3;
    /**
     * When null or empty, onResume returns before it restarts audio, resets the counters or
     * refreshes rows.
     */
    private String mp3URL;
    private boolean restrictOnFBShareStopMp3;
    /**
     * These seven fields hold feed row indexes; onResume rebinds each one that is above -1, so -1
     * marks no row.
     */
    private int positionHolder;
    private int positionHolderTopic;
    private int hourlyWeatherPosition;
    private int weather7DayPosition;
    private int currentWeatherPosition;
    private int alertWeatherPosition;
    private int glimpseWeatherPosition;


    /**
     * Reads element 0 of the breaking news list and element 0 of its asset list. Any exception
     * from those reads, such as a null model value or an empty list, reaches the outer catch,
     * which hides the whole banner area.
     */
    private void setUpBreakingNews() {

        try {
            // Only the types link, link_photo and video, in any case, show the banner; any other
            // type, a null type or no model hides it in the else branch.
            if (newBreakingNewsModel != null && newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList() != null &&
                    (newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType() != null &&
                            (newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("link") ||
                                    newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("link_photo") ||
                                    newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("video")))) {

                // Shows the image area and the top container first; the link branches below hide
                // the image area again.
                videoFirstImageLayoutParant.setVisibility(View.VISIBLE);
                parentTop.setVisibility(View.VISIBLE);
                try {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse; the fallback colour is applied only while the fragment is attached to
                    // a context.
                    breakingNewsLayout.setBackgroundColor(Color.parseColor(newBreakingNewsModel.getBreakingNewsList().get(0).getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getContext() != null) {
                        breakingNewsLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.breakingNewBackgroundDefault));
                    }
                }
                // The adapter gets the whole asset list of the first entry and this fragment as
                // its click listener, so taps on a page reach BreakingNewsClicked.
                breakingNewsAdapter = new BreakingNewsAdapter(activity, newBreakingNewsModel.getBreakingNewsList().get(0), utility, newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList(), HomePageFragment.this);

                try {
                    // The accent bar is shown only when the value equals the actionEnabled string;
                    // a null value throws and is caught, which hides it.
                    if (newBreakingNewsModel.getBreakingNewsList().get(0).getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        bottomBarLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bottomBarLayout.setVisibility(View.GONE);
                }


                try {
                    // If the accent colour cannot be parsed, the bar keeps its current background.
                    bottomBarLayout.setBackgroundColor(Color.parseColor(newBreakingNewsModel.getBreakingNewsList().get(0).getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The adapter must be set before the timer starts, because onTick reads
                // breakingNewsAdapter.getCount().
                breakingNewsViewPager.setAdapter(breakingNewsAdapter);
                setCountDownTimer();

                // For link assets the video area is hidden and the whole banner becomes a tap
                // target handled by onClick.
                if (newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("link")) {
                    try {
                        videoFirstImageLayoutParant.setVisibility(View.GONE);
                        cvBreakingNewsVideoHolder.setVisibility(View.GONE);
                        breakingNewsLayout.setOnClickListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("link_photo")) {
                    // Handled the same way as link.
                    try {
                        videoFirstImageLayoutParant.setVisibility(View.GONE);
                        cvBreakingNewsVideoHolder.setVisibility(View.GONE);
                        breakingNewsLayout.setOnClickListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("video") &&
                        !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getThumbnail().equalsIgnoreCase("") &&
                        !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getThumbnail().equalsIgnoreCase("null") ||
                        !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl().equalsIgnoreCase("null") &&
                                !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl().equalsIgnoreCase("")) {
                    // Only video assets get here, since the outer check limits the types. Because
                    // && binds before ||, this branch runs when the thumbnail is neither empty nor
                    // "null", or when the url is neither "null" nor empty. A video with neither
                    // falls to the else branch, and a null thumbnail or url throws into the outer
                    // catch.
                    try {

                        videoFirstImg.requestLayout();
                        // Thumbnail height is the top video view height minus a 7.5dp margin
                        int height = topVideoViewHeight - (int) (7.5 * mDensity + 0.5);

                        // With a topVideoViewHeight of 400 and a density of 2, the margin is
                        // (int)(15 + 0.5) = 15, so the thumbnail gets 385 px at full width.
                        videoFirstImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
                        loadImageView(getLifecycleActivity(), newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getThumbnail(), videoFirstImg, null);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A video with no usable thumbnail or url is shown like a link: the video area
                    // is hidden and the banner itself is tappable.
                    try {
                        videoFirstImageLayoutParant.setVisibility(View.GONE);
                        cvBreakingNewsVideoHolder.setVisibility(View.GONE);
                        breakingNewsLayout.setOnClickListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // No model, or a first asset with a null or unsupported type: the holder, the
                // image area and the top container are all hidden.
                cvBreakingNewsVideoHolder.setVisibility(View.GONE);
                videoFirstImageLayoutParant.setVisibility(View.GONE);
                parentTop.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cvBreakingNewsVideoHolder.setVisibility(View.GONE);
            videoFirstImageLayoutParant.setVisibility(View.GONE);
            parentTop.setVisibility(View.GONE);
        }
    }


    // Advances the breaking news pager every five seconds, wrapping back to the first page
    public void setCountDownTimer() {
        // Cancelling the old timer first keeps two timers from moving the pager at the same time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A duration of Long.MAX_VALUE makes the timer run with no practical end, ticking every
        // 5000 ms.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 5000) {

            @Override
            public void onTick(long millisUntilFinished) {


                // With 3 pages, a tick on page 2 jumps to page 0, and a tick on page 0 moves to
                // page 1.
                if (breakingNewsViewPager.getCurrentItem() == breakingNewsAdapter.getCount() - 1) {
                    breakingNewsViewPager.setCurrentItem(0);
                } else {
                    breakingNewsViewPager.setCurrentItem(breakingNewsViewPager.getCurrentItem() + 1, true);
                }
            }

            @Override
            public void onFinish() {
                // If the timer ever reaches its end, it starts again.
                countDownTimer.start();
            }
        }.start();
    }


    @Override
    public void BreakingNewsClicked(NewAssetModel newAssetModel) {
        if (newAssetModel.getType().equalsIgnoreCase("link_photo") || newAssetModel.getType().equalsIgnoreCase("link")) {
            if (!newAssetModel.getUrl().equalsIgnoreCase("null") &&
                    !newAssetModel.getUrl().equalsIgnoreCase("")) {
                Intent intent = new Intent(getLifecycleActivity(), ArticleDetailPage.class);
                intent.putExtra("setUpModel", setUpModel);
                intent.putExtra("assestModel", newAssetModel);
                addedPositionOnRecyclerView(mRecyclerView);
                activity.startActivityForResult(intent, 1);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the request code; no result data is read.
        Log.e("requestCode", "" + requestCode);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so that no tick reaches the pager after the view is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Constants.pageType is shared state: 0 when this instance is the home page, 4 otherwise.
        if (isHomePageFragment) {
            Constants.pageType = 0;
        } else {
            Constants.pageType = 4;
        }

        if (isHomePageFragment) {
            utility.senFirebaseAnalytics("Home");
        }
        NetworkStateReceiver.isScreenOn = true;

        // Audio is restarted only when a player exists and VideoFragment has set
        // sleepHomeStatusMp3.
        if (mediaPlayer != null && VideoFragment.sleepHomeStatusMp3) {

            if (mp3URL == null || mp3URL.equalsIgnoreCase("")) {
                return;
            }
            sleepAfterResumeMp3 = true;
            // Cancels any load still running before a new one starts.
            if (loadingAudioUrl != null) {
                loadingAudioUrl.cancel(true);
            }
            // Clearing the flag keeps later resumes from restarting the audio again.
            VideoFragment.sleepHomeStatusMp3 = false;
            seekBarGlobal = (SeekBar) mp3DataHolder.getTag(R.string.audioSeekBar);
            // Set to false before stopPlaybackImmediately runs.
            mCanTriggerStop = false;
            stopPlaybackImmediately();

            if (mediaPlayer != null) {
                loadingAudioUrl = new LoadingAudioUrl(mp3URL, mediaPlayer, (TextView) mp3DataHolder.getTag(R.string.mp3SeekBar), (ImageView) mp3DataHolder.getTag(R.string.mp3PlayPause));
                // THREAD_POOL_EXECUTOR lets this task run in parallel, not queued behind other
                // AsyncTasks on the default serial executor.
                loadingAudioUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        restrictOnFBShareStopMp3 = false;
        positionIndex = 0;
        topView = 0;
        // The catch covers a missing adapter or a bad index. An int field that was never set is 0,
        // so it rebinds row 0.
        try {
            if (positionHolder > -1) {
                mRecyclerView.getAdapter().notifyItemChanged(positionHolder);
            }
            if (positionHolderTopic > -1) {
                mRecyclerView.getAdapter().notifyItemChanged(positionHolderTopic);
            }
            if (hourlyWeatherPosition > -1) {
                mRecyclerView.getAdapter().notifyItemChanged(hourlyWeatherPosition);
            }
            if (weather7DayPosition > -1) {
                mRecyclerView.getAdapter().notifyItemChanged(weather7DayPosition);
            }
            if (currentWeatherPosition > -1) {
                mRecyclerView.getAdapter().notifyItemChanged(currentWeatherPosition);
            }
            if (alertWeatherPosition > -1) {
                mRecyclerView.getAdapter().notifyItemChanged(alertWeatherPosition);
            }
            if (glimpseWeatherPosition > -1) {
                mRecyclerView.getAdapter().notifyItemChanged(glimpseWeatherPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The order matters: views are bound by initiateComponent before any step uses them, and the
     * feed adapter is attached before setFirstScrollPosition scrolls it. The host is cast to
     * HomeActivity, which throws ClassCastException if the fragment sits in any other activity.
     */
    private void setUpFragmentView(View view) {

        mainViewContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tvEmptyViewMsg.setVisibility(View.GONE);
        if (getLifecycleActivity() != null) {
            ((HomeActivity) getLifecycleActivity()).setWeatherRightSide();
        }
        initiateComponent(view);
        checkForTabview();
        checkValidPinnedAvailable();
        setNewsToKnowHideShow();
        settingVideoConfiguration();
        setUpBreakingNews();
        setUpPinedLabel();
        callingAssetsFeedList();
        setFirstScrollPosition();
        stickyAdHandler();
    }

    private void callingAssetsFeedList() {
        // The adapter gets the feed blocks, the pinned media, this fragment as its callback target
        // and the favourites list.
        feedList = new FeedList(assetsFeedList, newPinnedValidMediaList, this, favoriteMainList);
        // Clearing the pool keeps view holders from an earlier adapter from being reused with the
        // new one.
        mRecyclerView.getRecycledViewPool().clear();
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setHasFixedSize(true);
        // Stable ids are set before setAdapter, since RecyclerView.Adapter throws
        // IllegalStateException if they change once observers are registered.
        feedList.setHasStableIds(true);
        mRecyclerView.setAdapter(feedList);
        // Ends any pull-to-refresh spinner now that fresh data is bound.
        pullToRefreshLayout.setRefreshing(false);

    }

    private void setFirstScrollPosition() {
        // Restores the scroll position only when HomeActivity.homePageFragment is set.
        if (HomeActivity.homePageFragment != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                // Values of 5.0 and -120.0 put row 5 at 120 px above the top edge of the list.
                layoutManager.scrollToPositionWithOffset((int) verticalPositionOfRecyclerView, (int) verticalOffSet);
            }
        }
    }

    private void setNewsToKnowHideShow() {
        // The header is shown only when countMedia is at least 1 and the first pinned item's title
        // is non-null, non-empty and not "null"; in any other case it is hidden. An empty pinned
        // list throws here, and this method does not catch it.
        if (!(countMedia >= 1 && newPinedContentModel != null && newPinedContentModel.getPinnecContentList().get(0).getTitle() != null && !newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("") && !newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("null"))) {
            newsToKnow.setVisibility(View.GONE);
        } else {
            newsToKnow.setVisibility(View.VISIBLE);
        }
    }

    private void breakingNewsVisibility(boolean show) {
        // Shows or hides all four video banner views together, so they never end up in mixed
        // states; any exception is only logged.
        try {
            if (show) {
                cvBreakingNewsVideoHolder.setVisibility(View.VISIBLE);
                videoFirstImageLayoutParant.setVisibility(View.VISIBLE);
                videoFirstImg.setVisibility(View.VISIBLE);
                videoOverLayOnTop.setVisibility(View.VISIBLE);
            } else {
                cvBreakingNewsVideoHolder.setVisibility(View.GONE);
                videoFirstImageLayoutParant.setVisibility(View.GONE);
                videoFirstImg.setVisibility(View.GONE);
                videoOverLayOnTop.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
