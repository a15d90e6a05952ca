/*
 * Hosts one web page in a WebView, in one of two modes set by the factory used. Article mode shows
 * a header bar with back, home, share, bookmark and an "n of total" counter. The plain mode hides
 * that bar and toggles the home screen's weather header instead. Every page load carries the extra
 * headers from UtilityClass. Link taps are intercepted and reloaded by the fragment itself. A
 * JavaScript bridge named "interfaceName" turns page events into analytics or a paywall dialog.
 * Login redirects to the app's own scheme are exchanged for a user profile saved in the
 * "signup_data" preferences.
 */
package com.zallerio.basecode.view.tabfragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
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
import com.zallerio.basecode.view.customView.ObservableWebView;
import com.zallerio.basecode.view.fragments.InAppDialogFragment;
import com.zallerio.basecode.view.fragments.ShareDialogFragment;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives clicks on the header icons, the retry and cancel buttons of the error dialogs (told
 * apart by tags 0 and 2), and the purchase dialog's result codes. Build it through one of the two
 * newInstance factories, not the constructor, because they set the fields that onCreateView reads.
 */
public class ArticleDetailFragment extends Fragment implements View.OnClickListener, DialogButtonPressResponse, PurchasedItemClickListener {
    /**
     * Public so the hosting activity can reach it. It is only assigned in onCreateView, so it is
     * null before the view exists.
     */
    public ObservableWebView webView;
    public TextView tvErrorMessage, tvNoContentMessage;
    /**
     * Set to true by showErrorDialog and cleared after a retry starts a load. While it is true,
     * onPageCommitVisible leaves the hidden content view hidden.
     */
    public boolean isLoadingError;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private FrameLayout frameLayoutVideoView;
    /**
     * Zero-based index of this page in the pager. showErrorDialog compares it with
     * ArticleDetailPage.pagePosition to decide whether this page is the one on screen.
     */
    private int fragmentPosition;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private String userId;
    private HashMap<String, String> headerValue;
    private RelativeLayout rlMainView, rlMainContainer;
    private RelativeLayout adViewStickyContainer, rlShareContainer;
    private ImageView imageViewFavorite, ivHomeIcon, imageViewShare, ivBackImgTop;
    private TextView tvArticleCount;
    private NewAssetModel mediaDATA;
    private SetUpModel setUpModel;
    private LinearLayout llErrorTextContainer;
    private String errorDescription;
    private BlocksModel blocksModel;
    private SharedPreferences sharedPref;
    /**
     * Total page count and the one-based position shown in tvArticleCount. For example,
     * fragmentPosition 2 of 7 cards is displayed as "3 of 7".
     */
    private int totalCard;
    private int currentPosition;
    /**
     * Pre-Lollipop file chooser fallback, returned by onActivityResult when an OK result comes
     * back with no intent.
     */
    private Uri mCapturedImageURI = null;
    /**
     * Has the same value as INPUT_FILE_REQUEST_CODE. Both chooser paths therefore share request
     * code 1, and onActivityResult tells them apart by API level.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 1;
    /**
     * Callback of the pre-Lollipop openFileChooser path. It is cleared after one value is
     * delivered.
     */
    private ValueCallback<Uri> mUploadMessage;
    private boolean isWeatherVisible = false;
    /**
     * Bookmarks known on the server for the logged-in user. It is used in onCreateView to mark
     * this asset as bookmarked. It stays empty when the factory receives an empty list.
     */
    private ArrayList<SavedResult> favoriteMainList = new ArrayList<>();
    private final String TAG = "ArticleDetailFragment";
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    private String mCameraPhotoPath;
    private CookieManager cookieManager;
    /**
     * isErrorDialogNotShow records that an error happened while this page was not the visible one,
     * so no dialog was shown. isHomeIconPressed is set on every exit path that finishes the
     * activity, so other code can tell such exits from a normal back press.
     */
    public  boolean isErrorDialogNotShow = false, isHomeIconPressed = false;
    private String webViewUrl,loginId;
    /**
     * Dialog tags passed to UtilityClass and echoed back to dialogLeftButtonPressed and
     * dialogRightButtonPressed. Their values 0 and 2 match the case labels there.
     */
    private final int INTERNET_ERROR = 0;
    private final int NO_DATA_AVAILABLE = 2;
    /**
     * Lollipop+ file chooser callback. onActivityResult must deliver to it once, possibly null,
     * and then clear it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Source label passed with the user events sent from the JavaScript bridge.
     */
    private String assetSource;
    private Button btnCloseStickyAd;

    /**
     * Article mode factory. It copies the asset and display settings onto a new fragment and flips
     * the shared static isArticlePage to true. currentPosition becomes fragmentPosition + 1 so the
     * counter is one-based, and tabSize becomes the total.
     */
    public static ArticleDetailFragment newInstance(NewAssetModel mediaDATA, SetUpModel setUpModel, int fragmentPosition, boolean isPinnedContent, BlocksModel blocksModel, ArrayList<SavedResult> favoriteList, int tabSize) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        fragment.mediaDATA = mediaDATA;
        fragment.setUpModel = setUpModel;
        fragment.fragmentPosition = fragmentPosition;
        fragment.currentPosition = fragmentPosition;
        // Static, so this write changes the mode of every instance, not only the one being built.
        isArticlePage = true;
        fragment.webViewUrl = mediaDATA.getUrl();
        fragment.totalCard = tabSize;
        fragment.currentPosition = fragment.currentPosition + 1;
        // A non-empty list replaces the default empty one. An empty list keeps the default.
        if (favoriteList.size() > 0) {
            fragment.favoriteMainList = favoriteList;
        }

        // Labels analytics by where the asset came from. Pinned content and the normal feed get
        // different prefixes before the asset's uuid.
        try {
            if (isPinnedContent) {
                fragment.assetSource = "pinned_content -> assets -> " + mediaDATA.getUuid();
            } else {
                fragment.assetSource = "asset_feed -> assets -> " + mediaDATA.getUuid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fragment.blocksModel = blocksModel;
        // Kept so the page clients can flush cookies to storage after a page commits or finishes
        // loading.
        fragment.cookieManager = CookieManager.getInstance();
        return fragment;
    }

    /**
     * Plain page mode factory, used for a URL outside the article pager. It resets the shared
     * isArticlePage to false. The counter fields, asset and blocks model stay unset, so the code
     * below reads them only when isArticlePage is true.
     */
    public static ArticleDetailFragment newInstance(String webViewUrl, boolean isWeatherVisible, SetUpModel setUpModel) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        isArticlePage = false;
        fragment.webViewUrl = webViewUrl;
        fragment.setUpModel = setUpModel;
        fragment.isWeatherVisible = isWeatherVisible;
        fragment.cookieManager = CookieManager.getInstance();
        return fragment;
    }

    /**
     * Shared by all instances. It holds whatever the most recently called factory set, and
     * onCreateView, shouldOverrideUrlLoading and showErrorDialog all branch on it.
     */
    public static boolean isArticlePage;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_detail, container, false);
        if (getActivity() != null) {
            // Helpers need a context. If the fragment has no activity yet, they stay null.
            utilityClass = new UtilityClass(getActivity());
            googleAnalyticsMethods = new GoogleAnalyticsMethods(getActivity());
            dataBaseHandler = new DataBaseHandler(getActivity());
        }

        try {
            // A logged-in user is recognised by a non-empty "signup_id" in these preferences. A
            // missing value reads as "".
            sharedPref = getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE);
            userId = sharedPref.getString("signup_id", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Extra HTTP headers sent with every loadUrl in this class, including retries and reloads
        // after login.
        headerValue = utilityClass.getHeaderUrl();

        // Stops any audio the home page is playing before the article takes over the screen.
        if (HomeActivity.homePageFragment != null) {
            HomeActivity.homePageFragment.stopPlayingMp3();
        }

        isHomeIconPressed = false;
        webView = view.findViewById(R.id.webView_415);
        rlMainView = view.findViewById(R.id.rlMainView);
        RelativeLayout llTop = view.findViewById(R.id.ll_top);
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
        // Shows the one-based position against the total, as set by the article factory. In plain
        // mode both are 0.
        tvArticleCount.setText(currentPosition + " of " + totalCard);

        // On the login and sign-up flow, the bookmark is hidden and the home and share controls
        // are kept invisible, so they still take up space.
        if (HomeActivity.isFromLoginSignupPage) {
            imageViewFavorite.setVisibility(View.GONE);
            ivHomeIcon.setVisibility(View.INVISIBLE);
            rlShareContainer.setVisibility(View.INVISIBLE);
        } else {
            imageViewFavorite.setVisibility(View.VISIBLE);
            ivHomeIcon.setVisibility(View.VISIBLE);
            rlShareContainer.setVisibility(View.VISIBLE);
        }

        // Runs after the block above, so share visibility ends up depending only on
        // isSingleAssets. Even on the login flow, share becomes visible again when isSingleAssets
        // is false.
        if (HomeActivity.isSingleAssets) {
            rlShareContainer.setVisibility(View.INVISIBLE);
        } else {
            rlShareContainer.setVisibility(View.VISIBLE);
        }

        // The root view must be focusable and hold focus to receive the hardware back key through
        // the key listener.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Re-reads the preference at key time, because a login finished on this page may
                // have written "login_id" after the view was created.
                sharedPref = getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE);
                loginId = sharedPref.getString("login_id", "");
                // After a login made here, back closes the activity with result code 557 instead
                // of stepping back. Otherwise the host ArticleDetailPage decides. If the host is
                // not an ArticleDetailPage, the cast throws and the catch falls back to a normal
                // back press.
                if (loginId.equalsIgnoreCase("true")) {
                    isHomeIconPressed = true;
                    if (getActivity() != null) {
                        getActivity().setResult(557);
                        getActivity().finish();
                    }
                } else {
                    try {
                        if (((ArticleDetailPage) getActivity()).getDetailsArticleLocation()) {
                            ((ArticleDetailPage) getActivity()).backFromDetailspage();
                        } else {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }
                // The back key is consumed on every path. Any other key returns false so normal
                // handling continues.
                return true;
            }
            return false;
        });

        ivHomeIcon.setOnClickListener(this);
        ivBackImgTop.setOnClickListener(this);
        rlShareContainer.setOnClickListener(this);
        imageViewFavorite.setOnClickListener(this);
        btnCloseStickyAd.setOnClickListener(this);
        // Plain mode has no header bar. It shows the home activity's weather header only when the
        // setup gives a weather URL that is non-empty and not the text "null".
        if (!isArticlePage) {
            llTop.setVisibility(View.GONE);
            if (getActivity() != null) {
                try {
                    if ((setUpModel.getWeatherPageUrl().length() > 0) && (!setUpModel.getWeatherPageUrl().equalsIgnoreCase("null"))) {
                        ((HomeActivity) getActivity()).llHeaderWeatherContainer.setVisibility(View.VISIBLE);
                    } else {
                        ((HomeActivity) getActivity()).llHeaderWeatherContainer.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // An asset without a usable uuid (null, empty or the text "null") cannot be
                // bookmarked, so the bookmark icon is hidden.
                if (mediaDATA.getUuid() == null || mediaDATA.getUuid().length() < 1 || mediaDATA.getUuid().equalsIgnoreCase("null")) {
                    imageViewFavorite.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Logged-in users are matched against the server list and only switch to the
                // filled icon on a hit. Logged-out users are checked against the local database,
                // which sets either the filled or the blank icon.
                if (userId != null && !userId.equalsIgnoreCase("")) {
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

            // Screen tracking and the sticky ad are skipped on the login flow. A single asset is
            // tracked with a "View:" prefix and a feed item with "Link:".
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
                    // A string resource chooses between the two ad loaders in UtilityClass. Both
                    // fill adViewSticky inside adViewStickyContainer with the setup's asset ad
                    // unit.
                    if (getString(R.string.isElvizaAd).equalsIgnoreCase("true")) {
                        utilityClass.loadElviZaStickyAd(adViewSticky, adViewStickyContainer, setUpModel.getAssetAdUnitId());
                    } else {
                        utilityClass.loadStickyAd(setUpModel.getAssetAdUnitId(), adViewSticky, adViewStickyContainer, mediaDATA.getUrl(), mediaDATA.getTitle(),"ArticleDetail");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Color.parseColor accepts forms such as "#1A2B3C". A bad or missing value throws
                // and falls back to the default header color resource.
                llTop.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
            } catch (Exception e) {
                e.printStackTrace();
                llTop.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.headerBackGroundDefaultColor));
            }
            try {
                // Only the value "light", in any case, gives light icons. Anything else, including
                // null, gives dark icons.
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
            // Same parse-or-default pattern as the header, applied to the page background behind
            // the WebView.
            rlMainContainer.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            rlMainContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.appBackgroundDefaultColor));
        }

        try {
            if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvErrorMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationLightTextColor));
                tvNoContentMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationLightTextColor));
            } else {
                tvErrorMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
                tvNoContentMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            tvErrorMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
            tvNoContentMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
        }

        // On API 21+, compatibility mode lets the WebView load some insecure subresources on a
        // secure page instead of blocking all of them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is turned on only when the app is built debuggable.
            ObservableWebView.setWebContentsDebuggingEnabled(0 != (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }
        if (Build.VERSION_CODES.JELLY_BEAN_MR2 < Build.VERSION.SDK_INT) {
            // Above API 18 every load goes to the network, not the cache.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // Gives the WebView the user agent from UtilityClass. shouldOverrideUrlLoading sets it
        // again on each intercepted link.
        webView.getSettings().setUserAgentString(utilityClass.getUserAgent());
        try {
            // With no connection, or a URL that is empty or the text "null", no load is tried and
            // the no-content error is shown at once.
            if (!utilityClass.checkInternetConnection() || webViewUrl.equalsIgnoreCase("null") || webViewUrl.equalsIgnoreCase("")) {
                errorDescription = getString(R.string.noContentAvailable);
                showErrorDialog();
            } else {
                // These clients are replaced further down, before this method returns, by
                // subclasses that add file choosing and link handling.
                webView.setWebChromeClient(new MyChrome());
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(webViewUrl, headerValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog();
        }

        // Long-pressing the WebView opens the menu built in onCreateContextMenu.
        registerForContextMenu(webView);
        // JavaScript bridge. The scripts injected in onPageStarted and onPageFinished call
        // interfaceName.getVideoEvent with a JSON string, and this object turns each message into
        // analytics or the paywall.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getVideoEvent(String str) {
                String videoEvent = "";
                try {
                    Log.e("webVideoanalytics tab: ", str);
                    // The paywall script sends JSON.stringify('NativePaywall'), which arrives with
                    // its quotes. Removing every quote leaves NativePaywall. A subscriber is
                    // ignored, and anyone else gets the purchase dialog.
                    if (str.replaceAll("\"", "").equalsIgnoreCase("NativePaywall")) {
                        if (getPurchaseState()) {
                            return;
                        }
                        loadPaywallScreen();
                    } else {
                        // Anything else must be a JSON object. Text that does not parse throws and
                        // is swallowed by the catch below.
                        JSONObject jsonObjects = new JSONObject(str);
                        if (jsonObjects.has("video_uuid")) {
                            // Maps progress to an event name. 0 gives video_start, 1 to 99 gives
                            // video_progress and 100 gives video_complete. Any other value, such
                            // as 120 or -1, leaves the name empty and the event is still sent.
                            int videoProgessInt = jsonObjects.optInt("video_progress");
                            if (videoProgessInt == 0) {
                                videoEvent = "video_start";
                            } else if ((videoProgessInt > 0) && (videoProgessInt < 100)) {
                                videoEvent = "video_progress";
                            } else if (videoProgessInt == 100) {
                                videoEvent = "video_complete";
                            }
                            // Counts as fully watched when no duration is sent, or when duration
                            // equals progress. For example, duration 100 with progress 100 is
                            // full, and duration 240 with progress 100 is not.
                            boolean fullWatched = false;
                            if (!jsonObjects.has("video_duration")) {
                                fullWatched = true;
                            } else {
                                if (jsonObjects.optInt("video_duration") == jsonObjects.optInt("video_progress")) {
                                    fullWatched = true;
                                }
                            }
                            FirebaseAnalyticClass.sendArticleVideoEvent(videoEvent, jsonObjects.optInt("video_current_time"),
                                    jsonObjects.optString("video_uuid"), jsonObjects.optInt("video_duration"), jsonObjects.optInt("video_progress"), jsonObjects.optString("video_provider"),
                                    jsonObjects.optString("video_title"), jsonObjects.optString("video_url"), jsonObjects.optString("visible"), fullWatched);

                        }
                        // Checked apart from the video block, so one message can produce both a
                        // video event and a category event. The analytics action gets the suffix "
                        // (in-app web view)". The Firebase user event gets the raw action.
                        if (jsonObjects.has("category")) {
                            String categoryHolder = jsonObjects.optString("category");
                            String actionHolder = jsonObjects.optString("action") + " (in-app web view)";
                            String labelHolder = jsonObjects.optString("label");
                            long valueHolder = jsonObjects.optLong("value");
                            googleAnalyticsMethods.sendAnalyticsOfWebVideo(categoryHolder, actionHolder, labelHolder, valueHolder);
                            FirebaseAnalyticClass.userEvent(assetSource, jsonObjects.optString("action"), false);
                        } else if (jsonObjects.has("action")) {
                            // For a message with an action but no category, only the title is
                            // used, as a "Link:" screen view.
                            jsonObjects.optString("url");
                            String storyName = jsonObjects.optString("title");
                            googleAnalyticsMethods.googleAnalyticScreenTrack("Link:" + storyName);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "interfaceName");

        // Lets page file inputs open a picker and sends the picked item back through
        // onActivityResult. openFileChooser is the older, pre-Lollipop entry point and
        // onShowFileChooser the Lollipop+ one. Both use INPUT_FILE_REQUEST_CODE.
        webView.setWebChromeClient(new MyChrome() {
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, INPUT_FILE_REQUEST_CODE);
            }

            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mFilePathCallback = filePathCallback;
                // Returning true tells the WebView the chooser is handled here. The held callback
                // must then receive a value, possibly null, in onActivityResult.
                startActivityForResult(fileChooserParams.createIntent(), INPUT_FILE_REQUEST_CODE);
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // flag turns true once the login callback is seen on the login flow, and stops the
            // reload of later URLs. loginFlag turns true once a user is known or the login
            // redirect has been made, so the redirect happens at most once per client.
            boolean flag = false;
            boolean loginFlag = false;

            @Override
            public void onLoadResource(WebView view, String url) {

                Log.d(TAG, "onLoadResource: " + url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
                // Keeps the asset's URL equal to the page actually shown, including in-page and
                // redirect history changes, so share and bookmark use the current address.
                if (!utilityClass.isNullOrEmpty(webView.getUrl())) {
                    if (mediaDATA != null)
                        mediaDATA.setUrl(webView.getUrl());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Runs before each page loads. Subscribers get a window flag set to true. Everyone
                // else gets a listener for the page's paywall event that sends the quoted
                // NativePaywall message through the bridge.
                if (getPurchaseState()) {
                    webView.loadUrl("javascript:window.zallerio_in_app_purchase = true;");
                } else {
                    webView.loadUrl("javascript:window.zallerio_event =(function() {" + "javascript:document.addEventListener('ShowZallerioPaywall', function(){" + "var event_payWall = JSON.stringify('NativePaywall');" + "interfaceName.getVideoEvent(event_payWall);" + "});" + "})();");
                }
            }

            @Override
            public void onPageCommitVisible(WebView webView, String url) {
                super.onPageCommitVisible(webView, url);
                // Shows the content again once the new page is drawn, unless an error left it
                // hidden.
                if (rlMainView != null && !rlMainView.isShown() && !isLoadingError) {
                    rlMainView.setVisibility(View.VISIBLE);
                }
                // On API 21+, cookies are written to storage now instead of waiting for the
                // CookieManager's own timing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.flush();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.w(TAG, "onPageFinished: " + url);
                tvErrorMessage.setVisibility(View.INVISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.flush();
                }
                // Replaces the window event hook with an object whose push forwards each event to
                // the bridge. Events already queued in the old value are replayed first; the
                // default is an empty array. It also forwards the detail of every 'tntVideoData'
                // window event.
                webView.loadUrl("javascript:window.zallerio_event =(function() {" + "window.addEventListener('tntVideoData', function(event){" + "var event_detail = JSON.stringify(event.detail);" + "interfaceName.getVideoEvent(event_detail);" + "});" + "function notifyApp(event) {var event_data = JSON.stringify(event);interfaceName.getVideoEvent(event_data);}" + "var oExistingEvents = window.zallerio_event || [];" + "oExistingEvents.forEach(notifyApp);" + "return {push: function(event) {notifyApp(event);}}" + "})();");

                try {
                    String urlPath = webViewUrl;
                    if (webViewUrl.contains(".html")) {
                        java.net.URL getUrl = new java.net.URL(webViewUrl);
                        String path_only = getUrl.getPath();
                        urlPath = path_only.replace(".html", "");
                    }

                    // A screen view is only logged when the page was not opened from a more or
                    // topic click.
                    if (!HomeActivity.moreOrTopicClick) {
                        FirebaseAnalyticClass.setDetailScreenView(mediaDATA.getTitle(), mediaDATA.getUuid(), mediaDATA.getKeywords(), mediaDATA.getFlags(), urlPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any main load error hides the content and hands the code and text to
                // showErrorDialog. For code -2 with text "net error", the message becomes "-2 net
                // error".
                rlMainView.setVisibility(View.INVISIBLE);
                errorDescription = errorCode + " " + description;
                showErrorDialog();
            }

            @SuppressLint("InlinedApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("URL", url);
                try {
                    // Any non-empty "signup_id" marks the user as logged in for this and later
                    // checks in this client.
                    if (!getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE).getString("signup_id", "").equalsIgnoreCase("")) {
                        loginFlag = true;
                    }
                } catch (Exception e) {
                    loginFlag = false;
                    e.printStackTrace();
                }
                try {
                    // Login flow. Each URL is loaded again by hand with headers until the login
                    // callback has been seen. A URL starting with the package name reloads the
                    // original page. The callback itself ends the flow through fetchSignUpData.
                    if (HomeActivity.isFromLoginSignupPage) {
                        if (!flag) {
                            view.loadUrl(url, headerValue);
                        }
                        if (url.startsWith(getActivity().getPackageName())) {
                            view.loadUrl(webViewUrl, headerValue);
                        }
                        if (isLoginCallback(url)) {
                            flag = true;
                            fetchSignUpData(getCode(url));
                            return true;
                        }
                    } else {
                        view.getSettings().setUserAgentString(utilityClass.getUserAgent());
                        // An unauthenticated attempt to reach the site's login page is redirected
                        // to the federated login. Its return address uses the app's package name
                        // as scheme, so the callback later matches isLoginCallback.
                        if (url.contains("users/login") && !loginFlag) {
                            isHomeIconPressed = true;
                            url = "https://accounts.example/tncms/auth/federated/?source=zallerio&return=" + getActivity().getApplication().getPackageName() + "://login";
                            view.loadUrl(url, headerValue);
                            googleAnalyticsMethods.googleAnalyticsEvents("user_action", "wall", "Login Display");
                            loginFlag = true;
                        } else {
                            // Outside the login flow, a callback logs the user in through
                            // fetchSignUpLoginData. Other http or https links are reloaded here
                            // with headers. In article mode each one is tracked with the link and
                            // the article title.
                            if (isLoginCallback(url)) {
                                fetchSignUpLoginData(getCode(url));
                                return true;
                            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                                view.loadUrl(url, headerValue);
                                if (isArticlePage) {
                                    googleAnalyticsMethods.googleAnalyticScreenTrack(url + " " + mediaDATA.getTitle());
                                }
                            }
                        }
                        try {
                            // Phone, mail and SMS links leave the WebView for the matching system
                            // app through the ACTION_DIAL and ACTION_SENDTO intents. If no app can
                            // start, the catch still returns true so the WebView does not try the
                            // URL itself.
                            if (url.startsWith("tel:")) {
                                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                startActivity(callIntent);
                                return true;
                            } else if (url.startsWith("mailto:")) {
                                ArticleDetailFragment.this.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                                return true;

                            } else if (url.startsWith("sms:")) {
                                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                                sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                sendIntent.setType("vnd.android-dir/mms-sms");
                                sendIntent.setData(Uri.parse(url));
                                ArticleDetailFragment.this.startActivity(sendIntent);
                                return true;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true on every path means the WebView never navigates by itself. Every
                // page shown comes from an explicit loadUrl call in this method.
                return true;
            }
        });

        return view;
    }

    /**
     * Subscription state is read fresh on each call from the "subscription_status" preferences and
     * defaults to false.
     */
    private boolean getPurchaseState() {
        SharedPreferences subscritionPref = getActivity().getSharedPreferences("subscription_status", Context.MODE_PRIVATE);
        return subscritionPref.getBoolean("IS_SUBSCRIPTION", false);
    }

    /**
     * Returns everything after the first "code=". For example, "<package>://login?code=abc" gives
     * "abc", and "…code=abc&x=1" gives "abc&x=1". Callers only pass URLs that passed
     * isLoginCallback, so "code=" is present.
     */
    private String getCode(String url) {
        int tokenIndex = url.indexOf("code=");
        return url.substring(tokenIndex + 5);
    }

    /**
     * True only for URLs whose scheme equals the app's package name, in any case, and that contain
     * "code=". For example, "<package>://login?code=abc" matches, while an https URL with a code
     * parameter does not.
     */
    private boolean isLoginCallback(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme != null
                && scheme.equalsIgnoreCase(getActivity().getApplication().getPackageName())
                && url.contains("code=");
    }

    /**
     * Chrome client for fullscreen video, geolocation prompts and the default video poster. Its
     * custom view fields are its own, separate from the fragment's fields with the same names.
     */
    private class MyChrome extends WebChromeClient {

        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        MyChrome() {
        }

        /**
         * Uses the placeholder drawable whenever the WebView has no poster or asking for one
         * throws.
         */
        public Bitmap getDefaultVideoPoster() {
            try {
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.place_holder);
                }
                return super.getDefaultVideoPoster();
            } catch (Exception e) {
                e.printStackTrace();
                return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.place_holder);
            }
        }

        /**
         * Keeps the origin and its callback in the static holders, then checks device location
         * settings. displayLocationSettingsRequest later answers the callback.
         */
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            callbackHolder = callback;
            originHolder = origin;
            displayLocationSettingsRequest(getActivity());
        }

        /**
         * Undoes onShowCustomView. It restores the WebView, removes the fullscreen view from the
         * decor and puts back the saved system UI flags and orientation. It then tells the WebView
         * the custom view is gone. It expects a prior onShowCustomView, since it uses the stored
         * callback.
         */
        public void onHideCustomView() {
            webView.setVisibility(View.VISIBLE);
            frameLayoutVideoView.setVisibility(View.GONE);
            ((FrameLayout) getActivity().getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            getActivity().setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        /**
         * Shows the page's fullscreen element, usually video, over the whole window. If one is
         * already shown, the request instead closes the existing one.
         */
        public void onShowCustomView(View view, CustomViewCallback callback) {
            webView.setVisibility(View.GONE);
            frameLayoutVideoView.setVisibility(View.VISIBLE);
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            // The current system UI flags and orientation are saved before any change, so
            // onHideCustomView can restore them exactly.
            this.mOriginalSystemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getActivity().getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout) getActivity().getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(-1, -1));
            // Hides the status and navigation bars and lays content out behind them, so the video
            // fills the screen. The immersive flag keeps the bars hidden until the user swipes
            // them in.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    /**
     * Static, so a prompt from any instance overwrites them. displayLocationSettingsRequest
     * answers the most recently stored one.
     */
    public static GeolocationPermissions.Callback callbackHolder;
    public static String originHolder;

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the
        // process, not only this one. onResume turns them back on.
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void onDestroy() {
        // Timers are resumed before destroy, so the process-wide pause from onPause does not
        // outlive this WebView.
        if (webView != null) {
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

        // The hit test is read when the menu opens, so the lambda below saves the image that was
        // long-pressed, not a later one.
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

            menu.add(0, 1, 0, getString(R.string.saveImage)).setOnMenuItemClickListener(arg0 -> {

                String imgString = result.getExtra();
                // Only a valid URL is queued with the system DownloadManager. It is visible to the
                // media scanner and shows a notification when complete. Anything else, such as an
                // inline image, only shows a toast.
                if (URLUtil.isValidUrl(imgString)) {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imgString));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                    Toast.makeText(getActivity(), getString(R.string.imageSaved), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.invalidImageUrl), Toast.LENGTH_SHORT).show();
                }

                // Returning false lets the menu's normal item handling run after this listener.
                return false;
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

        switch (v.getId()) {
            // Bookmark toggle. The local database decides whether this is an add or a remove. The
            // database and icon change at once. For logged-in users the server is also told, and
            // its answer may set the icon again later.
            case R.id.imageViewFavorite:
                try {
                    if (!dataBaseHandler.isFavoriteItemExist("" + mediaDATA.getUuid())) {
                        try {
                            // Copies the block's colors onto the asset before it is stored, so the
                            // saved list can draw it in its original style. If there is no blocks
                            // model, the copy fails and is skipped.
                            mediaDATA.setBackgroundColor(blocksModel.getBackgroundColor());
                            mediaDATA.setAccentBarEnable(blocksModel.getAccentBar());
                            mediaDATA.setAccentColor(blocksModel.getAccentColor());
                            mediaDATA.setTextColor(blocksModel.getTextColor());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Sync with the server only when a user id and an asset type are
                            // present. The asset type is sent in its plural form.
                            if (userId != null && !userId.equalsIgnoreCase("") && !mediaDATA.getAssetType().equalsIgnoreCase("") && mediaDATA.getAssetType() != null)
                                addSaveList(userId, mediaDATA.getUuid(), utilityClass.getPluralAssetType(mediaDATA.getAssetType()));


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        dataBaseHandler.insertInToFavorite(mediaDATA);
                        imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                        googleAnalyticsMethods.googleAnalyticsEvents(getString(R.string.analyticsCategoryFavorite), getString(R.string.analyticsActionAdd),
                                mediaDATA.getTitle());
                        FirebaseAnalyticClass.favClick(mediaDATA.getAssetType(), mediaDATA.getUuid());
                    } else {
                        try {
                            // Remove runs in the same order as add: server request first, when
                            // logged in, then the local delete, which happens whatever the server
                            // answers.
                            if (userId != null && !userId.equalsIgnoreCase("") && !mediaDATA.getAssetType().equalsIgnoreCase("") && mediaDATA.getAssetType() != null)
                                removeSaveList(userId, mediaDATA.getUuid(), utilityClass.getPluralAssetType(mediaDATA.getAssetType()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        dataBaseHandler.deleteDataItem("" + mediaDATA.getUuid());
                        imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                        googleAnalyticsMethods.googleAnalyticsEvents(getString(R.string.analyticsCategoryFavorite), getString(R.string.analyticsActionRemove),
                                mediaDATA.getTitle());
                        FirebaseAnalyticClass.favClick(mediaDATA.getAssetType(), mediaDATA.getUuid());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rlShareContainer:

                try {
                    ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(mediaDATA.getTitle(), mediaDATA.getUrl(),
                            mediaDATA.getType(), mediaDATA.getUuid());
                    if (getFragmentManager() != null) {
                        shareDialogFragment.show(getFragmentManager(), "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.ivBackImgTop:

                // Header back arrow. It follows the same rules as the hardware back key in
                // onCreateView, but reads the preferences loaded when the view was created.
                loginId = sharedPref.getString("login_id", "");
                if (loginId.equalsIgnoreCase("true")) {
                    isHomeIconPressed = true;
                    if (getActivity() != null) {
                        getActivity().setResult(557);
                        getActivity().finish();
                    }
                } else {
                    try {
                        if (((ArticleDetailPage) getActivity()).getDetailsArticleLocation()) {
                            ((ArticleDetailPage) getActivity()).backFromDetailspage();
                        } else {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }
                break;
            case R.id.ivHomeIcon:
                // Home always closes this activity with result code 557 after logging the home
                // button event.
                isHomeIconPressed = true;
                try {
                    googleAnalyticsMethods.ongoingAnalyticsAddition("user_event", "action", "home_button");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getActivity() != null) {
                    getActivity().setResult(557);
                    getActivity().finish();
                }
                break;
            case R.id.btnCloseStickyAd:
                // Hides only the ad container; the ad itself is not released here.
                adViewStickyContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows the purchase dialog and passes this fragment as its listener. The answer comes back
     * through onPurchasedItemClicked. The transaction is put on the back stack, so back closes the
     * dialog first.
     */
    private void loadPaywallScreen() {

        InAppDialogFragment inAppDialogFragment = new InAppDialogFragment();
        DialogFragment fragment = inAppDialogFragment.newInstance(setUpModel, this);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        fragment.show(ft, "dialog");
    }

    /**
     * Asks the server to remove the asset from the user's saved list, with the current time in
     * milliseconds. The icon is set to blank only on a success answer. A failure, or an answer
     * with no body, leaves the icon as onClick set it.
     */
    private void removeSaveList(String getUserId, String getAssetId, String pluralAssetType) {

        try {
            RetrofitClientInstance.getRetrofitSetMarkerInstance()
                    .create(RetrofitGetData.class)
                    .removeAssets(getUserId, getAssetId, "editorial", pluralAssetType, System.currentTimeMillis())
                    .enqueue(new Callback<RemoveAssets>() {
                        @Override
                        public void onResponse(Call<RemoveAssets> call, Response<RemoveAssets> response) {
                            if (response.body() != null) {
                                if (response.body().getSuccess().equals(true)) {
                                    imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<RemoveAssets> call, Throwable e) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the asset to the user's saved list on the server. A success answer sets the filled icon
     * and any other answer with a body sets the blank one. The local database row written in
     * onClick is kept either way.
     */
    private void addSaveList(String getUserId, String getAssetId, String pluralAssetType) {
        try {
            RetrofitClientInstance.getRetrofitSetMarkerInstance()
                    .create(RetrofitGetData.class)
                    .addAssets(getUserId, getAssetId, "editorial", pluralAssetType, System.currentTimeMillis())
                    .enqueue(new Callback<RemoveAssets>() {
                        @Override
                        public void onResponse(Call<RemoveAssets> call, Response<RemoveAssets> response) {
                            if (response.body() != null) {
                                if (response.body().getSuccess().equals(true)) {
                                    imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                                } else {
                                    imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<RemoveAssets> call, Throwable e) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the content and the inline messages, then chooses a retry dialog. With a connection it
     * shows the no-content dialog (tag 2) with errorDescription, and without one the internet
     * error dialog (tag 0).
     */
    public void showErrorDialog() {
        isLoadingError = true;
        llErrorTextContainer.setVisibility(View.INVISIBLE);
        rlMainView.setVisibility(View.GONE);
        if (isArticlePage) {
            // In the pager only the visible page shows a dialog. Other pages just record that one
            // is pending.
            if (fragmentPosition == ArticleDetailPage.pagePosition) {
                String getErrorMessage = "";
                if (utilityClass.checkInternetConnection()) {
                    getErrorMessage = errorDescription;
                    utilityClass.showDialogForNotContent(ArticleDetailFragment.this, getString(R.string.retry), getString(R.string.cancel), errorDescription, NO_DATA_AVAILABLE);
                } else {
                    getErrorMessage = getString(R.string.errorInternetMessage);
                    utilityClass.showDialogWithTwoButton(ArticleDetailFragment.this, getString(R.string.retry), getString(R.string.cancel),
                            getErrorMessage, INTERNET_ERROR);
                }
                tvErrorMessage.setText(getErrorMessage);
            } else {
                isErrorDialogNotShow = true;
            }
        } else {
            if (utilityClass.checkInternetConnection()) {
                // Plain mode falls back to the no-content text when no description was set, for
                // example on a retry after a failure that left it empty.
                if (errorDescription == null || errorDescription.length() < 1) {
                    errorDescription = getString(R.string.noContentAvailable);
                }
                utilityClass.showDialogForNotContent(ArticleDetailFragment.this, getString(R.string.retry), getString(R.string.cancel), errorDescription, NO_DATA_AVAILABLE);
            } else {
                String getErrorMessage = getString(R.string.errorInternetMessage);
                utilityClass.showDialogWithTwoButton(ArticleDetailFragment.this, getString(R.string.retry), getString(R.string.cancel),
                        getErrorMessage, INTERNET_ERROR);
                tvErrorMessage.setText(getErrorMessage);
            }
        }
    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int dialogTag) {
        // Left button is Retry for both tags. It reruns the same checks as the first load and
        // either shows the error again or reloads with headers.
        dialog.dismiss();
        switch (dialogTag) {
            case 0:
            case 2:
                try {
                    if (!utilityClass.checkInternetConnection() || webViewUrl.equalsIgnoreCase("null") || webViewUrl.equalsIgnoreCase("")) {
                        showErrorDialog();
                    } else {
                        webView.loadUrl(webViewUrl, headerValue);
                        // Cleared after the load is started, so onPageCommitVisible can show the
                        // content when the new page draws.
                        isLoadingError = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int dialogTag) {
        dialog.dismiss();
        // Right button is Cancel. It leaves the dialog closed and shows the inline message in
        // place of the page. Tag 2 adds the no-content text, and tag 0 shows only the error text.
        tvErrorMessage.setVisibility(View.VISIBLE);
        switch (dialogTag) {
            case 0:
                llErrorTextContainer.setVisibility(View.VISIBLE);
                tvNoContentMessage.setVisibility(View.GONE);
                tvErrorMessage.setVisibility(View.VISIBLE);

                break;
            case 2:
                llErrorTextContainer.setVisibility(View.VISIBLE);
                tvNoContentMessage.setVisibility(View.VISIBLE);
                tvErrorMessage.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int dialogTag) {
    }

    @Override
    public void onPurchasedItemClicked(int procedId) {
        // Answer codes from the purchase dialog. 1022 reloads the page with headers. 1023 opens
        // the federated login with the package scheme as its return, without the extra headers.
        if (procedId == 1022) {
            try {
                webView.loadUrl(webViewUrl, headerValue);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (procedId == 1023) {
            try {
                String signUpUrl = "https://accounts.example/tncms/auth/federated/?source=zallerio&return=" + getActivity().getApplication().getPackageName() + "://login";
                webView.loadUrl(signUpUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On API 21+, only answers for the Lollipop+ chooser are handled. Any other request, or
        // one with no held callback, goes to the default handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != INPUT_FILE_REQUEST_CODE || mFilePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }

            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // An OK result with no intent means a camera capture, so the saved photo path is
                // used. Otherwise the intent's data URI is used. A cancel leaves results null.
                if (intent == null) {
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            // The callback always gets exactly one value, null on cancel. Clearing it afterwards
            // makes sure a later result is not delivered twice.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;

        } else {
            // Below API 21, only the pre-Lollipop path is served, for request code 1 with a held
            // upload callback. A cancel sends null. An OK result with no intent sends the captured
            // image URI.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                if (requestCode == FILE_CHOOSER_RESULT_CODE && mUploadMessage != null) {

                    if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadMessage == null) {
                        return;
                    }
                    Uri result = null;
                    if (resultCode == Activity.RESULT_OK) {
                        if (intent != null) {
                            try {
                                result = intent.getData();
                            } catch (Exception e) {
                                result = null;
                                Toast.makeText(getContext(), "activity :" + e, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            result = mCapturedImageURI;
                        }
                    }
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                } else {
                    super.onActivityResult(requestCode, resultCode, intent);
                }
            }

        }
    }

    /**
     * Tints the four header icons with SRC_ATOP, which keeps each icon's shape and alpha but
     * paints it in the given color. The counter text gets the same color.
     */
    private void changeHeaderIconColor(int value) {
        ivHomeIcon.setColorFilter(value, PorterDuff.Mode.SRC_ATOP);
        ivBackImgTop.setColorFilter(value, PorterDuff.Mode.SRC_ATOP);
        imageViewShare.setColorFilter(value, PorterDuff.Mode.SRC_ATOP);
        imageViewFavorite.setColorFilter(value, PorterDuff.Mode.SRC_ATOP);
        tvArticleCount.setTextColor(value);
    }

    /**
     * Asks Play services whether location settings meet a high accuracy request. It then either
     * grants the held geolocation prompt, asks for permission or shows the system dialog to change
     * settings.
     */
    private void displayLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Requested update intervals in milliseconds: 10 seconds normally and 5 seconds at the
        // fastest. They only shape the settings check; no updates are requested here.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Always shows the settings dialog, without a "never" choice, when a change is needed.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(result1 -> {
            final Status status = result1.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied; ask for the location permission if it is missing.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 430);
                    } else {
                        // Both the settings and the permission are in place, so the stored origin
                        // is allowed. The final false means the browser does not keep the grant
                        // for later prompts.
                        callbackHolder.invoke(originHolder, true, false);
                    }
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied. But could be fixed by showing the user
                    // a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult().
                        status.startResolutionForResult(getActivity(), 425);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    // Location settings are not satisfied. However, we have no way to fix the
                    // settings so we won't show the dialog.
                    break;
            }
        });
    }

    /**
     * Login from a normal article page. It trades the code for the user profile, saves it and
     * reloads the article as a logged-in user. A user who is already stored makes it return at
     * once, so a repeated callback does nothing.
     */
    private void fetchSignUpLoginData(String token) {

        SharedPreferences sharedPref = getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE);

        String signUpId = sharedPref.getString("signup_id", "");

        if (!signUpId.isEmpty()) {
            return;
        }

        utilityClass.sendLoginAnalytics(googleAnalyticsMethods, token);
        String url = "https://accounts.example/tncms/webservice/v1/user/get/?code=" + token;

        // A new Volley queue is made for each call. The answer and any error arrive on the main
        // thread.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, null, response -> {
            try {
                // The profile is written as one commit after all reads. If a key is missing from
                // the answer, getString throws before commit and nothing is saved.
                isHomeIconPressed = true;
                SharedPreferences sharedPref1 = getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref1.edit();
                editor.putString("signup_id", response.getString("id"));
                editor.putString("screen_name", response.getString("screen_name"));
                editor.putString("emai_id", response.getString("email"));
                editor.putString("login_id", "true");
                editor.commit();
                // The WebView cache is cleared before reloading, so the page is fetched again with
                // the new login state.
                webView.clearCache(true);
                webView.loadUrl(webViewUrl, headerValue);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> Log.e("onErrorResponse", "onErrorResponse: " + error)) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // Basic authorization header made by Base64-encoding the fixed string with
                // NO_WRAP, so the value has no line break.
                headers.put("Authorization", "Basic " + Base64.encodeToString("YOUR_API_KEY:YOUR_API_SECRET".getBytes(), Base64.NO_WRAP));
                return headers;
            }
        };


        queue.add(jsonObjectRequest);
    }

    /**
     * Login from the login and sign-up flow. Like fetchSignUpLoginData it skips when a user is
     * stored and saves the profile. Instead of reloading, it closes the activity with result code
     * 557. It does not set "login_id".
     */
    private void fetchSignUpData(String token) {

        SharedPreferences sharedPref = getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE);

        String signUpId = sharedPref.getString("signup_id", "");

        if (!signUpId.isEmpty()) {
            return;
        }

        utilityClass.sendLoginAnalytics(googleAnalyticsMethods, token);
        String url = "https://accounts.example/tncms/webservice/v1/user/get/?code=" + token;

        RequestQueue queue = Volley.newRequestQueue(getActivity());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, null, response -> {
            try {
                SharedPreferences sharedPref1 = getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref1.edit();
                editor.putString("signup_id", response.getString("id"));
                editor.putString("screen_name", response.getString("screen_name"));
                editor.putString("emai_id", response.getString("email"));
                editor.commit();
                // Pops this fragment's back stack first, then clears the home activity's login
                // flow, single asset and topic flags so the next screen starts in normal mode.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStackImmediate();
                }
                isHomeIconPressed = true;
                HomeActivity.isFromLoginSignupPage = false;
                HomeActivity.isSingleAssets = false;
                HomeActivity.moreOrTopicClick = false;
                if (getActivity() != null) {
                    // The extra tells the caller whether the login began from the side menu or
                    // from a list. Both paths finish with the same result code 557.
                    if (HomeActivity.isMenuLogin) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("from_left_menu", "login_from_hamburger_menu");
                        getActivity().setResult(557, resultIntent);
                        getActivity().finish();
                    } else {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("from_left_menu", "login_from_list");
                        getActivity().setResult(557, resultIntent);
                        getActivity().finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> Log.e("onErrorResponse", "onErrorResponse: " + error)) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // Same header as in fetchSignUpLoginData, built again for each request.
                headers.put("Authorization", "Basic " + Base64.encodeToString("YOUR_API_KEY:YOUR_API_SECRET".getBytes(), Base64.NO_WRAP));
                return headers;
            }
        };


        queue.add(jsonObjectRequest);
    }
}
