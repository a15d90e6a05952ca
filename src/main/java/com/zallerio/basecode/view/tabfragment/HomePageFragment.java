/*
 * Drives a news feed screen whose rows come either from models passed to newInstance or from JSON
 * fetched by RequestVolley and parsed in onNetworkResponse, which also copies the parsed models
 * into the host HomeActivity. setUpFragmentView, and refreshView on later rebuilds, wire the views
 * in a fixed order and hand the rows to the inner FeedList adapter, whose cards call back into
 * this fragment. Inline audio uses one static MediaPlayer, prepared by LoadingAudioUrl and tracked
 * by a one-second tick on handler. Pinned videos play in a VideoFragment inside a floating
 * container that startMoveFloatContainer lays over the tapped row and onConfigurationChanged
 * resizes.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.cast.framework.CastState;
import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.TabViewAdapter;
import com.zallerio.basecode.database.DataBaseHandler;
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
import com.zallerio.basecode.interfaceCallback.SettingZipcodeListener;
import com.zallerio.basecode.interfaceCallback.SignUpListener;
import com.zallerio.basecode.interfaceCallback.TabViewClickListener;
import com.zallerio.basecode.interfaceCallback.TopicListCallbackResponse;
import com.zallerio.basecode.interfaceCallback.UpdateFavoriteListListener;
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.MoreLinksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewBreakingNewsModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.NewTopicDetailModel;
import com.zallerio.basecode.model.SavedItemModal;
import com.zallerio.basecode.model.SavedListModal;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.TopicModal;
import com.zallerio.basecode.model.VideoPlayerModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.ZoneModelList;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.NetworkStateReceiver;
import com.zallerio.basecode.utility.RequestVolley;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.utility.ViewAnimator;
import com.zallerio.basecode.videoPlayer.SampleVideoPlayer;
import com.zallerio.basecode.videoPlayer.VideoFragment;
import com.zallerio.basecode.view.adapterViewHolder.AdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.BlockAdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.BreakingNewsViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.ContinueWatchingViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.FooterHolder;
import com.zallerio.basecode.view.adapterViewHolder.HeadlineWithPreviewHolder;
import com.zallerio.basecode.view.adapterViewHolder.HorizontalSliderHolder;
import com.zallerio.basecode.view.adapterViewHolder.MultiMediaCardHolder;
import com.zallerio.basecode.view.adapterViewHolder.NativeBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.NativeVideoSliderHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewExtendedViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewFeatureVerticalViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewHeadlineViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewMegaCardViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewPortraitViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewTwoColGridViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NotificationSliderHolder;
import com.zallerio.basecode.view.adapterViewHolder.NotificationTopicsViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.PinnedContentViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.RecommendedViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.SpacerHolder;
import com.zallerio.basecode.view.adapterViewHolder.SquareViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.WeatherHolder;
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import com.zallerio.basecode.view.fragments.weather.AlertWeatherView;
import com.zallerio.basecode.view.fragments.weather.CurrentWeatherView;
import com.zallerio.basecode.view.fragments.weather.CustomizeYourWeatherView;
import com.zallerio.basecode.view.fragments.weather.GlimpseWeatherView;
import com.zallerio.basecode.view.fragments.weather.HourlyView;
import com.zallerio.basecode.view.fragments.weather.Weather7dayView;
import com.zallerio.basecode.view.fragments.weather.WeatherCardBaseClass;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.tabactivity.HomeActivity;
import com.zallerio.basecode.view.tabactivity.MultimediaPlayerActivity;
import com.zallerio.basecode.view.tabadapter.BreakingNewsAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * <p>
 * Home feed screen. It owns the shared audio player, the floating video fragment, the pinned and
 * breaking news sections, pull-to-refresh and the optional zone tabs.
 * <p>
 * Home tab fragment that hosts the pinned video player; it implements many listener interfaces so
 * list rows, dialogs and media events call back into it directly.
 * <p>
 * Fragment for the home feed. It also plays inline audio, handles the feed's dialog buttons, and
 * keeps the notification topic list in step with the rows.
 * <p>
 * Home feed screen. It hosts the block list and is passed as the callback target to most card
 * views it builds.
 * <p>
 * Host fragment for the home feed; it registers itself as the listener for media playback, audio
 * focus, dialogs and feed item clicks, so those callbacks all arrive here.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface, AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible, TopicListCallbackResponse, TabViewClickListener {



    /**
     * Static, so every instance shares them; onCreateView and onResume both set them back to 0.
     */
    public static int positionIndex = 0;
    public static int topView = 0;
    /**
     * Built in onCreateView with this fragment as its CallbackResponse, so every feed request it
     * sends ends in onNetworkResponse.
     */
    public RequestVolley requestVolley;
    /**
     * Adapter now set on mRecyclerView. callingAssetsFeedList replaces it with a new one on each
     * rebuild. updateAdapter and tabClickListener check it for null because favourites and tab
     * clicks can arrive before the first build.
     */
    public FeedList feedList;
    /**
     * Used both as the request url and as the tag that onNetworkResponse compares against
     * responseCode, so a response tagged with any other url is ignored. On the home page
     * onCreateView overwrites whatever was set here with a fixed url.
     */
    public String feedUrl;
    private RelativeLayout mainViewContainer;
    /**
     * Rows the adapter shows. With the zone skin it is pointed at one of the four zone lists
     * rather than copied, so changes made through the adapter, such as the inserted PinnedContent
     * row, land in that zone list.
     */
    private ArrayList<BlocksModel> assetsFeedList;
    private ProgressBar progressBar;
    /**
     * Only with this true can AlertVideoVisible show the fragment's own live banner; otherwise the
     * activity-level banner is the one shown.
     */
    private boolean alertVideoEnabled;
    private AlertBannerModel alertBannerModel;
    private RelativeLayout relativeLayoutViewGroup;
    private SetUpModel setUpModel;
    private TextView tvEmptyViewMsg;
    private SettingZipcodeListener settingZipcodeListener;
    private UtilityClass utility;
    private View layoutView;
    /**
     * True only for instances built by the newInstance overload that takes a ready feed. It picks
     * the page type, sends the home analytics event and decides whether the notification topic
     * list is pushed to HomeActivity.
     */
    private boolean isHomePageFragment;
    private SharedPreferences sharedPref;
    /**
     * Sign-up id read from the signup_data preferences; an empty value means no saved favourites
     * are fetched.
     */
    private String userId;
    private ArrayList<SavedResult> favoriteList;
    /**
     * Accumulates the saved items of every saved list fetched by getFavList. Each getFavList call
     * starts it afresh and each per-list reply appends to it.
     */
    private ArrayList<SavedResult> favoriteMainList;
    private LinearLayout mAdViewLayout;
    private RelativeLayout adViewStickyContainer;
    private Button btnCloseStickyAd;
    /**
     * Set when the sticky ad is closed, so returning to portrait in onConfigurationChanged keeps
     * the ad hidden; onCreateView clears it for each new view.
     */
    private boolean isStickyAdClose;

    private RelativeLayout bottomBarLayout;
    private Activity activity;
    private UpdateFavoriteListListener updateFavoriteListListener;
    private ZoneModelList zoneModelList;
    public FrameLayout liveBannerContainer;
    private NewLiveAlertFragment liveAlertFragment;
    private View mCurrentPlayArea;
    /**
     * Display density, set in initiateComponent. dp values become pixels as (int)(dp * mDensity +
     * 0.5); for example 110 dp at density 3 gives 330 px. It is 0 until initiateComponent runs, so
     * every sizing step must come after it.
     */
    private float mDensity;
    /**
     * mMoveDeltaY is the vertical step used when startMoveFloatContainer is called with isTopView
     * false. The next two hold the last offsets measured from the floating container to the play
     * area and are reapplied after rotation.
     */
    private float mMoveDeltaY;
    private float mOriginalHeight;
    private float mOriginalWidth;
    /**
     * Overlay that hosts the playing video. infliteLayout replaces it with a freshly inflated view
     * each time an item is pinned, so any older reference points at a detached view.
     */
    private FrameLayout mVideoFloatContainer;

    /**
     * Height of a 16:9 video across the screen width less a seek bar allowance.
     * settingVideoConfiguration sets it, and the breaking news image and the flat-theme card
     * holders read it.
     */
    private int topVideoViewHeight;
    /**
     * Becomes true once setOnItemPinned runs; it selects the pinned sizing branch in
     * startMoveFloatContainer and in onConfigurationChanged.
     */
    private boolean changedVideoMode;
    /**
     * Mode value for the floating video: setOnItemPinned sets 0 and audio playback sets 5. In
     * startMoveFloatContainer a value of 1 applies one vertical move and then becomes 3, and 3
     * freezes the vertical position. onCompletedVideos also treats 3 as breaking-news playback.
     */
    private int breakingNewsRestrictionForScroll;
    /**
     * videoAdUrl builds an ad tag only when videoAdsCounter is 0 or equals videoAdsInterval, and
     * sets the counter back to 0 when it does. A non-numeric interval in the setup model becomes
     * 0.
     */
    private int videoAdsInterval;
    public int videoAdsCounter;

  /**
   * Static, so every instance shares one audio player; null means no audio session. videoPlayer
   * creates it, and stopPlayingMp3 and killMediaPlayer release it and set it back to null.
   */
  public static MediaPlayer mediaPlayer;
  private SwipeRefreshLayout pullToRefreshLayout;
  private DisableRecyclerView mRecyclerView;
  private BreakingNewsAdapter breakingNewsAdapter;
  private ViewPager breakingNewsViewPager;
  private CountDownTimer countDownTimer;
  private RelativeLayout breakingNewsLayout;
  private RelativeLayout newsToKnow;
  private RelativeLayout parentTop;

  /**
   * Set when a notification slider row is bound; onResume and onRefresh rebind that row while the
   * value is above -1. As an int field it starts at 0.
   */
  private int positionHolder;

  private int positionHolderTopic;
  /**
   * Adapter positions recorded when each weather card style is bound, so onResume, onRefresh and
   * weatherCardRefresh can rebind just those rows.
   */
  private int hourlyWeatherPosition;
  private int weather7DayPosition;

  private int currentWeatherPosition;
  private int alertWeatherPosition;
  private int glimpseWeatherPosition;
  /**
   * Playable pinned assets gathered by checkValidPinnedAvailable and handed to FeedList for the
   * pinned row.
   */
  private ArrayList<NewAssetModel> newPinnedValidMediaList;
  private NewBreakingNewsModel newBreakingNewsModel;
  private NewPinedContentModel newPinedContentModel;
  /**
   * Number of entries in newPinnedValidMediaList. 1 or more lets the pinned label show; more than
   * 1 makes FeedList insert the PinnedContent row.
   */
  private int countMedia;
  /**
   * Seek bar of the audio row now playing, taken from that row's view tag; progress and buffering
   * updates go to it.
   */
  private SeekBar seekBarGlobal;
  /**
   * True while a pinned video or an audio row has been started, false after each stop path.
   */
  private boolean mCanTriggerStop;
  /**
   * Current prepare task for the shared player. Every start path cancels the previous one first,
   * so two tasks do not prepare the player at once.
   */
  private LoadingAudioUrl loadingAudioUrl;
  /**
   * Row view of the last audio card started. Its tags hold that card's widgets, so onResume can
   * build a new task for the same row.
   */
  private View mp3DataHolder;
  private boolean restrictOnFBShareStopMp3;
    /**
     * Main-thread handler carrying the one-second progress ticks; removeCallbacksAndMessages(null)
     * on it cancels the whole tick chain.
     */
    private final Handler handler = new Handler();
    private LinearLayoutManager mLayoutManager;
    private Button ivScrollToTop;
    private ArrayList<BlocksModel> assetZone1List;
    /**
     * VideoFragment now shown in fragmentContainer. null means no video, which refreshView
     * requires before it rebuilds the list.
     */
    private VideoFragment mItemsFragment;
    private FrameLayout fragmentContainer;
    private AudioManager audioManager;
    private WindowManager windowManager;
    private ImageView playPauseBtn, videoFirstImg, videoOverLayOnTop, ivSpeakerIcon;
    private TextView audioTotalDuration, audioDuration, mp3Duration;
    private boolean isAudioCompleted;
    private boolean mp3ResumeFlag;
    private RelativeLayout videoFirstImageLayoutParant, rlParentTabLayout;
    private RelativeLayout dividerLayout;
    private CardView cvImageThumbnailContainer, cvBreakingNewsVideoHolder;
    private DataBaseHandler dataBaseHandler;
    private TextView newsToKnowText;
    private RelativeLayout breakingNewsVideoView;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * Video position taken from videoPlayerModel when a video loads; onCompletedVideos compares it
     * with the feed size.
     */
    private int playingVideoPositionInList;
    private ProgressBar progressBarOnMp3;
    private String buildAdsUrl;
    private RecyclerView tbRecyclerview;
    /**
     * Selected zone tab, 0 to 3; it picks which saved scroll state setScrolledState and
     * saveScrolledState use.
     */
    private int tabPos;
    /**
     * Offers the back-to-top button once the first row has left the screen, and keeps a floating
     * video over the row that plays it.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // INVISIBLE rather than GONE, so hiding the button does not shift the layout
                // around it.
                ivScrollToTop.setVisibility(layoutManager.findFirstVisibleItemPosition() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
            // Re-measures and realigns the floating video on every scroll step so it stays over
            // its row while the list moves.
            if (mCurrentPlayArea != null && mVideoFloatContainer != null) {
                startMoveFloatContainer(true);
            }
        }
    };

    /**
     * Top is the left offset and index the first visible item of the horizontal list, saved before
     * going full screen and scrolled back to 500 ms after returning to portrait.
     */
    private float Top;
    /**
     * Extra height added to topVideoViewHeight when the unpinned video container is sized for
     * portrait.
     */
    private int flatThemeVideoHeight;
    private FrameLayout floatVideoContainer;
    private DisableRecyclerView horizontalScrollView;
    private float index;
    private VideoPlayerModel videoPlayerModel;
    /**
     * Whether the pinned label was showing when the screen turned to landscape, so portrait can
     * show it again.
     */
    private boolean newsToKnowFlag;
    /**
     * True while in landscape; the portrait branch of onConfigurationChanged sets it back to
     * false.
     */
    private boolean orientationStatus;
    private int videoLoadingTextSize;

    private RelativeLayout videoViewLayout, pinnedVerticleVideoView;
    /**
     * Index into the first pinned block's asset list of the video being played; for audio it holds
     * the row's mp3PlayerPosition tag.
     */
    private int mCurrentActiveVideoItem;
    /**
     * Static reference to the pinned asset last handed to loadingVideos.
     */
    public static NewAssetModel newAssetModelPlayer;
    /**
     * Size of the pinned video card from the last pin or rotation, reapplied when the screen
     * returns to portrait.
     */
    private  int pinnedVideoHeight, pinnedVideoWidth;
    private ArrayList<BlocksModel> assetZone2List;
    private ArrayList<BlocksModel> assetZone3List;
    private ArrayList<BlocksModel> assetZone4List;
    private WeatherDataModel weatherDataModel;
    ImageView playPauseButton;
    private int mediaFileLengthInMilliseconds; // this value contains the song duration in milliseconds. Look at getDuration() method in MediaPlayer class
    /**
     * Target of the empty messages posted when audio stalls while offline.
     */
    private Handler alertHandler = new Handler();
    /**
     * Set on the worker thread when setDataSource or prepare throws, then read on the main thread
     * by onPostExecute and onError; onCompletion clears it.
     */
    private boolean gettingError;
    private Handler mHandlerErrorForMp3;
    /**
     * Details of the audio now loaded, reused for the analytics events and for restarting after
     * sleep.
     */
    private String mp3Url, audioTitle, audioProvider, audioGuid;
    /**
     * Next playback second at which a beacon event is due; primarySeekBarProgressUpdater moves it
     * on in steps of 15.
     */
    private int beacon;
    /**
     * Each flag is set once its percentage event is sent, so that event is not sent again while
     * the flag stays true.
     */
    private boolean flag10, flag75, flag50, flag25;
    /**
     * First visible row and its top offset, saved by addedPositionOnRecyclerView. They are stored
     * as floats but cast to int wherever they are used to scroll.
     */
    private float verticalPositionOfRecyclerView, verticalOffSet;

    /**
     * Topic subscriptions shared by reference with the notification cards;
     * getTopicCallbackResponse replaces the list and updateToicList edits it in place.
     */
    private ArrayList<NewTopicDetailModel> newTopicDetailArrayList = new ArrayList<>();
    /**
     * Saved LinearLayoutManager states, one per zone tab, restored by setScrolledState.
     */
    private Parcelable tabOneScrollState, tabTwoScrollState, tabThreeScrollState, tabFourScrollState;
    /**
     * isRefreshCalled marks a refresh that arrived while a video played, so stopFragmentOnHomePage
     * can rebuild afterwards. isFragmentVisible is true between onStart and onStop and gates the
     * view changes in onNetworkResponse. isPullToRefresh stops refreshView from restoring the old
     * scroll position.
     */
    private boolean isRefreshCalled, isFragmentVisible, sleepAfterResumeMp3, isPullToRefresh;
    /**
     * Topic and position of the last notification tap, kept while the settings dialog is shown.
     */
    private int notificationPosition;
    private TopicModal topicModal;


    /**
     * Static; set to the adapter position each time a continue watching row is bound.
     */
    public static int continueBlockPosition;


    /**
     * Builds a topic page. Only the feed url is taken from moreLinksModel, and onCreateView
     * downloads that feed. All values are stored straight into fields rather than an arguments
     * Bundle.
     */
    public static HomePageFragment newInstance(MoreLinksModel moreLinksModel, SetUpModel model,
                                               SettingZipcodeListener settingZipcodeListener, boolean alertVideoEnabled,
                                               UpdateFavoriteListListener updateFavoriteList,
                                               ZoneModelList zoneModelList) {

        HomePageFragment fragment = new HomePageFragment();

        fragment.isHomePageFragment = false;
        fragment.feedUrl = moreLinksModel.getFeedUrl();
        fragment.setUpModel = model;
        fragment.settingZipcodeListener = settingZipcodeListener;
        fragment.updateFavoriteListListener = updateFavoriteList;
        fragment.alertVideoEnabled = alertVideoEnabled;
        fragment.zoneModelList = zoneModelList;
        return fragment;
    }

    /**
     * The home page itself: it starts from the feed and models the activity already holds, and
     * onCreateView loads the main feed only when that feed is empty.
     */
    public static HomePageFragment newInstance(ArrayList<BlocksModel> assetsFeedList, SetUpModel model,
                                               NewBreakingNewsModel newBreakingNewsModel, WeatherDataModel weatherDataModel,
                                               NewPinedContentModel newPinedContentModel, SettingZipcodeListener settingZipcodeListener,
                                               AlertBannerModel alertBannerModel, boolean alertVideoEnabled,
                                               UpdateFavoriteListListener updateFavoriteList, ZoneModelList zoneModelList) {
        HomePageFragment fragment = new HomePageFragment();
        fragment.isHomePageFragment = true;
        fragment.assetsFeedList = assetsFeedList;
        fragment.setUpModel = model;
        fragment.newBreakingNewsModel = newBreakingNewsModel;
        fragment.weatherDataModel = weatherDataModel;
        fragment.newPinedContentModel = newPinedContentModel;
        fragment.settingZipcodeListener = settingZipcodeListener;
        fragment.alertBannerModel = alertBannerModel;
        fragment.alertVideoEnabled = alertVideoEnabled;
        fragment.updateFavoriteListListener = updateFavoriteList;
        fragment.zoneModelList = zoneModelList;
        return fragment;
    }

    /**
     * Inflates the layout and keeps the top-level views, then either builds the list from the feed
     * handed to newInstance or asks the server for it. utility and activity are set first because
     * the request helper, the preferences read and the error message all use them; without an
     * activity, activity stays null and the preferences read throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity() != null) {
            utility = new UtilityClass(getActivity());
            activity = getActivity();
        }

        // Clears the shared statics so a new view starts from the top.
        positionIndex = 0;
        topView = 0;
        requestVolley = new RequestVolley(this, utility);
        layoutView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        mainViewContainer = layoutView.findViewById(R.id.main_view_container);
        progressBar = layoutView.findViewById(R.id.progressBar);
        tvEmptyViewMsg = layoutView.findViewById(R.id.tv_error);
        tvEmptyViewMsg.setTypeface(AppController.getInstance().latoRegular);
        relativeLayoutViewGroup = layoutView.findViewById(R.id.rl_view_group);
        mAdViewLayout = layoutView.findViewById(R.id.adViewSticky);
        adViewStickyContainer = layoutView.findViewById(R.id.adViewStickyContainer);
        btnCloseStickyAd = layoutView.findViewById(R.id.btnCloseStickyAd);
        bottomBarLayout = layoutView.findViewById(R.id.bottomBarLayout);
        liveBannerContainer = layoutView.findViewById(R.id.live_banner_container);

        btnCloseStickyAd.setOnClickListener(this);
        favoriteMainList = new ArrayList<>();
        sharedPref = activity.getSharedPreferences(
                "signup_data", Context.MODE_PRIVATE);
        // An empty or missing id means the user has not signed up, so no favourites are fetched.
        userId = sharedPref.getString("signup_id","");
        if (userId != null && !userId.equalsIgnoreCase("")) {
            getFavList(userId);
        }
        // alertBannerModel comes only with the home page's newInstance; on a topic page it is
        // null, so when a live video is flagged available this hides the banner container.
        loadLiveAlertFragment(alertBannerModel);
        // A "light" text theme gives light error text; anything else, null included, gives dark
        // text. A missing or malformed background colour makes parseColor throw, and the catch
        // falls back to the default background.
        try {
            if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvEmptyViewMsg.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationLightTextColor));
            } else {
                tvEmptyViewMsg.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
            }
            relativeLayoutViewGroup.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            relativeLayoutViewGroup.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.appBackgroundDefaultColor));
        }

        // Each new view shows the sticky ad again, even if it was closed in an earlier view.
        isStickyAdClose = false;

        // The home page always loads the fixed index url, which then also serves as the tag that
        // onNetworkResponse expects.
        if (isHomePageFragment) {
            Constants.pageType = Constants.HOME_PAGE;
            feedUrl = "https://news.example/zallerio/index.json";
            videoAdsCounter = 0;
            // With rows already supplied the list is built at once, so the only extra work is
            // reading the video ad interval; a value that is not a number gives 0.
            if (assetsFeedList != null && assetsFeedList.size() > 0) {
                try {
                    videoAdsInterval = Integer.parseInt(setUpModel.getVideoAdInterval());
                } catch (Exception e) {
                    e.printStackTrace();
                    videoAdsInterval = 0;
                }
                setUpFragmentView(layoutView);
            } else {
                if (utility.checkInternetConnection()) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Both url arguments are the feed url, so the response comes back tagged with
                    // it. false marks a first load; pull-to-refresh passes true here instead.
                    requestVolley.getDataFromServer(feedUrl, feedUrl, false);
                } else {
                    showErrorEmptyMessage(getString(R.string.errorInternetMessage));
                }
            }
        } else {
            // Topic pages always download their feed, since their newInstance passes only a url.
            Constants.pageType = Constants.TOPICS_PAGE;
            if (utility.checkInternetConnection()) {
                progressBar.setVisibility(View.VISIBLE);
                requestVolley.getDataFromServer(feedUrl, feedUrl, false);
            } else {
                showErrorEmptyMessage(getString(R.string.errorInternetMessage));
            }

        }
        return layoutView;
    }

    /**
     * Chooses which live banner shows. No video and a negative ad position hides both. A visible
     * video with alert video enabled on a non-zone skin shows this fragment's banner and hides the
     * activity's. Every other case shows the activity's banner; for example isVideoVisible false
     * with adsPosition 2 falls to that last case. activity must be a HomeActivity for the casts.
     */
    @Override
    public void AlertVideoVisible(boolean isVideoVisible, int adsPosition) {
        if(!isVideoVisible && adsPosition < 0){
            liveBannerContainer.setVisibility(View.GONE);
            ((HomeActivity)activity).flLiveBannerContainer.setVisibility(View.GONE);
        }else if (isVideoVisible && alertVideoEnabled &&
                ! setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
            liveBannerContainer.setVisibility(View.VISIBLE);
            ((HomeActivity)activity).flLiveBannerContainer.setVisibility(View.GONE);
        }else{
            liveBannerContainer.setVisibility(View.GONE);
            ((HomeActivity)activity).flLiveBannerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the live alert child fragment only when the isLiveVideoAvailable preference is true;
     * otherwise nothing changes. replace swaps out any earlier child in the container, so repeated
     * calls from onNetworkResponse do not stack banners. Any failure, such as calling it without
     * an activity, is only logged.
     */
    private void loadLiveAlertFragment(AlertBannerModel alertBannerModel) {
        try {
            SharedPreferences isLiveVideoAvailablePref = getActivity()
                    .getSharedPreferences("isLiveVideoAvailable", 0);
            boolean isLiveVideoAvailable = isLiveVideoAvailablePref.getBoolean("LiveVideoAvailable", false);
            if (isLiveVideoAvailable) {
                if (alertBannerModel != null) {
                    liveAlertFragment = NewLiveAlertFragment.newInstance(alertBannerModel, activity, setUpModel,utility,this);
                    getChildFragmentManager().beginTransaction().replace(R.id.live_banner_container, liveAlertFragment).commit();
                } else {
                    liveBannerContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches favourites in two stages: one call returns the user's saved-list ids, then one call
     * per id returns that list's items, and each successful reply goes through saveList. Replies
     * arrive in network order, so the order of favoriteMainList is not fixed. Failed calls and
     * null bodies are dropped without notice.
     */
    private void getFavList(final String userId) {
        try {
            // A fresh list per fetch; replies still in flight from an earlier fetch append to this
            // new list.
            favoriteMainList = new ArrayList<>();
            RetrofitGetData getDataService = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
            Call<SavedListModal> call = getDataService.getSavedList(userId, System.currentTimeMillis());
            call.enqueue(new Callback<SavedListModal>() {
                @Override
                public void onResponse(@NonNull Call<SavedListModal> call, @NonNull Response<SavedListModal> response) {
                    if (response.body() == null) {
                        return;
                    }
                    for (int i = 0; i < response.body().getResults().size(); i++) {
                        RetrofitGetData getDataService = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
                        Call<SavedItemModal> call1 = getDataService.getSaveList(userId, response.body().getResults().get(i), System.currentTimeMillis());
                        call1.enqueue(new Callback<SavedItemModal>() {
                            @Override
                            public void onResponse(@NonNull Call<SavedItemModal> call, @NonNull Response<SavedItemModal> response) {
                                if (response.body() != null && response.body().getSuccess().equals(true)) {
                                    saveList(response.body());
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<SavedItemModal> call, @NonNull Throwable t) {
                            }
                        });
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SavedListModal> call, @NonNull Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies one reply's items and appends them to the running favoriteMainList, then sends the
     * whole running list to the listener and the adapter. With saved lists of 3 and 2 items, the
     * listener is called twice, first with 3 items and then with 5.
     */
    private void saveList(SavedItemModal body) {
        favoriteList = new ArrayList<>();
        try {
            if (body.getResults().size() > 0) {
                for (int j = 0; j < body.getResults().size(); j++) {
                    favoriteList.add(body.getResults().get(j));
                }
            }
        } catch (Exception e) {
            // A reply with no results list is caught here, leaving favoriteList empty so only the
            // callbacks below run.
            e.printStackTrace();
        }
        if (favoriteList.size() > 0) {
            for (int i = 0; i < favoriteList.size(); i++) {
                favoriteMainList.add(favoriteList.get(i));
            }
        }
        updateFavoriteListListener.getFavList(favoriteMainList);
        updateAdapter(favoriteMainList);
    }

    /**
     * An empty list is ignored so the adapter keeps its last favourites. The adapter only stores
     * the list; rows show it the next time they are bound.
     */
    public void updateAdapter(ArrayList<SavedResult> favList) {
        if (feedList != null) {
            if (favList.size() > 0) {
                feedList.updateFavList(favList);
            }
        }
    }

    /**
     * Sets topVideoViewHeight to the 16:9 height of the screen width less 9.6 dp for the seek bar.
     * For a 1080 px wide screen at density 3, 1080 * 9 / 16 = 607 and 9.6 dp is (int)(28.8 + 0.5)
     * = 29 px, giving 578. It needs mDensity, so it must run after initiateComponent.
     */
    private void settingVideoConfiguration() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int videoHeightSpace = size.x * 9 / 16;
            double seekbarheight = 9.6;
            topVideoViewHeight = videoHeightSpace - (int) (mDensity * seekbarheight + 0.5);


            display.getSize(size);


        }

    }

    /**
     * Returns the video ad tag url for the given keywords, or an empty string when there should be
     * no ad: no setup model, an ad unit that is empty or "null", keywords that are null, "noad" or
     * "no_ad", or the interval rule below. Any failure while building also yields an empty string.
     */
    private String videoAdUrl(String adKeywords) {

        String videoAdTagUrl = "";
        if (setUpModel != null && !setUpModel.getVideoAdUnit().equalsIgnoreCase("")
                && !setUpModel.getVideoAdUnit().equalsIgnoreCase("null")
                && adKeywords != null && !adKeywords.equalsIgnoreCase("noad")
                && !adKeywords.equalsIgnoreCase("no_ad")) {
            // With videoAdsInterval 3, a counter of 1 or 2 returns no ad, while 0 or 3 goes on,
            // builds the tag and resets the counter to 0.
            if (videoAdsCounter > 0 && videoAdsInterval != videoAdsCounter) {
                return videoAdTagUrl;
            }
            try {
                videoAdsCounter = 0;
                // A custom key longer than one character adds cust_params as the key, an encoded
                // "=", then the keywords. URLEncoder turns spaces into "+", and those are then
                // removed, so "local news" is sent as "localnews".
                if (setUpModel.getVideoAdCustomKey() != null && setUpModel.getVideoAdCustomKey().length() > 1
                        && !setUpModel.getVideoAdCustomKey().equalsIgnoreCase("null")) {
                    videoAdTagUrl = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&impl=s&gdfp_req=1&env=vp" +
                            "&output=vast&unviewed_position_start=1&iu=" + setUpModel.getVideoAdUnit() +
                            "&cust_params=" + setUpModel.getVideoAdCustomKey() + "%3D" +
                            URLEncoder.encode(adKeywords.trim(), "UTF-8").replace("+", "") +
                            "&correlator=";

                } else {
                    videoAdTagUrl = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&impl=s&gdfp_req=1&env=vp" +
                            "&output=vast&unviewed_position_start=1&iu=" + setUpModel.getVideoAdUnit() +
                            "&correlator=";
                }
            } catch (Exception e) {
                e.printStackTrace();
                videoAdTagUrl = "";
            }
            Log.e("Ads URL", "" + videoAdTagUrl);
        }

        return videoAdTagUrl;
    }

    /**
     * Returns 1 when the display is taller than wide, 2 when wider, 3 when square and 0 when there
     * is no activity.
     */
    private int getScreenOrientation() {
        int status = 0;
        if(getActivity()!=null){
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            if (display.getWidth() == display.getHeight()) {
                status = 3;
            } else if (display.getWidth() < display.getHeight()) {
                status = 1;
            } else {
                status = 2;
            }
        }

        return status;
    }

    /**
     * Places the floating video over mCurrentPlayArea. With isTopView true it measures both views
     * on screen and stores the offsets in mOriginalWidth and mOriginalHeight; with false it moves
     * by mMoveDeltaY from the stored height. Nothing happens while the container is not VISIBLE.
     * mCurrentPlayArea must carry a RelativeLayout under the videoClick tag.
     */
    private void startMoveFloatContainer(boolean isTopView) {
        if (mVideoFloatContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        float moveTo1;
        if (isTopView) {

            // Translations are zeroed before measuring, so getLocationOnScreen sees the
            // container's untranslated place and the new offsets do not add onto the old ones.
            ViewAnimator.putOn(mVideoFloatContainer).translationY(0);
            ViewAnimator.putOn(mVideoFloatContainer).translationX(0);

            int[] videoAreaLocation = new int[2];
            int[] videoViewLocation = new int[2];
            RelativeLayout videoPlayerArea = (RelativeLayout) mCurrentPlayArea.getTag(R.string.videoClick);
            videoPlayerArea.getLocationOnScreen(videoAreaLocation);
            mVideoFloatContainer.getLocationOnScreen(videoViewLocation);

            if (!changedVideoMode) {
                if (breakingNewsRestrictionForScroll == 0) {
                    // The small density term nudges the position: at density 3 it is 3 * -0.1 +
                    // 0.5 = 0.2 px here, and 3 * -0.5 + 0.5 = -1 px in the pinned branch below.
                    moveTo1 = (videoAreaLocation[1] - videoViewLocation[1] + (mDensity * -0.1f + 0.5f));
                    mOriginalHeight = moveTo1;

                    ViewAnimator.putOn(mVideoFloatContainer).translationX(mOriginalWidth);
                } else {
                    moveTo1 = (videoAreaLocation[1] - videoViewLocation[1] + (mDensity * -0.1f + 0.5f));
                    mOriginalHeight = moveTo1;
                }
                int moveTo = videoAreaLocation[0] - videoViewLocation[0];
                mOriginalWidth = moveTo;
                ViewAnimator.putOn(mVideoFloatContainer).translationX(mOriginalWidth);
            } else {
                moveTo1 = (videoAreaLocation[1] - videoViewLocation[1] + (mDensity * -0.5f + 0.5f));
                mOriginalHeight = moveTo1;
                int moveTo = videoAreaLocation[0] - videoViewLocation[0];
                mOriginalWidth = moveTo;
                ViewAnimator.putOn(mVideoFloatContainer).translationX(mOriginalWidth);
            }

        } else {
            moveTo1 = mMoveDeltaY;
        }

        // With isTopView true this is just the measured offset; otherwise it is the stored height
        // plus mMoveDeltaY.
        float moveTo = (isTopView ? 0 : mOriginalHeight) + moveTo1;
        // Mode 1 applies one vertical move and switches to 3; in mode 3 the vertical position is
        // left where it is.
        if (breakingNewsRestrictionForScroll == 1) {
            ViewAnimator.putOn(mVideoFloatContainer).translationY(moveTo);
            breakingNewsRestrictionForScroll = 3;

        } else {
            if (breakingNewsRestrictionForScroll != 3) {
                ViewAnimator.putOn(mVideoFloatContainer).translationY(moveTo);
            }
        }

    }

    /**
     * Rebuilds the breaking news area after rotation, which also gives the pager a new adapter and
     * a new timer.
     */
    private void handleBreakingNewsRotation() {
        setUpBreakingNews();
    }

  // Rotates the breaking news pager every 5 seconds, wrapping back to the first page
  public void setCountDownTimer() {
    // Cancelling the old timer first keeps a rebuild from leaving two timers advancing the same
    // pager.
    if (countDownTimer != null) {
      this.countDownTimer.cancel();
    }
    this.countDownTimer = new CountDownTimer(Long.MAX_VALUE, 5000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // From the last page it jumps back to 0 without animation; from any other page it animates
        // to the next one.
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

  /**
   * Builds the breaking news strip from the first breaking news block. It shows only when that
   * block's first asset is a link, link_photo or video. In every other case, and on any exception
   * such as an empty list, the strip, its video holder and the image layout are hidden.
   */
  private void setUpBreakingNews() {

    try {
      // Since && binds tighter than ||, this reads: no model, no asset list, no type, or a type
      // that is none of the three. For a type such as "gallery" the last clause is true, so the
      // strip hides.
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

      try {
        breakingNewsLayout.setBackgroundColor(Color.parseColor(newBreakingNewsModel.getBreakingNewsList().get(0).getBackgroundColor()));
      } catch (Exception e) {
        e.printStackTrace();
        if (getContext() != null) {
          int breakingNewsBackgroundColor = ContextCompat.getColor(getContext(), R.color.breakingNewBackgroundDefault);
          breakingNewsLayout.setBackgroundColor(breakingNewsBackgroundColor);
        }
      }
      // Pages report taps through BreakingNewsClicked, since this fragment is passed as the
      // listener.
      breakingNewsAdapter = new BreakingNewsAdapter(activity, newBreakingNewsModel.getBreakingNewsList().get(0), utility, newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList(), this);
      try {
        // The accent bar shows only when the block's setting equals the actionEnabled string; a
        // missing setting throws and the catch hides the bar.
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

      // The adapter is set before setCountDownTimer because each tick reads its page count.
      breakingNewsViewPager.setAdapter(breakingNewsAdapter);
      setCountDownTimer();

      // Link and link_photo leads hide the video image and make the whole strip open the article
      // through onClick.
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
        // Reached for a video lead that has a thumbnail or a usable url; the || makes either
        // enough. The image is sized to topVideoViewHeight less 7.5 dp: 578 - (int)(22.5 + 0.5) =
        // 555 px at density 3.
        try {
          videoFirstImg.requestLayout();
          int height = topVideoViewHeight - ((int) (7.5 * mDensity + 0.5));
          videoFirstImg.setLayoutParams(new RelativeLayout.LayoutParams(
                  RelativeLayout.LayoutParams.MATCH_PARENT, height));
          loadImageView(getActivity(), newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getThumbnail(), videoFirstImg, null);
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


  /**
   * Marks the page type, resets the shared statics, restarts audio that sleep left paused, then
   * rebinds the rows whose state may have changed while away.
   */
  @Override
  public void onResume() {
    super.onResume();
    // Records HOME_PAGE for the home tab and TOPICS_PAGE otherwise; analytics is sent only for
    // the home tab.
    if (isHomePageFragment) {
      Constants.pageType = Constants.HOME_PAGE;
    } else {
      Constants.pageType = Constants.TOPICS_PAGE;
    }

    if (isHomePageFragment) {
      utility.senFirebaseAnalytics("Home");
    }
    // isScreenOn is set back to true because the progress tick pauses audio whenever it is false.
    positionIndex = 0;
    topView = 0;
    NetworkStateReceiver.isScreenOn = true;

    // Restart audio that was paused while the screen was asleep
    if (mediaPlayer != null && VideoFragment.sleepHomeStatusMp3) {
      // With no url there is nothing to restart; this return also skips the row refresh below.
      if (mp3Url.equalsIgnoreCase("")) {
        return;
      }
      // Makes the next onPostExecute start playback instead of treating an already-playing player
      // as a pause.
      sleepAfterResumeMp3 = true;
      if (loadingAudioUrl != null) {
        loadingAudioUrl.cancel(true);
      }
      VideoFragment.sleepHomeStatusMp3 = false;
      // Widgets come back from the tags of the last audio row, so the new task updates the same
      // card.
      seekBarGlobal = (SeekBar) mp3DataHolder.getTag(R.string.audioSeekBar);
      mCanTriggerStop = false;
      // Hides any floating video before audio restarts.
      stopPlaybackImmediately();
      if (mediaPlayer != null) {
        loadingAudioUrl = new LoadingAudioUrl(mp3Url, mediaPlayer, (TextView) mp3DataHolder.getTag(R.string.mp3SeekBar), (ImageView) mp3DataHolder.getTag(R.string.mp3PlayPause));
        loadingAudioUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
    }
    restrictOnFBShareStopMp3 = false;
    // Refresh The position
    try {
      // Each notifyItemChanged rebinds one row, which rebuilds its card view from the current
      // topic and weather data.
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


  /**
   * Opens the article for link and link_photo pages that have a usable url; other types are
   * ignored. The scroll position is saved first so the list can return to it. The request is
   * started from the activity with code 1, so its result goes to the activity, not to this
   * fragment's onActivityResult.
   */
  @Override
  public void BreakingNewsClicked(NewAssetModel model) {
    if (model.getType().equalsIgnoreCase("link_photo") || model.getType().equalsIgnoreCase("link")) {
      if (!model.getUrl().equalsIgnoreCase("null") && !model.getUrl().equalsIgnoreCase("")) {
        Intent intent = new Intent(getActivity(), ArticleDetailPage.class);
        intent.putExtra("setUpModel", setUpModel);
        intent.putExtra("assestModel", model);
        addedPositionOnRecyclerView(mRecyclerView);
        activity.startActivityForResult(intent, 1);
      }
    }
  }

  /**
   * Shows the content and wires it in a fixed order. initiateComponent finds the views all later
   * steps use and sets mDensity; checkForTabview may switch assetsFeedList to zone 1 before the
   * adapter is built; checkValidPinnedAvailable sets countMedia before the label steps and
   * FeedList read it; settingVideoConfiguration sets topVideoViewHeight before the breaking news
   * image and the card holders use it.
   */
  private void setUpFragmentView(View view) {
    mainViewContainer.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.GONE);
    tvEmptyViewMsg.setVisibility(View.GONE);
    if (getActivity() != null) {
      ((HomeActivity) getActivity()).setWeatherRightSide();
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

  /**
   * Builds a new adapter on the current rows. It receives this fragment as its PinnedInterface, so
   * pinned taps reach setOnItemPinned.
   */
  private void callingAssetsFeedList() {
    feedList = new FeedList(assetsFeedList, newPinnedValidMediaList, this, favoriteMainList);
    // Clears holders pooled by the old adapter so none are rebound by the new one.
    mRecyclerView.getRecycledViewPool().clear();
    mRecyclerView.setItemViewCacheSize(20);
    mRecyclerView.setHasFixedSize(true);
    // Stable ids must be switched on before setAdapter, since RecyclerView refuses the change once
    // the adapter has observers.
    feedList.setHasStableIds(true);
    mRecyclerView.setAdapter(feedList);
    pullToRefreshLayout.setRefreshing(false);
  }

  // Restores the feed's previously saved scroll position
  private void setFirstScrollPosition() {
    // Runs only when the activity holds a home page fragment. The saved values are 0 before
    // addedPositionOnRecyclerView has run, so the first show lands at the top.
    if (HomeActivity.homePageFragment != null) {
      LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
      if (layoutManager != null) {
        layoutManager.scrollToPositionWithOffset((int) verticalPositionOfRecyclerView, (int) verticalOffSet);
      }
    }
  }

  /**
   * The label needs at least one playable pinned asset and a first-block title that is neither
   * empty nor "null".
   */
  private void setNewsToKnowHideShow() {
    if (countMedia >= 1 && newPinedContentModel != null
            && !newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("")
            && !newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("null")) {
      newsToKnow.setVisibility(View.VISIBLE);
    } else {
      newsToKnow.setVisibility(View.GONE);
    }
  }

  /**
   * Shows or hides the breaking news video thumbnail, its overlay and both holders together so
   * they never get out of step.
   */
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

    /**
     * Finds the views used by every later step and sets up the float video, services, density,
     * pull-to-refresh and the back-to-top button. refreshView calls it again only when
     * relativeLayoutViewGroup is null.
     */
    private void initiateComponent(View view) {
        breakingNewsVideoView = view.findViewById(R.id.breakingNewsFloatVideo);

        pinnedVerticleVideoView = view.findViewById(R.id.pinned_verticle_list);

        // Inflates the floating video layout first, so mVideoFloatContainer and fragmentContainer
        // exist before anything sizes them.
        infliteLayout(pinnedVerticleVideoView);

        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        googleAnalyticsMethods = new GoogleAnalyticsMethods(getActivity());

        dataBaseHandler = new DataBaseHandler(getActivity());

        mDensity = getResources().getDisplayMetrics().density;

        ivScrollToTop = view.findViewById(R.id.ivBackToTop);
        ivScrollToTop.setTypeface(AppController.getInstance().latoRegular);
        mRecyclerView = view.findViewById(R.id.recycler_view);

        newsToKnow = view.findViewById(R.id.news_to_know);

        dividerLayout = view.findViewById(R.id.deviderLayout);

        newsToKnowText = view.findViewById(R.id.news_to_know_text);

        cvBreakingNewsVideoHolder = view.findViewById(R.id.cvBreakingNewsVideoHolder);

        videoFirstImageLayoutParant = view.findViewById(R.id.videoFirstImglayout);

        videoFirstImg = view.findViewById(R.id.videoFirstImg);

        videoOverLayOnTop = view.findViewById(R.id.videoOverLayOnTop);

        videoOverLayOnTop.setOnClickListener(this);

        breakingNewsLayout = view.findViewById(R.id.breaking_news_layout);

        parentTop = view.findViewById(R.id.parenttop);

        breakingNewsViewPager = view.findViewById(R.id.breakingNewsViewPager);

        pullToRefreshLayout = view.findViewById(R.id.pullToRefreshLayout);

        rlParentTabLayout = view.findViewById(R.id.rlParentTabLayout);
        tbRecyclerview = view.findViewById(R.id.tbRecyclerview);

        // The scroll listener drives the back-to-top button and keeps the floating video on its
        // row.
        mLayoutManager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addOnScrollListener(mOnScrollListener);

        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // A refresh is refused while a video or audio plays, so the list is not rebuilt under
        // playback; in that case, and when offline, the spinner stops at once. With a connection
        // and the screen on, the feed is requested with true where first loads pass false.
        pullToRefreshLayout.setOnRefreshListener(() -> {
            utility.getAdvertiseId(getActivity());
                isPullToRefresh = true;
                if (utility.checkInternetConnection()) {
                    if ((mItemsFragment != null && mItemsFragment.isVideoPlaying()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                        isPullToRefresh = false;
                        pullToRefreshLayout.setRefreshing(false);
                    } else {
                        if (NetworkStateReceiver.isScreenOn) {
                        requestVolley.getDataFromServer(feedUrl, feedUrl, true);
                            // Any feed url other than this fixed one also sends a topic screen
                            // event.
                            if (!feedUrl.equalsIgnoreCase("https://news-feed.example/zallerio/index.json")) {
                                try {
                                    googleAnalyticsMethods.googleAnalyticScreenTrack("Topic:" + HomeActivity.topicName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    isPullToRefresh = false;
                    pullToRefreshLayout.setRefreshing(false);
                }
        });
        try {
            // The spinner background is transparent and its arrow follows the text theme; a
            // missing theme only leaves the defaults.
            pullToRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.transparentBG));
            if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                pullToRefreshLayout.setColorSchemeResources(R.color.applicationLightTextColor);
            } else {
                pullToRefreshLayout.setColorSchemeResources(R.color.applicationDarkTextColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Scrolls smoothly back to row 0 and hides the button straight away instead of waiting for
        // the scroll listener.
        ivScrollToTop.setOnClickListener( view1 -> {
            mRecyclerView.smoothScrollToPosition(0);
            ivScrollToTop.setVisibility(View.INVISIBLE);
        } );
    }

    /**
     * Only the zone skin shows the zone tab bar; it also hides the breaking news area and starts
     * the list on zone 1. Every other skin, blank included, hides the tab bar. With no setup model
     * nothing changes.
     */
    private void checkForTabview() {
        if (setUpModel != null) {
            if ((utility.isNullOrEmpty(setUpModel.getSkin()) || !setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones"))) {
                rlParentTabLayout.setVisibility(View.GONE);
            } else {
                rlParentTabLayout.setVisibility(View.VISIBLE);
                parentTop.setVisibility(View.GONE);
                assetsFeedList = assetZone1List;
                setUpTabData();
            }
        }
    }

    /**
     * Tab taps come back through tabClickListener; tabPos is reset to 0 to match the zone 1 rows
     * the caller has just chosen.
     */
    private void setUpTabData() {
        tbRecyclerview.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        tbRecyclerview.setAdapter(new TabViewAdapter(activity, setUpModel, this, utility));
        tabPos = 0;
    }

    /**
     * Colours the pinned label from the first pinned block, with defaults when a colour is missing
     * or malformed. The title is set either way, but the label is VISIBLE only when a playable
     * asset exists and the title is usable; otherwise it is INVISIBLE and keeps its space.
     */
    private void setUpPinedLabel() {
        try {
            if (newPinedContentModel != null) {
                newsToKnowText.setTypeface(AppController.getInstance().latoRegular);

                try {
                    newsToKnow.setBackgroundColor(Color.parseColor(newPinedContentModel.getPinnecContentList().get(0).getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    newsToKnow.setBackgroundColor(getResources().getColor(R.color.pinnedContentBackgroundDefault));
                }

                try {
                    newsToKnowText.setTextColor(Color.parseColor(newPinedContentModel.getPinnecContentList().get(0).getTextColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    newsToKnowText.setTextColor(getResources().getColor(R.color.pinnedContentTextColorDefault));
                }

                if (countMedia >= 1 && newPinedContentModel != null && !newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("") && !newPinedContentModel.getPinnecContentList().get(0).getTitle().equalsIgnoreCase("null")) {
                    newsToKnow.setVisibility(View.VISIBLE);
                    newsToKnowText.setText(newPinedContentModel.getPinnecContentList().get(0).getTitle());
                }
                else if (newPinedContentModel != null) {
                    newsToKnowText.setText(newPinedContentModel.getPinnecContentList().get(0).getTitle());
                    newsToKnow.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tears down all playback: the audio player and its row widgets, then any video, the floating
     * container and the fragment container, and finally restores the breaking news thumbnail when
     * its lead is a video.
     */
    public void stopPlayingMp3() {
        if (mediaPlayer != null) {
            mp3ResumeFlag = false;
            try {
                // A stop event with the elapsed seconds is sent only when the audio did not play
                // to the end.
                if (!isAudioCompleted) {
                    googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionStop), audioTitle, 2, 3, mediaPlayer.getCurrentPosition() / 1000);
                }
                audioDuration.setVisibility(View.INVISIBLE);
                audioTotalDuration.setVisibility(View.INVISIBLE);
                progressBarOnMp3.setVisibility(View.INVISIBLE);
            } catch (Exception ee) {
                ee.printStackTrace();
            }

            if (loadingAudioUrl != null) {
                loadingAudioUrl.cancel(true);
            }

            // Pending progress ticks are removed before release so none runs against the released
            // player.
            handler.removeCallbacksAndMessages(null);
            try {
                seekBarGlobal.setProgress(0);
                playPauseBtn.setBackgroundResource(R.drawable.play_small);
                ivSpeakerIcon.setImageResource(R.drawable.speaker_on);
                mp3Duration.setText("");
                audioDuration.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After stop, reset and release, the static reference is nulled, so the next
            // videoPlayer call builds a fresh player.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mItemsFragment != null && mItemsFragment.isVideoPlaying()) {
            mItemsFragment.stopVideoPlay();
        }
        if (mCurrentPlayArea != null) {
            mCurrentPlayArea.setVisibility(View.VISIBLE);
        }
        if (cvImageThumbnailContainer != null) {
            cvImageThumbnailContainer.setVisibility(View.VISIBLE);
        }
        // Nulling mItemsFragment before stopPlaybackImmediately keeps the same video from being
        // stopped twice and lets refreshView rebuild later.
        mItemsFragment = null;
        mCanTriggerStop = false;
        stopPlaybackImmediately();
        try {
            fragmentContainer.removeAllViews();
            if (newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("video")) {
                breakingNewsVisibility(true);
            } else {
                breakingNewsVisibility(false);
            }
            if (playPauseBtn != null) {
                playPauseBtn.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            breakingNewsVisibility(false);
        }
    }

    /**
     * Collects the playable (video or link_photo) assets of the first pinned block that has assets.
     *
     * @return true if at least one playable pinned asset was found
     */

    private boolean checkValidPinnedAvailable() {
        // Also reapplies the page background, falling back to the default when the colour cannot
        // be parsed.
        try {
            relativeLayoutViewGroup.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() != null) {
                relativeLayoutViewGroup.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.appBackgroundDefaultColor));
            }
        }
        // Counts restart at 0 on every call. For a first block whose assets are a video, a link
        // and a link_photo, countMedia ends at 2 and the list holds the video and the link_photo.
        countMedia = 0;
        newPinnedValidMediaList = new ArrayList<>();
        try {
            for (int i = 0; i <= newPinedContentModel.getPinnecContentList().size(); i++) {
                if (newPinedContentModel != null && newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().size() > 0) {
                    for (int j = 0; j < newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().size(); j++) {
                        if (newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().get(j).getType().equalsIgnoreCase("video") || newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().get(j).getType().equalsIgnoreCase("link_photo")) {
                            countMedia++;
                            newPinnedValidMediaList.add(newPinedContentModel.getPinnecContentList().get(i).getNewAssetList().get(j));
                        }
                    }
                    return countMedia >= 1;
                }
            }
        } catch (Exception e) {
            // A null pinned model ends the search here, and the method answers from the count
            // reached so far, false for a null model.
            e.printStackTrace();
        }
        return countMedia >= 1;
    }

    /**
     * Hides the floating video and makes the play area tappable again, then stops the video. It
     * neither removes the fragment nor shows the play area; stopPlayingMp3 and
     * stopFragmentOnHomePage do that.
     */
    public void stopPlaybackImmediately() {
        if (mCurrentPlayArea != null) {
            mCurrentPlayArea.setClickable(true);
            mVideoFloatContainer.setVisibility(View.GONE);
        }
        if (mItemsFragment != null) {
            mItemsFragment.stopVideoPlay();
        }
    }

    // Stops the floating video, or shows an offline or no-content dialog when playback ends
    public void onCompletedVideos(boolean isStopingApp) {
        if (isStopingApp) {
            stopFragmentOnHomePage();
        } else {
            // Offline, outside breaking news mode, a retry dialog with code 1 is offered only when
            // pinned media exists and a video fragment is playing a position within the feed.
            if (!utility.checkInternetConnection()) {
                if (breakingNewsRestrictionForScroll != 3) {
                    if (checkValidPinnedAvailable()) {
                        if (mItemsFragment == null || assetsFeedList.size() <= playingVideoPositionInList) {
                            return;
                        } else {
                            showDialogWithTwoButton(getString(R.string.errorInternetMessage));
                        }
                    }
                } else {
                    // In breaking news mode the ad url is rebuilt for the lead asset, which can
                    // reset the ad counter, and a retry dialog follows when the lead has a usable
                    // url.
                    try {
                        buildAdsUrl = videoAdUrl(newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getKeywords());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mItemsFragment != null && !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl().equalsIgnoreCase("") && !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl().equalsIgnoreCase("null")) {
                        showDialogWithTwoButton(getString(R.string.errorInternetMessage));
                    }
                }
            } else {
                // Online, the end is treated as missing content; the dialog's OK with code 1 calls
                // stopFragmentOnHomePage.
                utility.showDialogWithSingleButton(getString(R.string.noContentAvailable), 1, this);
            }

        }
    }

    /**
     * Removes the video and returns the list row to its normal state. Since refreshView rebuilds
     * only with mItemsFragment null, nulling it here lets a refresh that was held back during
     * playback, marked by isRefreshCalled, run at the end.
     */
    public void stopFragmentOnHomePage() {
        try {
            if (mItemsFragment != null) {
                mItemsFragment.stopVideoPlay();
            }
            if (mCurrentPlayArea != null) {
                mCurrentPlayArea.setVisibility(View.VISIBLE);
                mCurrentPlayArea.setClickable(true);
            }
            mItemsFragment = null;

            fragmentContainer.removeAllViews();
            mCanTriggerStop = false;
            mVideoFloatContainer.setVisibility(View.INVISIBLE);
            cvImageThumbnailContainer.setVisibility(View.VISIBLE);
            try {
                if (newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("video")) {
                    breakingNewsVisibility(true);
                } else {
                    breakingNewsVisibility(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                breakingNewsVisibility(false);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        try {
            if (isRefreshCalled) {
                refreshView();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Resizes the floating video and the page chrome on rotation: portrait restores the pinned or
     * normal size and the hidden views, landscape makes the player fill the screen. params is the
     * container's live LayoutParams, edited in place.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // There is nothing to resize before the float layout has been inflated.
        if (mVideoFloatContainer == null)
            return;
        if (SampleVideoPlayer.mMediaController != null && SampleVideoPlayer.mMediaController.isShowing()) {
            SampleVideoPlayer.mMediaController.hide();
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoFloatContainer.getLayoutParams();
        // refreshView runs first; it rebuilds only when no video fragment exists and nothing is
        // playing.
        this.refreshView();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            VideoFragment.clipPlayerScreen = getString(R.string.playerScreenNormal);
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
                // The 200 ms delay lets the new width settle before sizing. At width 1080, density
                // 3 and a pinnedbarheight of 40, the flat theme gives 607 + 20 + 330 = 957 px of
                // height and the other theme 607 + 20 + 324 = 951 px.
                new Handler().postDelayed(() -> {
                    orientationStatus = false;
                    int pinnedbarheight = utility.pxToDp((int) activity.getResources().getDimension(R.dimen.pinnedBarHight));
                    int calculatingHeight = 0;
                    int videoViewWidth = 0;
                    try {
                        //calculate width and height for videoViewLayout////////////////////////////
                        int screenWidth;
                        if (setUpModel.getCardTheme().equalsIgnoreCase(getString(R.string.card_flat_theme))) {
                            screenWidth = UtilityClass.getDeviceWidthForPinnedContaint(getActivity());
                            videoViewWidth = screenWidth;
                            calculatingHeight = ((videoViewWidth * 9) / 16) + (pinnedbarheight / 2) + ((int) (110 * mDensity + 0.5F));
                        } else {
                            screenWidth = UtilityClass.getDeviceWidthForPinnedContaint(getActivity());
                            videoViewWidth = screenWidth;
                            calculatingHeight = ((videoViewWidth * 9) / 16) + (pinnedbarheight / 2) + ((int) (108 * mDensity + 0.5F));
                        }
                    } catch (Exception e) {
                        // If the theme cannot be read, the width gains 110 dp and the height is
                        // computed from that wider width.
                        e.printStackTrace();
                        int screenWidth = UtilityClass.getDeviceWidthForPinnedContaint(getActivity());
                        videoViewWidth = screenWidth + ((int) (110 * mDensity + 0.5F));
                        calculatingHeight = ((videoViewWidth * 9) / 16) + (pinnedbarheight / 2) + ((int) (108 * mDensity + 0.5F));
                    }
                    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(videoViewWidth, calculatingHeight);
                    videoViewLayout.setLayoutParams(frameParams);
                    pinnedVideoHeight = calculatingHeight;
                    pinnedVideoWidth = videoViewWidth;
                    //Set Initial Temporary for next time configuration change ___

                    int fragmentContainerHeight = ((videoViewWidth * 9) / 16) + (pinnedbarheight / 2);
                    // The fragment container holds only the 16:9 video plus half the bar, pushed
                    // down by the margin below: (int)(70.1 * 3 + 0.5) = 210 px for the flat theme
                    // and 195 px otherwise at density 3.
                    RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(videoViewWidth, fragmentContainerHeight);
                    if (setUpModel.getCardTheme().equalsIgnoreCase(getString(R.string.card_flat_theme))) {
                        //set topmargin for fragmentcontainer layout
                        double density = (double) mDensity;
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
                    // Uses params.width, the pinned width restored before the delay, with a 16:9
                    // height.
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
                // Unpinned, the container is 16:9 against topVideoViewHeight: a height of 578
                // gives 578 * 16 / 9 = 1027 px of width.
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams((topVideoViewHeight * 16 / 9), topVideoViewHeight + flatThemeVideoHeight);
                fragmentContainer.setLayoutParams(relativeParams);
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
            // After 500 ms the horizontal list returns to the item and offset saved before full
            // screen, and the main list can scroll again.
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
            // Landscape: the sticky ad is hidden and the player switches to full screen.
            adViewStickyContainer.setVisibility(View.GONE);
            mRecyclerView.setEnableScroll(true);
            ivScrollToTop.setVisibility(View.VISIBLE);
            VideoFragment.clipPlayerScreen = getString(R.string.playerScreenFull);

            orientationStatus = true;

            ///news to know vew  gone
            try {
                // Recorded before hiding, so portrait restores the label only if it was showing.
                newsToKnowFlag = newsToKnow.isShown();
            } catch (Exception e) {
                newsToKnowFlag = false;
                e.printStackTrace();
            }

            new android.os.Handler().postDelayed(() -> {
                newsToKnow.setVisibility(View.GONE);
            }, 100);
            HomeActivity.headerContent.setVisibility(View.VISIBLE);
            //setVisibility breaking_news

            try {
                // The breaking news strip stays only when it has assets and no video is playing.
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
                        // Saves the horizontal list position so the portrait branch can scroll
                        // back to it.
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
                mVideoFloatContainer.setLayoutParams(params);
            }

            mRecyclerView.setEnableScroll(true);
            try {
                if (getActivity() != null)
                    (getActivity()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Starts the pinned video. videoPlayerModel must already be set, as setOnItemPinned does just
     * before calling. While a cast session is connected nothing plays locally and the page stops
     * video instead. Otherwise a new VideoFragment replaces whatever fragmentContainer held,
     * through the parent fragment manager.
     */
    public void loadingVideos(NewAssetModel item) {
        //skip while the rotation permission dialog is shown
        if (((HomeActivity) activity).isRotationPermissionDialogShow())
            return;
        playingVideoPositionInList = videoPlayerModel.getVideoPosition();
        utility.setDeviceVolume(getActivity());
        if (AppController.getCastContext().getCastState() == CastState.CONNECTED) {
            fragmentContainer.setVisibility(View.VISIBLE);
            onCompletedVideos(true);
        } else {
            mItemsFragment = VideoFragment.newInstance(item, videoPlayerModel, videoLoadingTextSize);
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
     * Empties the target and inflates a fresh float video layout into it, pointing the four
     * container fields at the new views. Inflated without a parent, the root gets the target's
     * default layout params when added.
     */
    private void infliteLayout(RelativeLayout rel_bottom) {
        rel_bottom.removeAllViews();
        View view = getLayoutInflater().inflate(R.layout.layout_float_video, null);
        mVideoFloatContainer = view.findViewById(R.id.layout_float_video_container);
        floatVideoContainer = view.findViewById(R.id.mainContainer);
        fragmentContainer = view.findViewById(R.id.fragmentContainer);
        videoViewLayout = view.findViewById(R.id.videoViewLayout);
        rel_bottom.addView(view);
        rel_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the breaking news strip, which opens the lead article when it is a link or
     * link_photo with a usable url, and the sticky ad's close button, which hides the ad for the
     * life of this view.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.breaking_news_layout) {

            if ((newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0)
                    .getType().equalsIgnoreCase("link_photo") ||
                    newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0)
                            .getType().equalsIgnoreCase("link")) &&
                    !newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0)
                            .getUrl().equalsIgnoreCase("null") && !(newBreakingNewsModel
                    .getBreakingNewsList().get(0).getNewAssetList().get(0).getUrl()
                    .equalsIgnoreCase(""))) {
                Intent intent = new Intent(getActivity(), ArticleDetailPage.class);
                intent.putExtra("setUpModel", setUpModel);
                intent.putExtra("assestModel", (Parcelable) newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0));
                addedPositionOnRecyclerView(mRecyclerView);
                activity.startActivityForResult(intent, 1);
            }
        } else if (view.getId() == R.id.btnCloseStickyAd) {

            adViewStickyContainer.setVisibility(View.GONE);
            isStickyAdClose = true;
        }
    }


    /**
     * Plays a pinned item in the floating container over videoArea: it resets the float layout,
     * checks the connection, stops other playback, sizes the pinned card, swaps the active play
     * area, aligns the container and loads the video.
     */
    @Override
    public void setOnItemPinned(View videoArea, int activeVideoItem, ImageView pinnedImg) {
        // Drops the breaking news float video and re-inflates the pinned float layout, discarding
        // any previous player views.
        breakingNewsVideoView.removeAllViews();
        breakingNewsVideoView.setVisibility(View.GONE);
        infliteLayout(pinnedVerticleVideoView);
        floatVideoContainer.setBackgroundColor(getResources().getColor(android.R.color.black));
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.setRefreshing(false);
        }
        // pinnedImg's tag must hold the asset; a null tag lets the views reset but skips loading a
        // video.
        final NewAssetModel newAssetModel = (NewAssetModel) pinnedImg.getTag();
        if (!utility.checkInternetConnection()) {
            // Offline, a dialog with code 111 is shown and nothing starts.
            utility.showDialogWithSingleButton(getString(R.string.errorInternetMessage), 111, this);
            return;
        }
        try {
            changedVideoMode =true;
            // Stops audio and any current video so only one thing plays.
            stopPlayingMp3();
            videoLoadingTextSize=25;
            videoFirstImg.setVisibility(View.VISIBLE);
            breakingNewsRestrictionForScroll =0;
            int restrictVideoViewDownScroll;
            if (getActivity() != null) {
                float resBarHeight = getActivity().getResources().getDimension(R.dimen.pinnedBarHight);
                int resBarHeightpx =  utility.pxToDp((int) resBarHeight);
                int pinnedAdRowHeight;
                int deviceWidth;
                // The card height is the 16:9 video, half the pinned bar, and a 110 dp (flat
                // theme) or 108 dp ad row. At width 1080, density 3 and a 40 px bar: 607 + 20 +
                // 330 = 957 px, or 607 + 20 + 324 = 951 px for other themes.
                try {
                    if (setUpModel.getCardTheme().equalsIgnoreCase(getString(R.string.card_flat_theme))) {
                        deviceWidth = UtilityClass.getDeviceWidthForPinnedContaint(getActivity());
                        pinnedAdRowHeight = (int) ((110 * mDensity) + 0.5f);
                        restrictVideoViewDownScroll = (deviceWidth * 9 / 16) + (resBarHeightpx / 2) + pinnedAdRowHeight;
                    } else {
                        deviceWidth = UtilityClass.getDeviceWidthForPinnedContaint(getActivity());
                        pinnedAdRowHeight = (int) ((108 * mDensity) + 0.5f);
                        restrictVideoViewDownScroll = (deviceWidth * 9 / 16) + (resBarHeightpx / 2) + pinnedAdRowHeight;
                    }
                } catch (Exception e) {
                    // Fallback when the theme cannot be read: the width gains the ad row and the
                    // height is computed from that wider width.
                    e.printStackTrace();
                    // Fallback sizing when the card theme cannot be read
                    pinnedAdRowHeight = (int) ((110 * mDensity) + 0.5f);
                    deviceWidth = UtilityClass.getDeviceWidthForPinnedContaint(getActivity()) + pinnedAdRowHeight;
                    restrictVideoViewDownScroll = (deviceWidth * 9 / 16) + (resBarHeightpx / 2) + (int) ((108 * mDensity) + 0.5f);
                }
                android.widget.FrameLayout.LayoutParams paramsVideo =
                        new android.widget.FrameLayout.LayoutParams(deviceWidth, restrictVideoViewDownScroll);

                videoViewLayout.setLayoutParams(paramsVideo);
                pinnedVideoHeight = restrictVideoViewDownScroll;
                pinnedVideoWidth = deviceWidth;
                // The fragment container holds just the video plus half the bar, pushed down by a
                // 70.1 dp or 65.1 dp top margin, while the float container takes the whole card.
                int videoHeight = (deviceWidth * 9 / 16);

                RelativeLayout.LayoutParams paramVideo = new RelativeLayout.LayoutParams(
                        deviceWidth, videoHeight + (resBarHeightpx / 2));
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
        // The previous play area gets back its visibility and clicks; the new one is hidden behind
        // the floating video and made unclickable so it cannot be started twice.
        videoArea.setClickable(false);
        if (mCurrentPlayArea != null) {
            if (mCurrentPlayArea != videoArea) {
                mCurrentPlayArea.setClickable(true);
                mCurrentPlayArea.setVisibility(View.VISIBLE);
                mCurrentPlayArea = videoArea;
            }
        } else {
            mCurrentPlayArea = videoArea;
        }
        videoArea.setVisibility(View.INVISIBLE);
        mVideoFloatContainer.setVisibility(View.VISIBLE);
        mCurrentActiveVideoItem = activeVideoItem;
        mCanTriggerStop = true;
        startMoveFloatContainer(true);
        if (mItemsFragment != null && mItemsFragment.isVideoPlaying()) {
            mItemsFragment.stopVideoPlay();
        }
        // Emptied and INVISIBLE until loadingVideos shows the new fragment.
        fragmentContainer.removeAllViews();
        fragmentContainer.setVisibility(View.INVISIBLE);
        if (newAssetModel != null) {
            try {
                // An empty ad url means the video plays without an ad.
                buildAdsUrl = videoAdUrl(newAssetModel.getKeywords());
                videoPlayerModel = new VideoPlayerModel(newAssetModel.getUuid(), newAssetModel.getResourceUrl(),
                        newAssetModel.getTitle(), buildAdsUrl, true + "", mCurrentActiveVideoItem, pinnedVideoWidth, pinnedVideoWidth * 9 / 16);

                // The played asset comes from the first pinned block at mCurrentActiveVideoItem,
                // while the tag asset supplied the player model's uuid, url and title; an index
                // out of range is caught and nothing plays.
                newAssetModelPlayer = newPinedContentModel.getPinnecContentList().get(0).getNewAssetList().get(mCurrentActiveVideoItem);
                loadingVideos(newAssetModelPlayer);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * This callback is used when the network returns a response.
     *
     * @param response     - its hold the reponse from the server.
     * @param isError      - its hold the error whether any error occurs.
     * @param responseCode - it is the url of the request.
     */
    @Override
    public void onNetworkResponse(String response, boolean isError, String responseCode, boolean morePosts) {
        /* Proceed only for responses to the feed url. */
        if (responseCode != null && responseCode.equalsIgnoreCase(feedUrl)) {
            JSONObject mainObject = null;
            // morePosts false is a first load, which builds the view; true is a refresh, which
            // sets isRefreshCalled and rebuilds through setRefreshView.
            if (!morePosts) {
                if (!isError) {
                    try {
                        // setUpModel is still the previous one here; the parser's setup model is
                        // assigned below.
                        videoAdsInterval = Integer.parseInt(setUpModel.getVideoAdInterval());
                    } catch (Exception e) {
                        videoAdsInterval = 0;
                        e.printStackTrace();
                    }
                    videoAdsCounter = 0;

                    try {
                        // Malformed JSON leaves mainObject null, and it is passed to the parser as
                        // is.
                        mainObject = new JSONObject(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (userId != null && !userId.equalsIgnoreCase("")) {
                        getFavList(userId);
                    }
                    MainFeedParser parser = new MainFeedParser(mainObject, utility, getActivity());
                    newBreakingNewsModel = parser.getNewBreakingNewsData();
                    setUpModel = parser.getSetUpModelData();
                    newPinedContentModel = parser.getNewPinnedData();
                    assetsFeedList = parser.getBlockFeedList("asset_feed");
                    assetZone1List = parser.getBlockFeedList("zone_1");
                    assetZone2List = parser.getBlockFeedList("zone_2");
                    assetZone3List = parser.getBlockFeedList("zone_3");
                    assetZone4List = parser.getBlockFeedList("zone_4");
                    weatherDataModel = parser.getWeatherModelData();
                    alertBannerModel = parser.getAlertBannerModelData();
                    // Replaces the setup model with the one setSpanishText returns, before its
                    // skin decides which lists get ads.
                    setUpModel = utility.setSpanishText(setUpModel,activity);
                    if (setUpModel != null) {
                        // The zone skin merges ads into each of the four zone lists and bundles
                        // them; every other skin merges ads into the main feed only.
                        if (setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                            assetZone1List = utility.getFeedListWithAds(setUpModel, assetZone1List, newBreakingNewsModel, newPinedContentModel);
                            assetZone2List = utility.getFeedListWithAds(setUpModel, assetZone2List, newBreakingNewsModel, newPinedContentModel);
                            assetZone3List = utility.getFeedListWithAds(setUpModel, assetZone3List, newBreakingNewsModel, newPinedContentModel);
                            assetZone4List = utility.getFeedListWithAds(setUpModel, assetZone4List, newBreakingNewsModel, newPinedContentModel);

                            zoneModelList = new ZoneModelList(assetZone1List, assetZone2List, assetZone3List, assetZone4List);
                        } else {
                            assetsFeedList = utility.getFeedListWithAds(setUpModel, assetsFeedList, newBreakingNewsModel, newPinedContentModel);
                        }
                    }
                    // Reloads this fragment's live banner with the new banner data.
                    loadLiveAlertFragment(alertBannerModel);
                    /* Validation of fragment visibility. */
                    if (isFragmentVisible && setUpModel == null) {
                        showErrorEmptyMessage(getString(R.string.noContentAvailable));
                        return;
                    }
                    ((HomeActivity) activity).newBreakingNewsModel = newBreakingNewsModel;
                    ((HomeActivity) activity).weatherDataModels = weatherDataModel;
                    ((HomeActivity) activity).newPinedContentModel = newPinedContentModel;
                    ((HomeActivity) activity).setUpModel = setUpModel;
                    ((HomeActivity) activity).topicsModelList = parser.getTopicModelList();
                    ((HomeActivity) activity).moreLinksModelList = parser.getMoreLinkModelList();
                    ((HomeActivity) activity).alertBannerModel = alertBannerModel;
                    // HomeActivity keeps the zone bundle for the zone skin and the flat feed
                    // otherwise, so other screens read the same rows.
                    if (setUpModel != null && setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                        ((HomeActivity) activity).zoneModelList = zoneModelList;
                    } else {
                        ((HomeActivity) activity).assestFeedList = assetsFeedList;
                    }

                    if (isHomePageFragment) {
                        ((HomeActivity) activity).notificationTopicList = parser.getNotificationTopicList();
                    }
                    ((HomeActivity) activity).loadDrawerNavigationData();
                    ((HomeActivity) activity).setIconVisible();
                    ((HomeActivity) activity).getWeatherAlertData();

                    // The flag passed is the inverse of the stored availability: false when a live
                    // video is available, true when not.
                    if (activity != null) {
                        SharedPreferences preferences = activity.getSharedPreferences("isLiveVideoAvailable", Context.MODE_PRIVATE);
                        boolean isLiveVideoAvailable = preferences.getBoolean("LiveVideoAvailable", false);
                        if (isLiveVideoAvailable) {
                            /* flag - false if live video is available. */
                            ((HomeActivity) activity).loadLiveAlertFragment(parser.getAlertBannerModelData(), false);
                        } else {
                            /* flag - true if no live video is available. */
                            ((HomeActivity) activity).loadLiveAlertFragment(parser.getAlertBannerModelData(), true);
                        }
                    }

                    // Views are touched only while visible; a hidden fragment just stores the
                    // data.
                    if(isFragmentVisible) {
                        if (setUpModel != null && setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                            if ((assetZone1List == null || assetZone1List.size() <= 0) && (assetZone2List == null || assetZone2List.size() <= 0)
                                    && (assetZone3List == null || assetZone3List.size() <= 0) && (assetZone4List == null || assetZone4List.size() <= 0)) {

                                // With the zone skin and all four zones empty the view is still
                                // built, then the no-content message is shown over it.
                                setUpFragmentView(layoutView);
                                tvEmptyViewMsg.setVisibility(View.VISIBLE);
                                tvEmptyViewMsg.setText(getString(R.string.noContentAvailable));

                            } else {
                                setUpFragmentView(layoutView);
                            }
                        } else {
                            if (assetsFeedList != null && assetsFeedList.size() > 0) {
                                setUpFragmentView(layoutView);
                            } else {
                                showErrorEmptyMessage(getString(R.string.noContentAvailable));
                            }
                        }
                    }
                } else {
                    // A failed first load shows the no-content message when visible.
                    if (isFragmentVisible)
                        showErrorEmptyMessage(getString(R.string.noContentAvailable));
                }
            } else {
                if (!isError) {
                    try {
                        mainObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (userId != null && !userId.equalsIgnoreCase("")) {
                        getFavList(userId);
                    }

                    // Marks that a refresh arrived; if a video fragment exists, refreshView skips
                    // the rebuild and stopFragmentOnHomePage rebuilds once the video stops.
                    isRefreshCalled = true;

                    MainFeedParser parser = new MainFeedParser(mainObject, utility, getActivity());
                    newBreakingNewsModel = parser.getNewBreakingNewsData();
                    newPinedContentModel = parser.getNewPinnedData();
                    setUpModel = parser.getSetUpModelData();
                    assetsFeedList = parser.getBlockFeedList("asset_feed");
                    assetZone1List = parser.getBlockFeedList("zone_1");
                    assetZone2List = parser.getBlockFeedList("zone_2");
                    assetZone3List = parser.getBlockFeedList("zone_3");
                    assetZone4List = parser.getBlockFeedList("zone_4");
                    weatherDataModel = parser.getWeatherModelData();
                    alertBannerModel = parser.getAlertBannerModelData();
                    setUpModel = utility.setSpanishText(setUpModel,activity);
                    if (setUpModel != null) {
                        if (setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                            assetZone1List = utility.getFeedListWithAds(setUpModel, assetZone1List, newBreakingNewsModel, newPinedContentModel);
                            assetZone2List = utility.getFeedListWithAds(setUpModel, assetZone2List, newBreakingNewsModel, newPinedContentModel);
                            assetZone3List = utility.getFeedListWithAds(setUpModel, assetZone3List, newBreakingNewsModel, newPinedContentModel);
                            assetZone4List = utility.getFeedListWithAds(setUpModel, assetZone4List, newBreakingNewsModel, newPinedContentModel);

                            zoneModelList = new ZoneModelList(assetZone1List, assetZone2List, assetZone3List, assetZone4List);
                        } else {
                            assetsFeedList = utility.getFeedListWithAds(setUpModel, assetsFeedList, newBreakingNewsModel, newPinedContentModel);
                        }
                    }
                    loadLiveAlertFragment(alertBannerModel);
                    /* Validation of fragment visibility. */
                    if (isFragmentVisible && setUpModel == null) {
                        showErrorEmptyMessage(getString(R.string.noContentAvailable));
                        return;
                    }
                    ((HomeActivity) activity).newBreakingNewsModel = newBreakingNewsModel;
                    ((HomeActivity) activity).weatherDataModels = weatherDataModel;
                    ((HomeActivity) activity).newPinedContentModel = newPinedContentModel;
                    ((HomeActivity) activity).setUpModel = setUpModel;
                    ((HomeActivity) activity).topicsModelList = parser.getTopicModelList();
                    ((HomeActivity) activity).moreLinksModelList = parser.getMoreLinkModelList();
                    ((HomeActivity) activity).alertBannerModel = alertBannerModel;
                    if (setUpModel != null && setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                        ((HomeActivity) activity).zoneModelList = zoneModelList;
                    } else {
                        ((HomeActivity) activity).assestFeedList = assetsFeedList;
                    }
                    if (isHomePageFragment) {
                        ((HomeActivity) activity).notificationTopicList = parser.getNotificationTopicList();
                    }
                    ((HomeActivity) activity).loadDrawerNavigationData();
                    ((HomeActivity) activity).setIconVisible();

                    if(isFragmentVisible) {
                        if (setUpModel != null && setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                            if ((assetZone1List == null || assetZone1List.size() <= 0) && (assetZone2List == null || assetZone2List.size() <= 0)
                                    && (assetZone3List == null || assetZone3List.size() <= 0) && (assetZone4List == null || assetZone4List.size() <= 0)) {
                                // A refresh with all four zones empty keeps the current list and
                                // only shows the message.
                                tvEmptyViewMsg.setVisibility(View.VISIBLE);
                                tvEmptyViewMsg.setText(getString(R.string.noContentAvailable));
                                progressBar.setVisibility(View.GONE);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                setRefreshView(parser);
                            }
                        } else {
                            if (assetsFeedList != null && assetsFeedList.size() > 0) {
                                setRefreshView(parser);
                            } else {
                                showErrorEmptyMessage(getString(R.string.noContentAvailable));
                            }
                        }
                    }
                } else {
                    // A failed refresh only stops the spinner and keeps the current rows.
                    isPullToRefresh = false;
                    if (pullToRefreshLayout != null)
                        pullToRefreshLayout.setRefreshing(false);
                }
            }
        }
    }

    /**
     * Rebuilds the list, then reloads the activity's live banner with the same inverted flag rule
     * as a first load.
     */
    private void setRefreshView(MainFeedParser parser) {
        refreshView();
        if (activity != null) {
            SharedPreferences preferences = activity.getSharedPreferences("isLiveVideoAvailable", Context.MODE_PRIVATE);
            boolean isLiveVideoAvailable = preferences.getBoolean("LiveVideoAvailable", false);
            if (isLiveVideoAvailable) {
                /* flag - false if live video is available. */
                ((HomeActivity) activity).loadLiveAlertFragment(parser.getAlertBannerModelData(), false);
            } else {
                /* flag - true if no live video is available. */
                ((HomeActivity) activity).loadLiveAlertFragment(parser.getAlertBannerModelData(), true);
            }
        }
    }

    /**
     * Audio cards open the multimedia player screen instead of playing inline; it is started from
     * the activity with request code 557.
     */
    @Override
    public void getAudioResponse(NewAssetModel assestFeedList, View view) {
        Intent intent = new Intent(activity, MultimediaPlayerActivity.class);
        intent.putExtra("setUpModel", setUpModel);
        intent.putExtra("fromLiveAlert", "FromAudioCard");
        intent.putExtra("assestFeedList", assestFeedList);
        activity.startActivityForResult(intent, 557);
    }

    /**
     * Starts inline audio for the card in view. The screen is kept on and any floating video is
     * hidden first. A url that is empty or "null" shows a no-content dialog with code 111.
     */
    public void videoPlayer(NewAssetModel feedAssetModel, View view) {
        stopSleepMode();
        stopPlaybackImmediately();
        mp3Url = feedAssetModel.getResourceUrl();
        audioTitle = feedAssetModel.getTitle();
        if (!mp3Url.equalsIgnoreCase("") && !mp3Url.equalsIgnoreCase("null")) {
            audioGuid = feedAssetModel.getUuid();
            audioProvider = feedAssetModel.getResourceUrl();
            // stopPlayingMp3 releases the player and nulls it whenever the asset has a uuid, so
            // the branch below that reuses a player is reached only for an asset without one.
            if (audioGuid != null) {
                stopPlayingMp3();
            }
            mp3DataHolder = view;
            if (loadingAudioUrl != null) {
                loadingAudioUrl.cancel(true);
            }
            seekBarGlobal = (SeekBar) view.getTag(R.string.audioSeekBar);
            audioTotalDuration = (TextView) view.getTag(R.string.audioTotalDuration);
            playPauseButton = (ImageView) view.getTag(R.string.mp3PlayPause);
            progressBarOnMp3 = (ProgressBar) view.getTag(R.string.audioProgressBar);
            mCanTriggerStop = false;
            // With a player still present a new prepare task runs on it and the top overlay is
            // shown.
            if (mediaPlayer != null) {
                loadingAudioUrl = new LoadingAudioUrl(mp3Url, mediaPlayer, (TextView) view.getTag(R.string.mp3SeekBar),
                        (ImageView) view.getTag(R.string.mp3PlayPause));
                loadingAudioUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                videoOverLayOnTop.setVisibility(View.VISIBLE);
            } else {
                // Online: audio focus is requested, any other playback stops and the breaking news
                // thumbnail is restored, then a new player is built with this fragment as its
                // completion, buffering and error listener.
                if (utility.checkInternetConnection()) {
                    if (progressBarOnMp3 != null)
                        progressBarOnMp3.setVisibility(View.INVISIBLE);
                    turnOffBackGroundMusic();
                    if (pullToRefreshLayout != null)
                        pullToRefreshLayout.setRefreshing(false);
                    stopPlayingMp3();
                    try {
                        BlocksModel blockModel = newBreakingNewsModel.getBreakingNewsList().get(0);
                        NewAssetModel newAssetModel = blockModel.getNewAssetList().get(0);
                        if (newAssetModel.getType().equalsIgnoreCase("video"))
                            breakingNewsVisibility(true);
                        else
                            breakingNewsVisibility(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        breakingNewsVisibility(false);
                    }

                    // Sets the floating video mode to 5, which matches neither the 1 nor the 3
                    // case in startMoveFloatContainer.
                    breakingNewsRestrictionForScroll = 5;
                    // Create a new media player instance
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnBufferingUpdateListener(this);
                    mediaPlayer.setOnErrorListener(this);
                    seekBarGlobal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (mediaPlayer != null && fromUser) {
                                mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
                                // Progress is a percentage, and dividing first drops the
                                // remainder: a 199999 ms track at progress 30 seeks to 1999 * 30 =
                                // 59970 ms.
                                int newProgress = (mediaFileLengthInMilliseconds / 100) * seekBar.getProgress();
                                // Now seeking to
                                mediaPlayer.seekTo(newProgress);
                                // Seeking offline while playing shows the spinner and, 15 seconds
                                // later, sends an empty message to alertHandler.
                                if (!utility.checkInternetConnection()) {
                                    if (mediaPlayer.isPlaying()) {
                                        progressBarOnMp3.setVisibility(View.VISIBLE);
                                        new Handler().postDelayed(() -> alertHandler.sendEmptyMessageAtTime(0, 0L), 15000L);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                    // The row's tags must hold its duration text and an Integer position, or these
                    // casts throw.
                    mp3Duration = (TextView) view.getTag(R.string.mp3SeekBar);
                    mCurrentActiveVideoItem = (int) view.getTag(R.string.mp3PlayerPosition);
                    mCanTriggerStop = true;
                    loadingAudioUrl = new LoadingAudioUrl(mp3Url, mediaPlayer, (TextView) view.getTag(R.string.mp3SeekBar), (ImageView) view.getTag(R.string.mp3PlayPause));
                    loadingAudioUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    utility.showDialogWithSingleButton(getString(R.string.errorInternetMessage), 111, this);
                }
            }
        } else {
            utility.showDialogWithSingleButton(getString(R.string.noContentAvailable), 111, this);
        }
    }

//******************************************************************************************************************************************************************************************************************************************************************************************************************************************

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // Shows how far the stream has buffered as the secondary progress, only while playing and
        // only for values below the bar's maximum; with a maximum of 100, a final 100 leaves the
        // bar at its last value.
        if (percent < seekBarGlobal.getMax()) {
            if (mediaPlayer.isPlaying()) {
                seekBarGlobal.setSecondaryProgress(percent);
            }
        }
    }

    /**
     * Handles the end of audio: analytics first, then the completion events when online or truly
     * at the end. Offline before the last whole second it is treated as an error instead.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            gettingError = false;
            int totalDuration = mediaPlayer.getDuration() / 1000;
            int currentTime = mediaPlayer.getCurrentPosition() / 1000;
            utility.sendAudioFirebaseAnalytics("audio_complete", mediaPlayer.getCurrentPosition() / 1000, audioGuid, mediaPlayer.getDuration() / 1000, 100, audioProvider, audioTitle, mp3Url);

            // Compares whole seconds: a 185400 ms track ending at 185000 ms gives 185 and 185, so
            // it counts as complete even offline.
            if (utility.checkInternetConnection() || currentTime >= totalDuration)
            {
                handler.removeCallbacksAndMessages(null);
                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionComplete),
                        audioTitle, 2, 2, 1.0F);
                isAudioCompleted = true;
            } else {
                // Playback stopped early without a connection: treat it as an error
                onError(mediaPlayer, 1, 1);
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // reset, not release, returns the player to idle while keeping the static reference for
        // the next start.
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

    /**
     * Returns true, which tells MediaPlayer the error was handled so it does not also call
     * onCompletion. While playing, it stops and shows an offline dialog; stopped and offline, it
     * shows the spinner and after 3 seconds sends an empty message to alertHandler; otherwise it
     * stops, showing a no-content dialog only when preparing failed.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp.isPlaying()) {
            stopPlayingMp3();
            utility.showDialogWithSingleButton(getString(R.string.errorInternetMessage), 111, this);
        } else if (!mp.isPlaying() && !utility.checkInternetConnection()){
            if (mHandlerErrorForMp3 != null) {
                mHandlerErrorForMp3.removeCallbacksAndMessages(null);
            }
            progressBarOnMp3.setVisibility(View.VISIBLE);
            mHandlerErrorForMp3 = new Handler();
            Runnable mRunnableForMp3Error = () -> alertHandler.sendEmptyMessageAtTime(0, 0);
            // Posted on handler, so the removeCallbacksAndMessages in stopPlayingMp3 also cancels
            // it.
            handler.postDelayed(mRunnableForMp3Error,3*1000);
        }  else {
            if (gettingError) {
                utility.showDialogWithSingleButton(getString(R.string.noContentAvailable), 111, this);
            }
            stopPlayingMp3();
        }

        return true;
    }

    /**
     * Opens a recommended article from its slug; the asset carries only a url built from the slug.
     * It is started from this fragment with code 5333, so the result comes to this fragment's
     * onActivityResult.
     */
    @Override
    public void recomendedClicked(SetUpModel setUpModel, String slug) {
        String mKey = "https://news.example/tncms/asset/editorial/" + slug;
        HomeActivity.isFromLoginSignupPage = false;
        HomeActivity.isSingleAssets = false;
        NewAssetModel newAssestModel = new NewAssetModel();
        newAssestModel.setUrl(mKey);

        Intent mIntent = new Intent(getActivity(), ArticleDetailPage.class);
        mIntent.putExtra("assestModel", newAssestModel);
        mIntent.putExtra("setUpModel", setUpModel);
        mIntent.putExtra("search_location", "S");
        startActivityForResult(mIntent, 5333);
    }

    /**
     * Rebuilds the adapter after sign-up so the rows reflect the signed-in user.
     */
    @Override
    public void OnSignUp() {
        callingAssetsFeedList();
    }

    /**
     * Rebinds the given row after a continue-watching video ends; a missing adapter is skipped.
     */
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
        // Rebinds the notification and weather rows whose recorded position is above -1; any
        // failure is only logged.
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

    /**
     * Rebinds weather rows depending on their order. With hourly at 3, the 7-day card at 5 and no
     * glimpse card (-1), the first test notifies row 5 and the else branch notifies row 3.
     */
    public void weatherCardRefresh() {
        if ((weather7DayPosition > -1 && hourlyWeatherPosition < weather7DayPosition) || glimpseWeatherPosition < weather7DayPosition) {
            mRecyclerView.getAdapter().notifyItemChanged(weather7DayPosition);
        }
        if (glimpseWeatherPosition > -1 && hourlyWeatherPosition < glimpseWeatherPosition) {
            mRecyclerView.getAdapter().notifyItemChanged(glimpseWeatherPosition);
        } else if (hourlyWeatherPosition > -1 && hourlyWeatherPosition > glimpseWeatherPosition) {
            mRecyclerView.getAdapter().notifyItemChanged(hourlyWeatherPosition);
        }
    }

//******************************************************************************************************************************************************************************************************************************************************************************************************************************************

    @Override
    public void getFavoriteCallback(ArrayList<SavedResult> list) {
        // Pushes a changed favourites list to the adapter only for signed-up users.
        if (userId != null && !userId.equalsIgnoreCase("")) {
            updateAdapter(list);
        }
    }

    /**
     * Replaces the topic list and rebinds the rows, because cards built earlier still hold the old
     * list.
     */
    @Override
    public void getTopicCallbackResponse(ArrayList<NewTopicDetailModel> topicList) {
        try {
            this.newTopicDetailArrayList = topicList;
            onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the list to the zone for the tapped tab, 0 to 3, scrolling the tab strip to its
     * start for the first tab and to the last index of the new rows for the last. Any other number
     * keeps the current rows.
     */
    @Override
    public void tabClickListener(int tabNumber) {
        tabPos = tabNumber;
        switch (tabNumber) {
            case 0:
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
                tbRecyclerview.scrollToPosition(assetsFeedList.size() - 1);
                break;
            default:
                Log.i("HomePageFragment", "default");
        }
        if (feedList != null) {
            feedList.updateFeedList(assetsFeedList);
        }
        // Restores the scroll state saved for this tab, or the top when none was saved.
        setScrolledState();
        // An empty zone hides the list and shows the no-content message.
        if (assetsFeedList == null || assetsFeedList.size() == 0) {
            tvEmptyViewMsg.setVisibility(View.VISIBLE);
            tvEmptyViewMsg.setText(getString(R.string.noContentAvailable));
            mRecyclerView.setVisibility(View.GONE);
        } else {
            tvEmptyViewMsg.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restoring a saved LinearLayoutManager state puts back the first row and offset that tab had.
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
     * Stores the given state under the current tab so setScrolledState can return to it.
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
        // Keeps the screen on while audio plays; a failure without a window is only logged.
        try {
            if (getActivity() != null)
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//******************************************************************************************************************************************************************************************************************************************************************************************************************************************

    private void primarySeekBarProgressUpdater(MediaPlayer mediaPlayer) {
        // One tick of the audio progress chain: it updates the elapsed time, sends percentage and
        // beacon analytics, and while playing posts the next tick one second later, which calls
        // this method again. Only one chain should run, so every stop path removes handler's
        // callbacks.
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
                // The else-if chain sends at most one mark per tick, so a jump from 0 to 60
                // percent sends 10, 25 and 50 on three successive ticks.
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
                // With beacon 15, a tick at second 15 sends the event and moves it to 30; a tick
                // that passes 30 and lands on 31 only moves it to 45, sending nothing.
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
            if (mediaPlayer.isPlaying()) {
                Runnable notification = () -> {
                    try {
                        primarySeekBarProgressUpdater(mediaPlayer);
                        mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds
                        // Seek bar progress as a percentage: 50000 of 200000 ms gives 25.
                        seekBarGlobal.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }; handler.postDelayed(notification, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after every update tick; while the screen is off, mode 1 pauses playback unless
        // sleep mode is on.
        if (!NetworkStateReceiver.isScreenOn) {
            pauseMp3(1);
        }
    }

    public void pauseMp3(int mode)//0 pauses if playing, 1 pauses unless sleep mode is on
    {
        try {
            // Both modes set sleepHomeStatusMp3 so onResume restarts the audio; mode 1 pauses even
            // when nothing is playing, unless sleep mode is on.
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
        // Releases the shared audio player, stops the pager timer and clears pooled rows.
        super.onDestroy();
        killMediaPlayer();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            if (mRecyclerView != null) {
                mRecyclerView.getRecycledViewPool().clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the shared player without touching any row widgets, unlike stopPlayingMp3.
     */
    private void killMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                // Pending ticks are removed before release, since a tick on a released player
                // would throw. The static reference is cleared after release.
                handler.removeCallbacksAndMessages(null);
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
    }

    /**
     * Asks for lasting music focus; a refusal only shows a toast and playback goes on. Focus
     * changes that follow are ignored by onAudioFocusChange.
     */
    private void turnOffBackGroundMusic() {
        try {
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED != result) {
                Toast.makeText(getActivity(), getString(R.string.offBgMusicMsg), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the first visible row and its top offset; if that row's view is not laid out, the
     * offset keeps its previous value. Any failure is ignored.
     */
    public void addedPositionOnRecyclerView(RecyclerView recyclerView) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                verticalPositionOfRecyclerView = layoutManager.findFirstVisibleItemPosition();
                View view = layoutManager.findViewByPosition((int) verticalPositionOfRecyclerView);
                if (view != null) {
                    verticalOffSet = view.getTop();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Saves the first visible item of the horizontal pinned list and its left offset, which the
     * rotation handling in onConfigurationChanged scrolls back to.
     */
    public void addedPositionOnRecyclerViewHorizontal() {
        if (horizontalScrollView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) horizontalScrollView.getLayoutManager();
            if (layoutManager != null) {
                index = layoutManager.findFirstVisibleItemPosition();
                View view = layoutManager.findViewByPosition((int) index);
                if (view != null) {
                    Top = view.getLeft();
                }
            }
        }
    }

    /**
     * Direction 0 returns to the saved row and offset; any other value jumps to the last row.
     */
    private void setVerticalRecyclerViewPosition(RecyclerView recyclerView, int SwipeDirection) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                if (SwipeDirection == 0)
                    layoutManager.scrollToPositionWithOffset((int) verticalPositionOfRecyclerView, (int) verticalOffSet);
                else
                    layoutManager.scrollToPositionWithOffset((assetsFeedList.size() - 1), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a pause event whenever a player exists, whether or not it is playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mediaPlayer != null) {
                googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio), getString(R.string.analyticsActionPause),
                        audioTitle, 2, 4, 1.0F);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears isFragmentVisible, so later responses store data without touching views, and sends a
     * stop event with the elapsed seconds when a player exists.
     */
    @Override
    public void onStop() {
        super.onStop();
        isFragmentVisible = false;
        if (mediaPlayer != null) {
            try {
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
            // Shows the placeholder while loading and on failure, and caches both the source and
            // the resized images on disk.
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
        // Hides the whole content container, so the list stays hidden until setUpFragmentView or
        // refreshView shows it again; the message colour follows the text theme.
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
        isPullToRefresh = false;
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Request code 1: the right button stops the video through stopFragmentOnHomePage, while the
     * left button only dismisses.
     */
    private void showDialogWithTwoButton(String alertMessage) {
        utility.showDialogWithTwoButton(this, getString(R.string.retry), getString(R.string.cancel), alertMessage, 1);
    }

    /**
     * Remembers the tapped topic and asks, with code 3, whether to open the notification settings.
     */
    @Override
    public void notificationClicked(UtilityClass utilityClass, TopicModal topicModal, int position) {
        this.topicModal = topicModal;
        this.notificationPosition = position;
        utility.showDialogWithTwoButton(this, getString(R.string.goToSettings), getString(R.string.notRightNow), getString(R.string.notificationDisableUpdatedMessage), 3);
    }

    private void refreshNotification(int positionHolder) {
        try {
            if (mRecyclerView.getAdapter() != null) {
                mRecyclerView.getAdapter().notifyItemChanged(positionHolder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left buttons: code 0 retries the feed load when online, code 3 opens the app's notification
     * settings, and other codes only dismiss.
     */
    @Override
    public void dialogLeftButtonPressed(Dialog alertDialog, int requestCode) {
        alertDialog.dismiss();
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
            // API 26 and up use the platform action and package extra; API 21 to 25 use the older
            // action string with package and uid extras; older releases open the app details page.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
            } else if (Build.VERSION.SDK_INT >= 21) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", getActivity().getPackageName());
                intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
            } else {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            }
            startActivityForResult(intent, 199);
        }
    }

    /**
     * Right buttons: code 0 shows why loading stopped, code 1 stops the video, code 3 rebinds the
     * notification topics row so its card is rebuilt from the current topic list.
     */
    @Override
    public void dialogRightButtonPressed(Dialog alertDialog, int requestCode) {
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

    /**
     * Only code 1 does anything here; it stops the video.
     */
    @Override
    public void dialogOKButtonPressed(Dialog alertDialog, int requestCode) {
        if (requestCode == 1) {
            stopFragmentOnHomePage();
        }
    }

    /**
     * Rebuilds the page from the current fields with the same steps as setUpFragmentView, but only
     * with no video fragment, no audio playing and no utility dialog showing. The flags and
     * spinner are reset whenever no video fragment exists.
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
                        if (getActivity() != null) {
                            ((HomeActivity) getActivity()).setWeatherRightSide();
                        }
                        // Views are found again only if they were never found.
                        if (relativeLayoutViewGroup == null) {
                            initiateComponent(layoutView);
                        }
                        checkForTabview();
                        // The position is saved before callingAssetsFeedList, since a new adapter
                        // starts the list at the top.
                        addedPositionOnRecyclerView(mRecyclerView);
                        checkValidPinnedAvailable();
                        setUpBreakingNews();
                        setUpPinedLabel();
                        setNewsToKnowHideShow();
                        callingAssetsFeedList();
                        if (!isPullToRefresh) {
                            // A saved row beyond the new row count scrolls to the last row
                            // instead.
                            if (verticalPositionOfRecyclerView <= assetsFeedList.size()) {
                                setVerticalRecyclerViewPosition(mRecyclerView, 0);
                            } else {
                                setVerticalRecyclerViewPosition(mRecyclerView, 1);
                            }
                        }
                    }
                }
            }
            isPullToRefresh = false;
            pullToRefreshLayout.setRefreshing(false);
            isRefreshCalled = false;
        }
    }

    /**
     * Marks the fragment visible and, when notifications are on and the device is online, requests
     * the topic list, which returns through getTopicCallbackResponse.
     */
    @Override
    public void onStart() {
        super.onStart();
        isFragmentVisible = true;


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

    /**
     * Failures, such as a missing setup model, are only logged and leave no ad.
     */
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

    /**
     * Results of requests started from this fragment, such as 5333 and 199, are not handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Adding appends without checking for duplicates; removing drops only the first entry whose id
     * matches, ignoring case. A null list is left alone.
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
         * Prepares the shared player off the main thread, then starts or pauses it on the main
         * thread and starts the progress ticks.
         */
        private MediaPlayer mediaPlayer;
        private String mediaUrl;
        private ImageView imagePlayPause;

        /**
         * Also points the fragment's audioDuration and playPauseBtn at this row's widgets, so
         * later updates and pauses reach the row being loaded.
         */
        private LoadingAudioUrl(String mediaUrl, MediaPlayer mediaPlayer, TextView duration, ImageView imagePlayPause) {
            this.mediaUrl = mediaUrl;
            this.mediaPlayer = mediaPlayer;
            audioDuration = duration;
            this.imagePlayPause = imagePlayPause;
            playPauseBtn = imagePlayPause;
        }

        @Override
        protected void onPreExecute() {
            // Shows the pause icon at once, the spinner while the player is not yet playing, and
            // disables the button until preparing ends.
            utility.setDeviceVolume(getActivity());
            try {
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
            // Runs on a worker thread, where prepare blocks until the stream is ready. Any failure
            // sets gettingError, which onPostExecute checks on the main thread. A cancelled task
            // gets onCancelled instead of onPostExecute.
            try {
                gettingError = false;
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
                // On failure only the icons and button are reset; no dialog is shown here.
                if (gettingError) {
                    progressBarOnMp3.setVisibility(View.INVISIBLE);
                    imagePlayPause.setBackgroundResource(R.drawable.play_small);
                    if (playPauseBtn != null) {
                        playPauseBtn.setEnabled(true);
                    }
                    return;
                }
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
                String durationString = utility.milliSecondsToTimer(mediaFileLengthInMilliseconds) + " " + getString(R.string.audioTxtMinute);
                audioTotalDuration.setText(durationString);
                progressBarOnMp3.setVisibility(View.INVISIBLE);
                // A player already playing is paused, unless this task is the restart after sleep,
                // which always starts.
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
                    // The first start of a track sends the start and play events; later starts
                    // send resume. stopPlayingMp3 and onCompletion clear mp3ResumeFlag.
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
                if (playPauseBtn != null) {
                    playPauseBtn.setEnabled(true);
                }
                // Starts the one-second progress chain.
                primarySeekBarProgressUpdater(mediaPlayer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The type Feed list.
     * <p>
     * Adapter that turns each block into a card. In onBindViewHolder the first matching instanceof
     * branch wins, so a holder class that extends another holder class must be tested before its
     * parent.
     * <p>
     * Adapter for the home feed. Each BlocksModel row is mapped to a view type by its style
     * string, and each view type to one holder class. The integers returned by getItemViewType and
     * tested in onCreateViewHolder must stay in step; a code one side returns that the other does
     * not test falls to FooterHolder.
     * <p>
     * Adapter for the home feed list. Its view holders read topVideoViewHeight, activity and
     * setUpModel from the enclosing fragment, so those must be set before any holder is created.
     */
    public class FeedList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * Same list object the fragment passed in, not a copy; updateFeedList swaps it.
         */
        private ArrayList<BlocksModel> assetsData;
        /**
         * Receives pinned taps; the fragment passes itself.
         */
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
            // Also refreshes the fragment's windowManager field before the rows are stored.
            this.assetsData = assetsData;
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getSize(new Point());
            this.callback = callback;
            this.pinnedContentItemList = newAssetModelList;
            this.favoriteMainList = favoriteMainResult;
            // When there is more than one media item and pinned content exists, a synthetic
            // "PinnedContent" block is inserted at index 0 of the caller's list, unless it already
            // starts with one (a rebuilt view hands it in again). The pinned list must be non-null.
            if (countMedia > 1 && this.pinnedContentItemList.size() > 0 && (assetsData.isEmpty() || !"PinnedContent".equalsIgnoreCase(assetsData.get(0).getStyle()))) {
                BlocksModel blocksModel = new BlocksModel();
                blocksModel.setStyle("PinnedContent");
                assetsData.add(0, blocksModel);
            }

            // Clears the stored updatedZipCode preference each time an adapter is built.
            SharedPreferenceHelper.setSharedPreferenceString(activity, "updatedZipCode", "");

            setUpModel.getNativeAdUnit();
            setUpModel.getNativeAdTemplateId();

            // Initialises the Mobile Ads SDK before any ad row loads.
            MobileAds.initialize(activity);
        }

        /**
         * Empties the shared topic list, which the notification cards hold by reference, and
         * rebinds every row.
         */
        public void updateNotificationTopicList() {
            if (newTopicDetailArrayList != null && newTopicDetailArrayList.size() > 0) {
                newTopicDetailArrayList.clear();
                notifyDataSetChanged();
            }
        }

        /**
         * Stores the list without notifying; rows show it on their next bind.
         */
        public void updateFavList(ArrayList<SavedResult> savedResultList) {
            this.favoriteMainList = savedResultList;
        }

        /**
         * Update feed list.
         *
         * @param newAssetModelList the list
         */
        public void updateFeedList(ArrayList<BlocksModel> newAssetModelList) {
            // Swaps in new rows without the PinnedContent insertion the constructor does.
            assetsData = newAssetModelList;
            notifyDataSetChanged();
        }

        /**
         * Stable ids come from the block's hash code, so two rows with equal hash codes would get
         * the same id.
         */
        @Override
        public long getItemId(int position) {
            return assetsData.get(position).hashCode();
        }

        /**
         * Payload binds go to super, which calls the two-argument onBindViewHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
        }

        // Binds each block to the card view that matches its holder type.
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Spacer rows hide their space view.
            if (holder instanceof SpacerHolder) {
                ((SpacerHolder) holder).space.setVisibility(View.GONE);
            } else if (holder instanceof FooterHolder) {
                Log.i("HomePageFragment", "onBindViewHolder: == ");
            } else if (holder instanceof NativeBannerAds) {
                NativeBannerAds nativeBannerAds = (NativeBannerAds) holder;
                if (setUpModel != null) {
                    // A missing or "null" ad unit or template id hides the ad views; the ad is
                    // then still requested with the combined "unit/template" string.
                    if (setUpModel.getNativeAdUnit().equalsIgnoreCase("") ||
                            setUpModel.getNativeAdUnit().equalsIgnoreCase("null") || setUpModel.getNativeAdTemplateId().equalsIgnoreCase("null") || setUpModel.getNativeAdTemplateId().equalsIgnoreCase("")) {
                        nativeBannerAds.fl_adPlaceHolder.setVisibility(View.GONE);
                        nativeBannerAds.adView.setVisibility(View.GONE);
                    }
                }
                if (setUpModel != null) {
                    String adItem = setUpModel.getNativeAdUnit() + "/" + setUpModel.getNativeAdTemplateId();
                    utility.loadNativeAd(nativeBannerAds.adView,nativeBannerAds.fl_adPlaceHolder, activity, topVideoViewHeight, adItem);
                }
            } else if (holder instanceof BlockAdViewBannerAds) {
                final BlocksModel model = assetsData.get(position);
                BlockAdViewBannerAds blockAdsBannerAds = (BlockAdViewBannerAds) holder;
                utility.setBlockAdView(blockAdsBannerAds, activity, position, model, setUpModel,"block_modal");
            } else if (holder instanceof AdViewBannerAds) {
                AdViewBannerAds blockAdsBannerAds = (AdViewBannerAds) holder;
                // The ad provider is chosen by a string resource. Only the text "true", in any
                // case, selects the ElviZa path; any other value uses the publisher ad view.
                if (activity.getString(R.string.isElvizaAd).equalsIgnoreCase("true")) {
                    utility.setElviZaAdView(blockAdsBannerAds, position, setUpModel);
                } else {
                    utility.setmPublisherAdView(blockAdsBannerAds, activity, setUpModel, position);
                }
            } else if (holder instanceof PinnedContentViewHolder) {
                // Reads the block from the pinned list at this adapter position; because the
                // constructor inserts the row at index 0, this is block 0.
                BlocksModel currBlockModel = newPinedContentModel.getPinnecContentList().get(position);
                PinnedContentViewHolder pinnedContentViewHolder = (PinnedContentViewHolder) holder;
                // A new card view is built on every bind and swapped into the holder's container.
                PinnedContentFragment pinnedContentFragment = new PinnedContentFragment(activity, pinnedContentItemList, callback, mRecyclerView, setUpModel, newPinedContentModel, currBlockModel, R.layout.horizontal_card_data);
                try {
                    if (pinnedContentFragment.getView() != null) {
                        pinnedContentViewHolder.cardViewHolder.removeAllViews();
                        pinnedContentViewHolder.cardViewHolder.addView(pinnedContentFragment.getView());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (holder instanceof MyImageViewHolder) {
                MyImageViewHolder myImageViewHolder = (MyImageViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                NewAssetModel newAssetModel = null;
                // The share and favourite actions use the block's first asset, or null when it has
                // none.
                if (model.getNewAssetList() != null && model.getNewAssetList().size() > 0)
                    newAssetModel = model.getNewAssetList().get(0);
                if (model.getTitle() != null) {
                    // A title that is empty or "null" leaves tvTitle as it was.
                    if (!model.getTitle().equalsIgnoreCase("") && !model.getTitle().equalsIgnoreCase("null")) {
                        myImageViewHolder.tvTitle.setVisibility(View.VISIBLE);
                        myImageViewHolder.tvTitle.setText(model.getTitle());
                    }
                }
               try {
                   if(!utility.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                       if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                           myImageViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                       } else {
                           myImageViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                       }
                   }else {
                       myImageViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                   }
               }catch (Exception e){
                   e.printStackTrace();
               }

                final NewAssetModel finalNewAsset = newAssetModel;
                myImageViewHolder.shareIcon.setOnClickListener((View v) -> utility.Share(v, finalNewAsset, activity));

                try {
                    if (model.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        myImageViewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        myImageViewHolder.bottomBarLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    myImageViewHolder.bottomBarLayout.setVisibility(View.GONE);
                }

                try {
                    myImageViewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(model.getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    myImageViewHolder.mainViewContainer.setBackgroundColor(Color.parseColor(model.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    myImageViewHolder.mainViewContainer.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                }

                // CommonViewHolder bundles this holder's views so utility.setRecyclerData can fill
                // any card type the same way.
                CommonViewHolder backgroundViewHolder = new CommonViewHolder();
                backgroundViewHolder.setViewHolder(myImageViewHolder);
                backgroundViewHolder.setAssetsImage(myImageViewHolder.assetsImage);
                backgroundViewHolder.setTvSource(myImageViewHolder.assetsSource);
                backgroundViewHolder.setTvTitle(myImageViewHolder.assetsTitle);
                backgroundViewHolder.setIvFav(myImageViewHolder.favoriteIcon);
                backgroundViewHolder.setIvShare(myImageViewHolder.shareIcon);
                backgroundViewHolder.setPlayIcon(myImageViewHolder.assetsVideoOverLayOnTop);
                backgroundViewHolder.setAssetFlagContainer(myImageViewHolder.assetFlagContainer);
                backgroundViewHolder.setTvFlagText(myImageViewHolder.tvFlagText);
                backgroundViewHolder.setImgAssetsIcon(myImageViewHolder.imgAssetsIcon);
                backgroundViewHolder.setMainViewContainer(myImageViewHolder.mainViewContainer);
                backgroundViewHolder.setPublishDate(myImageViewHolder.tvPublishDate);

                myImageViewHolder.favoriteIcon.setOnClickListener((View v) ->
                        utility.addToFavorite(v, finalNewAsset, dataBaseHandler, activity, googleAnalyticsMethods, model, backgroundViewHolder, HomePageFragment.this, favoriteMainList));
                utility.setRecyclerData(model, 0, backgroundViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);

            } else if (holder instanceof MyLinkViewHolder) {
                MyLinkViewHolder myLinkViewHolder = (MyLinkViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                NewAssetModel newAssetModel = null;
                if (model.getNewAssetList() != null && model.getNewAssetList().size() > 0)
                    newAssetModel = model.getNewAssetList().get(0);
                if (model.getTitle() != null) {
                    if (!model.getTitle().equalsIgnoreCase("") && !model.getTitle().equalsIgnoreCase("null")) {
                        myLinkViewHolder.tvTitle.setVisibility(View.VISIBLE);
                        myLinkViewHolder.tvTitle.setText(model.getTitle());
                    }
                }
                try {
                    if(!utility.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                        if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                            myLinkViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                        } else {
                            myLinkViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                        }
                    }else {
                        myLinkViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                final NewAssetModel finalNewAsset = newAssetModel;
                myLinkViewHolder.shareIcon.setOnClickListener((View v) -> utility.Share(v, finalNewAsset, activity));
                try {
                    if (model.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        myLinkViewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        myLinkViewHolder.bottomBarLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    myLinkViewHolder.bottomBarLayout.setVisibility(View.GONE);
                }
                try {
                    myLinkViewHolder.mainViewContainer.setBackgroundColor(Color.parseColor(model.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    myLinkViewHolder.mainViewContainer.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));

                }
                try {
                    myLinkViewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(model.getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CommonViewHolder backgroundViewHolder = new CommonViewHolder();
                backgroundViewHolder.setViewHolder(myLinkViewHolder);
                backgroundViewHolder.setTvSource(myLinkViewHolder.assetsSource);
                backgroundViewHolder.setTvTitle(myLinkViewHolder.assetsTitle);
                backgroundViewHolder.setIvFav(myLinkViewHolder.favoriteIcon);
                backgroundViewHolder.setIvShare(myLinkViewHolder.shareIcon);

                backgroundViewHolder.setAssetFlagContainer(myLinkViewHolder.assetFlagContainer);
                backgroundViewHolder.setTvFlagText(myLinkViewHolder.tvFlagText);
                backgroundViewHolder.setImgAssetsIcon(myLinkViewHolder.imgAssetsIcon);
                backgroundViewHolder.setMainViewContainer(myLinkViewHolder.mainViewContainer);
                backgroundViewHolder.setPublishDate(myLinkViewHolder.tvPublishDate);

                myLinkViewHolder.favoriteIcon.setOnClickListener((View v) ->
                        utility.addToFavorite(v, finalNewAsset, dataBaseHandler, activity, googleAnalyticsMethods, model, backgroundViewHolder, HomePageFragment.this, favoriteMainList));

                // The summary always reads the first asset; getItemViewType gives LINK_ITEM only
                // to blocks with at least one asset.
                myLinkViewHolder.assetsSummary.setText(model.getNewAssetList().get(0).getSummary());
                try {
                    myLinkViewHolder.assetsSummary.setTextColor(Color.parseColor(model.getTextColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                utility.setRecyclerData(model, 0, backgroundViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);

            } else if (holder instanceof MySquareCardViewHolder) {
                // Square-thumb link_photo card: the same binding as the image card, with the block
                // background on topLayout.
                MySquareCardViewHolder myHeadlineCardViewHolder = (MySquareCardViewHolder) holder;
                final BlocksModel model = assetsData.get(position);

                NewAssetModel newAssetModel = null;
                if (model.getNewAssetList() != null && model.getNewAssetList().size() > 0)
                    newAssetModel = model.getNewAssetList().get(0);
                if (model.getTitle() != null) {
                    if (!model.getTitle().equalsIgnoreCase("") && !model.getTitle().equalsIgnoreCase("null")) {
                        myHeadlineCardViewHolder.tvTitle.setVisibility(View.VISIBLE);
                        myHeadlineCardViewHolder.tvTitle.setText(model.getTitle());
                    }
                }
                try {
                    if(!utility.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                        if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                            myHeadlineCardViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                        } else {
                            myHeadlineCardViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                        }
                    }else {
                        myHeadlineCardViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                final NewAssetModel finalNewAsset = newAssetModel;
                myHeadlineCardViewHolder.shareIcon.setOnClickListener((View v) -> utility.Share(v, finalNewAsset, activity));
                try {
                    if (model.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        myHeadlineCardViewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        myHeadlineCardViewHolder.bottomBarLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    myHeadlineCardViewHolder.bottomBarLayout.setVisibility(View.GONE);
                }

                try {
                    myHeadlineCardViewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(model.getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    myHeadlineCardViewHolder.topLayout.setBackgroundColor(Color.parseColor(model.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    myHeadlineCardViewHolder.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                }

                CommonViewHolder backgroundViewHolder = new CommonViewHolder();
                backgroundViewHolder.setViewHolder(myHeadlineCardViewHolder);
                backgroundViewHolder.setTvSource(myHeadlineCardViewHolder.assetsSource);
                backgroundViewHolder.setTvTitle(myHeadlineCardViewHolder.assetsTitle);
                backgroundViewHolder.setIvFav(myHeadlineCardViewHolder.favoriteIcon);
                backgroundViewHolder.setIvShare(myHeadlineCardViewHolder.shareIcon);
                backgroundViewHolder.setAssetsImage(myHeadlineCardViewHolder.assetsImage);

                backgroundViewHolder.setAssetFlagContainer(myHeadlineCardViewHolder.assetFlagContainer);
                backgroundViewHolder.setTvFlagText(myHeadlineCardViewHolder.tvFlagText);
                backgroundViewHolder.setImgAssetsIcon(myHeadlineCardViewHolder.imgAssetsIcon);
                backgroundViewHolder.setMainViewContainer(myHeadlineCardViewHolder.mainViewContainer);
                backgroundViewHolder.setPublishDate(myHeadlineCardViewHolder.tvPublishDate);

                myHeadlineCardViewHolder.favoriteIcon.setOnClickListener((View v) ->
                        utility.addToFavorite(v, finalNewAsset, dataBaseHandler, activity, googleAnalyticsMethods, model, backgroundViewHolder, HomePageFragment.this, favoriteMainList));
                utility.setRecyclerData(model, 0, backgroundViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);


            } else if (holder instanceof FeatureVerticalViewHolder) {
                // Vertical-thumb link_photo card: the same binding, with the block background on
                // topLinearLayout.
                FeatureVerticalViewHolder featureVerticalViewHolder = (FeatureVerticalViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                NewAssetModel newAssetModel = null;
                if (model.getNewAssetList() != null && model.getNewAssetList().size() > 0)
                    newAssetModel = model.getNewAssetList().get(0);
                if (model.getTitle() != null) {
                    if (!model.getTitle().equalsIgnoreCase("") && !model.getTitle().equalsIgnoreCase("null")) {
                        featureVerticalViewHolder.tvTitle.setVisibility(View.VISIBLE);
                        featureVerticalViewHolder.tvTitle.setText(model.getTitle());
                    }
                }
                try {
                    if(!utility.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                        if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                            featureVerticalViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                        } else {
                            featureVerticalViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                        }
                    }else {
                        featureVerticalViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                final NewAssetModel finalNewAsset = newAssetModel;
                featureVerticalViewHolder.shareIcon.setOnClickListener((View v) -> utility.Share(v, finalNewAsset, activity));
                try {
                    if (model.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        featureVerticalViewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        featureVerticalViewHolder.bottomBarLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    featureVerticalViewHolder.bottomBarLayout.setVisibility(View.GONE);
                }

                try {
                    featureVerticalViewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(model.getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    featureVerticalViewHolder.topLinearLayout.setBackgroundColor(Color.parseColor(model.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    featureVerticalViewHolder.topLinearLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));

                }

                CommonViewHolder backgroundViewHolder = new CommonViewHolder();
                backgroundViewHolder.setViewHolder(featureVerticalViewHolder);
                backgroundViewHolder.setTvSource(featureVerticalViewHolder.assetsSource);
                backgroundViewHolder.setTvTitle(featureVerticalViewHolder.assetsTitle);
                backgroundViewHolder.setIvFav(featureVerticalViewHolder.favoriteIcon);
                backgroundViewHolder.setIvShare(featureVerticalViewHolder.shareIcon);
                backgroundViewHolder.setAssetsImage(featureVerticalViewHolder.assetsImage);


                backgroundViewHolder.setAssetFlagContainer(featureVerticalViewHolder.assetFlagContainer);
                backgroundViewHolder.setTvFlagText(featureVerticalViewHolder.tvFlagText);
                backgroundViewHolder.setImgAssetsIcon(featureVerticalViewHolder.imgAssetsIcon);
                backgroundViewHolder.setMainViewContainer(featureVerticalViewHolder.mainViewContainer);
                backgroundViewHolder.setPublishDate(featureVerticalViewHolder.tvPublishDate);

                featureVerticalViewHolder.favoriteIcon.setOnClickListener((View v) ->
                        utility.addToFavorite(v, finalNewAsset, dataBaseHandler, activity, googleAnalyticsMethods, model, backgroundViewHolder, HomePageFragment.this, favoriteMainList));
                utility.setRecyclerData(model, 0, backgroundViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);


            } else if (holder instanceof NewHeadlineViewHolder) {
                NewHeadlineViewHolder newHeadlineFragmentViewHolder = (NewHeadlineViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                // Each card style below builds a fresh card view from the block and, when it has a
                // view, replaces the holder's contents with it; several cards take this fragment
                // to call back into.
                NewHeadlineFragment newHeadlineFragment = new NewHeadlineFragment(activity, model, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, HomePageFragment.this);
                if (newHeadlineFragment.getView() != null) {
                    newHeadlineFragmentViewHolder.cardViewHolder.removeAllViews();
                    newHeadlineFragmentViewHolder.cardViewHolder.addView(newHeadlineFragment.getView());
                }

            } else if (holder instanceof NewTwoColGridViewHolder) {
                NewTwoColGridViewHolder newTwoColGridViewHolder = (NewTwoColGridViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                NewTwoColGridFragment newTwoColGridFragment = new NewTwoColGridFragment(activity, model, R.layout.fragment_two_grid_column, utility, dataBaseHandler, setUpModel, favoriteMainList);
                if (newTwoColGridFragment.getView() != null) {
                    newTwoColGridViewHolder.cardViewHolder.removeAllViews();
                    newTwoColGridViewHolder.cardViewHolder.addView(newTwoColGridFragment.getView());
                }
            } else if (holder instanceof NewExtendedViewHolder) {
                NewExtendedViewHolder newExtendViewHolder = (NewExtendedViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                NewExtendedCardFragment newExtendedCardFragment = new NewExtendedCardFragment(activity, model, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, HomePageFragment.this, favoriteMainList);
                if (newExtendedCardFragment.getView() != null) {
                    newExtendViewHolder.cardViewHolder.removeAllViews();
                    newExtendViewHolder.cardViewHolder.addView(newExtendedCardFragment.getView());
                }
            } else if (holder instanceof HeadlineWithPreviewHolder) {
                HeadlineWithPreviewHolder headlineWithPreviewHolder = (HeadlineWithPreviewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                HeadlineWithPreviewFragment headlineWithPreviewFragment = new HeadlineWithPreviewFragment(activity, model,
                        R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, HomePageFragment.this);
                if (headlineWithPreviewFragment.getView() != null) {
                    headlineWithPreviewHolder.cardViewHolder.removeAllViews();
                    headlineWithPreviewHolder.cardViewHolder.addView(headlineWithPreviewFragment.getView());
                }
            } else if (holder instanceof NewMegaCardViewHolder) {
                NewMegaCardViewHolder newMegaCardHolder = (NewMegaCardViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                NewMegaCardFragment newMegaCardFragment = new NewMegaCardFragment(activity, model, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, HomePageFragment.this, favoriteMainList);
                if (newMegaCardFragment.getView() != null) {
                    newMegaCardHolder.cardViewHolder.removeAllViews();
                    newMegaCardHolder.cardViewHolder.addView(newMegaCardFragment.getView());
                }
            } else if (holder instanceof NewFeatureVerticalViewHolder) {
                NewFeatureVerticalViewHolder newFeatureVerticalViewHolder = (NewFeatureVerticalViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                NewFeatureFragment newFeatureFragment = new NewFeatureFragment(activity, model, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, HomePageFragment.this, favoriteMainList);
                if (newFeatureFragment.getView() != null) {
                    newFeatureVerticalViewHolder.cardViewHolder.removeAllViews();
                    newFeatureVerticalViewHolder.cardViewHolder.addView(newFeatureFragment.getView());
                }
            } else if (holder instanceof MultiMediaCardHolder) {
                MultiMediaCardHolder multiMediaCardHolder = (MultiMediaCardHolder) holder;
                final BlocksModel model = assetsData.get(position);
                MultiMediaCardFragment multiMediaCardFragment = new MultiMediaCardFragment(activity, model, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, HomePageFragment.this, favoriteMainList);
                if (multiMediaCardFragment.getView() != null) {
                    multiMediaCardHolder.cardViewHolder.removeAllViews();
                    multiMediaCardHolder.cardViewHolder.addView(multiMediaCardFragment.getView());
                }
            } else if (holder instanceof NewPortraitViewHolder) {
                NewPortraitViewHolder newPortraitViewHolder = (NewPortraitViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                NewPortraitFragment newPortraitFragment = new NewPortraitFragment(activity, model, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList);
                if (newPortraitFragment.getView() != null) {
                    newPortraitViewHolder.cardViewHolder.removeAllViews();
                    newPortraitViewHolder.cardViewHolder.addView(newPortraitFragment.getView());
                }
            } else if (holder instanceof SquareViewHolder) {
                SquareViewHolder squareViewHolder = (SquareViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                SquareFragment squareFragment = new SquareFragment(activity, model, R.layout.fragment_image_data_square, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList);
                if (squareFragment.getView() != null) {
                    squareViewHolder.cardViewHolder.removeAllViews();
                    squareViewHolder.cardViewHolder.addView(squareFragment.getView());
                }
            } else if (holder instanceof HorizontalSliderHolder) {
                HorizontalSliderHolder horizontalSliderHolder = (HorizontalSliderHolder) holder;
                final BlocksModel model = assetsData.get(position);
                HorizontalSliderFragment horizontalSliderFragment = new HorizontalSliderFragment(activity, model, R.layout.horizontal_card_data, utility, dataBaseHandler, setUpModel, favoriteMainList);
                if (horizontalSliderFragment.getView() != null) {
                    horizontalSliderHolder.cardViewHolder.removeAllViews();
                    horizontalSliderHolder.cardViewHolder.addView(horizontalSliderFragment.getView());
                }
            } else if (holder instanceof NativeVideoSliderHolder) {
                NativeVideoSliderHolder nativeVideoSliderHolder = (NativeVideoSliderHolder) holder;
                final BlocksModel model = assetsData.get(position);
                NativeVideoSliderFragment nativeVideoSliderFragment = new NativeVideoSliderFragment(activity, model, R.layout.horizontal_card_data, utility, dataBaseHandler, setUpModel, favoriteMainList);
                if (nativeVideoSliderFragment.getView() != null) {
                    nativeVideoSliderHolder.cardViewHolder.removeAllViews();
                    nativeVideoSliderHolder.cardViewHolder.addView(nativeVideoSliderFragment.getView());
                }
            } else if (holder instanceof RecommendedViewHolder) {
                RecommendedViewHolder recommendedViewHolder = (RecommendedViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                RecommendedFragment recommendedFragment = new RecommendedFragment(activity, model, R.layout.recommended_flat_data, utility, dataBaseHandler, setUpModel, HomePageFragment.this, favoriteMainList, userId);
                if (recommendedFragment.getView() != null) {
                    recommendedViewHolder.cardView.removeAllViews();
                    recommendedViewHolder.cardView.addView(recommendedFragment.getView());
                }
            } else if (holder instanceof BreakingNewsViewHolder) {
                BreakingNewsViewHolder breakingNewsViewHolderViewHolder = (BreakingNewsViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                BreakingNewsFragment breakingNewsFragment = new BreakingNewsFragment(activity, model, R.layout.fragment_news_flat_data, utility, setUpModel, favoriteMainList);
                if (breakingNewsFragment.getView() != null) {
                    breakingNewsViewHolderViewHolder.cardView.removeAllViews();
                    breakingNewsViewHolderViewHolder.cardView.addView(breakingNewsFragment.getView());
                }
            } else if (holder instanceof ContinueWatchingViewHolder) {
                ContinueWatchingViewHolder continueWatchingViewHolder = (ContinueWatchingViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                // Records the row position in the static continueBlockPosition.
                continueBlockPosition = position;
                ContinueWatchingFragment continueWatchingFragment = new ContinueWatchingFragment(activity, model, R.layout.recommended_flat_data, dataBaseHandler, setUpModel, position, utility, userId);
                if (continueWatchingFragment.getView() != null) {
                    continueWatchingViewHolder.cardView.removeAllViews();
                    continueWatchingViewHolder.cardView.addView(continueWatchingFragment.getView());
                }
            } else if (holder instanceof NotificationSliderHolder) {
                // Recorded so onResume and onRefresh can rebind this row.
                positionHolder = position;
                NotificationSliderHolder notificationSliderHolder = (NotificationSliderHolder) holder;
                final BlocksModel model = assetsData.get(position);
                // The card receives the activity's topic lists and this fragment's topic list, all
                // by reference.
                NotificationSliderFragment notificationSliderFragment = new NotificationSliderFragment(HomePageFragment.this, activity, model, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, ((HomeActivity) activity).notificationTopicList, ((HomeActivity) activity).topicModalArrayList, newTopicDetailArrayList);
                if (notificationSliderFragment.getView() != null) {
                    try {
                        notificationSliderHolder.cardViewHolder.removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notificationSliderHolder.cardViewHolder.addView(notificationSliderFragment.getView());
                }

            } else if (holder instanceof NotificationTopicsViewHolder) {
                // Recorded so onResume, onRefresh and the settings dialog's right button can
                // rebind this row.
                positionHolderTopic = position;
                NotificationTopicsViewHolder notificationTopicsViewHolder = (NotificationTopicsViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                NotificationTopicsFragment notificationTopicsFragment = new NotificationTopicsFragment(HomePageFragment.this, activity, model, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, ((HomeActivity) activity).notificationTopicList, ((HomeActivity) activity).topicModalArrayList, newTopicDetailArrayList);
                if (notificationTopicsFragment.getView() != null) {
                    try {
                        notificationTopicsViewHolder.cardViewHolder.removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notificationTopicsViewHolder.cardViewHolder.addView(notificationTopicsFragment.getView());
                }
            } else if (holder instanceof WeatherHolder) {
                WeatherHolder weatherHolder = (WeatherHolder) holder;
                utility.showRecyclerIem(holder);

                final BlocksModel model = assetsData.get(position);
                WeatherCardBaseClass weatherCardBaseClass = null;
                // The block's style picks the weather card; every style except weather_custom
                // records its position for later rebinds. An unknown style leaves the holder's old
                // contents.
                if (model.getStyle().equalsIgnoreCase("weather_hourly")) {
                    weatherCardBaseClass = new HourlyView(activity, model, weatherHolder, R.layout.fragment_hourly, setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                    hourlyWeatherPosition = position;
                } else if (model.getStyle().equalsIgnoreCase("weather_week")) {
                    weatherCardBaseClass = new Weather7dayView(activity, model, weatherHolder, R.layout.fragment_weather7_days, setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                    weather7DayPosition = position;
                } else if (model.getStyle().equalsIgnoreCase("weather_current")) {
                    weatherCardBaseClass = new CurrentWeatherView(activity, model, weatherHolder, R.layout.fragment_weather_current, setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                    currentWeatherPosition = position;
                } else if (model.getStyle().equalsIgnoreCase("weather_custom")) {
                    weatherCardBaseClass = new CustomizeYourWeatherView(activity, model, weatherHolder, R.layout.fragment_customize_weather, setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                } else if (model.getStyle().equalsIgnoreCase("weather_alert")) {
                    weatherCardBaseClass = new AlertWeatherView(activity, model, weatherHolder, R.layout.fragment_weather_alert, setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                    alertWeatherPosition = position;
                } else if (model.getStyle().equalsIgnoreCase("weather_glimpse")) {
                    weatherCardBaseClass = new GlimpseWeatherView(activity, model, weatherHolder, R.layout.fragment_weather_glimpse, setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                    glimpseWeatherPosition = position;
                }
                if (weatherCardBaseClass != null) {
                    if (weatherCardBaseClass.getView() != null) {
                        weatherHolder.cardViewHolder.removeAllViews();
                        weatherHolder.cardViewHolder.addView(weatherCardBaseClass.getView());
                    }
                }


            }


        }

        @Override
        public int getItemCount() {
            // A null row list throws here.
            return assetsData.size();
        }

        /**
         * Tests run top to bottom and the first match wins. In "assets" display mode feature rows
         * split by first asset type and thumbnail orientation; in any other mode every feature row
         * becomes FEATURE_VERTICAL_ITEM. In "assets" mode a feature row whose first asset is a
         * link_photo with a "landscape" thumbnail gets LINKPHOTO_ITEM, with a "square" one
         * FEATURE_VERTICAL_SQUARE_ITEM, while a video asset matches none and ends at 1.
         */
        @Override
        public int getItemViewType(int position) {

            if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("PinnedContent")) {
                // 2 is the pinned row code, tested first in onCreateViewHolder.
                return 2;
            } else if(assetsData.get(position).getStyle() != null && (assetsData.get(position).getStyle().equalsIgnoreCase("weather_week") || assetsData.get(position).getStyle().equalsIgnoreCase("weather_hourly") || assetsData.get(position).getStyle().equalsIgnoreCase("weather_glimpse") || assetsData.get(position).getStyle().equalsIgnoreCase("weather_week") || assetsData.get(position).getStyle().equalsIgnoreCase("weather_current") || assetsData.get(position).getStyle().equalsIgnoreCase("weather_custom") || assetsData.get(position).getStyle().equalsIgnoreCase("weather_alert"))) {
                // All weather styles share WEATHER_ITEM and one WeatherHolder, which must handle
                // each of them.
                return Constants.WEATHER_ITEM;
            }else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("headline")) {
                return Constants.HEADLINE_ITEM;
            } else if (!setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature")) {
                return Constants.FEATURE_VERTICAL_ITEM;
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature")
                    && assetsData.get(position).getNewAssetList() != null && assetsData.get(position).getNewAssetList().size() > 0
                    && assetsData.get(position).getNewAssetList().get(0).getType() != null && (
                    assetsData.get(position).getNewAssetList().get(0).getType().equalsIgnoreCase("link_photo") ||
                            assetsData.get(position).getNewAssetList().get(0).getType().equalsIgnoreCase("thirdparty_video"))
                    && !assetsData.get(position).getNewAssetList().get(0).getThumbOrientation().equalsIgnoreCase("square") && !assetsData.get(position).getNewAssetList().get(0).getThumbOrientation().equalsIgnoreCase("vertical")) {
                return Constants.LINKPHOTO_ITEM;
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && assetsData.get(position).getNewAssetList() != null
                    && assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature") && assetsData.get(position).getNewAssetList().size() > 0
                    && assetsData.get(position).getNewAssetList().get(0).getType() != null
                    && assetsData.get(position).getNewAssetList().get(0).getType().equalsIgnoreCase("link")) {
                return Constants.LINK_ITEM;
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && assetsData.get(position).getNewAssetList() != null && assetsData.get(position).getNewAssetList().size() > 0
                    && assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature") && assetsData.get(position).getNewAssetList().get(0).getThumbOrientation() != null
                    && assetsData.get(position).getNewAssetList().get(0).getThumbOrientation().equalsIgnoreCase("square") && assetsData.get(position).getNewAssetList().get(0).getType().equalsIgnoreCase("link_photo")) {
                return Constants.FEATURE_VERTICAL_SQUARE_ITEM;
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && assetsData.get(position).getNewAssetList() != null && assetsData.get(position).getNewAssetList().size() > 0
                    && assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature") && assetsData.get(position).getNewAssetList().get(0).getThumbOrientation() != null
                    && assetsData.get(position).getNewAssetList().get(0).getThumbOrientation().equalsIgnoreCase("vertical") && assetsData.get(position).getNewAssetList().get(0).getType().equalsIgnoreCase("link_photo")) {
                return Constants.ASSET_FEATURE_VERTICAL_ITEM;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("horizontal_slider")) {
                return Constants.HORIZONTAL_SLIDER;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("video_slider")) {
                return Constants.VIDEO_SLIDER;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("notification_slider")) {
                return Constants.NOTIFICATION_SLIDER;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("two_column_grid")) {
                return Constants.TWO_COLGRID;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("portrait")) {
                return Constants.PORTRAIT_ITEM;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("mega")) {
                return Constants.MEGA_ITEM;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("extended_details")) {
                return Constants.EXTENDED_ITEM;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("notification_topics")) {
                return Constants.NOTIFICATION_TOPICS_ITEM;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("headline_with_preview")) {
                return Constants.HEADLINE_PREVIEW_ITEM;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("square")) {
                return Constants.SQUARE_ITEM;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("bannerAds")) {
                return Constants.BANNERADS_ITEM;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("nativeAds")) {
                return Constants.NATIVEADS_ITEM;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("behavioral_recommendations")) {
                return Constants.RECOMMENDED_ITEM;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("continue_watching")) {
                // A breaking_news row with a null or empty asset list does not get
                // BREAKING_NEWS_ITEM. Its style is not empty, so it skips BLOCK_BANNERS_ITEM and
                // ends at 1, the spacer.
                return Constants.CONTINUE_WATCHING_ITEM;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("breaking_news") && assetsData.get(position).getNewAssetList() != null && assetsData.get(position).getNewAssetList().size() > 0) {
                return Constants.BREAKING_NEWS_ITEM;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("player")) {
                return Constants.MULTIMEDIA_CARD_ITEM;
            } else if( setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("manual") && ( assetsData.get(position).getStyle().equalsIgnoreCase("") || assetsData.get(position).getStyle().equalsIgnoreCase("null"))) {
                // Rows with a blank or "null" style become block banner ads only in "manual"
                // display mode.
                return Constants.BLOCK_BANNERS_ITEM;
            } else {
                // 1 is the spacer code.
                return 1;
            }

        }

        /**
         * Maps each view type to a layout and holder. The literal codes 2 and 1 are tested ahead
         * of some Constants values, so a constant equal to 2 would become a pinned row. The
         * "assets" tests repeat those in getItemViewType; if the mode differs from when the type
         * was chosen, the type falls through to FooterHolder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder vh;
            if (viewType == 2) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);

                vh = new PinnedContentViewHolder(v);

            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == Constants.LINKPHOTO_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.asset_link_photo_flat, parent, false);

                vh = new MyImageViewHolder(v);
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == Constants.LINK_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.asset_link_card_flat, parent, false);

                vh = new MyLinkViewHolder(v);
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == Constants.FEATURE_VERTICAL_SQUARE_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.asset_feature_vertical_sqaure_flat, parent, false);
                vh = new MySquareCardViewHolder(v);
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == Constants.ASSET_FEATURE_VERTICAL_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.asset_feature_vertical_card_flat, parent, false);
                vh = new FeatureVerticalViewHolder(v);
            } else if (viewType == Constants.BLOCK_BANNERS_ITEM) {

                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_ads, parent, false);

               vh = new BlockAdViewBannerAds(v);

            } else if (viewType == Constants.BANNERADS_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_ads, parent, false);

               vh = new AdViewBannerAds(v);

            } else if (viewType == Constants.NATIVEADS_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_ad_main, parent, false);

               vh = new NativeBannerAds(v);

            } else if (viewType == 1) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.space_line, parent, false);

               vh = new SpacerHolder(v);

            } else if (viewType == Constants.WEATHER_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.weather_card_holder, parent, false);

               vh = new WeatherHolder(v);

            } else if(viewType == Constants.HEADLINE_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new NewHeadlineViewHolder(v);

            } else if (!setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == Constants.FEATURE_VERTICAL_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new NewFeatureVerticalViewHolder(v);

            } else if(viewType == Constants.HORIZONTAL_SLIDER) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                 vh = new HorizontalSliderHolder(v);

            } else  if(viewType == Constants.VIDEO_SLIDER) {

                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new NativeVideoSliderHolder(v);

            } else if(viewType == Constants.NOTIFICATION_SLIDER) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
               vh = new NotificationSliderHolder(v);

            } else if(viewType == Constants.TWO_COLGRID) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new NewTwoColGridViewHolder(v);

            } else if(viewType == Constants.PORTRAIT_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder_portarit, parent, false);
                 vh = new NewPortraitViewHolder(v);

            } else if(viewType == Constants.MEGA_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new NewMegaCardViewHolder(v);


            } else if(viewType == Constants.NOTIFICATION_TOPICS_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new NotificationTopicsViewHolder(v);


            } else if(viewType == Constants.EXTENDED_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                 vh = new NewExtendedViewHolder(v);


            } else if(viewType == Constants.HEADLINE_PREVIEW_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                 vh = new HeadlineWithPreviewHolder(v);


            } else if(viewType == Constants.SQUARE_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new SquareViewHolder(v);


            }
            else if(viewType == Constants.RECOMMENDED_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new RecommendedViewHolder(v);


            }  else if(viewType == Constants.CONTINUE_WATCHING_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new ContinueWatchingViewHolder(v);


            }    else if(viewType == Constants.BREAKING_NEWS_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                 vh = new BreakingNewsViewHolder(v);


            } else if (viewType == Constants.MULTIMEDIA_CARD_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new MultiMediaCardHolder(v);


            } else {
                // Any code without a branch gets a footer, including FEATURE_VERTICAL_ITEM in
                // "assets" mode.
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.footer_space, parent, false);
                vh = new FooterHolder(v);

            }
            return vh;
        }

        /**
         * Holder for vertical-thumb link_photo feature cards (ASSET_FEATURE_VERTICAL_ITEM, "assets"
         * mode only). The field initialisers run after super(v) has set itemView, which is why
         * findViewById can be used in them.
         */
        public class FeatureVerticalViewHolder extends RecyclerView.ViewHolder {
            public ImageView assetsImage = itemView.findViewById(R.id.assets_image);
            public TextView assetsSource = itemView.findViewById(R.id.tvPublisherName);
            public TextView tvTitle = itemView.findViewById(R.id.tvTitle);
            public TextView assetsTitle = itemView.findViewById(R.id.asset_title);
            public ImageView shareIcon;
            public ImageView favoriteIcon;
            public ImageView imgAssetsIcon;
            public RelativeLayout bottomBarLayout;
            public CardView assetFlagContainer;
            public TextView tvFlagText;
            public RelativeLayout mainViewContainer;
            private LinearLayout topLinearLayout;
            public TextView tvPublishDate;
            public FeatureVerticalViewHolder(View v) {
                super(v);
                // The typefaces are set on views found by the field initialisers above.
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                shareIcon = itemView.findViewById(R.id.row_share_media);
                favoriteIcon = itemView.findViewById(R.id.row_favorite);
                imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                mainViewContainer= itemView.findViewById(R.id.mainViewContainer);
                topLinearLayout = itemView.findViewById(R.id.topLinearLayout);
                tvPublishDate = itemView.findViewById(R.id.tvPublishDate);

            }
        }
        /**
         * Holder for square-thumb link_photo feature cards (FEATURE_VERTICAL_SQUARE_ITEM, "assets"
         * mode only). It is built from asset_feature_vertical_sqaure_flat, so the ids below must
         * exist in that layout.
         */
        public class MySquareCardViewHolder extends RecyclerView.ViewHolder {
            public ImageView assetsImage = itemView.findViewById(R.id.assets_image);
            public TextView assetsSource = itemView.findViewById(R.id.tvPublisherName);
            public TextView tvTitle = itemView.findViewById(R.id.tvTitle);
            public TextView assetsTitle = itemView.findViewById(R.id.asset_title);
            public ImageView shareIcon;
            public ImageView favoriteIcon;
            public ImageView imgAssetsIcon;
            public LinearLayout topLayout;
            public RelativeLayout bottomBarLayout;
            public CardView assetFlagContainer;
            public TextView tvFlagText;
            public RelativeLayout mainViewContainer;
            public TextView tvPublishDate;

            public MySquareCardViewHolder(View v) {
                super(v);
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                shareIcon = itemView.findViewById(R.id.row_share_media);
                favoriteIcon = itemView.findViewById(R.id.row_favorite);
                imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
                topLayout = itemView.findViewById(R.id.topLinearLayout);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                // Here mainViewContainer is the rl_main_container view, not the mainViewContainer
                // id used by the other holders.
                mainViewContainer = itemView.findViewById(R.id.rl_main_container);
                tvPublishDate = itemView.findViewById(R.id.tvPublishDate);

            }
        }



        /**
         * Holder for link feature cards (LINK_ITEM, "assets" mode only), built from
         * asset_link_card_flat.
         */
        public class MyLinkViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout bar, bottomBarLayout, mainViewContainer;
            public TextView assetsSource, assetsTitle, assetsSummary, tvTitle, tvFlagText, tvPublishDate;
            public ImageView shareIcon, favoriteIcon, imgAssetsIcon;
            public CardView assetFlagContainer;

            public MyLinkViewHolder(View itemView) {
                super(itemView);

                bar = itemView.findViewById(R.id.bar);
                assetsSource = itemView.findViewById(R.id.tvPublisherName);
                assetsTitle = itemView.findViewById(R.id.assets_title);
                assetsSummary = itemView.findViewById(R.id.assets_summary);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                shareIcon = itemView.findViewById(R.id.row_share_media);
                favoriteIcon = itemView.findViewById(R.id.row_favorite);
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                assetsSummary.setTypeface(AppController.getInstance().latoRegular);
                imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                mainViewContainer = itemView.findViewById(R.id.mainViewContainer);
                tvPublishDate = itemView.findViewById(R.id.tvPublishDate);

            }
        }


        /**
         * Holder for landscape link_photo feature cards (LINKPHOTO_ITEM, "assets" mode only); its
         * mainViewContainer is the videoContainer view.
         */
        public class MyImageViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout bottomBarLayout, videoFirstImglayout, mainViewContainer;
            public ImageView assetsImage, shareIcon, favoriteIcon, assetsVideoOverLayOnTop, imgAssetsIcon;
            public TextView assetsSource, assetsTitle, tvFlagText, tvPublishDate;
            public TextView tvTitle;
            public CardView assetFlagContainer;

            public MyImageViewHolder(View itemView) {
                super(itemView);
                assetsImage = itemView.findViewById(R.id.assets_image);
                assetsSource = itemView.findViewById(R.id.tvPublisherName);
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                assetsVideoOverLayOnTop = itemView.findViewById(R.id.assets__videoOverLayOnTop);
                assetsTitle = itemView.findViewById(R.id.assets_description);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                shareIcon = itemView.findViewById(R.id.row_share_media);
                favoriteIcon = itemView.findViewById(R.id.row_favorite);
                imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                videoFirstImglayout = itemView.findViewById(R.id.videoFirstImglayout);
                mainViewContainer = itemView.findViewById(R.id.videoContainer);
                tvPublishDate = itemView.findViewById(R.id.tvPublishDate);
                try {
                    // flat card theme: fixed-height top image spanning the display width
                    if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {

                        // The image area height is topVideoViewHeight, 578 px for a 1080 px screen
                        // at density 3, and the image spans the display width.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topVideoViewHeight);
                        videoFirstImglayout.setLayoutParams(layoutParams);
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(display.getWidth(), topVideoViewHeight);
                        assetsImage.setLayoutParams(layoutParams1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
