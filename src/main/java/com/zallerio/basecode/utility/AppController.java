/*
 * Acts as the Android Application and runs once per process. onCreate publishes the instance
 * through a static for getInstance, starts the analytics, in-app purchase and ad helpers, loads
 * four typefaces, and registers with the process lifecycle. ON_START and ON_STOP keep a static
 * visibility flag current, and ON_STOP also logs a background event and pushes queued analytics
 * hits. The Volley queue, both trackers and the Cast context are built on first use. The other
 * fields are a shared holder that other classes fill through setters and read through getters, and
 * each stays null or false until it is set.
 */
package com.zallerio.basecode.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.elviza.android.ads.AdRequest;
import com.elviza.android.ads.ElviZaAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.cast.framework.CastContext;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zallerio.basecode.R;
import com.zallerio.basecode.model.AllModel;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NotificationModal;
import com.zallerio.basecode.model.ZoneModelList;
import com.zallerio.basecode.model.weather_card.HourlyWeatherModel;
import com.zallerio.basecode.model.weather_card.Weather7DayModel;

import java.util.ArrayList;
import java.util.List;

public class AppController extends MultiDexApplication implements LifecycleObserver {
    public static final String TAG = "AppController";
    /**
     * Set true in onAppForegrounded and false in onAppBackgrounded, so it follows the
     * process lifecycle's ON_START and ON_STOP.
     */
    private static boolean activityVisible;
    private RequestQueue mRequestQueue;
    /**
     * Assigned in onCreate, so getInstance returns null before that and getCastContext has no
     * instance to pass to CastContext. Neither should be used from attachBaseContext.
     */
    private static AppController mInstance;
    private static CastContext castContext;
    public FirebaseAnalytics firebaseAnalytics;
    public Typeface latoBold;
    public Typeface latoRegular;
    public Typeface latoBlack;
    public Typeface weatherIcons;
    private Tracker mTrackerMaster;
    private Tracker mTrackerClient;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private ArrayList<BlocksModel> assestFeedList;
    private BillingClient billingClient;
    private List<SkuDetails> skuResultList;
    private List<String> productIdList;
    private static InAppPurchaseClass inAppPurchaseClass;

    private String advertId;
    private NotificationModal notificationModal;
    private ZoneModelList zoneModelList;
    private List<HourlyWeatherModel> hourlyList;
    private List<Weather7DayModel> dailyList;
    private AllModel allModel;

    private boolean appManNotifications;



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes stored in secondary dex files can load during onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that anything the following setup lines reach through getInstance or
        // getCastContext already sees this instance.
        mInstance = this;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        googleAnalyticsMethods = new GoogleAnalyticsMethods(this);
        // Stored in a static, so getInAppPurchaseClass returns null until this line has run.
        inAppPurchaseClass = InAppPurchaseClass.with(this);

        // The ad SDK's logging and test-ad switches are both set before init, and init takes its
        // key from a string resource.
        AdRequest adRequest = new AdRequest(this);
        ElviZaAds.enableLogging(false);
        ElviZaAds.enableTestAds(false);
        ElviZaAds.init(this,getResources().getString(R.string.free_star_ads_key),adRequest);

        // A single try wraps all four loads, so one failure skips the rest. For example, if
        // Lato-Regular.ttf cannot be read, latoBold is set but latoRegular, latoBlack and
        // weatherIcons stay null, and callers must cope with null typefaces.
        try {



            latoBold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

            latoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");

            latoBlack = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");

            //for showing weather icons
            weatherIcons = Typeface.createFromAsset(getAssets(), "fonts/weathericons-regular-webfont.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ProcessLifecycleOwner reports on the app as a whole. ON_START fires when the first
        // activity starts and ON_STOP after the last one stops, not on each screen change.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }



    /**
     * Clears the flag before the try, so visibility stays correct even if logging throws. It logs
     * USER_EVENT_NAME with action USER_EVENT_ACTION_BACKGROUND and an empty label, then asks
     * Google Analytics to send its queued local hits at once. Any exception is printed and
     * otherwise ignored.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackgrounded() {

        activityVisible = false;
        try {

            googleAnalyticsMethods.ongoingAnalyticsAddition(AnalyticKey.USER_EVENT_NAME, AnalyticKey.USER_EVENT_ACTION_BACKGROUND, "");
            GoogleAnalytics.getInstance(this).dispatchLocalHits();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForegrounded() {
        activityVisible = true;
    }

    /**
     * Returns false until the first ON_START and false again after each ON_STOP.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * Reads a boolean resource, so the answer depends on which resource variant the device
     * configuration selects, not on any measurement made at runtime.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Stores the caller's list object itself, so later changes the caller makes to that list show
     * through getAssestFeedList.
     */
    public void setFeed(ArrayList<BlocksModel> assestFeedList) {
        this.assestFeedList = assestFeedList;
    }

    public ArrayList<BlocksModel> getAssestFeedList() {
        return assestFeedList;
    }

    /**
     * Builds the queue on the first call using the application context, and later calls return
     * that same queue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    /**
     * A null or empty tag is replaced by TAG. For example, addToRequestQueue(req, "") tags req
     * with "AppController", so untagged requests can still be cancelled together by tag.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }



    /**
     * Gets the master {@link Tracker} for this application.
     */
    synchronized public Tracker getMasterTracker() {
        if (mTrackerMaster == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTrackerMaster = analytics.newTracker(R.xml.master_tracker);
            mTrackerMaster.enableAdvertisingIdCollection(true);
        }
        return mTrackerMaster;
    }

    /**
     * Follows the same lazy pattern as getMasterTracker but uses the client_tracker configuration,
     * which gives a second, separate tracker.
     */
    synchronized public Tracker getClientTracker() {
        if (mTrackerClient == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTrackerClient = analytics.newTracker(R.xml.client_tracker);
            mTrackerClient.enableAdvertisingIdCollection(true);
        }
        return mTrackerClient;
    }

    /**
     * Fetches the shared CastContext on the first call using the stored application instance, so
     * onCreate must already have set mInstance.
     */
    public static CastContext getCastContext() {
        if (castContext == null) {
            castContext = CastContext.getSharedInstance(mInstance);
        }
        return castContext;
    }

    public static InAppPurchaseClass getInAppPurchaseClass(){
        return inAppPurchaseClass;
    }
    public List<String> getProductIdList() {
        return productIdList;
    }

    public void setProductIdList(List<String> productIdList) {
        this.productIdList = productIdList;
    }

    public List<SkuDetails> getSkuResultList() {
        return skuResultList;
    }

    public void setSkuResultList(List<SkuDetails> skuResultList) {
        this.skuResultList = skuResultList;
    }


    /**
     * Nothing in this class creates the billing client. It stays null until a caller stores one
     * with setBillingClient, and the same holds for the SKU and product lists.
     */
    public BillingClient getBillingClient() {
        return billingClient;
    }

    public void setBillingClient(BillingClient billingClient) {
        this.billingClient = billingClient;
    }

    public String getAdvertId() {
        return advertId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public NotificationModal getNotificationModal() {
        return notificationModal;
    }

    public void setNotificationModal(NotificationModal notificationModal) {
        this.notificationModal = notificationModal;
    }

    public ZoneModelList getZoneModelList() {
        return zoneModelList;
    }

    public void setZoneModelList(ZoneModelList zoneModelList) {
        this.zoneModelList = zoneModelList;
    }

    public List<HourlyWeatherModel> getHourlyList() {
        return hourlyList;
    }

    public void setHourlyList(List<HourlyWeatherModel> hourlyList) {
        this.hourlyList = hourlyList;
    }

    public List<Weather7DayModel> getDailyList() {
        return dailyList;
    }

    public void setDailyList(List<Weather7DayModel> dailyList) {
        this.dailyList = dailyList;
    }

    /**
     * Returns false until setAppManNotifications(true) is called, because nothing in this class
     * sets the field.
     */
    public boolean isAppManNotifications() {
        return appManNotifications;
    }

    public void setAppManNotifications(boolean appManNotifications) {
        this.appManNotifications = appManNotifications;
    }


    public AllModel getAllModal() {
        return allModel;
    }

    public void setAllModal(AllModel allModal) {
        this.allModel = allModal;
    }


}
