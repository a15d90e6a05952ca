/*
 * Hosts a floating video container on the home page and resizes it on rotation: a card-sized or
 * top-of-page player in portrait, and a full-screen player in landscape. It also starts video
 * playback and handles taps on the breaking-news bar and the sticky-ad close button. infliteLayout
 * must fill the container fields first; until then, onConfigurationChanged returns at once.
 * Rotation work is split across both orientations through shared fields. Landscape saves the
 * horizontal list position (index, Top) and whether the news-to-know bar was shown, and portrait
 * restores them. Static fields on VideoFragment, SampleVideoPlayer and HomeActivity are read and
 * written here as well.
 */
package com.zallerio.basecode.view.fragments;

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
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.customView.DisableRecyclerView;

public class HomePageFragment  extends Fragment implements  PinnedInterface, View.OnClickListener, AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible, TopicListCallbackResponse, TabViewClickListener {
    /*                                           Local Variable                                               */
    private boolean orientationStatus = false;
    /**
     * Extra height added to topVideoViewHeight whenever the portrait top-video layout is built.
     */
    private int flatThemeVideoHeight;
    /**
     * Portrait top-video height in px; its width is derived as height * 16 / 9, so 360 gives 640.
     */
    private int topVideoViewHeight = 0;
    /**
     * Translations reapplied to the floating container when returning to portrait; landscape
     * resets both to 0.
     */
    private float mOriginalWidth;
    private float mOriginalHeight;
    /**
     * Picks the portrait layout: true sizes the player as a pinned card, false as a top-of-page
     * video.
     */
    private boolean changedVideoMode;
    /**
     * All three are set by infliteLayout from the inflated float-video layout.
     */
    private FrameLayout mVideoFloatContainer,fragmentContainer, floatVideoContainer;
    private Activity activity;
    private UtilityClass utility;
    private DisableRecyclerView mRecyclerView;
    private NewBreakingNewsModel newBreakingNewsModel;
    /**
     * Screen density used to turn dp into px as (int)(dp * density + 0.5), so 98 dp at density 2
     * gives 196 px.
     */
    private float mDensity;
    /**
     * Remembers whether the news-to-know bar was visible when landscape hid it, so portrait can
     * show it again.
     */
    private boolean newsToKnowFlag;
    private RelativeLayout newsToKnow, adViewStickyContainer;
    private Button ivScrollToTop;
    /**
     * Last pinned card size. Portrait applies it at once, then the delayed recompute overwrites
     * it.
     */
    private int pinnedVideoHeight, pinnedVideoWidth;
    private DisableRecyclerView horizontalScrollView;
    private RelativeLayout videoViewLayout;
    private RelativeLayout parentTop;
    private VideoFragment mItemsFragment;
    private NewPinedContentModel newPinedContentModel;
    /**
     * Saved first visible position and its left edge in the horizontal list, written on entering
     * landscape and read back in portrait.
     */
    private float index, Top;
    /**
     * The news-to-know bar is only restored in portrait when this is at least 1.
     */
    private int countMedia;
    /**
     * Set once the user closes the sticky ad, so later portrait rotations keep it hidden.
     */
    private boolean isStickyAdClose = false;
    private SetUpModel setUpModel;
    private VideoPlayerModel videoPlayerModel;
    /**
     * Copied from videoPlayerModel each time loadingVideos starts a video.
     */
    private int playingVideoPositionInList;
    private int videoLoadingTextSize;


    /**
     * Rearranges the video, header, list and bars for the new orientation. Portrait rebuilds
     * either the pinned or the top-video size and restores scroll state after delays. Landscape
     * hides the surrounding UI and stretches the player to the device size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing has been inflated yet, so there is no video layout to resize.
        if (mVideoFloatContainer == null) {
            return;
        }
        if (SampleVideoPlayer.mMediaController != null && SampleVideoPlayer.mMediaController.isShowing()) {
            // Hides the shared media controller before the player is resized under it.
            SampleVideoPlayer.mMediaController.hide();
        }
        // Edited in place below; in landscape without pinned mode, these same params are set back
        // onto the container.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoFloatContainer.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mRecyclerView.getAdapter()!= null){
                // Rebinds every row of the main list after returning from full screen.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
            // Static value shared with VideoFragment, telling it the player is back to normal
            // size.
            VideoFragment.clipPlayerScreen = getString(R.string.playerScreenNormal);
            if (countMedia >= 1) {
                if (newsToKnowFlag) {
                    // The bar stays hidden when the first pinned title is empty or the literal
                    // text "null".
                    if (newPinedContentModel != null && !newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("") && !newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("null")) {
                        newsToKnow.setVisibility(View.VISIBLE);
                    }
                }
            }
            if(!isStickyAdClose)
                adViewStickyContainer.setVisibility(View.VISIBLE);

            handleBreakingNewsRotation();

            if (changedVideoMode) {
                params.height = pinnedVideoHeight;
                params.width = pinnedVideoWidth;
                // Waits 200 ms before recomputing the pinned size from the current device width;
                // until then the container uses the earlier pinned values.
                new Handler().postDelayed(() -> {
                    orientationStatus=false;
                    int breakingNewsHeight = (int) (activity.getResources().getDimension(R.dimen.pinnedBarHight));
                    // The pinned bar dimension is converted by pxToDp, and half of it is added to
                    // each height below.
                    int pinnedViewHeight = utility.pxToDp(breakingNewsHeight);

                    int width = 0;
                    int height = 0;
                    try {
                        if (setUpModel.getCardTheme().equalsIgnoreCase(getString(R.string.card_flat_theme))) {
                            width = UtilityClass.getDeviceWidthForPinnedContaint(getLifecycleActivity());
                            // Flat theme: 16:9 of the width plus half the bar plus 98 dp. Example:
                            // width 1080, pinnedViewHeight 40, density 3 gives 607 + 20 + 294 =
                            // 921.
                            height = (width * 9 / 16) + (pinnedViewHeight / 2) + (int) (98.0f * mDensity + 0.5f);
                        } else {
                            // Other themes widen by 30 dp and add only 15 dp of height below the
                            // 16:9 area.
                            width = UtilityClass.getDeviceWidthForPinnedContaint(getLifecycleActivity()) + (int) (30.0f * mDensity + 0.5f);
                            height = (width * 9 / 16) + (pinnedViewHeight / 2) + (int) (15.0f * mDensity + 0.5f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        width = UtilityClass.getDeviceWidthForPinnedContaint(getLifecycleActivity()) + (int) (98.0f * mDensity + 0.5f);
                        height = (width * 9 / 16) + (pinnedViewHeight / 2) + (int) (15.0f * mDensity + 0.5f);
                    }

                    FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(width, height);
                    videoViewLayout.setLayoutParams(relativeParams);

                    pinnedVideoHeight = height;
                    pinnedVideoWidth = width;

                    // The fragment itself gets only the 16:9 area plus half the bar, without the
                    // theme padding that the outer containers get.
                    int videoHeight = (width * 9 / 16) + (pinnedViewHeight / 2);
                    RelativeLayout.LayoutParams fragLayoutParam = new RelativeLayout.LayoutParams(width, videoHeight);
                    if (setUpModel.getCardTheme().equalsIgnoreCase(getString(R.string.card_flat_theme))) {
                        // Top margin is 65 dp for the flat theme and 25 dp otherwise, each rounded
                        // the same way as the sizes above.
                        fragLayoutParam.setMargins(0, (int) (65.1 * mDensity + 0.5), 0, 0);
                    } else
                        fragLayoutParam.setMargins(0, (int) (25.1 * mDensity + 0.5), 0, 0);

                    fragmentContainer.setLayoutParams(fragLayoutParam);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                    mVideoFloatContainer.setLayoutParams(layoutParams);
                    mVideoFloatContainer.setPadding(0, 0, 0, 0);

                    if (VideoFragment.mVideoPlayer != null) {
                        VideoFragment.mVideoPlayer.setVideoSize(params.width, params.width * 9 / 16);
                    }
                }, 200);

                ViewAnimator.putOn(mVideoFloatContainer).translationX(mOriginalWidth);
                ViewAnimator.putOn(mVideoFloatContainer).translationY(mOriginalHeight);
                mVideoFloatContainer.setPadding(0, 0, 0, 0);


            } else {
                // Top-video mode: width = topVideoViewHeight * 16 / 9, and height =
                // topVideoViewHeight + flatThemeVideoHeight, for both the fragment and the player.
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams((topVideoViewHeight * 16) / 9, topVideoViewHeight + flatThemeVideoHeight);
                fragmentContainer.setLayoutParams(relativeParams);
                orientationStatus = false;
                params.height = topVideoViewHeight;
                params.width = (topVideoViewHeight * 16) / 9;
                ViewAnimator.putOn(mVideoFloatContainer).translationY(mOriginalHeight);
                if (VideoFragment.mVideoPlayer != null) {
                    VideoFragment.mVideoPlayer.setVideoSize((topVideoViewHeight * 16) / 9, topVideoViewHeight + flatThemeVideoHeight);
                }

                FrameLayout.LayoutParams relativeParams1 = new FrameLayout.LayoutParams((topVideoViewHeight * 16) / 9, topVideoViewHeight + flatThemeVideoHeight);
                videoViewLayout.setLayoutParams(relativeParams1);

            }

            // After 500 ms, scrolls the horizontal list back to the position and offset saved in
            // landscape, then re-enables vertical scrolling.
            new Handler().postDelayed(() -> {
                if (horizontalScrollView != null) {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) horizontalScrollView.getLayoutManager());
                    if (layoutManager != null)
                        layoutManager.scrollToPositionWithOffset((int) index, (int) Top);
                }
                mRecyclerView.setEnableScroll(true);
            }, 500);

            // Leaves full screen and shows the activity header again.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  //To disable full screen
            HomeActivity.headerContent.setVisibility(View.VISIBLE);
            // Sets the container to the top-video size in both portrait modes; in pinned mode the
            // 200 ms task replaces it with the pinned size.
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams((topVideoViewHeight * 16) / 9, topVideoViewHeight + flatThemeVideoHeight);
            mVideoFloatContainer.setLayoutParams(relativeParams);
            ViewAnimator.putOn(mVideoFloatContainer).translationX(mOriginalWidth);

        } else {
            // Landscape: the sticky ad, vertical scrolling and the scroll-to-top button are all
            // turned off while the player fills the screen.
            adViewStickyContainer.setVisibility(View.GONE);
            mRecyclerView.setEnableScroll(false);
            ivScrollToTop.setVisibility(View.INVISIBLE);
            VideoFragment.clipPlayerScreen = getString(R.string.playerScreenFull);
            orientationStatus = true;
                try {
                // Read before the delayed hide below, so it records the bar's real state; a
                // failure counts as not shown.
                newsToKnowFlag = newsToKnow.isShown();
            } catch (Exception e) {
                newsToKnowFlag=false;
                e.printStackTrace();
            }
             new Handler().postDelayed(() -> newsToKnow.setVisibility(View.GONE), 100);
            HomeActivity.headerContent.setVisibility(View.GONE);
            parentTop.setVisibility(View.GONE);

            // Full-screen target size, used for the player size in both branches below.
            params.height = utility.getDeviceHeight();
            params.width = utility.getDeviceWidth();
            if (changedVideoMode) {

                try {
                    // A transparent foreground clears any overlay drawn on the container in
                    // portrait.
                    mVideoFloatContainer.setForeground(new ColorDrawable(ContextCompat.getColor(activity, android.R.color.transparent)));
                    RelativeLayout.LayoutParams layoutParamsRelative = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    fragmentContainer.setLayoutParams(layoutParamsRelative);


                    FrameLayout.LayoutParams relativeParams2 = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    videoViewLayout.setLayoutParams(relativeParams2);


                    if (VideoFragment.mVideoPlayer != null) {
                        VideoFragment.mVideoPlayer.setVideoSize(params.width, params.height);
                    }

                    if (horizontalScrollView != null) {
                        LinearLayoutManager layoutManager = ((LinearLayoutManager) horizontalScrollView.getLayoutManager());
                        if (layoutManager != null) {
                            // The local index shadows the field; the values saved into this.index
                            // and this.Top are what portrait restores.
                            int index = layoutManager.findFirstVisibleItemPosition();
                            this.index = index;
                            View firstView = layoutManager.findViewByPosition(index);
                            if (firstView != null) {
                                this.Top = firstView.getLeft();
                            }

                        }
                    }
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mVideoFloatContainer.setLayoutParams(relativeParams);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Zero translation puts the full-screen container at the screen origin; portrait
                // restores mOriginalWidth and mOriginalHeight.
                ViewAnimator.putOn(mVideoFloatContainer).translationX(0);
                ViewAnimator.putOn(mVideoFloatContainer).translationY(0);
            } else {
                mVideoFloatContainer.setForeground(new ColorDrawable(ContextCompat.getColor(activity, android.R.color.transparent)));
                RelativeLayout.LayoutParams layoutParamsRelative = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParamsRelative.setMargins(0, 0, 0, 0);
                fragmentContainer.setLayoutParams(layoutParamsRelative);

                FrameLayout.LayoutParams relativeParams2 = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                videoViewLayout.setLayoutParams(relativeParams2);

                if (VideoFragment.mVideoPlayer != null) {
                    VideoFragment.mVideoPlayer.setVideoSize(params.width, params.height);
                }
                mVideoFloatContainer.setPadding(0, 0, 0, 0);
                ViewAnimator.putOn(mVideoFloatContainer).translationY(0);
                ViewAnimator.putOn(mVideoFloatContainer).translationX(0);
                // Applies the params edited above, now at the device width and height.
                mVideoFloatContainer.setLayoutParams(params);
            }
            mRecyclerView.setEnableScroll(false);
            try {
                if (getLifecycleActivity() != null) {
                    // Full-screen flag is only added while the fragment is still attached to an
                    // activity.
                    getLifecycleActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Starts playback of an asset. It does nothing while the activity shows its rotation
     * permission dialog. It hands off to onCompletedVideos when a Cast session is connected, and
     * otherwise swaps a new VideoFragment into fragmentContainer.
     */
    public void loadingVideos(NewAssetModel asset) {
        if(((HomeActivity)activity).isRotationPermissionDialogShow())
            return;


        playingVideoPositionInList = videoPlayerModel.getVideoPosition();

        utility.setDeviceVolume(getLifecycleActivity());
        // With a connected Cast session, no local player fragment is created.
        if (AppController.getCastContext().getCastState() == CastState.CONNECTED) {
            fragmentContainer.setVisibility(View.VISIBLE);
            onCompletedVideos(true);
            return;
        } else {
            // Replaces whatever player fragment occupied the container. If the fragment manager is
            // null, nothing is committed, but the container is still shown.
            mItemsFragment = VideoFragment.newInstance(asset, videoPlayerModel, videoLoadingTextSize);
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, mItemsFragment).commit();
            }
            fragmentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the given host and fills it with the float-video layout. The parameter shadows the
     * field; the field is set to the inner container found in the inflated view. It must run
     * before the rotation and playback methods use these fields.
     */
    private void infliteLayout(RelativeLayout mVideoFloatContainer) {
        mVideoFloatContainer.removeAllViews();
        /*inflate the layout*/
        View parentView = getLayoutInflater().inflate(R.layout.layout_float_video, null);
        this.mVideoFloatContainer = parentView.findViewById(R.id.layout_float_video_container);
        floatVideoContainer = parentView.findViewById(R.id.mainContainer);
        fragmentContainer = parentView.findViewById(R.id.fragmentContainer);
        videoViewLayout = parentView.findViewById(R.id.videoViewLayout);
        mVideoFloatContainer.addView(parentView);
        mVideoFloatContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Handles two views: the breaking-news bar and the sticky ad's close button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.breaking_news_layout) {
            // Only the first asset of the first breaking-news item is checked, and only
            // "link_photo" or "link" types open a page.
            if(newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("link_photo")||
                    newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("link"))
            {
                // A URL that is empty or the literal text "null" is ignored.
                if (!newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl().equalsIgnoreCase("null") && !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl().equalsIgnoreCase("")) {
                    Intent intent = new Intent(getLifecycleActivity(), ArticleDetailPage.class);
                    intent.putExtra("setUpModel", setUpModel);
                    intent.putExtra("assestModel", (Parcelable) newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0));
                    // Called before the detail page is launched; the activity starts it with
                    // request code 1.
                    addedPositionOnRecyclerView(mRecyclerView);
                    activity.startActivityForResult(intent, 1);
                }
            }

        } else if (v.getId() == R.id.btnCloseStickyAd) {
            adViewStickyContainer.setVisibility(View.GONE);
            isStickyAdClose = true;
        }
    }
}
