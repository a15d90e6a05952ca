/*
 * Helpers that screens call on one instance built from a Context, plus a few static ones. Dialogs
 * go through one shared builder and are recorded in utilityDialog. Feed lists get ad blocks
 * inserted, and those rows later bind through Ad Manager or the elviza SDK. Cards are filled by
 * setRecyclerData and opened through openAsset. Favourites toggle a local database and, for a
 * signed-in user, a remote list through Retrofit, keeping favoriteMainList in step. Network work
 * is asynchronous and reports only through the callbacks the caller passes.
 */
package com.zallerio.basecode.utility;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.elviza.android.ads.AdRequest;
import com.elviza.android.ads.InternalBannerAd;
import com.elviza.android.ads.LVDOBannerAdListener;
import com.elviza.android.ads.NativeAd;
import com.elviza.android.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackResponse;
import com.zallerio.basecode.interfaceCallback.SignoutResponse;
import com.zallerio.basecode.interfaceCallback.TopicListCallbackResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.DeviceRegiTokenModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewBreakingNewsModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.NewTopicModel;
import com.zallerio.basecode.model.RemoveAssets;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.ScheduleModal;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.view.adapterViewHolder.AdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;
import com.zallerio.basecode.view.fragments.ShareDialogFragment;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.tabactivity.NativePlayerActivity;

import java.io.FileInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Helpers shared by the screens: connectivity, dialogs, the feed with ad slots, ad views, images,
 * favourites, share, weather values, dates, notification topics and analytics.
 */
public class UtilityClass {
    /**
     * The dialog shown last by this class; screens check it before rebuilding under it.
     */
    public static Dialog utilityDialog;
    /**
     * Every topic request is a GET of this address, with the query built by notificationUrl.
     */
    private static final String NOTIFICATION_URL = "https://news-host.example/tncms/webservice/v1/app/notification";
    /**
     * Used for resources, preferences, system services and dialogs. Showing a dialog needs a
     * context that can own windows, such as an Activity.
     */
    private final Context context;

    public UtilityClass(Context context) {
        this.context = context;
    }

    /**
     * Null, "" and the text "null" (in any case) all count as empty.
     */
    public boolean isNullOrEmpty(String value) {
        // The text is trimmed before both tests, so "  " and " NULL " also count as empty.
        return value == null || value.trim().isEmpty() || value.trim().equalsIgnoreCase("null");
    }

    public boolean checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is up, which gives false.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isAppMainNotification() {
        // Reads the flag kept in AppController, not the system setting; isNotificationsEnabled
        // asks the system instead.
        return AppController.getInstance().isAppManNotifications();
    }

    /**
     * True for the apps, listed in R.string.webWeatherPackages, that open the weather web page.
     */
    public boolean checkPackageName(String packageName) {
        // The resource holds a comma-separated list. Each entry is trimmed but compared
        // case-sensitively, so "com.a , com.b" matches "com.b" but not "COM.B".
        for (String name : context.getString(R.string.webWeatherPackages).split(",")) {
            if (name.trim().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isNotificationsEnabled() {
        // False when the user has blocked this app's notifications in system settings.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public boolean isValidColorCode(String colorCode) {
        try {
            // parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" and some colour names. It
            // throws on anything else, including null, and the catch turns that into false.
            Color.parseColor(colorCode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- dialogs

    private AlertDialog.Builder dialogBuilder(String message) {
        // Not cancelable by default, so back and outside taps do nothing and a button must be
        // pressed. The weather and plain message dialogs turn cancelling back on.
        return new AlertDialog.Builder(context).setMessage(message).setCancelable(false);
    }

    private Dialog show(AlertDialog.Builder builder) {
        // Each new dialog replaces the stored reference to the previous one, which is not
        // dismissed here.
        utilityDialog = builder.show();
        return utilityDialog;
    }

    public void showDialogWithTwoButton(DialogButtonPressResponse response, String leftText, String rightText, String message, int requestCode) {
        // The left text goes on the positive button and the right text on the negative one. Both
        // hand back the request code, so one callback can tell several dialogs apart.
        show(dialogBuilder(message)
                .setPositiveButton(leftText, (dialog, which) -> response.dialogLeftButtonPressed((Dialog) dialog, requestCode))
                .setNegativeButton(rightText, (dialog, which) -> response.dialogRightButtonPressed((Dialog) dialog, requestCode)));
    }

    /**
     * The error message of a request that brought no content, with retry (left) and cancel.
     */
    public void showDialogForNotContent(DialogButtonPressResponse response, String leftText, String rightText, String message, int requestCode) {
        // An empty or "null" message falls back to the noContentAvailable text.
        showDialogWithTwoButton(response, leftText, rightText, isNullOrEmpty(message) ? context.getString(R.string.noContentAvailable) : message, requestCode);
    }

    public void showDialogWithSingleButton(String message, int requestCode, DialogButtonPressResponse response) {
        // The single button uses the shared ok text and reports through dialogOKButtonPressed.
        show(dialogBuilder(message).setPositiveButton(R.string.ok, (dialog, which) -> response.dialogOKButtonPressed((Dialog) dialog, requestCode)));
    }

    /**
     * The weather alert bulletin, titled with the block's title.
     */
    public void showWeatherDialogWithSingleButton(String bulletin, int requestCode, DialogButtonPressResponse response, BlocksModel blocksModel) {
        // A null block gives a dialog without a title; this dialog can be closed with back or an
        // outside tap.
        show(dialogBuilder(bulletin).setTitle(blocksModel == null ? null : blocksModel.getTitle()).setCancelable(true)
                .setPositiveButton(R.string.ok, (dialog, which) -> response.dialogOKButtonPressed((Dialog) dialog, requestCode)));
    }

    /**
     * A pushed story: left button opens it, right button dismisses.
     */
    public void showNotificationDialog(NewAssetModel newAssetModel, DialogButtonPressResponse response, int requestCode, String message) {
        // The message argument becomes the title and the asset's title becomes the body; a null
        // asset gives an empty body.
        show(dialogBuilder(newAssetModel == null ? "" : newAssetModel.getTitle()).setTitle(message)
                .setPositiveButton(R.string.notificationOpen, (dialog, which) -> response.dialogLeftButtonPressed((Dialog) dialog, requestCode))
                .setNegativeButton(R.string.notificationDismiss, (dialog, which) -> response.dialogRightButtonPressed((Dialog) dialog, requestCode)));
    }

    /**
     * A message with one button that the caller wires, e.g. after login or logout.
     */
    public void showDialogWithOutleButton(String message, SignoutResponse response, String from) {
        // The positive button gets no listener, so it only dismisses the dialog unless the caller
        // sets one.
        AlertDialog dialog = (AlertDialog) show(dialogBuilder(message).setCancelable(true).setPositiveButton(R.string.ok, null));
        // getButton returns the button only after the dialog is shown, so this call must follow
        // show. The caller receives the dialog, the from tag and the button so it can wire its own
        // click.
        response.signOut(dialog, from, dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    // ---------------------------------------------------------------- feed and ads

    /**
     * Puts a "bannerAds" block after every banner_ad_interval blocks when the setup has a banner
     * unit, and a "nativeAds" block at each row of native_ad_positions (rows of the list with ads,
     * counted from 0; a row past its end gets none) when it has a native unit. In "manual"
     * display the feed carries its own ad blocks, so none are added.
     */
    public ArrayList<BlocksModel> getFeedListWithAds(SetUpModel setUpModel, ArrayList<BlocksModel> feedList, NewBreakingNewsModel breakingNewsModel, NewPinedContentModel pinedContentModel) {
        // Example: interval "3" with seven blocks gives b0 b1 b2 ad(pos 1) b3 b4 b5 ad(pos 2) b6.
        // With native positions "2,5", a native block goes to row 2, then to row 5 of the now
        // longer list.
        int interval;
        try {
            // A missing or non-numeric interval throws here and becomes 0, which adds no banner
            // blocks.
            interval = Integer.parseInt(setUpModel.getBannerAdInterval().trim());
        } catch (Exception e) {
            interval = 0;
        }
        // These cases return the caller's own list object, not a copy; a null feed stays null.
        if (feedList == null || "manual".equalsIgnoreCase(setUpModel.getBannerAdIntervalDisplay())) {
            return feedList;
        }
        ArrayList<BlocksModel> listWithAds = new ArrayList<>();
        for (int i = 0; i < feedList.size(); i++) {
            listWithAds.add(feedList.get(i));
            // (i + 1) % interval puts an ad after the interval-th, 2·interval-th and later
            // original blocks, never before the first block.
            if (interval > 0 && !isNullOrEmpty(setUpModel.getBannerAdUnit()) && (i + 1) % interval == 0) {
                BlocksModel adBlock = new BlocksModel();
                adBlock.setStyle(Constants.BANNER_ADS);
                adBlock.setAdsUnit(setUpModel.getBannerAdUnit().trim());
                // adsPos numbers the banners 1, 2, 3 in feed order. setBlockAdView sends it as the
                // "pos" value when called from the block modal.
                adBlock.setAdsPos(String.valueOf((i + 1) / interval));
                listWithAds.add(adBlock);
            }
        }
        if (!isNullOrEmpty(setUpModel.getNativeAdUnit()) && !isNullOrEmpty(setUpModel.getNativeAdPosition())) {
            // Positions are applied in the order listed, and each insert shifts every later row
            // down by one. Later positions therefore count the native blocks already added.
            for (String position : setUpModel.getNativeAdPosition().split(",")) {
                // An entry that is not a number throws NumberFormatException out of this method.
                int row = Integer.parseInt(position.trim());
                // A row equal to the size appends at the end; a larger row is skipped.
                if (row <= listWithAds.size()) {
                    BlocksModel adBlock = new BlocksModel();
                    adBlock.setStyle(Constants.NATIVE_ADS);
                    listWithAds.add(row, adBlock);
                }
            }
        }
        return listWithAds;
    }

    /**
     * An Ad Manager banner into container; shownOnLoad shows once it has loaded and hides if it
     * fails.
     */
    private void loadPublisherAd(ViewGroup container, View shownOnLoad, String adUnit, AdSize adSize, AdManagerAdRequest request) {
        // Removes any ad view an earlier bind left in a recycled container, so ads do not stack
        // up.
        container.removeAllViews();
        // With no unit nothing loads, and the row or container is hidden.
        if (isNullOrEmpty(adUnit)) {
            shownOnLoad.setVisibility(View.GONE);
            return;
        }
        AdManagerAdView adView = new AdManagerAdView(container.getContext());
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnit.trim());
        // Until a callback arrives, shownOnLoad keeps whatever visibility it had before.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                shownOnLoad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                shownOnLoad.setVisibility(View.GONE);
            }
        });
        container.addView(adView);
        // Loading starts only after the view has been attached to the container.
        adView.loadAd(request);
    }

    private AdManagerAdRequest positionRequest(String pos) {
        // The slot number goes out as the Ad Manager custom targeting value "pos".
        return new AdManagerAdRequest.Builder().addCustomTargeting("pos", pos).build();
    }

    /**
     * A feed ad row of the setup's banner unit.
     */
    public void setmPublisherAdView(RecyclerView.ViewHolder holder, Activity activity, SetUpModel setUpModel, int position) {
        AdViewBannerAds adHolder = (AdViewBannerAds) holder;
        // The holder must be an AdViewBannerAds, and the position the caller passes is sent as
        // "pos".
        loadPublisherAd(adHolder.adView, adHolder.itemView, setUpModel.getBannerAdUnit(), AdSize.MEDIUM_RECTANGLE, positionRequest(String.valueOf(position)));
    }

    /**
     * An ad row placed by the feed ("manual"): the block's own unit and position, else the
     * setup's banner unit and the row position.
     */
    public void setBlockAdView(RecyclerView.ViewHolder holder, Activity activity, int position, BlocksModel blocksModel, SetUpModel setUpModel, String from) {
        AdViewBannerAds adHolder = (AdViewBannerAds) holder;
        // A block without its own unit falls back to the setup's banner unit.
        String adUnit = isNullOrEmpty(blocksModel.getAdsUnit()) ? setUpModel.getBannerAdUnit() : blocksModel.getAdsUnit();
        // The block's adsPos is used only when called from the block modal and only when it is
        // set; otherwise the adapter position is sent.
        String pos = Constants.BLOCK_MODAL.equals(from) && !isNullOrEmpty(blocksModel.getAdsPos()) ? blocksModel.getAdsPos() : String.valueOf(position);
        loadPublisherAd(adHolder.adView, adHolder.itemView, adUnit, AdSize.MEDIUM_RECTANGLE, positionRequest(pos));
    }

    /**
     * The sticky banner at the bottom of a page; its container shows once an ad has loaded.
     */
    public void loadStickyAd(String adUnit, LinearLayout adView, RelativeLayout container, String contentUrl, String title, String from) {
        // The page name and title go out as custom targeting; the content URL is added only when
        // present.
        AdManagerAdRequest.Builder request = new AdManagerAdRequest.Builder().addCustomTargeting("page", from).addCustomTargeting("title", title);
        if (!isNullOrEmpty(contentUrl)) {
            request.setContentUrl(contentUrl);
        }
        loadPublisherAd(adView, container, adUnit, AdSize.BANNER, request.build());
    }

    /**
     * A feed ad row through the ad SDK's banner mediation, for the setup's banner unit.
     */
    public void setElviZaAdView(AdViewBannerAds holder, int position, SetUpModel setUpModel) {
        // Uses the 300x250 size, the same slot size as the Ad Manager feed rows.
        loadElviZaBanner(holder.adView, holder.itemView, setUpModel.getBannerAdUnit(), com.elviza.android.ads.AdSize.MEDIUM_RECTANGLE_300_250);
    }

    /**
     * The sticky banner at the bottom of a page through the ad SDK.
     */
    public void loadElviZaStickyAd(LinearLayout adView, RelativeLayout container, String adUnit) {
        // Uses 320x50, the standard phone banner size.
        loadElviZaBanner(adView, container, adUnit, com.elviza.android.ads.AdSize.BANNER_320_50);
    }

    private void loadElviZaBanner(ViewGroup adContainer, View shownOnLoad, String placement, com.elviza.android.ads.AdSize adSize) {
        if (isNullOrEmpty(placement)) {
            shownOnLoad.setVisibility(View.GONE);
            return;
        }
        // InternalBannerAd fills adContainer itself. The listener only toggles shownOnLoad, and
        // clicks and closes need no action.
        new InternalBannerAd(adContainer, adSize).loadAd(new AdRequest(context), placement.trim(), new LVDOBannerAdListener() {
            @Override
            public void onBannerAdLoaded(View adView, String placement) {
                shownOnLoad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerAdFailed(View adView, String placement, int errorCode) {
                shownOnLoad.setVisibility(View.GONE);
            }

            @Override
            public void onBannerAdClicked(View adView, String placement) {
            }

            @Override
            public void onBannerAdClosed(View adView, String placement) {
            }
        });
    }

    /**
     * A native ad of the ad SDK for the placement adItem ("unit/template"); the place holder keeps
     * height free while it loads and both hide when it fails.
     */
    public void loadNativeAd(LinearLayout adView, FrameLayout adPlaceHolder, Activity activity, int height, String adItem) {
        // the ad an earlier bind added goes; the place holder, the first child, stays
        adView.removeViews(1, adView.getChildCount() - 1);
        // The place holder keeps the given height on screen while the ad loads, so the row does
        // not collapse and then jump when the ad arrives.
        adPlaceHolder.setMinimumHeight(height);
        adPlaceHolder.setVisibility(View.VISIBLE);
        NativeAd nativeAd = new NativeAd(activity);
        nativeAd.setNativeAdListener(new NativeAdListener() {
            @Override
            public void onNativeAdLoaded(View nativeAdView, String tag) {
                // On success the real ad shows and the place holder goes.
                adView.setVisibility(View.VISIBLE);
                adPlaceHolder.setVisibility(View.GONE);
            }

            @Override
            public void onNativeAdFailed(String tag, int errorCode) {
                // On failure both views hide, leaving the row empty.
                adPlaceHolder.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onNativeAdClicked(String tag) {
            }
        });
        // The NativeAd view is added after the place holder, at index 1, which is what removeViews
        // clears on the next bind.
        adView.addView(nativeAd);
        nativeAd.loadAd(new AdRequest(activity), adItem);
    }

    public String getVideoAdsUrl(String videoAdUnit) {
        // Builds an Ad Manager VAST tag URL for a 640x480 video slot, with the unit appended as
        // given.
        return "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&impl=s&gdfp_req=1&env=vp"
                + "&output=vast&unviewed_position_start=1&iu=" + videoAdUnit + "&correlator=";
    }

    /**
     * Reads the advertising id off the main thread into AppController; it stays unset where
     * Google Play services are missing.
     */
    public void getAdvertiseId(Activity activity) {
        // The application context is captured so the background thread holds no reference to the
        // activity.
        Context appContext = activity.getApplicationContext();
        // AdvertisingIdClient blocks and refuses to run on the main thread, hence the plain
        // thread.
        new Thread(() -> {
            try {
                // The id is written from the background thread, so readers such as
                // getUrlWithAdvertiseId see it only after this has finished.
                AppController.getInstance().setAdvertId(AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Adds the advertising id, when known, to a stream URL.
     */
    public String getUrlWithAdvertiseId(String url) {
        String advertId = AppController.getInstance().getAdvertId();
        if (isNullOrEmpty(advertId)) {
            return url;
        }
        // Example: ".../live.m3u8" becomes ".../live.m3u8?ads.rdid=ID", while a URL that already
        // has a query gets "&ads.rdid=ID".
        return url + (url.contains("?") ? "&" : "?") + "ads.rdid=" + advertId;
    }

    // ---------------------------------------------------------------- images and cards

    public void loadImageView(Activity activity, String url, ImageView imageView, SetUpModel setUpModel) {
        // An empty or "null" url is passed to Glide as null, so no request is made for that text.
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(activity).load(isNullOrEmpty(url) ? null : url);
        // When the setup has a default medium image, that image loads as the error fallback.
        if (setUpModel != null && setUpModel.getDefaultImageModal() != null && !isNullOrEmpty(setUpModel.getDefaultImageModal().getMediumImage())) {
            request = request.error(Glide.with(activity).load(setUpModel.getDefaultImageModal().getMediumImage()));
        }
        // into() also cancels any earlier Glide load into the same view, which keeps recycled rows
        // from showing a late image.
        request.into(imageView);
    }

    public void loadImageView(Activity activity, String url, ImageView imageView, RecyclerView.ViewHolder holder, SetUpModel setUpModel) {
        loadImageView(activity, url, imageView, setUpModel);
    }

    /**
     * Fills the card views gathered in holder from the block's asset at position.
     */
    public void setRecyclerData(BlocksModel blocksModel, int position, CommonViewHolder holder, Activity activity, DataBaseHandler dataBaseHandler,
                                SetUpModel setUpModel, ArrayList<SavedResult> favoriteMainList) {
        // A block with no list or a position past its assets leaves the card unchanged.
        if (blocksModel.getNewAssetList() == null || position >= blocksModel.getNewAssetList().size()) {
            return;
        }
        NewAssetModel asset = blocksModel.getNewAssetList().get(position);
        // Card layouts differ, so every view is optional and is filled only when the holder found
        // it.
        if (holder.getTvTitle() != null) {
            holder.getTvTitle().setText(asset.getTitle());
            holder.getTvTitle().setTypeface(AppController.getInstance().latoBold);
            // Only a colour that parses is applied.
            if (isValidColorCode(blocksModel.getTextColor())) {
                holder.getTvTitle().setTextColor(Color.parseColor(blocksModel.getTextColor()));
            }
        }
        if (holder.getTvSource() != null) {
            holder.getTvSource().setText(isNullOrEmpty(asset.getSource()) ? "" : asset.getSource());
        }
        if (holder.getPublishDate() != null) {
            // Shows a relative time such as "5 minutes ago"; an unreadable date leaves the field
            // empty.
            holder.getPublishDate().setText(getPlayedBeforeInfoRecent(asset.getPubDate(), false));
        }
        if (holder.getAssetsImage() != null) {
            loadImageView(activity, asset.getThumbnail(), holder.getAssetsImage(), setUpModel);
        }
        if (holder.getPlayIcon() != null) {
            // The play icon is shown for video assets only.
            holder.getPlayIcon().setVisibility(Constants.VIDEO.equalsIgnoreCase(asset.getType()) ? View.VISIBLE : View.GONE);
        }
        if (holder.getAssetFlagContainer() != null && holder.getTvFlagText() != null) {
            // The flag container hides when there are no flags, but the text is set either way.
            holder.getAssetFlagContainer().setVisibility(isNullOrEmpty(asset.getFlags()) ? View.GONE : View.VISIBLE);
            holder.getTvFlagText().setText(asset.getFlags());
        }
        if (holder.getImgAssetsIcon() != null) {
            // The asset's own icon wins over the block's icon; with neither, the icon view hides.
            String icon = isNullOrEmpty(asset.getAssetIconIndividual()) ? blocksModel.getAssetIconBlock() : asset.getAssetIconIndividual();
            holder.getImgAssetsIcon().setVisibility(isNullOrEmpty(icon) ? View.GONE : View.VISIBLE);
            if (!isNullOrEmpty(icon)) {
                Glide.with(activity).load(icon).into(holder.getImgAssetsIcon());
            }
        }
        if (holder.getMainViewContainer() != null && isValidColorCode(blocksModel.getBackgroundColor())) {
            holder.getMainViewContainer().setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
        }
        if (holder.getMainViewContainer() != null) {
            // On tap, openAsset reads the asset again from the block's list.
            holder.getMainViewContainer().setOnClickListener(view -> openAsset(activity, blocksModel, position, setUpModel));
        }
        if (holder.getIvFav() != null) {
            // Shows the filled bookmark when the asset is saved locally or in the remote list.
            holder.getIvFav().setImageResource(isFavorite(asset, dataBaseHandler, favoriteMainList) ? R.drawable.fill_bookmark_detail : R.drawable.blank_bookmark_detail);
        }
    }

    /**
     * A card's tap: links open the article page, which pages through the block's assets; videos
     * open the player at this position.
     */
    private void openAsset(Activity activity, BlocksModel blocksModel, int position, SetUpModel setUpModel) {
        NewAssetModel asset = blocksModel.getNewAssetList().get(position);
        Intent intent;
        int requestCode;
        // A video opens the player at this position with request code 1117.
        if (Constants.VIDEO.equalsIgnoreCase(asset.getType())) {
            intent = new Intent(activity, NativePlayerActivity.class);
            intent.putExtra("POS", position);
            requestCode = 1117;
        } else if (Constants.LINK_PHOTO.equalsIgnoreCase(asset.getType()) || Constants.LINK.equalsIgnoreCase(asset.getType())) {
            intent = new Intent(activity, ArticleDetailPage.class);
            intent.putExtra("assestGuid", asset.getUuid());
            intent.putParcelableArrayListExtra("assestFeedList", blocksModel.getNewAssetList());
            requestCode = 1;
        } else {
            // Any other asset type does nothing on tap.
            return;
        }
        // Both targets also receive the block and setup models.
        intent.putExtra("block_modal", blocksModel);
        intent.putExtra("setUpModel", setUpModel);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Saved on this device, or in the signed-in user's remote lists.
     */
    private boolean isFavorite(NewAssetModel asset, DataBaseHandler dataBaseHandler, ArrayList<SavedResult> favoriteMainList) {
        // The local database is checked first, and the remote list only when that check misses.
        if (dataBaseHandler.isFavoriteItemExist(asset.getUuid())) {
            return true;
        }
        if (favoriteMainList != null) {
            for (SavedResult savedResult : favoriteMainList) {
                // A null uuid never matches a remote id.
                if (asset.getUuid() != null && asset.getUuid().equals(savedResult.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void showRecyclerIem(RecyclerView.ViewHolder holder) {
        holder.itemView.setVisibility(View.VISIBLE);
        // Restores the sizes hideRecyclerItem zeroed, since a recycled holder may come here after
        // being hidden.
        holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void hideRecyclerItem(RecyclerView.ViewHolder holder) {
        holder.itemView.setVisibility(View.GONE);
        // Zero width and height, along with GONE, keep the row from taking room in the list.
        holder.itemView.getLayoutParams().width = 0;
        holder.itemView.getLayoutParams().height = 0;
    }

    /**
     * Shrinks the view's height to nothing, then hides it.
     */
    public void collapse(View view) {
        // Starts from the measured height, so the view must already have been laid out; an
        // unmeasured view starts at 0 and simply hides.
        ValueAnimator animator = ValueAnimator.ofInt(view.getMeasuredHeight(), 0);
        animator.addUpdateListener(animation -> {
            view.getLayoutParams().height = (int) animation.getAnimatedValue();
            view.requestLayout();
            // The last frame has fraction 1, when the height has reached 0, and only then is the
            // view hidden.
            if (animation.getAnimatedFraction() == 1f) {
                view.setVisibility(View.GONE);
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    // ---------------------------------------------------------------- favourites and share

    /**
     * "article" becomes "articles": the name of the user's remote list for that asset type.
     */
    public String getPluralAssetType(String assetType) {
        // Lower-casing with Locale.US makes "ARTICLE" become "articles" whatever the device
        // locale; empty input gives "".
        return isNullOrEmpty(assetType) ? "" : assetType.toLowerCase(Locale.US) + "s";
    }

    /**
     * Toggles the asset in the local favourites; for a signed-in user also in the remote asset
     * list, where a success updates favoriteMainList and goes to the callback.
     */
    public void addToFavorite(View view, NewAssetModel asset, DataBaseHandler dataBaseHandler, Activity activity, GoogleAnalyticsMethods googleAnalyticsMethods,
                              BlocksModel blocksModel, CommonViewHolder holder, FavClickCallbackResponse callback, ArrayList<SavedResult> favoriteMainList) {
        // The local database decides the direction: an absent item is added and a present one is
        // removed.
        boolean add = !dataBaseHandler.isFavoriteItemExist(asset.getUuid());
        if (add) {
            // The block's colours and accent bar are copied onto the asset before saving, so the
            // saved item keeps its card styling.
            asset.setBackgroundColor(blocksModel.getBackgroundColor());
            asset.setAccentBarEnable(blocksModel.getAccentBar());
            asset.setAccentColor(blocksModel.getAccentColor());
            asset.setTextColor(blocksModel.getTextColor());
            dataBaseHandler.insertInToFavorite(asset);
        } else {
            dataBaseHandler.deleteDataItem(asset.getUuid());
        }
        ((ImageView) view).setImageResource(add ? R.drawable.fill_bookmark_detail : R.drawable.blank_bookmark_detail);
        // The analytics event records add or remove, with the asset title as its label.
        googleAnalyticsMethods.googleAnalyticsEvents(activity.getString(R.string.analyticsCategoryFavorite),
                activity.getString(add ? R.string.analyticsActionAdd : R.string.analyticsActionRemove), asset.getTitle());
        FirebaseAnalyticClass.favClick(asset.getAssetType(), asset.getUuid());

        // A stored user id means the user is signed in. Without one, or without an asset type to
        // name the remote list, only the local change happens.
        String userId = activity.getSharedPreferences(Constants.SIGNUP_DATA, Context.MODE_PRIVATE).getString(Constants.SIGNUP_ID, "");
        if (isNullOrEmpty(userId) || isNullOrEmpty(asset.getAssetType())) {
            return;
        }
        RetrofitGetData service = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
        String list = getPluralAssetType(asset.getAssetType());
        // Both calls send the user id, the asset uuid, "editorial", the plural list name and the
        // current time in milliseconds.
        Call<RemoveAssets> call = add ? service.addAssets(userId, asset.getUuid(), "editorial", list, System.currentTimeMillis())
                : service.removeAssets(userId, asset.getUuid(), "editorial", list, System.currentTimeMillis());
        call.enqueue(new Callback<RemoveAssets>() {
            @Override
            public void onResponse(Call<RemoveAssets> call, Response<RemoveAssets> response) {
                // Only a successful response changes favoriteMainList, and the local change made
                // above stays either way.
                if (response.body() == null || !Boolean.TRUE.equals(response.body().getSuccess()) || favoriteMainList == null) {
                    return;
                }
                if (add) {
                    SavedResult savedResult = new SavedResult();
                    savedResult.setId(asset.getUuid());
                    savedResult.setType(list);
                    favoriteMainList.add(savedResult);
                } else {
                    // Walks backwards so a removal does not skip the next entry; every entry with
                    // this id is removed.
                    for (int i = favoriteMainList.size() - 1; i >= 0; i--) {
                        if (asset.getUuid().equals(favoriteMainList.get(i).getId())) {
                            favoriteMainList.remove(i);
                        }
                    }
                }
                if (callback != null) {
                    // The callback receives the same list object, changed in place.
                    callback.getFavoriteCallback(favoriteMainList);
                }
            }

            @Override
            public void onFailure(Call<RemoveAssets> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void Share(View view, NewAssetModel asset, Activity activity) {
        // The activity must be a FragmentActivity for the cast; the dialog gets the title, url,
        // type and uuid.
        ShareDialogFragment.newInstance(asset.getTitle(), asset.getUrl(), asset.getType(), asset.getUuid())
                .show(((FragmentActivity) activity).getSupportFragmentManager(), "");
    }

    public void openCustomTab(String url, Activity activity) {
        if (!isNullOrEmpty(url)) {
            // Opens the URL in whatever app handles ACTION_VIEW for it; an empty url is ignored.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    // ---------------------------------------------------------------- notification topics

    private String notificationUrl(String action, String topicId, String profileId) {
        // The FCM token saved under TOKEN_DATA identifies the device; if none is saved, it goes
        // out empty.
        String token = context.getSharedPreferences(Constants.TOKEN_DATA, Context.MODE_PRIVATE).getString(Constants.FCM_TOKEN, "");
        // Example: action "subscribe", topic "local news" and profile "7" give
        // ...?action=subscribe&token=T&topic=local%20news&profile=7&timestamp=<now>. Only the
        // topic is encoded, and a null topic drops that parameter.
        return NOTIFICATION_URL + "?action=" + action + "&token=" + token + (topicId == null ? "" : "&topic=" + Uri.encode(topicId))
                + "&profile=" + profileId + "&timestamp=" + System.currentTimeMillis();
    }

    private RetrofitGetData notificationService() {
        return RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
    }

    /**
     * Hands the topics this device is subscribed to for the profile to the callback.
     */
    public void getTopicList(TopicListCallbackResponse callback, String profileId) {
        notificationService().getTopicList(notificationUrl("topics", null, profileId)).enqueue(new Callback<NewTopicModel>() {
            @Override
            public void onResponse(Call<NewTopicModel> call, Response<NewTopicModel> response) {
                // With a null body or no topic list the callback is never called, so the caller
                // hears nothing on failure.
                if (response.body() != null && response.body().getTopics() != null) {
                    callback.getTopicCallbackResponse(response.body().getTopics());
                }
            }

            @Override
            public void onFailure(Call<NewTopicModel> call, Throwable t) {
                // Network failures are only printed.
                t.printStackTrace();
            }
        });
    }

    private void sendTopicAction(Call<DeviceRegiTokenModel> call) {
        // Subscribe and unsubscribe requests are sent without waiting, and the answer is ignored.
        call.enqueue(new Callback<DeviceRegiTokenModel>() {
            @Override
            public void onResponse(Call<DeviceRegiTokenModel> call, Response<DeviceRegiTokenModel> response) {
            }

            @Override
            public void onFailure(Call<DeviceRegiTokenModel> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void subscribeNotificationTopic(String topicId, String profileId) {
        sendTopicAction(notificationService().subscribeTopic(notificationUrl("subscribe", topicId, profileId)));
    }

    public void unsSubscribeNotificationTopic(String topicId, String profileId) {
        sendTopicAction(notificationService().unSubscribeTopic(notificationUrl("unsubscribe", topicId, profileId)));
    }

    // ---------------------------------------------------------------- weather

    public float convertToCelcious(float fahrenheit) {
        // Example: 212 gives 100, and 32 gives 0.
        return (fahrenheit - 32) * 5 / 9;
    }

    /**
     * Prints with the given number of decimals, e.g. 21.67 to 0 places gives "22".
     */
    public BigDecimal roundFloatValue(float value, int places) {
        // Going through Float.toString rounds the printed value rather than the float's binary
        // expansion: 2.675f prints as "2.675" and rounds half up to 2.68.
        return new BigDecimal(Float.toString(value)).setScale(places, RoundingMode.HALF_UP);
    }

    /**
     * Puts the zip code into the weather page URL: in place of "{zipcode}", else at the end.
     */
    public String getWeatherUrl(String url, String zipCode) {
        if (isNullOrEmpty(url)) {
            return "";
        }
        // Example: ".../weather?zip={zipcode}" with "10001" becomes ".../weather?zip=10001". A URL
        // without the marker gets the zip code appended directly.
        return url.contains("{zipcode}") ? url.replace("{zipcode}", zipCode) : url + zipCode;
    }

    /**
     * The zip code last chosen on a weather card, else the block's, else the feed's.
     */
    public String getUpdatedZipCode(Activity activity, BlocksModel blocksModel, WeatherDataModel weatherDataModel) {
        // A zip code stored under UPDATED_ZIP_CODE overrides both models.
        String updated = SharedPreferenceHelper.getSharedPreferenceString(activity, Constants.UPDATED_ZIP_CODE, "");
        if (!isNullOrEmpty(updated)) {
            return updated;
        }
        if (blocksModel != null && !isNullOrEmpty(blocksModel.getZipCode())) {
            return blocksModel.getZipCode();
        }
        return weatherDataModel == null ? "" : weatherDataModel.getZipCode();
    }

    public String getZipCode(double latitude, double longitude) {
        try {
            // Geocoder looks the address up synchronously on the caller's thread, and only the
            // first result's postal code is used.
            List<Address> addresses = new Geocoder(context, Locale.US).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getPostalCode() != null) {
                return addresses.get(0).getPostalCode();
            }
        } catch (Exception e) {
            // Lookup failures, such as having no network, give "".
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hour of the day (0-23) as "12 AM", "1 PM".
     */
    public String getAmPm(int hour) {
        // Example: 0 gives "12 AM", 12 gives "12 PM" and 13 gives "1 PM"; hour % 24 makes 24 read
        // as AM.
        int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        return hour12 + (hour % 24 < 12 ? " AM" : " PM");
    }

    /**
     * The weekday of a Unix time in seconds.
     */
    public String getTimestampToDate(int timestamp) {
        // The 1000L makes the multiplication long, so converting seconds to milliseconds does not
        // overflow int. The weekday is taken in the device time zone.
        return new SimpleDateFormat("EEEE", Locale.US).format(new Date(timestamp * 1000L));
    }

    /**
     * An ISO date and time as "Jan 12, 2026"; "" when it cannot be read.
     */
    public String getWeatherAlertDate(String isoDate) {
        Date date = parseIsoDate(isoDate);
        // US English month abbreviation, two-digit day and year.
        return date == null ? "" : new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(date);
    }

    // ---------------------------------------------------------------- dates and live schedule

    private Date parseIsoDate(String isoDate) {
        try {
            // XXX accepts an offset such as "+05:00" or "Z". A new SimpleDateFormat per call means
            // no instance is shared between threads.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(isoDate.trim());
        } catch (Exception e) {
            // A null or unreadable string gives null, which callers turn into "" or skip.
            return null;
        }
    }

    /**
     * How long ago an ISO date and time was, e.g. "5 minutes ago" ("5 min. ago" abbreviated); ""
     * when it cannot be read.
     */
    public String getPlayedBeforeInfoRecent(String isoDate, boolean abbreviated) {
        Date date = parseIsoDate(isoDate);
        if (date == null) {
            return "";
        }
        // MINUTE_IN_MILLIS sets the smallest unit reported, and times in the future read as "in 5
        // minutes".
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
                abbreviated ? DateUtils.FORMAT_ABBREV_RELATIVE : 0).toString();
    }

    /**
     * The index of the schedule slot running now, or -1.
     */
    public int isDateMatch(ArrayList<ScheduleModal> scheduleList) {
        long now = System.currentTimeMillis();
        for (int i = 0; scheduleList != null && i < scheduleList.size(); i++) {
            Date start = parseIsoDate(scheduleList.get(i).getStartTime());
            Date end = parseIsoDate(scheduleList.get(i).getEndTime());
            // Start is inclusive and end exclusive. The first matching slot wins, and slots with
            // unreadable times are skipped.
            if (start != null && end != null && start.getTime() <= now && now < end.getTime()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The stream URL of the slot running now, or "".
     */
    public String getFeedUrl(ArrayList<ScheduleModal> scheduleList) {
        int position = isDateMatch(scheduleList);
        // The position is -1 only when no slot matched, which includes a null list.
        return position < 0 ? "" : scheduleList.get(position).getUrl();
    }

    public void videoLiveOrNot(Context context, boolean isLive) {
        // The flag is kept under LIVE_VIDEO_AVAILABLE in its own preferences file; apply writes it
        // in the background.
        context.getSharedPreferences(Constants.IS_LIVE_VIDEO_AVAILABLE, Context.MODE_PRIVATE).edit().putBoolean(Constants.LIVE_VIDEO_AVAILABLE, isLive).apply();
    }

    public String milliSecondsToTimer(long milliseconds) {
        long seconds = milliseconds / 1000;
        // Example: 65000 ms gives "1:05" and 3725000 ms gives "1:02:05"; the hour part appears
        // from one hour on.
        return seconds >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * An ISO 8601 subscription period ("P1M", "P3M", "P1Y") as "Month", "3 Months", "Year".
     */
    public String getSubscriptionPeriod(String period) {
        // matches() needs the whole string, so "P1Y2M" or a null period gives "".
        Matcher matcher = Pattern.compile("P(\\d+)([DWMY])").matcher(period == null ? "" : period);
        if (!matcher.matches()) {
            return "";
        }
        // The unit letter indexes the same order in both: D gives Day, W Week, M Month and Y Year.
        String unit = new String[]{"Day", "Week", "Month", "Year"}["DWMY".indexOf(matcher.group(2))];
        int count = Integer.parseInt(matcher.group(1));
        // Example: "P3M" gives count 3 and so "3 Months"; "P1Y" gives "Year".
        return count == 1 ? unit : count + " " + unit + "s";
    }

    // ---------------------------------------------------------------- device and app

    public static int getDeviceWidthForPinnedContaint(Activity activity) {
        // A static form for callers without an instance: the width in pixels for the current
        // orientation.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public int getDeviceWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getDeviceHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int pxToDp(int px) {
        // densityDpi over 160 is the scale factor; at 480 dpi the scale is 3, so 300 px gives 100
        // dp.
        return Math.round(px / (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * The hardware volume keys then change the media volume.
     */
    public void setDeviceVolume(Activity activity) {
        // Applies while this activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * True while the screen is off.
     */
    public boolean getSleepModeStatus(Activity activity) {
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // isInteractive is false while the screen is off; a missing service reads as awake.
        return powerManager != null && !powerManager.isInteractive();
    }

    public int getAppVersionCode() {
        try {
            // Gives 0 when the package info cannot be read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDomain(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host.startsWith("www.") ? host.substring(4) : host;
    }

    public String getUserAgent() {
        // The device's default WebView user agent, followed by "package/versionCode".
        return WebSettings.getDefaultUserAgent(context) + " " + context.getPackageName() + "/" + getAppVersionCode();
    }

    /**
     * Headers sent with the web pages the app opens: the app's package and version.
     */
    public HashMap<String, String> getHeaderUrl() {
        HashMap<String, String> headers = new HashMap<>();
        // The same package/version pair as getUserAgent, sent under the X-App-Id header.
        headers.put("X-App-Id", context.getPackageName() + "/" + getAppVersionCode());
        return headers;
    }

    /**
     * The universal-link list that the splash screen saved as JSON; "" if none.
     */
    public String readUniversalData(Context context) {
        // The file is in app-private storage, named after the appName string plus ".json".
        // Try-with-resources closes both the stream and the scanner.
        try (FileInputStream input = context.openFileInput(context.getString(R.string.appName) + ".json");
             Scanner scanner = new Scanner(input, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            // The "\\A" delimiter makes the whole file one token; an empty file has no token and
            // gives "".
            return scanner.hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            // A missing file or a read error gives "".
            return "";
        }
    }

    /**
     * Stores whether the user has a verified subscription.
     */
    public void saveState(boolean isSubscribed, Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(Constants.SUBSCRIPTION_STATUS, Context.MODE_PRIVATE);
        // The flag is saved under IS_SUBSCRIPTION in the SUBSCRIPTION_STATUS file; apply writes it
        // in the background.
        preferences.edit().putBoolean("IS_SUBSCRIPTION", isSubscribed).apply();
    }

    /**
     * On a Spanish device the info section titles come from the Spanish strings.
     */
    public SetUpModel setSpanishText(SetUpModel setUpModel, Context context) {
        // Only the language code is compared, so any Spanish locale counts. The same model object
        // is changed and returned.
        if (setUpModel != null && Locale.getDefault().getLanguage().equals("es")) {
            setUpModel.setAboutText(context.getString(R.string.aboutTextSpanish));
            setUpModel.setPrivacyText(context.getString(R.string.privacyTextSpanish));
            setUpModel.setTermText(context.getString(R.string.termsTextSpanish));
        }
        return setUpModel;
    }

    // ---------------------------------------------------------------- analytics

    public void sendSectionOrTopicAnalytics(GoogleAnalyticsMethods googleAnalyticsMethods, String sectionName) {
        googleAnalyticsMethods.googleAnalyticScreenTrack(sectionName);
    }

    public void sendLoginAnalytics(GoogleAnalyticsMethods googleAnalyticsMethods, String token) {
        // An empty or "null" token counts as a failed login.
        googleAnalyticsMethods.googleAnalyticsEvents(AnalyticKey.USER_ACTION_NAME, context.getString(R.string.login),
                isNullOrEmpty(token) ? AnalyticKey.FAILURE : AnalyticKey.SUCCESS);
    }

    public void senFirebaseAnalytics(String screenName) {
        Bundle params = new Bundle();
        params.putString(Constants.SCREEN_NAME, screenName);
        // Logs the "screen_view" event, with the screen name under Constants.SCREEN_NAME.
        FirebaseAnalyticClass.log("screen_view", params);
    }

    public void sendAudioFirebaseAnalytics(String event, long currentTime, String uuid, int duration, int percent, String provider, String title, String url) {
        Bundle params = new Bundle();
        params.putLong(AnalyticKey.AUDIO_CURRENT_TIME, currentTime);
        params.putString(AnalyticKey.AUDIO_UUID, uuid);
        params.putInt(AnalyticKey.AUDIO_DURATION, duration);
        params.putInt(AnalyticKey.AUDIO_PERCENT, percent);
        params.putString(AnalyticKey.AUDIO_PROVIDER, provider);
        params.putString(AnalyticKey.AUDIO_TITLE, title);
        params.putString(AnalyticKey.AUDIO_URL, url);
        // The event name comes from the caller, and all seven values go in as parameters.
        FirebaseAnalyticClass.log(event, params);
    }
}
