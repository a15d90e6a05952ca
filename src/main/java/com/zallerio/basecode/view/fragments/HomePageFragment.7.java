/*
 * Runs a home news feed with four tab zones and an inline MP3 player, all in one fragment.
 * Choosing a tab swaps the feed to one of four zone lists and restores that tab's saved scroll
 * state. While audio plays, primarySeekBarProgressUpdater re-posts itself on handler every second
 * to move the seek bar, update the time label and send milestone and beacon analytics.
 * onCompletion and onError end or reset playback, and killMediaPlayer clears the pending ticks
 * before releasing the static player. Card refresh methods rebind adapter positions kept in int
 * fields, where -1 marks a card that is absent.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.videoPlayer.VideoFragment;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import java.util.ArrayList;
import java.util.Objects;

public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface,
        AudioManager.OnAudioFocusChangeListener, CallbackResponse,
        DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecommendedClickListener,
        SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener,
        NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible,
        TopicListCallbackResponse, TabViewClickListener {

    /**
     * Static, so every instance of this fragment and other classes share one player. pauseMp3 and
     * killMediaPlayer act on this field, not on the player handed to the callbacks.
     */
    public static MediaPlayer mediaPlayer;
    private ProgressBar progressBarOnMp3;
    private ImageView videoOverLayOnTop;
    private TextView audioDuration;
    private TextView audioTotalDuration;
    ImageView playPauseButton;
    private ImageView playPauseBtn;
    private Activity activity;
    private DisableRecyclerView mRecyclerView, horizontalScrollView;
    /**
     * Carries the once-a-second progress ticks and the delayed retry from onError;
     * removeCallbacksAndMessages(null) on it cancels all of them at once.
     */
    private final Handler handler = new Handler();
    private SeekBar seekBarGlobal;
    private int mediaFileLengthInMilliseconds;
    private Handler mHandlerErrorForMp3;
    private AudioManager audioManager;
    /**
     * Once a milestone flag is set, that percentage is not reported again. gettingError decides
     * whether onError shows the no-content dialog.
     */
    private boolean gettingError, mp3ResumeFlag, flag10, flag25, flag50, flag75, isAudioCompleted;
    private String mp3Url, audioTitle, audioProvider, audioGuid;
    public FeedList feedList;
    private TextView tvEmptyViewMsg;
    private ArrayList<BlocksModel> assetsFeedList, assetZone1List, assetZone2List, assetZone3List, assetZone4List;
    private UtilityClass utility;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private String userId;
    private RecyclerView tbRecyclerview;
    /**
     * Filled by addedPositionOnRecyclerView and its horizontal twin: index of the first visible
     * item and its pixel offset.
     */
    private float verticalOffSet, verticalPositionOfRecyclerView;
    private float horizontalOffSet, horizontalPositionOfRecyclerView;
    private Handler alertHandler;
    /**
     * beacon is the next playback second, counted in seconds and stepped by 15, at which a beacon
     * event is due. tabPos picks which scroll-state field the save and restore methods use.
     */
    private int beacon, tabPos;
    /**
     * One saved layout-manager state per tab; null means nothing was saved, and the feed then
     * starts at the top.
     */
    private Parcelable tabOneScrollState;
    private Parcelable tabTwoScrollState;
    private Parcelable tabThreeScrollState;
    private Parcelable tabFourScrollState;
    /**
     * Adapter indices of special cards. A value of -1 means the card is absent, and onRefresh
     * skips it.
     */
    private int positionHolder;
    private int positionHolderTopic;
    private int hourlyWeatherPosition;
    private int weather7DayPosition;
    private int currentWeatherPosition;
    private int alertWeatherPosition;
    private int glimpseWeatherPosition;
    private ArrayList<NewTopicDetailModel> newTopicDetailArrayList;

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The seek bar holds progress on a 0–100 scale, so the buffering percent is shown as
        // secondary progress directly, and only while playing.
        if (percent < seekBarGlobal.getMax() && mp.isPlaying())
            seekBarGlobal.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            gettingError = false;
            int mAudioContentLength = mediaPlayer.getDuration() / 1000;
            int positionOfAudio = mediaPlayer.getCurrentPosition() / 1000;
            utility.sendAudioFirebaseAnalytics("audio_complete", mediaPlayer.getCurrentPosition() / 1000,
                    audioGuid, mediaPlayer.getDuration() / 1000, 100, audioProvider, audioTitle, mp3Url);
            if (utility.checkInternetConnection() || positionOfAudio >= mAudioContentLength) {
                handler.removeCallbacksAndMessages(null);
                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio),
                        getString(R.string.analyticsActionComplete), audioTitle, 2, 2, 1.0f);
                isAudioCompleted = true;

            } else {
                onError(mediaPlayer, 1, 1);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // reset puts the player back to idle, so it must be prepared again before the next play.
        // The controls then go back to the play icon and the time labels are hidden.
        mediaPlayer.reset();
        mp3ResumeFlag = false;
        try {
            seekBarGlobal.setProgress(0);
            playPauseButton.setBackgroundResource(R.drawable.play_small);
            videoOverLayOnTop.setVisibility(View.VISIBLE);
            audioDuration.setVisibility(View.INVISIBLE);
            audioTotalDuration.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        if (mediaPlayer.isPlaying()) {
            stopPlayingMp3();
            utility.showDialogWithSingleButton(getString(R.string.errorInternetMessage), 111, this);
        } else if (!mediaPlayer.isPlaying() && !utility.checkInternetConnection()) {
            mHandlerErrorForMp3.removeCallbacksAndMessages(null);
            progressBarOnMp3.setVisibility(View.VISIBLE);
            mHandlerErrorForMp3 = new Handler();
            handler.postDelayed(() -> alertHandler.sendEmptyMessageAtTime(0, 0), 3000);
        } else {
            if (gettingError)
                utility.showDialogWithSingleButton(getString(R.string.noContentAvailable), 111, this);
            stopPlayingMp3();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion for it.
        return true;
    }

    @Override
    public void recomendedClicked(SetUpModel setUpModel, String articleID) {
        String url = "https://news-site.example/tncms/asset/editorial/" + articleID;
        NewAssetModel newAssetModel = new NewAssetModel();
        HomeActivity.isFromLoginSignupPage = false;
        HomeActivity.isSingleAssets = false;
        newAssetModel.setUrl(url);
        Intent a = new Intent(getLifecycleActivity(), ArticleDetailPage.class);
        a.putExtra("assestModel", newAssetModel);
        a.putExtra("setUpModel", setUpModel);
        a.putExtra("search_location", "S");
        startActivityForResult(a, 5333);
    }

    @Override
    public void OnSignUp() {
        callingAssetsFeedList();
    }

    @Override
    public void OnContinueVideoFinished(int positions) {
        try {
            if (mRecyclerView.getAdapter() != null)
                mRecyclerView.getAdapter().notifyItemChanged(positions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinds every tracked card whose index is above -1. A null adapter makes requireNonNull
     * throw, which is caught, so no later positions are refreshed in that call.
     */
    public void onRefresh() {
        try {
            if (positionHolder > -1) {
                Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(positionHolder);
            }
            if (positionHolderTopic > -1) {
                Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(positionHolderTopic);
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

    /**
     * Refreshes weather cards by their order in the list. Example: hourly 2, glimpse 5, 7-day 8
     * refreshes 7-day and glimpse, but not hourly, because of the else-if. Hourly 6, glimpse 3,
     * 7-day -1 refreshes only hourly. There is no catch here, so a null adapter throws to the
     * caller.
     */
    public void weatherCardRefresh() {
        if ((weather7DayPosition > -1 && hourlyWeatherPosition < weather7DayPosition) || glimpseWeatherPosition < weather7DayPosition) {
            Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(weather7DayPosition);
        }
        if ((glimpseWeatherPosition > -1 && hourlyWeatherPosition < glimpseWeatherPosition)) {
            Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(glimpseWeatherPosition);
        } else if ((hourlyWeatherPosition > -1 && hourlyWeatherPosition > glimpseWeatherPosition)) {
            Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(hourlyWeatherPosition);
        }
    }

    @Override
    public void getFavoriteCallback(ArrayList<SavedResult> resultArrayList) {
        if (userId != null && !userId.equalsIgnoreCase(""))
            updateAdapter(resultArrayList);
    }

    @Override
    public void getTopicCallbackResponse(ArrayList<NewTopicDetailModel> newTopicDetailArrayList) {
        try {
            this.newTopicDetailArrayList = newTopicDetailArrayList;
            onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tabClickListener(int pos) {
        tabPos = pos;
        switch (pos) {
            case 0:
                assetsFeedList = assetZone1List;
                // Selecting the first tab brings the tab strip back to its start.
                tbRecyclerview.scrollToPosition(0);
                break;
            case 1:
                assetsFeedList = assetZone2List;
                break;
            case 2:
                assetsFeedList = assetZone3List;
                break;
            case 3:
                assetsFeedList = assetZone4List;
                tbRecyclerview.scrollToPosition(assetsFeedList.size() - 1);
                break;
            default:
                Log.i("HomePageFragment", "default");
                break;
        }
        if (feedList != null) {
            feedList.updateFeedList(assetsFeedList);
        }
        // Restoring runs after the feed holds the new list, so the saved state applies to that
        // tab's content.
        setScrolledState();
        // A null or empty zone hides the feed and shows the no-content message instead.
        if (assetsFeedList != null && assetsFeedList.size() != 0) {
            tvEmptyViewMsg.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            tvEmptyViewMsg.setVisibility(View.VISIBLE);
            tvEmptyViewMsg.setText(getString(R.string.noContentAvailable));
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the saved state for tabPos. If none exists, or tabPos is outside 0–3, the feed
     * scrolls to the top.
     */
    private void setScrolledState() {
        Parcelable scrolledPosition = null;
        switch (tabPos) {
            case 0:
                scrolledPosition = tabOneScrollState;
                break;
            case 1:
                scrolledPosition = tabTwoScrollState;
                break;
            case 2:
                scrolledPosition = tabThreeScrollState;
                break;
            case 3:
                scrolledPosition = tabFourScrollState;
                break;
            default:
                Log.i("HomePageFragment", "default");
                break;
        }

        if (scrolledPosition != null) {
            Objects.requireNonNull(mRecyclerView.getLayoutManager()).onRestoreInstanceState(scrolledPosition);
        } else
            mRecyclerView.scrollToPosition(0);
    }

    /**
     * Stores the state under the current tabPos. Callers must save before tabClickListener changes
     * tabPos, or the state is filed under the new tab.
     */
    private void saveScrolledState(Parcelable saveScrolledState) {
        switch (tabPos) {
            case 0:
                tabOneScrollState = saveScrolledState;
                break;
            case 1:
                tabTwoScrollState = saveScrolledState;
                break;
            case 2:
                tabThreeScrollState = saveScrolledState;
                break;
            case 3:
                tabFourScrollState = saveScrolledState;
                break;
            default:
                Log.i("HomePageFragment", "default");
                break;
        }

    }

    /**
     * Sets FLAG_KEEP_SCREEN_ON on the host window so the screen stays awake; does nothing while
     * detached.
     */
    private void stopSleepMode() {
        try {
            if (getLifecycleActivity() != null) {
                getLifecycleActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One playback tick. It shows the time labels once playing, writes the elapsed time, reports
     * progress, and schedules the next tick.
     */
    private void primarySeekBarProgressUpdater(final MediaPlayer mp) {
        try {
            if (!audioTotalDuration.isShown() && mp.isPlaying()) {
                audioTotalDuration.setVisibility(View.VISIBLE);
                audioDuration.setVisibility(View.VISIBLE);
            }
            audioDuration.setText(utility.milliSecondsToTimer((mp.getCurrentPosition())) + " " + getString(R.string.audioTxtMinute));

            try {
                // played share of the audio in percent
                long playedPercent = (mp.getCurrentPosition() / 10) / (mp.getDuration() / 1000);
                // Only one milestone is sent per tick because of the else-if chain. A jump from 8%
                // to 55% sends 10 on this tick, then 25 and 50 on the following ticks while
                // playback continues.
                if (playedPercent >= 10 && !flag10) {
                    flag10 = true;
                    utility.sendAudioFirebaseAnalytics("audio_progress", mp.getCurrentPosition() / 1000,
                            audioGuid, mp.getDuration() / 1000, 10, audioProvider, audioTitle, mp3Url);
                } else if (playedPercent >= 25 && !flag25) {
                    flag25 = true;
                    utility.sendAudioFirebaseAnalytics("audio_progress", mp.getCurrentPosition() / 1000,
                            audioGuid, mp.getDuration() / 1000, 25, audioProvider, audioTitle, mp3Url);

                    googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryAudio),
                            getString(R.string.analyticsAction25Complete), audioTitle, 2);
                } else if (playedPercent >= 50 && !flag50) {
                    flag50 = true;
                    utility.sendAudioFirebaseAnalytics("audio_progress", mp.getCurrentPosition() / 1000,
                            audioGuid, mp.getDuration() / 1000, 50, audioProvider, audioTitle, mp3Url);

                    googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryAudio),
                            getString(R.string.analyticsAction50Complete), audioTitle, 2);
                } else if (playedPercent >= 75 && !flag75) {
                    flag75 = true;
                    utility.sendAudioFirebaseAnalytics("audio_progress", mp.getCurrentPosition() / 1000,
                            audioGuid, mp.getDuration() / 1000, 75, audioProvider, audioTitle, mp3Url);

                    googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryAudio),
                            getString(R.string.analyticsAction75Complete), audioTitle, 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // beacon event every 15 seconds of playback
                if ((mp.getCurrentPosition() / 1000) == beacon) {
                    googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio),
                            getString(R.string.analyticsActionBeacon), audioTitle,2,3, mp.getCurrentPosition() / 1000);
                    Log.i("increment Beacon", beacon + " beacon ");
                    beacon += 15;
                } else if ((mp.getCurrentPosition() / 1000) > beacon) {
                    beacon += 15;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The tick re-posts itself only while playing, so pausing or clearing the handler ends
            // the loop. Progress is written as a 0–100 percentage of the duration.
            if (mp.isPlaying()) {
                Runnable notification = () -> {
                    try {
                        primarySeekBarProgressUpdater(mp);
                        mediaFileLengthInMilliseconds = mp.getDuration();
                        seekBarGlobal.setProgress((int) (((float) mp.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                };
                handler.postDelayed(notification, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs at the end of every tick. With argument 1, the player is paused whenever
        // getSleepModeStatus returns false for the activity.
        pauseMp3(1);
    }

    /**
     * Mode 0 pauses only a playing player. Mode 1 pauses when sleep-mode status is false, whether
     * playing or not. Other values do nothing. Both pause paths set the play icon and
     * VideoFragment.sleepHomeStatusMp3.
     */
    public void pauseMp3(int valueToCheckForPause) {
        try {
            if (mediaPlayer != null && valueToCheckForPause == 0 && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playPauseBtn.setBackgroundResource(R.drawable.play_small);
                VideoFragment.sleepHomeStatusMp3 = true;
            } else if (mediaPlayer != null && valueToCheckForPause == 1 && !utility.getSleepModeStatus(activity)) {
                mediaPlayer.pause();
                playPauseBtn.setBackgroundResource(R.drawable.play_small);
                VideoFragment.sleepHomeStatusMp3 = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests portrait first, then SCREEN_ORIENTATION_LOCKED, which holds whatever rotation is
     * current, so the screen stays fixed in portrait.
     */
    private void rotationOFF() {
        try {
            if (getLifecycleActivity() != null) {
                getLifecycleActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getLifecycleActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        killMediaPlayer();

        try {
            if (mRecyclerView != null)
                mRecyclerView.getRecycledViewPool().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        positionHolder = -1;
        positionHolderTopic = -1;
    }

    /**
     * Callbacks are cleared before release so a pending progress tick never runs against a
     * released player.
     */
    private void killMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                handler.removeCallbacksAndMessages(null);
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests focus on the music stream with AUDIOFOCUS_GAIN, which asks other apps to stop their
     * audio. This fragment receives later focus changes. If focus is refused, a toast tells the
     * user.
     */
    private void turnOffBackGroundMusic() {
        try {
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Toast.makeText(getLifecycleActivity(), getString(R.string.offBgMusicMsg), Toast.LENGTH_SHORT).show();
                // could not get audio focus.
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Measures the RecyclerView passed in, not the field of the same name. If no item is visible,
     * the index is -1, no view is found, and the previous offset stays. A layout manager that is
     * not linear throws, and the exception is silently swallowed.
     */
    public void addedPositionOnRecyclerView(RecyclerView mRecyclerView) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                verticalPositionOfRecyclerView = layoutManager
                        .findFirstVisibleItemPosition();
                View firstVisibleView = layoutManager.findViewByPosition((int) verticalPositionOfRecyclerView);
                if (firstVisibleView != null) {
                    // get the distance of topView to the top of recyclerView.
                    verticalOffSet = firstVisibleView.getTop();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same capture for the horizontal list, using each item's left edge instead of its top;
     * skipped while that list is null.
     */
    public void addedPositionOnRecyclerViewHorizontal() {
        try {
            if (horizontalScrollView != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) horizontalScrollView.getLayoutManager();
                if (layoutManager != null) {
                    horizontalPositionOfRecyclerView = layoutManager
                            .findFirstVisibleItemPosition();
                    View firstVisibleView = layoutManager.findViewByPosition((int) horizontalPositionOfRecyclerView);
                    if (firstVisibleView != null) {
                        horizontalOffSet = firstVisibleView.getLeft();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
