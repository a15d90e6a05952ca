/*
 * Shows one web page inside a fragment, either an article card from a feed (first factory, with a
 * header for position, bookmark, share, back and home) or a bare URL page (second factory, header
 * hidden). onCreateView configures the WebView and loads the URL with extra request headers. A
 * WebViewClient routes every navigation through explicit loads, and a JavaScript bridge named
 * interfaceName reports video, analytics and paywall events back to Java. Login redirects carrying
 * a code are exchanged over Volley for user data kept in the signup_data preferences. Load
 * failures go through showErrorDialog, whose dialog buttons come back to retry or show inline
 * error text.
 */
package com.zallerio.basecode.view.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.interfaceCallback.PurchasedItemClickListener;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.RemoveAssets;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.FirebaseAnalyticClass;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.customView.ObservableWebView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives header button clicks through onClick, retry and cancel from the error dialogs through
 * the DialogButtonPressResponse callbacks, and the paywall dialog's result through
 * onPurchasedItemClicked. Most state is set by a factory method rather than by an arguments
 * Bundle, so build instances only through one of the two newInstance methods.
 */
public class ArticleDetailFragment extends Fragment implements View.OnClickListener, DialogButtonPressResponse, PurchasedItemClickListener {

    private final String TAG = "ArticleDetailFragment";
    /**
     * Static, so every instance shares it. The article factory sets it to true and the URL factory
     * sets it to false, so the factory called last decides how onCreateView,
     * shouldOverrideUrlLoading and showErrorDialog behave for all live instances.
     */
    public static boolean isArticlePage;
    /**
     * Error codes handed to the UtilityClass dialogs and passed back into dialogLeftButtonPressed
     * and dialogRightButtonPressed, where they choose between the offline and the no-content
     * handling.
     */
    private final int INTERNET_ERROR = 0;
    private final int NO_DATA_AVAILABLE = 2;
    /**
     * Set to true by showErrorDialog when an article page fails while it is not the page at
     * ArticleDetailPage.pagePosition, so no dialog was shown for it. Nothing in this class sets it
     * back to false.
     */
    public boolean isErrorDialogNotShow = false;
    /**
     * Reset to false in onCreateView and set to true whenever this fragment leaves by the home
     * button, by a back press while logged in, or after a successful login exchange.
     */
    public boolean isHomeIconPressed = false;
    /**
     * Held between onGeolocationPermissionsShowPrompt and the location-settings result.
     * displayLocationSettingsRequest invokes it with originHolder once settings and permissions
     * are in place.
     */
    public static GeolocationPermissions.Callback callbackHolder;
    public static String originHolder;
    /**
     * Used by the pre-Lollipop branch of onActivityResult as the chosen file when the picker
     * returns no Intent data.
     */
    private Uri mCapturedImageURI = null;

    private static final int FILE_CHOOSER_RESULT_CODE = 1;
    /**
     * Request code shared by both file chooser paths and by onActivityResult, which uses it to
     * tell a file pick apart from other activity results.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 1;

    /**
     * Process-wide cookie store taken in each factory. It is flushed after a page commits and
     * after it finishes, so session cookies such as a login survive an app restart.
     */
    private CookieManager cookieManager;

    private RelativeLayout rlMainContainer, rlMainView, rlShareContainer;
    private FrameLayout frameLayoutVideoView;
    public ObservableWebView webView;
    private ImageView ivBackImgTop, ivHomeIcon, imageViewFavorite, imageViewShare;
    private RelativeLayout adViewStickyContainer;
    private Button btnCloseStickyAd;
    private LinearLayout llErrorTextContainer;
    public TextView tvErrorMessage, tvNoContentMessage;
    private TextView tvArticleCount;
    /**
     * Present only for instances built by the article factory. Its URL is kept up to date by
     * doUpdateVisitedHistory, so sharing and bookmarking use the page the user is reading now.
     */
    private NewAssetModel mediaDATA;
    private SetUpModel setUpModel;
    private HashMap<String, String> headerValue;
    private String errorDescription;
    private UtilityClass utilityClass;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private DataBaseHandler dataBaseHandler;
    private SharedPreferences sharedPref;
    private String loginId;
    private boolean isWeatherVisible = false;
    /**
     * fragmentPosition keeps the zero-based pager position and is compared with
     * ArticleDetailPage.pagePosition. currentPosition is the same value plus one, for display.
     */
    private int fragmentPosition;
    private int currentPosition;
    private int totalCard;
    private boolean isSentFromSplash = false;
    /**
     * True from showErrorDialog until a retry reloads the page. While true, onPageCommitVisible
     * does not reveal rlMainView, so a late commit cannot cover the error state.
     */
    public   boolean isLoadingError ;


    /**
     * Fills the fields straight from the arguments. For example, position 0 with totalCard 5 gives
     * fragmentPosition 0 and currentPosition 1, so the header reads "1 of 5". favoriteList must
     * not be null, because its size is read.
     */
    public static ArticleDetailFragment newInstance(NewAssetModel mediaDATA, SetUpModel setUpModel, int position, boolean articleFlag, BlocksModel blocksModel, ArrayList<SavedResult> favoriteList, boolean isSentFromSplash, int totalCard) {
        ArticleDetailFragment articleDetailFragment = new ArticleDetailFragment();
        articleDetailFragment.mediaDATA = mediaDATA;
        articleDetailFragment.setUpModel = setUpModel;
        articleDetailFragment.fragmentPosition = position;
        articleDetailFragment.currentPosition = position;
        articleDetailFragment.isSentFromSplash = isSentFromSplash;
        isArticlePage = true;
        articleDetailFragment.webViewUrl = mediaDATA.getUrl();
        articleDetailFragment.totalCard = totalCard;
        articleDetailFragment.currentPosition++;
        // An empty list leaves the default empty ArrayList in place, so the bookmark loop in
        // onCreateView simply finds nothing.
        if (favoriteList.size() > 0) {
            articleDetailFragment.favoriteMainList = favoriteList;
        }
        try {
            // Records where the asset came from, pinned content or the asset feed, followed by its
            // uuid. The string is later passed to FirebaseAnalyticClass.userEvent when the page
            // reports a categorised event.
            if (articleFlag) {
                articleDetailFragment.assetSource = "pinned_content -> assets -> " + mediaDATA.getUuid();
            } else {
                articleDetailFragment.assetSource = "asset_feed -> assets -> " + mediaDATA.getUuid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        articleDetailFragment.blocksModel = blocksModel;
        articleDetailFragment.cookieManager = CookieManager.getInstance();
        return articleDetailFragment;
    }

    /**
     * Builds a plain URL page. No mediaDATA, position or favorites are set, so onCreateView hides
     * the article header and code that reads mediaDATA throws and falls into its catch blocks.
     */
    public static ArticleDetailFragment newInstance(String webViewurl, boolean isWeatherVisible, SetUpModel setUpModel) {
        ArticleDetailFragment articleDetailFragment = new ArticleDetailFragment();
        isArticlePage = false;
        articleDetailFragment.webViewUrl = webViewurl;
        articleDetailFragment.setUpModel = setUpModel;
        articleDetailFragment.isWeatherVisible = isWeatherVisible;
        articleDetailFragment.cookieManager = CookieManager.getInstance();
        return articleDetailFragment;
    }


    /**
     * The address loaded first and reloaded on every retry or purchase result.
     * doUpdateVisitedHistory never changes it, so it always names the starting page.
     */
    private String webViewUrl;
    /**
     * The signup_id read from preferences. A non-empty value counts as signed in, which makes
     * bookmarks sync with the server list as well as the local database.
     */
    private String userId;
    private BlocksModel blocksModel;
    private String assetSource;
    private ArrayList<SavedResult> favoriteMainList = new ArrayList<>();

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Builds the view, reads preferences and helpers, styles the header and body from
        // setUpModel, configures and loads the WebView, and installs the JavaScript bridge and the
        // final Chrome and WebView clients. The whole setup runs before the method returns the
        // inflated view.
        View view = inflater.inflate(R.layout.fragment_article_detail, container, false);
        // Pages opened from an external URL may follow the device rotation. The home button later
        // locks portrait again through rotationOFF.
        if (HomeActivity.isExternalUrl) {
            rotationON();
        }
        try {
            if (getLifecycleActivity() != null) {
                utilityClass = new UtilityClass(getLifecycleActivity());
                googleAnalyticsMethods = new GoogleAnalyticsMethods(getLifecycleActivity());
                dataBaseHandler = new DataBaseHandler(getLifecycleActivity());
            }
            // signup_id decides whether bookmark state comes from favoriteMainList (signed in) or
            // from the local database (not signed in).
            sharedPref = getLifecycleActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE);
            userId = sharedPref.getString("signup_id", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        headerValue = utilityClass.getHeaderUrl();

        // Stops audio that the home page may still be playing before the article starts.
        if (HomeActivity.homePageFragment != null)
            HomeActivity.homePageFragment.stopPlayingMp3();

        isHomeIconPressed = false;
        webView = view.findViewById(R.id.webView_415);
        rlMainView = view.findViewById(R.id.rlMainView);
        RelativeLayout llTopHeaderContainer = view.findViewById(R.id.ll_top);
        frameLayoutVideoView = view.findViewById(R.id.targetview);
        tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        llErrorTextContainer = view.findViewById(R.id.ll_error_text_container);
        btnCloseStickyAd = view.findViewById(R.id.btnCloseStickyAd);
        adViewStickyContainer = view.findViewById(R.id.adViewStickyContainer);
        LinearLayout adViewSticky = view.findViewById(R.id.adViewSticky);
        tvNoContentMessage = view.findViewById(R.id.tv_no_content);
        imageViewShare = view.findViewById(R.id.imageViewShare);
        rlMainContainer = view.findViewById(R.id.rlMainContainer);
        imageViewFavorite = view.findViewById(R.id.imageViewFavorite);
        ivBackImgTop = view.findViewById(R.id.ivBackImgTop);
        rlShareContainer = view.findViewById(R.id.rlShareContainer);
        ivHomeIcon = view.findViewById(R.id.ivHomeIcon);
        tvArticleCount = view.findViewById(R.id.tvArticleCount);
        tvArticleCount.setText(currentPosition + " of " + totalCard);
        // The single-asset check runs after the login-page check, so it has the last word on share
        // visibility. For example, a login page that is not a single asset first hides the share
        // container and then shows it again.
        if (HomeActivity.isFromLoginSignupPage) {
            imageViewFavorite.setVisibility(View.GONE);
            ivHomeIcon.setVisibility(View.INVISIBLE);
            rlShareContainer.setVisibility(View.INVISIBLE);
        } else {
            imageViewFavorite.setVisibility(View.VISIBLE);
            ivHomeIcon.setVisibility(View.VISIBLE);
            rlShareContainer.setVisibility(View.VISIBLE);
        }
        if (HomeActivity.isSingleAssets) {
            rlShareContainer.setVisibility(View.INVISIBLE);
        } else {
            rlShareContainer.setVisibility(View.VISIBLE);
        }
        // The root view must be focusable and focused, or the key listener below never receives
        // the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Handles the back key. When login_id is "true" the activity finishes with result 557.
        // Otherwise the host is treated as ArticleDetailPage and asked whether to step back inside
        // the detail flow. Any other host type throws ClassCastException, which is caught and
        // falls back to onBackPressed.
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                sharedPref = getLifecycleActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE);
                loginId = sharedPref.getString("login_id", "");
                if (loginId.equalsIgnoreCase("true")) {
                    isHomeIconPressed = true;
                    if (getLifecycleActivity() != null) {
                        getLifecycleActivity().setResult(557);
                        getLifecycleActivity().finish();
                    }
                } else {
                    try {
                        if (((ArticleDetailPage) getLifecycleActivity()).getDetailsArticleLocation()) {
                            ((ArticleDetailPage) getLifecycleActivity()).backFromDetailspage();
                        } else if (getLifecycleActivity() != null) {
                            getLifecycleActivity().onBackPressed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getLifecycleActivity() != null) {
                            getLifecycleActivity().onBackPressed();
                        }
                    }
                }
                return true;
            }
            return false;
        });
        ivHomeIcon.setOnClickListener(this);
        ivBackImgTop.setOnClickListener(this);
        rlShareContainer.setOnClickListener(this);
        imageViewFavorite.setOnClickListener(this);
        btnCloseStickyAd.setOnClickListener(this);

        // URL mode hides the article header and shows the host's weather header only when
        // weatherPageUrl is non-empty and is not the text "null". The cast to HomeActivity throws
        // for other hosts, and that exception is caught.
        if (!isArticlePage) {
            llTopHeaderContainer.setVisibility(View.GONE);

            if (getLifecycleActivity() != null) {
                try {
                    if (setUpModel.getWeatherPageUrl().length() > 0 && !setUpModel.getWeatherPageUrl().equalsIgnoreCase("null")) {
                        ((HomeActivity) getLifecycleActivity()).llHeaderWeatherContainer.setVisibility(View.VISIBLE);
                    } else {
                        ((HomeActivity) getLifecycleActivity()).llHeaderWeatherContainer.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            try {
                // The bookmark is hidden when the uuid is null, empty or the literal text "null",
                // since no favorite could be keyed by it.
                if (mediaDATA.getUuid() == null || mediaDATA.getUuid().length() < 1 || mediaDATA.getUuid().equalsIgnoreCase("null")) {
                    imageViewFavorite.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // When signed in, the icon is filled if any id in favoriteMainList matches the
                // uuid, ignoring case. Otherwise the local database decides between the filled and
                // the blank icon.
                if (this.userId != null && !this.userId.equalsIgnoreCase("")) {
                    for (int i = 0; i < favoriteMainList.size(); i++) {
                        if (favoriteMainList.get(i).getId().equalsIgnoreCase(mediaDATA.getUuid())) {
                            imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                            break;
                        }
                    }
                } else {
                    try {
                        if (dataBaseHandler.isFavoriteItemExist(mediaDATA.getUuid())) {
                            imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                        } else {
                            imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The login and signup flow gets no screen tracking and no sticky ad. The screen name
            // is prefixed "View:" for a single asset and "Link:" for a feed item.
            if (!HomeActivity.isFromLoginSignupPage) {
                try {
                    if (HomeActivity.isSingleAssets) {
                        googleAnalyticsMethods.googleAnalyticScreenTrack("View:" + mediaDATA.getTitle());
                    } else {
                        googleAnalyticsMethods.googleAnalyticScreenTrack("Link:" + mediaDATA.getTitle());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A string resource set to "true" picks the alternative sticky-ad loader. Any
                    // other value loads the standard sticky ad with the asset's URL and title.
                    if (getString(R.string.isElvizaAd).equalsIgnoreCase("true")) {
                        utilityClass.loadElviZaStickyAd(adViewSticky, adViewStickyContainer, setUpModel.getAssetAdUnitId());
                    } else {
                        utilityClass.loadStickyAd(setUpModel.getAssetAdUnitId(), adViewSticky, adViewStickyContainer, mediaDATA.getUrl(), mediaDATA.getTitle(), "ArticleDetail");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Color.parseColor throws on a missing or malformed value, so such a value falls
                // back to the default header color. The same pattern guards the text and body
                // colors below.
                llTopHeaderContainer.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
            } catch (Exception e) {
                e.printStackTrace();
                llTopHeaderContainer.setBackgroundColor(ContextCompat.getColor(getLifecycleActivity(), R.color.headerBackGroundDefaultColor));
            }
            try {
                // Only the exact word "light", ignoring case, gives light header icons. Any other
                // value, or null, gives dark ones.
                if (setUpModel.getHeaderTextColor() != null && setUpModel.getHeaderTextColor().equalsIgnoreCase("light")) {
                    changeHeaderIconColor(getResources().getColor(R.color.applicationLightTextColor));

                } else {
                    changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
                changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
            }
        }

        try {
            rlMainContainer.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            rlMainContainer.setBackgroundColor(ContextCompat.getColor(getLifecycleActivity(), R.color.appBackgroundDefaultColor));
        }

        try {
            // The error and no-content texts follow the background text setting, so they stay
            // readable on the background color set just above.
            if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvErrorMessage.setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.applicationLightTextColor));
                tvNoContentMessage.setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.applicationLightTextColor));
            } else {
                tvErrorMessage.setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.applicationDarkTextColor));
                tvNoContentMessage.setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            tvErrorMessage.setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.applicationDarkTextColor));
            tvNoContentMessage.setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.applicationDarkTextColor));
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // Allows http resources inside https pages in the compatibility mode, which exists
            // from API 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // JavaScript must be on for the interfaceName bridge and for the scripts injected in
        // onPageStarted and onPageFinished. Geolocation must be on for MyChrome's location prompt
        // to fire.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= 19) {
            // Remote debugging of web contents is turned on only when the app is built debuggable.
            ObservableWebView.setWebContentsDebuggingEnabled(0 != (getLifecycleActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }
        if (18 < Build.VERSION.SDK_INT) {
            // With LOAD_NO_CACHE, every load, including each retry, goes to the network.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webView.getSettings().setUserAgentString(utilityClass.getUserAgent());

        try {
            // The load starts only when the device is online and the URL is neither empty nor the
            // text "null". Otherwise, or if webViewUrl is null and throws, the no-content error
            // dialog is shown. The Chrome and WebView clients set here are replaced further down
            // in this same call, before any page callback can run.
            if (utilityClass.checkInternetConnection() && !webViewUrl.equalsIgnoreCase("null") && !webViewUrl.equalsIgnoreCase("")) {
                webView.setWebChromeClient(new MyChrome());
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(webViewUrl, headerValue);
            } else {
                errorDescription = getString(R.string.noContentAvailable);
                showErrorDialog();
            }
        } catch (Exception e) {
            errorDescription = getString(R.string.noContentAvailable);
            e.printStackTrace();
            showErrorDialog();
        }


        // Lets a long press on the WebView open the image menu built in onCreateContextMenu.
        registerForContextMenu(webView);
        // Page scripts call interfaceName.getVideoEvent with one string. It is either the quoted
        // word NativePaywall or a JSON object describing a video event, a categorised event, or an
        // action with a title. Any parse or analytics failure is caught and logged.
        webView.addJavascriptInterface(new Object() {
                                           @SuppressWarnings("unused")
                                           @JavascriptInterface
                                           public void getVideoEvent(String message) {
                                               try {
                                                   Log.e("webVideoanalytics", message);
                                                   // The paywall script sends JSON.stringify of the
                                                   // plain word, which includes its quotes. Stripping
                                                   // them lets the comparison match. Subscribers are
                                                   // ignored, and everyone else gets the paywall
                                                   // dialog.
                                                   if (message.replaceAll("\"", "").equalsIgnoreCase("NativePaywall")) {
                                                       if (getPurchaseState()) {
                                                           return;
                                                       }
                                                       loadPaywallScreen();
                                                       return;
                                                   }
                                                   String eventName = "";
                                                   JSONObject response = new JSONObject(message);
                                                   if (response.has("video_uuid")) {
                                                       // Maps progress to an event name. 0 gives
                                                       // video_start, 1 to 99 gives video_progress, and 100
                                                       // gives video_complete. Any other value, such as -5
                                                       // or 120, leaves the name empty but still sends the
                                                       // event.
                                                       int videoProgress = response.optInt("video_progress");
                                                       if (videoProgress == 0) {
                                                           eventName = "video_start";
                                                       } else if (videoProgress > 0 && videoProgress < 100) {
                                                           eventName = "video_progress";
                                                       } else if (videoProgress == 100) {
                                                           eventName = "video_complete";
                                                       }

                                                       // Counts as complete when there is no duration
                                                       // field, or when the duration equals the progress.
                                                       // For example, duration 100 with progress 100 gives
                                                       // true, and duration 240 with progress 100 gives
                                                       // false.
                                                       boolean mVideoComplete = !response.has("video_duration")
                                                               || response.optInt("video_duration") == response.optInt("video_progress");

                                                       FirebaseAnalyticClass.sendArticleVideoEvent(eventName,
                                                               response.optInt("video_current_time"),
                                                               response.optString("video_uuid"),
                                                               response.optInt("video_duration"),
                                                               response.optInt("video_progress"),
                                                               response.optString("video_provider"),
                                                               response.optString("video_title"),
                                                               response.optString("video_url"),
                                                               response.optString("visible"),
                                                               mVideoComplete);


                                                   }
                                                   // A categorised event goes to Google Analytics with
                                                   // " (in-app web view)" added to its action, and to
                                                   // Firebase with the raw action plus assetSource. An
                                                   // event with only an action is tracked as a "Link:"
                                                   // screen view under its title.
                                                   if (response.has("category")) {
                                                       String category = response.optString("category");
                                                       String action = response.optString("action") + " (in-app web view)";
                                                       String label = response.optString("label");
                                                       long value = response.optLong("value");
                                                       googleAnalyticsMethods.sendAnalyticsOfWebVideo(category, action, label, value);
                                                       FirebaseAnalyticClass.userEvent(assetSource, response.optString("action"), false);
                                                   } else if (response.has("action")) {
                                                       String url = response.optString("url");
                                                       String title = response.optString("title");
                                                       googleAnalyticsMethods.googleAnalyticScreenTrack("Link:" + title);
                                                   }
                                               } catch (Exception e) {
                                                   e.printStackTrace();
                                               }

                                           }
                                       }
                , "interfaceName");


        // The final Chrome client. It keeps MyChrome's full-screen video and geolocation handling
        // and adds file choosers for HTML file inputs. Both choosers store their callback and
        // start a picker with INPUT_FILE_REQUEST_CODE, and onActivityResult delivers the pick.
        webView.setWebChromeClient(new MyChrome() {
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                // The single-Uri callback used by the older chooser signature. The gallery's
                // picked image is passed back to it in the pre-Lollipop branch of
                // onActivityResult.
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(intent, INPUT_FILE_REQUEST_CODE);

            }

            // For Android > 5.0
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {

                // Returning true promises that mFilePathCallback will be answered, which
                // onActivityResult does with the chosen Uri, or with null on cancel.
                mFilePathCallback = filePathCallback;

                startActivityForResult(fileChooserParams.createIntent(), INPUT_FILE_REQUEST_CODE);


                return true;
            }
        });
        // The final WebViewClient. flag and loginFlag belong to this one client instance, so they
        // persist across navigations within the page and are rebuilt with each new view.
        webView.setWebViewClient(new WebViewClient() {
            boolean flag = false;
            boolean loginFlag = false;

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.d(TAG, "onLoadResource: " + url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Runs at each page start. Subscribers get a window purchase flag. Everyone else
                // gets a listener that turns the page's paywall DOM event into a NativePaywall
                // call on the bridge.
                if (getPurchaseState()) {
                    ArticleDetailFragment.this.webView.loadUrl("javascript:window.zallerio_in_app_purchase = true;");
                } else {
                    ArticleDetailFragment.this.webView.loadUrl("javascript:window.zallerio_event =(function() {javascript:document.addEventListener('ShowZallerioPaywall', function(){var event_payWall = JSON.stringify('NativePaywall');interfaceName.getVideoEvent(event_payWall);});})();");

                }

            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                Log.e("CurrentUrl", view.getUrl());
                // Copies each new history URL into mediaDATA, so sharing and bookmarking pick up
                // in-page navigation. A null or empty URL, or a URL page without mediaDATA, is
                // skipped.
                if(!utilityClass.isNullOrEmpty(view.getUrl()) && mediaDATA != null)
                mediaDATA.setUrl(view.getUrl());
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // The main view becomes visible once the first content is drawn, unless an error
                // is being shown. That keeps a late commit from hiding the error state.
                if(rlMainView != null && !rlMainView.isShown() && !isLoadingError) {
                    rlMainView.setVisibility(View.VISIBLE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.flush();
                }
            }

            // Hides any earlier error text, persists cookies, then installs the event relay. It
            // listens for the video-data window event and replays whatever the page had already
            // pushed into the window's event array. It then replaces that array with an object
            // whose push forwards each new event to getVideoEvent.
            public void onPageFinished(WebView view, String url) {
                Log.w(TAG, "onPageFinished: " + url);
                tvErrorMessage.setVisibility(View.INVISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.flush();
                }
                webView.loadUrl("javascript:window.zallerio_event =" +
                        "(function() {" +
                        "window.addEventListener('tntVideoData', function(event){" +
                        "var event_detail = JSON.stringify(event.detail);" +
                        "interfaceName.getVideoEvent(event_detail);" +
                        "});" +
                        "function notifyApp(event) {" +
                        "var event_data = JSON.stringify(event);" +
                        "interfaceName.getVideoEvent(event_data);" +
                        "}" +
                        "var oExistingEvents = window.zallerio_event || [];" +
                        "oExistingEvents.forEach(notifyApp);" +
                        "return {" +
                        "push: function(event) {" +
                        "notifyApp(event);" +
                        "}" +
                        "}" +
                        "})();");


                // Builds the screen-view title from the starting URL. For an .html URL it is the
                // path with ".html" removed, so a path /news/story.html gives /news/story. Any
                // other URL is used whole. URL pages have no mediaDATA, so the call throws, is
                // caught, and no screen view is sent.
                try {
                    String eventTitle;
                    if (webViewUrl.contains(".html")) {
                        URL url2 = new URL(webViewUrl);
                        String urlPath = String.valueOf(url2.getPath());
                        eventTitle = urlPath.replace(".html", "");
                    } else {
                        eventTitle = webViewUrl;
                    }
                    if (!HomeActivity.moreOrTopicClick) {
                        FirebaseAnalyticClass.setDetailScreenView(mediaDATA.getTitle(), mediaDATA.getUuid(), mediaDATA.getKeywords(), mediaDATA.getFlags(), eventTitle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Hides the page and builds the message as the error code, a space, then the
            // description, for example "-2 " followed by the WebView's text. That message is what
            // showErrorDialog displays.
            public void onReceivedError(WebView webview, int errorCode, String description, String url) {

                rlMainView.setVisibility(View.INVISIBLE);
                errorDescription = errorCode + " " + description;

                showErrorDialog();

            }

            // Returns true on every path, so the WebView never navigates by itself. Each allowed
            // navigation is reloaded explicitly with headerValue, so the custom headers go with
            // every request and not only the first one.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("URL", url);
                try {
                    // loginFlag becomes true once signup_id is stored, which stops the login-page
                    // interception below from firing again for a signed-in user.
                    if (!getLifecycleActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE).getString("signup_id", "").equalsIgnoreCase("")) {
                        loginFlag = true;
                    }
                } catch (Exception e) {
                    loginFlag = false;
                    e.printStackTrace();
                }
                try {
                    // In the login or signup flow every URL is loaded. A redirect starting with
                    // the app's package name, the custom return scheme, makes the starting page
                    // load again. A URL containing code= is exchanged once through
                    // fetchSignUpData, and flag marks that the exchange has started.
                    if (HomeActivity.isFromLoginSignupPage) {
                        if (!flag) {
                            Log.e("LOGINURL", url);
                        }
                        view.loadUrl(url, headerValue);
                        if (url.startsWith(getLifecycleActivity().getPackageName())) {
                            view.loadUrl(webViewUrl, headerValue);
                        }
                        if (url.contains("code=")) {
                            flag = true;
                            fetchSignUpData(getCode(url));
                            return true;
                        }

                        return true;

                    } else {


                        view.getSettings().setUserAgentString(utilityClass.getUserAgent());
                        // A page that sends a signed-out user to users/login is swapped for the
                        // federated login page. That page returns to the app's package-name scheme
                        // at /login. Setting loginFlag here lets the next users/login URL load
                        // normally instead of looping.
                        if (url.contains("users/login") && !loginFlag) {
                            isHomeIconPressed = true;
                            url = "https://news-portal.example/tncms/auth/federated/?source=zallerio&return=" + getLifecycleActivity().getApplication().getPackageName() + "://login";
                            view.loadUrl(url, headerValue);
                            googleAnalyticsMethods.googleAnalyticsEvents("user_action", "wall", "Login Display");
                            loginFlag = true;
                        } else {
                            // The login return URL carries the authorization code. It is exchanged
                            // in the background, and the redirect itself is not loaded.
                            if (url.contains("code=")) {
                                fetchSignUpLoginData(getCode(url));
                                return true;
                            }
                            // Only http and https are loaded in the view. The tel, mailto and sms
                            // schemes are handed to other apps below, and any other scheme is
                            // silently dropped.
                            if (url.startsWith("http:") || url.startsWith("https:")) {
                                view.loadUrl(url, headerValue);

                                if (isArticlePage) {
                                    googleAnalyticsMethods.googleAnalyticScreenTrack(url + " " + mediaDATA.getTitle());
                                }
                            }
                        }
                        try {
                            if (url.startsWith("tel:")) {
                                // If no app can handle the Intent, startActivity throws
                                // ActivityNotFoundException, which the catch below only logs.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                startActivity(intent);
                                return true;

                            } else if (url.startsWith("mailto:")) {
                                Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                                startActivity(Email);
                                return true;

                            } else if (url.startsWith("sms:")) {
                                Intent sms_intent = new Intent(Intent.ACTION_SENDTO);
                                sms_intent.addCategory(Intent.CATEGORY_DEFAULT);
                                sms_intent.setType("vnd.android-dir/mms-sms");
                                sms_intent.setData(Uri.parse(url));
                                startActivity(sms_intent);
                                return true;

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                return true;
            }

        });

        return view;
    }

    /**
     * Reads the IS_SUBSCRIPTION flag from the subscription_status preferences. It is false when
     * the flag was never stored.
     */
    private boolean getPurchaseState() {


        SharedPreferences sharedPreferences = getLifecycleActivity().getSharedPreferences("subscription_status", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("IS_SUBSCRIPTION", false);

    }

    /**
     * Returns everything after the first "code=", including any later parameters. For example, a
     * URL ending ?code=abc&state=1 gives "abc&state=1". Callers only pass URLs that contain
     * "code=".
     */
    private String getCode(String url) {
        return url.substring(url.indexOf("code=") + 5);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers stops JavaScript timers for every WebView in the process, not only this
            // one. onResume and onDestroy resume them.
            webView.pauseTimers();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {

            // Resuming before destroy keeps the process-wide timers from staying paused for the
            // other WebViews once this one is gone.
            webView.resumeTimers();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }

    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only image hit types, a plain image or an image inside a link, get the menu. For those,
        // getExtra holds the image URL.
        final WebView.HitTestResult result = webView.getHitTestResult();

        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

            menu.add(0, 1, 0, getString(R.string.saveImage)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    String DownloadImageURL = result.getExtra();

                    // A valid URL is queued with DownloadManager, which shows a notification when
                    // done. The toast appears right after the download is queued, not after it
                    // completes.
                    if (URLUtil.isValidUrl(DownloadImageURL)) {

                        DownloadManager.Request mRequest = new DownloadManager.Request(Uri.parse(DownloadImageURL));

                        mRequest.allowScanningByMediaScanner();
                        mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        DownloadManager mdownloadManager = (DownloadManager) getLifecycleActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                        mdownloadManager.enqueue(mRequest);

                        Toast.makeText(getLifecycleActivity(), getString(R.string.imageSaved), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getLifecycleActivity(), getString(R.string.invalidImageUrl), Toast.LENGTH_SHORT).show();

                    }

                    // Returning false lets the menu's normal item handling continue after this
                    // listener.
                    return false;
                }
            });

            menu.add(1, 2, 1, getString(R.string.cancel)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {


                    Log.i(" = ", "onMenuItemClick: ");


                    return false;
                }
            });
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {

        // Dispatches header taps by view id: the bookmark toggle, share, back, home and the
        // sticky-ad close button.
        switch (v.getId()) {
            case R.id.imageViewFavorite:

                try {
                    // The local database decides whether this tap adds or removes, even for a
                    // signed-in user. The server list is only updated alongside it.
                    if (!dataBaseHandler.isFavoriteItemExist("" + mediaDATA.getUuid())) {
                        try {
                            // Copies the block's background, accent bar, accent and text colors
                            // into mediaDATA before it is stored, so the saved record carries
                            // them. Instances without a blocksModel skip this through the catch.
                            mediaDATA.setBackgroundColor(blocksModel.getBackgroundColor());
                            mediaDATA.setAccentBarEnable(blocksModel.getAccentBar());
                            mediaDATA.setAccentColor(blocksModel.getAccentColor());
                            mediaDATA.setTextColor(blocksModel.getTextColor());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (this.userId != null && !this.userId.equalsIgnoreCase("") && !mediaDATA.getAssetType().equalsIgnoreCase("") && mediaDATA.getAssetType() != null) {
                                // Signed-in users also get a server add, whose response may reset
                                // the icon later. The local insert and the filled icon happen
                                // right away either way.
                                addSaveList(this.userId, mediaDATA.getUuid(), utilityClass.getPluralAssetType(mediaDATA.getAssetType()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dataBaseHandler.insertInToFavorite(mediaDATA);
                        imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                        googleAnalyticsMethods.googleAnalyticsEvents(getString(R.string.analyticsCategoryFavorite), getString(R.string.analyticsActionAdd), mediaDATA.getTitle());
                        FirebaseAnalyticClass.favClick(mediaDATA.getAssetType(), mediaDATA.getUuid());

                    } else {

                        try {
                            if (this.userId != null && !this.userId.equalsIgnoreCase("") && !mediaDATA.getAssetType().equalsIgnoreCase("") && mediaDATA.getAssetType() != null) {
                                removeSaveList(this.userId, mediaDATA.getUuid(), utilityClass.getPluralAssetType(mediaDATA.getAssetType()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dataBaseHandler.deleteDataItem("" + mediaDATA.getUuid());
                        imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                        googleAnalyticsMethods.googleAnalyticsEvents(getString(R.string.analyticsCategoryFavorite), getString(R.string.analyticsActionRemove), mediaDATA.getTitle());
                        FirebaseAnalyticClass.favClick(mediaDATA.getAssetType(), mediaDATA.getUuid());

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

                break;
            case R.id.rlShareContainer:
                try {
                    // Shares the current title, the current URL kept by doUpdateVisitedHistory,
                    // the type and the uuid through ShareDialogFragment.
                    ShareDialogFragment shareDialogFragment1 = ShareDialogFragment.newInstance(mediaDATA.getTitle(), mediaDATA.getUrl(), mediaDATA.getType(), mediaDATA.getUuid());
                    if (getFragmentManager() != null)
                        shareDialogFragment1.show(getFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.ivBackImgTop:
                // Same back logic as the key listener. A logged-in user finishes with result 557,
                // and anyone else steps back through ArticleDetailPage, falling back to
                // onBackPressed.
                loginId = sharedPref.getString("login_id", "");
                if (loginId.equalsIgnoreCase("true")) {
                    isHomeIconPressed = true;
                    if (getLifecycleActivity() != null) {
                        getLifecycleActivity().setResult(557);
                        getLifecycleActivity().finish();
                    }
                } else {
                    try {
                        if (((ArticleDetailPage) getLifecycleActivity()).getDetailsArticleLocation()) {
                            ((ArticleDetailPage) getLifecycleActivity()).backFromDetailspage();
                        } else if (getLifecycleActivity() != null) {
                            getLifecycleActivity().onBackPressed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getLifecycleActivity() != null) {
                            getLifecycleActivity().onBackPressed();
                        }
                    }
                }
                break;

            case R.id.ivHomeIcon:
                // Clears the external-URL flag and locks portrait before leaving. A fragment
                // opened from the splash screen asks ArticleDetailPage to go home, and any other
                // one finishes with result 557.
                isHomeIconPressed = true;
                HomeActivity.isExternalUrl = false;
                rotationOFF();
                try{
                    googleAnalyticsMethods.ongoingAnalyticsAddition("user_event","action","home_button");
                } catch (Exception e){
                    e.printStackTrace();
                }

                if (isSentFromSplash) {
                    ((ArticleDetailPage) getLifecycleActivity()).sendToHome();
                } else if (getLifecycleActivity() != null) {
                    getLifecycleActivity().setResult(557);
                    getLifecycleActivity().finish();
                }
                break;

            case R.id.btnCloseStickyAd:
                adViewStickyContainer.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Shows InAppDialogFragment on the back stack with this fragment as its listener. Its outcome
     * comes back through onPurchasedItemClicked.
     */
    private void loadPaywallScreen() {
        InAppDialogFragment inAppDialogFragment = new InAppDialogFragment();
        inAppDialogFragment = InAppDialogFragment.newInstance(setUpModel, this);
        FragmentTransaction fragmentTransaction = getLifecycleActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        inAppDialogFragment.show(fragmentTransaction, "dialog");
    }

    /**
     * Asynchronous Retrofit removal from the server saved list, with the fixed category
     * "editorial", the plural asset type and the current time in milliseconds. Success sets the
     * blank icon. A failure is only logged, and the local row is already deleted.
     */
    private void removeSaveList(String userId, String itemId, String articleType) {
        try {
            Call<RemoveAssets> call = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class)
                    .removeAssets(userId, itemId, "editorial", articleType, System.currentTimeMillis());
            call.enqueue(new Callback<RemoveAssets>() {
                @Override
                public void onResponse(Call<RemoveAssets> call, Response<RemoveAssets> response) {
                    if (response.body() != null) {
                        Log.e("AssetsList_Remove", "= " + response.body().getSuccess());
                        if (response.body().getSuccess().equals(true)) {
                            imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                        }
                    }
                }

                @Override
                public void onFailure(Call<RemoveAssets> call, Throwable t) {
                    Log.e("AssetsList_Remove", "= " + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors removeSaveList for adding. A response with success true fills the icon, and any
     * other body blanks it, so the icon ends up matching the server's answer rather than the local
     * insert.
     */
    private void addSaveList(String userId, String itemId, String articleType) {
        try {
            Call<RemoveAssets> call = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class)
                    .addAssets(userId, itemId, "editorial", articleType, System.currentTimeMillis());
            call.enqueue(new Callback<RemoveAssets>() {
                @Override
                public void onResponse(Call<RemoveAssets> call, Response<RemoveAssets> response) {
                    if (response.body() != null) {
                        Log.e("AssetsList_Add", "= " + response.body().getSuccess());
                        if (response.body().getSuccess().equals(true)) {
                            imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                        } else {
                            imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                        }
                    }
                }

                @Override
                public void onFailure(Call<RemoveAssets> call, Throwable t) {
                    Log.e("ERROR", t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the load as failed and hides both the page and the inline error block. The inline
     * block appears only if the user cancels the dialog. An online failure shows the no-content
     * dialog with errorDescription, and an offline failure shows the internet dialog.
     */
    public void showErrorDialog() {
        isLoadingError = true;
        llErrorTextContainer.setVisibility(View.INVISIBLE);
        rlMainView.setVisibility(View.GONE);
        if (isArticlePage) {
            // Among article pages, only the one at the pager's current position shows a dialog.
            // Any other page just records that its error went unshown.
            if (fragmentPosition == ArticleDetailPage.pagePosition) {
                if (utilityClass.checkInternetConnection()) {
                    tvErrorMessage.setText(errorDescription);
                    utilityClass.showDialogForNotContent(this, getString(R.string.retry), getString(R.string.cancel), errorDescription, NO_DATA_AVAILABLE);
                } else {
                    String internetMessage = getString(R.string.errorInternetMessage);
                    tvErrorMessage.setText(internetMessage);
                    utilityClass.showDialogWithTwoButton(this, getString(R.string.retry), getString(R.string.cancel), internetMessage, INTERNET_ERROR);
                }
            } else {
                isErrorDialogNotShow = true;
            }
        } else {
            if (utilityClass.checkInternetConnection()) {
                // URL pages with an empty description, such as one left by an earlier step, get
                // the no-content text, so the dialog never shows a blank message.
                if (errorDescription.length() < 1) {
                    errorDescription = getString(R.string.noContentAvailable);
                }
                utilityClass.showDialogForNotContent(this, getString(R.string.retry), getString(R.string.cancel), errorDescription, NO_DATA_AVAILABLE);
            } else {
                String internetMessage = getString(R.string.errorInternetMessage);
                utilityClass.showDialogWithTwoButton(this, getString(R.string.retry), getString(R.string.cancel), internetMessage, INTERNET_ERROR);
                tvErrorMessage.setText(internetMessage);
            }
        }
    }


    /**
     * Handled as retry for both error codes. It reloads the starting URL with headers when online
     * and the URL is usable, and otherwise shows the error dialog again.
     */
    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int Errorcode) {
        dialog.dismiss();
        if (Errorcode == INTERNET_ERROR || Errorcode == NO_DATA_AVAILABLE) {
            try {
                if (utilityClass.checkInternetConnection() && !webViewUrl.equalsIgnoreCase("null") && !webViewUrl.equalsIgnoreCase("")) {
                    webView.loadUrl(webViewUrl, headerValue);
                        isLoadingError = false;

                } else {
                    showErrorDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Handled as cancel. The inline error block is shown, with only the error text for
     * INTERNET_ERROR and with the no-content message as well for NO_DATA_AVAILABLE.
     */
    @Override
    public void dialogRightButtonPressed(Dialog dialog, int errorCode) {
        dialog.dismiss();
        tvErrorMessage.setVisibility(View.VISIBLE);
        if (errorCode == INTERNET_ERROR) {
            llErrorTextContainer.setVisibility(View.VISIBLE);
            tvNoContentMessage.setVisibility(View.GONE);
            tvErrorMessage.setVisibility(View.VISIBLE);
        } else if (errorCode == NO_DATA_AVAILABLE) {
            llErrorTextContainer.setVisibility(View.VISIBLE);
            tvNoContentMessage.setVisibility(View.VISIBLE);
            tvErrorMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int errorCode) {

    }

    /**
     * Flag 1022 reloads the starting page and flag 1023 opens the federated login page. Any other
     * flag leaves the URL empty. The load is posted to the main looper because WebView methods
     * must run on the UI thread.
     */
    @Override
    public void onPurchasedItemClicked(int flag) {
        String loadUrl = "";

        final Handler handler = new Handler(Looper.getMainLooper());
        if (flag == 1022) {
            loadUrl = webViewUrl;
        } else if (flag == 1023) {
            loadUrl = "https://news-portal.example/tncms/auth/federated/?source=zallerio&return=" + getLifecycleActivity().getApplication().getPackageName() + "://login";

        }
        final String finalLoadUrl = loadUrl;
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(finalLoadUrl, headerValue);
            }
        });


    }

    /**
     * One callback is live at a time per chooser path. Each is cleared after onActivityResult
     * answers it, so a later file input can open a new picker.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Used on Lollipop and later as the result when a successful pick returns no Intent data.
     */
    private String mCameraPhotoPath;

    /**
     * Lollipop and later answer mFilePathCallback with the picked Uri, the camera path, or null.
     * Null covers a cancel, and answering it is required, because the WebView waits for a reply
     * before it will open another chooser. Older versions answer mUploadMessage the same way.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri[] results = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == INPUT_FILE_REQUEST_CODE) {
                if (mFilePathCallback == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        // If there is not data, then we may have taken a photo
                        if (mCameraPhotoPath != null) {
                            results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                        }
                    } else {
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Uri result = null;
            if (requestCode == INPUT_FILE_REQUEST_CODE && mUploadMessage != null) {
                if (requestCode != INPUT_FILE_REQUEST_CODE || mUploadMessage == null) {
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Without Intent data the captured-image URI is used. Any exception is
                        // shown as a long toast, and the callback still receives null.
                        result = data == null ? mCapturedImageURI : data.getData();
                    } catch (Exception e) {


                        Toast.makeText(getContext(), "activity :" + e,
                                Toast.LENGTH_LONG).show();
                    }
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Turns HTML5 full-screen video into a decor-level overlay and remembers what it changed so it
     * can restore it. It also routes page geolocation prompts to the location settings check.
     */
    private class MyChrome extends WebChromeClient {

        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        MyChrome() {
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Returns no poster while nothing is in full screen, and the placeholder drawable
            // while a custom view is showing.
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getLifecycleActivity().getResources(), R.drawable.place_holder);
        }


        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The callback and origin are stored statically, because the answer comes later from
            // the asynchronous location settings check.
            callbackHolder = callback;
            originHolder = origin;

            displayLocationSettingsRequest(getLifecycleActivity());

        }

        @Override
        public void onHideCustomView() {
            webView.setVisibility(View.VISIBLE);
            frameLayoutVideoView.setVisibility(View.GONE);
            ((FrameLayout) getLifecycleActivity().getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getLifecycleActivity().getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            getLifecycleActivity().setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
            rotationOFF();

        }

        public void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {
            webView.setVisibility(View.GONE);
            frameLayoutVideoView.setVisibility(View.VISIBLE);
            // A second show request while a view is already up hides the current one and does not
            // show the new one.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            rotationON();
            this.mCustomView = paramView;
            this.mOriginalSystemUiVisibility = getLifecycleActivity().getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getLifecycleActivity().getRequestedOrientation();
            this.mCustomViewCallback = paramCustomViewCallback;
            ((FrameLayout) getLifecycleActivity().getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(-1, -1));
            getLifecycleActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    /**
     * Tints all header icons and the count text with one color, using SRC_ATOP so the icon shapes
     * keep their alpha.
     */
    private void changeHeaderIconColor(int color) {
        ivHomeIcon.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        ivBackImgTop.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        imageViewShare.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        imageViewFavorite.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        tvArticleCount.setTextColor(color);
    }

    /**
     * Asks Google Play services whether location settings meet a high-accuracy request with a
     * 10000 ms interval and a 5000 ms fastest interval. setAlwaysShow makes the system dialog
     * appear without a "never" choice.
     */
    private void displayLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // Permission is requested with code 430 only when both fine and coarse
                        // location are missing. If either is granted, the stored prompt is
                        // answered with allow and not remembered.
                        if (ActivityCompat.checkSelfPermission(getLifecycleActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getLifecycleActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getLifecycleActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 430);
                        } else {
                            callbackHolder.invoke(originHolder, true, false);
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Asks the user to change settings, with request code 425 identifying
                            // the result. If the intent cannot be sent, the failure is ignored.
                            status.startResolutionForResult(getLifecycleActivity(), 425);
                        } catch (IntentSender.SendIntentException ignored) {
                        }
                        break;
                }
            }
        });
    }


    public void rotationOFF() {
        try {
            // Setting portrait and then LOCKED keeps the screen in portrait, because LOCKED holds
            // whatever orientation is current.
            getLifecycleActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getLifecycleActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void rotationON() {
        try {
            getLifecycleActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when no signup_id is stored yet, so a repeated code cannot start a second
     * exchange. It sends login analytics, then GETs the user record for the code. The
     * Authorization header is "Basic " followed by the Base64 of the credentials string, without
     * line breaks.
     */
    private void fetchSignUpLoginData(String token) {
        SharedPreferences sharedPreferences = getLifecycleActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE);
        String id = sharedPreferences.getString("signup_id", "");

        if (!id.isEmpty()) {
            return;
        }
        utilityClass.sendLoginAnalytics(googleAnalyticsMethods, token);
        String url = "https://news-portal.example/tncms/webservice/v1/user/get/?code=" + token;

        RequestQueue requestQueue = Volley.newRequestQueue(getLifecycleActivity());
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {

                    try {
                        Log.e("JSONRESPONSE", response.toString());
                        isHomeIconPressed = true;
                        SharedPreferences.Editor editor = getLifecycleActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE).edit();
                        // Stores id, screen name and email, the last under the key emai_id, and
                        // sets login_id to "true". commit writes synchronously, so the values are
                        // in place before the reload. Clearing the cache and reloading the
                        // starting page then shows it in its signed-in form.
                        editor.putString("signup_id", response.getString("id"));
                        editor.putString("screen_name", response.getString("screen_name"));
                        editor.putString("emai_id", response.getString("email"));
                        editor.putString("login_id", "true");
                        editor.commit();
                        webView.clearCache(true);
                        webView.loadUrl(webViewUrl, headerValue);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, error -> Log.e("onErrorResponse", "onErrorResponse: " + error)) {
            @Override
            public Map<String, String> getHeaders() {
                String credentials = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", auth);
                return headers;
            }
        };
        // Each call builds a new Volley queue. A failed request is only logged, which leaves the
        // user signed out.
        requestQueue.add(jsonRequest);


    }

    /**
     * The login-page variant of the exchange. Like fetchSignUpLoginData it runs only when no
     * signup_id exists, and it uses the same request and header.
     */
    private void fetchSignUpData(String token) {
        SharedPreferences sharedPreferences = getLifecycleActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE);
        String id = sharedPreferences.getString("signup_id", "");

        if (!id.isEmpty()) {
            return;
        }
        utilityClass.sendLoginAnalytics(googleAnalyticsMethods, token);
        String url = "https://news-portal.example/tncms/webservice/v1/user/get/?code=" + token;

        RequestQueue requestQueue = Volley.newRequestQueue(getLifecycleActivity());
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {

                    try {
                        // Stores the same user fields as fetchSignUpLoginData but not login_id,
                        // then pops the back stack and clears the login-page flag. The activity
                        // finishes with result 557 and a from_left_menu extra that says whether
                        // login began from the menu or from a list.
                        SharedPreferences.Editor editor = getLifecycleActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE).edit();
                        editor.putString("signup_id", response.getString("id"));
                        editor.putString("screen_name", response.getString("screen_name"));
                        editor.putString("emai_id", response.getString("email"));
                        editor.commit();
                        if (getFragmentManager() != null)
                            getFragmentManager().popBackStackImmediate();
                        isHomeIconPressed = true;
                        HomeActivity.isFromLoginSignupPage = false;
                        if (getLifecycleActivity() != null) {
                            if (HomeActivity.isMenuLogin) {
                                Intent intent = new Intent();
                                intent.putExtra("from_left_menu", "login_from_hamburger_menu");
                                getLifecycleActivity().setResult(557, intent);
                                getLifecycleActivity().finish();
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("from_left_menu", "login_from_list");
                                getLifecycleActivity().setResult(557, intent);
                                getLifecycleActivity().finish();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, error -> Log.e("onErrorResponse", "onErrorResponse: " + error)) {
            @Override
            public Map<String, String> getHeaders() {
                String credentials = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", auth);
                return headers;
            }
        };
        requestQueue.add(jsonRequest);


    }
}
