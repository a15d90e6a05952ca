/*
 * A screen that lists the user's saved articles and keeps that list in step with a local database
 * and a remote saved-list service. onResume and onActivityResult both call onRefreshListData. For
 * a guest, it shows the favorites stored in the local database. For a signed-in user, it first
 * uploads each local favorite with addSaveList and then fetches the server's saved lists through
 * getFavList, whose results saveList merges into assetsFavoriteList and rebinds. The inner adapter
 * draws the rows, a spacer and a footer, and it handles removals: on the server for a signed-in
 * user, or in the database for a guest. Static fields hold the database handler and the last
 * scroll position across instances, so that opening an item and coming back can restore where the
 * user was.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.FooterHolder;
import com.zallerio.basecode.view.adapterViewHolder.SpacerHolder;
import com.zallerio.basecode.view.customView.DisableRecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoritePageFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so every instance of this fragment shares it. addedPositionOnRecyclerView writes it
     * when an item is opened, and setVerticalRecycleViewPosition reads it back. It holds the pixel
     * top of the first visible row and can be negative when that row is partly scrolled off.
     */
    private static float verticalOffSet;
    /**
     * Adapter index of the first visible row, saved at the same moment as verticalOffSet. It
     * starts at 0, so the first refresh scrolls to position 0 with offset 0.
     */
    private static float verticalPositionOfRecycleView;
    /**
     * Static and replaced by initiateComponent each time a view is created. It must exist before
     * onResume runs, because onRefreshListData and the adapter use it without a null check.
     */
    private static DataBaseHandler dataBaseHandler;
    private final String TAG = "Favorite";
    private Activity activity;
    /**
     * The results of the most recent single saved-list response, rebuilt on each saveList call.
     */
    private ArrayList<SavedResult> favoriteList;
    private LinearLayoutManager mLayoutManager;
    private DisableRecyclerView mRecyclerView;
    private TextViewWithImages tvFavoritesEmptyMsg;
    private RelativeLayout layoutFavoritesEmptyMessage;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private FavClickCallbackListener favClickCallbackListener;
    private Button ivScrollToTop, btnLogin;
    private String userId;
    /**
     * The list being displayed. The adapter stores this same object rather than a copy, so the
     * footer row that the adapter constructor appends also lands here. onDestroyView clears it for
     * both at once.
     */
    private ArrayList<NewAssetModel> assetsFavoriteList = new ArrayList<>();

    private FavoriteFeedListAdapter favoriteFeedListAdapter;
    private UtilityClass utility;

    /**
     * The values passed to newInstance are held in fields, not in the arguments bundle, so only an
     * instance built through newInstance has setUpModel, userId and the callback set.
     */
    public FavoritePageFragment() {
    }


    /**
     * Creates the fragment and stores the setup model, user id and favorite callback directly on
     * it. An empty or null userId makes the page behave as a guest page throughout.
     */
    public static FavoritePageFragment newInstance(SetUpModel setUpModel, String userId, FavClickCallbackListener favClickCallbackListener) {
        Bundle args = new Bundle();
        FavoritePageFragment fragment = new FavoritePageFragment();
        fragment.setArguments(args);
        fragment.setUpModel = setUpModel;
        fragment.userId = userId;
        fragment.favClickCallbackListener = favClickCallbackListener;
        return fragment;
    }

    /**
     * Runs each time the page comes to the front, including on return from an opened article, so
     * the list is rebuilt from the database and the server every time.
     */
    @Override
    public void onResume() {
        super.onResume();
        Constants.pageType = 1;
        onRefreshListData();
    }

    /**
     * Uploads one locally stored favorite to the saved-list service and deletes its database row
     * only after the server reports success. Both outcomes arrive asynchronously on the Retrofit
     * callback. A failure only logs, so the row stays and is sent again on the next refresh. The
     * current time is passed as the last request argument on each call.
     */
    private void addSaveList(String userId, String beanId, String assetType) {
        try {
            Call<RemoveAssets> call = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).addAssets(userId, beanId, "editorial", assetType, System.currentTimeMillis());
            call.enqueue(new Callback<RemoveAssets>() {
                @Override
                public void onResponse(@NonNull Call<RemoveAssets> call, @NonNull Response<RemoveAssets> response) {

                    // response.body() can be null on an HTTP error. The callback then returns
                    // and the local row is kept.
                    if (response.body() == null) {
                        return;
                    }
                    Log.e("AssetsList_Add", "= " + response.body().getSuccess());
                    // A success flag other than true leaves the local row in place, so
                    // onRefreshListData will try to upload it again.
                    if (response.body().getSuccess().equals(true)) {
                        if (dataBaseHandler != null) {
                            dataBaseHandler.deleteDataItem(beanId);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<RemoveAssets> call, @NonNull Throwable t) {
                    Log.e("ERROR", t.getMessage());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the page state. A signed-in user (non-empty userId) gets the upload-then-fetch
     * path. A guest gets the database list, plus login-button styling or a login hint depending on
     * setUpModel. Then it restores the scroll position and sets the empty message and login button
     * from whether the database still holds favorites. The server fetch is enqueued right after
     * the uploads, without waiting for them to finish.
     */
    private void onRefreshListData() {

        try {
            // A fresh list, so rows from an earlier refresh are not kept. For a signed-in user
            // this stays empty until saveList merges server results into it.
            assetsFavoriteList = new ArrayList<>();

            if (userId != null && !userId.equalsIgnoreCase("")) {
                btnLogin.setVisibility(View.INVISIBLE);
                // Only rows with a non-empty asset type are uploaded. The type is passed through
                // getPluralAssetType before it is sent.
                for (int i = 0; i < dataBaseHandler.getFavoriteList().size(); i++) {
                    if (dataBaseHandler.getFavoriteList().get(i).getAssetType() != null && !dataBaseHandler.getFavoriteList().get(i).getAssetType().equalsIgnoreCase("")) {
                        addSaveList(userId, dataBaseHandler.getFavoriteList().get(i).getUuid(), utility.getPluralAssetType(dataBaseHandler.getFavoriteList().get(i).getAssetType()));
                    }
                }
                getFavList(userId);

                try {
                    // A background text colour of "light" (any case) selects the light spannable
                    // message. Anything else, or an exception, selects the dark variant.
                    if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                        tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyLoginMsgLight), TextView.BufferType.SPANNABLE);
                    } else {
                        tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyLoginMsg), TextView.BufferType.SPANNABLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyLoginMsg), TextView.BufferType.SPANNABLE);
                }

            } else {
                // Guest path: the plain empty message is set first. If loginDisplay is "true" (any
                // case), the login button takes its text and background colours from the header
                // settings. Otherwise the message is replaced by the login-hint variant, chosen by
                // the background text colour.
                tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyMsg), TextView.BufferType.NORMAL);
                // A null loginDisplay throws here. The outer catch then skips the list load and
                // the scroll restore, and only the empty-state block after the try still runs.
                if (!setUpModel.getLoginDisplay().equalsIgnoreCase("null") && !setUpModel.getLoginDisplay().equals("") && setUpModel.getLoginDisplay().equalsIgnoreCase("true")) {

                    try {
                        if (setUpModel.getHeaderTextColor() != null && setUpModel.getHeaderTextColor().equalsIgnoreCase("light"))
                            btnLogin.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                        else
                            btnLogin.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        btnLogin.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                    }
                    try {
                        // parseColor throws on a missing or unparsable header colour, and the
                        // catch then falls back to the default background colour.
                        btnLogin.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        btnLogin.setBackgroundColor(ContextCompat.getColor(activity, R.color.appBackgroundDefaultColor));
                    }
                } else {

                    try {
                        if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                            tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyLoginMsgLight), TextView.BufferType.SPANNABLE);
                        } else {
                            tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyLoginMsg), TextView.BufferType.SPANNABLE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyLoginMsg), TextView.BufferType.SPANNABLE);
                    }
                }

                try {
                    assetsFavoriteList = new ArrayList<>();
                    // The guest list is the database list object itself, and the adapter created
                    // next wraps that same object.
                    assetsFavoriteList = dataBaseHandler.getFavoriteList();
                    callingAssetsDeedList();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // With a saved position no larger than the list size, the saved position and offset
            // are restored. Otherwise the list scrolls to its last item. Example: saved position 4
            // with 10 items restores row 4 at the saved offset, while saved 12 with 10 items goes
            // to row 9. On the signed-in path the list is still the fresh empty one here, because
            // the fetch has not returned, so the comparison is against size 0.
            if (verticalPositionOfRecycleView <= assetsFavoriteList.size()) {
                setVerticalRecycleViewPosition(mRecyclerView, 0);
            } else {
                setVerticalRecycleViewPosition(mRecyclerView, 1);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        // The empty state follows the local database, not the displayed list. When the database is
        // empty, the login button shows if loginDisplay is "true". Otherwise it shows only when a
        // user id is present. When the database has rows, both the message and the button are
        // hidden.
        if (!dataBaseHandler.isFavoriteDataExist()) {
            layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
            if (setUpModel.getLoginDisplay().equalsIgnoreCase("null") || setUpModel.getLoginDisplay().equals("") || !setUpModel.getLoginDisplay().equalsIgnoreCase("true")) {
                if (userId == null || userId.equalsIgnoreCase("")) {
                    btnLogin.setVisibility(View.GONE);
                } else
                    btnLogin.setVisibility(View.VISIBLE);
            } else
                btnLogin.setVisibility(View.VISIBLE);

        } else {
            layoutFavoritesEmptyMessage.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
        }

    }

    /**
     * A mode of 0 restores the saved first-visible index and its pixel offset. Any other mode
     * scrolls to the last list entry with offset 0. A layout manager that is not a
     * LinearLayoutManager throws on the cast, and the catch swallows it.
     */
    private void setVerticalRecycleViewPosition(final RecyclerView recycleItemView, int mposition) {
        try {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycleItemView.getLayoutManager();
            if (linearLayoutManager != null) {
                if (mposition == 0) {
                    linearLayoutManager.scrollToPositionWithOffset((int) verticalPositionOfRecycleView, (int) verticalOffSet);
                } else {
                    linearLayoutManager.scrollToPositionWithOffset(assetsFavoriteList.size() - 1, 0);
                }
            }
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Adjusts the host's header, hiding the weather and logo and showing the back and home icons,
     * and clears isFromActivity. The cast requires the host to be HomeActivity. A different host
     * throws ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLifecycleActivity() != null) {
            activity = getLifecycleActivity();
            if (getLifecycleActivity() != null) {
                ((HomeActivity) getLifecycleActivity()).llHeaderWeatherContainer.setVisibility(View.GONE);
                ((HomeActivity) getLifecycleActivity()).ivHeaderLogo.setVisibility(View.GONE);
                ((HomeActivity) getLifecycleActivity()).ivBackImgTop.setVisibility(View.VISIBLE);
                ((HomeActivity) getLifecycleActivity()).ivHomeIcon.setVisibility(View.VISIBLE);
                ((HomeActivity) getLifecycleActivity()).isFromActivity = false;
            }
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.favorite_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: it creates dataBaseHandler, utility and every view reference used below
        // and in the onResume that follows.
        initiateComponent(view);
        // Scrolls to the top after a delay. Because it runs half a second later, it can land after
        // the scroll restore done in onResume on the first display.
        setFirstScrollPosition();

        // Initial empty state. Both the message and the login button show when the database has no
        // favorites, and the refresh in onResume then decides the button's final visibility.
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
     * Two-level fetch. The first call returns the ids of the user's saved lists. Then one request
     * per id returns that list's items, and each reply is handed to saveList on its own. The
     * replies can arrive in any order, and each one merges into the shared assetsFavoriteList and
     * rebinds the adapter. A null body or a failure on either level leaves the list unchanged.
     */
    private void getFavList(String userId) {
        try {
            Call<SavedListModal> call = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).getSavedList(userId, System.currentTimeMillis());
            call.enqueue(new Callback<SavedListModal>() {
                @Override
                public void onResponse(@NonNull Call<SavedListModal> call, @NonNull Response<SavedListModal> response) {

                    if (response.body() == null) {
                        return;
                    }
                    Log.e("savedList", "= " + response.body().getSuccess());
                    // The inner response parameter shadows this outer response, so inside the
                    // nested callback response means the item reply.
                    for (int i = 0; i < response.body().getResults().size(); i++) {
                        Call<SavedItemModal> callSavedList = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).getSaveList(userId, response.body().getResults().get(i), System.currentTimeMillis());
                        callSavedList.enqueue(new Callback<SavedItemModal>() {
                            @Override
                            public void onResponse(@NonNull Call<SavedItemModal> call, @NonNull Response<SavedItemModal> response) {

                                if (response.body() == null) {
                                    return;
                                }
                                Log.e("savedList", "= " + response.body().getSuccess());
                                saveList(response.body());

                            }

                            @Override
                            public void onFailure(@NonNull Call<SavedItemModal> call, @NonNull Throwable t) {
                                Log.e("ERROR", t.getMessage());
                            }
                        });
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SavedListModal> call, @NonNull Throwable t) {
                    Log.e("ERROR", t.getMessage());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Merges one saved list's items into the displayed list. An item is added only if no existing
     * row has the same uuid, compared without regard to case. The list is then sorted newest first
     * and rebound. Example: with a row "a1" already shown, a reply with ids "A1" and "b2" adds
     * only "b2". An empty reply changes nothing except hiding the login button.
     */
    private void saveList(SavedItemModal response) {
        favoriteList = new ArrayList<>();
        // The login button is hidden as soon as any saved list arrives, even one with no items.
        btnLogin.setVisibility(View.INVISIBLE);
        try {
            if (response.getResults().size() > 0) {
                for (int i = 0; i < response.getResults().size(); i++) {
                    favoriteList.add(response.getResults().get(i));
                }
            }
            if (favoriteList.size() > 0) {
                for (int i = 0; i < favoriteList.size(); i++) {
                    String type = favoriteList.get(i).getType().equalsIgnoreCase("video") && favoriteList.get(i).getType().equalsIgnoreCase("audio") && favoriteList.get(i).getType().equalsIgnoreCase("link") ? favoriteList.get(i).getType() : "link_photo";
                    boolean flag = false;
                    // A linear scan per new item, so merging n replies into m rows costs about n
                    // times m comparisons.
                    for (int j = 0; j < assetsFavoriteList.size(); j++) {
                        if (assetsFavoriteList.get(j).getUuid() != null && assetsFavoriteList.get(j).getUuid().equalsIgnoreCase(favoriteList.get(i).getId())) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        // Only the id, title, computed type, update time, preview URL and the raw
                        // server type are filled. The other constructor arguments are empty
                        // strings.
                        NewAssetModel assetsModel = new NewAssetModel(favoriteList.get(i).getId(), favoriteList.get(i).getTitle(), type, "", favoriteList.get(i).getUpdateTime(), "", "", favoriteList.get(i).getPreviewUrl(), "", "", "", "", "", "", "", favoriteList.get(i).getType());
                        assetsFavoriteList.add(assetsModel);
                    }
                }

                try {
                    // Compares the date strings lexically, so newest-first holds only when their
                    // format sorts in time order. A null date throws, and the catch leaves the
                    // list in its merged order.
                    Collections.sort(assetsFavoriteList, (model1, model2) -> {
                        return model2.getPubDate().compareTo(model1.getPubDate());
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                if (favoriteList.size() > 0) {
                    layoutFavoritesEmptyMessage.setVisibility(View.INVISIBLE);
                } else {
                    layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
                }
                callingAssetsDeedList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter on each call instead of notifying the old one. The new adapter wraps
     * the same list and may append a footer row to it.
     */
    private void callingAssetsDeedList() {
        favoriteFeedListAdapter = new FavoriteFeedListAdapter(assetsFavoriteList);
        mRecyclerView.setAdapter(favoriteFeedListAdapter);
    }

    /**
     * The no-argument Handler posts to the looper of the calling thread, which is the main thread
     * when called from onViewCreated.
     */
    private void setFirstScrollPosition() {
        new Handler().postDelayed(() -> mRecyclerView.scrollToPosition(0), 500);
    }

    /**
     * Locks rotation, creates the analytics, database and utility helpers bound to the host
     * activity, finds the views, and wires the click and scroll listeners. It hides the login
     * button and the empty message until a refresh decides them, then colours the page background
     * and the empty-message text from setUpModel.
     */
    private void initiateComponent(final View mView) {
        // Runs before the views are found, so the page is requested in portrait before anything is
        // laid out.
        rotationOFF();
        if (getLifecycleActivity() != null) {
            googleAnalyticsMethods = new GoogleAnalyticsMethods(getLifecycleActivity());
            // Replaces the static handler, so any older instance of this fragment now uses this
            // new one too.
            dataBaseHandler = new DataBaseHandler(getLifecycleActivity());
            utility = new UtilityClass(getLifecycleActivity());
        }

        ivScrollToTop = mView.findViewById(R.id.ivBackToTop);
        ivScrollToTop.setTypeface(AppController.getInstance().latoRegular);
        layoutFavoritesEmptyMessage = mView.findViewById(R.id.layoutFavoritesEmptyMsg);
        mRecyclerView = mView.findViewById(R.id.recycler_view);
        tvFavoritesEmptyMsg = mView.findViewById(R.id.tvFavoritesEmptymsg);
        btnLogin = mView.findViewById(R.id.btnLogin);
        btnLogin.setVisibility(View.GONE);
        tvFavoritesEmptyMsg.setTypeface(AppController.getInstance().latoRegular);
        // Kept in a field because the scroll listener queries it for the first visible position
        // and the child count.
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        ivScrollToTop.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        layoutFavoritesEmptyMessage.setVisibility(View.GONE);

        //set page background color
        RelativeLayout rl_MainContainer = mView.findViewById(R.id.rlMainContainer);
        try {
            // A missing or unparsable background colour falls back to the default background
            // colour.
            rl_MainContainer.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception ex) {
            ex.printStackTrace();
            rl_MainContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.appBackgroundDefaultColor));
        }

        try {
            // A background text colour of "light" gives the light text colour. Any other value,
            // including null, gives the dark one.
            if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light"))
                tvFavoritesEmptyMsg.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));

            else
                tvFavoritesEmptyMsg.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));

        } catch (Exception ex) {
            ex.printStackTrace();
            tvFavoritesEmptyMsg.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));

        }

    }

    /**
     * Back-to-top smooth-scrolls to row 0 and hides itself, and the scroll listener shows it again
     * once the user moves away from the top. Login sets HomeActivity's static flags and opens
     * ArticleDetailPage on a login page. It is started from this fragment with request code 5333,
     * so this fragment's onActivityResult receives the result.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBackToTop) {
            mRecyclerView.smoothScrollToPosition(0);
            ivScrollToTop.setVisibility(View.INVISIBLE);
        } else if (view.getId() == R.id.btnLogin) {
            // These static flags are read by other screens, so they must be set before the
            // activity is started.
            HomeActivity.isFromLoginSignupPage = true;
            HomeActivity.isSingleAssets = true;
            HomeActivity.isMenuLogin = false;
            // The return value is the app's package name followed by "://login", so the login flow
            // returns to this app.
            final String assetUrl = "https://news.example/tncms/auth/federated/?source=zallerio&return=" + activity.getApplication().getPackageName() + "://login";
            NewAssetModel openPageModel = new NewAssetModel();
            openPageModel.setUrl(assetUrl);
            Intent intent = new Intent(activity, ArticleDetailPage.class);
            intent.putExtra("assestModel", openPageModel);
            intent.putExtra("setUpModel", setUpModel);
            intent.putExtra("search_location", "S");
            startActivityForResult(intent, 5333);

        }
    }

    /**
     * Refreshes whatever the request or result code. onResume follows on return and refreshes once
     * more.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onRefreshListData();
    }


    /**
     * Only logs state changes. The scroll handling is in onScrolled.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.e(TAG, "onScrollStateChanged state:" + newState);
        }

        // Hides the back-to-top button while row 0 is the first visible row. It shows the button
        // only when more than one child is laid out, so a list with a single laid-out row never
        // shows it.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                ivScrollToTop.setVisibility(View.INVISIBLE);
            } else {
                if (mLayoutManager.getChildCount() > 1) {
                    ivScrollToTop.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Delegates to the adapter, which exists only after callingAssetsDeedList has run at least
     * once.
     */
    public void onItemDismiss(int position) {
        favoriteFeedListAdapter.onItemDismiss(position);
    }

    /**
     * The adapter shares this list, so clearing it empties the adapter too. The next onResume
     * builds a new list.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        assetsFavoriteList.clear();
    }


    /**
     * Requests portrait first, then locked. Locking keeps the current orientation, which is then
     * portrait.
     */
    private void rotationOFF() {
        try {
            if (getLifecycleActivity() != null) {
                getLifecycleActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // SCREEN_ORIENTATION_LOCKED holds whatever orientation is current, so calling it
                // after the portrait request leaves the screen fixed in portrait.
                getLifecycleActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            }
        } catch (Exception exn) {
            exn.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Saves the index of the first visible row and its top pixel offset so that a later refresh
     * can return to the same spot. Example: row 3 with 40 px scrolled off the top saves 3 and -40,
     * and setVerticalRecycleViewPosition then scrolls to row 3 with offset -40.
     */
    private void addedPositionOnRecyclerView(final RecyclerView recycleViewScroll) {
        try {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycleViewScroll.getLayoutManager();
            if (linearLayoutManager != null) {
                //get position
                verticalPositionOfRecycleView = linearLayoutManager.findFirstVisibleItemPosition();
                //get Offset on top
                View v = linearLayoutManager.findViewByPosition((int) verticalPositionOfRecycleView);
                // If no view is laid out at that index, getTop throws. The catch then keeps the
                // previous offset alongside the new position.
                verticalOffSet = v.getTop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adapter over the shared favorites list with three view types. Type 9 is a content row for
     * headline, link_photo, thirdparty_video, video, link, article or audio. Type 0 is the footer.
     * Type 1 is a spacer for any other type, including null. Removals update this list and, for a
     * signed-in user, notify the favorite callback.
     */
    public class FavoriteFeedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<NewAssetModel> assetsFavoriteList;

         /**
          * Appends a footer only when there are more than two entries and the last entry is not
          * already a footer. Example: 3 items become 4 with a footer, while 2 items stay 2.
          * Wrapping the same list again adds no second footer as long as the footer is still last.
          */
         FavoriteFeedListAdapter(ArrayList<NewAssetModel> assetsFavoriteList) {
            this.assetsFavoriteList = assetsFavoriteList;
            // Add footer item at the end of the list.
            if (assetsFavoriteList.size() > 2) {
                if (assetsFavoriteList.get((assetsFavoriteList.size() - 1)).getType() != null) {
                    if (!assetsFavoriteList.get((assetsFavoriteList.size() - 1)).getType().equalsIgnoreCase("FOOTER")) {
                        NewAssetModel mNewAssetModel = new NewAssetModel();
                        mNewAssetModel.setType("FOOTER");
                        assetsFavoriteList.add(mNewAssetModel);
                    }
                }
            }

        }

        /**
         * Logs the removal to both analytics services, then removes the row. A signed-in user's
         * row is removed on the server first, and the list changes only in that callback. A
         * guest's row is deleted from the database and dropped at once, and the empty state then
         * follows the database. The position comes from the lambda set at bind time, and
         * notifyDataSetChanged after each removal rebinds the rows so their listeners get current
         * positions.
         */
        void onItemDismiss(int position) {
            try {
                googleAnalyticsMethods.googleAnalyticsEvents(getString(R.string.analyticsCategoryFavorite),
                        getString(R.string.analyticsActionRemove),
                        assetsFavoriteList.get(position).getTitle());

                FirebaseAnalyticClass.favClick(assetsFavoriteList.get(position).getAssetType(), assetsFavoriteList.get(position).getUuid());
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            try {
                try {
                    // The asset type is pluralised the same way addSaveList does it, so add and
                    // remove send matching types.
                    if (userId != null && !userId.equalsIgnoreCase("")) {
                        if (!assetsFavoriteList.get(position).getAssetType().equalsIgnoreCase("") && assetsFavoriteList.get(position).getAssetType() != null)
                            removeSaveList(position, userId, assetsFavoriteList.get(position).getUuid(), utility.getPluralAssetType(assetsFavoriteList.get(position).getAssetType()));

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (userId != null && !userId.equalsIgnoreCase("")) {
                } else {
                    dataBaseHandler.deleteDataItem(assetsFavoriteList.get(position).getUuid());
                    // Keeps a stale position from removing past the end of the list.
                    if (position < assetsFavoriteList.size()) {
                        assetsFavoriteList.remove(position);

                        notifyItemRemoved(position);
                        notifyItemRangeRemoved(0, assetsFavoriteList.size());
                        notifyDataSetChanged();
                        if (!dataBaseHandler.isFavoriteDataExist()) {
                            layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
                            btnLogin.setVisibility(View.VISIBLE);
                        } else {
                            layoutFavoritesEmptyMessage.setVisibility(View.GONE);
                            btnLogin.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Asks the server to remove one saved asset. On success it drops the row, rebuilds the
         * remaining entries as SavedResult objects and passes them to the favorite callback. Then
         * it shows the empty message when nothing is left, or when only the footer row remains.
         * Example: three items plus a footer, each removed in turn, leaves only the footer and
         * shows the message. A failure only logs, and the row stays.
         */
        public void removeSaveList(int position, String userId, String uuid, String assetType) {
            try {
                Call<RemoveAssets> call = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).removeAssets(userId, uuid, "editorial", assetType, System.currentTimeMillis());
                call.enqueue(new Callback<RemoveAssets>() {
                    @Override
                    public void onResponse(@NonNull Call<RemoveAssets> call, @NonNull Response<RemoveAssets> response) {

                        if (response.body() != null) {
                            Log.e("AssetsList_Remove", "= " + response.body().getSuccess());
                            if (response.body().getSuccess().equals(true)) {

                                if (position < assetsFavoriteList.size()) {
                                    assetsFavoriteList.remove(position);
                                    notifyItemRemoved(position);
                                    notifyItemRangeRemoved(0, assetsFavoriteList.size());
                                    notifyDataSetChanged();

                                    // Built from every remaining entry, so the footer row is
                                    // converted and passed along too.
                                    ArrayList<SavedResult> items = new ArrayList<>();
                                    for (int i = 0; i < assetsFavoriteList.size(); i++) {
                                        SavedResult savedResult = new SavedResult();
                                        savedResult.setId(assetsFavoriteList.get(i).getUuid());
                                        savedResult.setTitle(assetsFavoriteList.get(i).getTitle());
                                        savedResult.setPreviewUrl(assetsFavoriteList.get(i).getUrl());
                                        savedResult.setPreviewUrl(assetsFavoriteList.get(i).getUrl());
                                        savedResult.setSummary(assetsFavoriteList.get(i).getSummary());
                                        savedResult.setUpdateTime(assetsFavoriteList.get(i).getPubDate());
                                        savedResult.setUpdateTime(assetsFavoriteList.get(i).getPubDate());
                                        savedResult.setPublished(true);
                                        items.add(savedResult);

                                    }
                                    // The callback is the one given to newInstance. It must be
                                    // non-null on the signed-in path.
                                    favClickCallbackListener.getFavoriteData(items);
                                    if (assetsFavoriteList.size() == 0) {
                                        btnLogin.setVisibility(View.GONE);
                                        layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
                                    } else {
                                        layoutFavoritesEmptyMessage.setVisibility(View.GONE);
                                        btnLogin.setVisibility(View.GONE);
                                        // A list holding only the footer counts as empty for the
                                        // message.
                                        if (assetsFavoriteList.size() == 1 && assetsFavoriteList.get(0).getType().equalsIgnoreCase("FOOTER")) {
                                            layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<RemoveAssets> call, @NonNull Throwable t) {
                        Log.e("AssetsList_Remove", "= " + t.getMessage());
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Spacer rows hide their spacer view. The footer ad view gets 0 height and is hidden when
         * the list holds fewer than 5 entries, the footer included. Otherwise it gets a 50 px
         * height and is shown. Example: 4 items plus a footer make 5, so it is shown. Content rows
         * wrap their views in a CommonViewHolder for setRecyclerData.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SpacerHolder) {
                SpacerHolder vh = (SpacerHolder) holder;
                vh.space.setVisibility(View.GONE);
            } else if (holder instanceof FooterHolder) {
                FooterHolder footerView = (FooterHolder) holder;
                // The count includes the footer entry itself.
                if (assetsFavoriteList.size() < 5) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    footerView.adView.setLayoutParams(params);
                    footerView.adView.setVisibility(View.GONE);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50);
                    footerView.adView.setLayoutParams(params);
                    footerView.adView.setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof HeadlineWithPreviewViewHolder) {
                HeadlineWithPreviewViewHolder itemHolder = (HeadlineWithPreviewViewHolder) holder;
                // For a signed-in user, the item's URL is overwritten with the editorial asset URL
                // built from its uuid. A guest's row keeps its stored URL.
                final NewAssetModel item = (NewAssetModel) assetsFavoriteList.get(position);
                if (userId != null && !userId.equalsIgnoreCase("")) {
                    item.setUrl("https://news.example/tncms/asset/editorial/" + item.getUuid());
                }
                itemHolder.shareIcon.setOnClickListener(v -> utility.Share(v, item, activity));
                itemHolder.favoriteIcon.setImageResource(R.drawable.fav_add);
                CommonViewHolder viewHolder = new CommonViewHolder();
                viewHolder.setViewHolder(itemHolder);
                viewHolder.setTvSource(itemHolder.tvNewsSource);
                viewHolder.setTvTitle(itemHolder.tvTitle);
                viewHolder.setIvFav(itemHolder.favoriteIcon);
                viewHolder.setIvShare(itemHolder.shareIcon);
                viewHolder.setAssetsImage(itemHolder.headerImageView);
                viewHolder.setAssetFlagContainer(itemHolder.assetFlagContainer);
                viewHolder.setTvFlagText(itemHolder.tvFlagText);
                viewHolder.setImgAssetsIcon(itemHolder.imgAssetsIcon);
                viewHolder.setBottomBar(itemHolder.bottomBarLayout);
                viewHolder.setMainViewContainer(itemHolder.mainLayout);
                viewHolder.setPublishDate(itemHolder.tvPublishDate);
                setRecyclerData(assetsFavoriteList.get(position), position, viewHolder);
            }
        }

        /**
         * Includes the footer entry when one was appended.
         */
        @Override
        public int getItemCount() {
            return assetsFavoriteList.size();
        }

        /**
         * Type names are matched without regard to case, and any type that matches neither group,
         * null included, becomes the spacer.
         */
        @Override
        public int getItemViewType(int position) {


            if (assetsFavoriteList.get(position).getType() != null && (assetsFavoriteList.get(position).getType().equalsIgnoreCase("headline") || assetsFavoriteList.get(position).getType().equalsIgnoreCase("link_photo") || assetsFavoriteList.get(position).getType().equalsIgnoreCase("thirdparty_video") || assetsFavoriteList.get(position).getType().equalsIgnoreCase("video") || assetsFavoriteList.get(position).getType().equalsIgnoreCase("link") || assetsFavoriteList.get(position).getType().equalsIgnoreCase("article") || assetsFavoriteList.get(position).getType().equalsIgnoreCase("audio"))) {
                return 9;
            } else if (assetsFavoriteList.get(position).getType() != null && assetsFavoriteList.get(position).getType().equalsIgnoreCase("FOOTER")) {
                return 0;
            } else
                return 1;

        }

        /**
         * Type 9 inflates the headline row and 1 the spacer. Every other type, which in practice
         * means 0, inflates the footer.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            RecyclerView.ViewHolder viewHolder;
            if (viewType == 9) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_with_preview_flat, parent, false);
                viewHolder = new HeadlineWithPreviewViewHolder(itemView);
            } else if (viewType == 1) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.space_line, parent, false);
                viewHolder = new SpacerHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_space, parent, false);
                viewHolder = new FooterHolder(itemView);
            }

            return viewHolder;
        }

        /**
         * Finds the row's views once per holder, hides the asset icon, and sizes the preview frame
         * to a 16:9 box aligned to the right edge.
         */
        public class HeadlineWithPreviewViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public TextView tvNewsSource;
            public ImageView shareIcon;
            public ImageView favoriteIcon;
            public RelativeLayout mainLayoutHolder;
            public RelativeLayout bottomBarLayout;
            public CardView assetFlagContainer;
            public TextView tvFlagText;
            public ImageView headerImageView;
            public ImageView imgAssetsIcon;
            public RelativeLayout mainLayout;
            public TextView tvPublishDate;

            public HeadlineWithPreviewViewHolder(View v) {
                super(v);
                tvTitle = v.findViewById(R.id.tv_headline_title);
                tvNewsSource = v.findViewById(R.id.tvPublisherName);
                shareIcon = v.findViewById(R.id.row_share_media);
                favoriteIcon = v.findViewById(R.id.row_favorite);
                mainLayoutHolder = v.findViewById(R.id.llMainHolder);
                bottomBarLayout = v.findViewById(R.id.bottomBarLayout);
                tvTitle.setTypeface(AppController.getInstance().latoRegular);
                tvNewsSource.setTypeface(AppController.getInstance().latoRegular);
                assetFlagContainer = v.findViewById(R.id.cvFlagBackground);
                tvFlagText = v.findViewById(R.id.tvFlagText);
                headerImageView = v.findViewById(R.id.headerImageView);
                imgAssetsIcon = v.findViewById(R.id.imgAssetsIcon);
                mainLayout = v.findViewById(R.id.mainLayout);
                tvPublishDate = v.findViewById(R.id.tvPublishDate);
                // Hidden here once per holder, and nothing in this adapter shows it again.
                imgAssetsIcon.setVisibility(View.GONE);

                 final RelativeLayout previewFrame = v.findViewById(R.id.headerImageViewRR);
                 // getDimension already returns pixels. For example, a dimension of 90 px gives
                 // (int)(90.5) = 90 px wide, and the height is 90 * 9 / 16 = 50 using integer
                 // division.
                 final int width = (int) ((  activity.getResources().getDimension(R.dimen._45sdp)) + 0.5f);
                // 16:9 preview frame
                final int height = width * 9 / 16;

                // Margins are raw pixels: 10 on the top and right.
                try {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0, 10, 10, 0);
                    previewFrame.setLayoutParams(params);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Fills one content row: title, accent bar, the shared favorite-page colour on the icons
         * and text, thumbnail, source, relative publish date, and the two click handlers. Each
         * step has its own try, so a missing field skips only that step.
         */
        private void setRecyclerData(final NewAssetModel item, int position, CommonViewHolder viewHolder) {
            final ImageView assetsImage = viewHolder.getAssetsImage();

            final ImageView ivFav = viewHolder.getIvFav();
            final ImageView ivShare = viewHolder.getIvShare();
            final TextView tvSource = viewHolder.getTvSource();
            final TextView tvTitle = viewHolder.getTvTitle();
            final RecyclerView.ViewHolder holder = viewHolder.getViewHolder();
            final RelativeLayout bottomBar = viewHolder.getBottomBar();
            final RelativeLayout mainViewContainer = viewHolder.getMainViewContainer();
            final TextView publishDate = viewHolder.getPublishDate();
            if (tvTitle != null) {
                try {
                    tvTitle.setText(item.getTitle());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            try {
                // The accent bar setting is compared with the actionEnabled string resource.
                if (item.getAccentBarEnable().equalsIgnoreCase(getString(R.string.actionEnabled))) {
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    bottomBar.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            bottomBar.setVisibility(View.VISIBLE);

            // getColor without a theme is the deprecated Resources call. It still returns the
            // resource colour.
            try {
                bottomBar.setBackgroundColor(activity.getResources().getColor(R.color.accentBarDefaultColor));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                ivFav.setColorFilter(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
                ivShare.setColorFilter(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
                if (tvTitle != null) {
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
                }
                tvSource.setTextColor(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                publishDate.setTextColor(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (assetsImage != null) {
                // Loading is delegated to UtilityClass, which also receives the holder and
                // setUpModel.
                utility.loadImageView(activity, item.getThumbnail(), assetsImage, holder, setUpModel);
            }

            try {
                if (tvSource != null) {
                    // An empty source hides the source view. A null source throws, and the catch
                    // leaves the view as it was.
                    if (!item.getSource().isEmpty()) {
                        tvSource.setText(item.getSource());
                    } else {
                        tvSource.setVisibility(View.GONE);

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Set publish date
            try {
                if (publishDate != null) {
                    // The relative date text is computed twice: once for the emptiness check and
                    // once to set it. Empty text hides the view.
                    if (!item.getPubDate().isEmpty() && !utility.getPlayedBeforeInfoRecent(item.getPubDate(), false).equalsIgnoreCase("")) {
                        publishDate.setText(utility.getPlayedBeforeInfoRecent(item.getPubDate(), false));
                    } else {
                        publishDate.setVisibility(View.GONE);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }


            if (mainViewContainer != null) {
                // Opening a row builds its editorial URL, saves the scroll position for the
                // return, and starts ArticleDetailPage. Unlike the login button, this starts the
                // page from the activity, so the result goes to the activity's onActivityResult,
                // not this fragment's. onResume still refreshes the list on return.
                mainViewContainer.setOnClickListener(v -> {
                    final String assetUrl = "https://news.example/tncms/asset/editorial/" + item.getUuid();

                    HomeActivity.isSingleAssets = false;

                    item.setUrl(assetUrl);
                    Intent intent = new Intent(activity, ArticleDetailPage.class);
                    intent.putExtra("assestModel", item);
                    intent.putExtra("setUpModel", setUpModel);
                    intent.putExtra("search_location", "S");
                    //Add recyclerview currently visible position. when return back on this page then scroll position to before page position
                    addedPositionOnRecyclerView(mRecyclerView);

                    try {
                        // For a signed-in user, the opened item is written to the local database.
                        // The next refresh uploads it through addSaveList and deletes the row on
                        // success.
                        if (!userId.equalsIgnoreCase("") && userId != null) {
                            dataBaseHandler.insertInToFavorite(item);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    activity.startActivityForResult(intent, 5333);
                });
            }

            try {
                // The bind-time position is captured here. After each removal,
                // notifyDataSetChanged rebinds every row with its current position.
                ivFav.setOnClickListener(view -> onItemDismiss(position));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


 }
