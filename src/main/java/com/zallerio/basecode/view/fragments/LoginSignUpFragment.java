/*
 * Runs a federated login or sign-up flow in a WebView hosted by PromoLoginActivity. onCreateView
 * builds the entry URL from the request type and the app's return URI. It loads that URL with
 * custom headers, or shows a retry dialog when offline. The WebViewClient saves the auth cookies
 * once a page sets them. When navigation reaches a URL carrying a code, it fetches the user
 * profile, saves it to preferences and finishes the activity. Dialog callbacks handle retry and
 * cancel, and the back icon walks WebView history before popping the fragment.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.PromoLoginActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginSignUpFragment extends Fragment implements DialogButtonPressResponse, View.OnClickListener {
    private View view;
    private WebView webView;
    private PromoLoginActivity activity;
    private CookieManager cookieManager;
    private UtilityClass utilityClass;
    private HashMap<String, String> headerValue;
    private ProgressBar progressBar;
    private ImageView ivBackImgPromo;
    private String loadingUrl;
    /**
     * LOGIN_REQUEST or SIGN_UP_REQUEST. Any other value leaves the entry URL without a source or
     * return part.
     */
    private int requestType;
    private final String TAG = "PayWallFragment";
    /**
     * Request code passed to the two-button dialog, so dialogLeftButtonPressed can recognise a
     * retry.
     */
    private final int INTERNET_ERROR = 105;

    public LoginSignUpFragment() {
        // Required empty public constructor
    }

    public static final int LOGIN_REQUEST = 101;
    public static final int SIGN_UP_REQUEST = 102;

    public static LoginSignUpFragment newInstance(int requestType) {
        LoginSignUpFragment fragment = new LoginSignUpFragment();
        // Also kept in the arguments so it is restored if the fragment is recreated.
        fragment.requestType = requestType;
        Bundle args = new Bundle();
        args.putInt("requestType", requestType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login_sign_up, container, false);

        loadingUrl = "https://news.example/tncms/auth/federated/?source=";
        if (getArguments() != null) {
            // The field set by newInstance serves as the default, so the saved argument wins after
            // recreation.
            requestType = getArguments().getInt("requestType", requestType);
        }

        if (getActivity() != null) {
            // The host must be a PromoLoginActivity, since the cast fails otherwise; later steps
            // dereference activity.
            activity = (PromoLoginActivity) getActivity();
        }
        initializeObject();
        if (requestType == SIGN_UP_REQUEST) {
            loadingUrl += "zallerio-signup&return=" + activity.getApplication().getPackageName() + "://login";
        } else if (requestType == LOGIN_REQUEST) {
            loadingUrl += "zallerio&return=" + activity.getApplication().getPackageName() + "://login";
        }
         // Set before the first load, so the entry page already sees the custom user agent.
         webView.getSettings().setUserAgentString(utilityClass.getUserAgent());
        Log.d(TAG, "onCreateView: " + loadingUrl);
        if (utilityClass.checkInternetConnection())
            webView.loadUrl(loadingUrl, headerValue);
        else
            showInternetErrorDialog();
        return view;
    }

    /**
     * Shared by every page load of this WebView. It reads the fragment's fields, so
     * initializeObject must have run first.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            String cookies = cookieManager.getCookie(url);
            if (cookies != null) {
                // The whole cookie string is saved only when all three named cookies are present
                // together.
                if (cookies.contains("tncms-dmp-id") && cookies.contains("tncms-authtoken") && cookies.contains("tncms-screenname")) {
                    SharedPreferenceHelper.setSharedPreferenceString(activity, "payWallCookies", cookies);

                    Log.e(TAG, "onPageFinished: cookies stored");
                }
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.getSettings().setUserAgentString(utilityClass.getUserAgent());
            // Loads the link itself, so the header map and user agent go with every navigation and
            // not only the first load.
            view.loadUrl(url, headerValue);
            // A URL holding a code value marks the end of the login round trip and starts the
            // profile fetch.
            if (url.contains("code=")) {
                String code = getCode(url);
                fetchSignUpData(code);
            }
            return false;


        }

        private String getCode(String url) {
            int urlLength = url.indexOf("code=") + 5;

            return url.substring(urlLength);
        }

        private void fetchSignUpData(String code) {
            String url = "https://news.example/tncms/webservice/v1/user/get/?code=" + code;
            // A new request queue is built for each fetch.
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET
                    , url, null, response -> {
                // response
                try {
                    // Mode 0 is private. commit writes synchronously, before the activity
                    // finishes.
                    SharedPreferences.Editor editor = activity.getSharedPreferences("signup_data", 0).edit();
                    editor.putString("signup_id", response.getString("id"));
                    editor.putString("screen_name", response.getString("screen_name"));
                    editor.putString("emai_id", response.getString("email"));
                    editor.commit();
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            },
                    error -> {
                        // A failed request still ends the flow with RESULT_OK.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    })
            {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    // The credentials are Base64-encoded with NO_WRAP, so the header value
                    // contains no line breaks.
                    String credentials = "YOUR_API_KEY:YOUR_API_SECRET";
                    String auth = "Basic "
                            + Base64.encodeToString(credentials.getBytes(),
                            Base64.NO_WRAP);
                    headers.put("Authorization", auth);
                    return headers;
                }

            };
            requestQueue.add(objectRequest);

        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // When offline, the failing URL becomes the retry target for the dialog. Errors while
            // online only hide the WebView.
            if (!utilityClass.checkInternetConnection()) {
                LoginSignUpFragment.this.webView = view;
                loadingUrl = failingUrl;
                showInternetErrorDialog();
            } else
                LoginSignUpFragment.this.webView.setVisibility(View.GONE);
        }
    };

    private void initializeObject() {
        this.utilityClass = new UtilityClass(activity);
        headerValue = utilityClass.getHeaderUrl();
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progress_circular);
        ivBackImgPromo = view.findViewById(R.id.ivBackImgPromo);

        // The back icon is hidden but is still wired to onClick.
        ivBackImgPromo.setVisibility(View.INVISIBLE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);

        // Cache, history and form data are wiped so each flow starts fresh. On Lollipop and later,
        // flush writes pending cookies to storage.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            cookieManager.flush();
        ivBackImgPromo.setOnClickListener(this);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int request) {

    }


    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int request) {
        // Retry reloads loadingUrl, which onReceivedError may have replaced with the failing page.
        // If still offline, the same dialog is shown again.
        if (request == INTERNET_ERROR) {
            if (utilityClass.checkInternetConnection()) {
                webView.getSettings().setUserAgentString(utilityClass.getUserAgent());
                webView.loadUrl(loadingUrl, headerValue);
            } else {
                showInternetErrorDialog();
            }
        }
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int request) {
        // Cancel closes the whole host activity.
        activity.finish();
    }


    private void showInternetErrorDialog() {
        progressBar.setVisibility(View.GONE);
        utilityClass.showDialogWithTwoButton(this, getString(R.string.retry), getString(R.string.cancel), getString(R.string.errorInternetMessage), INTERNET_ERROR);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBackImgPromo) {
            // Walks back through WebView history first, and pops this fragment only when no
            // history is left.
            if (webView.canGoBack())
                webView.goBack();
            else
                activity.popUpFragment();
        }
    }
}
