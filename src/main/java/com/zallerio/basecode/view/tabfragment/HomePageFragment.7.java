package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Intent;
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
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.tabactivity.HomeActivity;
import java.util.ArrayList;
import java.util.Objects;

public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface, AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible, TopicListCallbackResponse, TabViewClickListener {
    //Audio Player
    public static MediaPlayer mediaPlayer;
    private ImageView videoOverLayOnTop;
    private int mediaFileLengthInMilliseconds;
    private final Handler handler;
    private AudioManager audioManager;
    private boolean gettingError;
    private Handler mHandlerErrorForMp3;
    private ProgressBar progressBarOnMp3;
    private String mp3Url, audioTitle, audioProvider, audioGuid;
    private int beacon;
    private boolean flag10, flag75, flag50, flag25;
    private ImageView playPauseBtn;
    ImageView playPauseButton;
    private TextView audioDuration, audioTotalDuration;
    private SeekBar seekBarGlobal;
    private boolean mp3ResumeFlag;
    private boolean isAudioCompleted;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private float verticalPositionOfRecyclerView, verticalOffSet;
    private Handler alertHandler;
    private UtilityClass utility;
    private Activity activity;
    private String userId;
    private DisableRecyclerView mRecyclerView;
    private TextView tvEmptyViewMsg;
    public FeedList feedList;
    private ArrayList<BlocksModel> assetsFeedList;
    private ArrayList<BlocksModel> assetZone1List;
    private ArrayList<BlocksModel> assetZone2List;
    private ArrayList<BlocksModel> assetZone3List;
    private ArrayList<BlocksModel> assetZone4List;
    private int positionHolder;
    private int positionHolderTopic;
    private int hourlyWeatherPosition;
    private int weather7DayPosition;
    private int currentWeatherPosition;
    private int alertWeatherPosition;
    private int glimpseWeatherPosition;

//******************************************************************************************************************************************************************************************************************************************************************************************************************************************

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // Secondary progress is only updated below the seek bar maximum and while playing, so a
        // fully buffered stream never writes the final value.
        if (percent < seekBarGlobal.getMax()) {
            if (mediaPlayer.isPlaying()) {
                seekBarGlobal.setSecondaryProgress(percent);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            gettingError = false;
            // Seconds, truncated; compared with currentTime to tell a real end from a stall.
            int totalDuration = mediaPlayer.getDuration() / 1000;
            int currentTime = mediaPlayer.getCurrentPosition() / 1000;
            utility.sendAudioFirebaseAnalytics("audio_complete", mediaPlayer.getCurrentPosition() / 1000, audioGuid, mediaPlayer.getDuration() / 1000, 100, audioProvider, audioTitle, mp3Url);

            // A stop without network counts as complete only when the position has reached the
            // duration; otherwise it is routed to onError and the reset below is skipped.
            if (utility.checkInternetConnection() || currentTime >= totalDuration)
            {
                handler.removeCallbacksAndMessages(null);
                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionComplete),
                        audioTitle, 2, 2, 1.0F);
                isAudioCompleted = true;
            } else {
                // Playback stopped early without a connection: treat it as an error
                onError(mediaPlayer, 1, 1);
                // Returning here leaves the player and the seek bar UI untouched so onError
                // decides what happens next.
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset runs even if analytics above threw, returning the player to its idle state before
        // the UI is restored to the not-playing look.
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
        }    }

    @Override
    public boolean onError(MediaPlayer what, int extra1, int extra2) {
        // Three cases: still playing means the stream failed mid-play; not playing and offline
        // schedules a delayed alert; anything else stops playback and shows a no-content dialog
        // only when gettingError is set.
        if (what.isPlaying()) {
            stopPlayingMp3();
            utility.showDialogWithSingleButton(getString(R.string.errorInternetMessage), 111, this);
        } else if (!what.isPlaying() && !utility.checkInternetConnection()){
            mHandlerErrorForMp3.removeCallbacksAndMessages(null);
            progressBarOnMp3.setVisibility(View.VISIBLE);
            mHandlerErrorForMp3 = new Handler();
            // The alert is posted on handler, not on the new mHandlerErrorForMp3, so a later
            // removeCallbacksAndMessages(null) on handler also cancels it.
            Runnable mRunnableForMp3Error = () -> alertHandler.sendEmptyMessageAtTime(0, 0);
            handler.postDelayed(mRunnableForMp3Error,3*1000);
        }  else {
            if (gettingError) {
                utility.showDialogWithSingleButton(getString(R.string.noContentAvailable), 111, this);
            }
            stopPlayingMp3();
        }

        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void recomendedClicked(SetUpModel setUpModel, String slug) {
        // Builds the article URL from the slug; the detail page receives only this URL in the
        // asset model.
        String mKey = "https://news.example/tncms/asset/editorial/" + slug;
        HomeActivity.isFromLoginSignupPage = false;
        HomeActivity.isSingleAssets = false;
        NewAssetModel newAssestModel = new NewAssetModel();
        newAssestModel.setUrl(mKey);

        Intent mIntent = new Intent(getLifecycleActivity(), ArticleDetailPage.class);
        mIntent.putExtra("assestModel", newAssestModel);
        mIntent.putExtra("setUpModel", setUpModel);
        mIntent.putExtra("search_location", "S");
        // Request code 5333 identifies the result coming back from the article detail page.
        startActivityForResult(mIntent, 5333);
    }

    @Override
    public void OnSignUp() {
        callingAssetsFeedList();
    }

    @Override
    public void OnContinueVideoFinished(int position) {
        try {
            if (mRecyclerView.getAdapter() != null)
                mRecyclerView.getAdapter().notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//******************************************************************************************************************************************************************************************************************************************************************************************************************************************


    public void onRefresh() {
        // Each tracked position is -1 when its card is absent, so only present cards are redrawn.
        // A null adapter throws and is caught here.
        try {
            if (positionHolder > -1)
                mRecyclerView.getAdapter().notifyItemChanged(positionHolder);
            if (positionHolderTopic > -1)
                mRecyclerView.getAdapter().notifyItemChanged(positionHolderTopic);
            if (hourlyWeatherPosition > -1)
                mRecyclerView.getAdapter().notifyItemChanged(hourlyWeatherPosition);
            if (weather7DayPosition > -1)
                mRecyclerView.getAdapter().notifyItemChanged(weather7DayPosition);
            if (currentWeatherPosition > -1)
                mRecyclerView.getAdapter().notifyItemChanged(currentWeatherPosition);
            if (alertWeatherPosition > -1)
                mRecyclerView.getAdapter().notifyItemChanged(alertWeatherPosition);
            if (glimpseWeatherPosition > -1)
                mRecyclerView.getAdapter().notifyItemChanged(glimpseWeatherPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void weatherCardRefresh() {
        // Because of the OR, the 7-day card is also notified when it is -1 but glimpse is lower
        // still; with all positions at -1 nothing is notified.
        if ((weather7DayPosition > -1 && hourlyWeatherPosition < weather7DayPosition) || glimpseWeatherPosition < weather7DayPosition) {
            mRecyclerView.getAdapter().notifyItemChanged(weather7DayPosition);
        }
        // Only one of glimpse or hourly is redrawn, whichever is present and comes later in the
        // list.
        if (glimpseWeatherPosition > -1 && hourlyWeatherPosition < glimpseWeatherPosition) {
            mRecyclerView.getAdapter().notifyItemChanged(glimpseWeatherPosition);
        } else if (hourlyWeatherPosition > -1 && hourlyWeatherPosition > glimpseWeatherPosition) {
            mRecyclerView.getAdapter().notifyItemChanged(hourlyWeatherPosition);
        }
    }

//******************************************************************************************************************************************************************************************************************************************************************************************************************************************

    @Override
    public void getFavoriteCallback(ArrayList<SavedResult> list) {
        // Favorites apply only for a signed-in user; a null or empty userId drops the list.
        if (userId != null && !userId.equalsIgnoreCase("")) {
            updateAdapter(list);
        }
    }

    private ArrayList<NewTopicDetailModel> newTopicDetailArrayList;

    @Override
    public void getTopicCallbackResponse(ArrayList<NewTopicDetailModel> topicList) {
        try {
            this.newTopicDetailArrayList = topicList;
            onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//******************************************************************************************************************************************************************************************************************************************************************************************************************************************
    private RecyclerView tbRecyclerview;

    @Override
    public void tabClickListener(int tabNumber) {
        // tabPos must be set before setScrolledState, which reads it to pick the saved scroll
        // position for the new tab.
        tabPos = tabNumber;
        switch (tabNumber) {
            case 0:
                // The list is shared, not copied, so changes to a zone list show through
                // assetsFeedList.
                assetsFeedList = assetZone1List;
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
                // Tab 3 scrolls the tab strip to its last item; a null zone list throws here
                // before the empty-view check below.
                tbRecyclerview.scrollToPosition(assetsFeedList.size() - 1);
                break;
            default:
                Log.i("HomePageFragment", "default");
        }
        if (feedList != null) {
            feedList.updateFeedList(assetsFeedList);
        }
        setScrolledState();
        // A null or empty zone shows the no-content message in place of the feed.
        if (assetsFeedList == null || assetsFeedList.size() == 0) {
            tvEmptyViewMsg.setVisibility(View.VISIBLE);
            tvEmptyViewMsg.setText(getString(R.string.noContentAvailable));
            mRecyclerView.setVisibility(View.GONE);
        } else {
            tvEmptyViewMsg.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private int tabPos;
    private Parcelable tabOneScrollState, tabTwoScrollState, tabThreeScrollState, tabFourScrollState;

    /**
     * Restores the layout manager state saved for the current tab, or starts at the top if none
     * was saved; a tabPos outside 0..3 always scrolls to the top.
     */
    private void setScrolledState () {
        Parcelable parcelable = null;
        switch (tabPos) {
            case 0:
                parcelable = tabOneScrollState;
                break;
            case 1:
                parcelable = tabTwoScrollState;
                break;
            case 2:
                parcelable = tabThreeScrollState;
                break;
            case 3:
                parcelable = tabFourScrollState;
                break;
            default:
                Log.i("HomePageFragment", "default");
        }
        if (parcelable != null) {
            Objects.requireNonNull(mRecyclerView.getLayoutManager()).onRestoreInstanceState(parcelable);
        } else {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Stores the state under the current tabPos, so it must be called before tabPos changes to
     * save the tab being left.
     */
    private void saveScrolledState (Parcelable parcelable) {
        switch (tabPos) {
            case 0:
                tabOneScrollState = parcelable;
                break;
            case 1:
                tabTwoScrollState = parcelable;
                break;
            case 2:
                tabThreeScrollState = parcelable;
                break;
            case 3:
                tabFourScrollState = parcelable;
                break;
            default:
                Log.i("HomePageFragment", "default");
        }
    }

//******************************************************************************************************************************************************************************************************************************************************************************************************************************************

    private void stopSleepMode() {
        try {
            // Keeps the screen on while the activity is attached.
            if (getLifecycleActivity() != null)
                getLifecycleActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//******************************************************************************************************************************************************************************************************************************************************************************************************************************************

    private void primarySeekBarProgressUpdater(MediaPlayer mediaPlayer) {
        try {
            if ((!audioTotalDuration.isShown()) && mediaPlayer.isPlaying()) {
                audioTotalDuration.setVisibility(View.VISIBLE);
                audioDuration.setVisibility(View.VISIBLE);
            }
            String text = utility.milliSecondsToTimer(mediaPlayer.getCurrentPosition())+" "+getString(R.string.audioTxtMinute);
            audioDuration.setText(text);
            try {
                // Forward percentage mark
                int playedPercentage = (((((mediaPlayer.getCurrentPosition()) / 10) / (mediaPlayer.getDuration() / 1000))));
                // The branches form an else-if chain, so each tick fires at most one milestone; a
                // jump straight past several marks reports them on successive ticks, lowest first,
                // since each flag stays set once fired.
                if (playedPercentage >= 10 && !flag10) {
                    flag10 = true;
                    utility.sendAudioFirebaseAnalytics("audio_progress", mediaPlayer.getCurrentPosition() / 1000, audioGuid, mediaPlayer.getDuration() / 1000, 10, audioProvider, audioTitle, mp3Url);
                } else if (playedPercentage >= 25 && !flag25) {
                    flag25 = true;
                    utility.sendAudioFirebaseAnalytics("audio_progress", mediaPlayer.getCurrentPosition() / 1000, audioGuid, mediaPlayer.getDuration() / 1000, 25, audioProvider, audioTitle, mp3Url);
                    googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsAction25Complete),
                            audioTitle, 2);
                } else if (playedPercentage >= 50 && !flag50) {
                    flag50 = true;
                    utility.sendAudioFirebaseAnalytics("audio_progress", mediaPlayer.getCurrentPosition() / 1000, audioGuid, mediaPlayer.getDuration() / 1000, 50, audioProvider, audioTitle, mp3Url);
                    googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsAction50Complete),
                            audioTitle, 2);
                } else if (playedPercentage >= 75 && !flag75) {
                    flag75 = true;
                    utility.sendAudioFirebaseAnalytics("audio_progress", mediaPlayer.getCurrentPosition() / 1000, audioGuid, mediaPlayer.getDuration() / 1000, 75, audioProvider, audioTitle, mp3Url);
                    googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsAction75Complete),
                            audioTitle, 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // For beacon event
            try {
                // Beacon events fire at whole-second positions equal to beacon, then beacon
                // advances by 15 seconds. If playback has already passed beacon, it advances by 15
                // without an event, one step per tick, until it catches up.
                if ((mediaPlayer.getCurrentPosition() / 1000) == beacon) {
                    googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionBeacon),
                            audioTitle, 2, 3, mediaPlayer.getCurrentPosition() / 1000);
                    beacon = beacon + 15;
                } else if (((mediaPlayer.getCurrentPosition()) / 1000) > beacon) {
                    beacon = beacon + 15;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reschedules itself every second only while playing, so pausing or stopping ends the
            // loop; killMediaPlayer and onCompletion clear pending posts with
            // removeCallbacksAndMessages(null).
            if (mediaPlayer.isPlaying()) {
                Runnable notification = () -> {
                    try {
                        primarySeekBarProgressUpdater(mediaPlayer);
                        mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds
                        // Seek bar progress is position over duration scaled to 0..100. Example:
                        // 90000 ms of 180000 ms gives 50.
                        seekBarGlobal.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }; handler.postDelayed(notification, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after every update tick, so with mode 1 playback is paused on each tick unless
        // sleep mode is on.
        pauseMp3(1);
    }

    /**
     * Mode 0 pauses only a playing player; mode 1 pauses regardless of play state unless sleep
     * mode is on. Any other mode does nothing. Both paths set the shared sleepHomeStatusMp3 flag
     * on VideoFragment.
     */
    public void pauseMp3(int mode)//0 pauses if playing, 1 pauses unless sleep mode is on
    {
        try {
            if (mediaPlayer != null && mode == 0 && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playPauseBtn.setBackgroundResource(R.drawable.play_small);
                VideoFragment.sleepHomeStatusMp3 = true;
            } else if (mediaPlayer != null && mode == 1) {
                if (!utility.getSleepModeStatus(activity)) {
                    mediaPlayer.pause();
                    playPauseBtn.setBackgroundResource(R.drawable.play_small);
                    VideoFragment.sleepHomeStatusMp3 = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//******************************************************************************************************************************************************************************************************************************************************************************************************************************************

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing stops the progress loop first so no posted tick touches a released player.
        killMediaPlayer();
        try {
            if (mRecyclerView != null) {
                // Clearing the pool drops cached item views held by the recycled view pool.
                mRecyclerView.getRecycledViewPool().clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void killMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                // Pending ticks are removed before release, since a tick on a released player
                // would throw. The static reference is left non-null after release.
                handler.removeCallbacksAndMessages(null);
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void turnOffBackGroundMusic() {
        try {
            // Requests permanent focus on the music stream; if denied, playback still proceeds and
            // the user is only shown a toast.
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED != result) {
                Toast.makeText(getLifecycleActivity(), getString(R.string.offBgMusicMsg), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addedPositionOnRecyclerView(RecyclerView recyclerView) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // Saves the first visible item and its top offset so
                // setVerticalRecyclerViewPosition can restore the exact scroll, including a partly
                // hidden first item.
                verticalPositionOfRecyclerView = layoutManager.findFirstVisibleItemPosition();
                View view = layoutManager.findViewByPosition((int) verticalPositionOfRecyclerView);
                if (view != null) {
                    verticalOffSet = view.getTop();
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void setVerticalRecyclerViewPosition(RecyclerView recyclerView, int SwipeDirection) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // Direction 0 restores the saved position and offset; any other value jumps to the
                // last item of the current feed.
                if (SwipeDirection == 0)
                    layoutManager.scrollToPositionWithOffset((int) verticalPositionOfRecyclerView, (int) verticalOffSet);
                else
                    layoutManager.scrollToPositionWithOffset((assetsFeedList.size() - 1), 0);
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
                // Logs a pause event whenever the fragment pauses with a player present, even if
                // audio was not playing.
                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionPause),
                        audioTitle, 2, 4, 1.0F);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
