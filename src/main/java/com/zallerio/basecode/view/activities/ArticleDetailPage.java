/*
 * Shows a swipeable pager of article pages built from intent extras, opening either a feed of
 * articles (with "bannerAds" entries removed) at the entry whose uuid matches the requested guid,
 * or a single article that came from a push notification. When a user id is stored, it fetches
 * that user's saved items in two rounds of Retrofit calls and rebuilds the pager so each fragment
 * receives the growing favourites list. Each page change sends the article's keywords through the
 * presenter and can trigger an interstitial ad, which turns off swiping until the ad flow ends.
 * While resumed, it listens for local "pushNotification" broadcasts and offers the new article in
 * a dialog.
 */
package com.zallerio.basecode.view.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elviza.android.ads.AdRequest;
import com.elviza.android.ads.InterstitialAd;
import com.elviza.android.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SavedItemModal;
import com.zallerio.basecode.model.SavedListModal;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.CustomViewPager;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.fragments.ArticleDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides being the page, this activity receives the notification dialog's buttons, the arrow
 * clicks, the presenter's DMP callbacks (both left empty) and the interstitial listener events of
 * the SDK used by loadElviZaInterstitialAd.
 */
public class ArticleDetailPage extends AppCompatActivity implements DialogButtonPressResponse, View.OnClickListener , PlayerActivityContract.PlayerActivityView, PlayerActivityContract.PlayerSetDMP, InterstitialAdListener {
    private final String TAG = ArticleDetailPage.class.getSimpleName();
    private CustomViewPager mViewPager;
    private ArrayList<NewAssetModel> assetList;
    /**
     * Static, so every instance shares it; onCreate resets it to 0, and page selection and the
     * arrows move it. sendDMP, showInterstitialAd, saveList and onBackPressed read it as the
     * current page.
     */
    public static int pagePosition = 0;
    /**
     * Type code handed to showNotificationDialog and checked in the dialog callbacks to recognise
     * the push-notification dialog.
     */
    private final int NOTIFICATION_RECEIVE_DIALOG = 2;
    private NewAssetModel notificationAssestModel;
    private ArrayList<NewAssetModel> assestModelList;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private ArrayList<NewAssetModel> assestArticleList;
    private boolean isFromSplash;
    private String userId;
    private SharedPreferences sharedPref;
    private ArticlePresenterImpl playerPresenter;
    private UtilityClass utilityClass;
    private boolean isPinnedContent;
    private BlocksModel blocksModel;
    private ArrayList<SavedResult> favoriteList;
    private ArrayList<SavedResult> favoriteMainList;
    private SetUpModel setUpModel;
    /**
     * Maps a pager position to its live fragment: getItem adds entries and destroyItem removes
     * them, so lookups for pages the adapter has dropped return null.
     */
    private HashMap<Integer, Object> fragmentHolder = new HashMap<>();
    private ImageView left_arrow;
    private ImageView right_arrow;
    private AdRequest adRequest;
    private InterstitialAd interstitialAd;
    /**
     * Starts at 1 and rises before each check. With an interval of 3, the first page change makes
     * it 2 (no ad), the second makes it 3 (ad), and the fifth makes it 6 (ad).
     */
    private int adsCounter = 1;
    /**
     * 0 turns interstitials off; it stays 0 when the setup value is missing or not a number.
     */
    private int interstitialAdsInterval = 0;
    private String interstitialAdUnit = "";
    private String articlePageLocation = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.article_detail_page);

        // Construction errors are only logged, and onCreate goes on.
        try {
            utilityClass = new UtilityClass(this);
            playerPresenter = new ArticlePresenterImpl(this);
            googleAnalyticsMethods = new GoogleAnalyticsMethods(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        favoriteMainList = new ArrayList<>();
        // Static state shared with HomeActivity and ArticleDetailFragment is reset each time this
        // page is created.
        HomeActivity.isAppFromBG = false;
        ArticleDetailFragment.callbackHolder = null;
        ArticleDetailFragment.originHolder = null;

        mViewPager = findViewById(R.id.pager);
        left_arrow = findViewById(R.id.left_arrow);
        right_arrow = findViewById(R.id.right_arrow);
        // An empty stored signup id means no user: the saved list is not fetched and no keyword
        // calls are sent.
        sharedPref = getSharedPreferences("signup_data", Context.MODE_PRIVATE);
        userId = sharedPref.getString("signup_id", "");
        if (userId != null && !userId.equalsIgnoreCase("")) {
            favoriteMainList = new ArrayList<SavedResult>();
            getFavList(userId);
        }

        left_arrow.setOnClickListener(this);
        right_arrow.setOnClickListener(this);

        String assetsGuid = getIntent().getStringExtra("assestGuid");
        notificationAssestModel = getIntent().getParcelableExtra("assestModel");
        blocksModel = getIntent().getParcelableExtra("block_modal");
        assetList = getIntent().getParcelableArrayListExtra("assestFeedList");
        setUpModel = getIntent().getParcelableExtra("setUpModel");
        assestModelList = new ArrayList<>();

        // Pager positions count only non-banner entries. If the feed extra is absent, as when
        // opened from a notification, size() throws, the error is caught and the list stays empty.
        try {
            for (int i = 0; i < assetList.size(); i++) {
                if (!assetList.get(i).getType().equalsIgnoreCase("bannerAds")) assestModelList.add(assetList.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-empty search_location makes onBackPressed finish directly and makes
        // getDetailsArticleLocation return true.
        try {
            articlePageLocation = getIntent().getStringExtra("search_location");
        } catch (Exception e) {
            e.printStackTrace();
            articlePageLocation = null;
        }

        isFromSplash = getIntent().getBooleanExtra("IsFromSplash", false);
        isPinnedContent = getIntent().getBooleanExtra("isPinnedContent", false);

        pagePosition = 0;
        assestArticleList = new ArrayList<>();

        // Integer.valueOf throws on a null setUpModel or a non-numeric string; the catch then sets
        // the interval back to 0, which disables ads.
        try {
            interstitialAdsInterval = Integer.valueOf(setUpModel.getInterstitialAdInterval());
            interstitialAdUnit = setUpModel.getInterstitialAdUnit();
        } catch (Exception e) {
            e.printStackTrace();
            interstitialAdsInterval = 0;
        }

        // The SDK is initialised only under the same two conditions that later gate every ad
        // request.
        if (interstitialAdsInterval > 0) {
            if (interstitialAdUnit != null && interstitialAdUnit.length() > 0) {

                MobileAds.initialize(this);
            }

        }

        // Shows a dialog when a push notification arrives while this page is open
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The model is stored in the field because the dialog button callbacks read it
                // after the dialog closes.
                notificationAssestModel = intent.getParcelableExtra("assestModel");
                String messageTitle = intent.getStringExtra(getString(R.string.messageTitle));

                if (intent.getAction() != null && intent.getAction().equals("pushNotification")) {
                    utilityClass.showNotificationDialog(notificationAssestModel, ArticleDetailPage.this, NOTIFICATION_RECEIVE_DIALOG, messageTitle);
                }

            }
        };

        // Feed mode copies the filtered list and finds the start page. Notification mode shows the
        // single pushed article and hides both arrows.
        if (notificationAssestModel == null) {

            for (int i = 0; i < assestModelList.size(); i++) {
                assestArticleList.add(assestModelList.get(i));
            }

            try {
                for (int i = 0; i < assestArticleList.size(); i++) {
                    // Matching ignores case: with assestGuid "abc" and a third article whose uuid
                    // is "ABC", pagePosition becomes 2. With no match it stays 0.
                    if (assestArticleList.get(i).getUuid() != null && assestArticleList.get(i).getUuid().equalsIgnoreCase(assetsGuid)) {
                        pagePosition = i;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                pagePosition = 0;
            }
        } else {
            assestArticleList.add(notificationAssestModel);
            left_arrow.setVisibility(View.GONE);
            right_arrow.setVisibility(View.GONE);
        }

        // With a single article, both checks hold and both arrows are hidden.
        if (pagePosition == 0) left_arrow.setVisibility(View.GONE);
        if (pagePosition == assestArticleList.size() - 1) right_arrow.setVisibility(View.GONE);


        // Stops any MP3 playing on the home page before this page takes over.
        if (HomeActivity.homePageFragment != null) HomeActivity.homePageFragment.stopPlayingMp3();
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // The current item is set before the page-change listener is attached below, so this first
        // page does not count toward ads.
        mViewPager.setCurrentItem(pagePosition);

        // Sends the keywords of the page shown first; later pages send theirs from onPageSelected.
        if (userId != null && userId.length() > 0) sendDMP();

        mViewPager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                adsCounter++;
                pagePosition = position;
                if (userId != null && userId.length() > 0) {
                    sendDMP();
                }

                // Null when the adapter has not created that page or has already destroyed it.
                ArticleDetailFragment articleDetailFragment = (ArticleDetailFragment) fragmentHolder.get(position);
                if (articleDetailFragment != null && articleDetailFragment.isErrorDialogNotShow) {
                    articleDetailFragment.showErrorDialog();
                }

                // Needs a positive interval, a non-empty ad unit and a counter that is a multiple
                // of the interval; see adsCounter for a worked sequence.
                if (interstitialAdsInterval > 0 && interstitialAdUnit != null && interstitialAdUnit.length() > 0 && adsCounter > 0 && adsCounter % interstitialAdsInterval == 0) {
                    // The isElvizaAd string resource picks the ad path: "true" uses
                    // loadElviZaInterstitialAd, and any other value uses the Google Ad Manager
                    // request in showInterstitialAd.
                    if (getString(R.string.isElvizaAd).equalsIgnoreCase("true")) {
                        loadElviZaInterstitialAd();
                    } else showInterstitialAd();
                }

                if (position == 0) left_arrow.setVisibility(View.GONE);
                else left_arrow.setVisibility(View.GONE);

                if (position == assestArticleList.size() - 1) right_arrow.setVisibility(View.GONE);
                else right_arrow.setVisibility(View.GONE);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * This activity is passed as the listener, so showing the ad and turning swiping back on
     * happen in the onInterstitial callbacks below. Unlike showInterstitialAd, this path does not
     * turn off paging first.
     */
    public void loadElviZaInterstitialAd() {
        interstitialAd = new InterstitialAd(this, this);
        adRequest = new AdRequest(this);
        interstitialAd.loadAd(adRequest, interstitialAdUnit);
    }

    /**
     * finishAffinity closes this activity and those below it in the task before the home screen
     * starts again. The phone or tablet HomeActivity is chosen by AppController.isTablet, and
     * ForceRefresh is set to true.
     */
    public void sendToHome() {

        finishAffinity();

        Intent intent;
        if (!AppController.isTablet(ArticleDetailPage.this)) intent = new Intent(ArticleDetailPage.this, HomeActivity.class);
        else intent = new Intent(ArticleDetailPage.this , com.zallerio.basecode.view.tabactivity.HomeActivity.class);
        intent.putExtra("setUpModel", setUpModel);
        intent.putExtra("ForceRefresh", true);
        startActivity(intent);

    }

    @Override
    public void onInterstitialLoaded(String adUnitId) {
        // The Elviza interstitial is shown as soon as it loads, with no separate show step.
        interstitialAd.show();
        mViewPager.setPagingEnabled(true);
    }

    /**
     * Each listener event turns paging back on, so swiping comes back whichever way the ad flow
     * ends.
     */
    @Override
    public void onInterstitialFailed(String slotId, int errorCode) {
        mViewPager.setPagingEnabled(true);
    }

    @Override
    public void onInterstitialShown(String slotId) {
        mViewPager.setPagingEnabled(true);
    }

    @Override
    public void onInterstitialClicked(String slotId) {
        mViewPager.setPagingEnabled(true);
    }

    @Override
    public void onInterstitialDismissed(String slotId) {
        mViewPager.setPagingEnabled(true);
    }


    /**
     * Runs in two rounds: the first call returns the saved list, then one call per result fetches
     * that item. Each item response goes to saveList, so with N results the pager can be rebuilt
     * up to N times, in whatever order the responses arrive. The current time in milliseconds is
     * sent with each request, so no two calls carry the same value.
     */
    private void getFavList(String userId) {

        try {
            RetrofitGetData service = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);

            Call<SavedListModal> call = service.getSavedList(userId, System.currentTimeMillis());
            call.enqueue(new Callback<SavedListModal>() {
                @Override
                public void onResponse(Call<SavedListModal> call, Response<SavedListModal> response) {

                    // A null body, for example on an error status, ends the fetch with nothing
                    // added.
                    if (response.body() == null) return;
                    Log.e("savedList", "= " + response.body().getSuccess());
                    for (int i = 0; i < response.body().getResults().size(); i++) {

                        RetrofitGetData service = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
                        // Inside this callback, response is the item response; the outer list
                        // response is read again through the loop on each iteration.
                        Call<SavedItemModal> call0 = service.getSaveList(userId, response.body().getResults().get(i), System.currentTimeMillis());
                        call0.enqueue(new Callback<SavedItemModal>() {
                            @Override
                            public void onResponse(Call<SavedItemModal> call, Response<SavedItemModal> response) {

                                saveList(response.body());

                            }

                            @Override
                            public void onFailure(Call<SavedItemModal> call, Throwable t) {
                                Log.e("ERROR", t.getMessage());
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<SavedListModal> call, Throwable t) {
                    Log.e("ERROR", t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the item's results into a fresh favoriteList and appends them to favoriteMainList,
     * which keeps everything from earlier calls and does not filter duplicates. A null item makes
     * getResults throw in the inner try, so nothing is added, but the pager is still rebuilt.
     */
    private void saveList(SavedItemModal savedItemModal) {
        try {
            favoriteList = new ArrayList<>();
            try {
                if (savedItemModal.getResults().size() > 0) {
                    for (int i = 0; i < savedItemModal.getResults().size(); i++) {
                        favoriteList.add(savedItemModal.getResults().get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (favoriteList.size() > 0) {
                for (int i = 0; i < favoriteList.size(); i++) {
                    favoriteMainList.add(favoriteList.get(i));
                }
            }
            // A new adapter makes the pager build fresh fragments that receive the updated
            // favourites; setCurrentItem keeps the user on the same page.
            ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setCurrentItem(pagePosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a query-style string from the current article's comma-separated keywords. With
     * "sport, news" it splits into "sport" and " news" (only the ends of the whole string are
     * trimmed) and gives behavior[]=Keyword:sport&behavior[]=Keyword: news. Empty keywords return
     * early; null keywords throw and are caught.
     */
    private void sendDMP() {
        try {
            if (assestArticleList.get(pagePosition).getKeywords().isEmpty()) return;
            String[] values = assestArticleList.get(pagePosition).getKeywords().trim().split(",");
            String behaviour = "";
            for (int i = 0; i < values.length; i++) {
                String append = "behavior[]=Keyword:" + values[i] + "&";
                behaviour = behaviour + append;
            }
            // Drops the final "&" that the loop leaves after the last keyword.
            behaviour = behaviour.substring(0, behaviour.length() - 1);
            Log.e("DMPRD", "" + behaviour);

            // Sends the device id, the behaviour string, the user id and the platform label; the
            // results come back to onResponOnDMP and onFailureOnDMP, which do nothing.
            playerPresenter.setBehavioural(utilityClass.getDeviceID(this), behaviour, userId, "Android");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the loaded Ad Manager ad from load until it is shown; set to null on load failure and
     * once shown.
     */
    private AdManagerInterstitialAd mAdManagerInterstitialAd;



    /**
     * Paging is turned off before the request so the user cannot swipe while the ad loads. Every
     * outcome, a failed load or any full-screen callback, turns it back on.
     */
    private void showInterstitialAd() {
        mViewPager.setPagingEnabled(false);

        if (interstitialAdsInterval > 0 && interstitialAdUnit != null && interstitialAdUnit.length() > 0) {
            AdManagerAdRequest.Builder Builder = new AdManagerAdRequest.Builder();
            // Targets the request with a POS key and a content URL built from the current
            // article's domain and title.
            Builder.addCustomTargeting("POS","interstitial-ad");
            Builder.setContentUrl("site:"+ utilityClass.getDomain(assestArticleList.get(pagePosition).getUrl()) + " " + assestArticleList.get(pagePosition).getTitle());// "site:<domain> <title>"
            AdManagerAdRequest adRequest1 = Builder.build();
            AdManagerInterstitialAd.load(this, interstitialAdUnit, adRequest1,
                    new AdManagerInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                            mAdManagerInterstitialAd = interstitialAd;
                            mAdManagerInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                            // The ad is shown as soon as it loads, with the shared callback
                            // attached first so paging comes back when it closes or fails.
                            mAdManagerInterstitialAd.show(ArticleDetailPage.this);
                        }

                        @Override

                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error
                            mAdManagerInterstitialAd = null;
                            mViewPager.setPagingEnabled(true);


                        }
                    });
        }
    }

    /**
     * One callback object is shared by every loaded ad; each of its events turns swiping back on.
     */
    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            mViewPager.setPagingEnabled(true);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            mViewPager.setPagingEnabled(true);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            mViewPager.setPagingEnabled(true);

            // Make sure to set your reference to null so you don't
            // show it a second time.
            mAdManagerInterstitialAd = null;
        }
    };

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        ScreenSlidePagerAdapter(FragmentManager fm) {
            // With this behaviour only the visible fragment reaches the resumed state; the pages
            // kept beside it stop at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment gets the favourites list as it stands when the page is created, plus
            // its own position and the total page count.
            ArticleDetailFragment articleDetailFragment = ArticleDetailFragment.newInstance(assestArticleList.get(position), setUpModel, position, isPinnedContent, blocksModel, favoriteMainList, isFromSplash, assestArticleList.size());
            fragmentHolder.put(position, articleDetailFragment);
            return articleDetailFragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
            fragmentHolder.remove(position);
        }

        @Override
        public int getCount() {
            return assestArticleList.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only while this page is resumed, and onPause unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        // Pauses the home page's MP3 whenever this page leaves the foreground.
        if (HomeActivity.homePageFragment != null) HomeActivity.homePageFragment.pauseMp3(0);
    }

    /**
     * "Open" on the notification dialog: a uuid longer than one character opens a new
     * ArticleDetailPage in notification mode (no feed list is passed) and finishes this one.
     * Otherwise the article URL goes to ACTION_VIEW. The open event is logged either way.
     */
    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int type) {
        dialog.dismiss();
        if (type == NOTIFICATION_RECEIVE_DIALOG) {

            try {
                if (notificationAssestModel.getUuid() != null && notificationAssestModel.getUuid().length() > 1) {
                    Intent intent = new Intent(this, ArticleDetailPage.class);
                    intent.putExtra("assestModel", notificationAssestModel);
                    intent.putExtra("setUpModel", setUpModel);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationAssestModel.getUrl()));
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "open", notificationAssestModel.getTitle());
        }
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int type) {
        dialog.dismiss();

        // Logs that the user dismissed the push notification.
        if (type == NOTIFICATION_RECEIVE_DIALOG) googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "dismiss", notificationAssestModel.getTitle());

    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int type) {
        dialog.dismiss();
    }

    /**
     * The arrows move pagePosition by one and set the pager item; onPageSelected then runs the
     * page-change steps for the new page.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.left_arrow) {
            Log.i(TAG, "onClick: left");
            --pagePosition;
            mViewPager.setCurrentItem(pagePosition);
            if(pagePosition == 0) left_arrow.setVisibility(View.GONE);
            right_arrow.setVisibility(View.GONE);
        }
        else if (id == R.id.right_arrow) {
            Log.i(TAG, "onClick: right");
            ++pagePosition;
            mViewPager.setCurrentItem(pagePosition);
            if(pagePosition == assestArticleList.size()-1) right_arrow.setVisibility(View.GONE);
            left_arrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        // Looks up the fragment of the current page; null if the adapter does not hold it.
        ArticleDetailFragment fragment = (ArticleDetailFragment) fragmentHolder.get(pagePosition);
        // WebView history is used first, unless the fragment reports that its home icon was
        // pressed.
        if (fragment != null && !fragment.isHomeIconPressed && fragment.webView.canGoBack()) {
            fragment.webView.goBack();
        } else {

            HomeActivity.isFromLoginSignupPage = false;
            HomeActivity.isSingleAssets = false;
            HomeActivity.isExternalUrl = false;
            HomeActivity.moreOrTopicClick = false;
            if (fragment != null) fragment.rotationOFF();
            // Opened from the splash screen, back rebuilds the home screen through sendToHome
            // instead of returning to an earlier activity.
            if (isFromSplash) sendToHome();
            else {

                // With a search location, finish() is called with the right-slide transition; the
                // result and analytics steps below still run.
                if (articlePageLocation != null && !articlePageLocation.isEmpty()) {
                    finish();
                    overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                }
                try {
                    // Refresh bookmark content
                    Intent intent = new Intent();
                    // Returns the key_refresh value it was started with, or 0 if that key is
                    // absent. With no extras at all, getExtras() is null, the exception is caught
                    // and no result is set.
                    intent.putExtra("key_refresh", getIntent().getExtras().getInt("key_refresh"));
                    setResult(Activity.RESULT_OK, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    googleAnalyticsMethods.ongoingAnalyticsAddition("user_event", "action", "back_button");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                super.onBackPressed();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        }
    }

    @Override
    public void onResponOnDMP(String resp) {

    }

    @Override
    public void onFailureOnDMP(String message) {

    }

    public boolean getDetailsArticleLocation() {
        // True only when the page was opened with a non-empty search_location extra.
        return (articlePageLocation != null && !articlePageLocation.isEmpty());
    }

    public void backFromDetailspage() {
        // Runs the same steps as the system back button, including the WebView history check.
        onBackPressed();
    }
}
