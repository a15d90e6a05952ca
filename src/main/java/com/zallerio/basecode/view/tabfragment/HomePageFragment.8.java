package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.MobileAds;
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
import com.zallerio.basecode.model.NewTopicDetailModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.TopicModal;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.RequestVolley;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.videoPlayer.VideoFragment;
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import com.zallerio.basecode.view.tabactivity.HomeActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the home feed. It also plays inline audio, handles the feed's dialog buttons, and
 * keeps the notification topic list in step with the rows.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface, AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible, TopicListCallbackResponse, TabViewClickListener {

    private RelativeLayout relativeLayoutViewGroup;
    private SetUpModel setUpModel;
    public String feedUrl;
    private RelativeLayout mainViewContainer;
    private ArrayList<BlocksModel> assetsFeedList;
    private ProgressBar progressBar, progressBarOnMp3;
    private TextView tvEmptyViewMsg;
    private UtilityClass utility;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private boolean isRefreshCalled, isFragmentVisible, sleepAfterResumeMp3, isPullToRefresh;
    public RequestVolley requestVolley;
    private ImageView playPauseBtn;
    private RelativeLayout adViewStickyContainer;
    private LinearLayout mAdViewLayout;
    private TextView audioDuration, audioTotalDuration;
    private boolean mp3ResumeFlag;
    private String audioTitle, audioGuid, audioProvider;
    private Activity activity;
    private boolean gettingError;
    private VideoFragment mItemsFragment;
    private int countMedia;
    private ArrayList<SavedResult> favoriteMainList;
    private View layoutView;

    /**
     * Static, so one player is shared by every instance of this fragment and outlives any one
     * view. Code that releases or replaces it affects audio started from any home page instance.
     */
    public static MediaPlayer mediaPlayer;

    private int mediaFileLengthInMilliseconds;

    private WindowManager windowManager;
    private float verticalPositionOfRecyclerView;
    private int notificationPosition;
    private TopicModal topicModal;
    private ArrayList<NewTopicDetailModel> newTopicDetailArrayList;
    private int positionHolderTopic;
    private DisableRecyclerView mRecyclerView;
    private SwipeRefreshLayout pullToRefreshLayout;


    @Override
    public void onStop() {
        super.onStop();
        isFragmentVisible = false;
        if (mediaPlayer != null) {
            try {
                // Reports the stop position in whole seconds through integer division, e.g. 12345
                // ms becomes 12. Any failure is caught so that onStop always completes.
                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionStop), audioTitle, 2, 3, mediaPlayer.getCurrentPosition() / 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Load image view.
     *
     * @param context      the context
     * @param url          the url
     * @param view         the view
     * @param holderObject the holder object
     */
    private void loadImageView(Context context, Object url, final ImageView view, final RecyclerView.ViewHolder holderObject) {
        try {
            // The placeholder is also used on error, so a failed load never leaves an empty image.
            // Both disk caches are kept for reuse.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show error empty message.
     *
     * @param errorMessage the error message
     */
    private void showErrorEmptyMessage(String errorMessage) {
        // Light text is used only when the setup colour is "light", ignoring case. A null model or
        // a missing colour gives dark text.
        if (setUpModel != null && setUpModel.getBackGroundTextColor() != null
                && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
            tvEmptyViewMsg.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
        } else {
            tvEmptyViewMsg.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
        }
        mainViewContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        tvEmptyViewMsg.setText(errorMessage);
        tvEmptyViewMsg.setVisibility(View.VISIBLE);
        // Showing the error also ends any pull to refresh in progress, so the spinner does not
        // stay visible over the message.
        isPullToRefresh = false;
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.setRefreshing(false);
        }
    }

    private void showDialogWithTwoButton(String alertMessage) {
        // Request code 1 routes the right-hand button to stopFragmentOnHomePage. The left-hand
        // handler has no branch for 1.
        utility.showDialogWithTwoButton(this, getString(R.string.retry), getString(R.string.cancel), alertMessage, 1);
    }

    @Override
    public void notificationClicked(UtilityClass utilityClass, TopicModal topicModal, int position) {
        this.topicModal = topicModal;
        this.notificationPosition = position;
        utility.showDialogWithTwoButton(this, getString(R.string.goToSettings), getString(R.string.notRightNow), getString(R.string.notificationDisableUpdatedMessage), 3);
    }

    private void refreshNotification(int positionHolder) {
        try {
            // A null adapter is skipped. The row is redrawn only when the list has been set up.
            if (mRecyclerView.getAdapter() != null) {
                mRecyclerView.getAdapter().notifyItemChanged(positionHolder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dialogLeftButtonPressed(Dialog alertDialog, int requestCode) {
        alertDialog.dismiss();
        // Request code 0 is the feed load retry. When offline it shows the connection message
        // instead of firing a request.
        if (requestCode == 0) {
            if (utility.checkInternetConnection()) {
                progressBar.setVisibility(View.VISIBLE);
                requestVolley.getDataFromServer(feedUrl, feedUrl, false);
            } else {
                progressBar.setVisibility(View.GONE);
                showErrorEmptyMessage(getString(R.string.errorInternetMessage));
            }
        } else if (requestCode == 3) {
            Intent intent = new Intent();
            // On API 26 and above, the official action and package extra open this app's
            // notification settings directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getLifecycleActivity().getPackageName());
            } else if (Build.VERSION.SDK_INT >= 21) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", getLifecycleActivity().getPackageName());
                intent.putExtra("app_uid", getLifecycleActivity().getApplicationInfo().uid);
            } else {
                // Below API 21 there is no notification settings screen, so the general app
                // details screen for this package opens instead.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + getLifecycleActivity().getPackageName()));
            }
            // Request code 199 is not handled in onActivityResult, so nothing is refreshed when
            // the user comes back from settings.
            startActivityForResult(intent, 199);
        }
    }

    @Override
    public void dialogRightButtonPressed(Dialog alertDialog, int requestCode) {
        // Each request code maps to the dialog that raised it. Code 0 only shows a message, whose
        // text depends on current connectivity. Code 1 leaves the home page. Code 3 redraws the
        // topic row so its toggle reverts.
        alertDialog.cancel();
        if (requestCode == 0) {
            if (utility.checkInternetConnection()) {
                tvEmptyViewMsg.setText(getString(R.string.noContentAvailable));
            } else {
                tvEmptyViewMsg.setText(getString(R.string.errorInternetMessage));
            }
            progressBar.setVisibility(View.GONE);
            tvEmptyViewMsg.setVisibility(View.VISIBLE);
        } else if (requestCode == 1) {
            stopFragmentOnHomePage();
        } else if (requestCode == 3) {
            refreshNotification(positionHolderTopic);
        }
    }

    @Override
    public void dialogOKButtonPressed(Dialog alertDialog, int requestCode) {
        // Only request code 1 reacts to the single OK button. Every other code leaves the dialog
        // as it is.
        if (requestCode == 1) {
            stopFragmentOnHomePage();
        }
    }

    /**
     * The view is rebuilt only when no video fragment is attached.
     */
    private void refreshView() {
        if (mItemsFragment == null) {
            mainViewContainer.setVisibility(View.VISIBLE);
            tvEmptyViewMsg.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            //In case of video fragment is playing mp3/mp4 and when user goes to background and comes again to home screen then doing this step
            if (mItemsFragment == null || !mItemsFragment.isVideoPlaying()) {
                if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                    if (UtilityClass.utilityDialog == null || !UtilityClass.utilityDialog.isShowing()) {
                        if (getLifecycleActivity() != null) {
                            ((HomeActivity) getLifecycleActivity()).setWeatherRightSide();
                        }
                        // Components are created lazily if the layout was never initialised. This
                        // must happen before the recycler setup calls below, which use the created
                        // views.
                        if (relativeLayoutViewGroup == null) {
                            initiateComponent(layoutView);
                        }
                        checkForTabview();
                        addedPositionOnRecyclerView(mRecyclerView);
                        checkValidPinnedAvailable();
                        setUpBreakingNews();
                        setUpPinedLabel();
                        setNewsToKnowHideShow();
                        callingAssetsFeedList();
                        if (!isPullToRefresh) {
                            // The saved scroll value is compared with the number of feed blocks.
                            // Scrolling is restored only when the rebuild was not started by a
                            // pull to refresh.
                            if (verticalPositionOfRecyclerView <= assetsFeedList.size()) {
                                setVerticalRecyclerViewPosition(mRecyclerView, 0);
                            } else {
                                setVerticalRecyclerViewPosition(mRecyclerView, 1);
                            }
                        }
                    }
                }
            }
            // The refresh flags are reset whether or not the rebuild ran, so that a pending pull
            // to refresh spinner always stops.
            isPullToRefresh = false;
            pullToRefreshLayout.setRefreshing(false);
            isRefreshCalled = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isFragmentVisible = true;


        // The topic list is fetched only when main notifications are enabled and the device is
        // online. Failures, including a null setup model, are caught so that onStart still
        // finishes.
        try {
            if (utility.isAppMainNotification()) {
                if (utility.checkInternetConnection()) {
                    utility.getTopicList(this, setUpModel.getProfileId());
                    Log.e("NOTIFICATIONTAG", "onStart  getTopicList :    ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stickyAdHandler() {
        try {
            // The string resource "true" selects the Elviza sticky ad. Any other value uses the
            // regular sticky ad with the topic ad unit.
            if (activity.getString(R.string.isElvizaAd).equalsIgnoreCase("true")) {
                utility.loadElviZaStickyAd(mAdViewLayout, adViewStickyContainer, setUpModel.getTopicAdUnitId());
            } else {
                utility.loadStickyAd(setUpModel.getTopicAdUnitId(), mAdViewLayout, adViewStickyContainer, "", "", "HomePage");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Adding appends without checking for duplicates. Removing deletes only the first entry whose
     * id matches, ignoring case. A null list is left untouched.
     */
    public void updateToicList(NewTopicDetailModel newTopicDetailModel, boolean addToTopic) {
        try {
            if (newTopicDetailArrayList != null) {
                if (addToTopic) {
                    newTopicDetailArrayList.add(newTopicDetailModel);
                } else {
                    if (newTopicDetailArrayList.size() > 0) {
                        for (int i = 0; i < newTopicDetailArrayList.size(); i++) {
                            if (newTopicDetailArrayList.get(i).getId().equalsIgnoreCase(newTopicDetailModel.getId())) {
                                newTopicDetailArrayList.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Audio focus changes are ignored.
    }

    /**
     * The type Loading audio url.
     */
    private class LoadingAudioUrl extends AsyncTask<String, Void, String> {
        /**
         * These shadow the outer static player. Each task works only on the player and button it
         * was created with.
         */
        private MediaPlayer mediaPlayer;
        private String mediaUrl;
        private ImageView imagePlayPause;

        private LoadingAudioUrl(String mediaUrl, MediaPlayer mediaPlayer, TextView duration, ImageView imagePlayPause) {
            this.mediaUrl = mediaUrl;
            this.mediaPlayer = mediaPlayer;
            // Writes to the outer fields, so later progress and enable/disable updates go to the
            // item being loaded.
            audioDuration = duration;
            this.imagePlayPause = imagePlayPause;
            playPauseBtn = imagePlayPause;
        }

        @Override
        protected void onPreExecute() {
            utility.setDeviceVolume(getLifecycleActivity());
            try {
                // The pause icon is shown before preparation. The button is disabled until
                // onPostExecute so that repeated taps cannot start a second preparation.
                imagePlayPause.setBackgroundResource(R.drawable.pause_small);
                if (!mediaPlayer.isPlaying()) {
                    progressBarOnMp3.setVisibility(View.VISIBLE);
                }
                if (playPauseBtn != null) {
                    playPauseBtn.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... URL) {
            try {
                gettingError = false;
                // prepare() blocks until the stream is ready, which is why it runs off the main
                // thread. Errors are recorded in gettingError instead of being thrown, and the
                // result is always null.
                mediaPlayer.setDataSource(mediaUrl);
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                gettingError = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String duration) {
            try {
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
                String durationString = utility.milliSecondsToTimer(mediaFileLengthInMilliseconds) + " " + getString(R.string.audioTxtMinute);
                audioTotalDuration.setText(durationString);
                progressBarOnMp3.setVisibility(View.INVISIBLE);
                // If the player is already playing, this tap acts as a pause unless a resume after
                // sleep is pending. In every other case the tap starts playback.
                if (mediaPlayer.isPlaying() && !sleepAfterResumeMp3) {
                    mediaPlayer.pause();
                    imagePlayPause.setBackgroundResource(R.drawable.play_small);
                    try {
                        googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionPause), audioTitle, 2, 4, 1.0F);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mediaPlayer.start();
                    sleepAfterResumeMp3 = false;
                    // mp3ResumeFlag separates the first start, which logs audio_start and a play
                    // event, from later starts, which are logged as resumes. Duration is sent in
                    // whole seconds.
                    if (!mp3ResumeFlag) {
                        utility.sendAudioFirebaseAnalytics("audio_start", 0L, audioGuid, mediaPlayer.getDuration() / 1000, 0, audioProvider, audioTitle, mediaUrl);
                        try {
                            googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionPlay), audioTitle, 2, 1, 1.0F);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mp3ResumeFlag = true;
                    } else {
                        try {
                            googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionResume), audioTitle, 2, 5, 1.0F);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The button is re-enabled before progress updates start, whether the tap played
                // or paused.
                if (playPauseBtn != null) {
                    playPauseBtn.setEnabled(true);
                }
                primarySeekBarProgressUpdater(mediaPlayer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The type Feed list.
     */
    public class FeedList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<BlocksModel> assetsData;
        private PinnedInterface callback;
        private ArrayList<NewAssetModel> pinnedContentItemList;
        private ArrayList<SavedResult> favoriteMainList;

        /**
         * Instantiates a new Feed list.
         *
         * @param assetsData         the assets data
         * @param newAssetModelList  the list
         * @param callback           the callback
         * @param favoriteMainResult the favorite main result
         */
        private FeedList(ArrayList<BlocksModel> assetsData, ArrayList<NewAssetModel> newAssetModelList, PinnedInterface callback, ArrayList<SavedResult> favoriteMainResult) {
            this.assetsData = assetsData;
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getSize(new Point());
            this.callback = callback;
            this.pinnedContentItemList = newAssetModelList;
            this.favoriteMainList = favoriteMainResult;
            // When there is more than one media item and pinned content exists, a synthetic
            // "PinnedContent" block is inserted at index 0. This changes the caller's list as
            // well, and the pinned list must be non-null in that case.
            if (countMedia > 1 && this.pinnedContentItemList.size() > 0) {
                BlocksModel blocksModel = new BlocksModel();
                blocksModel.setStyle("PinnedContent");
                assetsData.add(0, blocksModel);
            }

            // Building the adapter clears the stored "updatedZipCode" value.
            SharedPreferenceHelper.setSharedPreferenceString(activity, "updatedZipCode", "");

            setUpModel.getNativeAdUnit();
            setUpModel.getNativeAdTemplateId();

            MobileAds.initialize(activity);
        }

        public void updateNotificationTopicList() {
            // Clears the shared outer topic list and redraws every row, but only when the list
            // holds entries.
            if (newTopicDetailArrayList != null && newTopicDetailArrayList.size() > 0) {
                newTopicDetailArrayList.clear();
                notifyDataSetChanged();
            }
        }

        public void updateFavList(ArrayList<SavedResult> savedResultList) {
            // Swaps the list without notifying, so rows show the new favourites only on their next
            // bind.
            this.favoriteMainList = savedResultList;
        }

        /**
         * Update feed list.
         *
         * @param newAssetModelList the list
         */
        public void updateFeedList(ArrayList<BlocksModel> newAssetModelList) {
            assetsData = newAssetModelList;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Item ids come from the block's hashCode, so blocks with equal hashes get the same
            // id.
            return assetsData.get(position).hashCode();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

}
