/*
 * Bundles separately built pieces of screen data (several single models, three lists and one
 * string) into one object that can be handed around as a unit. The ten-argument constructor fills
 * every slot at once, and each getter and setter pair then reads or replaces one slot. Nothing is
 * checked or defaulted, so any slot may hold null and callers must test for it themselves.
 */
package com.zallerio.basecode.model;

import java.util.ArrayList;

public class AllModel {
    /**
     * Like every field here, this holds whatever the constructor or setter last received; there is
     * no default value beyond null.
     */
    private SetUpModel setUpModel;
    private NewAssetModel notificationModel;
    private NewBreakingNewsModel breakingNewsModel;
    private NewPinedContentModel pinedContentModel;
    /**
     * This list and topicModalList both hold MoreLinksModel items, so the compiler cannot catch
     * one being passed in place of the other. Only the argument position decides which list is
     * which.
     */
    private ArrayList<MoreLinksModel> moreLinkList;
    private ArrayList<MoreLinksModel> topicModalList;
    private ArrayList<NotificationTopicModel> notificationTopicList;
    private WeatherDataModel weatherDataModel;
    private AlertBannerModel alertBannerModel;
    private String appLinkData;

    public SetUpModel getSetUpModel() {
        return setUpModel;
    }

    public void setSetUpModel(SetUpModel setUpModel) {
        this.setUpModel = setUpModel;
    }

    public String getAppLinkData() {
        return appLinkData;
    }

    public void setAppLinkData(String appLinkData) {
        this.appLinkData = appLinkData;
    }

    public NewAssetModel getNotificationModel() {
        return notificationModel;
    }

    public void setNotificationModel(NewAssetModel notificationModel) {
        this.notificationModel = notificationModel;
    }

    public NewBreakingNewsModel getBreakingNewsModel() {
        return breakingNewsModel;
    }

    public void setBreakingNewsModel(NewBreakingNewsModel breakingNewsModel) {
        this.breakingNewsModel = breakingNewsModel;
    }

    public NewPinedContentModel getPinedContentModel() {
        return pinedContentModel;
    }

    public void setPinedContentModel(NewPinedContentModel pinedContentModel) {
        this.pinedContentModel = pinedContentModel;
    }

    public ArrayList<MoreLinksModel> getMoreLinkList() {
        return moreLinkList;
    }

    /**
     * The list reference is stored exactly as given, so later changes the caller makes to that
     * list also show through getMoreLinkList.
     */
    public void setMoreLinkList(ArrayList<MoreLinksModel> moreLinkList) {
        this.moreLinkList = moreLinkList;
    }

    public ArrayList<MoreLinksModel> getTopicModalList() {
        return topicModalList;
    }

    public void setTopicModalList(ArrayList<MoreLinksModel> topicModalList) {
        this.topicModalList = topicModalList;
    }

    public ArrayList<NotificationTopicModel> getNotificationTopicList() {
        return notificationTopicList;
    }

    public void setNotificationTopicList(ArrayList<NotificationTopicModel> notificationTopicList) {
        this.notificationTopicList = notificationTopicList;
    }

    public WeatherDataModel getWeatherDataModel() {
        return weatherDataModel;
    }

    public void setWeatherDataModel(WeatherDataModel weatherDataModel) {
        this.weatherDataModel = weatherDataModel;
    }

    public AlertBannerModel getAlertBannerModel() {
        return alertBannerModel;
    }

    public void setAlertBannerModel(AlertBannerModel alertBannerModel) {
        this.alertBannerModel = alertBannerModel;
    }

    /**
     * Takes all ten values by position. moreLinkList and topicModalList share a type, so swapping
     * those two arguments still compiles but exchanges the two slots. Every list is kept by
     * reference and is not copied.
     */
    public AllModel(SetUpModel setUpModel, NewAssetModel notificationModel, NewBreakingNewsModel breakingNewsModel, NewPinedContentModel pinedContentModel, ArrayList<MoreLinksModel> moreLinkList, ArrayList<MoreLinksModel> topicModalList, ArrayList<NotificationTopicModel> notificationTopicList, WeatherDataModel weatherDataModel, AlertBannerModel alertBannerModel,String appLinkData) {
        this.setUpModel = setUpModel;
        this.notificationModel = notificationModel;
        this.breakingNewsModel = breakingNewsModel;
        this.pinedContentModel = pinedContentModel;
        this.moreLinkList = moreLinkList;
        this.topicModalList = topicModalList;
        this.notificationTopicList = notificationTopicList;
        this.weatherDataModel = weatherDataModel;
        this.alertBannerModel = alertBannerModel;
        this.appLinkData = appLinkData;
    }

}
