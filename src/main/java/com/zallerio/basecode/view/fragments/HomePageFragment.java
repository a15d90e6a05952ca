/*
 * Shows one feed page inside the host activity. onCreateView inflates the layout, applies colors
 * from the setup model, starts loading the signed-in user's saved favorites and asks RequestVolley
 * for the page feed, or shows an error text when there is no connection. Favorites arrive through
 * chained Retrofit calls: getFavList fetches the saved lists, one request per list reaches
 * saveList, and saveList adds the items to favoriteMainList and passes that list to the listener
 * and the feed adapter. A live alert child fragment may fill the banner container, and
 * AlertVideoVisible switches between that container and the activity's own banner. The video
 * helpers build ad request URLs on a counter and an interval, check whether the active video has
 * left the fully visible rows, and move a floating video container to follow the play area.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.zallerio.basecode.R;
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
import com.zallerio.basecode.model.SavedItemModal;
import com.zallerio.basecode.model.SavedListModal;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.ZoneModelList;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.RequestVolley;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.utility.ViewAnimator;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.customView.CustomGridLayoutManager;

import java.net.URLEncoder;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The fragment acts as the callback target for many listener interfaces, so adapters, dialogs, the
 * media player, audio focus and child fragments can all report back to this one object.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface, AudioManager.OnAudioFocusChangeListener,
        CallbackResponse, DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible, TopicListCallbackResponse, TabViewClickListener {

    public FeedList feedList;
    public RequestVolley requestVolley;
    /**
     * onCreateView builds the page from this list directly only when it already holds items and
     * the page is the home page; otherwise it requests the feed from the server.
     */
    private ArrayList<BlocksModel> assetsFeedList;
    private View layoutView;
    private ProgressBar progressBar;
    private TextView tvEmptyViewMsg;
    private UtilityClass utility;
    private SetUpModel setUpModel;
    private SettingZipcodeListener settingZipcodeListener;
    public String feedUrl;
    /**
     * Collects saved items from every saved-list response since the last getFavList call; saveList
     * appends to it and never clears it.
     */
    private ArrayList<SavedResult> favoriteMainList;
    private ArrayList<SavedResult> favoriteList;
    private RelativeLayout relativeLayoutViewGroup;
    private String userId;
    private SharedPreferences sharedPref;
    /**
     * An adapter position that pinnedContentVideoController compares against the layout manager's
     * fully visible range.
     */
    private int mCurrentActiveVideoItem;
    private FrameLayout mVideoFloatContainer;
    private boolean changedVideoMode;
    private CustomGridLayoutManager layoutManagerHorizontal;
    private UpdateFavoriteListListener updateFavoriteListListener;
    private RelativeLayout mainViewContainer, adViewStickyContainer;
    private AlertBannerModel alertBannerModel;
    private boolean alertVideoEnabled;
    /**
     * Set by settingVideoConfiguration to a 16:9 height for the screen width, reduced by a small
     * amount that scales with mDensity.
     */
    private int topVideoViewHeight;
    private float mDensity;
    private View mCurrentPlayArea;
    /**
     * Vertical offset used by startMoveFloatContainer when it is not idle, added to
     * mOriginalHeight.
     */
    private float mMoveDeltaY;
    /**
     * mOriginalHeight and mOriginalWidth hold the play area's on-screen offset from the floating
     * container, measured on the last idle move.
     */
    private float mOriginalHeight;
    private float mOriginalWidth;
    private Button btnCloseStickyAd;

    private boolean isStickyAdClose;
    private LinearLayout mAdViewLayout;
    private boolean isHomePageFragment;
    private RelativeLayout bottomBarLayout;
    private Activity activity;
    /**
     * The counter is public, so other code can change it; videoAdUrl only resets it to 0 when it
     * returns an ad URL.
     */
    public int videoAdsCounter;
    private int videoAdsInterval;
    private ZoneModelList zoneModelList;
    private NewLiveAlertFragment liveAlertFragment;
    public FrameLayout liveBannerContainer;

    /*BreakingNews variables*/
    private int breakingNewsRestrictionForScroll;
    /**
     * These statics are shared by every instance of the fragment, and each onCreateView sets them
     * back to 0.
     */
    public static int positionIndex, topView;

    /**
     * Settings are passed in fields rather than an arguments Bundle. isHomePageFragment is set to
     * false, so a fragment built here takes the branch in onCreateView that sets pageType to 4 and
     * fetches the given feed URL.
     */
    public static HomePageFragment newInstance(MoreLinksModel moreLinksModel, SetUpModel setUpModel, SettingZipcodeListener settingZipcodeListener, boolean alertVideoEnabled, UpdateFavoriteListListener updateFavoriteListListener, ZoneModelList zoneModelList) {
        HomePageFragment fragment = new HomePageFragment();
        fragment.isHomePageFragment = false;
        fragment.feedUrl = moreLinksModel.getFeedUrl();
        fragment.setUpModel = setUpModel;
        fragment.settingZipcodeListener = settingZipcodeListener;
        fragment.alertVideoEnabled = alertVideoEnabled;
        fragment.updateFavoriteListListener = updateFavoriteListListener;
        fragment.zoneModelList = zoneModelList;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // utility and activity stay null when the fragment is not attached, and later lines such
        // as the shared-preferences read dereference activity without a check.
        if (getLifecycleActivity() != null) {
            utility = new UtilityClass(getLifecycleActivity());
            activity = getLifecycleActivity();
        }

        // Keeps this instance, and its fields, across configuration changes instead of building a
        // new one.
        setRetainInstance(true);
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
        adViewStickyContainer = (RelativeLayout) layoutView.findViewById(R.id.adViewStickyContainer);
        btnCloseStickyAd = (Button) layoutView.findViewById(R.id.btnCloseStickyAd);
        bottomBarLayout = layoutView.findViewById(R.id.bottomBarLayout);
        liveBannerContainer = layoutView.findViewById(R.id.live_banner_container);
        btnCloseStickyAd.setOnClickListener(this);
        favoriteMainList = new ArrayList<>();
        // The signup id decides whether favorites are loaded. An empty id, which is also the
        // default when the key is missing, skips the request.
        sharedPref = activity.getSharedPreferences("signup_data", Context.MODE_PRIVATE);
        userId = sharedPref.getString("signup_id", "");
        if (userId != null && !userId.equalsIgnoreCase("")) {
            getFavList(userId);
        }
        // alertBannerModel is passed as it stands; when it is null and the live-video flag is set,
        // the banner container is hidden instead.
        loadLiveAlertFragment(alertBannerModel);
        // Any failure in this block, such as a null setup model or a color string that
        // Color.parseColor rejects, falls back to the default background color.
        try {
            if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light"))
                tvEmptyViewMsg.setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.applicationLightTextColor));
            else
                tvEmptyViewMsg.setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.applicationDarkTextColor));
            relativeLayoutViewGroup.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            relativeLayoutViewGroup.setBackgroundColor(ContextCompat.getColor(getLifecycleActivity(), R.color.appBackgroundDefaultColor));
        }

        isStickyAdClose = false;
        // On the home page the stored feed URL is replaced with the fixed index feed, and the
        // video ad counter starts at 0.
        if (isHomePageFragment) {
            Constants.pageType = 0;
            feedUrl = "https://feeds.example/app/index.json";
            videoAdsCounter = 0;
            if (assetsFeedList != null && assetsFeedList.size() > 0) {
                // video ad interval comes from the setup model
                try {
                    // A missing or non-numeric interval becomes 0. videoAdUrl then only returns an
                    // ad when the counter is 0 or below.
                    videoAdsInterval = Integer.parseInt(setUpModel.getVideoAdInterval());
                } catch (Exception e) {
                    e.printStackTrace();
                    videoAdsInterval = 0;
                }
                setUpFragmentView(layoutView);
            } else {
                if (utility.checkInternetConnection()) {
                    progressBar.setVisibility(View.VISIBLE);
                    requestVolley.getDataFromServer(feedUrl, feedUrl, false);
                } else {
                    showErrorEmptyMessage(getString(R.string.errorInternetMessage));
                }
            }
        } else {
            // Pages other than the home page always fetch their feed from feedUrl, whatever
            // assetsFeedList already holds.
            Constants.pageType = 4;
            if (utility.checkInternetConnection()) {
                progressBar.setVisibility(View.VISIBLE);
                requestVolley.getDataFromServer(feedUrl, feedUrl, false);
            } else {
                showErrorEmptyMessage(getString(R.string.errorInternetMessage));
            }
        }


        return layoutView;
    }

    @Override
    public void AlertVideoVisible(boolean isVisible, int topViewHeight) {
        // A hidden alert reported with a negative height hides both the fragment's banner and the
        // activity's banner.
        if (!isVisible && topViewHeight < 0) {
            liveBannerContainer.setVisibility(View.GONE);
            ((HomeActivity) activity).flLiveBannerContainer.setVisibility(View.GONE);
        } else {
            // The fragment's own banner is shown only when the alert is visible, alert video is
            // enabled and the skin is not "flex-now-app-zones". For example, a visible alert on
            // that skin shows the activity's banner instead.
            if (isVisible && alertVideoEnabled && !setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
                liveBannerContainer.setVisibility(View.VISIBLE);
                ((HomeActivity) activity).flLiveBannerContainer.setVisibility(View.GONE);
            } else {
                liveBannerContainer.setVisibility(View.GONE);
                ((HomeActivity) activity).flLiveBannerContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadLiveAlertFragment(AlertBannerModel alertBannerModel) {
        try {
            // The live-video flag comes from its own preferences file; when it is false the
            // container's visibility is left as it is.
            SharedPreferences sharedPref = getLifecycleActivity().getSharedPreferences("isLiveVideoAvailable", Context.MODE_PRIVATE);
            boolean isLiveVideoAvailable = sharedPref.getBoolean("LiveVideoAvailable", false);

            if (isLiveVideoAvailable) {
                if (alertBannerModel != null) {
                    liveAlertFragment = NewLiveAlertFragment.newInstance(alertBannerModel, activity, setUpModel, utility, this);
                    // The alert fragment is a child of this fragment, so it follows this
                    // fragment's lifecycle, and replace removes any alert already in the
                    // container.
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.live_banner_container, liveAlertFragment)
                            .commit();
                } else {
                    liveBannerContainer.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getFavList(String userId) {
        try {
            // The accumulated list is reset before the new requests, so one load never doubles the
            // previous one.
            favoriteMainList = new ArrayList<>();
            Call<SavedListModal> call = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).getSavedList(userId, System.currentTimeMillis());

            call.enqueue(new retrofit2.Callback<SavedListModal>() {
                @Override
                public void onResponse(Call<SavedListModal> call, Response<SavedListModal> response) {
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    // One saved-item request is sent for each result in the list response. The
                    // responses can arrive in any order, and each one calls saveList on its own.
                    for (int i = 0; i < response.body().getResults().size(); i++) {
                        // The current time is passed with every request as well as the user id and
                        // the list result.
                        Call<SavedItemModal> call1 = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).getSaveList(userId, response.body().getResults().get(i), System.currentTimeMillis());
                        call1.enqueue(new retrofit2.Callback<SavedItemModal>() {
                            @Override
                            public void onResponse(Call<SavedItemModal> call1, Response<SavedItemModal> response) {
                                // Comparing with equals(true) allows a null Boolean without
                                // unboxing.
                                if (response.body() != null && response.body().getSuccess().equals(true)) {
                                    saveList(response.body());
                                }

                            }

                            @Override
                            public void onFailure(Call<SavedItemModal> call1, Throwable t) {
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

    private void saveList(SavedItemModal model) {
        // favoriteList only holds the items from this one response. If reading the results throws,
        // it stays empty and nothing is appended.
        favoriteList = new ArrayList<>();
        try {
            if (model.getResults().size() > 0) {
                for (int i = 0; i < model.getResults().size(); i++) {
                    favoriteList.add(model.getResults().get(i));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener and the adapter receive the whole accumulated list after each response, not
        // just the new items. With three saved lists they are called three times with a growing
        // list.
        if (favoriteList.size() > 0) {
            for (int i = 0; i < favoriteList.size(); i++) {
                favoriteMainList.add(favoriteList.get(i));
            }
        }
        /*update favoriteMainList into mainActivity Object */
        updateFavoriteListListener.getFavList(favoriteMainList);
        updateAdapter(favoriteMainList);

    }

    public void updateAdapter(ArrayList<SavedResult> arrayList) {
        // An empty list is never passed on, so an adapter that already holds favorites keeps them
        // when a response brings no items.
        if (feedList != null && arrayList.size() > 0)
            feedList.updateFavList(arrayList);
    }

    @SuppressWarnings("deprecation")
    private void settingVideoConfiguration() {
        // If the window service is unavailable, topVideoViewHeight keeps its earlier value.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // 16:9 video height for the screen width
            topVideoViewHeight = (size.x * 9 / 16) - (int) (mDensity * 9.6 + 0.5);
            // Example: with a width of 1080 and a density of 3, the height is 1080*9/16 = 607,
            // minus (int)(28.8 + 0.5) = 29, giving 578.
            display.getSize(size);
        }
    }

    private String videoAdUrl(String myVideoCategoryName) {
        // An empty string is returned when the setup model is null, the ad unit is empty or
        // "null", or the category is null, "noad" or "no_ad".
        if (setUpModel != null && !setUpModel.getVideoAdUnit().equalsIgnoreCase("") && !setUpModel.getVideoAdUnit().equalsIgnoreCase("null")
                && myVideoCategoryName != null && !myVideoCategoryName.equalsIgnoreCase("noad") && !myVideoCategoryName.equalsIgnoreCase("no_ad")) {
            // An ad is served when the counter is 0 or below, or exactly equals the interval. With
            // an interval of 3 and a counter of 3, the URL is built and the counter goes back to
            // 0; with a counter of 2, an empty string is returned.
            if (videoAdsCounter <= 0 || videoAdsInterval == videoAdsCounter) {
                String url;
                try {
                    videoAdsCounter = 0;
                    // The custom key is used only when it is longer than one character and is not
                    // "null". The key and the category are joined by %3D, an encoded "=", inside
                    // cust_params.
                    if (setUpModel.getVideoAdCustomKey() != null && setUpModel.getVideoAdCustomKey().length() > 1 && !setUpModel.getVideoAdCustomKey().equalsIgnoreCase("null"))
                        url = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&iu="
                                + setUpModel.getVideoAdUnit() + "&cust_params=" + setUpModel.getVideoAdCustomKey() + "%3D"
                                + URLEncoder.encode(myVideoCategoryName.trim(), "UTF-8").replace("+", "") + "&correlator=";
                    else
                        url = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&iu="
                                + setUpModel.getVideoAdUnit() + "&correlator=";
                } catch (Exception e) {
                    e.printStackTrace();
                    // An encoding failure gives an empty URL, but the counter has already been
                    // reset to 0.
                    url = "";
                }
                Log.e("Ads URL", "" + url);
                return url;
            }
        }
        return "";
    }

    // true when the active video item is outside the completely visible range
    public boolean pinnedContentVideoController() {

        try {
            // The check applies only when changedVideoMode is set. Example: with rows 2 to 5 fully
            // visible and the active item at 7, it returns true; at 4 it returns false.
            if (changedVideoMode) {
                if (mCurrentActiveVideoItem < layoutManagerHorizontal.findFirstCompletelyVisibleItemPosition() ||
                        mCurrentActiveVideoItem > layoutManagerHorizontal.findLastCompletelyVisibleItemPosition()) {
                    return true;

                } else {
                    return false;
                }


            } else
                return false;
        } catch (Exception e) {
            // A failure, such as a null layout manager, is treated as still in view.
            e.printStackTrace();
            return false;
        }
    }

    private void startMoveFloatContainer(boolean isIdle) {
        // Does nothing unless the floating container is visible.
        if (mVideoFloatContainer.getVisibility() != View.VISIBLE) return;
        float deltaInitialY = 0;
        if (isIdle) {
            // Both translations are reset first, so the destination location read below is the
            // container's resting position, not its last moved one.
            ViewAnimator.putOn(mVideoFloatContainer).translationY(0);
            ViewAnimator.putOn(mVideoFloatContainer).translationX(0);
            int[] srcLocation = new int[2];
            int[] destLocation = new int[2];
            ((RelativeLayout) mCurrentPlayArea.getTag(R.string.videoClick)).getLocationOnScreen(srcLocation);
            mVideoFloatContainer.getLocationOnScreen(destLocation);

            if (!changedVideoMode) {
                // Each branch adds a small correction that scales with density. At a density of 3
                // the two unchanged-mode branches add 0.5 - 0.3 = 0.2 pixels, while changed mode
                // adds 0.5 - 1.5 = -1.0.
                if (breakingNewsRestrictionForScroll == 0) {
                    mOriginalHeight = (srcLocation[1] - destLocation[1] + (0.5F + (-0.1F * mDensity)));
                    ViewAnimator.putOn(mVideoFloatContainer).translationX(mOriginalWidth);
                } else {
                    mOriginalHeight = (srcLocation[1] - destLocation[1] + (0.5F + -0.1F * mDensity));
                }
                // The horizontal offset is the difference in x between the play area and the
                // container, and the container is shifted by it so the two line up.
                mOriginalWidth = (srcLocation[0] - destLocation[0]);
                ViewAnimator.putOn(mVideoFloatContainer).translationX(mOriginalWidth);

            } else {
                mOriginalHeight = (srcLocation[1] - destLocation[1] + (0.5F + -0.5F * mDensity));
                mOriginalWidth = (srcLocation[0] - destLocation[0]);
                ViewAnimator.putOn(mVideoFloatContainer).translationX(mOriginalWidth);
            }
            deltaInitialY = mOriginalHeight;
        } else {
            // When not idle, the stored scroll delta is used and mOriginalHeight is added on top.
            // An idle move adds nothing extra, because the delta already equals mOriginalHeight.
            deltaInitialY = mMoveDeltaY;
        }
        // Example: a delta of 40 with mOriginalHeight 300 gives a real_y of 340 while scrolling,
        // and exactly 300 when idle.
        float real_y = deltaInitialY + (isIdle ? 0 : mOriginalHeight);

        // The breakingNewsRestrictionForScroll =1 means scroll to top and handling the case for live News contents
        if (breakingNewsRestrictionForScroll == 1) {
            // State 1 applies the move once and then switches to 3. In state 3 later calls change
            // no vertical position, while states 0 and 2 move it on every call.
            ViewAnimator.putOn(mVideoFloatContainer).translationY(real_y);
            breakingNewsRestrictionForScroll = 3;
        } else if (breakingNewsRestrictionForScroll != 3) {
            ViewAnimator.putOn(mVideoFloatContainer).translationY(real_y);
        }


    }

    // 1 portrait, 2 landscape, 3 square, 0 when not attached
    @SuppressWarnings("deprecation")
    private int getScreenOrientation() {
        // Compares the default display's width and height, so a display of 1080 by 1920 gives 1
        // and 1920 by 1080 gives 2.
        int orientation = 0;
        if (getLifecycleActivity() != null) {
            Display windowManager = getLifecycleActivity().getWindowManager().getDefaultDisplay();

            if (windowManager.getWidth() == windowManager.getHeight()) {
                orientation = 3;
            } else {
                if (windowManager.getWidth() < windowManager.getHeight()) {
                    orientation = 1;
                } else {
                    orientation = 2;
                }
            }
        }
        return orientation;
    }

    private void handleBreakingNewsRotation() {
        // Rotation handling simply rebuilds the breaking news section.
        setUpBreakingNews();
    }

}
