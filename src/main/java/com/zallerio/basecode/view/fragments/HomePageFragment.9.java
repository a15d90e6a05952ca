/*
 * Binds the blocks of a home feed to their on-screen rows. The fragment holds the shared state,
 * and its inner FeedList adapter does the binding. onBindViewHolder tests the holder's concrete
 * type in a fixed if-else chain, and the first match decides how the row is filled. Ad holders go
 * to UtilityClass ad loaders, and four plain card holders are filled inline and then passed
 * through a CommonViewHolder to utility.setRecyclerData. Most other block types build a helper
 * object for the block and place its view into the holder's container. Binding reads the
 * fragment's fields and writes back the list positions of the continue-watching, notification and
 * weather blocks, and the notification and weather branches need the activity to be a
 * HomeActivity.
 */
package com.zallerio.basecode.view.fragments;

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
import com.zallerio.basecode.view.activities.HomeActivity;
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
import java.util.ArrayList;

/**
 * Hosts the home feed and is the one callback object for its rows. It implements the pinned,
 * favourite, recommended, notification, topic, audio focus and MediaPlayer listener interfaces, so
 * the adapter passes HomePageFragment.this into the helpers it builds rather than separate
 * listener objects.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, PinnedInterface, AudioManager.OnAudioFocusChangeListener, CallbackResponse, DialogButtonPressResponse, AudioClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecommendedClickListener, SignUpListener, ContinueVideoFinishedListner, BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible, TopicListCallbackResponse, TabViewClickListener {
    /**
     * Position of the last bound continue-watching block, written by onBindViewHolder. Because it
     * is static, all instances of this fragment share one value, and the most recent bind in any
     * of them wins.
     */
    public static int continueBlockPosition;
    private RelativeLayout mainViewContainer, bottomBarLayout;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * Passed to the recommended and continue-watching helpers when their blocks are bound.
     */
    private String userId;
    /**
     * Context for every binding call. The notification and weather branches cast it to
     * HomeActivity to reach its topic lists, so any other Activity type makes those binds throw
     * ClassCastException.
     */
    private Activity activity;
    private DataBaseHandler dataBaseHandler;
    /**
     * Favourites list of the fragment. Inside FeedList this name is shadowed by the adapter's own
     * field of the same name, so every favoriteMainList written in onBindViewHolder reads the
     * adapter's list, not this one.
     */
    private ArrayList<SavedResult> favoriteMainList;
    /**
     * Helper that binding delegates to for ad loading, sharing, favouriting, showing weather rows
     * and filling card views.
     */
    private UtilityClass utility;
    /**
     * Handed to utility.loadNativeAd on each native ad bind.
     */
    private int topVideoViewHeight;
    /**
     * Positions written during binding. positionHolder and positionHolderTopic take the last bound
     * notification slider and topics block positions. Each weather field takes the position of the
     * last block bound with its style. A weather_custom block records no position, and a style
     * never bound keeps the field's previous value, 0 for a fresh instance.
     */
    private int positionHolder, hourlyWeatherPosition, weather7DayPosition, currentWeatherPosition, alertWeatherPosition, glimpseWeatherPosition, positionHolderTopic;
    /**
     * Topic details handed to both notification helpers on each of their binds.
     */
    private ArrayList<NewTopicDetailModel> newTopicDetailArrayList;
    /**
     * Source of pinned blocks. The pinned branch indexes its list with the adapter position
     * instead of reading assetsData.
     */
    private NewPinedContentModel newPinedContentModel;
    /**
     * Listener given to every weather card view built in the weather branch.
     */
    private SettingZipcodeListener settingZipcodeListener;
    /**
     * Weather data given to all six weather card views; each bind passes whatever this field
     * refers to at that moment.
     */
    private WeatherDataModel weatherDataModel;
    /**
     * Passed to PinnedContentFragment together with the pinned data.
     */
    private DisableRecyclerView mRecyclerView;

    /**
     * Adapter to show publisher data on list view
     */
    public class FeedList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Blocks in feed order. The adapter position indexes this list in every branch that reads
         * a block, except the pinned branch.
         */
        private ArrayList<BlocksModel> assetsData;
        /**
         * Callback handed to PinnedContentFragment for pinned rows.
         */
        private PinnedInterface callback;
        /**
         * Items handed to PinnedContentFragment for pinned rows.
         */
        private ArrayList<NewAssetModel> pinnedContentItemList;
        /**
         * Shadows the fragment's favoriteMainList. This adapter list is what every favourite
         * click, helper constructor and setRecyclerData call in onBindViewHolder receives.
         */
        private ArrayList<SavedResult> favoriteMainList;

        /**
         * Fills one recycled row for the block at position. Holders are matched by instanceof from
         * top to bottom, and only the first matching branch runs, so a holder that passes several
         * tests is bound by the earliest one. A holder that matches none is left as it was.
         * Branches that rebuild content create a new helper object on every bind, so scrolling a
         * row back into view builds its helper again.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            //Checking type of holders which are added for positioning for particular style

            if (holder instanceof SpacerHolder) {
                ((SpacerHolder) holder).space.setVisibility(View.GONE);
            } else if (holder instanceof FooterHolder) {
                // Footer rows carry no data; binding one only writes a log line.
                Log.i("HomePageFragment", "onBindViewHolder: == ");
            }  else if (holder instanceof NativeBannerAds) {
                // Native ad rows hide both their placeholder and their ad view when the ad unit or
                // template id is blank or is the literal text "null" in any case.
                NativeBannerAds adView = ((NativeBannerAds) holder);
                if (null != setUpModel && (setUpModel.getNativeAdUnit()
                        .equalsIgnoreCase("") || setUpModel.getNativeAdUnit()
                        .equalsIgnoreCase("null") || setUpModel.getNativeAdTemplateId()
                        .equalsIgnoreCase("null") || setUpModel.getNativeAdTemplateId().equalsIgnoreCase(""))) {

                    adView.fl_adPlaceHolder.setVisibility(View.GONE);
                    adView.adView.setVisibility(View.GONE);
                }
                // This load sits outside the check above, so it runs for any non-null setUpModel.
                // With no setup model, the row is neither hidden nor loaded.
                if (null != setUpModel) {
                    // The ad id joins the unit and the template with a slash: unit "u1" and
                    // template "t2" give "u1/t2".
                    String adId = setUpModel.getNativeAdUnit() + "/" + setUpModel.getNativeAdTemplateId();
                    utility.loadNativeAd(adView.adView, adView.fl_adPlaceHolder, activity, topVideoViewHeight, adId);
                }

            } else if (holder instanceof BlockAdViewBannerAds) {
                // Block ad rows read their block from assetsData. They pass it to the utility
                // along with the holder, the position, the setup model and the literal tag
                // "block_modal", and the utility does the rest.
                BlocksModel blocksModel = assetsData.get(position);
                BlockAdViewBannerAds mAdView = (BlockAdViewBannerAds) holder;
                utility.setBlockAdView(mAdView, activity, position, blocksModel, setUpModel, "block_modal");
            } else if (holder instanceof AdViewBannerAds) {
                // Banner ad rows do no block lookup; both possible setups receive the position and
                // setup model instead.
                AdViewBannerAds mAdView = (AdViewBannerAds) holder;
                // The string resource decides the ad provider: the text "true" in any case selects
                // Elviza, and anything else uses the publisher ad view.
                if (activity.getString(R.string.isElvizaAd).equalsIgnoreCase("true")) {
                    utility.setElviZaAdView(mAdView, position, setUpModel);
                } else {
                    utility.setmPublisherAdView(mAdView, activity, setUpModel, position);
                }

            } else if (holder instanceof PinnedContentViewHolder) {
                // Pinned rows index newPinedContentModel's pinned list with the adapter position.
                // That list must hold an entry at every position a pinned holder can occupy, or
                // get throws IndexOutOfBoundsException.
                BlocksModel blocksModel = newPinedContentModel.getPinnecContentList().get(position);
                PinnedContentViewHolder holder1 = (PinnedContentViewHolder) holder;

                //Setting pinned content fragment
                PinnedContentFragment fragment = new PinnedContentFragment(activity, pinnedContentItemList, callback, mRecyclerView, setUpModel, newPinedContentModel, blocksModel, R.layout.horizontal_card_data);
                // If the helper produced no view, the container keeps whatever it showed before.
                // The same holds for every helper-built branch below.
                if (fragment.getView() != null) {
                    //Removing from parent if exist;
                    holder1.cardViewHolder.removeAllViews();
                    // Clearing first leaves the container with only this block's view, since a
                    // recycled holder may still hold an earlier block's view. Every helper branch
                    // below repeats this clear-then-add step.
                    holder1.cardViewHolder.addView(fragment.getView());
                }
            } else {

                // The four card styles in the next branches are filled inline rather than through
                // a helper. Each reads its block from assetsData and uses the block's first asset
                // for sharing and favouriting. Each ends with utility.setRecyclerData filling the
                // views gathered in a CommonViewHolder.
                if (holder instanceof MyImageViewHolder) {
                    // img_item
                    MyImageViewHolder myimageviewholder = (MyImageViewHolder) holder;
                    BlocksModel blocksModel = assetsData.get(position);
                    // Stays null when the block's asset list is null or empty, so share and
                    // favourite then receive a null asset.
                    NewAssetModel assetModel = null;
                    if (blocksModel.getNewAssetList() != null && blocksModel.getNewAssetList().size() > 0)
                        assetModel = blocksModel.getNewAssetList().get(0);
                    // The section title is shown only when it is non-null, non-empty and not the
                    // literal "null" in any case. Otherwise the title view's visibility and text
                    // are left as they were.
                    if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && !blocksModel.getTitle().equalsIgnoreCase("null")) {
                        myimageviewholder.tvTitle.setVisibility(View.VISIBLE);
                        myimageviewholder.tvTitle.setText(blocksModel.getTitle());
                    }
                    try {
                        // Title colour follows the setup's background text colour. "light" in any
                        // case picks the light text colour; anything else, including null or
                        // empty, picks the dark one. A null setUpModel throws here, and the catch
                        // leaves the colour unchanged.
                        if (!utility.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light"))
                            myimageviewholder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                        else {
                            myimageviewholder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A lambda can capture only effectively final locals, and assetModel is
                    // reassigned above, so it is copied before capture.
                    NewAssetModel finalAssetModel = assetModel;
                    myimageviewholder.shareIcon.setOnClickListener(view -> utility.Share(view, finalAssetModel, activity));
                    try {
                        // The accent bar shows only when the block's accent bar value equals the
                        // actionEnabled string, ignoring case. Any exception, such as a null
                        // value, lands in the catch and hides the bar.
                        if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                            myimageviewholder.bottomBarLayout.setVisibility(View.VISIBLE);
                        } else {
                            myimageviewholder.bottomBarLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        myimageviewholder.bottomBarLayout.setVisibility(View.GONE);
                    }
                    try {
                        // Color.parseColor throws IllegalArgumentException for text it cannot
                        // read; for example, "#1A2B3C" parses but "1A2B3C" does not. The bar then
                        // keeps its previous colour.
                        myimageviewholder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // CommonViewHolder gathers this holder's views under common setters.
                    // utility.setRecyclerData can then fill image, source, title, flag, icon, date
                    // and favourite state the same way for every inline card style.
                    CommonViewHolder commonViewHolder = new CommonViewHolder();
                    commonViewHolder.setViewHolder(myimageviewholder);
                    commonViewHolder.setAssetsImage(myimageviewholder.assetsImage);
                    commonViewHolder.setTvSource(myimageviewholder.assetsSource);
                    commonViewHolder.setTvTitle(myimageviewholder.assetsTitle);
                    commonViewHolder.setIvFav(myimageviewholder.favoriteIcon);
                    commonViewHolder.setIvShare(myimageviewholder.shareIcon);
                    // Image cards are the only inline style here that register a play icon
                    // overlay.
                    commonViewHolder.setPlayIcon(myimageviewholder.assetsVideoOverLayOnTop);
                    commonViewHolder.setAssetFlagContainer(myimageviewholder.assetFlagContainer);
                    commonViewHolder.setTvFlagText(myimageviewholder.tvFlagText);
                    commonViewHolder.setImgAssetsIcon(myimageviewholder.imgAssetsIcon);
                    commonViewHolder.setMainViewContainer(myimageviewholder.mainViewContainer);
                    commonViewHolder.setPublishDate(myimageviewholder.tvPublishDate);
                    try {
                        // Both the headline area and the top layout take the block's background
                        // colour. If it fails to parse, both fall back to the theme colour.
                        myimageviewholder.headlineContainer.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                        myimageviewholder.topLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        myimageviewholder.headlineContainer.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                        myimageviewholder.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                    }

                    NewAssetModel finalAssetModel1 = assetModel;
                    // Inside a lambda in this inner class, a plain this would mean the adapter. So
                    // HomePageFragment.this is passed as the callback the utility can notify.
                    myimageviewholder.favoriteIcon.setOnClickListener(view -> utility.addToFavorite(view, finalAssetModel1, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, HomePageFragment.this, favoriteMainList));
                    // Called after the holder's own colours, visibility and listeners are set,
                    // with 0 as the index argument.
                    utility.setRecyclerData(blocksModel, 0, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);

                } else if (holder instanceof MyLinkViewHolder) {
                    // Link cards take the same steps as image cards. They register no asset image
                    // or play icon in CommonViewHolder, and they add a summary text.
                    MyLinkViewHolder mylinkviewholder = (MyLinkViewHolder) holder;
                    BlocksModel blocksModel = assetsData.get(position);
                    NewAssetModel assetModel = null;
                    if (blocksModel.getNewAssetList() != null && blocksModel.getNewAssetList().size() > 0)
                        assetModel = blocksModel.getNewAssetList().get(0);
                    if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && !blocksModel.getTitle().equalsIgnoreCase("null")) {
                        mylinkviewholder.tvTitle.setVisibility(View.VISIBLE);
                        mylinkviewholder.tvTitle.setText(blocksModel.getTitle());
                    }
                    try {
                        // Same light-or-dark title colour rule as the image card, with the same
                        // silent catch.
                        if (!utility.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light"))
                            mylinkviewholder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                        else {
                            mylinkviewholder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NewAssetModel finalAssetModel1 = assetModel;
                    mylinkviewholder.shareIcon.setOnClickListener(view -> utility.Share(view, finalAssetModel1, activity));

                    try {
                        // Same accent bar rule as the image card: shown on a case-insensitive
                        // match with actionEnabled, hidden on any exception.
                        if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled)))
                            mylinkviewholder.bottomBarLayout.setVisibility(View.VISIBLE);
                        else
                            mylinkviewholder.bottomBarLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mylinkviewholder.bottomBarLayout.setVisibility(View.GONE);
                    }

                    try {
                        // Link cards colour the whole main container rather than a headline area,
                        // falling back to the theme colour when parsing fails.
                        mylinkviewholder.mainViewContainer.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mylinkviewholder.mainViewContainer.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                    }

                    try {
                        mylinkviewholder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    CommonViewHolder commonViewHolder = new CommonViewHolder();
                    commonViewHolder.setViewHolder(mylinkviewholder);
                    commonViewHolder.setTvSource(mylinkviewholder.assetsSource);
                    commonViewHolder.setTvTitle(mylinkviewholder.assetsTitle);
                    commonViewHolder.setIvFav(mylinkviewholder.favoriteIcon);
                    commonViewHolder.setIvShare(mylinkviewholder.shareIcon);
                    commonViewHolder.setAssetFlagContainer(mylinkviewholder.assetFlagContainer);
                    commonViewHolder.setTvFlagText(mylinkviewholder.tvFlagText);
                    commonViewHolder.setImgAssetsIcon(mylinkviewholder.imgAssetsIcon);
                    commonViewHolder.setMainViewContainer(mylinkviewholder.mainViewContainer);
                    commonViewHolder.setPublishDate(mylinkviewholder.tvPublishDate);
                    // The favourite listener captures the same first asset used for sharing.
                    mylinkviewholder.favoriteIcon.setOnClickListener(view -> utility.addToFavorite(view, finalAssetModel1, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, HomePageFragment.this, favoriteMainList));
                    // This reads the first asset chosen above, and a block with an empty or null
                    // asset list shows an empty summary.
                    mylinkviewholder.assetsSummary.setText((finalAssetModel1 != null ? finalAssetModel1.getSummary() : ""));
                    try {
                        // The summary colour comes from the block's text colour. An unparseable
                        // value leaves the current colour in place.
                        mylinkviewholder.assetsSummary.setTextColor(Color.parseColor(blocksModel.getTextColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Fills the views registered above, which for link cards include no image.
                    utility.setRecyclerData(blocksModel, 0, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
                } else if (holder instanceof MySquareCardViewHolder) {
                    //For placing elements inside square block
                    MySquareCardViewHolder mySquareCardViewHolder = (MySquareCardViewHolder) holder;
                    // Square cards register an asset image but no play icon, and put the block
                    // background on the top layout.
                    BlocksModel blocksModel = assetsData.get(position);
                    NewAssetModel assetModel = null;
                    if (blocksModel.getNewAssetList() != null && blocksModel.getNewAssetList().size() > 0)
                        assetModel = blocksModel.getNewAssetList().get(0);
                    if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && !blocksModel.getTitle().equalsIgnoreCase("null")) {
                        mySquareCardViewHolder.tvTitle.setVisibility(View.VISIBLE);
                        mySquareCardViewHolder.tvTitle.setText(blocksModel.getTitle());
                    }
                    try {
                        if (!utility.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light"))
                            mySquareCardViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                        else {
                            mySquareCardViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NewAssetModel finalAssetModel1 = assetModel;
                    mySquareCardViewHolder.shareIcon.setOnClickListener(view -> utility.Share(view, finalAssetModel1, activity));

                    try {
                        // An unreadable background colour falls back to the theme colour on the
                        // top layout only.
                        mySquareCardViewHolder.topLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mySquareCardViewHolder.topLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                    }

                    try {
                        // Same accent bar rule as the other inline cards.
                        if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled)))
                            mySquareCardViewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                        else
                            mySquareCardViewHolder.bottomBarLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mySquareCardViewHolder.bottomBarLayout.setVisibility(View.GONE);
                    }

                    try {
                        mySquareCardViewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    CommonViewHolder commonViewHolder = new CommonViewHolder();
                    commonViewHolder.setViewHolder(mySquareCardViewHolder);
                    commonViewHolder.setTvSource(mySquareCardViewHolder.assetsSource);
                    commonViewHolder.setTvTitle(mySquareCardViewHolder.assetsTitle);
                    commonViewHolder.setIvFav(mySquareCardViewHolder.favoriteIcon);
                    commonViewHolder.setIvShare(mySquareCardViewHolder.shareIcon);
                    commonViewHolder.setAssetsImage(mySquareCardViewHolder.assetsImage);
                    commonViewHolder.setAssetFlagContainer(mySquareCardViewHolder.assetFlagContainer);
                    commonViewHolder.setTvFlagText(mySquareCardViewHolder.tvFlagText);
                    commonViewHolder.setImgAssetsIcon(mySquareCardViewHolder.imgAssetsIcon);
                    commonViewHolder.setMainViewContainer(mySquareCardViewHolder.mainViewContainer);
                    commonViewHolder.setPublishDate(mySquareCardViewHolder.tvPublishDate);
                    mySquareCardViewHolder.favoriteIcon.setOnClickListener(view -> utility.addToFavorite(view, finalAssetModel1, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, HomePageFragment.this, favoriteMainList));
                    // Fills the views gathered for the square card, image included.
                    utility.setRecyclerData(blocksModel, 0, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
                } else if (holder instanceof FeatureVerticalViewHolder) {
                    //For placing elements inside feature vertical block
                    FeatureVerticalViewHolder featureVerticalViewHolder = (FeatureVerticalViewHolder) holder;
                    // Feature vertical cards mirror square cards, but put the background on
                    // topLinearLayout and set it after the accent bar.
                    BlocksModel blocksModel = assetsData.get(position);
                    NewAssetModel assetModel = null;
                    if (blocksModel.getNewAssetList() != null && blocksModel.getNewAssetList().size() > 0)
                        assetModel = blocksModel.getNewAssetList().get(0);
                    if (blocksModel.getTitle() != null && !blocksModel.getTitle().equalsIgnoreCase("") && !blocksModel.getTitle().equalsIgnoreCase("null")) {
                        featureVerticalViewHolder.tvTitle.setVisibility(View.VISIBLE);
                        featureVerticalViewHolder.tvTitle.setText(blocksModel.getTitle());
                    }

                    try {
                        if (!utility.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light"))
                            featureVerticalViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                        else {
                            featureVerticalViewHolder.tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NewAssetModel finalAssetModel1 = assetModel;
                    featureVerticalViewHolder.shareIcon.setOnClickListener(view -> utility.Share(view, finalAssetModel1, activity));
                    try {
                        if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled)))
                            featureVerticalViewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                        else
                            featureVerticalViewHolder.bottomBarLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        featureVerticalViewHolder.bottomBarLayout.setVisibility(View.GONE);
                    }

                    try {
                        featureVerticalViewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // An unreadable background colour falls back to the theme colour here as
                        // well.
                        featureVerticalViewHolder.topLinearLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        featureVerticalViewHolder.topLinearLayout.setBackgroundColor(activity.getResources().getColor(R.color.applicationThemeColor));
                    }

                    CommonViewHolder commonViewHolder = new CommonViewHolder();
                    commonViewHolder.setViewHolder(featureVerticalViewHolder);
                    commonViewHolder.setTvSource(featureVerticalViewHolder.assetsSource);
                    commonViewHolder.setTvTitle(featureVerticalViewHolder.assetsTitle);
                    commonViewHolder.setIvFav(featureVerticalViewHolder.favoriteIcon);
                    commonViewHolder.setIvShare(featureVerticalViewHolder.shareIcon);
                    commonViewHolder.setAssetsImage(featureVerticalViewHolder.assetsImage);
                    commonViewHolder.setAssetFlagContainer(featureVerticalViewHolder.assetFlagContainer);
                    commonViewHolder.setTvFlagText(featureVerticalViewHolder.tvFlagText);
                    commonViewHolder.setImgAssetsIcon(featureVerticalViewHolder.imgAssetsIcon);
                    commonViewHolder.setMainViewContainer(featureVerticalViewHolder.mainViewContainer);
                    commonViewHolder.setPublishDate(featureVerticalViewHolder.tvPublishDate);
                    featureVerticalViewHolder.favoriteIcon.setOnClickListener(view -> utility.addToFavorite(view, finalAssetModel1, dataBaseHandler, activity, googleAnalyticsMethods, blocksModel, commonViewHolder, HomePageFragment.this, favoriteMainList));
                    // Same final fill step as the other inline styles, with 0 as the index
                    // argument.
                    utility.setRecyclerData(blocksModel, 0, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);
                } else if (holder instanceof NewHeadlineViewHolder) {
                    // From here on, each block style is built by a helper constructed with the
                    // block, a layout resource and shared state. The holder only hosts the
                    // helper's view in its container.
                    NewHeadlineViewHolder newHeadlineViewHolder = (NewHeadlineViewHolder) holder;
                    BlocksModel blocksModel = assetsData.get(position);
                    // The headline, extended, headline-with-preview, mega card, feature and
                    // multimedia helpers also receive the fragment itself as a callback. The
                    // two-column grid, portrait, square and slider helpers do not.
                    NewHeadlineFragment newHeadlineFragment = new NewHeadlineFragment(activity, blocksModel, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, HomePageFragment.this);
                    if (newHeadlineFragment.getView() != null) {
                        //Removing from parent if exist;
                        newHeadlineViewHolder.cardViewHolder.removeAllViews();
                        newHeadlineViewHolder.cardViewHolder.addView(newHeadlineFragment.getView());
                    }
                } else if (holder instanceof NewTwoColGridViewHolder) {
                    NewTwoColGridViewHolder newTwoColGridViewHolder = (NewTwoColGridViewHolder) holder;
                    BlocksModel blocksModel = assetsData.get(position);
                    // Uses its own two-column layout resource instead of the image-data layout
                    // shared by most headline-style helpers, and gets no analytics object.
                    NewTwoColGridFragment newTwoColGridColFragment = new NewTwoColGridFragment(activity, blocksModel, R.layout.fragment_two_grid_column, utility, dataBaseHandler, setUpModel, favoriteMainList);
                    if (newTwoColGridColFragment.getView() != null) {
                        //Removing from parent if exist;
                        newTwoColGridViewHolder.cardViewHolder.removeAllViews();
                        newTwoColGridViewHolder.cardViewHolder.addView(newTwoColGridColFragment.getView());
                    }
                } else if (holder instanceof NewExtendedViewHolder) {
                    NewExtendedViewHolder newExtendedViewHolder = (NewExtendedViewHolder) holder;
                    BlocksModel blocksModel = assetsData.get(position);
                    // Takes the analytics object and then the fragment callback before the
                    // favourites list, an argument order different from the headline helper.
                    NewExtendedCardFragment newExtendedCardFragment = new NewExtendedCardFragment(activity, blocksModel, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, HomePageFragment.this, favoriteMainList);
                    if (newExtendedCardFragment.getView() != null) {
                        //Removing from parent if exist;
                        newExtendedViewHolder.cardViewHolder.removeAllViews();
                        newExtendedViewHolder.cardViewHolder.addView(newExtendedCardFragment.getView());
                    }
                } else if (holder instanceof HeadlineWithPreviewHolder) {
                    HeadlineWithPreviewHolder headlineWithPreviewHolder = (HeadlineWithPreviewHolder) holder;
                    BlocksModel blocksModel = assetsData.get(position);
                    // Receives the same arguments in the same order as the headline helper above.
                    HeadlineWithPreviewFragment headlineWithPreviewFragment = new HeadlineWithPreviewFragment(activity, blocksModel, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList, HomePageFragment.this);
                    if (headlineWithPreviewFragment.getView() != null) {
                        //Removing from parent if exist;
                        headlineWithPreviewHolder.cardViewHolder.removeAllViews();
                        headlineWithPreviewHolder.cardViewHolder.addView(headlineWithPreviewFragment.getView());
                    }
                } else if (holder instanceof NewMegaCardViewHolder) {
                    NewMegaCardViewHolder newMegaCardViewHolder = (NewMegaCardViewHolder) holder;
                    BlocksModel blocksModel = assetsData.get(position);
                    // Built with the same arguments and order as the extended card helper.
                    NewMegaCardFragment newMegaCardFragment = new NewMegaCardFragment(activity, blocksModel, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, HomePageFragment.this, favoriteMainList);
                    if (newMegaCardFragment.getView() != null) {
                        //Removing from parent if exist;
                        newMegaCardViewHolder.cardViewHolder.removeAllViews();
                        newMegaCardViewHolder.cardViewHolder.addView(newMegaCardFragment.getView());
                    }
                } else if (holder instanceof NewFeatureVerticalViewHolder) {
                    NewFeatureVerticalViewHolder newFeatureVerticalViewHolder = (NewFeatureVerticalViewHolder) holder;
                    BlocksModel blocksModel = assetsData.get(position);
                    // Built with the same arguments and order as the extended card helper.
                    NewFeatureFragment newFeatureFragment = new NewFeatureFragment(activity, blocksModel, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, HomePageFragment.this, favoriteMainList);
                    if (newFeatureFragment.getView() != null) {
                        //Removing from parent if exist;
                        newFeatureVerticalViewHolder.cardViewHolder.removeAllViews();
                        newFeatureVerticalViewHolder.cardViewHolder.addView(newFeatureFragment.getView());
                    }
                } else if (holder instanceof NewPortraitViewHolder) {
                    NewPortraitViewHolder newFeatureVerticalViewHolder = (NewPortraitViewHolder) holder;
                    BlocksModel blocksModel = assetsData.get(position);
                    // Portrait blocks use the shared image-data layout and receive analytics but
                    // no fragment callback.
                    NewPortraitFragment newFeatureFragment = new NewPortraitFragment(activity, blocksModel, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList);
                    if (newFeatureFragment.getView() != null) {
                        //Removing from parent if exist;
                        newFeatureVerticalViewHolder.cardViewHolder.removeAllViews();
                        newFeatureVerticalViewHolder.cardViewHolder.addView(newFeatureFragment.getView());
                    }
                } else if (holder instanceof SquareViewHolder) {
                    SquareViewHolder squareViewHolder = (SquareViewHolder) holder;
                    BlocksModel blocksModel = assetsData.get(position);
                    // Square blocks use their own square layout resource and receive no fragment
                    // callback.
                    SquareFragment squareFragment = new SquareFragment(activity, blocksModel, R.layout.fragment_image_data_square, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, favoriteMainList);
                    if (squareFragment.getView() != null) {
                        //Removing from parent if exist;
                        squareViewHolder.cardViewHolder.removeAllViews();
                        squareViewHolder.cardViewHolder.addView(squareFragment.getView());
                    }
                } else if (holder instanceof HorizontalSliderHolder) {
                    HorizontalSliderHolder horizontalSliderHolder = (HorizontalSliderHolder) holder;
                    BlocksModel blocksModel = assetsData.get(position);

                    //Setting horizontal slider fragment
                    HorizontalSliderFragment fragment = new HorizontalSliderFragment(activity, blocksModel, R.layout.horizontal_card_data, utility, dataBaseHandler, setUpModel, favoriteMainList);
                    if (fragment.getView() != null) {
                        //Removing from parent if exist;
                        horizontalSliderHolder.cardViewHolder.removeAllViews();
                        horizontalSliderHolder.cardViewHolder.addView(fragment.getView());
                    }
                } else if (holder instanceof NativeVideoSliderHolder) {
                    // Native video slider rows reuse the horizontal card layout but build a
                    // NativeVideoSliderFragment.
                    NativeVideoSliderHolder horizontalSliderHolder = (NativeVideoSliderHolder) holder;
                    BlocksModel blocksModel = assetsData.get(position);

                    //Setting native video slider fragment
                    NativeVideoSliderFragment fragment = new NativeVideoSliderFragment(activity, blocksModel, R.layout.horizontal_card_data, utility, dataBaseHandler, setUpModel, favoriteMainList);
                    if (fragment.getView() != null) {
                        //Removing from parent if exist;
                        horizontalSliderHolder.cardViewHolder.removeAllViews();
                        horizontalSliderHolder.cardViewHolder.addView(fragment.getView());
                    }
                } else if (holder instanceof RecommendedViewHolder) {
                    RecommendedViewHolder recommendedholder = (RecommendedViewHolder) holder;
                    BlocksModel blocksModel = assetsData.get(position);
                    // Recommended rows attach to cardView rather than cardViewHolder. They receive
                    // both the fragment callback and userId.
                    RecommendedFragment recommendedFragment = new RecommendedFragment(activity, blocksModel, R.layout.recommended_flat_data, utility, dataBaseHandler, setUpModel, HomePageFragment.this, favoriteMainList, userId);
                    if (recommendedFragment.getView() != null) {
                        //Removing from parent if exist;
                        recommendedholder.cardView.removeAllViews();
                        recommendedholder.cardView.addView(recommendedFragment.getView());

                    }
                } else if (holder instanceof BreakingNewsViewHolder) {
                    BreakingNewsViewHolder breakingNewsViewHolder = (BreakingNewsViewHolder) holder;
                    BlocksModel blocksModel = assetsData.get(position);
                    // Breaking news rows get no database handler, analytics object or fragment
                    // callback.
                    BreakingNewsFragment recommendedFragment = new BreakingNewsFragment(activity, blocksModel, R.layout.fragment_news_flat_data, utility, setUpModel, favoriteMainList);
                    if (recommendedFragment.getView() != null) {
                        //Removing from parent if exist;
                        breakingNewsViewHolder.cardView.removeAllViews();
                        breakingNewsViewHolder.cardView.addView(recommendedFragment.getView());
                    }
                } else if (holder instanceof ContinueWatchingViewHolder) {
                    ContinueWatchingViewHolder continueWatchingViewHolder = (ContinueWatchingViewHolder) holder;
                    BlocksModel blocksModel = assetsData.get(position);
                    // Written before the helper is built, so the static position changes even when
                    // the helper yields no view.
                    HomePageFragment.continueBlockPosition = position;
                    // Receives the adapter position itself as well as the block, and uses the
                    // recommended layout resource.
                    ContinueWatchingFragment recommendedFragment = new ContinueWatchingFragment(activity, blocksModel, R.layout.recommended_flat_data, dataBaseHandler, setUpModel, position, utility, userId);
                    if (recommendedFragment.getView() != null) {
                        //Removing from parent if exist;
                        continueWatchingViewHolder.cardView.removeAllViews();
                        continueWatchingViewHolder.cardView.addView(recommendedFragment.getView());

                    }
                } else if (holder instanceof NotificationSliderHolder) {
                    // Recorded before the helper is built, so the field holds the position of the
                    // last notification slider bound, whatever the helper returns.
                    positionHolder = position;
                    NotificationSliderHolder notificationSliderHolder = (NotificationSliderHolder) holder;
                    BlocksModel blocksModel = assetsData.get(position);
                    // Both notification helpers read notificationTopicList and topicModalArrayList
                    // from the activity cast to HomeActivity. They also get
                    // newTopicDetailArrayList from the fragment and the fragment itself as the
                    // first argument.
                    NotificationSliderFragment squareFragment = new NotificationSliderFragment(HomePageFragment.this, activity, blocksModel, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, ((HomeActivity) activity).notificationTopicList, ((HomeActivity) activity).topicModalArrayList, newTopicDetailArrayList);
                    if (squareFragment.getView() != null) {
                        //Removing from parent if exist;
                        try {
                            // A failure while clearing the container is swallowed, and addView
                            // below still runs.
                            notificationSliderHolder.cardViewHolder.removeAllViews();
                        } catch (Exception e) {
                            e.getMessage();
                        }
                        notificationSliderHolder.cardViewHolder.addView(squareFragment.getView());
                    }
                } else if (holder instanceof NotificationTopicsViewHolder) {
                    // Tracks the last topics block bound, as positionHolder does for the slider.
                    positionHolderTopic = position;
                    NotificationTopicsViewHolder notificationSliderHolder = (NotificationTopicsViewHolder) holder;
                    BlocksModel blocksModel = assetsData.get(position);
                    NotificationTopicsFragment squareFragment = new NotificationTopicsFragment(HomePageFragment.this, activity, blocksModel, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, ((HomeActivity) activity).notificationTopicList, ((HomeActivity) activity).topicModalArrayList, newTopicDetailArrayList);
                    if (squareFragment.getView() != null) {
                        //Removing from parent if exist;
                        try {
                            // As with the slider, a failure while clearing is swallowed before the
                            // view is added.
                            notificationSliderHolder.cardViewHolder.removeAllViews();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        notificationSliderHolder.cardViewHolder.addView(squareFragment.getView());
                    }
                } else if (holder instanceof MultiMediaCardHolder) {
                    MultiMediaCardHolder multiMediaCardHolder = (MultiMediaCardHolder) holder;
                    BlocksModel blocksModel = assetsData.get(position);
                    // Multimedia cards receive the same arguments, in the same order, as the
                    // extended card helper.
                    MultiMediaCardFragment multiMediaCardFragment = new MultiMediaCardFragment(activity, blocksModel, R.layout.fragment_image_data, utility, dataBaseHandler, setUpModel, googleAnalyticsMethods, HomePageFragment.this, favoriteMainList);
                    if (multiMediaCardFragment.getView() != null) {
                        //Removing from parent if exist;
                        multiMediaCardHolder.cardViewHolder.removeAllViews();
                        multiMediaCardHolder.cardViewHolder.addView(multiMediaCardFragment.getView());
                    }
                } else if (holder instanceof WeatherHolder) {
                    WeatherHolder weatherHolder = (WeatherHolder) holder;
                    // Passes the holder to utility.showRecyclerIem before the style is inspected,
                    // so this happens for every weather row, whether or not its style matches.
                    utility.showRecyclerIem(holder);
                    BlocksModel blocksModel = assetsData.get(position);
                    // Stays null when none of the six style strings below matches, and then
                    // nothing is attached.
                    WeatherCardBaseClass wcbc = null;
                    // Styles are compared ignoring case, so "Weather_Week" selects Weather7dayView
                    // and writes weather7DayPosition. Every card gets the same setup, weather
                    // data, activity topic list and zipcode listener, each with its own layout
                    // resource.
                    if (blocksModel.getStyle().equalsIgnoreCase("weather_hourly")) {
                        wcbc = new HourlyView(activity, blocksModel, weatherHolder, R.layout.fragment_hourly, setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                        hourlyWeatherPosition = position;
                    } else if (blocksModel.getStyle().equalsIgnoreCase("weather_week")) {
                        wcbc = new Weather7dayView(activity, blocksModel, weatherHolder, R.layout.fragment_weather7_days, setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                        weather7DayPosition = position;
                    } else if (blocksModel.getStyle().equalsIgnoreCase("weather_current")) {
                        wcbc = new CurrentWeatherView(activity, blocksModel, weatherHolder, R.layout.fragment_weather_current, setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                        currentWeatherPosition = position;
                    } else if (blocksModel.getStyle().equalsIgnoreCase("weather_custom")) {
                        // The customise card is the one weather style that records no position
                        // field.
                        wcbc = new CustomizeYourWeatherView(activity, blocksModel, weatherHolder, R.layout.fragment_customize_weather, setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                    } else if (blocksModel.getStyle().equalsIgnoreCase("weather_alert")) {
                        wcbc = new AlertWeatherView(activity, blocksModel, weatherHolder, R.layout.fragment_weather_alert, setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                        alertWeatherPosition = position;
                    } else if (blocksModel.getStyle().equalsIgnoreCase("weather_glimpse")) {
                        // The glimpse card writes glimpseWeatherPosition, the last of the five
                        // recorded weather positions.
                        wcbc = new GlimpseWeatherView(activity, blocksModel, weatherHolder, R.layout.fragment_weather_glimpse, setUpModel, weatherDataModel, ((HomeActivity) activity).notificationTopicList, settingZipcodeListener);
                        glimpseWeatherPosition = position;
                    }
                    // The card and its view must both be non-null before the container is cleared.
                    // An unmatched style or a card without a view leaves the previous content in
                    // place.
                    if (wcbc != null && wcbc.getView() != null) {
                        //Removing from parent if exist;
                        weatherHolder.cardViewHolder.removeAllViews();
                        weatherHolder.cardViewHolder.addView(wcbc.getView());
                    }
                }
            }
        }
    }
}
