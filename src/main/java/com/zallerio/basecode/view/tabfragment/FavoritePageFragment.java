/*
 * Shows the user's saved assets as a scrolling list and keeps it in step with either a local
 * database or, for a logged-in user, a Retrofit-backed server. Each refresh, run from onResume and
 * onActivityResult, takes one of two paths. With no user id it reads favorites from
 * DataBaseHandler and offers a login button. With a user id it uploads every locally stored
 * favorite and fetches the server's saved lists; each list response is merged into
 * assetsFavoriteList, sorted newest first, and shown through a fresh adapter. The static database
 * handler and saved scroll position outlive any one fragment instance. initiateComponent must run
 * before any refresh, because the refresh uses the views and handler it sets.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackListener;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.RemoveAssets;
import com.zallerio.basecode.model.SavedItemModal;
import com.zallerio.basecode.model.SavedListModal;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.FirebaseAnalyticClass;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.TextViewWithImages;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.FooterHolder;
import com.zallerio.basecode.view.adapterViewHolder.SpacerHolder;
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Handles clicks for the back-to-top and login buttons and is also set as the listener on row play
 * icons.
 */
public class FavoritePageFragment extends Fragment implements View.OnClickListener {

    private Button ivScrollToTop, btnLogin;
    /**
     * Custom RecyclerView whose scrolling onConfigurationChanged turns on and off with
     * setEnableScroll.
     */
    private DisableRecyclerView mRecyclerView;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private LinearLayoutManager mLayoutManager;
    /**
     * Static, so every instance shares one handler; each initiateComponent replaces it with one
     * bound to the current activity.
     */
    private static DataBaseHandler dataBaseHandler;
    private Activity activity;
    private RelativeLayout layoutFavoritesEmptyMessage;
    private SetUpModel setUpModel;
    private FavoriteFeedListAdapter favoriteFeedListAdapter;
    private TextViewWithImages tvFavoritesEmptyMsg;
    /**
     * Static with verticalOffSet, so a scroll position saved before opening an asset survives the
     * fragment being rebuilt; the offset is the saved row's top edge in pixels.
     */
    private static float verticalPositionOfRecycleView;
    private static float verticalOffSet;
    private String userId;
    /**
     * Rows the adapter shows. callingAssetsDeedList hands this same object to the adapter, so the
     * footer row the adapter appends and the removals it makes change this list too.
     */
    private ArrayList<NewAssetModel> assetsFavoriteList = new ArrayList<>();
    /**
     * Holds only the results of the most recent saved-list response, because saveList replaces it
     * on every call.
     */
    private ArrayList<SavedResult> favoriteList;
    private FavClickCallbackListener favClickCallbackListener;
    private UtilityClass utility;

    /**
     * Shows the back-to-top button once the first row has scrolled out of view and hides it again
     * at the top.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // When neither branch matches, for example when only one child is laid out, the button
            // keeps its current visibility.
            if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                ivScrollToTop.setVisibility(View.INVISIBLE);
            } else if (mLayoutManager.getChildCount() > 1) {
                ivScrollToTop.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The arguments bundle stays empty; the set-up model, user id and callback live only in
     * fields. A fragment the system re-creates through its no-argument constructor therefore has
     * them null.
     */
    public static FavoritePageFragment newInstance(SetUpModel setUpModel, String userId, FavClickCallbackListener favoriteClickCallbackListener) {
        Bundle args = new Bundle();
        FavoritePageFragment fragment = new FavoritePageFragment();
        fragment.setArguments(args);
        fragment.setUpModel = setUpModel;
        fragment.userId = userId;
        fragment.favClickCallbackListener = favoriteClickCallbackListener;
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the active page in a shared static value so other screens can tell the favorites
        // page is showing.
        Constants.pageType = Constants.FAVORITE_PAGE;
        onRefreshListData();
    }

    /**
     * Uploads one locally saved favorite to the server for the user. It always sends "editorial"
     * and the current time in milliseconds. The local row is deleted only after a response whose
     * success flag is true, so a failed or rejected upload stays in the database and is sent again
     * on the next refresh.
     */
    private void addSaveList(String uId, String uuId, String assetType) {
        try {
            Retrofit retrofit = RetrofitClientInstance.getRetrofitSetMarkerInstance();
            RetrofitGetData service = retrofit.create(RetrofitGetData.class);
            Call<RemoveAssets> call = service.addAssets(uId, uuId, "editorial", assetType, System.currentTimeMillis());
            call.enqueue(new Callback<RemoveAssets>() {
                @Override
                public void onResponse(Call<RemoveAssets> call, Response<RemoveAssets> response) {
                    // The response body can be null for an unsuccessful HTTP status; getSuccess()
                    // is compared with equals(true) as an object value.
                    if (response.body() != null && response.body().getSuccess().equals(true)) {
                        if (dataBaseHandler != null) {
                            dataBaseHandler.deleteDataItem(uuId);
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
     * Rebuilds the list and empty-state views. Any exception in the main block is logged, but the
     * empty-state check at the end always runs, because it sits outside that try.
     */
    private void onRefreshListData() {
        try {
            // Starts from an empty list each time so rows from an earlier refresh are not
            // duplicated.
            assetsFavoriteList = new ArrayList<>();
            if (userId != null && !userId.equalsIgnoreCase("")) {
                btnLogin.setVisibility(View.INVISIBLE);
                // Entries without an asset type are skipped. The uploads run alongside the
                // getFavList request below, and no code orders them against it.
                for (int i = 0; i < dataBaseHandler.getFavoriteList().size(); i++) {
                    if (dataBaseHandler.getFavoriteList().get(i).getAssetType() != null && !dataBaseHandler.getFavoriteList().get(i).getAssetType().equalsIgnoreCase("")) {
                        addSaveList(userId, dataBaseHandler.getFavoriteList().get(i).getUuid(), utility.getPluralAssetType(dataBaseHandler.getFavoriteList().get(i).getAssetType()));
                    }
                }
                // Results arrive later through asynchronous callbacks, so the list is still empty
                // when the scroll-restore step below runs.
                getFavList(userId);
                try {
                    // A "light" background text colour picks the light variant of the logged-in
                    // empty message; a null model or any other value falls back to the default
                    // variant.
                    if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                        tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyLoginMsgLight), TextView.BufferType.SPANNABLE);
                    } else {
                        tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyLoginMsg), TextView.BufferType.SPANNABLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyLoginMsg), TextView.BufferType.SPANNABLE);
                }
            } else {
                // Logged-out path: plain empty message plus a login button coloured from the
                // set-up model's header settings.
                tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyMsg), TextView.BufferType.NORMAL);
                try {
                    if (setUpModel.getHeaderTextColor() != null && setUpModel.getHeaderTextColor().equalsIgnoreCase("light")) {
                        btnLogin.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                    } else
                        btnLogin.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                } catch (Exception e) {
                    e.printStackTrace();
                    btnLogin.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                }
                try {
                    // Color.parseColor throws on a null or malformed colour string; the catch then
                    // uses the default background colour.
                    btnLogin.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    btnLogin.setBackgroundColor(ContextCompat.getColor(activity, R.color.appBackgroundDefaultColor));
                }
                try {
                    assetsFavoriteList = new ArrayList<>();
                    // For a logged-out user the local database is the only source, and the adapter
                    // is rebuilt from it at once.
                    assetsFavoriteList = dataBaseHandler.getFavoriteList();
                    callingAssetsDeedList();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Compares the saved index with the row count. For example, saved index 3 with 10 rows
            // restores index 3 at its saved offset, and saved index 12 with 10 rows jumps to the
            // last row, index 9. On the logged-in path the size is 0 here, so only a saved index
            // of 0 takes the first branch.
            if (verticalPositionOfRecycleView <= assetsFavoriteList.size()) {
                setVerticalRecycleViewPosition(mRecyclerView, 0);
            } else {
                setVerticalRecycleViewPosition(mRecyclerView, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Decided only from the local database. A logged-in user never sees the login button here,
        // even when the empty message shows.
        if (!dataBaseHandler.isFavoriteDataExist()) {
            layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
            if (userId != null && !userId.equalsIgnoreCase(""))
                btnLogin.setVisibility(View.GONE);
            else
                btnLogin.setVisibility(View.VISIBLE);
        } else {
            layoutFavoritesEmptyMessage.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
        }
    }

    /**
     * click 0 restores the saved position and pixel offset; any other value scrolls the last row
     * to the top. The manager is re-read from the view, so a view without a LinearLayoutManager
     * fails the cast and only logs.
     */
    private void setVerticalRecycleViewPosition(RecyclerView recycler, int click) {
        try {
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) recycler.getLayoutManager();
            if (mLayoutManager != null) {
                if (click == 0) {
                    mLayoutManager.scrollToPositionWithOffset((int) verticalPositionOfRecycleView, (int) verticalOffSet);
                } else {
                    mLayoutManager.scrollToPositionWithOffset(assetsFavoriteList.size() - 1, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Casts the host to HomeActivity, so this fragment can only live in that activity. It
        // swaps the header's weather and logo for back and home icons. The activity reference
        // saved here is used throughout, and it stays null when no activity is attached.
        if (getActivity() != null) {
            activity = getActivity();
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).llHeaderWeatherContainer.setVisibility(View.GONE);
                ((HomeActivity) getActivity()).ivHeaderLogo.setVisibility(View.GONE);
                ((HomeActivity) getActivity()).ivBackImgTop.setVisibility(View.VISIBLE);
                ((HomeActivity) getActivity()).ivHomeIcon.setVisibility(View.VISIBLE);
                ((HomeActivity) getActivity()).isFromActivity = false;
            }
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.favorite_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: it creates the database handler and finds every view used below.
        initiateComponent(view);
        // Because it fires half a second later, this scroll to the top runs after the position
        // restore that onResume performs on first display.
        setFirstScrollPosition();
        // Initial guess at the empty state; onResume, which follows, hides the login button again
        // for a logged-in user.
        if (!dataBaseHandler.isFavoriteDataExist()) {
            layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.VISIBLE);
        } else {
            layoutFavoritesEmptyMessage.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
        }

        try {
            googleAnalyticsMethods.googleAnalyticScreenTrack("Favorites");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Two-stage fetch. The first call returns the identifiers of the user's saved lists. Then one
     * request per identifier fetches that list's items. Each item response is merged on its own,
     * so lists can land in any order, and the dedup and sort in saveList keep the result stable.
     */
    private void getFavList(String uId) {
        try {
            Retrofit retrofit = RetrofitClientInstance.getRetrofitSetMarkerInstance();
            RetrofitGetData service = retrofit.create(RetrofitGetData.class);
            Call<SavedListModal> call = service.getSavedList(uId, System.currentTimeMillis());
            call.enqueue(new Callback<SavedListModal>() {
                @Override
                public void onResponse(Call<SavedListModal> call, Response<SavedListModal> response) {

                    // No body (for example an error status) ends the fetch quietly; the success
                    // flag below is only logged, not checked.
                    if (response.body() == null) {
                        return;
                    }
                    Log.e("savedList", "= " + response.body().getSuccess());

                    // Each iteration builds its own Retrofit service and request; the loop does
                    // not wait, so all item requests are in flight together.
                    for (int i = 0; i < response.body().getResults().size(); i++) {
                        Retrofit retrofit = RetrofitClientInstance.getRetrofitSetMarkerInstance();
                        RetrofitGetData service = retrofit.create(RetrofitGetData.class);
                        Call<SavedItemModal> call2 = service.getSaveList(uId, response.body().getResults().get(i), System.currentTimeMillis());
                        call2.enqueue(new Callback<SavedItemModal>() {
                            @Override
                            public void onResponse(Call<SavedItemModal> call, Response<SavedItemModal> response) {
                                // Called on the main thread by Retrofit's Android callback
                                // executor, so saveList can touch views directly.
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
     * Merges one saved list into the displayed rows. A null body, or null results, throws inside
     * the try and is only logged. An empty result list leaves the rows and adapter untouched.
     */
    private void saveList(SavedItemModal body) {
        // Fresh list per response, so it reflects only this response's items.
        favoriteList = new ArrayList<>();
        btnLogin.setVisibility(View.INVISIBLE);
        try {
            if (body.getResults().size() > 0) {
                for (int i = 0; i < body.getResults().size(); i++) {
                    favoriteList.add(body.getResults().get(i));
                }
            }
            if (favoriteList.size() > 0) {
                for (int i = 0; i < favoriteList.size(); i++) {
                    String assetType = "";
                    // Only video, audio and link keep their server type as the asset type; every
                    // other type, such as article, is shown as "link_photo". The raw server type
                    // is still passed as the model's last argument.
                    if (favoriteList.get(i).getType().equalsIgnoreCase("video") || favoriteList.get(i).getType().equalsIgnoreCase("audio") || favoriteList.get(i).getType().equalsIgnoreCase("link")) {
                        assetType = favoriteList.get(i).getType();
                    } else {
                        assetType = "link_photo";
                    }
                    boolean partOfList = false;
                    // Case-insensitive uuid match against rows already shown, so an item present
                    // in two saved lists, or returned twice, appears once.
                    for (int j = 0; j < assetsFavoriteList.size(); j++) {
                        if (assetsFavoriteList.get(j).getUuid() != null && assetsFavoriteList.get(j).getUuid().equalsIgnoreCase(favoriteList.get(i).getId())) {
                            partOfList = true;
                            break;
                        }
                    }
                    if (!partOfList) {
                        NewAssetModel assetModel = new NewAssetModel(favoriteList.get(i).getId(), favoriteList.get(i).getTitle(),
                                assetType, "",
                                favoriteList.get(i).getUpdateTime(), "", "", favoriteList.get(i).getPreviewUrl(), "",
                                "", "", "", "", "", "", favoriteList.get(i).getType());
                        assetsFavoriteList.add(assetModel);
                    }
                }

                try {
                    // Newest first by comparing publish-date strings, so the order is only
                    // chronological when the strings sort that way. A failing comparison is caught
                    // and the adapter is still rebuilt below.
                    Collections.sort(assetsFavoriteList, (a, b) -> b.getPubDate().compareTo(a.getPubDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (favoriteList.size() > 0) {
                    layoutFavoritesEmptyMessage.setVisibility(View.INVISIBLE);
                } else {
                    layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
                }

                // Rebuilt after every merge; with several saved lists the adapter is replaced once
                // per response.
                callingAssetsDeedList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter per call, which also reruns the constructor's footer check on the current
     * list.
     */
    private void callingAssetsDeedList() {
        favoriteFeedListAdapter = new FavoriteFeedListAdapter(assetsFavoriteList);
        mRecyclerView.setAdapter(favoriteFeedListAdapter);
    }

    private void setFirstScrollPosition() {
        // A Handler made with no looper argument binds to the calling thread's looper, here the
        // main thread, so the scroll runs on the UI thread.
        new android.os.Handler().postDelayed(() -> {
            mRecyclerView.scrollToPosition(0);
        }, 500);
    }

    /**
     * Binds views, listeners and helpers. Helpers are created only when an activity is attached.
     * The colour fallbacks below use the activity field set in onCreateView.
     */
    private void initiateComponent(View view) {
        if (getActivity() != null) {
            googleAnalyticsMethods = new GoogleAnalyticsMethods(getActivity());
            // Reassigns the shared static handler, so all instances use the most recently attached
            // activity's handler.
            dataBaseHandler = new DataBaseHandler(getActivity());
            utility = new UtilityClass(getActivity());
        }
        ivScrollToTop = view.findViewById(R.id.ivBackToTop);
        ivScrollToTop.setTypeface(AppController.getInstance().latoRegular);
        layoutFavoritesEmptyMessage = view.findViewById(R.id.layoutFavoritesEmptyMsg);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        tvFavoritesEmptyMsg = view.findViewById(R.id.tvFavoritesEmptymsg);
        btnLogin = view.findViewById(R.id.btnLogin);
        // Hidden until a refresh or the empty-state check decides to show it.
        btnLogin.setVisibility(View.GONE);
        tvFavoritesEmptyMsg.setTypeface(AppController.getInstance().latoRegular);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        ivScrollToTop.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        layoutFavoritesEmptyMessage.setVisibility(View.GONE);
        RelativeLayout rlMain = view.findViewById(R.id.rlMainContainer);
        try {
            // Any failure to parse the model's background colour, including a null model, falls
            // back to the default colour.
            rlMain.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            rlMain.setBackgroundColor(ContextCompat.getColor(activity, R.color.appBackgroundDefaultColor));
        }

        try {
            if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvFavoritesEmptyMsg.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvFavoritesEmptyMsg.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            tvFavoritesEmptyMsg.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
        }
    }

    /**
     * Portrait shows the home header, allows list scrolling and leaves fullscreen. Any other
     * orientation hides the header, locks scrolling and enters fullscreen.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getActivity() != null)
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            HomeActivity.headerContent.setVisibility(View.VISIBLE);
            mRecyclerView.setEnableScroll(true);
        } else {

            HomeActivity.headerContent.setVisibility(View.GONE);
            mRecyclerView.setEnableScroll(false);
            if (getActivity() != null)
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Also receives play-icon clicks from rows; their ids match neither branch, so nothing happens
     * for them here.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivBackToTop) {
            // Hidden at once rather than waiting for the scroll listener, which sees index 0 only
            // once the animation ends.
            mRecyclerView.smoothScrollToPosition(0);
            ivScrollToTop.setVisibility(View.INVISIBLE);
        } else if (id == R.id.btnLogin) {
            HomeActivity.isFromLoginSignupPage = true;
            HomeActivity.isSingleAssets = true;
            HomeActivity.isMenuLogin = false;
            // The return address is the app's package name as a URL scheme, so the login flow can
            // hand control back to the app.
            String redirectUrl = "https://news.example/tncms/auth/federated/?source=zallerio&return=" + activity.getApplication().getPackageName() + "://login";
            NewAssetModel assetModel = new NewAssetModel();
            assetModel.setUrl(redirectUrl);
            Intent intent = new Intent(activity, com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class);
            intent.putExtra("assestModel", assetModel);
            intent.putExtra("setUpModel", setUpModel);
            intent.putExtra("search_location", "S");
            // Started through the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(intent, 5333);
        }
    }

    /**
     * Refreshes whatever the request code or result. onResume also refreshes when the fragment
     * comes back, so after login the list is rebuilt twice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onRefreshListData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list starts empty, so a page the system restores and replaces before it resumes
        // has one to clear too.
        assetsFavoriteList.clear();
    }

    /**
     * Saves the first visible row and its top edge into the static fields that onRefreshListData
     * restores. If that row has no laid-out view, getTop() throws and the catch keeps the previous
     * offset.
     */
    private void addedPositionOnRecyclerView(final RecyclerView recycle) {
        try {
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) recycle.getLayoutManager();
            if (mLayoutManager != null) {
                verticalPositionOfRecycleView = mLayoutManager.findFirstVisibleItemPosition();
                View thirdPositionView = mLayoutManager.findViewByPosition((int) verticalPositionOfRecycleView);
                // Top edge in pixels relative to the list. A negative value means the row is
                // partly scrolled off, and scrollToPositionWithOffset reproduces that.
                verticalOffSet = thirdPositionView.getTop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //---------- class for FavoriteFeedListAdapter -------- //
    public class FavoriteFeedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Same list object as the fragment's field of the same name, passed in by
         * callingAssetsDeedList.
         */
        private ArrayList<NewAssetModel> assetsFavoriteList;

        /**
         * Appends one FOOTER row when there are more than two rows and the last row has a non-null
         * type other than FOOTER. For example, 3 articles become 4 rows. A rebuild over a list
         * that already ends in the footer adds no second one.
         */
        FavoriteFeedListAdapter(ArrayList<NewAssetModel> assetsFavoriteList) {
            this.assetsFavoriteList = assetsFavoriteList;
            if (assetsFavoriteList.size() > 2) {
                if (assetsFavoriteList.get((assetsFavoriteList.size() - 1)).getType() != null && !assetsFavoriteList.get(assetsFavoriteList.size() - 1).getType().equalsIgnoreCase("FOOTER")) {
                    NewAssetModel assetModel = new NewAssetModel();
                    assetModel.setType("FOOTER");
                    assetsFavoriteList.add(assetModel);
                }
            }
        }

        /**
         * Removes the tapped favorite. Analytics run first in their own try, so a reporting
         * failure cannot stop the removal. Logged-in users go through removeSaveList; logged-out
         * users are removed locally below.
         */
        void onItemDismiss(int position) {
            try {
                googleAnalyticsMethods.googleAnalyticsEvents(getString(R.string.analyticsCategoryFavorite), getString(R.string.analyticsActionRemove), assetsFavoriteList.get(position).getTitle());
                FirebaseAnalyticClass.favClick(assetsFavoriteList.get(position).getAssetType(), assetsFavoriteList.get(position).getUuid());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                try {
                    if (userId != null && !userId.equalsIgnoreCase("")) {
                        if (!assetsFavoriteList.get(position).getAssetType().equalsIgnoreCase("") && assetsFavoriteList.get(position).getAssetType() != null)
                            removeSaveList(position, userId, assetsFavoriteList.get(position).getUuid(), utility.getPluralAssetType(assetsFavoriteList.get(position).getAssetType()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Logged-in users are updated from the server response
                if (userId != null && !userId.equalsIgnoreCase(""))
                    return;

                // Logged-out path: the database row is deleted first, and the empty-state check
                // below reads the database again.
                dataBaseHandler.deleteDataItem(assetsFavoriteList.get(position).getUuid());
                // Guards against a position captured when the row was bound but now past the end
                // after earlier removals.
                if (position < assetsFavoriteList.size()) {
                    assetsFavoriteList.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeRemoved(0, assetsFavoriteList.size());
                    // A full rebind also gives every favorite icon a new listener holding its
                    // row's current position.
                    notifyDataSetChanged();
                    //------ If no favorites are left Then Show Message -------//
                    if (!dataBaseHandler.isFavoriteDataExist()) {
                        // Shows the login button too, since only logged-out users reach this
                        // point.
                        layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
                        btnLogin.setVisibility(View.VISIBLE);
                    } else {
                        layoutFavoritesEmptyMessage.setVisibility(View.GONE);
                        btnLogin.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /*Remove Saved List from Server For User Logged in*/
        public void removeSaveList(final int position, String uId, String uuId, String assetType) {
            // Asks the server to remove one saved asset and, only on a success flag of true,
            // removes the row at the captured position. It then passes a summary of the remaining
            // rows to the callback listener. A failed call or a false flag leaves the list as it
            // was.
            try {
                Retrofit retrofit = RetrofitClientInstance.getRetrofitSetMarkerInstance();
                RetrofitGetData service = retrofit.create(RetrofitGetData.class);
                Call<RemoveAssets> call = service.removeAssets(uId, uuId, "editorial", assetType, System.currentTimeMillis());
                call.enqueue(new Callback<RemoveAssets>() {
                    @Override
                    public void onResponse(Call<RemoveAssets> call, Response<RemoveAssets> response) {
                        if (response.body() != null) {
                            Log.e("AssetsList_Remove", "= " + response.body().getSuccess());
                            // Remaining rows are copied into SavedResult objects, including any
                            // footer row, and each is marked published.
                            if (response.body().getSuccess().equals(true)) {
                                if (position < assetsFavoriteList.size()) {
                                    assetsFavoriteList.remove(position);
                                    notifyItemRemoved(position);
                                    notifyItemRangeRemoved(0, assetsFavoriteList.size());
                                    notifyDataSetChanged();
                                    ArrayList<SavedResult> list = new ArrayList<>();
                                    for (int i = 0; i < assetsFavoriteList.size(); i++) {
                                        SavedResult assetModel = new SavedResult();
                                        assetModel.setId(assetsFavoriteList.get(i).getUuid());
                                        assetModel.setTitle(assetsFavoriteList.get(i).getTitle());
                                        assetModel.setPreviewUrl(assetsFavoriteList.get(i).getUrl());
                                        assetModel.setPreviewUrl(assetsFavoriteList.get(i).getUrl());
                                        assetModel.setSummary(assetsFavoriteList.get(i).getSummary());
                                        assetModel.setUpdateTime(assetsFavoriteList.get(i).getPubDate());
                                        assetModel.setUpdateTime(assetsFavoriteList.get(i).getPubDate());
                                        assetModel.setPublished(true);
                                        list.add(assetModel);
                                    }
                                    // The callback receives the whole remaining list, not just the
                                    // removed item.
                                    favClickCallbackListener.getFavoriteData(list);
                                    if (assetsFavoriteList.size() == 0) {
                                        btnLogin.setVisibility(View.GONE);
                                        layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
                                    } else {
                                        layoutFavoritesEmptyMessage.setVisibility(View.GONE);
                                        btnLogin.setVisibility(View.GONE);
                                        // A lone remaining FOOTER row counts as empty. For
                                        // example, 3 articles plus the footer make 4 rows; after
                                        // three removals only the footer is left and the message
                                        // shows.
                                        if (assetsFavoriteList.size() == 1) {
                                            if (assetsFavoriteList.get(0).getType().equalsIgnoreCase("FOOTER")) {
                                                layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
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

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Spacer rows hide their spacer; footer rows size their ad area; headline rows are
            // filled through CommonViewHolder.
            if (holder instanceof SpacerHolder) {
                ((SpacerHolder) holder).space.setVisibility(View.GONE);
            } else if (holder instanceof FooterHolder) {
                FooterHolder holderToDeed = (FooterHolder) holder;
                // The count includes the footer row. For example, 4 articles plus the footer make
                // 5 rows, so the ad area shows at 50 pixels high; 3 articles plus the footer give
                // 4 rows and a collapsed, hidden area.
                if (assetsFavoriteList.size() < 5) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    holderToDeed.adView.setLayoutParams(params);
                    holderToDeed.adView.setVisibility(View.GONE);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50);
                    holderToDeed.adView.setLayoutParams(params);
                    holderToDeed.adView.setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof HeadlineWithPreviewViewHolder) {
                HeadlineWithPreviewViewHolder mainHolder = (HeadlineWithPreviewViewHolder) holder;
                NewAssetModel itemRow = assetsFavoriteList.get(position);
                mainHolder.favoriteIcon.setImageResource(R.drawable.fav_add);
                // For a logged-in user the item's URL is rewritten from its uuid on each bind,
                // before the share listener reads the item.
                if (userId != null && !userId.equalsIgnoreCase("")) {
                    itemRow.setUrl("https://news.example/tncms/asset/editorial/" + itemRow.getUuid());
                }
                mainHolder.shareIcon.setOnClickListener(view -> utility.Share(view, itemRow, activity));
                // Wraps this holder's views so setRecyclerData can fill them through getters. The
                // play icon, video container and card container are not set on it here.
                CommonViewHolder commonViewHolder = new CommonViewHolder();
                commonViewHolder.setViewHolder(mainHolder);
                commonViewHolder.setTvSource(mainHolder.tvNewsSource);
                commonViewHolder.setTvTitle(mainHolder.tvTitle);
                commonViewHolder.setIvFav(mainHolder.favoriteIcon);
                commonViewHolder.setIvShare(mainHolder.shareIcon);
                commonViewHolder.setAssetsImage(mainHolder.headerImageView);
                commonViewHolder.setAssetFlagContainer(mainHolder.assetFlagContainer);
                commonViewHolder.setTvFlagText(mainHolder.tvFlagText);
                commonViewHolder.setImgAssetsIcon(mainHolder.imgAssetsIcon);
                commonViewHolder.setBottomBar(mainHolder.bottomBarLayout);
                commonViewHolder.setMainViewContainer(mainHolder.mainLayout);
                commonViewHolder.setPublishDate(mainHolder.tvPublishDate);
                setRecyclerData(assetsFavoriteList.get(position), position, commonViewHolder);
            }
        }

        @Override
        public int getItemCount() {
            return assetsFavoriteList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any of the listed content types uses the headline layout (9). FOOTER uses the footer
            // layout (0). A null or unknown type gets a spacer (1), which onBindViewHolder hides.
            if (assetsFavoriteList.get(position).getType() != null && (assetsFavoriteList.get(position).getType().equalsIgnoreCase("headline") ||
                    assetsFavoriteList.get(position).getType().equalsIgnoreCase("link_photo") ||
                    assetsFavoriteList.get(position).getType().equalsIgnoreCase("thirdparty_video") ||
                    assetsFavoriteList.get(position).getType().equalsIgnoreCase("video") ||
                    assetsFavoriteList.get(position).getType().equalsIgnoreCase("link") ||
                    assetsFavoriteList.get(position).getType().equalsIgnoreCase("article") ||
                    assetsFavoriteList.get(position).getType().equalsIgnoreCase("audio")))
                return 9;
            else if (assetsFavoriteList.get(position).getType() != null && assetsFavoriteList.get(position).getType().equalsIgnoreCase("FOOTER"))
                return 0;
            else
                return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder mainHolder;
            // Every type other than 9 and 1, which here means 0, inflates the footer layout.
            if (viewType == 9) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_with_preview_flat, parent, false);
                mainHolder = new HeadlineWithPreviewViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.space_line, parent, false);
                mainHolder = new SpacerHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_space, parent, false);
                mainHolder = new FooterHolder(view);
            }
            return mainHolder;
        }

        /**
         * Fills one headline row. Each step has its own try, so a missing field on one item, such
         * as a null source or date, skips that part and the rest still binds.
         */
        private void setRecyclerData(final NewAssetModel itemRow, final int position, CommonViewHolder viewHolder) {

            /*Get Components for respective need*/
            ImageView assetsImage = viewHolder.getAssetsImage();
            ImageView ivFav = viewHolder.getIvFav();
            ImageView playIcon = viewHolder.getPlayIcon();
            ImageView ivShare = viewHolder.getIvShare();
            TextView tvSource = viewHolder.getTvSource();
            TextView tvTitle = viewHolder.getTvTitle();
            RelativeLayout thumbContainer = viewHolder.getVideoContainer();
            CardView thumbMainContainer = viewHolder.getCvMainContainer();
            RecyclerView.ViewHolder viewHolder1 = viewHolder.getViewHolder();
            RelativeLayout bottomBar = viewHolder.getBottomBar();
            RelativeLayout mainViewContainer = viewHolder.getMainViewContainer();
            TextView publishDate = viewHolder.getPublishDate();


            /*Set Data to its respective need*/

            if (tvTitle != null) {
                try {
                    tvTitle.setText(itemRow.getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (itemRow.getAccentBarEnable().equalsIgnoreCase(getString(R.string.actionEnabled)))
                    bottomBar.setVisibility(View.VISIBLE);
                else
                    bottomBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Whatever the check above chose, the accent bar is made visible here for every row,
            // with the default accent colour below.
            bottomBar.setVisibility(View.VISIBLE);
            try {
                bottomBar.setBackgroundColor(activity.getResources().getColor(R.color.accentBarDefaultColor));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ivFav.setColorFilter(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
                ivShare.setColorFilter(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
                if (tvTitle != null)
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
                tvSource.setTextColor(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                publishDate.setTextColor(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //---------------- Load Assets Image From url -------------//
            if (assetsImage != null) {
                // The holder and set-up model are passed along with the thumbnail URL; how they
                // are used is up to UtilityClass.
                utility.loadImageView(activity, itemRow.getThumbnail(), assetsImage, viewHolder1, setUpModel);
            }


            /*Source Name*/
            try {
                // An empty source hides the label. A null source throws before either branch, so
                // the label keeps its current visibility.
                if (tvSource != null && !itemRow.getSource().isEmpty()) {
                    tvSource.setText(itemRow.getSource());
                } else {
                    tvSource.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Shown only when the raw date is non-empty and the relative text built from it is
                // non-empty; the relative text is computed twice, once to test and once to show.
                if (publishDate != null && !itemRow.getPubDate().isEmpty() && !utility.getPlayedBeforeInfoRecent(itemRow.getPubDate(), false).equalsIgnoreCase("")) {
                    publishDate.setText(utility.getPlayedBeforeInfoRecent(itemRow.getPubDate(), false));
                } else {
                    publishDate.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (playIcon != null) {
                if (itemRow.getType().equalsIgnoreCase("video")) {
                    playIcon.setVisibility(View.VISIBLE);
                } else {
                    playIcon.setVisibility(View.GONE);
                }
                try {
                    // Stores the item, its position and the two containers as tags under
                    // resource-id keys, so a click handler can read them from the view.
                    playIcon.setTag(itemRow);
                    playIcon.setTag(R.string.tagPosition, position);
                    playIcon.setTag(R.string.videoClick, thumbContainer);
                    playIcon.setOnClickListener(FavoritePageFragment.this);
                    playIcon.setTag(R.string.thumbnailImage, thumbMainContainer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mainViewContainer != null) {
                // Opens the asset in the detail page. The URL is rebuilt from the uuid at click
                // time, and the scroll position is saved first so the refresh on return can
                // restore it.
                mainViewContainer.setOnClickListener(view -> {
                    String url = "https://news.example/tncms/asset/editorial/" + itemRow.getUuid();
                    HomeActivity.isSingleAssets = false;
                    itemRow.setUrl(url);
                    Intent intent = new Intent(activity, com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class);
                    intent.putExtra("assestModel", itemRow);
                    intent.putExtra("setUpModel", setUpModel);
                    intent.putExtra("search_location", "S");
                    // Must run before the detail page opens, while the list still has the rows
                    // laid out.
                    addedPositionOnRecyclerView(mRecyclerView);
                    try {
                        // Only a logged-in user's tapped item is written to the local database;
                        // with a null user id the call throws, is caught, and the insert is
                        // skipped.
                        if (!userId.equalsIgnoreCase("") && userId != null) {
                            dataBaseHandler.insertInToFavorite(itemRow);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Started through the activity, so the result goes to the activity's handler,
                    // not this fragment's; the onResume refresh covers the return.
                    activity.startActivityForResult(intent, 5333);
                });
            }

            try {
                // Uses the position from bind time; onItemDismiss checks it against the current
                // size before removing.
                ivFav.setOnClickListener(view -> onItemDismiss(position));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        //HeadlineWithPreview
        public class HeadlineWithPreviewViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle, tvNewsSource;
            public ImageView headerImageView, shareIcon, favoriteIcon;
            public RelativeLayout mainLayoutHolder, bottomBarLayout, mainLayout;
            public ImageView imgAssetsIcon;
            public CardView assetFlagContainer;
            public TextView tvFlagText, tvPublishDate;

            /**
             * Binds the headline layout views, applies the regular font and sizes the thumbnail
             * container to a 16:9 box.
             */
            public HeadlineWithPreviewViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tv_headline_title);
                tvNewsSource = view.findViewById(R.id.tvPublisherName);
                shareIcon = view.findViewById(R.id.row_share_media);
                favoriteIcon = view.findViewById(R.id.row_favorite);
                mainLayoutHolder = view.findViewById(R.id.llMainHolder);
                bottomBarLayout = view.findViewById(R.id.bottomBarLayout);
                tvTitle.setTypeface(AppController.getInstance().latoRegular);
                tvNewsSource.setTypeface(AppController.getInstance().latoRegular);
                assetFlagContainer = view.findViewById(R.id.cvFlagBackground);
                tvFlagText = view.findViewById(R.id.tvFlagText);
                headerImageView = view.findViewById(R.id.headerImageView);
                imgAssetsIcon = view.findViewById(R.id.imgAssetsIcon);
                mainLayout = view.findViewById(R.id.mainLayout);
                tvPublishDate = view.findViewById(R.id.tvPublishDate);
                imgAssetsIcon.setVisibility(View.GONE);
                RelativeLayout headerRR = view.findViewById(R.id.headerImageViewRR);
                // The thumbnail box is 16:9. For example, with a dimension of 90 px the width is
                // 90 px and the height is 90 × 9 / 16 = 50 px after integer division.
                int pixels = (int) (activity.getResources().getDimension(R.dimen._45sdp) + 0.5f);
                int height = 0;
                height = (pixels * 9) / 16;
                RelativeLayout.LayoutParams params = null;
                try {
                    // Width is the rounded dimension and height follows the 16:9 ratio; the box
                    // sits against the right edge of its parent.
                    params = new RelativeLayout.LayoutParams(pixels, height);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // setMargins takes left, top, right, bottom in pixels, so this leaves 10
                    // pixels above and to the right of the thumbnail.
                    params.setMargins(0, 10, 10, 0);
                    headerRR.setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
