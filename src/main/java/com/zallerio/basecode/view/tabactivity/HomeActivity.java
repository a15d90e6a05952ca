/*
 * Runs the app's main screen: a header with logo and current weather, a slide-in menu with fixed
 * entries plus topic, more-link and info lists, a content container whose fragment changes as the
 * user navigates, and a live-alert banner above it. onCreate takes the preloaded models from
 * AppController in setUpData, then builds the views, fills the menu, shows the home feed and
 * follows any app link or pending push item; onStart then schedules a repeating feed refresh. Menu
 * taps, adapter callbacks, dialog button callbacks and onActivityResult all lead into
 * loadFragment, openDetailPage, refreshPage or the notification-topic helpers. The topic helpers
 * keep Firebase topic subscriptions, the local database and shared preferences in step. Several
 * public static fields (homePageFragment, moreOrTopicClick, isSingleAssets and others) are
 * reachable from other classes, and the isDrawerOpen flag is checked on many navigation paths
 * before the page changes.
 */
package com.zallerio.basecode.view.tabactivity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.InfoSectionAdapter;
import com.zallerio.basecode.adapter.SliderAdapter;
import com.zallerio.basecode.adapter.TopicListAdapter;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackListener;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackResponse;
import com.zallerio.basecode.interfaceCallback.LiveAlertVisible;
import com.zallerio.basecode.interfaceCallback.SettingZipcodeListener;
import com.zallerio.basecode.interfaceCallback.SignUpListener;
import com.zallerio.basecode.interfaceCallback.SignoutResponse;
import com.zallerio.basecode.interfaceCallback.TopicListCallbackResponse;
import com.zallerio.basecode.interfaceCallback.UpdateFavoriteListListener;
import com.zallerio.basecode.interfaceCallback.WeatherClickListener;
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.AllModel;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.InfoSectionModel;
import com.zallerio.basecode.model.MoreLinksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewBreakingNewsModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.NewTopicDetailModel;
import com.zallerio.basecode.model.NotificationModal;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.ProfileVersionResponse;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.TopicModal;
import com.zallerio.basecode.model.UniversalLinkingModal;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.ZoneModelList;
import com.zallerio.basecode.model.weather_card.AlertDataModel;
import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;
import com.zallerio.basecode.playerPresenter.CurrentWeatherPresenterImp;
import com.zallerio.basecode.playerPresenter.LogoutPresenter;
import com.zallerio.basecode.playerPresenter.LogoutPresenterImpl;
import com.zallerio.basecode.playerPresenter.MainActivityContract;
import com.zallerio.basecode.playerPresenter.MainActivityImp;
import com.zallerio.basecode.playerPresenter.WeatherContract;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.NetworkStateReceiver;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.utility.WeatherIconClass;
import com.zallerio.basecode.videoPlayer.VideoFragment;
import com.zallerio.basecode.view.tabactivity.LiveStreamVideoActivity;
import com.zallerio.basecode.view.customView.CustomFrameLayout;
import com.zallerio.basecode.view.fragments.AppManNotificationFragment;
import com.zallerio.basecode.view.fragments.SearchResultPage;
import com.zallerio.basecode.view.tabfragment.ArticleDetailFragment;
import com.zallerio.basecode.view.tabfragment.FavoritePageFragment;
import com.zallerio.basecode.view.tabfragment.HomePageFragment;
import com.zallerio.basecode.view.tabfragment.LiveAlertFragment;
import com.zallerio.basecode.view.tabfragment.NotificationSettingFragment;
import com.zallerio.basecode.view.tabfragment.SettingPageFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener, TopicListAdapter.MoreTopicClickListener,
        SignUpListener, InfoSectionAdapter.infoSectionClickListener,
        DialogButtonPressResponse, WeatherClickListener, LogoutPresenterImpl.LogOutView, SignoutResponse, SettingZipcodeListener, LiveAlertVisible,
        WeatherContract.WeatherView, MainActivityContract.View,FavClickCallbackResponse, UpdateFavoriteListListener,FavClickCallbackListener,TopicListCallbackResponse {
    public TextView tvTempUnit;
    public ImageView ivHeaderLogo;
    public ImageView ivHomeIcon;
    public FrameLayout flLiveBannerContainer;
    public NewPinedContentModel newPinedContentModel;
    public WeatherDataModel weatherDataModels;
    /**
     * Static flag set true on the login paths (menu login and the "sign-in" app link) and reset to
     * false by refreshPage and by the back press that finishes the activity.
     */
    public static boolean isSingleAssets = false;
    public ArrayList<BlocksModel> assestFeedList;
    public ArrayList<MoreLinksModel> topicsModelList;
    public NewBreakingNewsModel newBreakingNewsModel;
    public ImageView ivBackImgTop;
    /**
     * Static so that stopMedia, the refresh runnable and other classes can reach the home-type
     * feed. It is replaced each time the home or a topic page is rebuilt, so it holds the most
     * recently created HomePageFragment, which is not necessarily the fragment on screen while
     * favorites, settings or search are shown.
     */
    public static HomePageFragment homePageFragment;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayout mainWeatherContainer;
    /**
     * Latest weather-alert response from getAlertAPIData. Its non-empty state decides whether the
     * alert slider container is shown again after rotation and when back returns to the home page.
     */
    private List<AlertDataModel> list;
    private EditText editTextSearch;
    public TextView tvWeatherIcon, tvHeaderTemperature;
    private RelativeLayout headerContainer;
    private ImageView hamburgerIcon;
    private TextView tvRightShadow;
    public LinearLayout llHeaderWeatherContainer;
    private CustomFrameLayout frameLayout;
    public static RelativeLayout headerContent;
    private NestedScrollView nestedScrollView;
    private LinearLayout llLoginMenu, llSendFeedbackMenu, llInfoSectionContainer, llTopicsSectionContainer, llMoreSectionContainer;
    private Animation animRight, animLeft;
    /**
     * isAppFromBG is set by onPause and cleared by onDestroy; onResume uses it to log a foreground
     * event only when the activity is coming back rather than starting fresh.
     */
    public static boolean isMenuLogin = false, isAppFromBG = false;
    private static RelativeLayout drawerLayout;
    private ArrayList<SavedResult> favoriteMainList;
    private RecyclerView topicRecyclerView, moreRecyclerView, infoRecyclerView;
    public ArrayList<MoreLinksModel> moreLinksModelList;
    public ArrayList<InfoSectionModel> infoSectionList;
    public SetUpModel setUpModel;
    private ArrayList<UniversalLinkingModal> universalLinkingList;
    private String userId, emailId, weatherPageUrl;
    /**
     * Set true just before a detail page is opened from the menu, an app link or a notification,
     * and cleared when the activity finishes via back.
     */
    public static boolean moreOrTopicClick;
    public static String topicName;
    private LogoutPresenter logoutPresenter;
    public static FavoritePageFragment favoritePageFragment;
    public static boolean isFromLoginSignupPage;
    private FragmentManager fragmentManager;
    public static boolean isVolumeAlreadyMute;


    /**
     * Passed into each new HomePageFragment, and one of the conditions isLiveAlertVisible checks
     * before it moves the live banner into the home feed.
     */
    private boolean alertVideoEnabled;

    private LiveAlertFragment liveAlertFragment;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /* This model is used at time of launching app.*/
    public AlertBannerModel alertBannerModel;

    /**
     * Starts empty and is replaced in setUpData by the link the app was opened with;
     * startApplication and isUrlSection match it against the universal-link table and the topic
     * feed URLs.
     */
    private String appLinkingUrl = "";

    /**
     * Fragment last handed to loadFragment or restored by onBackPressed. The actual replacement
     * runs 350 ms later, so back handling decides by this field and not only by what the container
     * holds.
     */
    private Fragment loadedFragment;

    protected WeatherIconClass weatherIconClass;

    private NetworkStateReceiver networkStateReceiver;

    private MainActivityContract.Presenter presenter;

    private WeatherContract.Presenter weatherPresenter;

    /**
     * The values 1 to 6 are request codes handed to the shared two-button dialog and echoed back
     * in dialogLeftButtonPressed and dialogRightButtonPressed. PERMISSION_REQUEST and
     * NOTIFICATION_DISABLE_FROM_SETTING are also used as startActivityForResult codes, so
     * onActivityResult handles them as well.
     */
    private final int NOTIFICATION_DIALOG_ON_OFF = 1;
    private final int NOTIFICATION_RECEIVE_DIALOG = 2;
    private final int PERMISSION_REQUEST = 3;
    private final int NOTIFICATION_DISABLE_FROM_SETTING = 4;
    private final int NOTIFICATION_TOPIC_UNSUBSCRIBE = 5;
    private final int NOTIFICATION_TOPIC_DISABLE = 6;

    public DataBaseHandler dataBaseHandler;

    private Handler mHandler;
    private UtilityClass utilityClass;

    public ArrayList<NotificationTopicModel> notificationTopicList;
    public ArrayList<TopicModal> topicModalArrayList = new ArrayList<>();

    /**
     * Rebuilt by upDateNotificationList as index-to-topic pairs of the current server topic list,
     * used only for its containsValue lookup.
     */
    private HashMap<Integer, String> topicDB = null;

    /**
     * Refresh interval in milliseconds, starting at 59000. onCreate replaces it with the stored
     * minute value converted to milliseconds, and onStart schedules the refresh only when the
     * result is above 59000.
     */
    private long refreshTime = (60 * 1000) - 1000;
    private Runnable mRunnable;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private NewAssetModel notificationAssestModel;
    public ZoneModelList zoneModelList;
    /**
     * isOnCreateCalled lets onStart tell its first call after onCreate apart from later ones.
     * isDrawerOpen mirrors whether the menu panel is currently shown, and openCloseDrawer flips
     * it.
     */
    private boolean isOnCreateCalled = true, isDrawerOpen=false;
    private SharedPreferences preferences;
    private final String TAG = "HomeActivity";
    private ProfileVersionResponse profileVersionResponse;
    private Drawable drawable = null;
    public boolean isFromActivity = false;
    /**
     * Holds the settings page only while notification settings were opened on top of it, so
     * onBackPressed can return to settings instead of home; it is null otherwise.
     */
    private Fragment previousFragment;
    /**
     * True when the menu's account entry is labelled and acts as "login"; false when it acts as
     * "logout". It is set from the stored signup id when the menu opens and updated by the sign-up
     * and logout callbacks.
     */
    private boolean logoutUser=false;

    /**
     * Keeps the banner and alert slider visible across rotation. Landscape also closes an open
     * drawer, and the alert slider is shown again only when the last alert response had at least
     * one entry.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(isDrawerOpen)
            {
                openCloseDrawer();
            }
            flLiveBannerContainer.setVisibility(View.VISIBLE);

            try {
                if ((mainWeatherContainer != null) && (list != null && list.size()>0)) {
                    mainWeatherContainer.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            flLiveBannerContainer.setVisibility(View.VISIBLE);
            try {
                if ((mainWeatherContainer != null) && list != null  && list.size()>0) {
                    mainWeatherContainer.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Creates the helpers and presenters, then calls startApplication, which loads the models and
     * builds the UI. Only after that are the profile version fetch, the receivers, the refresh
     * interval, the first-launch dialogs, analytics and the upgrade dialog handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppController.getInAppPurchaseClass().setUpBillingClient(AppController.getInstance().getProductIdList());
        fragmentManager = getSupportFragmentManager();
        utilityClass = new UtilityClass(this);
        googleAnalyticsMethods = new GoogleAnalyticsMethods(this);
        mHandler = new Handler();
        weatherPresenter = new CurrentWeatherPresenterImp(this);
        weatherIconClass = WeatherIconClass.getWeatherIconInstance(this);
        // Mode 0 is MODE_PRIVATE. The "signup_id" and "emai_id" keys are read again when the menu
        // opens and cleared in onSuccessResponse after a logout.
        preferences = getSharedPreferences("signup_data", 0);
        userId = preferences.getString("signup_id", "");
        emailId = preferences.getString("emai_id", "");
        weatherPresenter = new CurrentWeatherPresenterImp(this);
        dataBaseHandler = new DataBaseHandler(this);
        logoutPresenter = new LogoutPresenterImpl(this);
        networkStateReceiver = new NetworkStateReceiver();
        presenter = new MainActivityImp(this);
        // Must run before the profile check below, because setUpModel is assigned inside
        // startApplication by setUpData.
        startApplication();

        if (!utilityClass.isNullOrEmpty(setUpModel.getProfileId())) {
            presenter.getProfileVersion(setUpModel.getProfileId());
        }

        // Screen on/off broadcasts go to NetworkStateReceiver, whose static isScreenOn flag the
        // refresh runnable in onStart checks. The receiver is unregistered only in the back press
        // that finishes the activity.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.SCREEN_ON");
            registerReceiver(networkStateReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Handles local "pushNotification" broadcasts while the activity is in the foreground (it
        // is registered in onResume and removed in onPause). The parcelled asset is kept in
        // notificationAssestModel so the dialog button callbacks for NOTIFICATION_RECEIVE_DIALOG
        // can open or log it.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notificationAssestModel = intent.getParcelableExtra("assestModel");
                String messageTitle = intent.getStringExtra(getString(R.string.messageTitle));
                if (intent.getAction() != null && intent.getAction().equals("pushNotification")) {
                    utilityClass.showNotificationDialog(notificationAssestModel, HomeActivity.this, NOTIFICATION_RECEIVE_DIALOG, messageTitle);
                }
            }
        };

        // The stored refresh value is in minutes; for example "10" gives 10 * 60 * 1000 = 600000
        // ms. A stored value of zero or less makes the code write the default resource value back
        // to the database and use 10 minutes. A parse failure is caught and leaves the earlier
        // value in place.
        try {
            if (dataBaseHandler.getRefreshData().length() > 0)
                refreshTime = Integer.parseInt(dataBaseHandler.getRefreshData());
            if (refreshTime > 0) refreshTime = refreshTime * 60 * 1000;
            if (refreshTime <= 0) {
                dataBaseHandler.insertRefreshData(Integer.parseInt(getString(R.string.defaultRefreshTime)));
                refreshTime = 10 * 60 * 1000;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first-launch flag defaults to true and is only set false when the on/off dialog is
        // answered. While the key is still absent, the inner check at the nested condition reads
        // its default false, so a device with notifications switched off also gets the dialog that
        // leads to system settings. The version code saved here is what the upgrade check below
        // compares against.
        boolean isFirstTime = SharedPreferenceHelper.getSharedPreferenceBoolean(this, "isApplicationFirstLaunch", true);
        if (isFirstTime) {
            showNotificationOnOffDialog();
            SharedPreferenceHelper.setSharedPreferenceBoolean(this, "isAppManNotificationLaunch", false);
            try {
                SharedPreferenceHelper.setSharedPreferenceInt(this, "savedVersionCode", utilityClass.getAppVersionCode());
                SharedPreferenceHelper.setSharedPreferenceInt(this, "notificationDialogCount", 0);
                if (!SharedPreferenceHelper.getSharedPreferenceBoolean(this, "isApplicationFirstLaunch", false) && !utilityClass.isNotificationsEnabled()) {
                    utilityClass.showDialogWithTwoButton(this, getString(R.string.allow), getString(R.string.cancel), getString(R.string.notificationDisableMessage), NOTIFICATION_DISABLE_FROM_SETTING);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        try {
            googleAnalyticsMethods.googleAnalyticScreenTrack("Home");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            googleAnalyticsMethods.ongoingAnalyticsAddition("user_event", "app_open", "app_launch");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Upgrade path: the installed version code is higher than the one saved at first launch,
        // and the first-launch dialog has already been answered. The app-man topic dialog is then
        // shown if that notification mode is on and it has not been shown yet.
        if (utilityClass.getAppVersionCode() > SharedPreferenceHelper.getSharedPreferenceInt(this, "savedVersionCode", 0) &&
                !SharedPreferenceHelper.getSharedPreferenceBoolean(this, "isApplicationFirstLaunch", true)) {
            if (utilityClass.isAppMainNotification() && !SharedPreferenceHelper.getSharedPreferenceBoolean(this, "isAppManNotificationLaunch", false)) {
                loadAppManNotificationDialog();
            }
        }
    }


    /**
     * Keeps the last response that carried profile results; a response without results leaves the
     * earlier value. The stored value is passed to SettingPageFragment when settings are opened.
     */
    @Override
    public void onSuccess(ProfileVersionResponse profileVersionResponse) {
        if (profileVersionResponse.getProfileResults() != null) {
            this.profileVersionResponse = profileVersionResponse;
        }
    }

    @Override
    public void onFailed(String message) {

    }


    /**
     * Fetches weather alerts for one zip code through Retrofit, asynchronously. The response is
     * stored in the shared list field, so when several slider blocks exist, the last response to
     * arrive decides the slider content and visibility. A failure or an empty body hides the
     * slider container.
     */
    private void getAlertAPIData(String zipCode, BlocksModel blocksModel) {
        RetrofitGetData retrofitGetData = RetrofitClientInstance.getRetrofitInstance().create(RetrofitGetData.class);
        Call<List<AlertDataModel>> call = retrofitGetData.getAlertWeatherData(zipCode);
        call.enqueue(new Callback<List<AlertDataModel>>() {
            @Override
            public void onResponse(Call<List<AlertDataModel>> call, Response<List<AlertDataModel>> response) {
                list = response.body();
                try {
                    if (mainWeatherContainer != null) {
                        /* Note: This part of the code will be executed when there is alert data*/
                        if (list != null && list.size() > 0) {
                            mainWeatherContainer.setVisibility(View.VISIBLE);
                            viewPagerSetUp(list, blocksModel);
                        } else {
                            mainWeatherContainer.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<AlertDataModel>> call, Throwable t) {
                /* Note: This part of the code will be executed on error */
                if (mainWeatherContainer != null) {
                    mainWeatherContainer.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Binds the alerts to the slider pager, tints the container with the block's background colour
     * (a bad colour string is caught and leaves the existing background), and attaches the
     * TabLayout as the page-dot indicator.
     */
    private void viewPagerSetUp(List<AlertDataModel> list, BlocksModel blocksModel) {
        SliderAdapter sliderAdapter = new SliderAdapter(this, list, utilityClass, blocksModel, this);
        viewPager.setAdapter(sliderAdapter);
        try {
            if (mainWeatherContainer != null)
                mainWeatherContainer.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        /* Note: This method is used to set pageindicator on view pager.*/
        tabLayout.setupWithViewPager(viewPager, true);
    }

    /**
     * isOnCreateCalled flips on every later call, so the volume reset branch runs on alternate
     * restarts after the first one. The refresh runnable is rebuilt here each time, and any
     * earlier copy is removed first so two chains never post at once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isOnCreateCalled) {
            isOnCreateCalled = false;
        } else {
            isOnCreateCalled = true;
            isVolumeAlreadyMute = false;
            utilityClass.setDeviceVolume(HomeActivity.this);
        }
        mHandler.removeCallbacks(mRunnable);
        // Refreshes the home feed and reposts itself only while the screen is on. If the screen is
        // off when it fires, it does not repost, so the chain stops until the next onStart
        // schedules it again.
        mRunnable = () -> {
            try {
                if (NetworkStateReceiver.isScreenOn) {
                    /* If device screen is on then refresh data*/
                    fetchDataFromServer();
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, refreshTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        };
        // With the interval derived in onCreate, for example 600000 ms, this passes; the 59000 ms
        // starting value does not, so no refresh is scheduled from that value alone.
        if (refreshTime > 59000) {
            mHandler.postDelayed(mRunnable, refreshTime);
        }
    }

    /**
     * Registers the push receiver on every resume; onPause unregisters it, keeping the pair
     * balanced.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: called");
        if (isAppFromBG) {
            try {
                googleAnalyticsMethods.ongoingAnalyticsAddition("user_event", "app_foreground", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
    }

    /**
     * Checks whether any topic feed URL contains the app link, ignoring case. For example, a feed
     * ".../news/local/" matches a link "/news/local/". An empty link is contained in every URL, so
     * it matches as soon as the topic list has an entry; a null topic list throws, and the caller
     * catches it.
     */
    private boolean isUrlSection() {
        boolean isSection = false;
        for (MoreLinksModel moreLinksModel : topicsModelList) {
            if (moreLinksModel.getFeedUrl().toLowerCase().contains(appLinkingUrl.toLowerCase())) {
                isSection = true;
                break;
            }
        }
        return isSection;
    }

    /**
     * Order matters: models first, then view lookup, then the menu and fonts that use those views,
     * then the banner and home fragment. After that the app link is dispatched, and finally a push
     * item carried in from launch is opened.
     */
    private void startApplication() {
        setUpData();
        initiateComponent();
        loadDrawerNavigationData();
        fontSet();
        loadLiveAlertFragment(alertBannerModel, false);
        alertVideoEnabled = true;
        homePageFragment = HomePageFragment.newInstance(assestFeedList, setUpModel, newBreakingNewsModel,
                weatherDataModels, newPinedContentModel, this, alertBannerModel, alertVideoEnabled, this, zoneModelList);

        fragmentManager.beginTransaction().replace(R.id.home_fragment_container, homePageFragment).commit();
        Constants.pageType = Constants.HOME_PAGE;
        // Each universal-link entry is tested in turn by URL substring. The first matching entry
        // with a known action dispatches and breaks. If no entry matches and the last entry is
        // reached with a non-empty link, the link is opened as a plain detail page. A matching
        // entry whose action is none of these does not break, so the scan continues with the next
        // entry.
        try {
            for (int i = 0; i < universalLinkingList.size(); i++) {
                if (!utilityClass.isNullOrEmpty(appLinkingUrl)&&appLinkingUrl.contains(universalLinkingList.get(i).getUrl())) {
                    if (universalLinkingList.get(i).getAction().equalsIgnoreCase("sign-in")) {
                        isFromLoginSignupPage = isMenuLogin = isSingleAssets = moreOrTopicClick = true;
                        openDetailPage("https://news.example/tncms/auth/federated/?source=zallerio&return=" + getApplication().getPackageName() + "://login","");
                        break;
                    } else if (universalLinkingList.get(i).getAction().equalsIgnoreCase("search")) {
                        flLiveBannerContainer.setVisibility(View.GONE);
                        loadFragment(SearchResultPage.newInstance("", setUpModel, this, dataBaseHandler,favoriteMainList));
                        editTextSearch.setText("");
                        break;
                    } else if (universalLinkingList.get(i).getAction().equalsIgnoreCase("notification")) {
                        loadFragment(NotificationSettingFragment.newInstance(setUpModel, notificationAssestModel, notificationTopicList, topicModalArrayList, "HomePage"));
                        flLiveBannerContainer.setVisibility(View.GONE);
                        break;
                    }
                    else if (universalLinkingList.get(i).getAction().equalsIgnoreCase("content") && !isUrlSection()) {
                        openDetailPage(appLinkingUrl,"");
                        break;
                    }else if (universalLinkingList.get(i).getAction().equalsIgnoreCase("section") || isUrlSection()) {
                        for (int j = 0; j < topicsModelList.size(); j++){
                            if(appLinkingUrl.toLowerCase().contains(topicsModelList.get(j).getTitle().toLowerCase())) {
                                    homePageFragment = HomePageFragment.newInstance(topicsModelList.get(j), setUpModel, this, alertVideoEnabled, this, zoneModelList);
                                    loadFragment(homePageFragment);
                                break;
                            }
                        }
                        break;
                    }
                }else if(i == universalLinkingList.size()-1 && !utilityClass.isNullOrEmpty(appLinkingUrl)) {
                    moreOrTopicClick = true;
                    openDetailPage(appLinkingUrl,"");
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A launch notification is opened only when it has a summary and a URL longer than one
        // character other than the text "null". A uuid longer than one character opens the native
        // article screen; otherwise the URL goes to a custom tab.
        try {
            if (notificationAssestModel != null) {
                if (notificationAssestModel != null && notificationAssestModel.getSummary() != null && notificationAssestModel.getSummary().length() > 0 && notificationAssestModel.getUrl() != null && notificationAssestModel.getUrl().length() > 1 && !notificationAssestModel.getUrl().equalsIgnoreCase("null"))
                    if (notificationAssestModel.getUuid() != null && notificationAssestModel.getUuid().length() > 1) {
                        moreOrTopicClick = true;
                        Intent api = new Intent(this, ArticleDetailPage.class);
                        api.putExtra("assestModel", notificationAssestModel);
                        api.putExtra("setUpModel", setUpModel);
                        startActivityForResult(api, Constants.ARTICLE_DETAIL_REQUEST);
                    } else {
                        utilityClass.openCustomTab(notificationAssestModel.getUrl(), this);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh weather model for the new zip code but keeps the config-display value of the
     * previous model, so weatherDataModels must already be non-null. The Fahrenheit value is the
     * raw temperature as text; Celsius is converted by UtilityClass and rounded to zero places.
     * The icon glyph is looked up in the weather-icon map by icon code.
     */
    @Override
    public void onSuccess(CurrentWeatherModel currentWeatherModel, String zipCode) {
        String config = weatherDataModels.getConfigDisplay();
        weatherDataModels = new WeatherDataModel(zipCode, currentWeatherModel.getCurrentTemp() + "", utilityClass.roundFloatValue(utilityClass.convertToCelcious(currentWeatherModel.getCurrentTemp()), 0) + "", currentWeatherModel.getConditions(), currentWeatherModel.getIconCode(), config);
        tvWeatherIcon.setText(weatherIconClass.getWeatherIconMap().get(weatherDataModels.getImageUri()));
        weatherPageUrl = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), zipCode);
        updateCurrentTemp(weatherDataModels);
    }

    /**
     * Makes sure a temperature-unit row exists in the database and mirrors it into prefs as "f" or
     * "c". If the stored zip code differs from the model's, new data is requested and shown later
     * through onSuccess. Otherwise the cached icon and temperature are redrawn at once. A null
     * weather model leaves the header as it is.
     */
    public void setWeatherRightSide() {
        try {
            boolean isUnitStored = dataBaseHandler.getTempValidator();
            if (!isUnitStored) {
                dataBaseHandler.insertTemperature();
            }
            boolean isCelsius = dataBaseHandler.getTempData();
            if (!isCelsius) {
                SharedPreferenceHelper.setSharedPreferenceString(this, "temp_unit", "f");
            } else {
                SharedPreferenceHelper.setSharedPreferenceString(this, "temp_unit", "c");
            }
            String zipCode = SharedPreferenceHelper.getSharedPreferenceString(this, "zipCode", "");
            if (weatherDataModels != null) {
                if (!utilityClass.isNullOrEmpty(zipCode) && !utilityClass.isNullOrEmpty(zipCode) && !weatherDataModels.getZipCode().equalsIgnoreCase(zipCode)) {
                    weatherPageUrl = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), zipCode);
                    weatherPresenter.getCurrentWeatherData(zipCode);
                } else {
                    // The icon is stored as an HTML hex entity; stripping "&#x" and ";" leaves the
                    // hex digits, e.g. "&#x41;" gives "41", which is 65, which is 'A'.
                    String unicodeWeather = weatherDataModels.getImageUri();
                    unicodeWeather = unicodeWeather.replaceAll("&#x", "");
                    unicodeWeather = unicodeWeather.replaceAll(";", "");
                    unicodeWeather = unicodeWeather.replaceAll("\f", "f");
                    int weatherResourceCodeInt = (int) Long.parseLong(unicodeWeather, 16);
                    char weatherResourceCodeChar = (char) weatherResourceCodeInt;
                    tvWeatherIcon.setText(String.valueOf(weatherResourceCodeChar));
                    weatherPageUrl = utilityClass.getWeatherUrl(setUpModel.getWeatherPageUrl(), weatherDataModels.getZipCode());
                    updateCurrentTemp(weatherDataModels);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the temperature in the unit stored in the database; an empty Celsius string hides the
     * temperature view instead. The header weather block appears only when a weather page URL is
     * configured (not empty and not the text "null") and the settings page is not the current
     * fragment.
     */
    private void updateCurrentTemp(WeatherDataModel weatherDataModels) {
        try {
            if (weatherDataModels != null) {

                if (!weatherDataModels.getCurrentTempC().equalsIgnoreCase("")) {
                    boolean isCelsius = dataBaseHandler.getTempData();
                    if (!isCelsius) {
                        tvHeaderTemperature.setText(String.valueOf(weatherDataModels.getCurrentTempF()));
                        tvTempUnit.setText("\u00b0F");
                    } else {
                        tvHeaderTemperature.setText(String.valueOf(weatherDataModels.getCurrentTempC()));
                        tvTempUnit.setText("\u00b0C");

                    }
                } else {
                    tvHeaderTemperature.setVisibility(View.INVISIBLE);
                }
                try {
                    if (setUpModel.getWeatherPageUrl() != null && setUpModel.getWeatherPageUrl().length() > 0 && !setUpModel.getWeatherPageUrl().equalsIgnoreCase("null")) {
                        if (fragmentManager.findFragmentById(R.id.home_fragment_container) instanceof SettingPageFragment) {
                            llHeaderWeatherContainer.setVisibility(View.GONE);
                        } else
                            llHeaderWeatherContainer.setVisibility(View.VISIBLE);
                    } else {
                        llHeaderWeatherContainer.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                llHeaderWeatherContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops video, audio and playback on the last created home fragment; the three calls share one
     * try, so an exception in an earlier call skips the later ones.
     */
    public void stopMedia() {
        try {
            if (homePageFragment != null) {
                homePageFragment.stopFragmentOnHomePage();
                homePageFragment.stopPlayingMp3();
                homePageFragment.stopPlaybackImmediately();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Copies the preloaded models from AppController's AllModel into fields. The skin decides
     * which feed source is set: "flex-now-app-zones" fills zoneModelList and leaves assestFeedList
     * unset, while any other skin fills assestFeedList. Topic modals are replaced only when a
     * notification modal exists; otherwise the empty list from the field initialiser stays.
     */
    private void setUpData() {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<UniversalLinkingModal>>() {
        }.getType();
        universalLinkingList = gson.fromJson(utilityClass.readUniversalData(this), type);
        AllModel allModel = AppController.getInstance().getAllModal();
        setUpModel = allModel.getSetUpModel();
        moreLinksModelList = allModel.getMoreLinkList();
        topicsModelList = allModel.getTopicModalList();
        newPinedContentModel = allModel.getPinedContentModel();
        newBreakingNewsModel = allModel.getBreakingNewsModel();
        weatherDataModels = allModel.getWeatherDataModel();
        notificationAssestModel = allModel.getNotificationModel();
        notificationTopicList = allModel.getNotificationTopicList();
        alertBannerModel = allModel.getAlertBannerModel();

        this.appLinkingUrl = allModel.getAppLinkData();
        if (setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
            zoneModelList = AppController.getInstance().getZoneModelList();

        } else {
            assestFeedList = AppController.getInstance().getAssestFeedList();
        }
        NotificationModal notificationModal = AppController.getInstance().getNotificationModal();
        if (notificationModal != null) {
            topicModalArrayList = notificationModal.getTopics();
        }
    }


    /**
     * Opens a URL in the article detail screen. The request code ARTICLE_DETAIL_SECTION_REQUEST is
     * not matched in onActivityResult.
     */
    private void openDetailPage(String url, String title) {
        NewAssetModel model = new NewAssetModel();
        model.setTitle(title);
        model.setUrl(url);
        Intent intent = new Intent(this, ArticleDetailPage.class);
        intent.putExtra("assestModel", model);
        intent.putExtra("setUpModel", setUpModel);
        startActivityForResult(intent, Constants.ARTICLE_DETAIL_SECTION_REQUEST);
    }


    /**
     * Needs the header views, so it runs after initiateComponent in startApplication.
     */
    private void fontSet() {
        tvWeatherIcon.setTypeface(AppController.getInstance().weatherIcons);
        tvHeaderTemperature.setTypeface(AppController.getInstance().latoRegular);

    }

    /**
     * Looks up every view and wires this activity as the click listener for the header and menu
     * entries. The drawer width is set here, the tap-to-close touch handling is installed, and the
     * first weather-alert fetch starts.
     */
    private void initiateComponent() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        mainWeatherContainer = findViewById(R.id.mainWeatherContainer);

        //header bar elements...//
        headerContainer = findViewById(R.id.main_header_container);
        hamburgerIcon = findViewById(R.id.iv_hamburgur_icon);
        tvWeatherIcon = findViewById(R.id.btnWeitherIcon);
        tvHeaderTemperature = findViewById(R.id.tvHeaderTemprature);
        tvTempUnit = findViewById(R.id.tvTempUnit);
        llHeaderWeatherContainer = findViewById(R.id.header_weather_container);
        headerContent = findViewById(R.id.top_bar);
        ivHeaderLogo = findViewById(R.id.ivHeaderLogo);


        //left menu elements...//
        nestedScrollView = findViewById(R.id.drawer_nested_scroll_view);
        tvRightShadow = findViewById(R.id.tv_right_shadow);
        flLiveBannerContainer = findViewById(R.id.live_banner_container);
        ivHomeIcon = findViewById(R.id.ivHomeIcon);
        ivBackImgTop = findViewById(R.id.ivBackImgTop);
        frameLayout = findViewById(R.id.home_fragment_container);
        drawerLayout = findViewById(R.id.drawer_layout);
        // setDrawerWidth sizes nestedScrollView and tvRightShadow, so it must follow their lookups
        // a few lines above.
        setDrawerWidth();
        topicRecyclerView = findViewById(R.id.topic_list_recycler);
        moreRecyclerView = findViewById(R.id.more_list_recycler);
        infoRecyclerView = findViewById(R.id.info_recycler);
        LinearLayout llHome = findViewById(R.id.ll_latest);
        LinearLayout llFavorites = findViewById(R.id.ll_favorites);
        LinearLayout llNotification = findViewById(R.id.ll_notification);
        LinearLayout llSettings = findViewById(R.id.ll_settings);
        llLoginMenu = findViewById(R.id.ll_logout);
        RelativeLayout rlSearch = findViewById(R.id.rlSearch);

        tvLogout = findViewById(R.id.tv_logout);
        editTextSearch = findViewById(R.id.editTextSearch);
        llSendFeedbackMenu = findViewById(R.id.ll_send_feedback);
        llInfoSectionContainer = findViewById(R.id.info_section_container);
        llTopicsSectionContainer = findViewById(R.id.topic_section_container);
        llMoreSectionContainer = findViewById(R.id.more_section_container);
        tvTopicName = findViewById(R.id.tv_topic_name);
        tvMoreName = findViewById(R.id.tv_more_name);
        tvInfoName = findViewById(R.id.tv_info);

        //click listener for main page elements...//
        headerContainer.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        ivHeaderLogo.setOnClickListener(this);
        hamburgerIcon.setOnClickListener(this);


        //click listener drawer menu elements...//
        llHome.setOnClickListener(this);
        llFavorites.setOnClickListener(this);
        llNotification.setOnClickListener(this);
        llSettings.setOnClickListener(this);
        rlSearch.setOnClickListener(this);
        llLoginMenu.setOnClickListener(this);
        llSendFeedbackMenu.setOnClickListener(this);


        llHeaderWeatherContainer.setOnClickListener(this);
        ivHomeIcon.setOnClickListener(this);
        ivBackImgTop.setOnClickListener(this);


        //drawer menu TextView..//
        tvHome = findViewById(R.id.tv_home);
        tvFavorites = findViewById(R.id.tv_favorites);
        tvNotification = findViewById(R.id.tv_notification);
        tvSettings = findViewById(R.id.tv_settings);
        tvSendFeedBack = findViewById(R.id.tv_send_feedback);


        animLeft = AnimationUtils.loadAnimation(this, R.anim.trans_left_out);
        animRight = AnimationUtils.loadAnimation(this, R.anim.trans_right_in);
        // A tap (not a swipe) on the content closes the open drawer.
        frameLayout.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {

                    x1 = event.getX();
                    y1 = event.getY();
                }
                break;
                case MotionEvent.ACTION_UP: {

                    x2 = event.getX();
                    y2 = event.getY();

                    float dx = x2 - x1;
                    float dy = y2 - y1;
                    // Movement under 20 px on both axes counts as a tap: down at (100,200) and up
                    // at (112,195) gives dx = 12, dy = -5 and closes the drawer, while dx = 30 is
                    // treated as a swipe and ignored.
                    if (dx > -20 && dx < 20 && -20 < dy && dy < 20) {
                        if (isDrawerOpen) {
                            openCloseDrawer();
                        }
                    }
                }
                break;
            }

            // Returning false leaves the event unconsumed, so the content and its children still
            // receive the touch.
            return false;
        });
        // The alert fetch below reads setUpModel and assestFeedList, which setUpData has already
        // filled because startApplication calls it first.
        setIconVisible();
        getWeatherAlertData();

    }

    /**
     * Runs only for the "flex-now-app" skin, which also means assestFeedList is the populated
     * list. Every "weather_alert_slider" block with a non-empty zip code starts its own request.
     */
    public void getWeatherAlertData() {
        try {
            if (!utilityClass.isNullOrEmpty(setUpModel.getSkin()) && setUpModel.getSkin().
                    equalsIgnoreCase("flex-now-app")) {
                for (int j = 0; j < assestFeedList.size(); j++) {
                    if (assestFeedList.get(j).getStyle().equalsIgnoreCase("weather_alert_slider") && !assestFeedList.get(j).getZipCode().isEmpty()) {
                        getAlertAPIData(assestFeedList.get(j).getZipCode(), assestFeedList.get(j));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the configured menu and header colours, syncs notification topics once the
     * first-launch dialog has been answered (outside app-man mode), and fills the topic, more-link
     * and info sections. Each section is hidden when it has no data. Colour strings that fail to
     * parse fall back to the default resource colours.
     */
    public void loadDrawerNavigationData() {
        if (setUpModel != null && setUpModel.getMenuTextColor() != null && setUpModel.getMenuTextColor().equalsIgnoreCase("light")) {
            tvHome.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
            tvFavorites.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
            tvNotification.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
            tvSendFeedBack.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
            tvSettings.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
            tvLogout.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));


        } else {
            tvHome.setTextColor(ContextCompat.getColor(this, R.color.applicationDarkTextColor));
            tvFavorites.setTextColor(ContextCompat.getColor(this, R.color.applicationDarkTextColor));
            tvNotification.setTextColor(ContextCompat.getColor(this, R.color.applicationDarkTextColor));
            tvSendFeedBack.setTextColor(ContextCompat.getColor(this, R.color.applicationDarkTextColor));
            tvSettings.setTextColor(ContextCompat.getColor(this, R.color.applicationDarkTextColor));
            tvLogout.setTextColor(ContextCompat.getColor(this, R.color.applicationDarkTextColor));

        }

        if (setUpModel != null && setUpModel.getHeaderTextColor() != null && setUpModel.getHeaderTextColor().equalsIgnoreCase("light")) {
            tvTempUnit.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
            tvHeaderTemperature.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
            tvWeatherIcon.setTextColor(ContextCompat.getColor(this, R.color.applicationLightTextColor));
            hamburgerIcon.setImageResource(R.drawable.hamburger_icon);
            ivHomeIcon.setColorFilter(getResources().getColor(R.color.applicationLightTextColor), PorterDuff.Mode.SRC_ATOP);
            ivBackImgTop.setColorFilter(getResources().getColor(R.color.applicationLightTextColor), PorterDuff.Mode.SRC_ATOP);

        } else {
            tvTempUnit.setTextColor(ContextCompat.getColor(this, R.color.applicationDarkTextColor));
            tvHeaderTemperature.setTextColor(ContextCompat.getColor(this, R.color.applicationDarkTextColor));
            tvWeatherIcon.setTextColor(ContextCompat.getColor(this, R.color.applicationDarkTextColor));
            hamburgerIcon.setImageResource(R.drawable.hamburger_icon_gray);
            ivHomeIcon.setColorFilter(getResources().getColor(R.color.applicationDarkTextColor), PorterDuff.Mode.SRC_ATOP);
            ivBackImgTop.setColorFilter(getResources().getColor(R.color.applicationDarkTextColor), PorterDuff.Mode.SRC_ATOP);

        }


        // Topic syncing needs the first-launch answer stored in "allowNotification", so it is
        // skipped until the first-launch flag has been set false.
        if (!SharedPreferenceHelper.getSharedPreferenceBoolean(this, "isApplicationFirstLaunch", true)
                && !utilityClass.isAppMainNotification()) {
            upDateNotificationList();
        }

        try {
            headerContainer.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
        } catch (Exception e) {
            e.printStackTrace();
            headerContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.headerBackGroundDefaultColor));
        }

        try {
            nestedScrollView.setBackgroundColor(Color.parseColor(setUpModel.getMenuColor()));
        } catch (Exception e) {
            e.printStackTrace();
            nestedScrollView.setBackgroundColor(ContextCompat.getColor(this, R.color.menuBackgroundDefaultColor));
        }

        try {
            if (topicsModelList != null && topicsModelList.size() > 0) {
                tvTopicName.setText(setUpModel.getMenuLabelTopics());
                llTopicsSectionContainer.setVisibility(View.VISIBLE);
                topicRecyclerView.setNestedScrollingEnabled(false);
                topicRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                TopicListAdapter adapter = new TopicListAdapter(this, topicsModelList, true, this, setUpModel);
                topicRecyclerView.setAdapter(adapter);
            } else {
                llTopicsSectionContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (moreLinksModelList != null && moreLinksModelList.size() > 0) {
                tvMoreName.setText(setUpModel.getMenuLabelMoreLinks());
                llMoreSectionContainer.setVisibility(View.VISIBLE);
                moreRecyclerView.setNestedScrollingEnabled(false);
                moreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                TopicListAdapter adapter = new TopicListAdapter(this, moreLinksModelList, this, setUpModel);
                moreRecyclerView.setAdapter(adapter);
            } else {
                llMoreSectionContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The login entry is shown only for the value "true", ignoring case; any other value,
            // or an exception such as a null value, hides it.
            if (!setUpModel.getLoginDisplay().equalsIgnoreCase("null") && !setUpModel.getLoginDisplay().equals("") && setUpModel.getLoginDisplay().equalsIgnoreCase("true")) {
                llLoginMenu.setVisibility(View.VISIBLE);
            } else {
                llLoginMenu.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            llLoginMenu.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // The info row is horizontal and lists up to three links built by prepareInfoSectionData;
        // with none, the whole info block is hidden.
        try {
            tvInfoName.setText(setUpModel.getMenuLabelInfo());
            prepareInfoSectionData();
            if (infoSectionList.size() > 0) {
                infoRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                InfoSectionAdapter infoSectionAdapter = new InfoSectionAdapter(infoSectionList, this, this, this.setUpModel);
                infoRecyclerView.setAdapter(infoSectionAdapter);
                llInfoSectionContainer.setVisibility(View.VISIBLE);
            } else {
                llInfoSectionContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The feedback entry is shown only when a feedback address is configured, meaning neither
        // empty nor the text "null".
        if (setUpModel != null && !setUpModel.getSubmitFeedbackEmail().equalsIgnoreCase("") && !setUpModel.getSubmitFeedbackEmail().equalsIgnoreCase("null")) {
            llSendFeedbackMenu.setVisibility(View.VISIBLE);
        } else {
            llSendFeedbackMenu.setVisibility(View.GONE);
        }

        try {
            // One label colour is used for all three section headers; an empty value, "null" or an
            // unparsable colour uses sectionNameText instead.
            if (setUpModel != null && !setUpModel.getMenuLabelColor().equalsIgnoreCase("null") && !setUpModel.getMenuLabelColor().equalsIgnoreCase("")) {
                tvTopicName.setTextColor(Color.parseColor(setUpModel.getMenuLabelColor()));
                tvMoreName.setTextColor(Color.parseColor(setUpModel.getMenuLabelColor()));
                tvInfoName.setTextColor(Color.parseColor(setUpModel.getMenuLabelColor()));
            } else {

                tvTopicName.setTextColor(ContextCompat.getColor(this, R.color.sectionNameText));
                tvMoreName.setTextColor(ContextCompat.getColor(this, R.color.sectionNameText));
                tvInfoName.setTextColor(ContextCompat.getColor(this, R.color.sectionNameText));
            }
        } catch (Exception e) {
            e.printStackTrace();
            tvTopicName.setTextColor(ContextCompat.getColor(this, R.color.sectionNameText));
            tvMoreName.setTextColor(ContextCompat.getColor(this, R.color.sectionNameText));
            tvInfoName.setTextColor(ContextCompat.getColor(this, R.color.sectionNameText));
        }

    }

    /**
     * Builds the info list in a fixed order: about, privacy, terms. An entry is added only when
     * both its text and URL, trimmed, are neither empty nor "null". For example, a privacy text
     * without a privacy URL is left out, and the terms entry then sits second.
     */
    private void prepareInfoSectionData() {
        infoSectionList = new ArrayList<>();
        if (setUpModel != null && !setUpModel.getAboutText().trim().equalsIgnoreCase("") && !setUpModel.getAboutText().trim().equalsIgnoreCase("null") && !setUpModel.getAboutUrl().trim().equalsIgnoreCase("") && !setUpModel.getAboutUrl().trim().equalsIgnoreCase("null")) {
            InfoSectionModel infoSectionModel = new InfoSectionModel(setUpModel.getAboutText(), setUpModel.getAboutUrl());
            infoSectionList.add(infoSectionModel);
        }
        if (setUpModel != null && !setUpModel.getPrivacyText().trim().equalsIgnoreCase("") && !setUpModel.getPrivacyText().trim().equalsIgnoreCase("null") && !setUpModel.getPrivacyUrl().trim().equalsIgnoreCase("") && !setUpModel.getPrivacyUrl().trim().equalsIgnoreCase("null")) {
            InfoSectionModel infoSectionModel = new InfoSectionModel(setUpModel.getPrivacyText(), setUpModel.getPrivacyUrl());
            infoSectionList.add(infoSectionModel);
        }

        if (setUpModel != null && !setUpModel.getTermText().trim().equalsIgnoreCase("") && !setUpModel.getTermText().trim().equalsIgnoreCase("null") && !setUpModel.getTermsUrl().trim().equalsIgnoreCase("") && !setUpModel.getTermsUrl().trim().equalsIgnoreCase("null")) {
            InfoSectionModel infoSectionModel = new InfoSectionModel(setUpModel.getTermText(), setUpModel.getTermsUrl());
            infoSectionList.add(infoSectionModel);
        }


    }

    /**
     * Central click handler for header and menu views. The local loadedFragment is the fragment
     * the container actually holds right now, which may differ from the field of the same name
     * while a replacement is still waiting its 350 ms delay.
     */
    @Override
    public void onClick(View view) {
        Fragment loadedFragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
        HomePageFragment.continueBlockPosition = 0;
        // Clears the static player reference of LiveStreamVideoActivity on every click handled
        // here.
        if (LiveStreamVideoActivity.mVideoPlayer != null)
            LiveStreamVideoActivity.mVideoPlayer = null;
        switch (view.getId()) {
            case R.id.iv_hamburgur_icon: {
                // Re-reads the stored ids each time the menu opens, so a login or logout finished
                // elsewhere updates the account entry's label and its login/logout action.
                emailId = preferences.getString("emai_id", "");
                userId = preferences.getString("signup_id", "");
                if(userId.equalsIgnoreCase("")){
                    tvLogout.setText(getString(R.string.login));
                    logoutUser = true;
                }else {
                    tvLogout.setText(getString(R.string.logout));
                    logoutUser = false;
                }

                openCloseDrawer();
            }
            break;

            case R.id.ll_latest:
            case R.id.ivHeaderLogo:
                utilityClass.getAdvertiseId(this);
                // Pops the whole back stack before building a fresh home page. Whether the new
                // page gets the live video depends on the "LiveVideoAvailable" preference.
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Constants.pageType = Constants.HOME_PAGE;
                favoritePageFragment = null;
                assestFeedList = new ArrayList<>();
                SharedPreferences videoPreferences = getSharedPreferences("isLiveVideoAvailable", Context.MODE_PRIVATE);
                boolean isVideoAvailable = videoPreferences.getBoolean("LiveVideoAvailable", false);
                if (isVideoAvailable) {
                    alertVideoEnabled = true;
                } else {
                    alertVideoEnabled = false;
                }
                homePageFragment = HomePageFragment.newInstance(assestFeedList, setUpModel, newBreakingNewsModel,
                        weatherDataModels, newPinedContentModel, this, alertBannerModel, alertVideoEnabled, this, zoneModelList);
                loadFragment(homePageFragment);
                try {
                    googleAnalyticsMethods.googleAnalyticScreenTrack("Home");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case R.id.header_weather_container:
                if (isDrawerOpen) {
                    openCloseDrawer();
                }
                // Sets the page type before the weather page opens, since onActivityResult picks
                // its analytics screen name from Constants.pageType.
                Constants.pageType = 6;
                final String label = "weather_icon";
                googleAnalyticsMethods.googleAnalyticsEvents("weather", label, "");
                moreOrTopicClick = true;
                openDetailPage(weatherPageUrl,"");

                break;
            case R.id.ivHomeIcon:
                // Same reset as the logo path, but the home page is always built with the live
                // video off.
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Constants.pageType = Constants.HOME_PAGE;
                favoritePageFragment = null;
                assestFeedList = new ArrayList<>();
                alertVideoEnabled = false;
                homePageFragment = HomePageFragment.newInstance(assestFeedList, setUpModel, newBreakingNewsModel,
                        weatherDataModels, newPinedContentModel, this, alertBannerModel, alertVideoEnabled, this, zoneModelList);
                loadFragment(homePageFragment);
                try {
                    googleAnalyticsMethods.googleAnalyticScreenTrack("Home");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.ll_favorites:
                flLiveBannerContainer.setVisibility(View.GONE);
                // Tapping the entry for the page already shown only closes the drawer, so the page
                // is not rebuilt. Settings and notifications below follow the same rule.
                if (loadedFragment instanceof FavoritePageFragment) {
                    if (isDrawerOpen) {
                        openCloseDrawer();
                    }
                } else {
                    Constants.pageType = Constants.FAVORITE_PAGE;
                    favoritePageFragment = FavoritePageFragment.newInstance(setUpModel, userId,this);
                    loadFragment(favoritePageFragment);
                }
                break;
            case R.id.ll_notification:
                flLiveBannerContainer.setVisibility(View.GONE);
                Constants.pageType = Constants.NOTIFICATION_PAGE;
                if (loadedFragment instanceof NotificationSettingFragment) {
                    if (isDrawerOpen) {
                        openCloseDrawer();
                    }
                } else {
                    loadFragment(NotificationSettingFragment.newInstance(setUpModel, notificationAssestModel, notificationTopicList, topicModalArrayList, "HomePage"));
                }
                break;
            case R.id.ll_settings:
                flLiveBannerContainer.setVisibility(View.GONE);
                Constants.pageType = Constants.SETTINGS_PAGE;
                if (loadedFragment instanceof SettingPageFragment) {
                    if (isDrawerOpen) {
                        openCloseDrawer();
                    }
                } else {
                    stopMedia();
                    SettingPageFragment settingPageFragment = SettingPageFragment.newInstance(setUpModel, notificationAssestModel, weatherDataModels, notificationTopicList, topicModalArrayList, this, profileVersionResponse);
                    loadFragment(settingPageFragment);
                }
                break;
            case R.id.main_header_container:
                if (isDrawerOpen) {
                    openCloseDrawer();
                }
                break;
            case R.id.rlSearch:
                flLiveBannerContainer.setVisibility(View.GONE);
                // The search page receives the current search text and the favourites list from
                // the favourite callbacks; the box is cleared before the page loads.
                SearchResultPage searchResultPage = SearchResultPage.newInstance(editTextSearch.getText().toString(), setUpModel, this, dataBaseHandler,favoriteMainList);

                editTextSearch.setText("");
                loadFragment(searchResultPage);

                break;

            case R.id.ivBackImgTop:
                Log.e("FROMPAGE", isFromActivity + "");

                // The top-left arrow acts as back when isFromActivity is set, and as the menu
                // toggle otherwise.
                if (isFromActivity) {
                    this.onBackPressed();
                } else {
                    openCloseDrawer();
                }
                break;

            case R.id.ll_logout:
                flLiveBannerContainer.setVisibility(View.GONE);
                if (isDrawerOpen) {
                    openCloseDrawer();
                }
                // In login mode, the federated login page opens in the article detail screen with
                // request code 5333, and the static flags are set beforehand. In logout mode the
                // presenter is called with the stored email, and its result arrives in
                // onSuccessResponse or onFailedResponse.
                if(logoutUser) {
                    isFromLoginSignupPage = true;
                    isMenuLogin = true;
                    isSingleAssets = true;
                    moreOrTopicClick = true;
                    String loginUrl = "https://news.example/tncms/auth/federated/?source=zallerio&return=" + getApplication().getPackageName() + "://login";
                    NewAssetModel loginModel = new NewAssetModel();
                    loginModel.setUrl(loginUrl);
                    Intent loginIntent = new Intent(this, ArticleDetailPage.class);
                    loginIntent.putExtra("assestModel", loginModel);
                    loginIntent.putExtra("setUpModel", setUpModel);
                    loginIntent.putExtra("search_location", "S");
                    startActivityForResult(loginIntent, 5333);
                    try {
                        utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, getString(R.string.login));
                        googleAnalyticsMethods.googleAnalyticsEvents("user_action", "wall", "Login Display");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    if (!emailId.equalsIgnoreCase("") && emailId != null) {
                        logoutPresenter.logoutData(emailId);
                    }
                    try {
                        utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, getString(R.string.logout));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ll_send_feedback:
                flLiveBannerContainer.setVisibility(View.GONE);
                if (isDrawerOpen) {
                    openCloseDrawer();
                }
                final String emailIds = setUpModel.getSubmitFeedbackEmail();
                // Opens a mail chooser addressed to the configured feedback address, with the app
                // name plus a fixed suffix as subject.
                Intent emailIntentObj = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", emailIds, null));
                emailIntentObj.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.appName) + getString(R.string.subjectAppFeedbackSufix));
                startActivity(Intent.createChooser(emailIntentObj, emailIds));
                try {

                    utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, getString(R.string.send_feedback));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            default:
                break;
        }
    }


    /**
     * Restores the home header: logo shown, back arrow and home icon hidden.
     */
    public void setIconVisible() {
        ivHeaderLogo.setVisibility(View.VISIBLE);
        ivBackImgTop.setVisibility(View.GONE);
        ivHomeIcon.setVisibility(View.GONE);
    }

    /**
     * Replaces the content fragment after a 350 ms delay, letting the menu close and media stop
     * first. A settings page replaced by notification settings is kept in previousFragment so back
     * can return to it.
     */
    public void loadFragment(Fragment fragment) {
        loadedFragment = fragment;
        if (isDrawerOpen) {
            openCloseDrawer();
        }


        Fragment previousInstanceFragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
        // Captured now, before the delayed commit, because by the time the runnable runs the
        // container may already hold something else.
        previousFragment = previousInstanceFragment instanceof SettingPageFragment && fragment instanceof NotificationSettingFragment ? previousInstanceFragment : null;

        // The transaction is created here but configured and committed only inside the delayed
        // runnable, after the drawer close animation (also 350 ms) has had time to run.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        stopMedia();
        if (fragment != null) {
            new Handler().postDelayed(() -> {
                // Settings, notification settings, search, favourites and, when not an article
                // page, ArticleDetailFragment get slide animations and hide the alert slider. A
                // HomePageFragment gets no custom animation and leaves the slider visibility as it
                // is.
                if (fragment instanceof NotificationSettingFragment || fragment instanceof SettingPageFragment || fragment instanceof SearchResultPage) {
                    transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
                    if (previousInstanceFragment != null) {
                        FragmentTransaction previousTransition = fragmentManager.beginTransaction();
                        previousTransition.setCustomAnimations(0, R.anim.trans_right_out).remove(fragment).commit();
                    }
                    mainWeatherContainer.setVisibility(View.GONE);
                } else if (fragment instanceof FavoritePageFragment) {
                    transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
                    if (previousInstanceFragment != null) {
                        FragmentTransaction previousTransition = fragmentManager.beginTransaction();
                        previousTransition.setCustomAnimations(0, R.anim.trans_right_out).remove(fragment).commit();
                    }
                    mainWeatherContainer.setVisibility(View.GONE);
                } else if (fragment instanceof ArticleDetailFragment) {
                    if (!ArticleDetailFragment.isArticlePage) {
                        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
                        if (previousInstanceFragment != null) {
                            FragmentTransaction previousTransition = fragmentManager.beginTransaction();
                            previousTransition.setCustomAnimations(0, R.anim.trans_right_out).remove(fragment).commit();
                        }
                        mainWeatherContainer.setVisibility(View.GONE);
                    }
                }
                // The back stack is cleared just before the replace, so these pages are not
                // stacked; onBackPressed rebuilds the return path from loadedFragment and
                // previousFragment.
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                transaction.replace(R.id.home_fragment_container, fragment);
                transaction.commit();
            }, 350);

        }
    }

    /**
     * Handles back by state, in this order: landscape hands back to the home video player and
     * consumes the press; an open drawer closes; an overlay page slides out and returns to
     * settings or home; otherwise the flags are reset and the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (homePageFragment != null)
                homePageFragment.onCompletedVideos(true);
            return;
        }
        if (isDrawerOpen) {
            openCloseDrawer();
        } else if (loadedFragment instanceof SettingPageFragment || loadedFragment instanceof NotificationSettingFragment || loadedFragment instanceof FavoritePageFragment || loadedFragment instanceof SearchResultPage
                || (loadedFragment instanceof ArticleDetailFragment && !ArticleDetailFragment.isArticlePage)) {
            // The overlay page is removed with a slide-out and the header weather block is shown
            // again before the page to return to is picked.
            FragmentTransaction previousTransition = fragmentManager.beginTransaction();
            previousTransition.setCustomAnimations(0, R.anim.trans_right_out).remove(loadedFragment).commit();
            llHeaderWeatherContainer.setVisibility(View.VISIBLE);
            // When notification settings were opened from settings, back goes to that settings
            // instance once, and previousFragment is cleared so the next back goes home.
            if (previousFragment != null && previousFragment.getClass().getSimpleName().equalsIgnoreCase("SettingPageFragment")) {
                loadedFragment = previousFragment;
                if (loadedFragment != null) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.trans_right_in, 0).replace(R.id.home_fragment_container, previousFragment).commit();
                    previousFragment = null;
                }
            } else {
                // Returning home re-shows the last created home fragment rather than building a
                // new one. The alert slider comes back only if the last alert response had
                // entries.
                if (homePageFragment != null) {
                    loadedFragment = homePageFragment;
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.trans_right_in, 0).replace(R.id.home_fragment_container, homePageFragment).commit();
                    setIconVisible();
                    try {
                        if (mainWeatherContainer != null)
                            if (list != null  && list.size() > 0) {
                                mainWeatherContainer.setVisibility(View.VISIBLE);
                            } else {
                                mainWeatherContainer.setVisibility(View.GONE);
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        } else {
            // Final exit: clears the static navigation flags and unregisters the screen on/off
            // receiver registered in onCreate before finishing.
            isFromLoginSignupPage = false;
            isSingleAssets = false;
            moreOrTopicClick = false;
            unregisterReceiver(networkStateReceiver);
            HomePageFragment.continueBlockPosition = 0;
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Marks the activity as backgrounded for the next onResume, removes the push receiver and
     * pauses home audio.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isAppFromBG = true;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        if (homePageFragment != null)
            homePageFragment.pauseMp3(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (homePageFragment != null)
                homePageFragment.pauseMp3(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the refresh chain so the runnable does not fire after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        isAppFromBG = false;
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * Toggles the menu panel. Closing hides the shadow and panel at once and disables the
     * content's children after 350 ms. Opening hides any video controls, enables the children
     * immediately and shows the shadow after 350 ms, when the slide-in has finished.
     */
    public  void openCloseDrawer() {
        if (isDrawerOpen) {
            tvRightShadow.setVisibility(View.GONE);
            drawerLayout.setVisibility(View.GONE);
            drawerLayout.startAnimation(animLeft);
            isDrawerOpen = false;
            new Handler().postDelayed(() -> frameLayout.setChildEnable(false), 350);
        } else {
            if (VideoFragment.mVideoPlayer != null) {
                VideoFragment.mVideoPlayer.hideMediaController();
            }
            drawerLayout.setVisibility(View.VISIBLE);
            drawerLayout.startAnimation(animRight);
            isDrawerOpen = true;
            frameLayout.setChildEnable(true);
            new Handler().postDelayed(() -> tvRightShadow.setVisibility(View.VISIBLE), 350);
        }
    }

    /**
     * Handles taps in the more-link list (isTopicList false) and the topic list. Items marked for
     * the in-app web view with display "index" or "asset", and items with display "external", open
     * in the detail screen. Any other more-link opens in a custom tab, while any other topic loads
     * as a native topic feed.
     */
    @Override
    public void moreOrTopicListClicked(int position, boolean isTopicList) {
        if (isDrawerOpen) {
            openCloseDrawer();
        }
        utilityClass.videoLiveOrNot(this, false);
        HomePageFragment.continueBlockPosition = 0;
        if (!isTopicList) {
            Constants.pageType = Constants.MORE_PAGE;
            if (moreLinksModelList.get(position).getWebKitView().equalsIgnoreCase("true") && (moreLinksModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("index") || moreLinksModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("asset"))) {
                if (moreLinksModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("index")) {
                    moreOrTopicClick = true;
                    openDetailPage(moreLinksModelList.get(position).getFeedUrl(), moreLinksModelList.get(position).getTitle());
                } else if (moreLinksModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("asset")) {
                    Fragment fragmentLoad = fragmentManager.findFragmentById(R.id.home_fragment_container);
                    // For "asset" items, a non-home page on screen is first closed through
                    // onBackPressed so the detail page returns to the home feed.
                    if (fragmentLoad != null && !(fragmentLoad instanceof HomePageFragment)) {
                        onBackPressed();
                    }
                    moreOrTopicClick = true;
                    openDetailPage(moreLinksModelList.get(position).getFeedUrl(), moreLinksModelList.get(position).getTitle());
                }
            } else if (moreLinksModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("external")) {
                moreOrTopicClick = true;
                openDetailPage(moreLinksModelList.get(position).getFeedUrl(), moreLinksModelList.get(position).getTitle());
            } else {
                try {
                    utilityClass.openCustomTab(moreLinksModelList.get(position).getFeedUrl(), this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (isDrawerOpen) {
                openCloseDrawer();
            }
            try {
                utilityClass.senFirebaseAnalytics(moreLinksModelList.get(position).getTitle());

                utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, moreLinksModelList.get(position).getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // Topic taps clear the back stack and hide the header weather block before the page
            // changes; the title is saved in topicName for the "Topic:" screen name logged in
            // onActivityResult.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Constants.pageType = Constants.TOPICS_PAGE;
            llHeaderWeatherContainer.setVisibility(View.GONE);
            if (topicsModelList.get(position).getWebKitView().equalsIgnoreCase("true") && (topicsModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("index") || topicsModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("asset"))) {
                if (topicsModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("index")) {
                    moreOrTopicClick = true;
                    openDetailPage(topicsModelList.get(position).getFeedUrl(), topicsModelList.get(position).getTitle());
                } else if (topicsModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("asset")) {
                    Fragment fragmentLoad = fragmentManager.findFragmentById(R.id.home_fragment_container);
                    if (fragmentLoad != null && !(fragmentLoad instanceof HomePageFragment)) {
                        onBackPressed();
                    }
                    moreOrTopicClick = true;
                    openDetailPage(topicsModelList.get(position).getFeedUrl(), topicsModelList.get(position).getTitle());
                }
            } else if (topicsModelList.get(position).getWebKitViewDisplay().equalsIgnoreCase("external")) {
                moreOrTopicClick = true;
                openDetailPage(topicsModelList.get(position).getFeedUrl(), topicsModelList.get(position).getTitle());
            } else {
                // A native topic page hides the top banner and turns the live video off for the
                // new HomePageFragment.
                flLiveBannerContainer.setVisibility(View.GONE);
                alertVideoEnabled = false;
                homePageFragment = HomePageFragment.newInstance(topicsModelList.get(position), setUpModel, this,
                        alertVideoEnabled, this,zoneModelList);
                loadFragment(homePageFragment);
            }
            try {
                utilityClass.senFirebaseAnalytics(topicsModelList.get(position).getTitle());

                utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, topicsModelList.get(position).getTitle());
                topicName = topicsModelList.get(position).getTitle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the tapped info link (about, privacy or terms) inside the app as an
     * ArticleDetailFragment, using the list order from prepareInfoSectionData.
     */
    @Override
    public void infoSectionClicked(int position) {
        Constants.pageType = Constants.INFO_PAGE;
        loadFragment(ArticleDetailFragment.newInstance(infoSectionList.get(position).getSectionUrl(), true, setUpModel));
        flLiveBannerContainer.setVisibility(View.GONE);
        try {

            utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, infoSectionList.get(position).getSectionName());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Called by the refresh runnable; with no connection or no home fragment yet, nothing happens
     * and the runnable still reposts itself.
     */
    public void fetchDataFromServer() {
        if (utilityClass.checkInternetConnection()) {
            if (homePageFragment != null) {
                homePageFragment.requestVolley.getDataFromServer(homePageFragment.feedUrl, homePageFragment.feedUrl, true);
            }
        }
    }

    /**
     * Right-button answers. For the first-launch dialog outside app-man mode, notifications are
     * turned off: "allowNotification" is stored false and each topic is marked unsubscribed,
     * saved, unsubscribed in Firebase and logged. In app-man mode the server topic list is
     * requested instead, and getTopicCallbackResponse handles the reply.
     */
    @Override
    public void dialogRightButtonPressed(Dialog dialog, int requestCode) {
        dialog.dismiss();
        if (requestCode == NOTIFICATION_DIALOG_ON_OFF) {
            SharedPreferenceHelper.setSharedPreferenceBoolean(this, "isApplicationFirstLaunch", false);
            if (!utilityClass.isAppMainNotification()) {
                SharedPreferenceHelper.setSharedPreferenceBoolean(this, "allowNotification", false);
                for (int i = 0; i < notificationTopicList.size(); i++) {
                    SharedPreferenceHelper.setSharedPreferenceBoolean(this, notificationTopicList.get(i).getTopic(), true);
                    try {
                        notificationTopicList.get(i).setIsSubscribe(false);
                        dataBaseHandler.saveNewTopicNotification(notificationTopicList.get(i));
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(notificationTopicList.get(i).getTopic());

                        googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_out", "at_launch", notificationTopicList.get(i).getLabel());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The topic list request is skipped when offline, in which case no unsubscribe
                // happens for this answer.
                if (utilityClass.isAppMainNotification() && utilityClass.checkInternetConnection()) {
                    utilityClass.getTopicList(this, setUpModel.getProfileId());
                }
            }

        } else if (requestCode == PERMISSION_REQUEST) {
            // Declining the system write-settings screen still plays the pending video.
            playVideoAfterSettingPermission();
        } else if (requestCode == NOTIFICATION_RECEIVE_DIALOG) {
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "dismiss", notificationAssestModel.getTitle());
        }
    }

    /**
     * Reply to the app-man topic list request. It refreshes the home feed's topic list and then
     * unsubscribes each returned topic id for the current profile; an empty list or a missing
     * profile id does nothing.
     */
    @Override
    public void getTopicCallbackResponse(ArrayList<NewTopicDetailModel> topicsList) {
        if (topicsList != null && topicsList.size() > 0 && !utilityClass.isNullOrEmpty(setUpModel.getProfileId())) {
            homePageFragment.feedList.updateNotificationTopicList();
            for (int i = 0; i < topicsList.size(); i++) {
                utilityClass.unsSubscribeNotificationTopic(topicsList.get(i).getId(), setUpModel.getProfileId());
            }
        }
    }

    /**
     * No request code in this activity uses the single OK button, so nothing is handled.
     */
    @Override
    public void dialogOKButtonPressed(Dialog dialog, int requestCode) {

    }

    /**
     * Left-button answers. For the first-launch dialog outside app-man mode, notifications are
     * allowed: topics flagged default are subscribed and the rest unsubscribed, each is saved, and
     * the home feed refreshes once per topic. Other codes open the pushed article, the
     * write-settings screen, or the app's system settings, or resubscribe all topics.
     */
    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int requestCode) {
        dialog.dismiss();
        if (requestCode == NOTIFICATION_DIALOG_ON_OFF) {
            SharedPreferenceHelper.setSharedPreferenceBoolean(this, "isApplicationFirstLaunch", false);
            if (!utilityClass.isAppMainNotification()) {
                SharedPreferenceHelper.setSharedPreferenceBoolean(this, "allowNotification", true);
                if (notificationTopicList != null && notificationTopicList.size() > 0) {
                    for (int i = 0; i < notificationTopicList.size(); i++) {
                        SharedPreferenceHelper.setSharedPreferenceBoolean(this, notificationTopicList.get(i).getTopic(), true);
                        try {
                            if (notificationTopicList.get(i).getIsDefault().equalsIgnoreCase("true")) {
                                FirebaseMessaging.getInstance().subscribeToTopic(notificationTopicList.get(i).getTopic());
                                notificationTopicList.get(i).setIsSubscribe(true);
                                googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in", "at_launch", notificationTopicList.get(i).getLabel());
                            } else {
                                notificationTopicList.get(i).setIsSubscribe(false);
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(notificationTopicList.get(i).getTopic());
                            }
                            dataBaseHandler.saveNewTopicNotification(notificationTopicList.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        homePageFragment.onRefresh();
                    }

                }
            }
        } else if (requestCode == NOTIFICATION_RECEIVE_DIALOG) {
            // Same rule as a launch notification: a uuid longer than one character opens the
            // native article with ARTICLE_DETAIL_REQUEST, whose OK result rebuilds home in
            // onActivityResult; otherwise the URL opens in a custom tab.
            if (notificationAssestModel.getUuid() != null && notificationAssestModel.getUuid().length() > 1) {
                moreOrTopicClick = true;
                Intent api = new Intent(this, ArticleDetailPage.class);
                api.putExtra("assestModel", notificationAssestModel);
                api.putExtra("setUpModel", setUpModel);
                startActivityForResult(api, Constants.ARTICLE_DETAIL_REQUEST);
            } else {
                utilityClass.openCustomTab(notificationAssestModel.getUrl(), this);
            }
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "open", notificationAssestModel.getTitle());
        } else if (requestCode == PERMISSION_REQUEST) {
            Intent intent = null;
            // The write-settings screen exists only from API 23; below that intent stays null and
            // nothing opens.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            }
            if (intent != null) {
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, PERMISSION_REQUEST);
            }

        } else if (requestCode == NOTIFICATION_DISABLE_FROM_SETTING) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(intent, NOTIFICATION_DISABLE_FROM_SETTING);

        } else if (requestCode == NOTIFICATION_TOPIC_DISABLE) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(intent, 9);

        } else if (requestCode == NOTIFICATION_TOPIC_UNSUBSCRIBE) {
            if (!utilityClass.isAppMainNotification()) {
                subscribedAllNotificationTopic();
            }
        }
    }

    /**
     * Reloads the topic list from the database, replacing the field, and subscribes every topic
     * not yet subscribed, updating the database and its per-topic preference. Each topic has its
     * own try, so one failure does not stop the rest.
     */
    private void subscribedAllNotificationTopic() {
        notificationTopicList = dataBaseHandler.getNotificationList();
        try {
            for (int i = 0; i < notificationTopicList.size(); i++) {
                try {
                    if (!notificationTopicList.get(i).isSubscribe()) {
                        notificationTopicList.get(i).setIsSubscribe(true);
                        dataBaseHandler.updateNotificationStatus(notificationTopicList.get(i));
                        FirebaseMessaging.getInstance().subscribeToTopic(notificationTopicList.get(i).getTopic());
                        SharedPreferenceHelper.setSharedPreferenceBoolean(this, notificationTopicList.get(i).getTopic(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a touch-down outside the focused text box, clears focus and hides the keyboard. When the
     * settings page is loaded, its manual entry box is then filled through setTextInEditBox and
     * the cursor moved to the end. The event is passed on in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            try {

                if (v instanceof EditText) {
                    Rect outRect = new Rect();
                    v.getGlobalVisibleRect(outRect);
                    if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        v.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        if(loadedFragment != null && loadedFragment instanceof  SettingPageFragment){
                            SettingPageFragment settingPageFragment = (SettingPageFragment) loadedFragment;
                                if (settingPageFragment.editTextManually != null) {
                                    settingPageFragment.setTextInEditBox();
                                    settingPageFragment.editTextManually.setSelection(settingPageFragment.editTextManually.getText().toString().length());
                                }

                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * Shown only while the first-launch flag is still true; its answer arrives with request code
     * NOTIFICATION_DIALOG_ON_OFF.
     */
    private void showNotificationOnOffDialog() {
        boolean isFirstTime = SharedPreferenceHelper.getSharedPreferenceBoolean(this, "isApplicationFirstLaunch", true);
        if (isFirstTime) {
            utilityClass.showDialogWithTwoButton(this, getString(R.string.yes), getString(R.string.no), getString(R.string.notificationMessage), NOTIFICATION_DIALOG_ON_OFF);
        }
    }

    /**
     * Syncs local topics with the current server list. Topics kept in the database but no longer
     * offered are deleted and unsubscribed; for example, server [A,B] against database [A,C]
     * removes C. Each offered topic is then unsubscribed if its stored status is off, or set from
     * its saved notification flag if notifications are allowed.
     */
    public void upDateNotificationList() {
        try {
            ArrayList<NotificationTopicModel> tempTopicList = dataBaseHandler.getNotificationList();
            topicDB = new HashMap<>();
            for (int i = 0; i < notificationTopicList.size(); i++) {
                topicDB.put(i, notificationTopicList.get(i).getTopic());
            }
            for (int j = 0; j < tempTopicList.size(); j++) {
                if (!topicDB.containsValue(tempTopicList.get(j).getTopic())) {
                    dataBaseHandler.deleteNotification(tempTopicList.get(j).getTopic());
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(tempTopicList.get(j).getTopic());
                }
            }
            for (int i = 0; i < notificationTopicList.size(); i++) {
                boolean status = dataBaseHandler.getNotificationTopicStatus(notificationTopicList.get(i).getTopic());
                if (!status) {
                    notificationTopicList.get(i).setIsSubscribe(false);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(notificationTopicList.get(i).getTopic());
                    dataBaseHandler.saveNewTopicNotification(notificationTopicList.get(i));
                } else {
                    // When notifications were not allowed, the method returns at the first topic
                    // whose status is on, so topics after it in the list are left untouched.
                    boolean isNotificationAllow = SharedPreferenceHelper.getSharedPreferenceBoolean(this, "allowNotification", false);
                    if (!isNotificationAllow) {
                        return;
                    } else {
                        try {
                            if (dataBaseHandler.getNotificationStatus(notificationTopicList.get(i).getTopic())) {
                                notificationTopicList.get(i).setIsSubscribe(true);
                                FirebaseMessaging.getInstance().subscribeToTopic(notificationTopicList.get(i).getTopic());
                                dataBaseHandler.updateNotificationStatus(notificationTopicList.get(i));
                            } else {
                                notificationTopicList.get(i).setIsSubscribe(false);
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(notificationTopicList.get(i).getTopic());
                                dataBaseHandler.updateNotificationStatus(notificationTopicList.get(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the menu to half the screen width on tablets and 3.1/4 of it on phones; on a 1080 px
     * wide phone that is (int)(1080 * 3.1 / 4) = 837 px. The shadow view sits to the right of the
     * menu and fills the rest.
     */
    public void setDrawerWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        RelativeLayout.LayoutParams layoutParams;
        // getRealSize includes system bars; the NoSuchMethodError fallback uses getSize where
        // getRealSize is not available.
        try {
            display.getRealSize(size);

        } catch (NoSuchMethodError err) {
            display.getSize(size);
        }
        int width = size.x;
        if (getResources().getBoolean(R.bool.isTablet)) {
            layoutParams = new RelativeLayout.LayoutParams(width / 2, RelativeLayout.LayoutParams.MATCH_PARENT);

        } else {
            double leftMenuWidth = 3.1;
            layoutParams = new RelativeLayout.LayoutParams((int) (width * leftMenuWidth / 4), RelativeLayout.LayoutParams.MATCH_PARENT);

        }
        layoutParams.addRule(RelativeLayout.BELOW);
        nestedScrollView.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams shadowLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        shadowLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.drawer_nested_scroll_view);
        tvRightShadow.setLayoutParams(shadowLayoutParams);

    }

    /* This method is used for rotation permission dialog..*/
    public boolean isRotationPermissionDialogShow() {
        // Shows the rotation-permission dialog at most once per install, because "isDialogDisplay"
        // is set false after the first showing, and only on API 23+ when the app cannot write
        // system settings. Returns true only when the dialog was shown by this call.
        boolean isRotationPermission = false;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            if (SharedPreferenceHelper.getSharedPreferenceBoolean(this, "isDialogDisplay", true)) {
                utilityClass.showDialogWithTwoButton(this, getString(R.string.ok), getString(R.string.cancel), getString(R.string.rotation_permission_msg), PERMISSION_REQUEST);
                SharedPreferenceHelper.setSharedPreferenceBoolean(this, "isDialogDisplay", false);
                isRotationPermission = true;
            }
        }
        return isRotationPermission;
    }


    /**
     * Forwards every permission result, including the 430 location request made in
     * onActivityResult, to ArticleDetailFragment's static callback with the same fixed arguments,
     * whatever the grant results are.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArticleDetailFragment.callbackHolder.invoke(ArticleDetailFragment.originHolder, true, false);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Dispatches on request and result codes. Code 425 checks location permission, 500 refreshes
     * the weather, 420 resumes a video and returns, and 5571 refreshes the weather header and
     * optionally home. PERMISSION_REQUEST plays the pending video, and
     * NOTIFICATION_DISABLE_FROM_SETTING resubscribes topics. An OK article result, or result code
     * 557 from any request, rebuilds the home page. Screen analytics are sent for the home and
     * topic page types.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When neither fine nor coarse location is granted, both are requested with code 430 and
        // the answer arrives in onRequestPermissionsResult; otherwise the article callback is
        // invoked directly.
        if (requestCode == 425) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 430);
            } else {
                ArticleDetailFragment.callbackHolder.invoke(ArticleDetailFragment.originHolder, true, false);
            }

        }

        if (requestCode == 500 && data.getStringExtra("weather_refresh").equalsIgnoreCase("current_weather_refresh")) {
            String zipCode = SharedPreferenceHelper.getSharedPreferenceString(this, "zipCode", "");
            weatherPresenter.getCurrentWeatherData(zipCode);

        }

        if (Constants.pageType == Constants.HOME_PAGE) {
            try {
                googleAnalyticsMethods.googleAnalyticScreenTrack("Home");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Constants.pageType == Constants.TOPICS_PAGE) {
            try {
                googleAnalyticsMethods.googleAnalyticScreenTrack("Topic:" + topicName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // The home fragment gets the "key_refresh" value from the returned data, and the
            // method returns here so no later branch runs for this code.
            if (requestCode == 420) {
                if (homePageFragment != null)
                    homePageFragment.OnContinueVideoFinished(data.getExtras().getInt("key_refresh"));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Coming back from the weather or search screen, the header weather is redrawn; when the
        // result says a search was clicked, the home page is rebuilt through refreshPage.
        if (requestCode == 5571) {
            try {
                setWeatherRightSide();
                if (data.getStringExtra("isSearchClick").equalsIgnoreCase("true")) {
                    refreshPage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (requestCode == PERMISSION_REQUEST) {
                playVideoAfterSettingPermission();
            } else if (requestCode == NOTIFICATION_DISABLE_FROM_SETTING) {
                // The user may have changed system notification settings in the meantime; topics
                // are resubscribed only if notifications are now enabled and app-man mode is off.
                if (utilityClass.isNotificationsEnabled()) {
                    if (!utilityClass.isAppMainNotification()) {
                        subscribedAllNotificationTopic();
                    }
                }
            } else if ((requestCode == Constants.ARTICLE_DETAIL_REQUEST && resultCode == RESULT_OK) || resultCode == 557) {
                // Marks "login_id" as "false" in the signup prefs before deciding what to show
                // next.
                try {
                    SharedPreferences preferences_login = getSharedPreferences("signup_data", 0);
                    SharedPreferences.Editor editor = preferences_login.edit();
                    editor.putString("login_id", "false");
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A login started from the menu ends with the login message dialog (custom or
                // other login variant, chosen by a string resource) and returns without rebuilding
                // home; the dialog's close path then calls refreshPage through signOut.
                try {
                    if (data.getExtras().getString("from_left_menu").equalsIgnoreCase("login_from_hamburger_menu")){
                        if (getString(R.string.isCustomLogin).equalsIgnoreCase("true")) {
                            utilityClass.showDialogWithOutleButton(getString(R.string.loginMessage), this, "Login");
                        }else {
                            utilityClass.showDialogWithOutleButton(getString(R.string.loginMessage), this, "otherLogin");
                        }
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Any other qualifying result resets to a fresh home page with the banner shown
                // and the live video on.
                flLiveBannerContainer.setVisibility(View.VISIBLE);
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Constants.pageType = Constants.HOME_PAGE;
                favoritePageFragment = null;
                assestFeedList = new ArrayList<>();
                alertVideoEnabled = true;
                homePageFragment = HomePageFragment.newInstance(assestFeedList, setUpModel, newBreakingNewsModel,
                        weatherDataModels, newPinedContentModel, this, alertBannerModel, alertVideoEnabled, this, zoneModelList);
                loadFragment(homePageFragment);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* This method will play  video.*/
    private void playVideoAfterSettingPermission() {
        // Plays HomePageFragment's static pending video, but only when the home feed is the
        // fragment in the container.
        Fragment fragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
        if (fragment instanceof HomePageFragment) {
            ((HomePageFragment) fragment).loadingVideos(HomePageFragment.newAssetModelPlayer);
        }
    }



    /**
     * Decides which banner shows, first match winning: a video player shows the activity banner;
     * an invisible alert with a negative position hides both; an invisible alert without an
     * enabled player shows the activity banner. A visible alert with an enabled player, video on
     * and a non-zone skin moves into the home feed; a visible alert without a URL hides both.
     * Otherwise the activity banner shows except over search or notification settings.
     */
    @Override
    public void isLiveAlertVisible(boolean isAlertVisible, boolean isVideoPlayer, AlertBannerModel alertBannerModel, int alertPositionBanner) {
        try {
            if (isVideoPlayer) {
                flLiveBannerContainer.setVisibility(View.VISIBLE);
                homePageFragment.liveBannerContainer.setVisibility(View.GONE);
            } else if (!isAlertVisible && alertPositionBanner < 0) {
                flLiveBannerContainer.setVisibility(View.GONE);
                homePageFragment.liveBannerContainer.setVisibility(View.GONE);
            } else if (!isAlertVisible && !alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")) {
                flLiveBannerContainer.setVisibility(View.VISIBLE);
                homePageFragment.liveBannerContainer.setVisibility(View.GONE);
            } else if (isAlertVisible && alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled") && alertVideoEnabled && !setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                flLiveBannerContainer.setVisibility(View.GONE);
                homePageFragment.liveBannerContainer.setVisibility(View.VISIBLE);
            } else if (isAlertVisible && utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                flLiveBannerContainer.setVisibility(View.GONE);
                homePageFragment.liveBannerContainer.setVisibility(View.GONE);
            } else {
                Fragment fragment = fragmentManager.findFragmentById(R.id.home_fragment_container);
                if (fragment instanceof SearchResultPage || fragment instanceof NotificationSettingFragment)
                    flLiveBannerContainer.setVisibility(View.GONE);
                else
                    flLiveBannerContainer.setVisibility(View.VISIBLE);

                homePageFragment.liveBannerContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null banner model hides the banner container; otherwise a new LiveAlertFragment replaces
     * whatever the container held.
     */
    public void loadLiveAlertFragment(AlertBannerModel alertBannerModel, boolean isAlertVisible) {
        try {
            if (alertBannerModel != null) {
                flLiveBannerContainer.setVisibility(View.VISIBLE);

                liveAlertFragment = LiveAlertFragment.newInstance(alertBannerModel, this, setUpModel, utilityClass, this, isAlertVisible);
                fragmentManager.beginTransaction().replace(R.id.live_banner_container, liveAlertFragment).commit();
            } else {
                flLiveBannerContainer.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the tapped alert's bulletin in a one-button dialog with request code 111, together
     * with the block it came from.
     */
    @Override
    public void weatherClickResponse(AlertDataModel alertDataModel, BlocksModel blocksModel) {
        utilityClass.showWeatherDialogWithSingleButton(alertDataModel.getBulletin(), 111, this, blocksModel);
    }

    /**
     * After a successful sign-up the account entry switches to logout mode and the home page is
     * rebuilt so the feed reflects the signed-in user.
     */
    @Override
    public void OnSignUp() {
        tvLogout.setText(getString(R.string.logout));
        logoutUser = false;
        refreshPage();
    }

    /**
     * Rebuilds a fresh home page with an empty feed list and the live video off, after clearing
     * the back stack, the favourites page and the single-asset flag.
     */
    private void refreshPage() {
        try {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            isSingleAssets = false;
            Constants.pageType = Constants.HOME_PAGE;
            favoritePageFragment = null;
            assestFeedList = new ArrayList<>();
            alertVideoEnabled = false;
            homePageFragment = HomePageFragment.newInstance(assestFeedList, setUpModel, newBreakingNewsModel,
                    weatherDataModels, newPinedContentModel, this, alertBannerModel, alertVideoEnabled, this, zoneModelList);
            loadFragment(homePageFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the response "true" counts as logged out: the message dialog is shown, the entry flips
     * to login mode, all web cookies are removed and the stored id and email are blanked. Other
     * responses leave the state as it is.
     */
    @Override
    public void onSuccessResponse(String successMessage) {
        try {
            if (successMessage.equalsIgnoreCase("true")) {
                utilityClass.showDialogWithOutleButton(getString(R.string.logout_message), this, "Logout");
                tvLogout.setText(getString(R.string.login));
                logoutUser = true;
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("signup_id", "");
                editor.putString("emai_id", "");
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A failed logout call still puts the menu entry in login mode.
     */
    @Override
    public void onFailedResponse(String message) {
        tvLogout.setText(getString(R.string.login));
        logoutUser = true;
    }


    /**
     * Gives the message dialog a close path: a button tap or a cancel dismisses it and refreshes
     * home. If neither happens, it closes by itself after 10 s for "Login" or 5 s for any other
     * tag. The one-element array lets the lambdas share the clicked flag, so the timed close does
     * nothing once the user has acted.
     */
    @Override
    public void signOut(Dialog dialog, String from, Button logout) {
        boolean[] isClick = {false};
        logout.setOnClickListener(v -> {
            isClick[0] = true;
            dialog.dismiss();
            refreshPage();

        });
        dialog.setOnCancelListener(dialog1 -> {
            isClick[0] = true;
            dialog.dismiss();
            refreshPage();
        });
        if (from.equalsIgnoreCase("Login")) {
            new Handler().postDelayed(() -> {
                if (!isClick[0]) {
                    dialog.dismiss();
                    refreshPage();
                }
            }, 10000);
        } else {
            new Handler().postDelayed(() -> {
                if (!isClick[0]) {
                    dialog.dismiss();
                    refreshPage();
                }
            }, 5000);
        }
    }

    /**
     * After a zip code change in settings, restores the header and redraws or refetches the
     * weather; when the weather model's config display is "true", it also leaves settings through
     * onBackPressed.
     */
    @Override
    public void settingZipcode() {
        setIconVisible();
        setWeatherRightSide();

        if (weatherDataModels.getConfigDisplay().equalsIgnoreCase("true")) {
            onBackPressed();
        }
    }

    @Override
    public void onFailure(String message) {

    }


    /**
     * Passes the updated favourites straight to the last created home fragment's adapter.
     */
    @Override
    public void getFavoriteCallback(ArrayList<SavedResult> favoriteMainArrayList) {
        homePageFragment.updateAdapter(favoriteMainArrayList);
    }

    /**
     * Keeps the latest favourites list; it is handed to SearchResultPage when search opens from
     * the menu or an app link.
     */
    @Override
    public void getFavList(ArrayList<SavedResult> favList) {
        this.favoriteMainList = favList;
    }

    @Override
    public void getFavoriteData(ArrayList<SavedResult> savedResultArrayList) {
        this.favoriteMainList =savedResultArrayList;
    }

    /**
     * Shows the app-man topic dialog on an upgrade. It cannot be cancelled by back or outside
     * taps, and its transaction is added to the back stack.
     */
    private void loadAppManNotificationDialog() {
        AppManNotificationFragment appManNotificationFragment = new AppManNotificationFragment();
        appManNotificationFragment = AppManNotificationFragment.newInstance(setUpModel,topicModalArrayList);
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.addToBackStack(null);
        appManNotificationFragment.setCancelable(false);
        appManNotificationFragment.show(mTransaction, "dialog");

    }



    /**
     * Menu and section text views, looked up in initiateComponent and coloured in
     * loadDrawerNavigationData; tvLogout's text also switches between login and logout.
     */
    private TextView tvHome;
    private TextView tvFavorites;
    private TextView tvNotification;
    private TextView tvSettings;
    private TextView tvLogout;
    private TextView tvSendFeedBack;
    private TextView tvTopicName;
    private TextView tvMoreName;
    private TextView tvInfoName;
    /**
     * Touch-down and touch-up coordinates shared by the content touch listener to tell a tap from
     * a swipe.
     */
    private float x1, x2;
    private float y1, y2;
}
