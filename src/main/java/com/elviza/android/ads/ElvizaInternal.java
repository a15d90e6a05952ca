/*
 * Holds the SDK's process-wide state: the application context, the init state, the last config
 * response and a per-process session id. It also runs the config fetch that moves the init state
 * to initialized or failed. initPostGdpr builds a config request that carries any stored A/B test
 * assignment. GetConfigNetworkJobThread later stores the server's assignment through applyAbTest
 * under the same key pattern, so it goes back on the next request. init must run before a config
 * response is parsed, because parsing reads getContext.
 */
package com.elviza.android.ads;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.json.JSONObject;

class ElvizaInternal
{
    enum InitState { not_initialized, initializing, initialized, failed }

    private static final String TAG = "ElvizaInternal";
    private static final String AB_TEST_KEY = "com.elviza.ads.local.AB_TEST_";

    static boolean initialized = false;
    static boolean debugMode = false;
    static WeakReference<Activity> currentActivity = null;
    static String appId;
    static boolean adsEnabled = true;

    static boolean appOpenAdShowing = false;
    static AppOpenAdListener appOpenAdListener = null;

    /**
     * Changed only through setInitState, which keeps the initialized flag in step with it.
     */
    static InitState initState = InitState.not_initialized;
    /**
     * The ErrorCodes value of the last failed config fetch.
     */
    static int initErrorCode;
    /**
     * The last successful config response. A later failed fetch leaves the previous one in place.
     */
    static MediationResponse mediationResponse;
    /**
     * Created once when the class loads, so one value serves the whole process.
     */
    static final String sessionId = UUID.randomUUID().toString();
    private static Context context;

    private ElvizaInternal()
    {
    }

    static void init(Context appContext)
    {
        // The application context is kept so this static field does not hold an Activity. The
        // passed context is used only when getApplicationContext returns null.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    static Context getContext()
    {
        return context;
    }

    static void setInitState(InitState state)
    {
        initState = state;
        initialized = state == InitState.initialized;
    }

    /**
     * Fetches the remote config once ads are allowed; the result sets the partners and the init
     * state.
     */
    static void initPostGdpr(final Context context)
    {
        // Requests the config for ad type "all", which is also the suffix under which the stored
        // A/B test is read below.
        PostGetConfig postConfig = new PostGetConfig(appId, "all", AdSize.NATIVE, ElviZaAds.SDK_VERSION, null);
        try
        {
            // If the stored JSON cannot be parsed, the request goes out without an A/B test
            // instead of the fetch being abandoned.
            String abTest = PreferenceManager.getDefaultSharedPreferences(context).getString(AB_TEST_KEY + "all", null);
            postConfig.setAbTest(abTest != null ? new JSONObject(abTest) : null);
        }
        catch (Exception e)
        {
            ChocolateLogger.e(TAG, "stored ab_test unreadable", e);
        }

        new GetConfigNetworkJobThread(new RemoteResponseHandler()
        {
            @Override
            public void onHandleWebServiceResult(WebServiceResult result)
            {
                // Any nonzero status counts as failure. The stored error code is the ErrorCodes
                // value set by the job, e.g. SECURITY_ERROR for an insecure body.
                if (result.getStatus() != 0)
                {
                    ChocolateLogger.e(TAG, "init failed: " + result);
                    initErrorCode = result.getErrorCode();
                    setInitState(InitState.failed);
                    return;
                }
                final MediationResponse response = (MediationResponse) result.getResponse();
                mediationResponse = response;
                adsEnabled = response.isAdEnabled();
                // Partner setup is posted to the UI thread, so the state set below can become
                // initialized before initPartners runs.
                LVDOAdUtil.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MediationPartnerFactory.initPartners(context, response.getPartners());
                    }
                });
                setInitState(InitState.initialized);
            }
        }, ElviZaAds.CONFIG_URL, postConfig).startNetworkJob();
    }

    /**
     * Keeps the server's A/B test assignment; it is sent back with the next config request.
     */
    static void applyAbTest(Context context, String adType, JSONObject abTest)
    {
        // Stored as a JSON string keyed by ad type. initPostGdpr reads the entry with the suffix
        // "all".
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(AB_TEST_KEY + adType, abTest.toString()).apply();
    }

    static void trackAdShown(Context context, String adType, String requestId, String sessionId)
    {
        // The sessionId parameter, not the static field, goes into the query, e.g.
        // &type=banner&request=r1&session=s1.
        TrackingHelper.trackEvent(context, "shown", null, "&type=" + adType + "&request=" + requestId + "&session=" + sessionId);
    }

    static void trackImpression(Context context, String adType, String key, String value)
    {
        TrackingHelper.trackEvent(context, "impression", null, "&type=" + adType + "&" + key + "=" + value);
    }
}
