/*
 * Shows editorial search results for a keyword, split into All, Article and Video tabs.
 * onCreateView reads the keyword and setup model from the arguments, wires the views in
 * initializeView, builds the query URL and calls fetchSearchResult. That method sends a Volley GET
 * and, on success, fills three lists that share the same asset objects. The tab buttons go through
 * onClick to setAdapterData, which puts a new HeadlineWithPreviewAdapter over the chosen list
 * without fetching again. The search icon rebuilds the URL from the edit text, clears the lists
 * and resets the tabs to All before fetching again.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.HeadlineWithPreviewAdapter;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.search.SearchResponseModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class SearchResultPage extends Fragment implements View.OnClickListener
{
    /**
     * Keyword from the arguments; it fills the search box and the first query.
     */
    private String searchKeyword;
    private EditText etSearch;
    private RecyclerView recyclerView;
    /**
     * Full query URL, rebuilt for every search and read by fetchSearchResult when it builds the
     * request.
     */
    private String searchUrl;
    private RequestQueue requestQueue;
    private View view;
    private Activity context;
    /**
     * Every parsed result in sorted order; this list backs the All tab.
     */
    private ArrayList<NewAssetModel> newAssetList;
    /**
     * Results whose type equals "article", ignoring case; the same objects as in newAssetList, not
     * copies.
     */
    private ArrayList<NewAssetModel> articleList;
    /**
     * Results whose type equals "video", ignoring case; like articleList, it holds the same
     * objects as newAssetList.
     */
    private ArrayList<NewAssetModel> videoList;
    private UtilityClass utilityClass;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private TextView tvNoSearchResults;
    /**
     * Set only through newInstance and not kept in the arguments bundle; it is passed as given to
     * every adapter built here.
     */
    private FavClickCallbackResponse favClickCallbackResponse;
    /**
     * Display settings handed to each adapter; replaced before every fetch, and its asset list is
     * pointed at whichever list the current tab shows.
     */
    private BlocksModel blocksModel;
    private final String TAG = "SearchResultPage";
    private ProgressBar progressBar;
    private RelativeLayout searchResultsLayout;
    private SetUpModel setUpModel;
    private Button btnAll, btnArticle, btnVideo;

    public DataBaseHandler dataBaseHandler;
    private ArrayList<SavedResult> favoriteMainList;
    private ImageView ivSearch;
    private HeadlineWithPreviewAdapter headlineWithPreviewAdapter;

    // newInstance constructor for creating fragment
    // with arguments Search keyword & set up data
    public static SearchResultPage newInstance(String keyword, SetUpModel setupModel, FavClickCallbackResponse favClickCallbackResponse, DataBaseHandler dataBaseHandler, ArrayList<SavedResult> favoriteMainList) {
        // The keyword and setup model go into the arguments bundle, while the callback, database
        // handler and favourites list are assigned straight to fields.
        SearchResultPage fragmentFirst = new SearchResultPage();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putParcelable("setUpModel", setupModel);
        fragmentFirst.setArguments(args);
        fragmentFirst.favClickCallbackResponse = favClickCallbackResponse;
        fragmentFirst.dataBaseHandler = dataBaseHandler;
        fragmentFirst.favoriteMainList = favoriteMainList;
        return fragmentFirst;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_results_page, container, false);
        // With no arguments, searchKeyword and setUpModel stay null.
        if (getArguments() != null) {
            searchKeyword = getArguments().getString("keyword");
            setUpModel = getArguments().getParcelable("setUpModel");
        }
        // Must run before the steps below, since it finds the views and creates utilityClass and
        // requestQueue, which fetchSearchResult uses.
        initializeView();

        etSearch.setText(searchKeyword);
        // The keyword is URL-encoded, so "local news" is sent as q=local+news; l=100 and
        // t=article%2Cvideo go with every request, %2C being an encoded comma.
        searchUrl = "https://newsroom.example/tncms/webservice/v1/editorial/search/?q=" + getEncodedString(searchKeyword) + "&l=100&t=article%2Cvideo";

        //Temp List for Tab All
        newAssetList = new ArrayList<>();

        //Temp list for Tab Article
        articleList = new ArrayList<>();

        //Temp list for Tab Video
        videoList = new ArrayList<>();

        // The three lists above are created before this fetch because the response handler appends
        // to them.
        blocksModel = new BlocksModel();
        // Only queues the request; results arrive later in the response callback.
        fetchSearchResult();

        // Set Search Results background color
        try {
            // A null setUpModel or an unparsable colour string throws here; the catch leaves the
            // layout's default background.
            searchResultsLayout.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        etSearch.setText(searchKeyword);
        // Runs a new search from whatever is typed in the box, which may differ from the original
        // keyword.
        ivSearch.setOnClickListener(view1 -> {
            searchUrl = "https://newsroom.example/tncms/webservice/v1/editorial/search/";

            // Empty text still searches, with an empty q parameter.
            if (etSearch.getText().toString().length() > 0) {
                searchUrl = searchUrl + "?q=" + getEncodedString(etSearch.getText().toString()) + "&l=100&t=article%2Cvideo";
            } else {
                searchUrl = searchUrl + "?q=&l=100&t=article%2Cvideo";
            }
            //Temp List for Tab All
            newAssetList.clear();

            //Temp list for Tab Article
            articleList.clear();

            //Temp list for Tab Video
            videoList.clear();

            // A fresh BlocksModel keeps settings from the previous search from carrying over.
            blocksModel = new BlocksModel();

            // The tabs are reset to All because the fetch shows the All list when it completes.
            btnArticle.setTextColor(getResources().getColor(R.color.black));
            btnAll.setTextColor(getResources().getColor(R.color.applicationThemeTextColor));
            btnVideo.setTextColor(getResources().getColor(R.color.black));
            setBackgroundColor(btnAll);
            btnArticle.setBackgroundColor(getResources().getColor(R.color.transparentBG));
            btnVideo.setBackgroundColor(getResources().getColor(R.color.transparentBG));
            fetchSearchResult();
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only restyles the tabs and swaps the adapter over lists already fetched; no network call
        // is made.
        int id = v.getId();
        if (id == R.id.btnAll) {
            btnArticle.setTextColor(getResources().getColor(R.color.black));
            btnAll.setTextColor(getResources().getColor(R.color.applicationThemeTextColor));
            btnVideo.setTextColor(getResources().getColor(R.color.black));
            setBackgroundColor(btnAll);
            btnArticle.setBackgroundColor(getResources().getColor(R.color.transparentBG));
            btnVideo.setBackgroundColor(getResources().getColor(R.color.transparentBG));
            setAdapterData("All");
        } else if (id == R.id.btnArticle) {
            btnArticle.setTextColor(getResources().getColor(R.color.applicationThemeTextColor));
            btnAll.setTextColor(getResources().getColor(R.color.black));
            btnVideo.setTextColor(getResources().getColor(R.color.black));
            btnAll.setBackgroundColor(getResources().getColor(R.color.transparentBG));
            btnVideo.setBackgroundColor(getResources().getColor(R.color.transparentBG));
            setBackgroundColor(btnArticle);
            setAdapterData("Article");
        } else if (id == R.id.btnVideo) {
            btnArticle.setTextColor(getResources().getColor(R.color.black));
            btnAll.setTextColor(getResources().getColor(R.color.black));
            btnVideo.setTextColor(getResources().getColor(R.color.applicationThemeTextColor));
            btnAll.setBackgroundColor(getResources().getColor(R.color.transparentBG));
            btnArticle.setBackgroundColor(getResources().getColor(R.color.transparentBG));
            setBackgroundColor(btnVideo);
            setAdapterData("Video");
        }
    }

    /**
     * Uses the setup model's header colour; if it is null or fails to parse, the default header
     * colour resource is used instead.
     */
    private void setBackgroundColor(Button button) {
        try {
            button.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
        } catch (Exception e) {
            e.printStackTrace();
            button.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.headerBackGroundDefaultColor));
        }
    }

    /**
     * Builds a new adapter on each call. Tab names are matched ignoring case, and any other name
     * changes nothing. An empty list hides the RecyclerView and shows the no-results text.
     */
    private void setAdapterData(String tabName) {
        if (tabName.equalsIgnoreCase("Article")) {
            blocksModel.setNewAssetList(articleList);

            headlineWithPreviewAdapter =
                    new HeadlineWithPreviewAdapter(articleList, blocksModel,
                            getActivity(), dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse, utilityClass, "fromSearchPage");
            recyclerView.setAdapter(headlineWithPreviewAdapter);

            if (articleList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                tvNoSearchResults.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                tvNoSearchResults.setVisibility(View.VISIBLE);
            }
        } else if (tabName.equalsIgnoreCase("Video")) {
            blocksModel.setNewAssetList(videoList);

            headlineWithPreviewAdapter =
                    new HeadlineWithPreviewAdapter(videoList, blocksModel,
                            getActivity(), dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse, utilityClass, "fromSearchPage");
            recyclerView.setAdapter(headlineWithPreviewAdapter);

            if (videoList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                tvNoSearchResults.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                tvNoSearchResults.setVisibility(View.VISIBLE);
            }

        } else if (tabName.equalsIgnoreCase("All")) {
            blocksModel.setNewAssetList(newAssetList);

            headlineWithPreviewAdapter =
                    new HeadlineWithPreviewAdapter(newAssetList, blocksModel,
                            getActivity(), dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse, utilityClass, "fromSearchPage");
            recyclerView.setAdapter(headlineWithPreviewAdapter);

            if (newAssetList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                tvNoSearchResults.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                tvNoSearchResults.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This method is used to initialize all views
     */
    private void initializeView() {
        // Without an attached activity, context keeps its earlier value, and the calls below
        // receive that.
        if (getActivity() != null) {
            context = getActivity();
        }
        // A new request queue is created each time the view is built.
        requestQueue = Volley.newRequestQueue(context);
        utilityClass = new UtilityClass(context);
        googleAnalyticsMethods = new GoogleAnalyticsMethods(context);
        etSearch = view.findViewById(R.id.etSearchKeyword);
        recyclerView = view.findViewById(R.id.searchResultRecyclerView);
        tvNoSearchResults = view.findViewById(R.id.tvNoSearchResults);
        searchResultsLayout = view.findViewById(R.id.searchResultsLayout);
        progressBar = view.findViewById(R.id.progressBar);
        ivSearch = view.findViewById(R.id.ivSearch);
        btnAll = view.findViewById(R.id.btnAll);
        btnArticle = view.findViewById(R.id.btnArticle);
        btnVideo = view.findViewById(R.id.btnVideo);
        btnAll.setTypeface(AppController.getInstance().latoBold);
        btnArticle.setTypeface(AppController.getInstance().latoBold);
        btnVideo.setTypeface(AppController.getInstance().latoBold);
        // The All tab starts selected, matching the list that the first fetch shows.
        setBackgroundColor(btnAll);
        btnAll.setTextColor(getResources().getColor(R.color.applicationThemeTextColor));
        btnAll.setOnClickListener(this);
        btnArticle.setOnClickListener(this);
        btnVideo.setOnClickListener(this);

        try {
            // A value of "light", ignoring case, gives light text; any other value, including
            // null, gives dark text; a null setUpModel throws, and the catch keeps the default
            // colour.
            if (setUpModel.getBackGroundTextColor() != null &&
                    setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvNoSearchResults.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
            } else {
                tvNoSearchResults.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColorSearch));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * This method is used to get the search result from the service
     * set data to Recyclerview with the Headline with preview adapter
     */
    private void fetchSearchResult() {
        // Check Network Connection
        if (!utilityClass.checkInternetConnection()) {
            // Offline: shows the no-results text and sends no request.
            tvNoSearchResults.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        // INVISIBLE rather than GONE keeps the list's space while the spinner shows.
        recyclerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tvNoSearchResults.setVisibility(View.GONE);
        try {
            // Hides the host activity's live banner during a search; if the host is not a
            // HomeActivity, the cast throws and the catch skips this step.
            if (!AppController.isTablet(context))
                ((HomeActivity) context).flLiveBannerContainer.setVisibility(View.GONE);
            else ((com.zallerio.basecode.view.tabactivity.HomeActivity) context).flLiveBannerContainer.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // GET with no body; Volley delivers both callbacks on the main thread, so views are
        // touched directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, searchUrl, null,
                response -> {
                    try {
                        // Hidden first, so the spinner is gone on every outcome of the success
                        // path.
                        progressBar.setVisibility(View.GONE);
                        SearchResponseModel searchResponseModel = new Gson().fromJson(response.toString(), SearchResponseModel.class);

                        // A null item list throws here and lands in the outer catch, which shows
                        // the no-results text.
                        if (searchResponseModel != null && searchResponseModel.getItems().size() > 0) {

                            // Sorting Data according to date
                            try {
                                // Comparing o2 to o1 sorts the newest first; if the comparison
                                // throws, the items keep the order the server sent.
                                Collections.sort(searchResponseModel.getItems(), (o1, o2) -> o2.getUpdateTime().compareTo(o1.getUpdateTime()));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Search results always use these fixed colours, whatever the setup
                            // model holds.
                            blocksModel.setBackgroundColor("#ffffff");
                            blocksModel.setTextColor("#141414");
                            blocksModel.setAccentColor("#cccccc");
                            blocksModel.setAccentBar("true");
                            blocksModel.setAccentBar("enabled");
                            blocksModel.setAssetIconBlock("disabled");

                            // Each item becomes one NewAssetModel, with its URL built from the
                            // item ID and its source marked as coming from search.
                            for (int i = 0; i < searchResponseModel.getItems().size(); i++) {
                                NewAssetModel assetModel = new NewAssetModel();

                                assetModel.setTitle(searchResponseModel.getItems().get(i).getTitle());
                                assetModel.setType(searchResponseModel.getItems().get(i).getType());
                                assetModel.setAssetType(searchResponseModel.getItems().get(i).getType());
                                assetModel.setUuid(searchResponseModel.getItems().get(i).getId());
                                assetModel.setThumbnail(searchResponseModel.getItems().get(i).getPreviewUrl());
                                assetModel.setSummary(searchResponseModel.getItems().get(i).getSummary());
                                assetModel.setPubDate(searchResponseModel.getItems().get(i).getUpdateTime());
                                assetModel.setUrl("https://newsroom.example/tncms/asset/editorial/" + searchResponseModel.getItems().get(i).getId());
                                assetModel.setSource("fromSearch");

                                newAssetList.add(assetModel);

                                // Types other than article or video appear only under the All tab.
                                if (searchResponseModel.getItems().get(i).getType().equalsIgnoreCase("article")) {
                                    articleList.add(assetModel);
                                } else if (searchResponseModel.getItems().get(i).getType().equalsIgnoreCase("video")) {
                                    videoList.add(assetModel);
                                }
                            }

                            // Shows the All list first, matching the tab styling.
                            blocksModel.setNewAssetList(newAssetList);

                            headlineWithPreviewAdapter =
                                    new HeadlineWithPreviewAdapter(newAssetList, blocksModel,
                                            getActivity(), dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, favClickCallbackResponse, utilityClass, "fromSearchPage");
                            recyclerView.setAdapter(headlineWithPreviewAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            tvNoSearchResults.setVisibility(View.GONE);

                            try {
                                // The screen is tracked only when results were found.
                                googleAnalyticsMethods.googleAnalyticScreenTrack("Search");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The RecyclerView stays INVISIBLE from the loading step, so only the
                            // message shows.
                            tvNoSearchResults.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvNoSearchResults.setVisibility(View.VISIBLE);
                    }
                },
                error -> {
                    // On a network or HTTP error, logs it and shows the no-results text; the list
                    // stays invisible.
                    Log.e(TAG, "onErrorResponse: " + error);
                    tvNoSearchResults.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }) {
            // Adds a Basic Authorization header to the request; NO_WRAP keeps the Base64 value
            // free of line breaks, which a header value cannot contain.
            @Override
            public Map<String, String> getHeaders() {
                final String auth = "YOUR_API_KEY:YOUR_API_SECRET";
                final String encodedAuth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Basic " + encodedAuth);
                return headers;
            }
        };
        // The queue sends the request in the background; the callbacks above then update the UI.
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Encodes with UTF-8 for use in a query string; if encoding fails, the input is returned
     * unchanged.
     */
    private String getEncodedString(String str) {
        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return str;
    }
}
