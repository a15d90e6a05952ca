package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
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
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.NewTopicDetailModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.adapterViewHolder.AdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.BlockAdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.BreakingNewsViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;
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
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import com.zallerio.basecode.view.fragments.weather.AlertWeatherView;
import com.zallerio.basecode.view.fragments.weather.CurrentWeatherView;
import com.zallerio.basecode.view.fragments.weather.CustomizeYourWeatherView;
import com.zallerio.basecode.view.fragments.weather.GlimpseWeatherView;
import com.zallerio.basecode.view.fragments.weather.HourlyView;
import com.zallerio.basecode.view.fragments.weather.Weather7dayView;
import com.zallerio.basecode.view.fragments.weather.WeatherCardBaseClass;
import com.zallerio.basecode.view.tabactivity.HomeActivity;
import java.util.ArrayList;

/**
 * Home feed screen. It hosts the block list and is passed as the callback target to most card
 * views it builds.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener
        , PinnedInterface, AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse
        , AudioClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener
        , MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner
        , BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible, TopicListCallbackResponse, TabViewClickListener {

    /**
     * Static, so it is shared by every instance of this fragment. It holds the adapter position of
     * the continue-watching block most recently bound, and is overwritten on each bind of that
     * block.
     */
    public static int continueBlockPosition;
    private Activity activity;
    private UtilityClass utility;
    private DataBaseHandler dataBaseHandler;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private RelativeLayout mainViewContainer;
    private RelativeLayout bottomBarLayout;
    private DisableRecyclerView mRecyclerView;
    /**
     * Passed to native ad loading as a size input. It is read only during binding here.
     */
    private int topVideoViewHeight;
    private SetUpModel setUpModel;
    private NewPinedContentModel newPinedContentModel;
    private ArrayList<SavedResult> favoriteMainList;
    private String userId;
    private SettingZipcodeListener settingZipcodeListener;
    private WeatherDataModel weatherDataModel;
    /**
     * Position of the last bound notification slider block. If several such blocks exist, the last
     * one bound wins.
     */
    private int positionHolder;
    /**
     * Position of the last bound notification topics block. If several such blocks exist, the last
     * one bound wins.
     */
    private int positionHolderTopic;
    /**
     * The weather position fields each record where a weather style was last bound, so one card
     * can be refreshed later. The customize card has no such field.
     */
    private int currentWeatherPosition;
    private int alertWeatherPosition;
    private int glimpseWeatherPosition;
    private int hourlyWeatherPosition;
    private int weather7DayPosition;
    private ArrayList<NewTopicDetailModel> newTopicDetailArrayList;


    /**
     * Adapter that turns each block into a card. In onBindViewHolder the first matching instanceof
     * branch wins, so a holder class that extends another holder class must be tested before its
     * parent.
     */
    public class FeedList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<BlocksModel> assetsData;
        private PinnedInterface callback;
        private ArrayList<NewAssetModel> pinnedContentItemList;
        private ArrayList<SavedResult> favoriteMainList;

        // Binds each block to the card view that matches its holder type.
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Spacer rows are bound as collapsed, so they take no height.
            if (holder instanceof SpacerHolder) {
                ((SpacerHolder) holder).space.setVisibility(View.GONE);
            } else if (holder instanceof FooterHolder) {
                // Footer rows need no data.
                Log.i("HomePageFragment", "onBindViewHolder: == ");
            } else if (holder instanceof NativeBannerAds) {
                NativeBannerAds nativeBannerAds = (NativeBannerAds) holder;
                if (setUpModel != null) {
                    // A unit or template id that is empty or the literal text "null" counts as
                    // absent, and the ad views are hidden. Both getters must return non-null, or
                    // this line throws.
                    if (setUpModel.getNativeAdUnit().equalsIgnoreCase("") ||
                            setUpModel.getNativeAdUnit().equalsIgnoreCase("null") || setUpModel.getNativeAdTemplateId().equalsIgnoreCase("null") || setUpModel.getNativeAdTemplateId().equalsIgnoreCase("")) {
                        nativeBannerAds.fl_adPlaceHolder.setVisibility(View.GONE);
                        nativeBannerAds.adView.setVisibility(View.GONE);
                    }
                }
                if (setUpModel != null) {
                    // The ad path joins unit and template with a slash. For example, unit "a" and
                    // template "b" give "a/b".
                    String adItem = setUpModel.getNativeAdUnit() + "/" + setUpModel.getNativeAdTemplateId();
                    utility.loadNativeAd(nativeBannerAds.adView,nativeBannerAds.fl_adPlaceHolder, activity, topVideoViewHeight, adItem);
                }
            } else if (holder instanceof BlockAdViewBannerAds) {
                // Block ads index into assetsData, so the adapter positions must line up with that
                // list.
                final BlocksModel model = assetsData.get(position);
                BlockAdViewBannerAds blockAdsBannerAds = (BlockAdViewBannerAds) holder;
                utility.setBlockAdView(blockAdsBannerAds, activity, position, model, setUpModel,"block_modal");
            } else if (holder instanceof AdViewBannerAds) {
                AdViewBannerAds blockAdsBannerAds = (AdViewBannerAds) holder;
                // The ad provider is chosen by a string resource. Only the text "true", in any
                // case, selects the ElviZa path; any other value uses the publisher ad view.
                if (activity.getString(R.string.isElvizaAd).equalsIgnoreCase("true")) {
                    utility.setElviZaAdView(blockAdsBannerAds, position, setUpModel);
                } else {
                    utility.setmPublisherAdView(blockAdsBannerAds, activity, setUpModel, position);
                }
            } else if (holder instanceof PinnedContentViewHolder) {
                // Pinned content indexes into the pinned model's own list, not into assetsData.
                // Adapter positions must therefore be valid for that list too.
                BlocksModel currBlockModel = newPinedContentModel.getPinnecContentList().get(position);
                PinnedContentViewHolder pinnedContentViewHolder = (PinnedContentViewHolder) holder;
                // A new pinned card is built on every bind. Its view replaces whatever the
                // recycled holder showed before.
                PinnedContentFragment pinnedContentFragment = new PinnedContentFragment(activity, pinnedContentItemList, callback, mRecyclerView, setUpModel, newPinedContentModel, currBlockModel, R.layout.horizontal_card_data);
                // Errors while swapping the view are logged and swallowed. The holder then keeps
                // its previous content.
                try {
                    if (pinnedContentFragment.getView() != null) {
                        pinnedContentViewHolder.cardViewHolder.removeAllViews();
                        pinnedContentViewHolder.cardViewHolder.addView(pinnedContentFragment.getView());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (holder instanceof MyImageViewHolder) {
                MyImageViewHolder myImageViewHolder = (MyImageViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                NewAssetModel newAssetModel = null;
                // When the block has no assets, newAssetModel stays null, and the share and
                // favorite handlers below receive null.
                if (model.getNewAssetList() != null && model.getNewAssetList().size() > 0)
                    newAssetModel = model.getNewAssetList().get(0);
                if (model.getTitle() != null) {
                    // A title is shown only when it is neither empty nor the literal "null". This
                    // branch only ever sets it VISIBLE and never hides it.
                    if (!model.getTitle().equalsIgnoreCase("") && !model.getTitle().equalsIgnoreCase("null")) {
                        myImageViewHolder.tvTitle.setVisibility(View.VISIBLE);
                        myImageViewHolder.tvTitle.setText(model.getTitle());
                    }
                }
               try {
                   // The setup value "light", in any case, selects the light text color. Any other
                   // value, and an empty or null value, selects dark. A null setUpModel throws and
                   // is swallowed, leaving the previous color in place.
                   if(!utility.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                       if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                           myImageViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                       } else {
                           myImageViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                       }
                   }else {
                       myImageViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                   }
               }catch (Exception e){
                   e.printStackTrace();
               }

                // The lambdas below need an effectively final copy of the first asset.
                final NewAssetModel finalNewAsset = newAssetModel;
                myImageViewHolder.shareIcon.setOnClickListener((View v) -> utility.Share(v, finalNewAsset, activity));

                try {
                    // The accent bar shows only when its value equals the enabled-action string,
                    // ignoring case. A null value throws and falls back to hidden.
                    if (model.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        myImageViewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        myImageViewHolder.bottomBarLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    myImageViewHolder.bottomBarLayout.setVisibility(View.GONE);
                }

                try {
                    // Color.parseColor throws on null or badly formed input. The bar then keeps
                    // whatever color it had before.
                    myImageViewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(model.getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // If the block's background color cannot be parsed, the app theme color is
                    // used instead.
                    myImageViewHolder.mainViewContainer.setBackgroundColor(Color.parseColor(model.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    myImageViewHolder.mainViewContainer.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                }

                // This bundle gathers the holder's views so the shared utility can fill any card
                // layout the same way. Views that are never set stay unset for that card type.
                CommonViewHolder backgroundViewHolder = new CommonViewHolder();
                backgroundViewHolder.setViewHolder(myImageViewHolder);
                backgroundViewHolder.setAssetsImage(myImageViewHolder.assetsImage);
                backgroundViewHolder.setTvSource(myImageViewHolder.assetsSource);
                backgroundViewHolder.setTvTitle(myImageViewHolder.assetsTitle);
                backgroundViewHolder.setIvFav(myImageViewHolder.favoriteIcon);
                backgroundViewHolder.setIvShare(myImageViewHolder.shareIcon);
                backgroundViewHolder.setPlayIcon(myImageViewHolder.assetsVideoOverLayOnTop);
                backgroundViewHolder.setAssetFlagContainer(myImageViewHolder.assetFlagContainer);
                backgroundViewHolder.setTvFlagText(myImageViewHolder.tvFlagText);
                backgroundViewHolder.setImgAssetsIcon(myImageViewHolder.imgAssetsIcon);
                backgroundViewHolder.setMainViewContainer(myImageViewHolder.mainViewContainer);
                backgroundViewHolder.setPublishDate(myImageViewHolder.tvPublishDate);

                // The favorite handler gets the shared favorites list and this fragment as
                // callback, so saved-state changes can flow back to the screen.
                myImageViewHolder.favoriteIcon.setOnClickListener((View v) ->
                        utility.addToFavorite(v, finalNewAsset, dataBaseHandler, activity, googleAnalyticsMethods, model, backgroundViewHolder, HomePageFragment.this, favoriteMainList));
                // Index 0 means only the block's first asset fills this card.
                utility.setRecyclerData(model, 0, backgroundViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);

            } else if (holder instanceof MyLinkViewHolder) {
                MyLinkViewHolder myLinkViewHolder = (MyLinkViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                // This follows the same first-asset rule as the image card. A null asset reaches
                // the handlers when the list is empty.
                NewAssetModel newAssetModel = null;
                if (model.getNewAssetList() != null && model.getNewAssetList().size() > 0)
                    newAssetModel = model.getNewAssetList().get(0);
                if (model.getTitle() != null) {
                    if (!model.getTitle().equalsIgnoreCase("") && !model.getTitle().equalsIgnoreCase("null")) {
                        myLinkViewHolder.tvTitle.setVisibility(View.VISIBLE);
                        myLinkViewHolder.tvTitle.setText(model.getTitle());
                    }
                }
                // The same light or dark title color rule applies as in the image card, including
                // the dark fallback.
                try {
                    if(!utility.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                        if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                            myLinkViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                        } else {
                            myLinkViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                        }
                    }else {
                        myLinkViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                final NewAssetModel finalNewAsset = newAssetModel;
                myLinkViewHolder.shareIcon.setOnClickListener((View v) -> utility.Share(v, finalNewAsset, activity));
                try {
                    // The accent bar is shown only on an enabled-action match. Any failure hides
                    // it.
                    if (model.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        myLinkViewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        myLinkViewHolder.bottomBarLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    myLinkViewHolder.bottomBarLayout.setVisibility(View.GONE);
                }
                try {
                    // If the background color cannot be parsed, the theme color is used.
                    myLinkViewHolder.mainViewContainer.setBackgroundColor(Color.parseColor(model.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    myLinkViewHolder.mainViewContainer.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));

                }
                try {
                    myLinkViewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(model.getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Link cards register no image or play icon, so the utility has no image view to
                // fill here.
                CommonViewHolder backgroundViewHolder = new CommonViewHolder();
                backgroundViewHolder.setViewHolder(myLinkViewHolder);
                backgroundViewHolder.setTvSource(myLinkViewHolder.assetsSource);
                backgroundViewHolder.setTvTitle(myLinkViewHolder.assetsTitle);
                backgroundViewHolder.setIvFav(myLinkViewHolder.favoriteIcon);
                backgroundViewHolder.setIvShare(myLinkViewHolder.shareIcon);

                backgroundViewHolder.setAssetFlagContainer(myLinkViewHolder.assetFlagContainer);
                backgroundViewHolder.setTvFlagText(myLinkViewHolder.tvFlagText);
                backgroundViewHolder.setImgAssetsIcon(myLinkViewHolder.imgAssetsIcon);
                backgroundViewHolder.setMainViewContainer(myLinkViewHolder.mainViewContainer);
                backgroundViewHolder.setPublishDate(myLinkViewHolder.tvPublishDate);

                myLinkViewHolder.favoriteIcon.setOnClickListener((View v) ->
                        utility.addToFavorite(v, finalNewAsset, dataBaseHandler, activity, googleAnalyticsMethods, model, backgroundViewHolder, HomePageFragment.this, favoriteMainList));

                // The summary is read straight from the first asset.
                myLinkViewHolder.assetsSummary.setText(model.getNewAssetList().get(0).getSummary());
                try {
                    // The summary keeps its previous text color when the block's text color cannot
                    // be parsed.
                    myLinkViewHolder.assetsSummary.setTextColor(Color.parseColor(model.getTextColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only the first asset fills this card.
                utility.setRecyclerData(model, 0, backgroundViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);

            } else if (holder instanceof MySquareCardViewHolder) {
                MySquareCardViewHolder myHeadlineCardViewHolder = (MySquareCardViewHolder) holder;
                final BlocksModel model = assetsData.get(position);

                // Same first-asset rule as above. newAssetModel stays null when there are no
                // assets.
                NewAssetModel newAssetModel = null;
                if (model.getNewAssetList() != null && model.getNewAssetList().size() > 0)
                    newAssetModel = model.getNewAssetList().get(0);
                if (model.getTitle() != null) {
                    if (!model.getTitle().equalsIgnoreCase("") && !model.getTitle().equalsIgnoreCase("null")) {
                        myHeadlineCardViewHolder.tvTitle.setVisibility(View.VISIBLE);
                        myHeadlineCardViewHolder.tvTitle.setText(model.getTitle());
                    }
                }
                // Same light or dark title color rule, defaulting to dark.
                try {
                    if(!utility.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                        if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                            myHeadlineCardViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                        } else {
                            myHeadlineCardViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                        }
                    }else {
                        myHeadlineCardViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                final NewAssetModel finalNewAsset = newAssetModel;
                myHeadlineCardViewHolder.shareIcon.setOnClickListener((View v) -> utility.Share(v, finalNewAsset, activity));
                try {
                    // The accent bar is visible only when its value matches the enabled-action
                    // string.
                    if (model.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        myHeadlineCardViewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        myHeadlineCardViewHolder.bottomBarLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    myHeadlineCardViewHolder.bottomBarLayout.setVisibility(View.GONE);
                }

                try {
                    myHeadlineCardViewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(model.getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Square cards color topLayout rather than mainViewContainer. The theme color
                    // is the fallback.
                    myHeadlineCardViewHolder.topLayout.setBackgroundColor(Color.parseColor(model.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    myHeadlineCardViewHolder.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                }

                CommonViewHolder backgroundViewHolder = new CommonViewHolder();
                backgroundViewHolder.setViewHolder(myHeadlineCardViewHolder);
                backgroundViewHolder.setTvSource(myHeadlineCardViewHolder.assetsSource);
                backgroundViewHolder.setTvTitle(myHeadlineCardViewHolder.assetsTitle);
                backgroundViewHolder.setIvFav(myHeadlineCardViewHolder.favoriteIcon);
                backgroundViewHolder.setIvShare(myHeadlineCardViewHolder.shareIcon);
                backgroundViewHolder.setAssetsImage(myHeadlineCardViewHolder.assetsImage);

                backgroundViewHolder.setAssetFlagContainer(myHeadlineCardViewHolder.assetFlagContainer);
                backgroundViewHolder.setTvFlagText(myHeadlineCardViewHolder.tvFlagText);
                backgroundViewHolder.setImgAssetsIcon(myHeadlineCardViewHolder.imgAssetsIcon);
                backgroundViewHolder.setMainViewContainer(myHeadlineCardViewHolder.mainViewContainer);
                backgroundViewHolder.setPublishDate(myHeadlineCardViewHolder.tvPublishDate);

                myHeadlineCardViewHolder.favoriteIcon.setOnClickListener((View v) ->
                        utility.addToFavorite(v, finalNewAsset, dataBaseHandler, activity, googleAnalyticsMethods, model, backgroundViewHolder, HomePageFragment.this, favoriteMainList));
                // Only the first asset fills this card.
                utility.setRecyclerData(model, 0, backgroundViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);


            } else if (holder instanceof FeatureVerticalViewHolder) {
                FeatureVerticalViewHolder featureVerticalViewHolder = (FeatureVerticalViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                // Same first-asset rule. newAssetModel is null when the asset list is empty.
                NewAssetModel newAssetModel = null;
                if (model.getNewAssetList() != null && model.getNewAssetList().size() > 0)
                    newAssetModel = model.getNewAssetList().get(0);
                if (model.getTitle() != null) {
                    if (!model.getTitle().equalsIgnoreCase("") && !model.getTitle().equalsIgnoreCase("null")) {
                        featureVerticalViewHolder.tvTitle.setVisibility(View.VISIBLE);
                        featureVerticalViewHolder.tvTitle.setText(model.getTitle());
                    }
                }
                // Same light or dark title color rule, defaulting to dark.
                try {
                    if(!utility.isNullOrEmpty(setUpModel.getBackGroundTextColor())) {
                        if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                            featureVerticalViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                        } else {
                            featureVerticalViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                        }
                    }else {
                        featureVerticalViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                final NewAssetModel finalNewAsset = newAssetModel;
                featureVerticalViewHolder.shareIcon.setOnClickListener((View v) -> utility.Share(v, finalNewAsset, activity));
                try {
                    // The accent bar is visible only on an enabled-action match. Any failure hides
                    // it.
                    if (model.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                        featureVerticalViewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        featureVerticalViewHolder.bottomBarLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    featureVerticalViewHolder.bottomBarLayout.setVisibility(View.GONE);
                }

                try {
                    featureVerticalViewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(model.getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Feature vertical cards color topLinearLayout, with the theme color as the
                    // fallback.
                    featureVerticalViewHolder.topLinearLayout.setBackgroundColor(Color.parseColor(model.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    featureVerticalViewHolder.topLinearLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));

                }

                CommonViewHolder backgroundViewHolder = new CommonViewHolder();
                backgroundViewHolder.setViewHolder(featureVerticalViewHolder);
                backgroundViewHolder.setTvSource(featureVerticalViewHolder.assetsSource);
                backgroundViewHolder.setTvTitle(featureVerticalViewHolder.assetsTitle);
                backgroundViewHolder.setIvFav(featureVerticalViewHolder.favoriteIcon);
                backgroundViewHolder.setIvShare(featureVerticalViewHolder.shareIcon);
                backgroundViewHolder.setAssetsImage(featureVerticalViewHolder.assetsImage);


                backgroundViewHolder.setAssetFlagContainer(featureVerticalViewHolder.assetFlagContainer);
                backgroundViewHolder.setTvFlagText(featureVerticalViewHolder.tvFlagText);
                backgroundViewHolder.setImgAssetsIcon(featureVerticalViewHolder.imgAssetsIcon);
                backgroundViewHolder.setMainViewContainer(featureVerticalViewHolder.mainViewContainer);
                backgroundViewHolder.setPublishDate(featureVerticalViewHolder.tvPublishDate);

                featureVerticalViewHolder.favoriteIcon.setOnClickListener((View v) ->
                        utility.addToFavorite(v, finalNewAsset, dataBaseHandler, activity, googleAnalyticsMethods, model, backgroundViewHolder, HomePageFragment.this, favoriteMainList));
                // Only the first asset fills this card.
                utility.setRecyclerData(model, 0, backgroundViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);


            } else if (holder instanceof NewHeadlineViewHolder) {
                NewHeadlineViewHolder newHeadlineFragmentViewHolder = (NewHeadlineViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                // Each bind builds a new card object, and its view is swapped into the holder.
                // Clearing the container first keeps a recycled holder from stacking the old
                // card's view under the new one.
                NewHeadlineFragment newHeadlineFragment = new NewHeadlineFragment(activity, model, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, HomePageFragment.this);
                // If the card yields no view, the holder keeps its previous content.
                if (newHeadlineFragment.getView() != null) {
                    newHeadlineFragmentViewHolder.cardViewHolder.removeAllViews();
                    newHeadlineFragmentViewHolder.cardViewHolder.addView(newHeadlineFragment.getView());
                }

            } else if (holder instanceof NewTwoColGridViewHolder) {
                NewTwoColGridViewHolder newTwoColGridViewHolder = (NewTwoColGridViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                // The two-column grid card is built without the analytics helper or a fragment
                // callback.
                NewTwoColGridFragment newTwoColGridFragment = new NewTwoColGridFragment(activity, model, R.layout.fragment_two_grid_column, utility, dataBaseHandler, setUpModel, favoriteMainList);
                if (newTwoColGridFragment.getView() != null) {
                    newTwoColGridViewHolder.cardViewHolder.removeAllViews();
                    newTwoColGridViewHolder.cardViewHolder.addView(newTwoColGridFragment.getView());
                }
            } else if (holder instanceof NewExtendedViewHolder) {
                NewExtendedViewHolder newExtendViewHolder = (NewExtendedViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                NewExtendedCardFragment newExtendedCardFragment = new NewExtendedCardFragment(activity, model, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, HomePageFragment.this, favoriteMainList);
                if (newExtendedCardFragment.getView() != null) {
                    newExtendViewHolder.cardViewHolder.removeAllViews();
                    newExtendViewHolder.cardViewHolder.addView(newExtendedCardFragment.getView());
                }
            } else if (holder instanceof HeadlineWithPreviewHolder) {
                HeadlineWithPreviewHolder headlineWithPreviewHolder = (HeadlineWithPreviewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                HeadlineWithPreviewFragment headlineWithPreviewFragment = new HeadlineWithPreviewFragment(activity, model,
                        R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, HomePageFragment.this);
                if (headlineWithPreviewFragment.getView() != null) {
                    headlineWithPreviewHolder.cardViewHolder.removeAllViews();
                    headlineWithPreviewHolder.cardViewHolder.addView(headlineWithPreviewFragment.getView());
                }
            } else if (holder instanceof NewMegaCardViewHolder) {
                NewMegaCardViewHolder newMegaCardHolder = (NewMegaCardViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                NewMegaCardFragment newMegaCardFragment = new NewMegaCardFragment(activity, model, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, HomePageFragment.this, favoriteMainList);
                if (newMegaCardFragment.getView() != null) {
                    newMegaCardHolder.cardViewHolder.removeAllViews();
                    newMegaCardHolder.cardViewHolder.addView(newMegaCardFragment.getView());
                }
            } else if (holder instanceof NewFeatureVerticalViewHolder) {
                NewFeatureVerticalViewHolder newFeatureVerticalViewHolder = (NewFeatureVerticalViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                NewFeatureFragment newFeatureFragment = new NewFeatureFragment(activity, model, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, HomePageFragment.this, favoriteMainList);
                if (newFeatureFragment.getView() != null) {
                    newFeatureVerticalViewHolder.cardViewHolder.removeAllViews();
                    newFeatureVerticalViewHolder.cardViewHolder.addView(newFeatureFragment.getView());
                }
            } else if (holder instanceof MultiMediaCardHolder) {
                MultiMediaCardHolder multiMediaCardHolder = (MultiMediaCardHolder) holder;
                final BlocksModel model = assetsData.get(position);
                MultiMediaCardFragment multiMediaCardFragment = new MultiMediaCardFragment(activity, model, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, HomePageFragment.this, favoriteMainList);
                if (multiMediaCardFragment.getView() != null) {
                    multiMediaCardHolder.cardViewHolder.removeAllViews();
                    multiMediaCardHolder.cardViewHolder.addView(multiMediaCardFragment.getView());
                }
            } else if (holder instanceof NewPortraitViewHolder) {
                NewPortraitViewHolder newPortraitViewHolder = (NewPortraitViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                // Portrait and square cards get no fragment callback.
                NewPortraitFragment newPortraitFragment = new NewPortraitFragment(activity, model, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList);
                if (newPortraitFragment.getView() != null) {
                    newPortraitViewHolder.cardViewHolder.removeAllViews();
                    newPortraitViewHolder.cardViewHolder.addView(newPortraitFragment.getView());
                }
            } else if (holder instanceof SquareViewHolder) {
                SquareViewHolder squareViewHolder = (SquareViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                SquareFragment squareFragment = new SquareFragment(activity, model, R.layout.fragment_image_data_square, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList);
                if (squareFragment.getView() != null) {
                    squareViewHolder.cardViewHolder.removeAllViews();
                    squareViewHolder.cardViewHolder.addView(squareFragment.getView());
                }
            } else if (holder instanceof HorizontalSliderHolder) {
                HorizontalSliderHolder horizontalSliderHolder = (HorizontalSliderHolder) holder;
                final BlocksModel model = assetsData.get(position);
                // Both slider types inflate the horizontal card layout.
                HorizontalSliderFragment horizontalSliderFragment = new HorizontalSliderFragment(activity, model, R.layout.horizontal_card_data, utility, dataBaseHandler, setUpModel, favoriteMainList);
                if (horizontalSliderFragment.getView() != null) {
                    horizontalSliderHolder.cardViewHolder.removeAllViews();
                    horizontalSliderHolder.cardViewHolder.addView(horizontalSliderFragment.getView());
                }
            } else if (holder instanceof NativeVideoSliderHolder) {
                NativeVideoSliderHolder nativeVideoSliderHolder = (NativeVideoSliderHolder) holder;
                final BlocksModel model = assetsData.get(position);
                NativeVideoSliderFragment nativeVideoSliderFragment = new NativeVideoSliderFragment(activity, model, R.layout.horizontal_card_data, utility, dataBaseHandler, setUpModel, favoriteMainList);
                if (nativeVideoSliderFragment.getView() != null) {
                    nativeVideoSliderHolder.cardViewHolder.removeAllViews();
                    nativeVideoSliderHolder.cardViewHolder.addView(nativeVideoSliderFragment.getView());
                }
            } else if (holder instanceof RecommendedViewHolder) {
                RecommendedViewHolder recommendedViewHolder = (RecommendedViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                // Recommended cards also receive the current user id.
                RecommendedFragment recommendedFragment = new RecommendedFragment(activity, model, R.layout.recommended_flat_data, utility, dataBaseHandler, setUpModel, HomePageFragment.this, favoriteMainList, userId);
                if (recommendedFragment.getView() != null) {
                    recommendedViewHolder.cardView.removeAllViews();
                    recommendedViewHolder.cardView.addView(recommendedFragment.getView());
                }
            } else if (holder instanceof BreakingNewsViewHolder) {
                BreakingNewsViewHolder breakingNewsViewHolderViewHolder = (BreakingNewsViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                // Breaking news cards get neither the database handler nor a callback.
                BreakingNewsFragment breakingNewsFragment = new BreakingNewsFragment(activity, model, R.layout.fragment_news_flat_data, utility, setUpModel, favoriteMainList);
                if (breakingNewsFragment.getView() != null) {
                    breakingNewsViewHolderViewHolder.cardView.removeAllViews();
                    breakingNewsViewHolderViewHolder.cardView.addView(breakingNewsFragment.getView());
                }
            } else if (holder instanceof ContinueWatchingViewHolder) {
                ContinueWatchingViewHolder continueWatchingViewHolder = (ContinueWatchingViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                // Recorded before the card is built, so the static position is already current
                // when the card is created.
                continueBlockPosition = position;
                // The card is handed its own adapter position.
                ContinueWatchingFragment continueWatchingFragment = new ContinueWatchingFragment(activity, model, R.layout.recommended_flat_data, dataBaseHandler, setUpModel, position, utility, userId);
                if (continueWatchingFragment.getView() != null) {
                    continueWatchingViewHolder.cardView.removeAllViews();
                    continueWatchingViewHolder.cardView.addView(continueWatchingFragment.getView());
                }
            } else if (holder instanceof NotificationSliderHolder) {
                // Recorded before the card is built, so callbacks from the card can find this row.
                positionHolder = position;
                NotificationSliderHolder notificationSliderHolder = (NotificationSliderHolder) holder;
                final BlocksModel model = assetsData.get(position);
                // The host activity must be a HomeActivity, or this cast throws
                // ClassCastException. The topic lists are read from it on every bind.
                NotificationSliderFragment notificationSliderFragment = new NotificationSliderFragment(HomePageFragment.this, activity, model, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, ((HomeActivity) activity).notificationTopicList, ((HomeActivity) activity).topicModalArrayList, newTopicDetailArrayList);
                if (notificationSliderFragment.getView() != null) {
                    // A failure while clearing is logged, and the new view is still added.
                    try {
                        notificationSliderHolder.cardViewHolder.removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notificationSliderHolder.cardViewHolder.addView(notificationSliderFragment.getView());
                }

            } else if (holder instanceof NotificationTopicsViewHolder) {
                // Recorded so topic callbacks can locate this row.
                positionHolderTopic = position;
                NotificationTopicsViewHolder notificationTopicsViewHolder = (NotificationTopicsViewHolder) holder;
                final BlocksModel model = assetsData.get(position);
                // This uses the same HomeActivity cast and shared topic lists as the slider card.
                NotificationTopicsFragment notificationTopicsFragment = new NotificationTopicsFragment(HomePageFragment.this, activity, model, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, ((HomeActivity) activity).notificationTopicList, ((HomeActivity) activity).topicModalArrayList, newTopicDetailArrayList);
                if (notificationTopicsFragment.getView() != null) {
                    try {
                        notificationTopicsViewHolder.cardViewHolder.removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notificationTopicsViewHolder.cardViewHolder.addView(notificationTopicsFragment.getView());
                }
            } else if (holder instanceof WeatherHolder) {
                WeatherHolder weatherHolder = (WeatherHolder) holder;
                // Called before any style is matched, so the row is shown even when no card is
                // built below.
                utility.showRecyclerIem(holder);

                final BlocksModel model = assetsData.get(position);
                WeatherCardBaseClass weatherCardBaseClass = null;
                // The style is matched ignoring case. A null style throws here.
                if (model.getStyle().equalsIgnoreCase("weather_hourly")) {
                    weatherCardBaseClass = new HourlyView(activity, model, weatherHolder, R.layout.fragment_hourly, setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                    // Each weather style records its position so that only that card can be
                    // refreshed later.
                    hourlyWeatherPosition = position;
                } else if (model.getStyle().equalsIgnoreCase("weather_week")) {
                    weatherCardBaseClass = new Weather7dayView(activity, model, weatherHolder, R.layout.fragment_weather7_days, setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                    weather7DayPosition = position;
                } else if (model.getStyle().equalsIgnoreCase("weather_current")) {
                    weatherCardBaseClass = new CurrentWeatherView(activity, model, weatherHolder, R.layout.fragment_weather_current, setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                    currentWeatherPosition = position;
                } else if (model.getStyle().equalsIgnoreCase("weather_custom")) {
                    // The customize card records no position.
                    weatherCardBaseClass = new CustomizeYourWeatherView(activity, model, weatherHolder, R.layout.fragment_customize_weather, setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                } else if (model.getStyle().equalsIgnoreCase("weather_alert")) {
                    weatherCardBaseClass = new AlertWeatherView(activity, model, weatherHolder, R.layout.fragment_weather_alert, setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                    alertWeatherPosition = position;
                } else if (model.getStyle().equalsIgnoreCase("weather_glimpse")) {
                    weatherCardBaseClass = new GlimpseWeatherView(activity, model, weatherHolder, R.layout.fragment_weather_glimpse, setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                    glimpseWeatherPosition = position;
                }
                // With an unknown style, no card is built, and the container keeps whatever it
                // showed before.
                if (weatherCardBaseClass != null) {
                    if (weatherCardBaseClass.getView() != null) {
                        weatherHolder.cardViewHolder.removeAllViews();
                        weatherHolder.cardViewHolder.addView(weatherCardBaseClass.getView());
                    }
                }


            }


        }

    }

}
