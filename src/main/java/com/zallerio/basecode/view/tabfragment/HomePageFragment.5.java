package com.zallerio.basecode.view.tabfragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.VideoPlayerModel;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.videoPlayer.VideoFragment;

/**
 * Home tab fragment that hosts the pinned video player; it implements many listener interfaces so
 * list rows, dialogs and media events call back into it directly.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface,
        AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse, AudioClickListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible, TopicListCallbackResponse, TabViewClickListener {

    private UtilityClass utility;
    private SwipeRefreshLayout pullToRefreshLayout;

    private RelativeLayout videoViewLayout, pinnedVerticleVideoView;
    private FrameLayout fragmentContainer, floatVideoContainer, mVideoFloatContainer;

    private boolean mCanTriggerStop;
    private int mCurrentActiveVideoItem;
    private View mCurrentPlayArea;
    private float mDensity;
    private NewPinedContentModel newPinedContentModel;

    private VideoPlayerModel videoPlayerModel;
    private SetUpModel setUpModel;
    private VideoFragment mItemsFragment;
    private String buildAdsUrl;
    public static NewAssetModel newAssetModelPlayer;
    private ImageView videoFirstImg;
    private RelativeLayout breakingNewsVideoView;
    private int videoLoadingTextSize;
    private int breakingNewsRestrictionForScroll;
    private boolean changedVideoMode;
    private  int pinnedVideoHeight, pinnedVideoWidth;


    /**
     * Moves the tapped pinned item into the floating player. The asset comes from the tag of
     * pinnedImg, so the row must set that tag to a NewAssetModel before this is called.
     */
    @Override
    public void setOnItemPinned(View videoArea, int activeVideoItem, ImageView pinnedImg) {
        breakingNewsVideoView.removeAllViews();
        breakingNewsVideoView.setVisibility(View.GONE);
        infliteLayout(pinnedVerticleVideoView);
        floatVideoContainer.setBackgroundColor(getResources().getColor(android.R.color.black));
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.setRefreshing(false);
        }
        final NewAssetModel newAssetModel = (NewAssetModel) pinnedImg.getTag();
        if (!utility.checkInternetConnection()) {
            // Returns before any player state changes, so with no connection the current play area
            // and playing video stay as they were.
            utility.showDialogWithSingleButton(getString(R.string.errorInternetMessage), 111, this);
            return;
        }
        try {
            // Set before the sizing block so the mode change is recorded even when sizing throws.
            changedVideoMode =true;
            stopPlayingMp3();
            videoLoadingTextSize=25;
            videoFirstImg.setVisibility(View.VISIBLE);
            breakingNewsRestrictionForScroll =0;
            int restrictVideoViewDownScroll;
            // All sizing is skipped when the fragment has no activity; the layouts then keep their
            // previous params while playback setup below still runs.
            if (getLifecycleActivity() != null) {
                float resBarHeight = getLifecycleActivity().getResources().getDimension(R.dimen.pinnedBarHight);
                int resBarHeightpx =  utility.pxToDp((int) resBarHeight);
                int pinnedAdRowHeight;
                int deviceWidth;
                try {
                    if (setUpModel.getCardTheme().equalsIgnoreCase(getString(R.string.card_flat_theme))) {
                        deviceWidth = UtilityClass.getDeviceWidthForPinnedContaint(getLifecycleActivity());
                        // Converts 110 dp to pixels with rounding; at density 3.0 this gives
                        // (int)(330 + 0.5) = 330.
                        pinnedAdRowHeight = (int) ((110 * mDensity) + 0.5f);
                        // Height is a 16:9 video plus half the bar plus the ad row; for width
                        // 1080, bar 40 and ad row 330 this is 607 + 20 + 330 = 957.
                        restrictVideoViewDownScroll = (deviceWidth * 9 / 16) + (resBarHeightpx / 2) + pinnedAdRowHeight;
                    } else {
                        deviceWidth = UtilityClass.getDeviceWidthForPinnedContaint(getLifecycleActivity());
                        pinnedAdRowHeight = (int) ((108 * mDensity) + 0.5f);
                        restrictVideoViewDownScroll = (deviceWidth * 9 / 16) + (resBarHeightpx / 2) + pinnedAdRowHeight;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fallback sizing when the card theme cannot be read
                    pinnedAdRowHeight = (int) ((110 * mDensity) + 0.5f);
                    // In this fallback the ad row height is added to the width, so the width and
                    // the 16:9 height both come out larger than in the themed branches.
                    deviceWidth = UtilityClass.getDeviceWidthForPinnedContaint(getLifecycleActivity()) + pinnedAdRowHeight;
                    restrictVideoViewDownScroll = (deviceWidth * 9 / 16) + (resBarHeightpx / 2) + (int) ((108 * mDensity) + 0.5f);
                }
                android.widget.FrameLayout.LayoutParams paramsVideo =
                        new android.widget.FrameLayout.LayoutParams(deviceWidth, restrictVideoViewDownScroll);

                videoViewLayout.setLayoutParams(paramsVideo);
                // Kept so the player model below can be sized from the same width that was applied
                // to the layouts.
                pinnedVideoHeight = restrictVideoViewDownScroll;
                pinnedVideoWidth = deviceWidth;
                int videoHeight = (deviceWidth * 9 / 16);

                RelativeLayout.LayoutParams paramVideo = new RelativeLayout.LayoutParams(
                        deviceWidth, videoHeight + (resBarHeightpx / 2));
                // This reads the theme again outside the inner try, so an exception here skips the
                // float container sizing and is caught by the outer handler.
                if (setUpModel.getCardTheme().equalsIgnoreCase(getString(R.string.card_flat_theme))){
                    int margin = (int) ((70.1 * mDensity) + 0.5);
                    paramVideo.setMargins(0, margin, 0, 0);
                }else{
                    int margin = (int) ((65.1 * mDensity) + 0.5);
                    paramVideo.setMargins(0, margin, 0, 0);
                }

                fragmentContainer.setLayoutParams(paramVideo);

                RelativeLayout.LayoutParams mFloatParams = new RelativeLayout.LayoutParams(deviceWidth, restrictVideoViewDownScroll);
                mVideoFloatContainer.setLayoutParams(mFloatParams);
                mVideoFloatContainer.setPadding(0, 0, 0, 0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoArea.setClickable(false);
        if (mCurrentPlayArea != null) {
            // Gives the previous row back its clickability and visibility before switching;
            // tapping the same row again leaves it unchanged.
            if (mCurrentPlayArea != videoArea) {
                mCurrentPlayArea.setClickable(true);
                mCurrentPlayArea.setVisibility(View.VISIBLE);
                mCurrentPlayArea = videoArea;
            }
        } else {
            mCurrentPlayArea = videoArea;
        }
        // INVISIBLE rather than GONE keeps the row's space in the list while the video floats
        // above it.
        videoArea.setVisibility(View.INVISIBLE);
        mVideoFloatContainer.setVisibility(View.VISIBLE);
        mCurrentActiveVideoItem = activeVideoItem;
        mCanTriggerStop = true;
        startMoveFloatContainer(true);
        if (mItemsFragment != null && mItemsFragment.isVideoPlaying()) {
            mItemsFragment.stopVideoPlay();
        }
        // Clears the old player view before the new video is loaded.
        fragmentContainer.removeAllViews();
        fragmentContainer.setVisibility(View.INVISIBLE);
        if (newAssetModel != null) {
            try {
                buildAdsUrl = videoAdUrl(newAssetModel.getKeywords());
                videoPlayerModel = new VideoPlayerModel(newAssetModel.getUuid(), newAssetModel.getResourceUrl(),
                        newAssetModel.getTitle(), buildAdsUrl, true + "", mCurrentActiveVideoItem, pinnedVideoWidth, pinnedVideoWidth * 9 / 16);

                // The asset to play is looked up again by index in the first pinned list, not
                // taken from the tag; an index outside that list throws and is caught, so nothing
                // loads.
                newAssetModelPlayer = newPinedContentModel.getPinnecContentList().get(0).getNewAssetList().get(mCurrentActiveVideoItem);
                loadingVideos(newAssetModelPlayer);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
