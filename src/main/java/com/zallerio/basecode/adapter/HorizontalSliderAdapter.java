/*
 * Shows assets as cards in a horizontal slider RecyclerView. The constructor computes
 * topVideoViewHeight from the screen width before any holder exists. Holders use that height only
 * when the list holds exactly one asset, which stretches that single card to full width. Each bind
 * applies the block's accent bar, text color and background color, then passes the card's views
 * through a CommonViewHolder to UtilityClass.setRecyclerData. When isFromNativeSlider is true,
 * cards show a video overlay instead of the asset icon. A tap then opens NativePlayerActivity with
 * the whole block and the tapped position.
 */
package com.zallerio.basecode.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.tabactivity.NativePlayerActivity;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;

import java.util.ArrayList;

public class HorizontalSliderAdapter extends RecyclerView.Adapter<HorizontalSliderAdapter.MyViewHolder> {


    /**
     * Sets the item count and, in each holder, whether the single-card layout applies.
     */
    private ArrayList<NewAssetModel> assetsList;
    private BlocksModel blocksModel;
    private Activity activity;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private ArrayList<SavedResult> favoriteMainList;
    private UtilityClass utilityClass;
    /**
     * Decides both which icon a card shows and whether the card gets its own tap handler that
     * opens the native player.
     */
    private boolean isFromNativeSlider;
    /**
     * Height in pixels for the single-card image. It is set once in the constructor and stays 0 if
     * no WindowManager is available.
     */
    private int topVideoViewHeight;


    public HorizontalSliderAdapter(ArrayList<NewAssetModel> assetsList, BlocksModel blocksModel,
                                   Activity activity, DataBaseHandler dataBaseHandler, SetUpModel setUpModel,
                                   ArrayList<SavedResult> favoriteMainList, UtilityClass utilityClass, boolean isFromNativeSlider) {
        this.assetsList = assetsList;
        this.blocksModel = blocksModel;
        this.activity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.favoriteMainList = favoriteMainList;
        this.utilityClass = utilityClass;
        this.isFromNativeSlider = isFromNativeSlider;
        // Must run in the constructor, because MyViewHolder reads topVideoViewHeight as soon as
        // the first card is inflated.
        settingVideoConfiguration();
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_flat_horizontal_slider, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // SHOW VIDEO OVERLAY OR ASSET ICON
        try {
            // Both visibilities are set on every bind, since a recycled card may still carry the
            // other mode's state.
            if (isFromNativeSlider) {
                holder.assetsVideoOverLayOnTop.setVisibility(View.VISIBLE);
                holder.imgAssetsIcon.setVisibility(View.GONE);
            } else {
                holder.assetsVideoOverLayOnTop.setVisibility(View.GONE);
                holder.imgAssetsIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // BOTTOM BAR SHOW OR HIDE
        try {
            // The bar shows only when the block value equals the actionEnabled string. Null or any
            // error hides it.
            if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                holder.bottomBarLayout.setVisibility(View.VISIBLE);
            } else {
                holder.bottomBarLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.bottomBarLayout.setVisibility(View.GONE);
        }

        // SET TITLE TEXT & TEXT COLOR
        try {
            // The title text comes from the block's own asset list at this position, while the
            // item count comes from assetsList. If the title lookup throws or the text color is
            // bad, the later lines of this block are skipped, so the publisher color is left
            // unset.
            holder.tvHorizontalTitle.setText(blocksModel.getNewAssetList().get(position).getTitle());
            holder.tvHorizontalTitle.setTextColor(Color.parseColor(blocksModel.getTextColor()));
            holder.tvPublisherName.setTextColor(Color.parseColor(blocksModel.getTextColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // BOTTOM BAR  ACCENT COLOR
        try {
            // On a bad accent color nothing is set, and the bar keeps its current background.
            holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Background Layout color
        try {
            // Only the text area takes the block's background color. A bad value leaves it
            // unchanged, with no default applied.
            holder.rrTextLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // SET RECYCLER VIEW DATA
        CommonViewHolder commonViewHolder = new CommonViewHolder();
        // Gathers this card's views so the shared UtilityClass binding can fill in image, flag,
        // source and title.
        commonViewHolder.setViewHolder(holder);
        commonViewHolder.setAssetsImage(holder.imageView);
        commonViewHolder.setTvFlagText(holder.tvFlagText);
        commonViewHolder.setTvSource(holder.tvPublisherName);
        commonViewHolder.setTvTitle(holder.tvHorizontalTitle);
        commonViewHolder.setAssetFlagContainer(holder.assetFlagContainer);
        commonViewHolder.setImgAssetsIcon(holder.imgAssetsIcon);

        // Normal slider cards hand over their container. Native slider cards keep it to themselves
        // and get the player-launching listener below.
        if (!isFromNativeSlider) {
            commonViewHolder.setMainViewContainer(holder.relativeLayout);
        } else {
            // The listener captures the bind-time position, so POS is the index this card was
            // bound with. The result comes back under request code 1117.
            holder.relativeLayout.setOnClickListener(view -> {

                // The phone and tablet branches send the same extras: the block, the position and
                // the setup model.
                if (!AppController.isTablet(activity)) {
                    Intent intent = new Intent(activity, NativePlayerActivity.class);
                    intent.putExtra("block_modal", blocksModel);
                    intent.putExtra("POS", position);
                    intent.putExtra("setUpModel", setUpModel);
                    activity.startActivityForResult(intent, 1117);
                } else {
                    Intent intent = new Intent(activity, com.zallerio.basecode.view.tabactivity.NativePlayerActivity.class);
                    intent.putExtra("block_modal", blocksModel);
                    intent.putExtra("POS", position);
                    intent.putExtra("setUpModel", setUpModel);
                    activity.startActivityForResult(intent, 1117);
                }
            });
        }

        // Called last, once the container choice and listener are in place.
        utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
    }

    @Override
    public int getItemCount() {
        return assetsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvHorizontalTitle;
        public TextView tvPublisherName;
        public ImageView imageView;
        public ImageView imgAssetsIcon;
        public TextView tvFlagText;
        public CardView assetFlagContainer;
        public RelativeLayout rrTextLayout;
        public LinearLayout llTitle;
        public RelativeLayout bottomBarLayout;
        public ImageView assetsVideoOverLayOnTop;
        public RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);

            tvHorizontalTitle = view.findViewById(R.id.tvHorizontalTitle);
            tvPublisherName = view.findViewById(R.id.tvPublisherName);
            imageView = view.findViewById(R.id.ivHorizontalImage);
            // After super(view), itemView is the same view, so these lookups match the ones that
            // use view.
            tvFlagText = itemView.findViewById(R.id.tvFlagText);
            assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
            bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
            rrTextLayout = itemView.findViewById(R.id.rrTextLayout);
            llTitle = itemView.findViewById(R.id.llTitle);
            imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
            assetsVideoOverLayOnTop = itemView.findViewById(R.id.assets__videoOverLayOnTop);

            tvHorizontalTitle.setTypeface(AppController.getInstance().latoRegular);
            relativeLayout = view.findViewById(R.id.rl_main_container);

            try {
                // With exactly one asset, the card fills its parent with 15 pixel side margins.
                // Its image takes the full display width and the height computed in
                // settingVideoConfiguration.
                if (assetsList != null && assetsList.size() == 1) {
                    RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    cardParams.setMargins(15, 0, 15, 0);
                    relativeLayout.setLayoutParams(cardParams);

                    WindowManager window = activity.getWindowManager();
                    Display display = window.getDefaultDisplay();
                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(display.getWidth(),
                            topVideoViewHeight);
                    imageView.setLayoutParams(imageParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works out a 16:9 height from the screen width in pixels, minus 9.6dp rounded to pixels. For
     * example, a 1080 px wide phone at density 3 gives 1080*9/16 = 607, minus (int)(28.8+0.5) =
     * 29, so 578.
     */
    private void settingVideoConfiguration() {

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the height stays 0, and a single-card image would get zero
        // height.
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point displayPoint = new Point();
            display.getSize(displayPoint);

            if (!AppController.isTablet(activity)) {
                topVideoViewHeight = (displayPoint.x * 9 / 16) -
                        (int) (9.6 * activity.getResources().getDisplayMetrics().density + 0.5);
            } else {
                // Integer math runs left to right before widening to double. For example, 1600 px
                // wide gives 14400/16 = 900, then 2700/4 = 675; at density 2 that is 675 - 19 =
                // 656.
                double wanted = displayPoint.x * 9 / 16 * 3 / 4;
                topVideoViewHeight = (int) wanted - (int) (9.6 * activity.getResources().getDisplayMetrics().density + 0.5);
            }
            display.getSize(displayPoint);
        }
    }
}
