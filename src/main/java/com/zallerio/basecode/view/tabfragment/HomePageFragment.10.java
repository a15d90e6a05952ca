package com.zallerio.basecode.view.tabfragment;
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

public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface, AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible, TopicListCallbackResponse, TabViewClickListener {



    private SetUpModel setUpModel;

    /**
     * Adapter for the home feed. Each BlocksModel row is mapped to a view type by its style
     * string, and each view type to one holder class. The integers returned by getItemViewType and
     * tested in onCreateViewHolder must stay in step; a code one side returns that the other does
     * not test falls to FooterHolder.
     */
    public class FeedList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<BlocksModel> assetsData;

        @Override
        public int getItemCount() {
            // assetsData must be set before the adapter is attached, since size() is read
            // directly.
            return assetsData.size();
        }

        @Override
        public int getItemViewType(int position) {

            // Branches are checked top to bottom and the first match wins, so order matters. Style
            // comparisons ignore case, so "PinnedContent" and "pinnedcontent" both give 2. Every
            // branch that reads setUpModel calls equalsIgnoreCase on getBannerAdIntervalDisplay(),
            // so that value must be non-null whenever a row reaches such a branch.
            if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("PinnedContent")) {
                return 2;
            } else if(assetsData.get(position).getStyle() != null && (assetsData.get(position).getStyle().equalsIgnoreCase("weather_week") || assetsData.get(position).getStyle().equalsIgnoreCase("weather_hourly") || assetsData.get(position).getStyle().equalsIgnoreCase("weather_glimpse") || assetsData.get(position).getStyle().equalsIgnoreCase("weather_week") || assetsData.get(position).getStyle().equalsIgnoreCase("weather_current") || assetsData.get(position).getStyle().equalsIgnoreCase("weather_custom") || assetsData.get(position).getStyle().equalsIgnoreCase("weather_alert"))) {
                // All weather styles share code 13 and one WeatherHolder, which must handle each
                // of them.
                return 13;
            }else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("headline")) {
                return 9;
            } else if (!setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature")) {
                return 10;
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature")
                    && assetsData.get(position).getNewAssetList() != null && assetsData.get(position).getNewAssetList().size() > 0
                    && ((NewAssetModel) assetsData.get(position).getNewAssetList().get(0)).getType() != null && (
                    ((NewAssetModel) assetsData.get(position).getNewAssetList().get(0)).getType().equalsIgnoreCase("link_photo") ||
                            ((NewAssetModel) assetsData.get(position).getNewAssetList().get(0)).getType().equalsIgnoreCase("thirdparty_video"))
                    && !((NewAssetModel) assetsData.get(position).getNewAssetList().get(0)).getThumbOrientation().equalsIgnoreCase("square") && !((NewAssetModel) assetsData.get(position).getNewAssetList().get(0)).getThumbOrientation().equalsIgnoreCase("vertical")) {
                return 6;
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && assetsData.get(position).getNewAssetList() != null
                    && assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature") && assetsData.get(position).getNewAssetList().size() > 0
                    && ((NewAssetModel) assetsData.get(position).getNewAssetList().get(0)).getType() != null
                    && ((NewAssetModel) assetsData.get(position).getNewAssetList().get(0)).getType().equalsIgnoreCase("link")) {
                return 7;
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && assetsData.get(position).getNewAssetList() != null && assetsData.get(position).getNewAssetList().size() > 0
                    && assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature") && ((NewAssetModel) assetsData.get(position).getNewAssetList().get(0)).getThumbOrientation() != null
                    && ((NewAssetModel) assetsData.get(position).getNewAssetList().get(0)).getThumbOrientation().equalsIgnoreCase("square") && ((NewAssetModel) assetsData.get(position).getNewAssetList().get(0)).getType().equalsIgnoreCase("link_photo")) {
                return 11;
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && assetsData.get(position).getNewAssetList() != null && assetsData.get(position).getNewAssetList().size() > 0
                    && assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("feature") && ((NewAssetModel) assetsData.get(position).getNewAssetList().get(0)).getThumbOrientation() != null
                    && ((NewAssetModel) assetsData.get(position).getNewAssetList().get(0)).getThumbOrientation().equalsIgnoreCase("vertical") && ((NewAssetModel) assetsData.get(position).getNewAssetList().get(0)).getType().equalsIgnoreCase("link_photo")) {
                return 23;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("horizontal_slider")) {
                return 111;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("video_slider")) {
                return 1115;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("notification_slider")) {
                return 112;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("two_column_grid")) {
                return 113;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("portrait")) {
                return 12;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("mega")) {
                return 14;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("extended_details")) {
                return 15;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("notification_topics")) {
                return 16;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("headline_with_preview")) {
                return 17;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("square")) {
                return 18;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("bannerAds")) {
                return 3;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("behavioral_recommendations")) {
                return 19;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("continue_watching")) {
                // A breaking_news row with a null or empty asset list does not get 21. Its style
                // is not empty, so it skips 24 and ends at 1, the spacer.
                return 20;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("breaking_news") && assetsData.get(position).getNewAssetList() != null && assetsData.get(position).getNewAssetList().size() > 0) {
                return 21;
            } else if(assetsData.get(position).getStyle() != null && assetsData.get(position).getStyle().equalsIgnoreCase("player")) {
                // In "manual" mode a row whose style is empty, or the literal text "null", becomes
                // a block banner ad slot.
                return 22;
            } else if( setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("manual") && ( assetsData.get(position).getStyle().equalsIgnoreCase("") || assetsData.get(position).getStyle().equalsIgnoreCase("null"))) {
                return 24;
            } else {
                // This is the default for any unrecognised style, a plain spacer line.
                return 1;
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder vh;
            if (viewType == 2) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);

                vh = new PinnedContentViewHolder(v);

            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == 6) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.asset_link_photo_flat, parent, false);

                vh = new MyImageViewHolder(v);
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == 7) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.asset_link_card_flat, parent, false);

                vh = new MyLinkViewHolder(v);
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == 11) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.asset_feature_vertical_sqaure_flat, parent, false);
                vh = new MySquareCardViewHolder(v);
            } else if (setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == 23) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.asset_feature_vertical_card_flat, parent, false);
                vh = new FeatureVerticalViewHolder(v);
            } else if (viewType == 24) {

                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_ads, parent, false);

               vh = new BlockAdViewBannerAds(v);

            } else if (viewType == 3) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_ads, parent, false);

               vh = new AdViewBannerAds(v);

            } else if (viewType == 4) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_ad_main, parent, false);

               vh = new NativeBannerAds(v);

            } else if (viewType == 1) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.space_line, parent, false);

               vh = new SpacerHolder(v);

            } else if (viewType == 13) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.weather_card_holder, parent, false);

               vh = new WeatherHolder(v);

            } else if(viewType == 9) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new NewHeadlineViewHolder(v);

            } else if (!setUpModel.getBannerAdIntervalDisplay().equalsIgnoreCase("assets") && viewType == 10) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new NewFeatureVerticalViewHolder(v);

            } else if(viewType == 111) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                 vh = new HorizontalSliderHolder(v);

            } else  if(viewType == 1115) {

                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new NativeVideoSliderHolder(v);

            } else if(viewType == 112) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
               vh = new NotificationSliderHolder(v);

            } else if(viewType == 113) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new NewTwoColGridViewHolder(v);

            } else if(viewType == 12) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder_portarit, parent, false);
                 vh = new NewPortraitViewHolder(v);

            } else if(viewType == 14) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new NewMegaCardViewHolder(v);


            } else if(viewType == 16) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new NotificationTopicsViewHolder(v);


            } else if(viewType == 15) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                 vh = new NewExtendedViewHolder(v);


            } else if(viewType == 17) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                 vh = new HeadlineWithPreviewHolder(v);


            } else if(viewType == 18) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new SquareViewHolder(v);


            }
            else if(viewType == 19) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new RecommendedViewHolder(v);


            }  else if(viewType == 20) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new ContinueWatchingViewHolder(v);


            }    else if(viewType == 21) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                 vh = new BreakingNewsViewHolder(v);


            } else if (viewType == 22) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_card_holder, parent, false);
                vh = new MultiMediaCardHolder(v);


            } else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.footer_space, parent, false);
                vh = new FooterHolder(v);

            }
            return vh;
        }

        /**
         * Holder for vertical-thumb link_photo feature cards (type 23, "assets" mode only). The
         * field initialisers run after super(v) has set itemView, which is why findViewById can be
         * used in them.
         */
        public class FeatureVerticalViewHolder extends RecyclerView.ViewHolder {
            public ImageView assetsImage = itemView.findViewById(R.id.assets_image);
            public TextView assetsSource = itemView.findViewById(R.id.tvPublisherName);
            public TextView tvTitle = itemView.findViewById(R.id.tvTitle);
            public TextView assetsTitle = itemView.findViewById(R.id.asset_title);
            public ImageView shareIcon;
            public ImageView favoriteIcon;
            public ImageView imgAssetsIcon;
            public RelativeLayout bottomBarLayout;
            public CardView assetFlagContainer;
            public TextView tvFlagText;
            public RelativeLayout mainViewContainer;
            private LinearLayout topLinearLayout;
            public TextView tvPublishDate;
            public FeatureVerticalViewHolder(View v) {
                super(v);
                // The typeface calls assume the inflated layout has tvPublisherName and
                // asset_title. A layout without them leaves these fields null and throws here.
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                shareIcon = itemView.findViewById(R.id.row_share_media);
                favoriteIcon = itemView.findViewById(R.id.row_favorite);
                imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                // The container here is looked up by mainViewContainer, while the square holder
                // uses rl_main_container. Each id must match its own layout.
                mainViewContainer= itemView.findViewById(R.id.mainViewContainer);
                topLinearLayout = itemView.findViewById(R.id.topLinearLayout);
                tvPublishDate = itemView.findViewById(R.id.tvPublishDate);

            }
        }
        /**
         * Holder for square-thumb link_photo feature cards (type 11, "assets" mode only). It is
         * built from asset_feature_vertical_sqaure_flat, so the ids below must exist in that
         * layout.
         */
        public class MySquareCardViewHolder extends RecyclerView.ViewHolder {
            public ImageView assetsImage = itemView.findViewById(R.id.assets_image);
            public TextView assetsSource = itemView.findViewById(R.id.tvPublisherName);
            public TextView tvTitle = itemView.findViewById(R.id.tvTitle);
            public TextView assetsTitle = itemView.findViewById(R.id.asset_title);
            public ImageView shareIcon;
            public ImageView favoriteIcon;
            public ImageView imgAssetsIcon;
            public LinearLayout topLayout;
            public RelativeLayout bottomBarLayout;
            public CardView assetFlagContainer;
            public TextView tvFlagText;
            public RelativeLayout mainViewContainer;
            public TextView tvPublishDate;

            public MySquareCardViewHolder(View v) {
                super(v);
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                shareIcon = itemView.findViewById(R.id.row_share_media);
                favoriteIcon = itemView.findViewById(R.id.row_favorite);
                imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
                // The topLinearLayout id is kept in topLayout here, while the vertical holder
                // stores it in the private topLinearLayout field.
                topLayout = itemView.findViewById(R.id.topLinearLayout);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                mainViewContainer = itemView.findViewById(R.id.rl_main_container);
                tvPublishDate = itemView.findViewById(R.id.tvPublishDate);

            }
        }
    }
}
