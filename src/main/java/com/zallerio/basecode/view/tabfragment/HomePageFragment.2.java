package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.CountDownTimer;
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
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.tabactivity.HomeActivity;
import com.zallerio.basecode.view.tabadapter.BreakingNewsAdapter;
import java.util.ArrayList;
import java.util.Objects;

public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface, AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible, TopicListCallbackResponse, TabViewClickListener {

  public static MediaPlayer mediaPlayer;
  public static int positionIndex = 0;
  public static int topView = 0;
  private TextView tvEmptyViewMsg;
  private UtilityClass utility;
  private Activity activity;
  private float mDensity;
  private SetUpModel setUpModel;
  private ProgressBar progressBar;
  private SwipeRefreshLayout pullToRefreshLayout;
  private RelativeLayout mainViewContainer;
  private DisableRecyclerView mRecyclerView;
  public FeedList feedList;
  private BreakingNewsAdapter breakingNewsAdapter;
  private ViewPager breakingNewsViewPager;
  private CountDownTimer countDownTimer;
  private RelativeLayout breakingNewsLayout;
  private RelativeLayout bottomBarLayout;
  private RelativeLayout newsToKnow;
  private CardView cvBreakingNewsVideoHolder;
  private RelativeLayout videoFirstImageLayoutParant;
  private ImageView videoOverLayOnTop;
  private ImageView videoFirstImg;
  private RelativeLayout parentTop;
  private int topVideoViewHeight;
  private int positionHolder;
  private int positionHolderTopic;
  private int hourlyWeatherPosition;
  private int weather7DayPosition;
  private int currentWeatherPosition;
  private int alertWeatherPosition;
  private int glimpseWeatherPosition;
  private ArrayList<NewAssetModel> newPinnedValidMediaList;
  private ArrayList<SavedResult> favoriteMainList;
  private ArrayList<BlocksModel> assetsFeedList;
  private NewBreakingNewsModel newBreakingNewsModel;
  private NewPinedContentModel newPinedContentModel;

  private boolean isHomePageFragment;
  private int countMedia;
  private float verticalPositionOfRecyclerView;
  private float verticalOffSet;
  private SeekBar seekBarGlobal;
  private boolean mCanTriggerStop;
  private LoadingAudioUrl loadingAudioUrl;
  private boolean sleepAfterResumeMp3;
  private View mp3DataHolder;
  private String mp3URL;
  private boolean restrictOnFBShareStopMp3;

  // Rotates the breaking news pager every 5 seconds, wrapping back to the first page
  public void setCountDownTimer() {
    // Cancels the previous timer first so repeated setup never leaves two timers advancing the
    // same pager.
    if (countDownTimer != null) {
      this.countDownTimer.cancel();
    }
    // Long.MAX_VALUE makes the timer tick every 5 seconds practically forever; onFinish restarts
    // it in case it ever ends.
    this.countDownTimer = new CountDownTimer(Long.MAX_VALUE, 5000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // On the last page it jumps back to item 0 without smooth scrolling; every other step
        // animates. getCount() of 0 makes the target -1, so the pager must have its adapter set
        // before the timer runs.
        if (breakingNewsViewPager.getCurrentItem() == breakingNewsAdapter.getCount() - 1) {
          breakingNewsViewPager.setCurrentItem(0);
        } else {
          breakingNewsViewPager.setCurrentItem(breakingNewsViewPager.getCurrentItem() + 1, true);
        }
      }

      @Override
      public void onFinish() {
        countDownTimer.start();
      }
    }.start();
  }

  private void setUpBreakingNews() {

    try {
      // Only "link", "link_photo" and "video" (any case) show the breaking news area; a null
      // model, null asset list or null type hides all three containers and returns early. An empty
      // breaking news or asset list throws and falls to the outer catch, which hides the same
      // containers.
      if (newBreakingNewsModel == null
              || newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList() == null
              || newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType() == null
              || !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("link")
              && !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("link_photo")
              && !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("video")) {
        cvBreakingNewsVideoHolder.setVisibility(View.GONE);
        videoFirstImageLayoutParant.setVisibility(View.GONE);
        parentTop.setVisibility(View.GONE);
        return;
      } else {
        videoFirstImageLayoutParant.setVisibility(View.VISIBLE);
        parentTop.setVisibility(View.VISIBLE);
      }

      // The server colour is parsed with Color.parseColor; a null or malformed value falls back to
      // the default resource colour, but only while the fragment is attached to a context.
      try {
        breakingNewsLayout.setBackgroundColor(Color.parseColor(newBreakingNewsModel.getBreakingNewsList().get(0).getBackgroundColor()));
      } catch (Exception e) {
        e.printStackTrace();
        if (getContext() != null) {
          int breakingNewsBackgroundColor = ContextCompat.getColor(getContext(), R.color.breakingNewBackgroundDefault);
          breakingNewsLayout.setBackgroundColor(breakingNewsBackgroundColor);
        }
      }
      breakingNewsAdapter = new BreakingNewsAdapter(activity, newBreakingNewsModel.getBreakingNewsList().get(0), utility, newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList(), this);
      // A missing accent bar flag throws and hides the bar, so the bar shows only for an exact,
      // case-insensitive match with the enabled string.
      try {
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
        bottomBarLayout.setBackgroundColor(Color.parseColor(newBreakingNewsModel.getBreakingNewsList().get(0).getAccentColor()));
      } catch (Exception e) {
        e.printStackTrace();
      }

      // The adapter must be set before the timer starts, because onTick reads its count.
      breakingNewsViewPager.setAdapter(breakingNewsAdapter);
      setCountDownTimer();

      if (newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("link")) {
        try {
          videoFirstImageLayoutParant.setVisibility(View.GONE);
          cvBreakingNewsVideoHolder.setVisibility(View.GONE);
          breakingNewsLayout.setOnClickListener(this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("link_photo")) {
        try {
          videoFirstImageLayoutParant.setVisibility(View.GONE);
          cvBreakingNewsVideoHolder.setVisibility(View.GONE);
          breakingNewsLayout.setOnClickListener(this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("video") &&
              !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getThumbnail().equalsIgnoreCase("") &&
              !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getThumbnail().equalsIgnoreCase("null") || !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl().equalsIgnoreCase("null") && !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl().equalsIgnoreCase("")) {
        try {
          videoFirstImg.requestLayout();
          // Shrinks the thumbnail by 7.5dp rounded to pixels, e.g. a 300px slot at density 2.0
          // gives 300 - 15 = 285px.
          int height = topVideoViewHeight - ((int) (7.5 * mDensity + 0.5));
          videoFirstImg.setLayoutParams(new RelativeLayout.LayoutParams(
                  RelativeLayout.LayoutParams.MATCH_PARENT, height));
          loadImageView(getLifecycleActivity(), newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getThumbnail(), videoFirstImg, null);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        try {
          videoFirstImageLayoutParant.setVisibility(View.GONE);
          cvBreakingNewsVideoHolder.setVisibility(View.GONE);
          breakingNewsLayout.setOnClickListener(this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      cvBreakingNewsVideoHolder.setVisibility(View.GONE);
      videoFirstImageLayoutParant.setVisibility(View.GONE);
      parentTop.setVisibility(View.GONE);
    }
  }


  @Override
  public void onResume() {
    super.onResume();
    // Records page type 0 for the home tab and 4 otherwise; analytics is sent only for the home
    // tab.
    if (isHomePageFragment) {
      Constants.pageType = 0;
    } else {
      Constants.pageType = 4;
    }

    if (isHomePageFragment) {
      utility.senFirebaseAnalytics("Home");
    }
    // The static scroll trackers are reset on every resume; they are shared by all instances of
    // this fragment.
    positionIndex = 0;
    topView = 0;
    NetworkStateReceiver.isScreenOn = true;

    // Restart audio that was paused while the screen was asleep
    if (mediaPlayer != null && VideoFragment.sleepHomeStatusMp3) {
      if (mp3URL.equalsIgnoreCase("")) {
        return;
      }
      sleepAfterResumeMp3 = true;
      // Any pending URL load is cancelled so two loaders never prepare the same static player at
      // once.
      if (loadingAudioUrl != null) {
        loadingAudioUrl.cancel(true);
      }
      VideoFragment.sleepHomeStatusMp3 = false;
      // The seek bar, time label and play button are taken from tags on the stored holder view, so
      // that view must still hold them.
      seekBarGlobal = (SeekBar) mp3DataHolder.getTag(R.string.audioSeekBar);
      mCanTriggerStop = false;
      // Playback is stopped before reloading, and the player is checked again afterwards because
      // the stop may clear it.
      stopPlaybackImmediately();
      if (mediaPlayer != null) {
        loadingAudioUrl = new LoadingAudioUrl(mp3URL, mediaPlayer, (TextView) mp3DataHolder.getTag(R.string.mp3SeekBar), (ImageView) mp3DataHolder.getTag(R.string.mp3PlayPause));
        loadingAudioUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
    }
    restrictOnFBShareStopMp3 = false;
    // Refresh The position
    try {
      // A value of -1 or below means no item to refresh; each saved position is redrawn so changes
      // made on other screens show up.
      if (positionHolder > -1) {
        mRecyclerView.getAdapter().notifyItemChanged(positionHolder);
      }
      if (positionHolderTopic > -1) {
        mRecyclerView.getAdapter().notifyItemChanged(positionHolderTopic);
      }
      if (hourlyWeatherPosition > -1) {
        Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(hourlyWeatherPosition);
      }
      if (weather7DayPosition > -1) {
        Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(weather7DayPosition);
      }

      if (currentWeatherPosition > -1) {
        Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(currentWeatherPosition);
      }


      if (alertWeatherPosition > -1) {
        Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(alertWeatherPosition);
      }

      if (glimpseWeatherPosition > -1) {
        Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(glimpseWeatherPosition);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override
  public void BreakingNewsClicked(NewAssetModel model) {
    // Only link items with a URL other than "" or "null" open the detail page. The scroll position
    // is saved first so the feed can return to it after the activity result.
    if (model.getType().equalsIgnoreCase("link_photo") || model.getType().equalsIgnoreCase("link")) {
      if (!model.getUrl().equalsIgnoreCase("null") && !model.getUrl().equalsIgnoreCase("")) {
        Intent intent = new Intent(getLifecycleActivity(), ArticleDetailPage.class);
        intent.putExtra("setUpModel", setUpModel);
        intent.putExtra("assestModel", model);
        addedPositionOnRecyclerView(mRecyclerView);
        activity.startActivityForResult(intent, 1);
      }
    }
  }

  /**
   * Order matters: views must be initialised before the breaking news, pinned label and feed setup
   * use them, and the adapter must be attached before the saved scroll position is restored.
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
    // Old recycled views are dropped so rows from a previous adapter are not reused. Stable ids
    // and fixed size keep rebinds cheap, with up to 20 off-screen views cached.
    feedList = new FeedList(assetsFeedList, newPinnedValidMediaList, this, favoriteMainList);
    mRecyclerView.getRecycledViewPool().clear();
    mRecyclerView.setItemViewCacheSize(20);
    mRecyclerView.setHasFixedSize(true);
    feedList.setHasStableIds(true);
    mRecyclerView.setAdapter(feedList);
    pullToRefreshLayout.setRefreshing(false);
  }

  // Restores the feed's previously saved scroll position
  private void setFirstScrollPosition() {
    // The saved position and offset are floats truncated to ints, e.g. 3.9 scrolls to item 3.
    if (HomeActivity.homePageFragment != null) {
      LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
      if (layoutManager != null) {
        layoutManager.scrollToPositionWithOffset((int) verticalPositionOfRecyclerView, (int) verticalOffSet);
      }
    }
  }

  private void setNewsToKnowHideShow() {
    // The "news to know" header needs at least one valid pinned media item and a first pinned
    // title that is not "" or "null". An empty pinned list throws here because it is not caught.
    if (countMedia >= 1 && newPinedContentModel != null
            && !newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("")
            && !newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("null")) {
      newsToKnow.setVisibility(View.VISIBLE);
    } else {
      newsToKnow.setVisibility(View.GONE);
    }
  }

  private void breakingNewsVisibility(boolean visible) {
    try {
      if (visible) {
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
