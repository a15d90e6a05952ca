/*
 * Turns one feed block into a view. getView inflates the block layout, sets the title and its
 * colour, sizes the spacer for the card theme, picks a grid or a vertical list from spanCount,
 * then calls bindAssets. The default bindAssets, and showFetchedAssets for blocks that load their
 * assets later, put a CardAdapter on the list, which binds each asset into a block_card_row card.
 * Subclasses shape the cards only through the hooks showImage, spanCount, imageRatio,
 * handlesClick, onCardClick and bindCard, which the adapter consults for each card.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;

import java.util.ArrayList;

/**
 * Shared part of the home feed's block builders (plain builders, not Android Fragments, like
 * HeadlineWithPreviewFragment): getView inflates the block layout, shows the block title and the
 * spacing for the card theme, and lists the block's assets as cards (layout block_card_row) bound
 * through UtilityClass.setRecyclerData, which loads the image and opens the asset on a tap.
 */
abstract class BlockFragment {

    protected Activity activity;
    protected BlocksModel blocksModel;
    /**
     * Layout of the whole block. getView uses tvTitle and recycler_view outside any try, so the
     * layout must hold both; a missing tvSpace is only caught.
     */
    protected int layoutId;
    protected UtilityClass utilityClass;
    protected DataBaseHandler dataBaseHandler;
    protected SetUpModel setUpModel;
    protected GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * Null means the cards get no favourite button; several subclasses pass null here.
     */
    protected FavClickCallbackResponse favClickCallbackResponse;
    /**
     * Passed on to UtilityClass as given and may be null, as some subclasses pass.
     */
    protected ArrayList<SavedResult> favoriteMainList;
    /**
     * Set on each getView call. showFetchedAssets and subclass callbacks hide or fill this view,
     * so they act on the tree built last and need getView to have run first.
     */
    protected View view;
    protected RecyclerView recyclerView;

    BlockFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass,
                  DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods,
                  FavClickCallbackResponse favClickCallbackResponse, ArrayList<SavedResult> favoriteMainList) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.favClickCallbackResponse = favClickCallbackResponse;
        this.favoriteMainList = favoriteMainList;
    }

    /**
     * Every call inflates and binds a new view tree; the field keeps the latest one.
     */
    public View getView() {
        view = LayoutInflater.from(activity).inflate(layoutId, null, false);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        // The title is hidden for null, for an empty string, or for the literal text "null" in any
        // letter case.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && !blocksModel.getTitle().equalsIgnoreCase("null")) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(blocksModel.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        // Both styling steps share one catch. A null setup model skips the title colour and the
        // spacer; a null card theme skips only the spacer, because the colour is set first. The
        // list binding below runs either way.
        try {
            // Only the value "light", in any case, gives the light title colour; null or any other
            // value gives the dark one.
            if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
            TextView tvSpace = view.findViewById(R.id.tvSpace);
            ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
            // The flat theme (the card_flat_theme string, compared without case) gets flatMargin
            // as the spacer height; every other theme gets cardMargin.
            layoutParams.height = activity.getResources().getDimensionPixelSize(setUpModel.getCardTheme()
                    .equalsIgnoreCase(activity.getString(R.string.card_flat_theme)) ? R.dimen.flatMargin : R.dimen.cardMargin);
            tvSpace.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView = view.findViewById(R.id.recycler_view);
        // A spanCount of 1 or less gives a vertical list; 2 gives a two-column grid.
        recyclerView.setLayoutManager(spanCount() > 1 ? new GridLayoutManager(activity, spanCount())
                : new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // Called last, so overrides can rely on view and recyclerView being set; an override may
        // also replace the layout manager here.
        bindAssets();
        return view;
    }

    /**
     * Lists the block's own assets; blocks that fetch their assets override this.
     */
    void bindAssets() {
        // With no asset list the list gets no adapter, and the block shows only its title.
        if (blocksModel.getNewAssetList() != null) {
            recyclerView.setAdapter(new CardAdapter());
        }
    }

    /**
     * Shows assets fetched for this block as its cards, or hides the block when there are none.
     */
    void showFetchedAssets(ArrayList<NewAssetModel> assets) {
        if (assets == null || assets.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        // The list is stored on the block before the adapter is created, because CardAdapter reads
        // its items from the block on every bind and count. For example, five fetched assets give
        // five cards.
        blocksModel.setNewAssetList(assets);
        recyclerView.setAdapter(new CardAdapter());
    }

    /**
     * Whether the cards show the asset image; text-only blocks say false.
     */
    boolean showImage() {
        return true;
    }

    /**
     * Cards per row; above 1 the cards stand in a grid.
     */
    int spanCount() {
        return 1;
    }

    /**
     * Image height over image width (16:9 by default).
     */
    float imageRatio() {
        return 9 / 16f;
    }

    /**
     * Whether a tap on this asset's card goes to onCardClick instead of the opening that
     * UtilityClass.setRecyclerData wires.
     */
    boolean handlesClick(NewAssetModel asset) {
        return false;
    }

    /**
     * Runs only for cards whose handlesClick returned true; position is the card's adapter
     * position when it was bound. The default does nothing.
     */
    void onCardClick(NewAssetModel asset, int position, View card) {
    }

    /**
     * Extra binding of one card, after the shared binding.
     */
    void bindCard(CardHolder holder, NewAssetModel asset) {
    }

    /**
     * Keeps no list of its own: it reads the block's asset list each time, so replacing that list
     * and setting a new adapter is how showFetchedAssets refreshes the cards.
     */
    class CardAdapter extends RecyclerView.Adapter<CardHolder> {

        @NonNull
        @Override
        public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            CardHolder holder = new CardHolder(LayoutInflater.from(activity).inflate(R.layout.block_card_row, parent, false));
            // The image height is the screen width split across the columns, times imageRatio,
            // truncated by the cast. Example: on a 1080 px screen, one column at 9/16 gives 607
            // px; two columns at 4/3 give 540 × 4/3 = 720 px.
            int width = activity.getResources().getDisplayMetrics().widthPixels / spanCount();
            holder.assetsImage.getLayoutParams().height = (int) (width * imageRatio());
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull CardHolder holder, int position) {
            NewAssetModel asset = blocksModel.getNewAssetList().get(position);
            try {
                // A missing or unparsable block background colour falls back to the app theme
                // colour.
                holder.mainViewContainer.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                holder.mainViewContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.applicationThemeColor));
            }
            try {
                // The accent bar shows only when the accent setting equals actionEnabled, ignoring
                // case. A null setting or a bad colour is caught and leaves the bar as it was.
                holder.bottomBarLayout.setVisibility(blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled)) ? View.VISIBLE : View.GONE);
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.assetsImage.setVisibility(showImage() ? View.VISIBLE : View.GONE);

            // Collects this card's views for UtilityClass.setRecyclerData; any view left unset
            // here is not handed to the shared binding.
            CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(holder);
            commonViewHolder.setTvTitle(holder.assetsTitle);
            commonViewHolder.setTvSource(holder.assetsSource);
            commonViewHolder.setIvShare(holder.shareIcon);
            commonViewHolder.setAssetFlagContainer(holder.assetFlagContainer);
            commonViewHolder.setTvFlagText(holder.tvFlagText);
            commonViewHolder.setImgAssetsIcon(holder.imgAssetsIcon);
            commonViewHolder.setPublishDate(holder.tvPublishDate);
            commonViewHolder.setBottomBar(holder.bottomBarLayout);
            // Text-only cards never hand over the image and the play icon.
            if (showImage()) {
                commonViewHolder.setAssetsImage(holder.assetsImage);
                commonViewHolder.setPlayIcon(holder.playIcon);
            }
            // Sharing is wired on every card, whether or not a favourites callback exists.
            holder.shareIcon.setOnClickListener(v -> utilityClass.Share(v, asset, activity));
            // Cards without a favourites callback have no favourite button, like the slider cards.
            if (favClickCallbackResponse != null) {
                commonViewHolder.setIvFav(holder.favoriteIcon);
                holder.favoriteIcon.setOnClickListener(v -> utilityClass.addToFavorite(v, asset, dataBaseHandler, activity,
                        googleAnalyticsMethods, blocksModel, commonViewHolder, favClickCallbackResponse, favoriteMainList));
            } else {
                holder.favoriteIcon.setVisibility(View.GONE);
            }
            // A custom click replaces the shared one: mainViewContainer is then left off
            // commonViewHolder, so setRecyclerData is not given it.
            if (handlesClick(asset)) {
                holder.mainViewContainer.setOnClickListener(v -> onCardClick(asset, position, v));
            } else {
                commonViewHolder.setMainViewContainer(holder.mainViewContainer);
            }
            // Runs after the click choice above, so it sees exactly which views were handed over.
            utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
            // Runs last, so a subclass can override anything the shared binding set.
            bindCard(holder, asset);
        }

        @Override
        public int getItemCount() {
            // The list is non-null here, because both places that set a CardAdapter first check
            // the list or set it.
            return blocksModel.getNewAssetList().size();
        }
    }

    /**
     * Looks up each card view once per created card, so binding a card needs no further lookups.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainViewContainer, bottomBarLayout;
        ImageView assetsImage, playIcon, shareIcon, favoriteIcon, imgAssetsIcon;
        TextView assetsTitle, assetsSummary, assetsSource, tvFlagText, tvPublishDate;
        CardView assetFlagContainer;

        CardHolder(View itemView) {
            super(itemView);
            mainViewContainer = itemView.findViewById(R.id.mainViewContainer);
            bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
            assetsImage = itemView.findViewById(R.id.assets_image);
            playIcon = itemView.findViewById(R.id.assets__videoOverLayOnTop);
            shareIcon = itemView.findViewById(R.id.row_share_media);
            favoriteIcon = itemView.findViewById(R.id.row_favorite);
            imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
            assetsTitle = itemView.findViewById(R.id.asset_title);
            // Among these builders, only NewExtendedCardFragment fills this field, in its
            // bindCard.
            assetsSummary = itemView.findViewById(R.id.assets_summary);
            assetsSource = itemView.findViewById(R.id.tvPublisherName);
            tvFlagText = itemView.findViewById(R.id.tvFlagText);
            tvPublishDate = itemView.findViewById(R.id.tvPublishDate);
            assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
        }
    }
}
