/*
 * Runs the app's launch screen. After a short delay it builds a notification asset from the launch
 * extras, checks connectivity and Google Play Services, downloads the main JSON feed and stores
 * the parsed setup, feeds and shared models in AppController. The feed result picks the home
 * intent and asks the presenter for the app profile. The profile result may register or refresh
 * the Firebase token, and then a launch interstitial is requested. Every ad outcome ends in
 * performNextAction, which opens the promo screen or the stored home intent, and isBackKeyPressed
 * stops the chain once the user has left.
 */
package com.zallerio.basecode.view.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.elviza.android.ads.AdRequest;
import com.elviza.android.ads.InterstitialAd;
import com.elviza.android.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.CallbackResponse;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.AllModel;
import com.zallerio.basecode.model.AppProfile;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.DeviceRegiTokenModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewBreakingNewsModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.PromoPageModel;
import com.zallerio.basecode.model.RelatedContentModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.ZoneModelList;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.playerPresenter.SplashContract;
import com.zallerio.basecode.playerPresenter.SplashPresenterImp;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.FirebaseAnalyticClass;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.MyExceptionHandler;
import com.zallerio.basecode.utility.RequestVolley;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the feed callback, the two-button dialog listener, the Elviza interstitial listener
 * and the presenter's view, so every asynchronous launch step reports back to this one instance
 * and reads and writes its fields.
 */
public class SplashActivity extends Activity implements CallbackResponse, DialogButtonPressResponse, InterstitialAdListener, SplashContract.View {

    /**
     * Built in onCreate with this activity as its view; it is asked for profile data only after
     * the feed yields a non-empty profile id.
     */
    private SplashContract.Presenter splashPresenter;
    /**
     * Backed by the "profileVersion" preferences file; its "version" entry is read once in
     * onCreate and sent with the profile request.
     */
    private SharedPreferences preferences;
    /**
     * Backed by "token_data"; the "fcm_token" key holds the last token that the notification
     * server accepted, so it is written only inside the successful register or refresh responses.
     */
    private SharedPreferences sharedPrefToken;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private Dialog googlePlayServiceDialog;
    private UtilityClass utilityClass;
    /**
     * Stays null until the main feed is parsed; the token URLs, the launch ad unit and
     * performNextAction all read it, so they run only after onNetworkResponse has set it.
     */
    private SetUpModel setUpModel;
    private PromoPageModel promoPageModel;
    /**
     * Created inside the delayed block before any path that can reach fetchData, including the
     * retry button of the error dialog.
     */
    private RequestVolley requestVolley;
    private String profileVersion;
    /**
     * Delay in milliseconds before the launch work starts, taken from the timerOnSplash string
     * resource.
     */
    private int SPLASH_TIME_OUT;
    /**
     * Dialog id passed to showDialogWithTwoButton and returned as the from argument of the button
     * callbacks, which use it to pick retry or exit.
     */
    private final int INTERNET_ERROR = 1;
    /**
     * Request code for the promo screen; onActivityResult acts only on results that carry it.
     */
    private final int PROMO_LOGIN = 200;
    private ImageView splashImage;
    /**
     * Tag that names the main feed request, so onNetworkResponse can tell its result apart; it is
     * also used as a log tag.
     */
    private final String MAIN_FEED = "mainFeed";
    /**
     * Package version from the app profile, sent as the label of the push registration analytics
     * events.
     */
    private String appManProfileVersion;
    /**
     * Set only by onBackPressed; once true, late feed responses are dropped and no launch ad is
     * requested.
     */
    private boolean isBackKeyPressed = false;
    private InterstitialAd interstitialAd;
    private com.elviza.android.ads.AdRequest adRequest;
    /**
     * Content from a tapped notification, either passed whole in the launch intent or rebuilt from
     * separate extras; after the delayed block it is not null.
     */
    private NewAssetModel notificationAssetModel = null;
    private final String TAG = "LoadAdd";
    /**
     * Holds the loaded Ad Manager interstitial between onAdLoaded and the moment it is shown.
     */
    private AdManagerInterstitialAd mAdManagerInterstitialAd;
    /**
     * Deep-link URI of the current intent, or null; it is passed on to AllModel as text.
     */
    private Uri appLinkData;
    /**
     * Home screen intent chosen in onNetworkResponse; performNextAction and onActivityResult start
     * it later.
     */
    private Intent intent;

    /**
     * Asks Google Play Services to update the platform security provider; any failure is printed
     * and launch goes on without the update.
     */
    private void updateAndroidSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first in onCreate, before this screen issues any network request.
        updateAndroidSecurityProvider();
        // Window features must be requested before setContentView, so the title bar and fullscreen
        // flags are set before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);

        // Shared helper for connectivity checks, dialogs and feed building in every later step.
        utilityClass = new UtilityClass(SplashActivity.this);

        utilityClass.getAdvertiseId(SplashActivity.this);
        sharedPrefToken = getSharedPreferences("token_data", Context.MODE_PRIVATE);
        preferences = getSharedPreferences("profileVersion", Context.MODE_PRIVATE);
        splashPresenter = new SplashPresenterImp(this);
        googleAnalyticsMethods = new GoogleAnalyticsMethods(SplashActivity.this);
        splashImage = findViewById(R.id.splashImage);

        // The resource is compared as text: "true" or "TRUE" gives a 5000 ms delay, and any other
        // value gives 2000 ms.
        if (getString(R.string.timerOnSplash).equalsIgnoreCase("true")) {
            SPLASH_TIME_OUT = 5000;
        } else {
            SPLASH_TIME_OUT = 2000;
        }

        // Falls back to an empty string when no version has been stored yet.
        profileVersion = preferences.getString("version", "");
        // Runs on the main thread after SPLASH_TIME_OUT, so the splash layout stays on screen
        // during the delay.
        new Handler().postDelayed(() -> {
            requestVolley = new RequestVolley(this, utilityClass);
            // Uses the "assestModel" key as written; the same key is used when opening the weather
            // article below.
            notificationAssetModel = getIntent().getParcelableExtra("assestModel");

            // Notification Data Tracking
            if (notificationAssetModel == null) {
                // notificationType starts as "link" and becomes "link_photo" only when a non-empty
                // thumbnail extra is present.
                String notificationTitle = "", notificationThumbnail, notificationUrl, notificationId, notificationSummary, notificationType = "link", notificationTime, utmCampaign;
                notificationTitle = getIntent().getStringExtra(getResources().getString(R.string.notificationTitle));

                notificationUrl = getIntent().getStringExtra(getResources().getString(R.string.notificationLinkUrl));
                notificationId = getIntent().getStringExtra(getResources().getString(R.string.notificationId));
                notificationSummary = getIntent().getStringExtra(getResources().getString(R.string.notificationBody));
                notificationTime = getIntent().getStringExtra(getResources().getString(R.string.notificationPubDate));
                utmCampaign = getIntent().getStringExtra(getResources().getString(R.string.utmCampaign));
                // Swaps every "Push" for "App" only in campaigns longer than five characters; for
                // example "PushBreaking" becomes "AppBreaking", while "Push" alone is left
                // unchanged.
                if (utmCampaign != null && utmCampaign.length() > 5) {
                    utmCampaign = utmCampaign.replace("Push", "App");
                }

                String utmParams = "";
                try {
                    // The catch sets the thumbnail to an empty string, so notificationThumbnail is
                    // always assigned before it is used below.
                    notificationThumbnail = getIntent().getStringExtra(getResources().getString(R.string.notificationThumbnail));
                    if (notificationThumbnail != null && notificationThumbnail.length() > 0) {
                        notificationType = "link_photo";
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    notificationThumbnail = "";
                }

                // Open analytics are sent only when a non-empty title shows that the screen was
                // opened from a notification.
                if (notificationTitle != null && notificationTitle.length() > 0) {
                    googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "open", notificationTitle);
                    googleAnalyticsMethods.ongoingAnalyticsAddition("user_event", "app_open", "app_notification");
                }

                if (notificationUrl != null && notificationUrl.length() > 5) {
                    utmParams += "utm_source=" + getApplicationContext().getString(R.string.appName) + "&utm_medium=referral&utm_campaign=" + utmCampaign;
                    if (notificationUrl.contains("?")) {
                        notificationUrl += "&" + utmParams;
                    } else {
                        notificationUrl += "?" + utmParams;
                    }
                }

                ArrayList<RelatedContentModel> relatedStoryList = new ArrayList<>();
                // The asset is built even when every extra is missing, so later code that reads
                // notificationAssetModel does not receive null.
                notificationAssetModel = new NewAssetModel(notificationTitle, notificationId, notificationType, "", "", notificationTime, notificationUrl, "", "", notificationThumbnail, "", "", notificationSummary, relatedStoryList, "", "");
            } else {
                Log.d(MAIN_FEED, "onCreate: " + notificationAssetModel.getSummary());
            }

            // Without a connection the error dialog opens, and its retry button calls fetchData
            // directly, skipping the Play Services check.
            if (!utilityClass.checkInternetConnection()) {
                showErrorDialog();
            } else {
                checkGooglePlayServicesAvailable();
            }

        }, SPLASH_TIME_OUT);
        // Runs right after the delayed task is scheduled, so appLinkData is set before that task
        // and the feed response read it.
        handleIntent();
    }

    /**
     * An intent delivered to this running instance replaces getIntent(), so handleIntent and any
     * later getIntent() reads see the new data.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        Intent appLinkIntent = getIntent();
        appLinkIntent.getAction();
        // getData() returns the deep-link URI, or null for a plain launch.
        appLinkData = appLinkIntent.getData();
    }

    /**
     * Continues to startApp only when Play Services report SUCCESS; a fixable problem instead
     * shows the system dialog with request code 3.
     */
    private void checkGooglePlayServicesAvailable() {
        try {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();

            int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
            if (resultCode != ConnectionResult.SUCCESS) {
                if (apiAvailability.isUserResolvableError(resultCode)) {
                    googlePlayServiceDialog = apiAvailability.getErrorDialog(this, resultCode, 3);
                    googlePlayServiceDialog.show();
                    // Cancelling the Play Services dialog is treated as pressing back, which
                    // finishes the splash screen.
                    googlePlayServiceDialog.setOnCancelListener(dialogInterface -> onBackPressed());
                }
            } else {
                startApp();
            }
        } catch (Exception exception) {
            // An exception from the availability check is handled like a connection failure, so
            // the user still gets retry and exit.
            showErrorDialog();
            exception.printStackTrace();
        }
    }

    public void startApp() {
        try {
            Runtime.getRuntime().maxMemory();
            // The crash handler is installed before the feed request, so failures from this point
            // on reach MyExceptionHandler.
            Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, SplashActivity.class));
            fetchData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the main feed download; the result arrives later in onNetworkResponse under the
     * MAIN_FEED tag.
     */
    private void fetchData() {
        try {
            // Connectivity is checked again because this method is also reached from the retry
            // button.
            if (utilityClass.checkInternetConnection()) {
                requestVolley.getDataFromServer("https://news-host.example/zallerio/index.json", MAIN_FEED, false);
            } else {
                showErrorDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The launch ad is requested as soon as a token arrives, while the register or refresh call
     * runs alongside it; a token failure also leads to the ad, so launch continues without a
     * token.
     */
    private void isDeviceRegisterWithToken() {
        FirebaseInstanceId.getInstance()
                .getInstanceId()
                .addOnSuccessListener(SplashActivity.this, instanceIdResult -> {
                    try {

                        String newToken = instanceIdResult.getToken();

                        Log.e("SPLASHTAG", " isDeviceRegisterWithToken:    token received");

                        showSplashAd();

                        String existingToken = sharedPrefToken.getString("fcm_token", "");

                        // A stored token of "" means the device was never registered, so a
                        // register call is sent; a different stored token, for example "A" against
                        // a new "B", sends a refresh; an equal token sends nothing.
                        if (utilityClass.isNullOrEmpty(existingToken)) {
                            // Call register device with fcmToken method
                            if (utilityClass.checkInternetConnection()) {
                                registerDeviceWithToken(newToken);
                            }
                        } else if (!existingToken.equals(newToken)) {
                            // Call update device token method
                            if (utilityClass.checkInternetConnection()) {
                                updateDeviceToken(existingToken, newToken);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .addOnFailureListener(SplashActivity.this, e -> showSplashAd());
    }

    private void registerDeviceWithToken(final String token) {

        String action = "register";

        // The URL carries the token, the profile id from setUpModel and the current time in
        // milliseconds, so it can be built only after the feed has been parsed.
        String url = "https://news-host.example/tncms/webservice/v1/app/notification" + "?action=" + action + "&token=" + token + "&profile=" + setUpModel.getProfileId() + "&timestamp=" + System.currentTimeMillis();

        try {
            RetrofitGetData retrofitGetData = RetrofitClientInstance.getRetrofitSetMarkerInstance()
                    .create(RetrofitGetData.class);

            Call<DeviceRegiTokenModel> call = retrofitGetData.registerDeviceWithToken(url);
            call.enqueue(new Callback<DeviceRegiTokenModel>() {
                @Override
                public void onResponse(Call<DeviceRegiTokenModel> call, Response<DeviceRegiTokenModel> response) {
                    try {

                        // The token is saved only when the server reports success; on failure or a
                        // network error nothing is stored, so the next launch finds an empty token
                        // and registers again.
                        if (response.body() != null && response.body().getSuccess().equals(true)) {
                            SharedPreferences.Editor editTokenData = sharedPrefToken.edit();
                            editTokenData.putString("fcm_token", token);
                            editTokenData.commit();
                            googleAnalyticsMethods.googleAnalyticsEvents("appman_push", "success", appManProfileVersion);
                            FirebaseAnalyticClass.sendAppManPushEvent("success", appManProfileVersion);
                        } else {
                            googleAnalyticsMethods.googleAnalyticsEvents("appman_push", "failure", appManProfileVersion);
                            FirebaseAnalyticClass.sendAppManPushEvent("failure", appManProfileVersion);
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();

                    }
                }

                @Override
                public void onFailure(Call<DeviceRegiTokenModel> call, Throwable t) {
                    Log.e("SPLASHTAG", "registerDeviceWithToken  error :    " + t.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateDeviceToken(final String oldToken, final String newToken) {
        String action = "token_refresh";
        // Same endpoint as registration but with the token_refresh action and both the old and the
        // new token.
        String url = "https://news-host.example/tncms/webservice/v1/app/notification" + "?action=" + action + "&old_token=" + oldToken + "&new_token=" + newToken + "&profile=" + setUpModel.getProfileId() + "&timestamp=" + System.currentTimeMillis();
        try {
            RetrofitGetData retrofitGetData = RetrofitClientInstance.getRetrofitSetMarkerInstance()
                    .create(RetrofitGetData.class);

            // Reuses the registration call because the complete URL, including its action, is
            // passed in.
            Call<DeviceRegiTokenModel> call = retrofitGetData.registerDeviceWithToken(url);
            call.enqueue(new Callback<DeviceRegiTokenModel>() {
                @Override
                public void onResponse(Call<DeviceRegiTokenModel> call, Response<DeviceRegiTokenModel> response) {
                    try {
                        // The stored token is replaced only on success; after a failed refresh the
                        // stored token still differs from the new one, so the next launch retries
                        // the refresh.
                        if (response.body() != null && response.body().getSuccess().equals(true)) {
                            SharedPreferences.Editor editTokenData = sharedPrefToken.edit();
                            editTokenData.putString("fcm_token", newToken);
                            editTokenData.commit();
                            Log.e("SPLASHTAG", "updateDeviceToken  response :    " + response.body().getSuccess());
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<DeviceRegiTokenModel> call, Throwable t) {
                    Log.e("SPLASHTAG", "updateDeviceToken  error :    " + t.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back flag is checked so that an ad is not requested for a screen the user has already
     * left.
     */
    private void showSplashAd() {
        if (!isBackKeyPressed) {
            showInterstitialAd();
        }
    }

    /**
     * Profile result from the presenter: it saves the package details, writes or deletes the
     * universal-links file, stores the notification and product settings, and then chooses between
     * token registration and going straight to the ad.
     */
    @Override
    public void onSuccess(AppProfile appProfile) {
        try {
            Log.e("appProfile", appProfile.toString());


            if (appProfile.getNotification() != null) {
                // The notification settings are stored only when the profile contains them.
                AppController.getInstance().setNotificationModal(appProfile.getNotification());
            }


            appManProfileVersion = appProfile.getPackage().getVersion();

            SharedPreferences profileData = getSharedPreferences("profile_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = profileData.edit();
            // Clearing first removes any keys left in profile_data by an earlier profile before
            // the three package values are written.
            editor.clear();
            editor.putString("package_id", appProfile.getPackage().getId());
            editor.putString("package_updated", appProfile.getPackage().getUpdated());
            editor.putString("package_version", appProfile.getPackage().getVersion());

            editor.apply();

            /**
             * Here implementing the code to store universal links data in file
             */
            Gson gson = new Gson();
            // A non-empty list is written as JSON to "<appName>.json"; an empty list deletes that
            // same file, so the stored file always follows the latest profile.
            if (appProfile.getUniversalLinkingModal().size() > 0) {
                saveUniversalData(gson.toJson(appProfile.getUniversalLinkingModal()));
            } else {
                deleteUniversalFile();
            }


            if (appProfile.getPlatforms().getAndroidModal().getProductIds() != null) {
                AppController.getInstance().setProductIdList(appProfile.getPlatforms().getAndroidModal().getProductIds());
            }

            /**
             * Here in this code block we are checking the device is registered or not
             * on app_man push notification platform. If not then we will do it here
             */
            if (appProfile.getSiteExperiments() == null || utilityClass.isNullOrEmpty(appProfile.getSiteExperiments().getAppmanNotifications() + "") || !appProfile.getSiteExperiments().getAppmanNotifications()) {
                // Token registration runs only when the profile enables app push notifications;
                // with no site experiments, an empty flag or a false flag the ad is requested at
                // once.
                showSplashAd();
            } else {
                AppController.getInstance().setAppManNotifications(appProfile.getSiteExperiments().getAppmanNotifications());
                isDeviceRegisterWithToken();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the universal-links file from the app's internal files directory if it exists; a
     * missing file is skipped.
     */
    private void deleteUniversalFile() {
        try {
            File path = getFilesDir();

            File file = new File(path, getResources().getString(R.string.appName) + ".json");

            if (file.exists()) {
                file.delete();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites "<appName>.json" in private app storage with the given JSON text.
     */
    private void saveUniversalData(String data) {
        try {
            FileOutputStream fileOutputStream = openFileOutput(getResources().getString(R.string.appName) + ".json", MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed profile request only logs the error and continues to the launch ad, so launch does
     * not stop on the profile.
     */
    @Override
    public void onFailure(String err) {
        Log.e("SPLASHTAG", "onFailure  :    " + err);
        showSplashAd();
    }

    /**
     * Handles the main feed: it parses the JSON, stores the setup, feeds and shared models in
     * AppController, picks the home intent and starts the profile request or the ad; an error
     * result or empty feeds open the error dialog.
     */
    @Override
    public void onNetworkResponse(String streamData, boolean isErrorOccurred, String
            methodIdentifier, boolean isPausable) {

        // Once the user has pressed back, the response is ignored so that no screen opens after
        // leaving.
        if (isBackKeyPressed) {
            return;
        }
        if (methodIdentifier.equalsIgnoreCase(MAIN_FEED)) {
            if (isErrorOccurred) {
                showErrorDialog();
            } else {
                // If the text is not valid JSON, response stays null and is handed to the parser
                // as it is.
                JSONObject response = null;
                try {
                    response = new JSONObject(streamData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MainFeedParser parser = new MainFeedParser(response, utilityClass, this);
                setUpModel = parser.getSetUpModelData();

                // The helper returns the setup model to keep, so the field is reassigned from its
                // result.
                setUpModel = utilityClass.setSpanishText(setUpModel, this);

                try {
                    // Swaps the splash image for the splash ad image named in the setup; a loading
                    // error is printed and the current image stays.
                    Glide.with(this).load(setUpModel.getSplashAds()).into(splashImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                NewBreakingNewsModel breakingNewsModel = parser.getNewBreakingNewsData();
                NewPinedContentModel pinedContentModel = parser.getNewPinnedData();
                ArrayList navigationList = parser.getMoreLinkModelList();
                ArrayList topicList = parser.getTopicModelList();
                ArrayList notificationTopicList = parser.getNotificationTopicList();
                ArrayList<BlocksModel> defaultFeedZone = parser.getBlockFeedList("asset_feed");
                ArrayList<BlocksModel> feedZone1 = parser.getBlockFeedList("zone_1");
                ArrayList<BlocksModel> feedZone2 = parser.getBlockFeedList("zone_2");
                ArrayList<BlocksModel> feedZone3 = parser.getBlockFeedList("zone_3");
                ArrayList<BlocksModel> feedZone4 = parser.getBlockFeedList("zone_4");
                WeatherDataModel weatherDataModel = parser.getWeatherModelData();
                promoPageModel = parser.getPromoModel();
                AlertBannerModel alertBannerModel = parser.getAlertBannerModelData();

                // The feed counts as usable when the setup exists and at least one of the five
                // block lists has items; for example, an empty asset_feed with three zone_2 blocks
                // still passes.
                if (setUpModel != null && (defaultFeedZone.size() > 0 || feedZone1.size() > 0 || feedZone2.size() > 0 || feedZone3.size() > 0 || feedZone4.size() > 0)) {

                    // The zones skin builds four separate feed lists with ads in a ZoneModelList;
                    // any other skin builds one list from asset_feed.
                    if (setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {

                        ArrayList<BlocksModel> feedList1 = utilityClass.getFeedListWithAds(setUpModel, feedZone1, breakingNewsModel, pinedContentModel);
                        ArrayList<BlocksModel> feedList2 = utilityClass.getFeedListWithAds(setUpModel, feedZone2, breakingNewsModel, pinedContentModel);
                        ArrayList<BlocksModel> feedList3 = utilityClass.getFeedListWithAds(setUpModel, feedZone3, breakingNewsModel, pinedContentModel);
                        ArrayList<BlocksModel> feedList4 = utilityClass.getFeedListWithAds(setUpModel, feedZone4, breakingNewsModel, pinedContentModel);

                        ZoneModelList zoneModelList = new ZoneModelList(feedList1, feedList2, feedList3, feedList4);
                        AppController.getInstance().setZoneModelList(zoneModelList);
                    } else {
                        ArrayList<BlocksModel> feedList = utilityClass.getFeedListWithAds(setUpModel, defaultFeedZone, breakingNewsModel, pinedContentModel);
                        AppController.getInstance().setFeed(feedList);
                    }

                    // appLinkData is joined with "" so that a missing link reaches AllModel as the
                    // text "null".
                    AllModel allModel = new AllModel(setUpModel, notificationAssetModel, breakingNewsModel, pinedContentModel, navigationList,
                            topicList, notificationTopicList, weatherDataModel, alertBannerModel, appLinkData + "");

                    AppController.getInstance().setAllModal(allModel);

                    // When the package check passes and a weather URL is set, the weather page
                    // opens as an article and this method returns, skipping the home intent, the
                    // profile request and the ad.
                    if (utilityClass.checkPackageName(getPackageName()) && !utilityClass.isNullOrEmpty(setUpModel.getWeatherPageUrl())) {
                        NewAssetModel assetModel = new NewAssetModel();
                        assetModel.setTitle("");
                        assetModel.setType("");
                        assetModel.setUrl(setUpModel.getWeatherPageUrl());
                        Intent intent = new Intent(this, ArticleDetailPage.class);
                        intent.putExtra("assestModel", assetModel);
                        intent.putExtra("setUpModel", setUpModel);
                        intent.putExtra("IsFromSplash", true);
                        startActivity(intent);
                        return;
                    }
                    utilityClass.videoLiveOrNot(SplashActivity.this, true);
                    if (!AppController.isTablet(this)) {
                        intent = new Intent(SplashActivity.this, HomeActivity.class);
                    } else {
                        intent = new Intent(SplashActivity.this, com.zallerio.basecode.view.tabactivity.HomeActivity.class);
                    }

                    // The profile request runs only with a profile id, and its result continues
                    // the flow; without an id the ad step is reached directly.
                    if (!utilityClass.isNullOrEmpty(setUpModel.getProfileId()))
                        splashPresenter.getProfileData(setUpModel.getProfileId(), profileVersion, "android");
                    else {

                        if (!isBackKeyPressed) {
                            showInterstitialAd();
                        }

                    }
                } else
                    showErrorDialog();

            }
        }
    }

    /**
     * Besides the normal back handling, it closes an open Play Services dialog and sets the flag
     * that stops later network and ad callbacks.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (googlePlayServiceDialog != null && googlePlayServiceDialog.isShowing()) {
            googlePlayServiceDialog.dismiss();
        }

        isBackKeyPressed = true;
        finish();
    }

    /**
     * The left button is retry: for the INTERNET_ERROR dialog it fetches the feed again.
     */
    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int from) {
        dialog.dismiss();
        switch (from) {
            case INTERNET_ERROR:
                fetchData();

                break;
        }
    }

    /**
     * The right button is exit: for the INTERNET_ERROR dialog it closes the splash screen.
     */
    @Override
    public void dialogRightButtonPressed(Dialog dialog, int from) {
        dialog.dismiss();
        switch (from) {
            case INTERNET_ERROR:
                finish();

                break;
        }
    }

    private void showErrorDialog() {

        // The message depends on the current connection: when online it reports missing content,
        // and when offline it reports the internet error.
        String errorMessage = utilityClass.checkInternetConnection() ? getString(R.string.noContentAvailable) : getString(R.string.errorInternetMessage);
        utilityClass.showDialogWithTwoButton(this, getString(R.string.retry), getString(R.string.exit), errorMessage, INTERNET_ERROR);
    }

    /**
     * After the promo screen returns RESULT_OK, isPromoShow is set to false so the promo is not
     * shown on later launches, and the stored home intent opens; with any result the splash screen
     * then finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PROMO_LOGIN) {
            try {
                if (resultCode == RESULT_OK) {
                    SharedPreferenceHelper.setSharedPreferenceBoolean(this, "isPromoShow", false);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }

                finish();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Without a setUpModel or a launch ad unit, no ad is requested and navigation proceeds at
     * once. Otherwise one of two ad networks is used, chosen by the isElvizaAd string resource.
     */
    private void showInterstitialAd() {

        if (setUpModel == null || setUpModel.getLaunchAdUnit() == null) {
            performNextAction();

        } else {

            // The isElvizaAd string resource picks the ad network: "true", in any letter case,
            // uses Elviza, and any other value uses Ad Manager.
            if (getString(R.string.isElvizaAd).equalsIgnoreCase("true")) {
                loadElviZaInterstitialAd();
            } else {
                // The request is tagged with POS=launch-ad custom targeting.
                AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                        .addCustomTargeting("POS", "launch-ad")
                        .build();

                AdManagerInterstitialAd.load(this, setUpModel.getLaunchAdUnit(), adRequest,
                        new AdManagerInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                                // The mAdManagerInterstitialAd reference will be null until
                                // an ad is loaded.
                                mAdManagerInterstitialAd = interstitialAd;
                                if (mAdManagerInterstitialAd != null) {
                                    // The content callback is set before show, so dismissing the
                                    // ad or failing to show it still leads to performNextAction.
                                    mAdManagerInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                                    mAdManagerInterstitialAd.show(SplashActivity.this);
                                }

                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                                // On a load failure the reference is cleared and navigation
                                // continues without an ad.
                                mAdManagerInterstitialAd = null;
                                performNextAction();
                            }
                        });

            }
        }

    }

    @Override
    public void onInterstitialLoaded(String s) {
        // The Elviza listener is this activity, so its load, fail and dismiss events drive the
        // same navigation as the Ad Manager path.
        interstitialAd.show();
    }

    /**
     * A failed Elviza load continues navigation just as an Ad Manager load failure does.
     */
    @Override
    public void onInterstitialFailed(String s, int i) {
        performNextAction();
    }

    /**
     * Closing the Elviza ad is the point where launch continues to the next screen.
     */
    @Override
    public void onInterstitialDismissed(String s) {
        performNextAction();

    }

    @Override
    public void onInterstitialClicked(String s) {

    }

    @Override
    public void onInterstitialShown(String s) {

    }


    /**
     * Passes this activity as the listener, so the Elviza load, fail and dismiss events come back
     * to the methods above; it reads the launch ad unit from setUpModel.
     */
    public void loadElviZaInterstitialAd() {
        interstitialAd = new InterstitialAd(this, this);
        adRequest = new AdRequest(this);
        interstitialAd.loadAd(adRequest, setUpModel.getLaunchAdUnit());

    }


    /**
     * Shared by every Ad Manager interstitial: dismissing the ad and failing to show it both lead
     * to performNextAction, while the shown event only clears the stored reference.
     */
    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            performNextAction();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {

            performNextAction();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            // Make sure to set your reference to null so you don't
            // show it a second time.
            mAdManagerInterstitialAd = null;
        }
    };


    /**
     * Only the Elviza ad holds a view that needs explicit release here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroyView();
        }
    }


    @Override
    public void dialogOKButtonPressed(Dialog dialog, int from) {

    }

    /**
     * Opens the promo screen for a result when isPromoShow is true (its default before first set)
     * and the launch mode is "signup_promo" or "login", in any letter case; otherwise it starts
     * the home intent and finishes the splash screen.
     */
    private void performNextAction() {
        if (SharedPreferenceHelper.getSharedPreferenceBoolean(this, "isPromoShow", true) &&
                (setUpModel.getLaunchActionMode().equalsIgnoreCase("signup_promo") || setUpModel.getLaunchActionMode().equalsIgnoreCase("login"))) {
            Intent promoIntent = new Intent(this, PromoLoginActivity.class);
            promoIntent.putExtra("setUpModel", setUpModel);
            promoIntent.putExtra("promoData", promoPageModel);
            // The splash screen stays open here so that onActivityResult can start the home intent
            // and finish it afterwards.
            startActivityForResult(promoIntent, PROMO_LOGIN);

        } else {
            startActivity(intent);
            finish();
        }
    }
}
