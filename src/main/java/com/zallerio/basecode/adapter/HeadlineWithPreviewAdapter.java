/*
 * Shows a list of asset models in a RecyclerView. Rows whose type is "bannerAds" become banner ad
 * cells, and all other rows become headline cells with a thumbnail, source, title, date, share and
 * favorite icons. Each headline bind applies the block's colors and accent bar setting, gathers
 * the row's views into a CommonViewHolder and passes it to UtilityClass.setRecyclerData to fill in
 * the content. When the source string is "fromSearchPage", a tap on a row calls fetchSearchResult
 * instead. That method fetches the asset by uuid with Volley and opens ArticleDetailPage with the
 * returned url. The tap listener and the request callbacks share the isTapEnable flag, so only one
 * lookup runs at a time.
 */
package com.zallerio.basecode.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.search.SearchModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.tabactivity.HomeActivity;
import com.zallerio.basecode.view.adapterViewHolder.AdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.BlockAdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HeadlineWithPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for the adapter: it sets the item count, and each position indexes into it for
     * both the view type and the bound model.
     */
    private ArrayList<NewAssetModel> headlineList;
    private BlocksModel blocksModel;
    private Activity activity;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private ArrayList<SavedResult> favoriteMainList;
    private FavClickCallbackResponse favClickCallbackResponse;
    private UtilityClass utilityClass;
    /**
     * Compared case-insensitively with "fromSearchPage" on every headline bind, so it must not be
     * null.
     */
    private String fromHeadLineWithPreview;
    /**
     * Built once in the constructor from the activity; every search lookup made by this adapter is
     * queued here.
     */
    private RequestQueue requestQueue;
    /**
     * Starts true. It is cleared before a lookup and set back on each exit of fetchSearchResult:
     * no connection, response handled, or request error.
     */
    private boolean isTapEnable = true;


    public HeadlineWithPreviewAdapter(ArrayList<NewAssetModel> headlineList, BlocksModel blocksModel,
                                      Activity activity, DataBaseHandler dataBaseHandler, SetUpModel setUpModel,
                                      GoogleAnalyticsMethods googleAnalyticsMethods, ArrayList<SavedResult> favoriteMainList,
                                      FavClickCallbackResponse favClickCallbackResponse, UtilityClass utilityClass, String fromHeadLineWithPreview) {
        this.headlineList = headlineList;
        this.blocksModel = blocksModel;
        this.activity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favoriteMainList = favoriteMainList;
        this.favClickCallbackResponse = favClickCallbackResponse;
        this.utilityClass = utilityClass;
        this.fromHeadLineWithPreview = fromHeadLineWithPreview;
        requestQueue = Volley.newRequestQueue(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // 3 is the banner type returned by getItemViewType; every other type, in practice 17,
        // inflates the headline layout.
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banner_ads, parent, false);
            // A "manual" banner interval in the setup model selects the block-style ad holder.
            // onBindViewHolder later dispatches on which holder class was created here.
            // getBannerAdIntervalDisplay must be non-null.
            if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("manual")) {
                viewHolder = new BlockAdViewBannerAds(view);
            } else {
                viewHolder = new AdViewBannerAds(view);
            }
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.headline_with_preview_flat, parent, false);
            viewHolder = new HeadLinePreviewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The null check comes first so items without a type are treated as headlines. The match
        // ignores case, so "BANNERADS" also gives 3.
        if (headlineList.get(position).getType() != null && headlineList.get(position).getType().equalsIgnoreCase("bannerAds")) {
            return 3;
        } else {
            return 17;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not a headline holder is one of the two ad holders built in
        // onCreateViewHolder.
        if (holder instanceof HeadLinePreviewHolder) {
            HeadLinePreviewHolder viewHolder = (HeadLinePreviewHolder) holder;
            NewAssetModel newAssetModel = headlineList.get(position);
            // Background Layout color

            try {
                // Color.parseColor throws on a null or unparseable string, such as "#GG0000". The
                // catch then falls back to the app's default background color.
                viewHolder.mainLayoutHolder.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.mainLayoutHolder.setBackgroundColor(activity.getResources().getColor(R.color.appBackgroundDefaultColor));
            }

            // Caught separately so that a failure on the outer layout does not skip coloring the
            // top layout.
            try {
                viewHolder.topLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.appBackgroundDefaultColor));
            }


            // END Background Layout color

            // SHARE ICON ON CLICK ACTION
            viewHolder.shareIcon.setOnClickListener(view -> utilityClass.Share(view, newAssetModel, activity));

            // BOTTOM BAR  SHOW OR HIDE
            try {
                // The accent bar shows only when the block value equals the actionEnabled string.
                // A null value throws and lands in the catch, which hides the bar.
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    viewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.bottomBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.bottomBarLayout.setVisibility(View.GONE);
            }

            //ACCENT COLOR FOR BOTTOM BAR
            try {
                // There is no fallback here: on a bad accent color the bar keeps whatever
                // background it already had.
                viewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }


            // SET RECYCLER VIEW DATA
            CommonViewHolder commonViewHolder = new CommonViewHolder();
            // A new CommonViewHolder is built on every bind to collect this row's views, so
            // UtilityClass can fill any layout through the same setters.
            commonViewHolder.setViewHolder(viewHolder);
            commonViewHolder.setTvSource(viewHolder.tvNewsSource);
            commonViewHolder.setTvTitle(viewHolder.tvTitle);
            commonViewHolder.setIvFav(viewHolder.favoriteIcon);
            commonViewHolder.setIvShare(viewHolder.shareIcon);
            commonViewHolder.setAssetsImage(viewHolder.headerImageView);
            commonViewHolder.setAssetFlagContainer(viewHolder.assetFlagContainer);
            commonViewHolder.setTvFlagText(viewHolder.tvFlagText);
            commonViewHolder.setImgAssetsIcon(viewHolder.imgAssetsIcon);
            commonViewHolder.setPublishDate(viewHolder.tvPublishDate);

            // In search mode no main container is handed over. Instead the row gets its own
            // listener that looks the asset up by uuid.
            if (fromHeadLineWithPreview.equalsIgnoreCase("fromSearchPage")) {
                commonViewHolder.setMainViewContainer(null);

                viewHolder.mainLayout.setOnClickListener(view -> {
                    if (isTapEnable) {
                        // Only the id and title are carried, because the lookup response supplies
                        // just the url; the title is reused for the detail page model.
                        SearchModel searchModel = new SearchModel();
                        searchModel.setId(newAssetModel.getUuid());
                        searchModel.setTitle(newAssetModel.getTitle());
                        // Lock taps until the request finishes; fetchSearchResult unlocks again on every outcome
                        isTapEnable = false;
                        fetchSearchResult(searchModel);
                    }
                });

            } else {
                commonViewHolder.setMainViewContainer(viewHolder.mainLayout);
            }
            // The favorite tap gets the same CommonViewHolder and the shared favoriteMainList as
            // the data binding below, so both work on the same views and list.
            viewHolder.favoriteIcon.setOnClickListener(view -> utilityClass.addToFavorite(view, newAssetModel, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, favClickCallbackResponse, favoriteMainList));

            // Called last, after the container and listeners have been chosen for this row.
            utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);

        } else {
            if (holder instanceof BlockAdViewBannerAds) {
                // The "assets" argument is passed as-is to the block ad setup, together with the
                // row position.
                utilityClass.setBlockAdView(holder, activity, position, blocksModel, setUpModel, "assets");
            } else {
                utilityClass.setmPublisherAdView(holder, activity, setUpModel, position);
            }
        }

    }

    @Override
    public int getItemCount() {
        return headlineList.size();
    }

    /**
     * Expects isTapEnable to have been cleared by the caller. Without a connection it only unlocks
     * taps and sends no request.
     */
    private void fetchSearchResult(SearchModel searchModel) {
        if (!utilityClass.checkInternetConnection()) {
            isTapEnable = true;
            return;
        }

        // The id is appended as-is to the query string, with no encoding.
        String URL = "https://publisher.example/tncms/webservice/v1/editorial/get/?id=" + searchModel.getId();
        // GET request with no body. Volley delivers both callbacks on the main thread, so starting
        // activities and writing isTapEnable there is done on the UI thread.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                response -> {
                    try {
                        // optString returns an empty string when "url" is missing, so such a
                        // response still opens the detail page, just with an empty url.
                        String url_final = response.optString("url");

                        NewAssetModel newAssetModel = new NewAssetModel();
                        newAssetModel.setTitle(searchModel.getTitle());
                        newAssetModel.setUrl(url_final);

                        // Both the phone and tablet branches clear HomeActivity.isSingleAssets and
                        // start the detail page for result code 533, with search_location "S".
                        if (!AppController.isTablet(activity)) {

                            HomeActivity.isSingleAssets = false;

                            Intent intent = new Intent(activity, ArticleDetailPage.class);
                            intent.putExtra("assestModel", newAssetModel);
                            intent.putExtra("setUpModel", setUpModel);
                            intent.putExtra("search_location", "S");
                            activity.startActivityForResult(intent, 533);
                        } else {
                            com.zallerio.basecode.view.tabactivity.HomeActivity.isSingleAssets = false;
                            Intent intent = new Intent(activity, com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class);
                            intent.putExtra("assestModel", newAssetModel);
                            intent.putExtra("setUpModel", setUpModel);
                            intent.putExtra("search_location", "S");
                            activity.startActivityForResult(intent, 533);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the try/catch so that a failure while building the intent still
                    // re-enables taps.
                    isTapEnable = true;
                }, error -> {
            Log.e("", "onErrorResponse: " + error);
            isTapEnable = true;
        }) {

            // Adds HTTP Basic auth: "key:secret" is Base64-encoded with NO_WRAP, which keeps a
            // trailing newline out of the header value.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                String creds = String.format("%s:%s", "YOUR_API_KEY", "YOUR_API_SECRET");
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };

        // Only enqueues the request. The result arrives later through the callbacks above, and
        // taps stay locked until then.
        requestQueue.add(jsonObjectRequest);

    }


    /**
     * Looks up every view once per inflated row and sets the Lato font on the title and source
     * texts.
     */
    public class HeadLinePreviewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle, tvNewsSource, tvFlagText, tvPublishDate;
        public RelativeLayout topLayout;
        public ImageView shareIcon, favoriteIcon, ivFavTop, headerImageView, imgAssetsIcon;
        public CardView assetFlagContainer;
        public RelativeLayout mainLayoutHolder, mainLayout, bottomBarLayout;

        public HeadLinePreviewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_headline_title);
            tvNewsSource = itemView.findViewById(R.id.tvPublisherName);
            topLayout = itemView.findViewById(R.id.topLayout);
            shareIcon = itemView.findViewById(R.id.row_share_media);
            favoriteIcon = itemView.findViewById(R.id.row_favorite);
            mainLayoutHolder = itemView.findViewById(R.id.llMainHolder);
            bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);

            tvTitle.setTypeface(AppController.getInstance().latoRegular);
            tvNewsSource.setTypeface(AppController.getInstance().latoRegular);

            ivFavTop = itemView.findViewById(R.id.ivFavTop);

            assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
            tvFlagText = itemView.findViewById(R.id.tvFlagText);
            headerImageView = itemView.findViewById(R.id.headerImageView);
            imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            tvPublishDate = itemView.findViewById(R.id.tvPublishDate);

            // The thumbnail container is resized from the _45sdp dimension, with a 9/16 ratio
            // between the two values.
            RelativeLayout headerImageViewRR = itemView.findViewById(R.id.headerImageViewRR);
            // The dimension is already in pixels and is only rounded with +0.5f.
            int dpHeight = (int) (activity.getResources().getDimension(R.dimen._45sdp) + 0.5f);
            // Integer math. For example, 90 * 9 / 16 = 50.
            int dpWidth = dpHeight * 9 / 16;
            try {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpHeight, dpWidth);
                // Pinned to the parent's right edge with 10 pixel top and right margins. These are
                // raw pixels, not dp.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(0, 10, 10, 0);
                headerImageViewRR.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
}
