/*
 * Runs the home feed screen: it restores the feed list's scroll position, shows retry or cancel
 * dialogs and handles their buttons by request code, sends analytics on pause and stop, and
 * prepares and toggles audio playback. Audio goes through the static mediaPlayer, which
 * LoadingAudioUrl prepares off the main thread before starting or pausing it. Several flags are
 * shared across these methods: isPullToRefresh decides whether refreshView restores the scroll
 * position, and mp3ResumeFlag and sleepAfterResumeMp3 decide between pause, play and resume. The
 * FeedList adapter holds the feed blocks and, when enough media and pinned items exist, adds a
 * pinned-content row at the top.
 */
package com.zallerio.basecode.view.fragments;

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
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for dialogs, topic lists, audio and the player, so it passes
 * this to utility helpers, and their callbacks come back into the methods below.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface, AudioManager.OnAudioFocusChangeListener,
        CallbackResponse, DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener,
        ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse,
        LiveVideoAlertVisible, TopicListCallbackResponse, TabViewClickListener {

    public RequestVolley requestVolley;
    /**
     * Static, so the player is shared by every instance of this fragment; onPause and onStop
     * report analytics only when it is non-null.
     */
    public static MediaPlayer mediaPlayer;
    public String feedUrl;
    private String audioTitle, audioGuid, audioProvider;
    private Activity activity;
    private SwipeRefreshLayout pullToRefreshLayout;
    /**
     * When true, refreshView skips restoring the saved scroll position. showErrorEmptyMessage and
     * refreshView reset it to false.
     */
    private boolean isPullToRefresh;
    private ArrayList<BlocksModel> assetsFeedList;
    private DisableRecyclerView mRecyclerView;
    private UtilityClass utility;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private boolean isRefreshCalled;
    private VideoFragment mItemsFragment;
    private boolean isFragmentVisible;
    private TopicModal TopicModal;
    private ProgressBar progressBar, progressBarOnMp3;
    private RelativeLayout mainViewContainer, relativeLayoutViewGroup;
    private TextView tvEmptyViewMsg;
    private LinearLayout mAdViewLayout;
    private RelativeLayout adViewStickyContainer;
    /**
     * Written by LoadingAudioUrl.doInBackground on a worker thread and read in onPostExecute to
     * choose between the error path and normal playback.
     */
    private boolean gettingError;
    private int mediaFileLengthInMilliseconds, countMedia;
    private WindowManager windowManager;
    private TextView audioDuration, audioTotalDuration;
    private ImageView playPauseBtn;
    /**
     * mp3ResumeFlag stays false until the first start, so only the first start sends the
     * audio_start and play events, and later starts send resume. When sleepAfterResumeMp3 is true,
     * the next onPostExecute starts the player even if it is already playing, then clears the
     * flag.
     */
    private boolean mp3ResumeFlag, sleepAfterResumeMp3;
    /**
     * The adapter position and pixel offset that setVerticalRecyclerViewPosition restores when it
     * is called with itemCount 0.
     */
    private float verticalPositionOfRecyclerView;
    private float verticalOffSet;
    private View layoutView;
    private ArrayList<SavedResult> favoriteMainList;
    private ArrayList<NewTopicDetailModel> newTopicDetailArrayList;

    /**
     * itemCount chooses a mode and is not a count. With 0, the saved position and offset are
     * restored, cast to int by truncation, so 5.7 and -120.0 become scrollToPositionWithOffset(5,
     * -120). Any other value scrolls to the last item of assetsFeedList with offset 0. All
     * exceptions are caught and logged.
     */
    private void setVerticalRecyclerViewPosition(RecyclerView mRecyclerViewFull, int itemCount) {
        try {

            // A layout manager that is not a LinearLayoutManager throws ClassCastException, which
            // the catch below absorbs.
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerViewFull.getLayoutManager();
            if (layoutManager != null) {
                if (itemCount == 0) {
                    layoutManager.scrollToPositionWithOffset((int) verticalPositionOfRecyclerView, (int) verticalOffSet);
                } else {
                    layoutManager.scrollToPositionWithOffset(assetsFeedList.size() - 1, 0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        try {
            if (mediaPlayer != null) {
                // The pause event is sent whenever a player exists, even if it is idle. The
                // numeric arguments are passed to the analytics helper unchanged.
                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionPause), audioTitle, 2, 4, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        isFragmentVisible = false;
        if (mediaPlayer != null) {
            try {
                // Integer division gives the position in whole seconds, so 83,900 ms is reported
                // as 83.
                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionStop), audioTitle, 2, 3, mediaPlayer.getCurrentPosition() / 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void loadImageView(final Context context, final Object imageUrl,
                               final ImageView imageView,
                               final RecyclerView.ViewHolder viewHolder) {
        try {
            // The placeholder drawable shows while the image loads and also on failure.
            // DiskCacheStrategy.ALL caches both the original data and the transformed result.
            RequestOptions iconOption = new RequestOptions()
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(imageUrl).apply(iconOption).into(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show error or msg in tvEmptyViewMsg
     *
     * @param msg String
     */
    private void showErrorEmptyMessage(String msg) {
        // Light text is used only when the setup model reports "light" as the background text
        // color, in any letter case. A null model, a null value or any other value gives dark
        // text.
        if (setUpModel != null && setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
            tvEmptyViewMsg.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
        } else {
            tvEmptyViewMsg.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
        }

        // Hides the content and the spinner in favor of the message, and ends any pull-to-refresh
        // so its indicator stops.
        mainViewContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        tvEmptyViewMsg.setText(msg);
        tvEmptyViewMsg.setVisibility(View.VISIBLE);
        isPullToRefresh = false;
        if(pullToRefreshLayout != null)
            pullToRefreshLayout.setRefreshing(false);
    }


    /**
     * show Errormessage Dialog
     *
     * @param msg String
     */
    private void showDialogWithTwoButton(String msg) {
        // Request code 1 sends the Retry and Cancel presses to dialogLeftButtonPressed, which
        // reloads the feed, and to dialogRightButtonPressed, which calls stopFragmentOnHomePage.
        utility.showDialogWithTwoButton(this, getString(R.string.retry), getString(R.string.cancel), msg, 1);

    }


    @Override
    public void notificationClicked(UtilityClass utilityClass, TopicModal topicModal, int topicPosition) {
        TopicModal = TopicModal;
        // With request code 3, the left button opens the system notification settings through
        // dialogLeftButtonPressed.
        utility.showDialogWithTwoButton(this, getString(R.string.goToSettings), getString(R.string.notRightNow)
                , getString(R.string.notificationDisableUpdatedMessage), 3);

    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int requestCode) {
        // The dialog is dismissed first, so it closes on every path, including an unknown request
        // code.
        dialog.dismiss();
        // Request codes 0 and 1 retry the feed load, and request code 3 opens the notification
        // settings.
        if (requestCode == 0 || requestCode == 1) {
            // A retry sends a request only when online; otherwise it shows the offline message and
            // sends nothing.
            if (utility.checkInternetConnection()) {
                progressBar.setVisibility(View.VISIBLE);
                requestVolley.getDataFromServer(feedUrl, feedUrl, false);
            } else {
                progressBar.setVisibility(View.GONE);
                showErrorEmptyMessage(getString(R.string.errorInternetMessage));
            }
        } else if (requestCode == 3) {
            Intent intent = new Intent();
            // On Android O and later, the notification settings screen takes the APP_PACKAGE
            // extra. From API 21 to 25, the same action takes app_package and app_uid. Older
            // versions fall back to the app details page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", getLifecycleActivity().getPackageName());
            } else if (Build.VERSION.SDK_INT >= 21) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", getLifecycleActivity().getPackageName());
                intent.putExtra("app_uid", getLifecycleActivity().getApplicationInfo().uid);
            } else {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getLifecycleActivity().getPackageName()));
            }
            // 199 is the request code under which this settings launch returns its result.
            startActivityForResult(intent, 199);
        }
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int requestCode) {
        // cancel() is used rather than dismiss(), so any cancel listener on the dialog also runs.
        dialog.cancel();
        /** for homepage */
        if (requestCode == 0) {
            // For code 0, Cancel leaves a static message: "no content" when online, the offline
            // message otherwise.
            if (utility.checkInternetConnection()) {
                tvEmptyViewMsg.setText(getString(R.string.noContentAvailable));
            } else {
                tvEmptyViewMsg.setText(getString(R.string.errorInternetMessage));
            }
            progressBar.setVisibility(View.GONE);
            tvEmptyViewMsg.setVisibility(View.VISIBLE);
        } else if (requestCode == 1) {
            // Cancel with code 1 leads to the same exit as OK with code 1 in
            // dialogOKButtonPressed.
            stopFragmentOnHomePage();
        }
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int requestCode) {
        if (requestCode == 1) {
            /** exit on homepage screen*/
            stopFragmentOnHomePage();
        }
    }

    /**
     * This method is used to refresh the home page views.
     */
    private void refreshView() {

        // The refresh runs only while no video fragment exists. The list is rebuilt only when no
        // audio is playing and no utility dialog is showing, so a refresh does not redraw the list
        // under active playback or an open dialog. The refresh flags are still cleared when that
        // rebuild is skipped.
        if (mItemsFragment == null) {
            mainViewContainer.setVisibility(View.VISIBLE);
            tvEmptyViewMsg.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            if (mItemsFragment == null || !mItemsFragment.isVideoPlaying()) {
                if ((mediaPlayer == null || !mediaPlayer.isPlaying())
                        && (UtilityClass.utilityDialog == null || !UtilityClass.utilityDialog.isShowing())) {

                    if (getLifecycleActivity() != null) {
                        ((HomeActivity) getLifecycleActivity()).setWeatherRightSide();
                    }
                    // Views are bound from layoutView lazily, the first time a refresh finds the
                    // view group unset.
                    if (relativeLayoutViewGroup == null) {
                        initiateComponent(layoutView);
                    }

                    // Scroll restoration comes after callingAssetsFeedList, so it compares the
                    // saved position against the list as it stands after loading.
                    checkForTabview();
                    addedPositionOnRecyclerView(mRecyclerView);
                    checkValidPinnedAvailable();
                    setUpBreakingNews();
                    setUpPinedLabel();
                    setNewsToKnowHideShow();
                    callingAssetsFeedList();

                    if (!isPullToRefresh) {
                        // With 20 items, a saved position of 12 restores position 12 and its
                        // offset, while 25 scrolls to the last item, 19. A saved position equal to
                        // the size also takes the restore path.
                        if (verticalPositionOfRecyclerView <= assetsFeedList.size()) {
                            setVerticalRecyclerViewPosition(mRecyclerView, 0);
                        } else {
                            setVerticalRecyclerViewPosition(mRecyclerView, 1);
                        }

                    }


                }
            }

            // Reached whenever mItemsFragment is null, so the refresh indicator stops even when
            // the rebuild above was skipped.
            isPullToRefresh = false;
            pullToRefreshLayout.setRefreshing(false);
            isRefreshCalled = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isFragmentVisible = true;

        try {
            // The topic list is fetched only when main notifications are enabled and the device is
            // online, and the result returns through TopicListCallbackResponse. Any exception,
            // such as one from a null setUpModel, is logged.
            if (utility.isAppMainNotification() && utility.checkInternetConnection()) {
                utility.getTopicList(this, setUpModel.getProfileId());
                Log.e("NOTIFICATIONTAG", "onStart  getTopicList :    ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * setUp sticky Ad handler ,before calling this method make sure mAdViewLayout is not null
     */

    private void stickyAdHandler() {
        try {
            // The string resource must read "true", in any letter case, to choose Elviza; any
            // other value loads the standard sticky ad.
            if (activity.getString(R.string.isElvizaAd).equalsIgnoreCase("true"))
                utility.loadElviZaStickyAd(mAdViewLayout, adViewStickyContainer, setUpModel.getTopicAdUnitId());
            else
                utility.loadStickyAd(setUpModel.getTopicAdUnitId(), mAdViewLayout, adViewStickyContainer, "", "", "HomePage");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("HomePageFragment", "run: Sticky Ad handler called");
    }

    /**
     * add a topic to or remove a topic from the notification topic list
     */

    public void updateToicList(NewTopicDetailModel newTopicDetail, boolean toAdd) {
        // Adding appends without a duplicate check. Removing deletes only the first entry whose id
        // matches case-insensitively, so ids [a, B, b] minus "b" leave [a, b]. A null list makes
        // both operations do nothing.
        try {
            if (newTopicDetailArrayList != null) {
                if (toAdd) {
                    newTopicDetailArrayList.add(newTopicDetail);
                } else if (newTopicDetailArrayList.size() > 0) {
                    for (int i = 0; i < newTopicDetailArrayList.size(); i++) {
                        if (newTopicDetailArrayList.get(i).getId().equalsIgnoreCase(newTopicDetail.getId())) {
                            newTopicDetailArrayList.remove(i);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Focus changes are ignored, so the player is not paused or ducked from here.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

    }


    /**
     * This class prepares the Audio url in the background and then starts or pauses playback.
     */
    private class LoadingAudioUrl extends AsyncTask<String, Void, String> {

        private MediaPlayer mediaPlayer;
        private String mediaUrl;
        private ImageView imagePlayPause;

        /**
         * Besides its own fields, the constructor points the outer audioDuration and playPauseBtn
         * at this row's views, so later outer code acts on the row being prepared.
         */
        private LoadingAudioUrl(String mediaUrl, MediaPlayer mediaPlayer, TextView audioDuration, ImageView imagePlayPause) {

            this.mediaUrl = mediaUrl;
            this.mediaPlayer = mediaPlayer;
            HomePageFragment.this.audioDuration = audioDuration;
            this.imagePlayPause = imagePlayPause;
            playPauseBtn = imagePlayPause;

        }

        @Override
        protected void onPreExecute() {
            // show progressbar.
            utility.setDeviceVolume(getLifecycleActivity());
            try {
                imagePlayPause.setBackgroundResource(R.drawable.pause_small);
                if (!mediaPlayer.isPlaying())
                    progressBarOnMp3.setVisibility(View.VISIBLE);
                if (playPauseBtn != null)
                    playPauseBtn.setEnabled(false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Reset before each attempt, so a failure from an earlier task cannot send this
                // run down the error path.
                gettingError = false;
                // setting the data source and preparing the media player.
                mediaPlayer.setDataSource(mediaUrl);
                // prepare() blocks until the stream is ready, so it runs here on the worker
                // thread. Any exception from either call sets gettingError.
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                gettingError = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // On failure, the play icon, the hidden spinner and the enabled button are
                // restored, and the player is left untouched.
                if (gettingError) {
                    progressBarOnMp3.setVisibility(View.INVISIBLE);
                    imagePlayPause.setBackgroundResource(R.drawable.play_small);
                    if (playPauseBtn != null)
                        playPauseBtn.setEnabled(true);
                    return;
                }
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds from URL
                String audioDurationString = utility.milliSecondsToTimer(mediaFileLengthInMilliseconds) + " " + (getString(R.string.audioTxtMinute));
                audioTotalDuration.setText(audioDurationString);


                progressBarOnMp3.setVisibility(View.INVISIBLE);
                // Toggles the player. First tap: it starts, and mp3ResumeFlag is false, so
                // audio_start and play are sent and the flag is set. Second tap, while playing: it
                // pauses. Third tap: it starts again and sends resume.
                if (mediaPlayer.isPlaying() && !sleepAfterResumeMp3) {
                    Log.i("google", "PAUSE");

                    mediaPlayer.pause();
                    imagePlayPause.setBackgroundResource(R.drawable.play_small);

                    try {
                        googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionPause), audioTitle, 2, 4, 1f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    mediaPlayer.start();
                    sleepAfterResumeMp3 = false;
                    if (!mp3ResumeFlag) {
                        Log.i("google", "PLAY");
                        try {
                            // The duration is passed in whole seconds through integer division.
                            utility.sendAudioFirebaseAnalytics("audio_start", 0L, audioGuid, mediaPlayer.getDuration() / 1000, 0, audioProvider, audioTitle, mediaUrl);
                            googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionPlay), audioTitle, 2, 1, 1f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mp3ResumeFlag = true;
                    } else {
                        Log.i("google", "RESUME");
                        try {
                            googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionResume), audioTitle, 2, 5, 1f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (playPauseBtn != null)
                    playPauseBtn.setEnabled(true);
                // Runs after both pause and start, so the progress display follows the new state.
                primarySeekBarProgressUpdater(mediaPlayer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The adapter holds the feed blocks and the pinned and favorite lists. The constructor may put
     * a synthetic "PinnedContent" block at index 0.
     */
    public class FeedList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<BlocksModel> assetsData;
        private ArrayList<NewAssetModel> pinnedContentItemList;
        private PinnedInterface callback;
        private ArrayList<SavedResult> favoriteMainList;

        private FeedList(ArrayList<BlocksModel> assetsFeedList, ArrayList<NewAssetModel> pinnedContentItemList
                , PinnedInterface callback, ArrayList<SavedResult> favoriteMainList) {
            this.assetsData = assetsFeedList;
            // The display size is read into the Point through the stored window manager.
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            this.callback = callback;
            this.pinnedContentItemList = pinnedContentItemList;
            this.favoriteMainList = favoriteMainList;

            // assetsData is the caller's own list, so this insert changes it too. With countMedia
            // 2 and one pinned item, the pinned row takes position 0 and shifts every block down
            // by one; with countMedia 1, no row is added. The pinned list must be non-null.
            if (countMedia > 1 && this.pinnedContentItemList.size() > 0) {
                BlocksModel pinnedContentModel = new BlocksModel();
                pinnedContentModel.setStyle("PinnedContent");
                this.assetsData.add(0, pinnedContentModel);
            }
            // Each new adapter clears the stored "updatedZipCode" value and initializes Mobile
            // Ads.
            SharedPreferenceHelper.setSharedPreferenceString(activity, "updatedZipCode", "");
            setUpModel.getNativeAdUnit();
            setUpModel.getNativeAdTemplateId();
            MobileAds.initialize(activity);
        }

        /**
         * Clears the outer topic list and redraws only when it has entries.
         */
        public void updateNotificationTopicList() {
            if (newTopicDetailArrayList != null && newTopicDetailArrayList.size() > 0) {
                newTopicDetailArrayList.clear();
                notifyDataSetChanged();
            }
        }

        public void updateFavList(ArrayList<SavedResult> favoriteList) {
            // Only the reference is swapped and no notify is sent, so rows show the new favorites
            // the next time they are bound.
            this.favoriteMainList = favoriteList;


        }

        public void updateFeedList(ArrayList<BlocksModel> feedList) {
            // Unlike the constructor, this does not insert a pinned-content row into the new list.
            this.assetsData = feedList;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // The id is the block's hashCode, so two blocks with equal hashes share an id.
            // RecyclerView uses these ids only when stable ids are enabled.
            return this.assetsData.get(position).hashCode();
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // The default implementation ignores the payloads and performs a full bind through the
            // two-argument onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

}
