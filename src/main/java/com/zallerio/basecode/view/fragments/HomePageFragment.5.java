/*
 * Hosts the home feed and reacts to a list item being pinned for video playback, as implemented by
 * setOnItemPinned. That method hides the breaking-news area, shows the pinned layout and stops any
 * MP3 audio. It sizes the floating video container for the card theme and swaps which list item's
 * play area is hidden. It then stops the running VideoFragment and builds a VideoPlayerModel, with
 * an ads URL, for the chosen asset before handing it to loadingVideos.
 */
package com.zallerio.basecode.view.fragments;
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

public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface,
        AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse, AudioClickListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener,
        NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible, TopicListCallbackResponse,
        TabViewClickListener {


    /**
     * Static, so every instance of this fragment shares the asset last chosen for the player; it
     * is set when an item is pinned.
     */
    public static NewAssetModel newAssetModelPlayer;
    private SwipeRefreshLayout pullToRefreshLayout;
    private float mDensity;
    private VideoPlayerModel videoPlayerModel;
    private UtilityClass utility;
    /**
     * Position of the item whose video is active; the player model also receives it.
     */
    private int mCurrentActiveVideoItem;
    private FrameLayout mVideoFloatContainer;
    private RelativeLayout videoViewLayout;
    private RelativeLayout pinnedVerticleVideoView;
    private FrameLayout fragmentContainer;
    private boolean changedVideoMode;
    private NewPinedContentModel newPinedContentModel;
    private boolean mCanTriggerStop;
    private VideoFragment mItemsFragment;
    /**
     * The list item view currently hidden under the floating player; it is made clickable and
     * visible again when another item is pinned.
     */
    private View mCurrentPlayArea;
    private RelativeLayout breakingNewsVideoView;
    private int breakingNewsRestrictionForScroll;
    /**
     * Pinned video height and width in pixels, kept from the last sizing pass so the player model
     * can use the width.
     */
    private int pinnedVideoHeight;
    private int pinnedVideoWidth;
    private ImageView videoFirstImg;
    private SetUpModel setUpModel;
    private String buildAdsUrl;
    private FrameLayout floatVideoContainer;
    private int videoLoadingTextSize;

    @Override
    public void setOnItemPinned(View view, int position, ImageView mediaPlayButton) {
        breakingNewsVideoView.removeAllViews();
        breakingNewsVideoView.setVisibility(View.GONE);
        infliteLayout(pinnedVerticleVideoView);
        floatVideoContainer.setBackgroundColor(getResources().getColor(android.R.color.black));
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.setRefreshing(false);
        }
        // The play button's tag must be a NewAssetModel or null; a tag of another type throws
        // ClassCastException here, outside any try block.
        NewAssetModel newAssetModel = (NewAssetModel) mediaPlayButton.getTag();


        // The breaking-news view is already cleared and the pinned layout inflated by this point,
        // so going offline shows dialog 111 but leaves the pinned layout in place.
        if (!utility.checkInternetConnection()) {
            utility.showDialogWithSingleButton(getString(R.string.errorInternetMessage), 111, HomePageFragment.this);
            return;
        }
        try {

            changedVideoMode = true;

            stopPlayingMp3();
            videoLoadingTextSize = 15;
            videoFirstImg.setVisibility(View.VISIBLE);
            breakingNewsRestrictionForScroll = 0;

            if (getActivity() != null) {
                // The bar dimension is read in pixels and converted with pxToDp before it is
                // halved below.
                int pinnedBar_hight = utility.pxToDp((int) getActivity().getResources().getDimension(R.dimen.pinnedBarHight));


                int layoutHight;
                int layoutWidth;
                try {
                    layoutWidth = UtilityClass.getDeviceWidthForPinnedContaint(getActivity());
                    // 16:9 height plus half the bar; for example, width 1080 and bar 60 give
                    // 1080*9/16 = 607 (integer division) + 30 = 637.
                    layoutHight = (layoutWidth * 9 / 16) + (pinnedBar_hight / 2);

                    // For the flat theme, at density 3 the height gains (int)(98*3+0.5) = 294,
                    // giving 931. For other themes the width grows by 90 to 1170, and the height
                    // becomes 658 + 30 + 45 = 733.
                    if (setUpModel.getCardTheme().equalsIgnoreCase(getString(R.string.card_flat_theme))) {
                        layoutHight = layoutHight + (int) (98 * mDensity + 0.5f);
                    } else {
                        layoutWidth = layoutWidth + (int) (30 * mDensity + 0.5f);
                        layoutHight = (layoutWidth * 9 / 16) + (pinnedBar_hight / 2) + (int) (15 * mDensity + 0.5f);
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                    // fallback sizing when the card theme can't be read
                    layoutWidth = UtilityClass.getDeviceWidthForPinnedContaint(getActivity()) + (int) (98 * mDensity + 0.5f);
                    layoutHight = (layoutWidth * 9 / 16) + (pinnedBar_hight / 2) + (int) (15 * mDensity + 0.5f);
                }

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutWidth, layoutHight);
                videoViewLayout.setLayoutParams(layoutParams);
                pinnedVideoHeight = layoutHight;
                pinnedVideoWidth = layoutWidth;

                // The inner container uses the plain 16:9 height plus half the bar, without the
                // theme extras, so it fits inside the taller float container.
                int height = (layoutWidth * 9 / 16) + (pinnedBar_hight / 2);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(layoutWidth, height);
                int margin = 0;
                if (setUpModel.getCardTheme().equalsIgnoreCase(getString(R.string.card_flat_theme))) {
                    // Top margin offsets the video below the card header; for example, density 3
                    // gives (int)(65.1*3+0.5) = 195 for flat and 75 otherwise.
                    margin = (int) (65.1 * mDensity + 0.5);
                } else {
                    margin = (int) (25.1 * mDensity + 0.5);
                }
                layoutParams2.setMargins(0, margin, 0, 0);
                fragmentContainer.setLayoutParams(layoutParams2);

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(layoutWidth, layoutHight);
                mVideoFloatContainer.setLayoutParams(layoutParams1);

                mVideoFloatContainer.setPadding(0, 0, 0, 0);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        view.setClickable(false);
        // Re-pinning the same view changes nothing; pinning a different one first restores the old
        // area's clickability and visibility before tracking the new one.
        if (mCurrentPlayArea != null) {
            if (mCurrentPlayArea != view) {
                mCurrentPlayArea.setClickable(true);
                mCurrentPlayArea.setVisibility(View.VISIBLE);
                mCurrentPlayArea = view;
            }
        } else {
            mCurrentPlayArea = view;
        }
        // The tapped item's play area is hidden so the floating container shows in its place.
        mCurrentPlayArea.setVisibility(View.INVISIBLE);
        mVideoFloatContainer.setVisibility(View.VISIBLE);
        mCurrentActiveVideoItem = position;
        mCanTriggerStop = true;
        startMoveFloatContainer(true);
        // Any running video is stopped before its container is emptied, so the old player does not
        // keep playing.
        if (mItemsFragment != null && mItemsFragment.isVideoPlaying()) {
            mItemsFragment.stopVideoPlay();
        }
        fragmentContainer.removeAllViews();
        fragmentContainer.setVisibility(View.INVISIBLE);
        if (newAssetModel != null) {
            try {
                buildAdsUrl = videoAdUrl(newAssetModel.getKeywords());
                // The player height is 16:9 of the stored width, without the bar; for example, a
                // width of 1170 gives 658.
                videoPlayerModel = new VideoPlayerModel(newAssetModel.getUuid(), newAssetModel.getResourceUrl(), newAssetModel.getTitle(), buildAdsUrl, "true", mCurrentActiveVideoItem, pinnedVideoWidth, pinnedVideoWidth * 9 / 16);
                // The asset is looked up by position in the first pinned block, not taken from the
                // tag. A missing block or an out-of-range position throws and is caught below, so
                // nothing loads.
                BlocksModel newPinnecContent = (BlocksModel) newPinedContentModel.getPinnecContentList().get(0);
                newAssetModelPlayer = (NewAssetModel) newPinnecContent.getNewAssetList().get(position);
                loadingVideos(newAssetModelPlayer);
            } catch (Exception err) {
                err.printStackTrace();
            }


        }
    }

}
