package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.android.gms.cast.framework.CastState;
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
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewBreakingNewsModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.VideoPlayerModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.utility.ViewAnimator;
import com.zallerio.basecode.videoPlayer.SampleVideoPlayer;
import com.zallerio.basecode.videoPlayer.VideoFragment;
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface,
        AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse, AudioClickListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        RecommendedClickListener,
        SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener,
        FavClickCallbackResponse, LiveVideoAlertVisible, TopicListCallbackResponse, TabViewClickListener {
    private float Top;
    private Activity activity;
    private RelativeLayout adViewStickyContainer;
    private int flatThemeVideoHeight;
    private FrameLayout floatVideoContainer;
    private FrameLayout fragmentContainer;
    private DisableRecyclerView horizontalScrollView;
    private float index;
    private Button ivScrollToTop;
    private float mDensity;
    private VideoFragment mItemsFragment;
    private float mOriginalHeight;
    private float mOriginalWidth;
    private DisableRecyclerView mRecyclerView;
    private FrameLayout mVideoFloatContainer;
    private NewBreakingNewsModel newBreakingNewsModel;
    private NewPinedContentModel newPinedContentModel;
    private RelativeLayout newsToKnow;
    private RelativeLayout parentTop;
    private int pinnedVideoHeight;
    private int pinnedVideoWidth;
    private int playingVideoPositionInList;
    private SetUpModel setUpModel;
    private int topVideoViewHeight;
    private UtilityClass utility;
    private VideoPlayerModel videoPlayerModel;
    private RelativeLayout videoViewLayout;
    private boolean changedVideoMode;
    private int countMedia;
    private boolean newsToKnowFlag;
    private boolean orientationStatus;
    private int videoLoadingTextSize;
    private boolean isStickyAdClose;

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoFloatContainer == null)
            return;
        if (SampleVideoPlayer.mMediaController != null && SampleVideoPlayer.mMediaController.isShowing()) {
            SampleVideoPlayer.mMediaController.hide();
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoFloatContainer.getLayoutParams();
        this.refreshView();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            VideoFragment.clipPlayerScreen = getString(R.string.playerScreenNormal);
            // The news-to-know bar comes back only if it was visible before the turn to landscape
            // and media has been counted. It also needs the first pinned item to have a title that
            // is neither empty nor the text "null".
            if (countMedia >= 1 && newsToKnowFlag) {
                if (newPinedContentModel != null) {
                    if (!newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("")
                            && !newPinedContentModel.getPinnecContentList().get(0).getTitle()
                            .equalsIgnoreCase("null"))
                        newsToKnow.setVisibility(View.VISIBLE);
                }
            }
            //show sticky Ad unless it was closed
            if (!isStickyAdClose)
                adViewStickyContainer.setVisibility(View.VISIBLE);
            handleBreakingNewsRotation();

            if (changedVideoMode) {
                //setting andring of video contain layout
                params.height = pinnedVideoHeight;
                params.width = pinnedVideoWidth;
                // Runs 200 ms later so the new portrait width is used when sizing. With a 1080 px
                // width the video area is 1080*9/16 = 607 px tall, plus half the pinned bar height
                // and about 110 dp (flat theme) or 108 dp of extra space.
                new Handler().postDelayed(() -> {
                    orientationStatus = false;
                    int pinnedbarheight = utility.pxToDp((int) activity.getResources().getDimension(R.dimen.pinnedBarHight));
                    int calculatingHeight = 0;
                    int videoViewWidth = 0;
                    try {
                        //calculate width and height for videoViewLayout////////////////////////////
                        int screenWidth;
                        if (setUpModel.getCardTheme().equalsIgnoreCase(getString(R.string.card_flat_theme))) {
                            screenWidth = UtilityClass.getDeviceWidthForPinnedContaint(getLifecycleActivity());
                            videoViewWidth = screenWidth;
                            calculatingHeight = ((videoViewWidth * 9) / 16) + (pinnedbarheight / 2) + ((int) (110 * mDensity + 0.5F));
                        } else {
                            screenWidth = UtilityClass.getDeviceWidthForPinnedContaint(getLifecycleActivity());
                            videoViewWidth = screenWidth;
                            calculatingHeight = ((videoViewWidth * 9) / 16) + (pinnedbarheight / 2) + ((int) (108 * mDensity + 0.5F));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        int screenWidth = UtilityClass.getDeviceWidthForPinnedContaint(getLifecycleActivity());
                        videoViewWidth = screenWidth + ((int) (110 * mDensity + 0.5F));
                        calculatingHeight = ((videoViewWidth * 9) / 16) + (pinnedbarheight / 2) + ((int) (108 * mDensity + 0.5F));
                    }
                    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams((int) videoViewWidth, (int) calculatingHeight);
                    videoViewLayout.setLayoutParams(frameParams);
                    // Stores the computed size so that later rotations back to portrait start from
                    // it.
                    pinnedVideoHeight = (int) calculatingHeight;
                    pinnedVideoWidth = videoViewWidth;
                    //Set Initial Temporary for next time configuration change ___

                    int calculatHeight = ((videoViewWidth * 9) / 16) + (pinnedbarheight / 2);
                    RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(videoViewWidth, calculatHeight);
                    if (setUpModel.getCardTheme().equalsIgnoreCase(getString(R.string.card_flat_theme))) {
                        //set topmargin for fragmentcontainer layout
                        double density = (double) mDensity;
                        // The flat theme sits lower under the header, with a top margin of 70.1 dp
                        // against 65.1 dp for other themes; the + 0.5 rounds to the nearest pixel.
                        int topPading = (int) (density * 70.1 + 0.5);
                        relativeParams1.setMargins(0, topPading, 0, 0);
                    } else {
                        //set topmargin for fragmentcontainer layout
                        double density = (double) mDensity;
                        int topPading = (int) (density * 65.1 + 0.5);
                        relativeParams1.setMargins(0, topPading, 0, 0);
                    }
                    //set layout for fragmentcontainer_________________
                    fragmentContainer.setLayoutParams(relativeParams1);
                    //set layout for video container layout_______________

                    RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(videoViewWidth, calculatingHeight);
                    mVideoFloatContainer.setLayoutParams(relativeParams2);
                    //framelayout padding remove after changing the orientatio
                    mVideoFloatContainer.setPadding(0, 0, 0, 0);
                    if (VideoFragment.mVideoPlayer != null)
                        VideoFragment.mVideoPlayer.setVideoSize(params.width, (params.width * 9) / 16);

                }, 200);
                ViewAnimator.putOn(mVideoFloatContainer)
                        .translationX(mOriginalWidth);
                ViewAnimator.putOn(mVideoFloatContainer)
                        .translationY(mOriginalHeight);
                //framelayout padding remove after changing the orientatio
                mVideoFloatContainer.setPadding(0, 0, 0, 0);

            } else {
                // When not pinned, the layout width comes from the height at 16:9, so a 360 px
                // tall view is 640 px wide; flatThemeVideoHeight is added to the height only.
                RelativeLayout.LayoutParams relativeAndering = new RelativeLayout.LayoutParams((topVideoViewHeight * 16 / 9), topVideoViewHeight + flatThemeVideoHeight);
                fragmentContainer.setLayoutParams(relativeAndering);
                orientationStatus = false;

                //setting andring of video contain layout
                params.height = topVideoViewHeight;
                params.width = topVideoViewHeight * 16 / 9;
                ViewAnimator.putOn(mVideoFloatContainer)
                        .translationY(mOriginalHeight);
                if (VideoFragment.mVideoPlayer != null) {
                    VideoFragment.mVideoPlayer.setVideoSize(topVideoViewHeight * 16 / 9, (topVideoViewHeight + flatThemeVideoHeight));
                }
                FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams((topVideoViewHeight * 16 / 9), topVideoViewHeight + flatThemeVideoHeight);
                videoViewLayout.setLayoutParams(frameLayout);

            }
            // Waits 500 ms so the horizontal list has been laid out again before it is scrolled
            // back to the position saved when the device turned to landscape.
            new Handler().postDelayed(() -> {

                // restore the horizontal list scroll position after a delay
                if (horizontalScrollView != null) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) horizontalScrollView.getLayoutManager();
                    if (linearLayoutManager != null) {
                        linearLayoutManager.scrollToPositionWithOffset((int) index, (int) Top);
                    }
                }
                mRecyclerView.setEnableScroll(true);
            }, 500);

            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            HomeActivity.headerContent.setVisibility(View.VISIBLE);
            //normal frame layout
            //calcuate width and height for video view container______
            RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams((topVideoViewHeight * 16 / 9), topVideoViewHeight + flatThemeVideoHeight);
            mVideoFloatContainer.setLayoutParams(relativeLayout);
            ViewAnimator.putOn(mVideoFloatContainer)
                    .translationX(mOriginalWidth);
        } else {
            adViewStickyContainer.setVisibility(View.GONE);
            mRecyclerView.setEnableScroll(true);
            ivScrollToTop.setVisibility(View.VISIBLE);
            VideoFragment.clipPlayerScreen = getString(R.string.playerScreenFull);

            orientationStatus = true;

            ///news to know vew  gone
            try {
                // Saves whether the news-to-know bar was visible so that portrait shows it again
                // only in that case. If the view cannot be read, it counts as hidden.
                newsToKnowFlag = newsToKnow.isShown();
            } catch (Exception e) {
                newsToKnowFlag = false;
                e.printStackTrace();
            }

            // Hidden after 100 ms instead of at once.
            new android.os.Handler().postDelayed(() -> {
                newsToKnow.setVisibility(View.GONE);
            }, 100);
            HomeActivity.headerContent.setVisibility(View.VISIBLE);
            //setVisibility breaking_news

            try {
                // The breaking-news bar is shown only when the first breaking-news entry has
                // assets. A missing model or an empty list falls into the catch and hides it.
                if (newBreakingNewsModel.getBreakingNewsList().get(0)
                        .getNewAssetList().size() > 0)
                    parentTop.setVisibility(View.VISIBLE);
                else
                    parentTop.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                parentTop.setVisibility(View.GONE);
            }
            //setVisibility breaking_news
            if (mItemsFragment != null && mItemsFragment.isVideoPlaying()) {
                parentTop.setVisibility(View.GONE);
            }

            //setting andring of video contain layout
            params.height = utility.getDeviceHeight();
            params.width = utility.getDeviceWidth();

            if (changedVideoMode) {
                try {
                    mVideoFloatContainer.setForeground(new ColorDrawable(ContextCompat.getColor(activity, android.R.color.transparent)));
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    fragmentContainer.setLayoutParams(relativeParams);

                    FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    videoViewLayout.setLayoutParams(frameLayout);
                    if (VideoFragment.mVideoPlayer != null)
                        VideoFragment.mVideoPlayer.setVideoSize(params.width, params.height);

                    // remember the horizontal list scroll position
                    if (horizontalScrollView != null) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) horizontalScrollView.getLayoutManager();
                        if (linearLayoutManager != null) {
                            index = linearLayoutManager.findFirstVisibleItemPosition();
                            View v = linearLayoutManager.findViewByPosition((int) index);
                            if (v != null) {
                                Top = v.getLeft();
                            }
                        }
                    }
                    RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mVideoFloatContainer.setLayoutParams(relativeLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clears the floating offsets so that the fullscreen video starts at the screen
                // origin; portrait puts back mOriginalWidth and mOriginalHeight.
                ViewAnimator.putOn(mVideoFloatContainer)
                        .translationX(0);
                ViewAnimator.putOn(mVideoFloatContainer)
                        .translationY(0);


            } else {
                mVideoFloatContainer.setForeground(new ColorDrawable(ContextCompat.getColor(activity, android.R.color.transparent)));
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                relativeParams.setMargins(0, 0, 0, 0);
                fragmentContainer.setLayoutParams(relativeParams);

                FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                videoViewLayout.setLayoutParams(frameLayout);
                if (VideoFragment.mVideoPlayer != null)
                    VideoFragment.mVideoPlayer.setVideoSize(params.width, params.height);
                mVideoFloatContainer.setPadding(0, 0, 0, 0);

                ViewAnimator.putOn(mVideoFloatContainer)
                        .translationY(0);
                ViewAnimator.putOn(mVideoFloatContainer)
                        .translationX(0);
                // Applies the params that were set to the full device size above.
                mVideoFloatContainer.setLayoutParams(params);
            }

            mRecyclerView.setEnableScroll(true);
            try {
                // The activity can be null if the fragment has already been detached, so
                // fullscreen is set only when it is still there.
                if (getLifecycleActivity() != null)
                    (getLifecycleActivity()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Opens a video for the given asset in the fragment container. Nothing happens while the
     * rotation permission dialog is showing. While a cast session is connected, no player fragment
     * is made and the video is marked as finished.
     */
    public void loadingVideos(NewAssetModel item) {
        //skip while the rotation permission dialog is shown
        if (((HomeActivity) activity).isRotationPermissionDialogShow())
            return;
        // Saves the position of the playing video in the list before playback starts.
        playingVideoPositionInList = videoPlayerModel.getVideoPosition();
        utility.setDeviceVolume(getLifecycleActivity());
        if (AppController.getCastContext().getCastState() == CastState.CONNECTED) {
            fragmentContainer.setVisibility(View.VISIBLE);
            onCompletedVideos(true);
        } else {
            mItemsFragment = VideoFragment.newInstance(item, videoPlayerModel, videoLoadingTextSize);
            // Without a fragment manager the player fragment is not added, but the container is
            // still shown.
            if (getFragmentManager() != null) {
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragmentContainer, mItemsFragment)
                        .commit();
            }
            fragmentContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clears the given layout and puts the floating video layout into it. The container fields are
     * set here, and onConfigurationChanged returns early until this has run.
     */
    private void infliteLayout(RelativeLayout rel_bottom) {
        rel_bottom.removeAllViews();
        // The view is inflated without a parent and added by hand below, so its layout params come
        // from rel_bottom.
        View view = getLayoutInflater().inflate(R.layout.layout_float_video, null);
        mVideoFloatContainer = (FrameLayout) view.findViewById(R.id.layout_float_video_container);
        floatVideoContainer = (FrameLayout) view.findViewById(R.id.mainContainer);
        fragmentContainer = (FrameLayout) view.findViewById(R.id.fragmentContainer);
        videoViewLayout = (RelativeLayout) view.findViewById(R.id.videoViewLayout);
        rel_bottom.addView(view);
        rel_bottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {

        // Opens the first breaking-news asset in the article page only when it is a link or
        // photo-link type with a URL that is neither empty nor the text "null". The list position
        // is saved first so it can be restored afterwards.
        if (view.getId() == R.id.breaking_news_layout) {

            if ((newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0)
                    .getType().equalsIgnoreCase("link_photo") ||
                    newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0)
                            .getType().equalsIgnoreCase("link")) &&
                    !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0)
                            .getUrl().equalsIgnoreCase("null") && !(newBreakingNewsModel
                    .getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl()
                    .equalsIgnoreCase(""))) {
                Intent intent = new Intent(getLifecycleActivity(), ArticleDetailPage.class);
                intent.putExtra("setUpModel", setUpModel);
                intent.putExtra("assestModel", (Parcelable) newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0));
                addedPositionOnRecyclerView(mRecyclerView);
                activity.startActivityForResult(intent, 1);
            }
        } else if (view.getId() == R.id.btnCloseStickyAd) {

            adViewStickyContainer.setVisibility(View.GONE);
            // Remembered so that rotating back to portrait does not show the ad again.
            isStickyAdClose = true;
        }
    }
}
