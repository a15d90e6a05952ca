package com.zallerio.basecode.view.tabfragment;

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
import androidx.annotation.NonNull;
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
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface, AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible, TopicListCallbackResponse, TabViewClickListener {


    /**
     * Static, so shared by every instance; onCreateView resets both to 0.
     */
    public static int positionIndex = 0;
    public static int topView = 0;
    public RequestVolley requestVolley;
    public FeedList feedList;
    public String feedUrl;
    private RelativeLayout mainViewContainer;
    private ArrayList<BlocksModel> assetsFeedList;
    private ProgressBar progressBar;
    private boolean alertVideoEnabled;
    private AlertBannerModel alertBannerModel;
    private RelativeLayout relativeLayoutViewGroup;
    private SetUpModel setUpModel;
    private TextView tvEmptyViewMsg;
    private SettingZipcodeListener settingZipcodeListener;
    private UtilityClass utility;
    private View layoutView;
    private boolean isHomePageFragment;
    private SharedPreferences sharedPref;
    private String userId;
    private ArrayList<SavedResult> favoriteList;
    private ArrayList<SavedResult> favoriteMainList;
    private LinearLayout mAdViewLayout;
    private RelativeLayout adViewStickyContainer;
    private Button btnCloseStickyAd;
    private boolean isStickyAdClose;

    private RelativeLayout bottomBarLayout;
    private Activity activity;
    private UpdateFavoriteListListener updateFavoriteListListener;
    private ZoneModelList zoneModelList;
    public FrameLayout liveBannerContainer;
    private NewLiveAlertFragment liveAlertFragment;
    private View mCurrentPlayArea;
    private float mDensity;
    private float mMoveDeltaY;
    private float mOriginalHeight;
    private float mOriginalWidth;
    private FrameLayout mVideoFloatContainer;
    private int topVideoViewHeight;
    private boolean changedVideoMode;
    private int breakingNewsRestrictionForScroll;
    private int videoAdsInterval;
    public int videoAdsCounter;


    public static HomePageFragment newInstance(MoreLinksModel moreLinksModel, SetUpModel model,
                                               SettingZipcodeListener settingZipcodeListener, boolean alertVideoEnabled,
                                               UpdateFavoriteListListener updateFavoriteList,
                                               ZoneModelList zoneModelList) {

        HomePageFragment fragment = new HomePageFragment();

        // Instances made here are never the home page, so onCreateView always loads feedUrl from
        // the network for them.
        fragment.isHomePageFragment = false;
        fragment.feedUrl = moreLinksModel.getFeedUrl();
        fragment.setUpModel = model;
        fragment.settingZipcodeListener = settingZipcodeListener;
        fragment.updateFavoriteListListener = updateFavoriteList;
        fragment.alertVideoEnabled = alertVideoEnabled;
        fragment.zoneModelList = zoneModelList;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getLifecycleActivity() != null) {
            utility = new UtilityClass(getLifecycleActivity());
            activity = getLifecycleActivity();
        }

        // Reset on every view creation, so scroll position is not carried over between pages.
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
        adViewStickyContainer = layoutView.findViewById(R.id.adViewStickyContainer);
        btnCloseStickyAd = layoutView.findViewById(R.id.btnCloseStickyAd);
        bottomBarLayout = layoutView.findViewById(R.id.bottomBarLayout);
        liveBannerContainer = layoutView.findViewById(R.id.live_banner_container);

        btnCloseStickyAd.setOnClickListener(this);
        favoriteMainList = new ArrayList<>();
        // Relies on activity having been set above; if no activity was attached, this line throws.
        sharedPref = activity.getSharedPreferences(
                "signup_data", Context.MODE_PRIVATE);
        userId = sharedPref.getString("signup_id","");
        // Favourites are fetched only for a signed-up user; an empty id means none is stored.
        if (userId != null && !userId.equalsIgnoreCase("")) {
            getFavList(userId);
        }
        // alertBannerModel is not assigned anywhere shown here, so when a live video is flagged
        // available this hides the banner container.
        loadLiveAlertFragment(alertBannerModel);
        try {
            if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvEmptyViewMsg.setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.applicationLightTextColor));
            } else {
                tvEmptyViewMsg.setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.applicationDarkTextColor));
            }
            // A missing or unparsable background colour is caught below and the default colour is
            // used instead.
            relativeLayoutViewGroup.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            relativeLayoutViewGroup.setBackgroundColor(ContextCompat.getColor(getLifecycleActivity(), R.color.appBackgroundDefaultColor));
        }

        isStickyAdClose = false;

        if (isHomePageFragment) {
            Constants.pageType = 0;
            feedUrl = "https://news.example/zallerio/index.json";
            videoAdsCounter = 0;
            // Reuses an already loaded feed instead of fetching it again; an unparsable ad
            // interval becomes 0.
            if (assetsFeedList != null && assetsFeedList.size() > 0) {
                try {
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
    public void AlertVideoVisible(boolean isVideoVisible, int adsPosition) {
        // A hidden video with a negative ad position hides both the fragment banner and the
        // activity banner.
        if(!isVideoVisible && adsPosition < 0){
            liveBannerContainer.setVisibility(View.GONE);
            ((HomeActivity)activity).flLiveBannerContainer.setVisibility(View.GONE);
        }else if (isVideoVisible && alertVideoEnabled &&
                ! setUpModel.getSkin().equalsIgnoreCase("flex-now-app-zones")) {
            liveBannerContainer.setVisibility(View.VISIBLE);
            ((HomeActivity)activity).flLiveBannerContainer.setVisibility(View.GONE);
        }else{
            liveBannerContainer.setVisibility(View.GONE);
            ((HomeActivity)activity).flLiveBannerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only when the stored flag says a live video is available; otherwise the container is
     * left as it is.
     */
    private void loadLiveAlertFragment(AlertBannerModel alertBannerModel) {
        try {
            SharedPreferences isLiveVideoAvailablePref = getLifecycleActivity()
                    .getSharedPreferences("isLiveVideoAvailable", 0);
            boolean isLiveVideoAvailable = isLiveVideoAvailablePref.getBoolean("LiveVideoAvailable", false);
            if (isLiveVideoAvailable) {
                if (alertBannerModel != null) {
                    liveAlertFragment = NewLiveAlertFragment.newInstance(alertBannerModel, activity, setUpModel,utility,this);
                    getChildFragmentManager().beginTransaction().replace(R.id.live_banner_container, liveAlertFragment).commit();
                } else {
                    liveBannerContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getFavList(final String userId) {
        try {
            // Cleared before the new requests go out, so each fetch rebuilds the list from
            // scratch.
            favoriteMainList = new ArrayList<>();
            RetrofitGetData getDataService = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
            Call<SavedListModal> call = getDataService.getSavedList(userId, System.currentTimeMillis());
            call.enqueue(new Callback<SavedListModal>() {
                @Override
                public void onResponse(@NonNull Call<SavedListModal> call, @NonNull Response<SavedListModal> response) {
                    // One follow-up request per saved list; each reply is added to
                    // favoriteMainList on its own as it arrives, in whatever order the replies
                    // come back.
                    for (int i = 0; i < response.body().getResults().size(); i++) {
                        RetrofitGetData getDataService = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
                        Call<SavedItemModal> call1 = getDataService.getSaveList(userId, response.body().getResults().get(i), System.currentTimeMillis());
                        call1.enqueue(new Callback<SavedItemModal>() {
                            @Override
                            public void onResponse(@NonNull Call<SavedItemModal> call, @NonNull Response<SavedItemModal> response) {
                                // Only replies marked successful add items; failures in either
                                // request are dropped without notice.
                                if (response.body().getSuccess().equals(true)) {
                                    saveList(response.body());
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<SavedItemModal> call, @NonNull Throwable t) {
                            }
                        });
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SavedListModal> call, @NonNull Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds this reply's items to the running favoriteMainList, then sends the whole list to the
     * listener and the feed each time.
     */
    private void saveList(SavedItemModal body) {
        favoriteList = new ArrayList<>();
        try {
            if (body.getResults().size() > 0) {
                for (int j = 0; j < body.getResults().size(); j++) {
                    favoriteList.add(body.getResults().get(j));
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
        updateFavoriteListListener.getFavList(favoriteMainList);
        updateAdapter(favoriteMainList);
    }

    public void updateAdapter(ArrayList<SavedResult> favList) {
        if (feedList != null) {
            // An empty list is not passed on, so the feed's favourites are never cleared through
            // this path.
            if (favList.size() > 0) {
                feedList.updateFavList(favList);
            }
        }
    }

    private void settingVideoConfiguration() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Height of a 16:9 area filling the screen width, e.g. a 1080 px wide screen gives
            // 1080 * 9 / 16 = 607 px.
            int videoHeightSpace = size.x * 9 / 16;
            // Both sides of the screen are read again into the same Point; nothing after this
            // reads it, so the result stays as computed above.
            double seekbarheight = 9.6;
            // Takes away the seek bar's 9.6 dp converted to pixels and rounded; with mDensity 3.0
            // that is (int)(28.8 + 0.5) = 29, leaving 607 - 29 = 578 px.
            topVideoViewHeight = videoHeightSpace - (int) (mDensity * seekbarheight + 0.5);


            display.getSize(size);


        }

    }

    private String videoAdUrl(String adKeywords) {

        String videoAdTagUrl = "";
        // Ads are skipped when the ad unit is empty or the text "null", or when the keywords are
        // null, "noad" or "no_ad" in any case; an empty string is returned then.
        if (setUpModel != null && !setUpModel.getVideoAdUnit().equalsIgnoreCase("")
                && !setUpModel.getVideoAdUnit().equalsIgnoreCase("null")
                && adKeywords != null && !adKeywords.equalsIgnoreCase("noad")
                && !adKeywords.equalsIgnoreCase("no_ad")) {
            // An ad URL is built only on the first call (counter 0) or when the counter has
            // reached the interval; any other count returns the empty string and leaves the
            // counter as it is.
            if (videoAdsCounter > 0 && videoAdsInterval != videoAdsCounter) {
                return videoAdTagUrl;
            }
            try {
                // Reset before the URL is built, so the counter restarts even when building the
                // URL throws below.
                videoAdsCounter = 0;
                // The custom key is used only when it is longer than one character and is not the
                // literal text "null"; otherwise the tag carries no cust_params.
                if (setUpModel.getVideoAdCustomKey() != null && setUpModel.getVideoAdCustomKey().length() > 1
                        && !setUpModel.getVideoAdCustomKey().equalsIgnoreCase("null")) {
                    videoAdTagUrl = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&impl=s&gdfp_req=1&env=vp" +
                            "&output=vast&unviewed_position_start=1&iu=" + setUpModel.getVideoAdUnit() +
                            "&cust_params=" + setUpModel.getVideoAdCustomKey() + "%3D" +
                            URLEncoder.encode(adKeywords.trim(), "UTF-8").replace("+", "") +
                            "&correlator=";

                } else {
                    videoAdTagUrl = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&impl=s&gdfp_req=1&env=vp" +
                            "&output=vast&unviewed_position_start=1&iu=" + setUpModel.getVideoAdUnit() +
                            "&correlator=";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while building the tag yields an empty URL, which means no ad.
                videoAdTagUrl = "";
            }
            Log.e("Ads URL", "" + videoAdTagUrl);
        }

        return videoAdTagUrl;
    }

    /**
     * Returns 0 when no activity is attached, 3 for a square display, 1 when taller than wide and
     * 2 when wider than tall.
     */
    private int getScreenOrientation() {
        int status = 0;
        if(getLifecycleActivity()!=null){
            Display display = getLifecycleActivity().getWindowManager().getDefaultDisplay();
            if (display.getWidth() == display.getHeight()) {
                status = 3;
            } else if (display.getWidth() < display.getHeight()) {
                status = 1;
            } else {
                status = 2;
            }
        }

        return status;
    }

    /**
     * Does nothing unless the float container is visible; it is assumed mCurrentPlayArea carries
     * its player area under the videoClick tag key.
     */
    private void startMoveFloatContainer(boolean isTopView) {
        if (mVideoFloatContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        float moveTo1;
        if (isTopView) {

            // Translation is cleared first so the screen locations read below are measured from
            // the container's untranslated position.
            ViewAnimator.putOn(mVideoFloatContainer).translationY(0);
            ViewAnimator.putOn(mVideoFloatContainer).translationX(0);

            int[] videoAreaLocation = new int[2];
            int[] videoViewLocation = new int[2];
            RelativeLayout videoPlayerArea = (RelativeLayout) mCurrentPlayArea.getTag(R.string.videoClick);
            videoPlayerArea.getLocationOnScreen(videoAreaLocation);
            mVideoFloatContainer.getLocationOnScreen(videoViewLocation);

            if (!changedVideoMode) {
                if (breakingNewsRestrictionForScroll == 0) {
                    // The vertical offset between the player area and the container, plus a small
                    // density-based correction, is kept in mOriginalHeight for later scroll moves.
                    moveTo1 = (videoAreaLocation[1] - videoViewLocation[1] + (mDensity * -0.1f + 0.5f));
                    mOriginalHeight = moveTo1;

                    ViewAnimator.putOn(mVideoFloatContainer).translationX(mOriginalWidth);
                } else {
                    moveTo1 = (videoAreaLocation[1] - videoViewLocation[1] + (mDensity * -0.1f + 0.5f));
                    mOriginalHeight = moveTo1;
                }
                int moveTo = videoAreaLocation[0] - videoViewLocation[0];
                mOriginalWidth = moveTo;
                ViewAnimator.putOn(mVideoFloatContainer).translationX(mOriginalWidth);
            } else {
                moveTo1 = (videoAreaLocation[1] - videoViewLocation[1] + (mDensity * -0.5f + 0.5f));
                mOriginalHeight = moveTo1;
                int moveTo = videoAreaLocation[0] - videoViewLocation[0];
                mOriginalWidth = moveTo;
                ViewAnimator.putOn(mVideoFloatContainer).translationX(mOriginalWidth);
            }

        } else {
            // When not at the top, the move is the stored scroll delta, added to mOriginalHeight
            // below.
            moveTo1 = mMoveDeltaY;
        }

        float moveTo = (isTopView ? 0 : mOriginalHeight) + moveTo1;
        // State 1 allows a single vertical move and then switches to 3; while in state 3 no
        // further vertical moves are applied.
        if (breakingNewsRestrictionForScroll == 1) {
            ViewAnimator.putOn(mVideoFloatContainer).translationY(moveTo);
            breakingNewsRestrictionForScroll = 3;

        } else {
            if (breakingNewsRestrictionForScroll != 3) {
                ViewAnimator.putOn(mVideoFloatContainer).translationY(moveTo);
            }
        }

    }

    private void handleBreakingNewsRotation() {
        setUpBreakingNews();
    }
}
