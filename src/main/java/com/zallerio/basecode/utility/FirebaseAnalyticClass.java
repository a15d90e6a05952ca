/*
 * Builds Firebase Analytics event bundles and logs them through log(), which reads
 * firebaseAnalytics from AppController.getInstance(), so AppController must be set up before any
 * call. Each public method fills one Bundle with keys from AnalyticKey or literal names and logs
 * one event. The purchase events share the item() helper, which turns a SkuDetails into an item
 * bundle.
 */
package com.zallerio.basecode.utility;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Firebase Analytics events of the app, logged through AppController's FirebaseAnalytics.
 */
public class FirebaseAnalyticClass {

    /**
     * Package-private, so other classes in this package can log through the same FirebaseAnalytics
     * instance.
     */
    static void log(String event, Bundle params) {
        AppController.getInstance().firebaseAnalytics.logEvent(event, params);
    }

    /**
     * index is the SKU's position in the offer list, carried into the item bundle.
     */
    private static Bundle item(SkuDetails skuDetails, int index) {
        Bundle item = new Bundle();
        item.putString(AnalyticKey.ITEM_ID, skuDetails.getSku());
        item.putString("item_name", skuDetails.getTitle());
        item.putString("currency", skuDetails.getPriceCurrencyCode());
        // The price comes in micros, so dividing by 1,000,000.0 gives currency units: 4990000
        // becomes 4.99. The .0 forces floating-point division.
        item.putDouble("price", skuDetails.getPriceAmountMicros() / 1000000.0);
        // putLong widens the int index.
        item.putLong("index", index);
        return item;
    }

    public static void favClick(String assetType, String uuid) {
        Bundle params = new Bundle();
        params.putString(AnalyticKey.CONTENT_TYPE, assetType);
        params.putString(AnalyticKey.ITEM_ID, uuid);
        log(AnalyticKey.FAV_EVENT, params);
    }

    public static void shareEvent(String contentType, String uuid) {
        Bundle params = new Bundle();
        params.putString(AnalyticKey.CONTENT_TYPE, contentType);
        params.putString(AnalyticKey.ITEM_ID, uuid);
        log(AnalyticKey.SHARE, params);
    }

    public static void sendAppManPushEvent(String status, String value) {
        Bundle params = new Bundle();
        params.putString(AnalyticKey.APPMAN_STATUS, status);
        params.putString(AnalyticKey.APPMAN_VALUE, value);
        log(AnalyticKey.FIREBASE_APPMAN_EVENT, params);
    }

    public static void userEvent(String source, String action, boolean isNative) {
        Bundle params = new Bundle();
        params.putString(AnalyticKey.ACTION, action);
        params.putString(AnalyticKey.ASSET_SECTION_PATH, source);
        // The event name joins a prefix chosen by isNative to USER_EVENT, and source is stored
        // under ASSET_SECTION_PATH.
        log((isNative ? AnalyticKey.NATIVE_VIDEO : AnalyticKey.WEB_VIDEO) + AnalyticKey.USER_EVENT, params);
    }

    /**
     * Logged as "web_" + the video event (video_start, video_progress, video_complete).
     */
    public static void sendArticleVideoEvent(String videoEvent, int currentTime, String uuid, int duration, int progress, String provider,
                                             String title, String url, String visible, boolean fullWatched) {
        Bundle params = new Bundle();
        params.putInt(AnalyticKey.VIDEO_CURRENT_TIME, currentTime);
        params.putString(AnalyticKey.VIDEO_UUID, uuid);
        params.putInt(AnalyticKey.VIDEO_DURATION, duration);
        // A fully watched video reports 100 whatever the measured progress: progress 97 with
        // fullWatched true logs 100.
        params.putInt(AnalyticKey.VIDEO_PERCENT, fullWatched ? 100 : progress);
        params.putString(AnalyticKey.VIDEO_PROVIDER, provider);
        params.putString(AnalyticKey.VIDEO_TITLE, title);
        params.putString(AnalyticKey.VIDEO_URL, url);
        params.putString(AnalyticKey.VIDEO_VISIBLE, visible);
        log(AnalyticKey.WEB_VIDEO + videoEvent, params);
    }

    /**
     * eventName is "view_item", "select_item" or "purchase".
     */
    public static void sendInAppPurchaseEvent(SkuDetails skuDetails, int index, String eventName) {
        // A single item bundle serves as the whole event parameters.
        log(eventName, item(skuDetails, index));
    }

    public static void sendOfferingAppearsEvent(List<SkuDetails> skuDetailsList) {
        Bundle params = new Bundle();
        for (int i = 0; i < skuDetailsList.size(); i++) {
            // Each SKU becomes a nested bundle under item_0, item_1 and so on, carrying its list
            // index. An empty list logs view_item_list with no items.
            params.putBundle("item_" + i, item(skuDetailsList.get(i), i));
        }
        log("view_item_list", params);
    }

    public static void setDetailScreenView(String title, String uuid, String keywords, String flags, String sectionPath) {
        Bundle params = new Bundle();
        // screen_name takes the asset title.
        params.putString("screen_name", title);
        params.putString(AnalyticKey.ASSET_GUID, uuid);
        params.putString(AnalyticKey.ASSET_KEYWORDS, keywords);
        params.putString(AnalyticKey.ASSET_FLAGS, flags);
        params.putString(AnalyticKey.ASSET_SECTION_PATH, sectionPath);
        log("screen_view", params);
    }
}
