/*
 * Shows a swipeable pager of article detail fragments, opened either from a feed list or from a
 * single pushed asset, with arrow buttons, a favorites fetch, keyword reporting and interstitial
 * ads. onCreate reads the intent extras, drops banner-ad entries, picks the starting page by uuid
 * and attaches the adapter. Each page change bumps a counter that decides when an interstitial
 * runs and sends the new page's keywords. Favorites arrive through a two-stage Retrofit chain, and
 * every item response rebuilds the adapter so new fragments get the longer list. fragmentHolder
 * maps positions to live fragments; it is filled by getItem, cleared by destroyItem and read by
 * page selection and back handling.
 */
package com.zallerio.basecode.view.tabactivity;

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
import com.zallerio.basecode.utility.CustomViewPager;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.ArticlePresenterImpl;
import com.zallerio.basecode.view.activities.PlayerActivityContract;
import com.zallerio.basecode.view.tabfragment.ArticleDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives dialog button, click, presenter, DMP and ad-library callbacks, and all of them act on
 * this activity's pager and fields.
 */
public class ArticleDetailPage extends AppCompatActivity implements DialogButtonPressResponse,
        View.OnClickListener, PlayerActivityContract.PlayerActivityView, PlayerActivityContract.PlayerSetDMP, InterstitialAdListener {

    private final String TAG = ArticleDetailPage.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of this page, and onCreate resets it to 0. Page
     * selection and the arrow clicks write it. sendDMP, showInterstitialAd, onBackPressed and the
     * adapter rebuild in saveList read it.
     */
    public static int pagePosition = 0;
    private ImageView left_arrow, right_arrow;
    /**
     * Passed to showNotificationDialog as the dialog's origin. The dialog callbacks compare their
     * from argument with it before acting.
     */
    private final int NOTIFICATION_RECEIVE_DIALOG = 2;
    /**
     * Feed items left after banner-ad entries are filtered out of assetList.
     */
    private ArrayList<NewAssetModel> assestModelList;
    private BlocksModel blocksModel;
    private NewAssetModel notificationAssestModel;
    private UtilityClass utilityClass;
    private CustomViewPager mViewPager;
    /**
     * Backing list for the pager. It holds either the filtered feed or only the pushed asset.
     */
    private ArrayList<NewAssetModel> assestArticleList;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private ArrayList<NewAssetModel> assetList;
    /**
     * Keyed by pager position. It holds only fragments that getItem created and destroyItem has
     * not yet removed, so a lookup can return null.
     */
    private HashMap<Integer, Object> fragmentHolder = new HashMap<>();
    private boolean isPinnedContent;
    private SetUpModel setUpModel;
    private SharedPreferences sharedPref;
    private String userId;
    /**
     * favoriteList is rebuilt for each item response. favoriteMainList keeps growing across
     * responses, and each fragment receives it.
     */
    private ArrayList<SavedResult> favoriteList, favoriteMainList;
    /**
     * Starts at 1 and is incremented before the ad check. With an interval of 3, the counter
     * reaches 3, 6 and 9 on the 2nd, 5th and 8th page changes, so an ad is requested on those
     * changes.
     */
    private int adsCounter = 1;
    private ArticlePresenterImpl playerPresenter;
    /**
     * Zero turns interstitials off. It stays 0 when the setup value is missing or not numeric.
     */
    private int interstitialAdsInterval = 0;
    private String interstitialAdUnit = "", articlePageLocation = "";
    //google admanager intersitial ads
    private AdManagerInterstitialAd gamInterstitialAd;
    //elviza intersitial ads
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.article_detail_page);
        //Initialization
        utilityClass = new UtilityClass(this);
        playerPresenter = new ArticlePresenterImpl(this);
        googleAnalyticsMethods = new GoogleAnalyticsMethods(ArticleDetailPage.this);
        favoriteMainList = new ArrayList<>();
        HomeActivity.isAppFromBG = false;
        ArticleDetailFragment.callbackHolder = null;
        ArticleDetailFragment.originHolder = null;

        mViewPager = findViewById(R.id.pager);
        left_arrow = findViewById(R.id.left_arrow);
        right_arrow = findViewById(R.id.right_arrow);

        // An empty signup_id means no signed-in user. In that case the favorites fetch here and
        // every sendDMP call are skipped.
        sharedPref = getSharedPreferences("signup_data", Context.MODE_PRIVATE);
        userId = sharedPref.getString("signup_id", "");
        if (userId != null && !userId.equalsIgnoreCase("")) {
            favoriteMainList = new ArrayList<>();
            getFavList(userId);
        }

        //Click Listener
        left_arrow.setOnClickListener(this);
        right_arrow.setOnClickListener(this);

        String assestGuid = getIntent().getStringExtra("assestGuid");
        notificationAssestModel = getIntent().getParcelableExtra("assestModel");
        blocksModel = getIntent().getParcelableExtra("block_modal");
        assetList = getIntent().getParcelableArrayListExtra("assestFeedList");
        setUpModel = getIntent().getParcelableExtra("setUpModel");
        assestModelList = new ArrayList<>();
        // A null feed list or an item with a null type throws here. The catch then leaves
        // assestModelList empty or holding only the items before the failing one.
        try {
            for (int i = 0; i < assetList.size(); i++) {
                if (!assetList.get(i).getType().equalsIgnoreCase("bannerAds")) {
                    assestModelList.add(assetList.get(i));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // getStringExtra returns null when the extra is absent. Null and empty both mean the
            // page was not opened from a search location.
            articlePageLocation = getIntent().getStringExtra("search_location");
        } catch (Exception e) {
            articlePageLocation = null;
            e.printStackTrace();
        }


        isPinnedContent = getIntent().getBooleanExtra("isPinnedContent", false);
        pagePosition = 0;
        assestArticleList = new ArrayList<>();
        // Interstitial Ads Time Initialization
        try {
            // A null setUpModel or a non-numeric interval lands in the catch. interstitialAdUnit
            // then keeps its empty default, so both ad checks below fail.
            interstitialAdsInterval = Integer.valueOf(setUpModel.getInterstitialAdInterval());
            interstitialAdUnit = setUpModel.getInterstitialAdUnit();
        } catch (Exception e) {
            e.printStackTrace();
            interstitialAdsInterval = 0;
        }

        //This is required only if interstitial google ads are implemented
        if (interstitialAdsInterval > 0 && interstitialAdUnit != null && interstitialAdUnit.length() > 0)
            MobileAds.initialize(this);

        // Registered in onResume and unregistered in onPause, so pushes are handled only while
        // this page is in front. It overwrites notificationAssestModel, which the dialog callbacks
        // use later.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                notificationAssestModel = intent.getParcelableExtra("assestModel");
                String messageTitle = intent.getStringExtra(getString(R.string.messageTitle));
                //If the broadcast has received with action "pushNotification" then update the UI
                if (intent.getAction() != null && intent.getAction().equals("pushNotification")) {
                    utilityClass.showNotificationDialog(notificationAssestModel, ArticleDetailPage.this, NOTIFICATION_RECEIVE_DIALOG, messageTitle);
                }
            }
        };

        // With no pushed asset, the page runs in feed mode. Otherwise only the pushed asset is
        // shown, both arrows are hidden and pagePosition stays 0.
        if (notificationAssestModel == null) {
            for (int i = 0; i < assestModelList.size(); i++) {
                assestArticleList.add(assestModelList.get(i));
            }
            //Find current page
            try {
                // The uuid comparison ignores case, and the first match wins. If the guid matches
                // the item at index 2, paging starts at 2. With no match, the page stays at 0.
                for (int pos = 0; pos < assestArticleList.size(); pos++) {
                    //Set Current Page Corresponding to UUID at first Creation
                    if (assestArticleList.get(pos).getUuid() != null && assestArticleList.get(pos).getUuid().equalsIgnoreCase(assestGuid)) {
                        pagePosition = pos;
                        break;
                    }
                }
            } catch (Exception e) {
                pagePosition = 0;
                e.printStackTrace();
            }
        } else {
            assestArticleList.add(notificationAssestModel);
            left_arrow.setVisibility(View.GONE);
            right_arrow.setVisibility(View.GONE);
        }
        //Left and Right Icon View Depending on position
        if (pagePosition > 0) {
            left_arrow.setVisibility(View.GONE);
        }
        // For a one-item list, size minus one equals the starting position 0, so the right arrow
        // is hidden. For an empty list the value is -1 and never matches.
        if (pagePosition == (assestArticleList.size() - 1)) {
            right_arrow.setVisibility(View.GONE);
        }

        //Stop Mp3 Player
        if (HomeActivity.homePageFragment != null) {
            HomeActivity.homePageFragment.stopPlayingMp3();
        }

        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // The adapter is attached before the favorites requests return. saveList later replaces it
        // and restores pagePosition.
        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(pagePosition);

        // The first page is reported here because the page-change listener is attached only after
        // setCurrentItem.
        if (userId != null && userId.length() > 0) {
            sendDMP();
        }

        mViewPager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter grows before the ad check, so the interval test below sees the new
                // value.
                adsCounter++;

                pagePosition = position;
                //fire dmp api
                if (userId != null && userId.length() > 0) {
                    sendDMP();
                }

                // The fragment may not be in the holder yet, hence the null check.
                ArticleDetailFragment articleDetailFragment = (ArticleDetailFragment) fragmentHolder.get(position);
                if (articleDetailFragment != null) {
                    if (articleDetailFragment.isErrorDialogNotShow) {
                        articleDetailFragment.showErrorDialog();
                    }
                }
                //logic responsible to show interstitial ads.
                if (interstitialAdsInterval > 0 && interstitialAdUnit != null && interstitialAdUnit.length() > 0 && adsCounter > 0 && adsCounter % interstitialAdsInterval == 0) {
                    // The isElvizaAd resource string picks the ad library: "true" uses the Elviza
                    // path and any other value uses Google Ad Manager.
                    if (getString(R.string.isElvizaAd).equalsIgnoreCase("true"))
                        loadElviZaInterstitialAd();
                    else
                        showInterstitialAd();
                }

                if (position == 0) {
                    left_arrow.setVisibility(View.GONE);
                } else {
                    left_arrow.setVisibility(View.GONE);
                }
                if (position == assestArticleList.size() - 1) {
                    right_arrow.setVisibility(View.GONE);
                } else {
                    right_arrow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }



    private void getFavList(String userId) {
        try {
            // Fetches the user's saved results first. The passed-in userId is used for both stages
            // of the chain.
            Call<SavedListModal> call = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).getSavedList(userId, System.currentTimeMillis());
            call.enqueue(new Callback<SavedListModal>() {
                @Override
                public void onResponse(Call<SavedListModal> call, final Response<SavedListModal> response) {
                    SavedListModal resource = response.body();
                    // A null body, for example on an error status, ends the chain silently, and no
                    // favorites are loaded.
                    if (resource == null) {
                        return;
                    }
                    Log.e("savedList", "= " + resource.getSuccess());
                    for (int i = 0; i < resource.getResults().size(); i++) {
                        // One extra request is made per saved result. Each response is passed to
                        // saveList on its own, in whatever order the responses arrive.
                        Call<SavedItemModal> call1 = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).getSaveList(userId, response.body().getResults().get(i), System.currentTimeMillis());
                        call1.enqueue(new Callback<SavedItemModal>() {
                            @Override
                            public void onResponse(Call<SavedItemModal> call, Response<SavedItemModal> response) {
                                SavedItemModal resource1 = response.body();
                                saveList(resource1);
                            }

                            @Override
                            public void onFailure(Call<SavedItemModal> call, Throwable t) {
                                // Failures are only logged. The favorites list simply stays
                                // without that result's items.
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

    private void saveList(SavedItemModal resource1) {
        try {
            // A null response body throws inside the inner try. favoriteList then stays empty, but
            // the adapter below is still rebuilt.
            favoriteList = new ArrayList<>();
            try {
                if (resource1.getResults().size() > 0) {
                    for (int j = 0; j < resource1.getResults().size(); j++) {
                        favoriteList.add(resource1.getResults().get(j));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Items are appended without removing duplicates, so the same saved item can appear
            // twice if two responses contain it.
            if (favoriteList.size() > 0) {
                for (int k = 0; k < favoriteList.size(); k++) {
                    favoriteMainList.add(favoriteList.get(k));
                }
            }

            // The adapter is rebuilt once per item response. With three saved results it is
            // replaced three times, each time restoring pagePosition.
            ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setCurrentItem(pagePosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponOnDMP(String response) {

    }

    @Override
    public void onFailureOnDMP(String response) {

    }

    /**
     * Registering here and unregistering in onPause keeps the push receiver active only between
     * resume and pause.
     */
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
    }

    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        // Pauses the home page's audio whenever this page goes to the background.
        if (HomeActivity.homePageFragment != null) {
            HomeActivity.homePageFragment.pauseMp3(0);
        }
    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int from) {

        dialog.dismiss();
        // A uuid longer than one character reopens this page with only the pushed asset and setup,
        // and no feed list, so the new page runs in single-asset mode. Otherwise the asset's URL
        // is opened through ACTION_VIEW.
        if (from == NOTIFICATION_RECEIVE_DIALOG) {
            try {
                if (notificationAssestModel.getUuid() != null && notificationAssestModel.getUuid().length() > 1) {
                    Intent intent = new Intent(this, ArticleDetailPage.class);
                    intent.putExtra("assestModel", notificationAssestModel);
                    intent.putExtra("setUpModel", setUpModel);
                    startActivity(intent);
                    finish();
                } else {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationAssestModel.getUrl()));
                    startActivity(in);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The open event is sent even if starting the activity failed in the try above.
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "open", notificationAssestModel.getTitle());
        }
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int from) {
        dialog.dismiss();
        if (from == NOTIFICATION_RECEIVE_DIALOG) {
            // Closing the notification dialog only records a dismiss event.
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "dismiss", notificationAssestModel.getTitle());
        }
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int from) {
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {

        // Each arrow moves pagePosition by one and then asks the pager for that page. Neither
        // branch checks the list bounds itself.
        int id = view.getId();
        if (id == R.id.left_arrow) {
            Log.i("ArticleDetailPage", "onClick: left");
            pagePosition--;
            mViewPager.setCurrentItem(pagePosition);
            if (pagePosition == 0) {
                left_arrow.setVisibility(View.GONE);
            }
            right_arrow.setVisibility(View.GONE);
        } else if (id == R.id.right_arrow) {
            Log.i("ArticleDetailPage", "onClick: right");
            pagePosition++;
            mViewPager.setCurrentItem(pagePosition);
            if (pagePosition == assestArticleList.size() - 1) {
                right_arrow.setVisibility(View.GONE);
            }
            left_arrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the fragment for the current page, which may be absent from the holder.
        ArticleDetailFragment articleDetailFragment = (ArticleDetailFragment) fragmentHolder.get(pagePosition);
        // The fragment's WebView history is consumed first. The activity closes only once the
        // WebView cannot go back or the fragment's home icon was pressed.
        if (articleDetailFragment != null && !articleDetailFragment.isHomeIconPressed && articleDetailFragment.webView.canGoBack()) {
            articleDetailFragment.webView.goBack();
        } else {
            HomeActivity.isFromLoginSignupPage = false;
            HomeActivity.isSingleAssets = false;
            HomeActivity.moreOrTopicClick = false;
            // A page opened from a search location finishes here. The result setup and super call
            // below still run afterwards.
            if (articlePageLocation != null && !articlePageLocation.isEmpty()) {
                ArticleDetailPage.this.finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }

            try {
                Intent intent = new Intent();
                // If there are no extras, getExtras returns null and the catch skips setting the
                // result. Otherwise key_refresh is handed back as RESULT_OK, defaulting to 0 when
                // absent.
                int keyRefresh = getIntent().getExtras().getInt("key_refresh");
                intent.putExtra("key_refresh", keyRefresh);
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

    //elviza interstitial ads view loaded
    public void loadElviZaInterstitialAd() {
        // Setup an intertestial ad instance
        interstitialAd = new InterstitialAd(this, this);
        // A new ad and request are created on every call. Showing happens in onInterstitialLoaded.
        adRequest = new AdRequest(this);
        interstitialAd.loadAd(adRequest, interstitialAdUnit);
    }

    @Override
    public void onInterstitialLoaded(String s) {
        // The Elviza ad is shown as soon as it loads, and paging is turned back on.
        interstitialAd.show();
        mViewPager.setPagingEnabled(true);
    }

    @Override
    public void onInterstitialFailed(String s, int i) {
        // Every Elviza callback re-enables paging, so the pager is unlocked however the ad ends.
        mViewPager.setPagingEnabled(true);
    }

    @Override
    public void onInterstitialShown(String s) {
        mViewPager.setPagingEnabled(true);
    }

    @Override
    public void onInterstitialClicked(String s) {
        mViewPager.setPagingEnabled(true);
    }

    @Override
    public void onInterstitialDismissed(String s) {
        mViewPager.setPagingEnabled(true);
    }

    //end of free star ads implementation

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        private ScreenSlidePagerAdapter(FragmentManager fm) {
            // With this behavior, only the visible fragment reaches the resumed state, and
            // off-screen fragments stop at started.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment receives the current favoriteMainList and the total page count along
            // with its own asset and position.
            ArticleDetailFragment fragment = ArticleDetailFragment.newInstance(assestArticleList.get(position), setUpModel, position, isPinnedContent, blocksModel, favoriteMainList, assestArticleList.size());
            fragmentHolder.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Removing the entry keeps the holder limited to fragments that still exist, so stale
            // lookups return null.
            fragmentHolder.remove(position);
        }

        @Override
        public int getCount() {
            // The page count follows assestArticleList, which is set once in onCreate.
            return assestArticleList.size();
        }
    }

    private void sendDMP() {
        try {
            // Empty keywords send nothing. Null keywords throw and are caught, so no request is
            // made.
            if (assestArticleList.get(pagePosition).getKeywords().isEmpty()) {

            } else {
                String behaviour = "";
                String keywordsStr = assestArticleList.get(pagePosition).getKeywords();
                // trim only strips the ends of the whole string. Keywords "a, b" give
                // "behavior[]=Keyword:a&behavior[]=Keyword: b", keeping the space before b, once
                // the substring drops the trailing "&".
                keywordsStr = keywordsStr.trim();
                String[] keyWords = keywordsStr.split(",");
                for (int i = 0; i < keyWords.length; i++) {
                    behaviour = behaviour + "behavior[]=Keyword:" + keyWords[i] + "&";
                }
                behaviour = behaviour.substring(0, behaviour.length() - 1);
                Log.e("DMPRD", "" + behaviour);
                // Sends the device id, the built behaviour string and the user id through the
                // presenter. Its callbacks, onResponOnDMP and onFailureOnDMP, do nothing.
                playerPresenter.setBehavioural(utilityClass.getDeviceID(this), behaviour, userId, "Android");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showInterstitialAd() {
        // Paging is locked before the request starts. It is unlocked only by a load failure or by
        // one of the full-screen callbacks below.
        mViewPager.setPagingEnabled(false);
        if (interstitialAdsInterval > 0 && interstitialAdUnit != null && interstitialAdUnit.length() > 0) {
            AdManagerAdRequest.Builder builder1 = new AdManagerAdRequest.Builder();
            builder1.addCustomTargeting("POS", "interstitial-ad");
            //url targeting
             builder1.setContentUrl("site:"+utilityClass.getDomain(assestArticleList.get(pagePosition).getUrl())+" "+assestArticleList.get(pagePosition).getTitle());
            AdManagerAdRequest adRequest = builder1.build();

            AdManagerInterstitialAd.load(this, interstitialAdUnit, adRequest,
                    new AdManagerInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                            gamInterstitialAd = interstitialAd;
                            gamInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                            // The ad is shown as soon as it loads, and the callback attached just
                            // before it takes over unlocking the pager.
                            gamInterstitialAd.show(ArticleDetailPage.this);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            gamInterstitialAd = null;
                            mViewPager.setPagingEnabled(true);
                        }
                    });
        }
    }

    /**
     * Shared by every loaded Ad Manager interstitial. Each of its three paths unlocks the pager.
     */
    private final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {

        public void onAdDismissedFullScreenContent() {
            mViewPager.setPagingEnabled(true);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            mViewPager.setPagingEnabled(true);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            mViewPager.setPagingEnabled(true);
            // The reference is cleared once the ad is on screen, so a later page change loads a
            // fresh ad.
            gamInterstitialAd = null;
        }
    };

    //true when the article was opened with a search location
    public boolean getDetailsArticleLocation(){
        // Null and empty locations both give false.
        if (articlePageLocation != null && !articlePageLocation.isEmpty()) {
            return  true;
        }else{
            return  false;
        }
    }

    public void backFromDetailspage(){
        // Callers get the same behaviour as the system back key, going through WebView history
        // first.
        onBackPressed();
    }
}
