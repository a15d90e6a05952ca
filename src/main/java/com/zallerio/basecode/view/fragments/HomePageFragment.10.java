/*
 * Turns each home-feed block into an integer view-type code and then into an inflated card holder.
 * The RecyclerView calls getItemViewType for a position, which reads the block's style and, in
 * "assets" mode, the type and thumb orientation of the block's first asset to pick a code.
 * onCreateViewHolder then maps that code to a layout and holder class. Both methods read the
 * banner-ad interval display mode from setUpModel, so they only agree while that mode stays the
 * same between the two calls. The two nested holders look up and style the views of the flat
 * feature cards once, when each row is first created.
 */
package com.zallerio.basecode.view.fragments;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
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
import com.zallerio.basecode.interfaceCallback.SignUpListener;
import com.zallerio.basecode.interfaceCallback.TabViewClickListener;
import com.zallerio.basecode.interfaceCallback.TopicListCallbackResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.view.adapterViewHolder.AdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.BlockAdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.BreakingNewsViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.ContinueWatchingViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.FooterHolder;
import com.zallerio.basecode.view.adapterViewHolder.HeadlineWithPreviewHolder;
import com.zallerio.basecode.view.adapterViewHolder.HorizontalSliderHolder;
import com.zallerio.basecode.view.adapterViewHolder.MultiMediaCardHolder;
import com.zallerio.basecode.view.adapterViewHolder.NativeBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.NativeVideoSliderHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewExtendedViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewFeatureVerticalViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewHeadlineViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewMegaCardViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewPortraitViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewTwoColGridViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NotificationSliderHolder;
import com.zallerio.basecode.view.adapterViewHolder.NotificationTopicsViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.PinnedContentViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.RecommendedViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.SpacerHolder;
import com.zallerio.basecode.view.adapterViewHolder.SquareViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.WeatherHolder;
import java.util.ArrayList;

/**
 * Implements click, audio-focus and media-player listener interfaces; the feed adapter below reads
 * this fragment's setUpModel field on every type and holder decision.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface, AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible, TopicListCallbackResponse, TabViewClickListener {

    /**
     * Setup configuration shared with the adapter. Its getBannerAdIntervalDisplay value ("assets",
     * "manual" or other) is compared with equalsIgnoreCase in both adapter methods, so it must be
     * assigned and return a non-null string before the list is laid out.
     */
    private SetUpModel setUpModel;

    /**
     * Adapter for the home feed: one BlocksModel per row, each drawn by a holder chosen from the
     * block's style.
     */
    public class FeedList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Rows in display order. The adapter position is used directly as the index, and the list
         * size is the row count, so it must be non-null before the adapter is attached.
         */
        private ArrayList<BlocksModel> assetsData;

        /**
         * Builds a holder for a code produced by getItemViewType. The layout is inflated with
         * attachToRoot false, so RecyclerView adds the view to the parent itself.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every branch below assigns a holder, including the final footer fallback, so a
            // non-null holder is always returned.
            RecyclerView.ViewHolder newAssetHolder = null;

            // Pinned content (code 2) is checked before the setup mode is read, so it gets its
            // holder in every mode.
            if (viewType == 2) {
                View layoutView;
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                newAssetHolder = new PinnedContentViewHolder(layoutView);

            } else {
                // Codes 6, 7, 11 and 23 have branches only in "assets" mode. In any other mode
                // they match none of these branches and reach the footer fallback, which is why
                // getItemViewType returns them only in that mode.
                if(setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == 6) {
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_link_photo_flat, parent, false);
                    newAssetHolder = new MyImageViewHolder(rootView);
                }else if(setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == 7) {
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_link_card_flat, parent, false);
                    newAssetHolder = new MyLinkViewHolder(rootView);
                }else if(setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == 11) {
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_feature_vertical_sqaure_flat, parent, false);
                    newAssetHolder = new MySquareCardViewHolder(rootView);
                }else if(setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == 23) {
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_feature_vertical_card_flat, parent, false);
                    newAssetHolder = new FeatureVerticalViewHolder(rootView);
                }else if (viewType == 3) {//banner ads
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ads, parent, false);
                    newAssetHolder = new AdViewBannerAds(rootView);

                }else if (viewType == 24) {//block banner ads
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ads, parent, false);
                    newAssetHolder = new BlockAdViewBannerAds(rootView);

                } else if (viewType == 4) {//native ads
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_main, parent, false);
                    newAssetHolder = new NativeBannerAds(rootView);

                } else if (viewType == 1) {//1 is space
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.space_line, parent, false);
                    newAssetHolder = new SpacerHolder(rootView);

                } else if (viewType == 13) {//13 is weather
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_card_holder, parent, false);
                    newAssetHolder = new WeatherHolder(rootView);

                } else if (viewType == 9) {//9 is headline
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                    newAssetHolder = new NewHeadlineViewHolder(rootView);

                } else if (!setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == 10) {//10 is feature vertical
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                    newAssetHolder = new NewFeatureVerticalViewHolder(rootView);

                } else if (viewType == 111) {//111 is horizontal slider
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                    newAssetHolder = new HorizontalSliderHolder(rootView);

                } else if (viewType == 1115) {//1115 is video slider
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                    newAssetHolder = new NativeVideoSliderHolder(rootView);

                } else if (viewType == 112) {//112 is Notification Slider
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                    newAssetHolder = new NotificationSliderHolder(rootView);

                } else if (viewType == 113) {//113 is two column grid
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                    newAssetHolder = new NewTwoColGridViewHolder(rootView);

                } else if (viewType == 12) {//12 is portrait
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                    newAssetHolder = new NewPortraitViewHolder(rootView);

                } else if (viewType == 14) {//14 is mega card
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                    newAssetHolder = new NewMegaCardViewHolder(rootView);

                } else if (viewType == 16) {//16 is notification topics
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                    newAssetHolder = new NotificationTopicsViewHolder(rootView);

                } else if (viewType == 15) {//15 is extended_details
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                    newAssetHolder = new NewExtendedViewHolder(rootView);

                } else if (viewType == 17) {//17 is headline with preview
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                    newAssetHolder = new HeadlineWithPreviewHolder(rootView);

                } else if (viewType == 18) {//18 is square
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                    newAssetHolder = new SquareViewHolder(rootView);

                } else if (viewType == 19) {//19 is Behavioral recommendations
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                    newAssetHolder = new RecommendedViewHolder(rootView);

                } else if (viewType == 20) {//20 is Continue watching
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                    newAssetHolder = new ContinueWatchingViewHolder(rootView);

                } else if (viewType == 21) {//21 is Breaking news
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                    newAssetHolder = new BreakingNewsViewHolder(rootView);

                }else if (viewType == 22) {//22 is Media card view holder
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_card_holder, parent, false);
                    newAssetHolder = new MultiMediaCardHolder(rootView);

                } else {
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_space, parent, false);
                    newAssetHolder = new FooterHolder(rootView);

                }
            }
            return newAssetHolder;
        }

        /**
         * Classifies a row by testing the conditions in order and returning on the first match.
         * Style checks ignore case, and a null style skips every style branch except the "manual"
         * mode check.
         */
        @Override
        public int getItemViewType(int position) {

            // "PinnedContent" is tested first, so a pinned block never reaches the feature or ad
            // branches.
            if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("PinnedContent")){
                return 2;
            }else if(assetsData.get(position).getStyle() != null && (assetsData.get(position).getStyle().equalsIgnoreCase("weather_week") ||
                    assetsData.get(position).getStyle().equalsIgnoreCase("weather_hourly") ||
                    assetsData.get(position).getStyle().equalsIgnoreCase("weather_glimpse") ||
                    assetsData.get(position).getStyle().equalsIgnoreCase("weather_week") ||
                    assetsData.get(position).getStyle().equalsIgnoreCase("weather_current") ||
                    assetsData.get(position).getStyle().equalsIgnoreCase("weather_custom") ||
                    assetsData.get(position).getStyle().equalsIgnoreCase("weather_alert"))) {
                // Any of the weather_* styles listed returns 13, so every weather variant gets the
                // same holder.
                return 13;
            }else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("headline")){
                return 9;
            } else if (!setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature")) {
                return 10;
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature") && assetsData.get(position).getNewAssetList()!=null && assetsData.get(position).getNewAssetList().size()>0 && assetsData.get(position).getNewAssetList().get(0).getType() != null && (assetsData.get(position).getNewAssetList().get(0).getType().equalsIgnoreCase("link_photo") || assetsData.get(position).getNewAssetList().get(0).getType().equalsIgnoreCase("thirdparty_video")) && (assetsData.get(position).getNewAssetList().get(0).getThumbOrientation() == null || (!assetsData.get(position).getNewAssetList().get(0).getThumbOrientation().equalsIgnoreCase("square") && !assetsData.get(position).getNewAssetList().get(0).getThumbOrientation().equalsIgnoreCase("vertical"))) ) {
                return 6;
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && assetsData.get(position).getNewAssetList() != null && assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature") && assetsData.get(position).getNewAssetList().size() >0 && assetsData.get(position).getNewAssetList().get(0).getType() != null && assetsData.get(position).getNewAssetList().get(0).getType().equalsIgnoreCase("link")) {
                return 7;
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && assetsData.get(position).getNewAssetList() != null && assetsData.get(position).getNewAssetList().size() > 0 && assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature") && assetsData.get(position).getNewAssetList().get(0).getThumbOrientation() != null && assetsData.get(position).getNewAssetList().get(0).getThumbOrientation().equalsIgnoreCase("square") && assetsData.get(position).getNewAssetList().get(0).getType() != null && assetsData.get(position).getNewAssetList().get(0).getType().equalsIgnoreCase("link_photo") ) {
                return 11;
            }else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && assetsData.get(position).getNewAssetList() != null && assetsData.get(position).getNewAssetList().size() > 0 && assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature") && assetsData.get(position).getNewAssetList().get(0).getThumbOrientation() != null && assetsData.get(position).getNewAssetList().get(0).getThumbOrientation().equalsIgnoreCase("vertical") && assetsData.get(position).getNewAssetList().get(0).getType().equalsIgnoreCase("link_photo") ) {
                return 23;
            }  else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("horizontal_slider")) {
                return 111;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("video_slider")) {
                return 1115;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("notification_slider")) {
                return 112;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("two_column_grid")) {
                return 113;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("portrait")) {
                return 12;
            }else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("mega")) {
                return 14;
            }else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("extended_details")) {
                return 15;
            }else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("notification_topics")) {
                return 16;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("headline_with_preview")) {
                return 17;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("square")) {
                return 18;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("bannerAds")) {
                return 3;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("behavioral_recommendations")) {
                return 19;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("continue_watching")) {
                return 20;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("breaking_news") && assetsData.get(position).getNewAssetList() != null && assetsData.get(position).getNewAssetList().size() > 0) {
                return 21;
            } else if (assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("player")) {
                return 22;
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("manual") && (assetsData.get(position).getStyle() == null || assetsData.get(position).getStyle().equalsIgnoreCase("") || assetsData.get(position).getStyle().equalsIgnoreCase("null"))) {
                return 24;
            }
            // Anything unmatched is drawn as a spacer. For example, style "unknown_style" in
            // "assets" mode returns 1.
            return 1;//spacer
        }

        /**
         * The row count is the block count, with no extra header or footer row added.
         */
        @Override
        public int getItemCount() {
            return assetsData.size();
        }

        /**
         * Caches the views of the asset_feature_vertical_card_flat layout used for code 23, so
         * binding code can reach them without repeated lookups.
         */
        public class FeatureVerticalViewHolder extends RecyclerView.ViewHolder {
            public ImageView assetsImage;
            public TextView assetsSource;
            public TextView tvTitle;
            public TextView assetsTitle;
            public ImageView shareIcon;
            public ImageView favoriteIcon;
            public ImageView imgAssetsIcon;
            private LinearLayout topLinearLayout;
            public RelativeLayout bottomBarLayout;
            public CardView assetFlagContainer;
            public TextView tvFlagText;
            public RelativeLayout mainViewContainer;
            public TextView tvPublishDate;

            /**
             * Looks up each child view once per created row. The layout must contain
             * tvPublisherName and asset_title, because setTypeface is called on them right after
             * the lookups.
             */
            public FeatureVerticalViewHolder(View itemView) {
                super(itemView);
                assetsImage = itemView.findViewById(R.id.assets_image);
                assetsSource = itemView.findViewById(R.id.tvPublisherName);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                assetsTitle = itemView.findViewById(R.id.asset_title);
                imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);

                // The font is set here, at creation, so each recycled row keeps it without being
                // set again on every bind.
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                shareIcon = itemView.findViewById(R.id.row_share_media);
                favoriteIcon = itemView.findViewById(R.id.row_favorite);
                topLinearLayout = itemView.findViewById(R.id.topLinearLayout);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                mainViewContainer = itemView.findViewById(R.id.mainViewContainer);
                tvPublishDate = itemView.findViewById(R.id.tvPublishDate);
            }
        }

        /**
         * Caches the views of the asset_feature_vertical_sqaure_flat layout used for code 11. Its
         * fields match FeatureVerticalViewHolder, except that the top layout is public and named
         * topLayout.
         */
        public class MySquareCardViewHolder extends RecyclerView.ViewHolder {
            public ImageView assetsImage;
            public TextView assetsSource;
            public TextView tvTitle;
            public TextView assetsTitle;
            public LinearLayout topLayout;
            public ImageView shareIcon;
            public ImageView favoriteIcon;
            public ImageView imgAssetsIcon;
            public RelativeLayout bottomBarLayout;
            public CardView assetFlagContainer;
            public TextView tvFlagText;
            public RelativeLayout mainViewContainer;
            public TextView tvPublishDate;
            /**
             * Same lookup order and font rule as the vertical holder: the source and title views
             * must exist before setTypeface is called on them.
             */
            public MySquareCardViewHolder(View itemView) {
                super(itemView);
                assetsImage = itemView.findViewById(R.id.assets_image);
                assetsSource = itemView.findViewById(R.id.tvPublisherName);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                assetsTitle = itemView.findViewById(R.id.asset_title);
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                topLayout = itemView.findViewById(R.id.topLinearLayout);
                shareIcon = itemView.findViewById(R.id.row_share_media);
                favoriteIcon = itemView.findViewById(R.id.row_favorite);
                imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                // In this layout the main container has the id rl_main_container, not
                // mainViewContainer as in the vertical card, so code that reuses the view ids
                // across both holders must keep this difference.
                mainViewContainer = itemView.findViewById(R.id.rl_main_container);
                tvPublishDate = itemView.findViewById(R.id.tvPublishDate);
            }
        }

    }

}
