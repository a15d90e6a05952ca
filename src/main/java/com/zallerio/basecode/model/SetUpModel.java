/*
 * Holds one block of app setup values, mostly plain Strings plus three nested Parcelable models
 * (PayWallDataModel, DefaultImageModal, ZoneModel), so the whole set can be passed between Android
 * components through a Parcel. An instance is built either by the 46-argument constructor, by the
 * empty constructor, or by CREATOR from a Parcel. writeToParcel and the protected Parcel
 * constructor must handle the same 46 values in the same order. Only a few fields have setters, so
 * most values are fixed once the object is built. getBannerAdInterval is the one getter that
 * changes state.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SetUpModel implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel or Bundle. createFromParcel hands the
     * whole Parcel to the protected constructor, which reads every value in write order. newArray
     * only allocates an array of nulls.
     */
    public static final Creator<SetUpModel> CREATOR = new Creator<SetUpModel>() {
        @Override
        public SetUpModel createFromParcel(Parcel in) {
            return new SetUpModel(in);
        }

        @Override
        public SetUpModel[] newArray(int size) {
            return new SetUpModel[size];
        }
    };
    /**
     * Every field from here through splashAds is a String that the class stores exactly as given,
     * with no parsing or checks, including the interval and position values. These 41 Strings are
     * the first 41 entries written to the Parcel.
     */
    private String deals;
    private String weatherBug;
    private String weatherButton;
    private String bannerAdUnit;
    private String bannerAdInterval;
    private String nativeAdUnit;
    private String nativeAdTemplateId;
    private String videoAdUnit;
    private String videoAdInterval;
    private String videoAdCustomKey;
    private String weatherPageUrl;
    private String aboutText;
    private String aboutUrl;
    private String submitFeedbackEmail;
    private String privacyUrl;
    private String termsUrl;
    private String nativeAdPosition;
    private String backgroundColor;
    private String menuColor;
    private String menuLabelColor;
    private String menuLabelTopics;
    private String menuLabelMoreLinks;
    private String menuLabelInfo;
    private String headerColor;
    private String headerTextColor;
    private String menuTextColor;
    private String backGroundTextColor;
    private String interstitialAdUnit;
    private String interstitialAdInterval;
    private String privacyText;
    private String termText;
    private String topicAdUnitId;
    private String assetAdUnitId;
    private String launchAdUnit;
    private String launchActionMode;
    private String accentColor;
    private String accentColorText;
    private String cardTheme;
    private String loginDisplay;
    private String bannerAdIntervalDisplay;
    private String splashAds;
    /**
     * The nested models are parcelled with writeParcelable, so a null here is written as a null
     * marker and comes back as null.
     */
    private PayWallDataModel payWallDataModel;
    private DefaultImageModal defaultImageModal;
    /**
     * Two fields on one line. In the Parcel they come after both nested models, between
     * defaultImageModal and zoneModel.
     */
    private String profileId, skin;
    private ZoneModel zoneModel;

    public ZoneModel getZoneModel() {
        return zoneModel;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public DefaultImageModal getDefaultImageModal() {
        return defaultImageModal;
    }

    public PayWallDataModel getPayWallDataModel() {
        return payWallDataModel;
    }

    public void setPayWallDataModel(PayWallDataModel payWallDataModel) {
        this.payWallDataModel = payWallDataModel;
    }

    public String getSplashAds() {
        return splashAds;
    }

    public void setSplashAds(String splashAds) {
        this.splashAds = splashAds;
    }

    public String getLoginDisplay() {
        return loginDisplay;
    }

    public void setLoginDisplay(String loginDisplay) {
        this.loginDisplay = loginDisplay;
    }

    public String getBannerAdIntervalDisplay() {
        return bannerAdIntervalDisplay;
    }

    public void setBannerAdIntervalDisplay(String bannerAdIntervalDisplay) {
        this.bannerAdIntervalDisplay = bannerAdIntervalDisplay;
    }

    public void setCardTheme(String cardTheme) {
        this.cardTheme = cardTheme;
    }

    /**
     * Leaves every field null. Afterwards only the fields with setters (skin, payWallDataModel,
     * splashAds, loginDisplay, bannerAdIntervalDisplay, cardTheme, aboutText, privacyText,
     * termText) can be filled.
     */
    public SetUpModel() {

    }

    /**
     * The parameter order does not match the field order. menuLabelInfo comes after assetAdUnitId
     * here, but after menuLabelMoreLinks in the fields and the Parcel. Almost all parameters are
     * Strings, so passing an argument in the wrong slot still compiles and silently puts the value
     * in another field. Callers must follow this parameter list exactly.
     */
    public SetUpModel(String deals, String weatherBug, String weatherButton, String bannerAdUnit, String bannerAdInterval, String nativeAdUnit, String nativeAdTemplateId, String videoAdUnit, String videoAdInterval, String videoAdCustomKey, String weatherPageUrl, String aboutText, String aboutUrl, String submitFeedbackEmail, String privacyUrl, String termsUrl, String nativeAdPosition, String backgroundColor, String menuColor, String menuLabelColor, String menuLabelTopics, String menuLabelMoreLinks, String headerColor, String headerTextColor, String menuTextColor, String backGroundTextColor, String interstitialAdUnit, String interstitialAdInterval, String privacyText, String termText, String topicAdUnitId, String assetAdUnitId, String menuLabelInfo, String launchAdUnit, String launchActionMode, String accentColor, String accentColorText, String cardTheme, String loginDisplay, String bannerAdIntervalDisplay, String splashAds, PayWallDataModel payWallDataModel, DefaultImageModal defaultImageModal, String profileId, String skin, ZoneModel zoneModel) {
        this.deals = deals;
        this.weatherBug = weatherBug;
        this.weatherButton = weatherButton;
        this.bannerAdUnit = bannerAdUnit;
        this.bannerAdInterval = bannerAdInterval;
        this.nativeAdUnit = nativeAdUnit;
        this.nativeAdTemplateId = nativeAdTemplateId;
        this.videoAdUnit = videoAdUnit;
        this.videoAdInterval = videoAdInterval;
        this.videoAdCustomKey = videoAdCustomKey;
        this.weatherPageUrl = weatherPageUrl;
        this.aboutText = aboutText;
        this.aboutUrl = aboutUrl;
        this.submitFeedbackEmail = submitFeedbackEmail;
        this.privacyUrl = privacyUrl;
        this.termsUrl = termsUrl;
        this.nativeAdPosition = nativeAdPosition;
        this.backgroundColor = backgroundColor;
        this.menuColor = menuColor;
        this.menuLabelColor = menuLabelColor;
        this.menuLabelTopics = menuLabelTopics;
        this.menuLabelMoreLinks = menuLabelMoreLinks;
        this.menuLabelInfo = menuLabelInfo;
        this.headerColor = headerColor;
        this.headerTextColor = headerTextColor;
        this.menuTextColor = menuTextColor;
        this.backGroundTextColor = backGroundTextColor;
        this.interstitialAdUnit = interstitialAdUnit;
        this.interstitialAdInterval = interstitialAdInterval;
        this.privacyText = privacyText;
        this.termText = termText;
        this.topicAdUnitId = topicAdUnitId;
        this.assetAdUnitId = assetAdUnitId;
        this.launchAdUnit = launchAdUnit;
        this.launchActionMode = launchActionMode;
        this.accentColor = accentColor;
        this.accentColorText = accentColorText;
        this.cardTheme = cardTheme;
        this.loginDisplay = loginDisplay;
        this.bannerAdIntervalDisplay = bannerAdIntervalDisplay;
        this.splashAds = splashAds;
        this.payWallDataModel = payWallDataModel;
        this.defaultImageModal = defaultImageModal;
        this.profileId = profileId;
        this.skin = skin;
        this.zoneModel = zoneModel;
    }

    public String getDeals() {
        return deals;
    }

    public String getWeatherBug() {
        return weatherBug;
    }

    public String getWeatherButton() {
        return weatherButton;
    }

    public String getBannerAdUnit() {
        return bannerAdUnit;
    }

    /**
     * A stored value of "0" is turned into an empty string, and the field itself is overwritten,
     * so after this call the object keeps "" and that is what later gets parcelled. A null field
     * is returned as null, because the test is called on the literal and not on the
     * field.
     */
    public String getBannerAdInterval() {
        // The match is exact apart from case, so "0" becomes "" while "00" and " 0" are returned
        // unchanged.
        if ("0".equalsIgnoreCase(bannerAdInterval)) {
            bannerAdInterval = "";
        }
        return bannerAdInterval;
    }

    public String getNativeAdUnit() {
        return nativeAdUnit;
    }

    public String getNativeAdTemplateId() {
        return nativeAdTemplateId;
    }

    public String getVideoAdUnit() {
        return videoAdUnit;
    }

    public String getVideoAdInterval() {
        return videoAdInterval;
    }

    public String getVideoAdCustomKey() {
        return videoAdCustomKey;
    }

    public String getWeatherPageUrl() {
        return weatherPageUrl;
    }

    public String getAboutText() {
        return aboutText;
    }

    public String getAboutUrl() {
        return aboutUrl;
    }

    public String getSubmitFeedbackEmail() {
        return submitFeedbackEmail;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getNativeAdPosition() {
        return nativeAdPosition;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getMenuColor() {
        return menuColor;
    }

    public String getMenuLabelColor() {
        return menuLabelColor;
    }

    public String getMenuLabelTopics() {
        return menuLabelTopics;
    }

    public String getMenuLabelMoreLinks() {
        return menuLabelMoreLinks;
    }

    public String getMenuLabelInfo() {
        return menuLabelInfo;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public String getHeaderTextColor() {
        return headerTextColor;
    }

    public String getMenuTextColor() {
        return menuTextColor;
    }

    public String getBackGroundTextColor() {
        return backGroundTextColor;
    }

    public String getInterstitialAdUnit() {
        return interstitialAdUnit;
    }

    public String getInterstitialAdInterval() {
        return interstitialAdInterval;
    }

    public String getPrivacyText() {
        return privacyText;
    }

    public String getTermText() {
        return termText;
    }

    public String getTopicAdUnitId() {
        return topicAdUnitId;
    }

    public String getAssetAdUnitId() {
        return assetAdUnitId;
    }

    public String getLaunchAdUnit() {
        return launchAdUnit;
    }

    public String getLaunchActionMode() {
        return launchActionMode;
    }

    public String getAccentColor() {
        return accentColor;
    }

    public String getAccentColorText() {
        return accentColorText;
    }

    public String getCardTheme() {
        return cardTheme;
    }

    public void setAboutText(String aboutText) {
        this.aboutText = aboutText;
    }

    public void setPrivacyText(String privacyText) {
        this.privacyText = privacyText;
    }

    public void setTermText(String termText) {
        this.termText = termText;
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is a contract with the Parcel constructor below. Adding, removing or
        // reordering a line here without the same change there shifts every later value into the
        // wrong field.
        dest.writeString(this.deals);
        dest.writeString(this.weatherBug);
        dest.writeString(this.weatherButton);
        dest.writeString(this.bannerAdUnit);
        // This reads the field directly, not getBannerAdInterval. A stored "0" is therefore
        // parcelled as "0" unless that getter ran earlier and replaced it with "".
        dest.writeString(this.bannerAdInterval);
        dest.writeString(this.nativeAdUnit);
        dest.writeString(this.nativeAdTemplateId);
        dest.writeString(this.videoAdUnit);
        dest.writeString(this.videoAdInterval);
        dest.writeString(this.videoAdCustomKey);
        dest.writeString(this.weatherPageUrl);
        dest.writeString(this.aboutText);
        dest.writeString(this.aboutUrl);
        dest.writeString(this.submitFeedbackEmail);
        dest.writeString(this.privacyUrl);
        dest.writeString(this.termsUrl);
        dest.writeString(this.nativeAdPosition);
        dest.writeString(this.backgroundColor);
        dest.writeString(this.menuColor);
        dest.writeString(this.menuLabelColor);
        dest.writeString(this.menuLabelTopics);
        dest.writeString(this.menuLabelMoreLinks);
        dest.writeString(this.menuLabelInfo);
        dest.writeString(this.headerColor);
        dest.writeString(this.headerTextColor);
        dest.writeString(this.menuTextColor);
        dest.writeString(this.backGroundTextColor);
        dest.writeString(this.interstitialAdUnit);
        dest.writeString(this.interstitialAdInterval);
        dest.writeString(this.privacyText);
        dest.writeString(this.termText);
        dest.writeString(this.topicAdUnitId);
        dest.writeString(this.assetAdUnitId);
        dest.writeString(this.launchAdUnit);
        dest.writeString(this.launchActionMode);
        dest.writeString(this.accentColor);
        dest.writeString(this.accentColorText);
        dest.writeString(this.cardTheme);
        dest.writeString(this.loginDisplay);
        dest.writeString(this.bannerAdIntervalDisplay);
        dest.writeString(this.splashAds);
        // Flags of 0 mean no special write handling. Each nested model writes its class name and
        // then its own fields, so its own CREATOR rebuilds it on read.
        dest.writeParcelable(this.payWallDataModel, 0);
        dest.writeParcelable(this.defaultImageModal, 0);
        dest.writeString(this.profileId);
        dest.writeString(this.skin);
        // zoneModel is the last value, matching the final readParcelable in the Parcel
        // constructor.
        dest.writeParcelable(zoneModel, 0);
    }

    /**
     * Reads the 46 values in exactly the order writeToParcel wrote them. readString returns null
     * where a null was written, so fields that were null on the sending side stay null.
     */
    protected SetUpModel(Parcel in) {
        this.deals = in.readString();
        this.weatherBug = in.readString();
        this.weatherButton = in.readString();
        this.bannerAdUnit = in.readString();
        this.bannerAdInterval = in.readString();
        this.nativeAdUnit = in.readString();
        this.nativeAdTemplateId = in.readString();
        this.videoAdUnit = in.readString();
        this.videoAdInterval = in.readString();
        this.videoAdCustomKey = in.readString();
        this.weatherPageUrl = in.readString();
        this.aboutText = in.readString();
        this.aboutUrl = in.readString();
        this.submitFeedbackEmail = in.readString();
        this.privacyUrl = in.readString();
        this.termsUrl = in.readString();
        this.nativeAdPosition = in.readString();
        this.backgroundColor = in.readString();
        this.menuColor = in.readString();
        this.menuLabelColor = in.readString();
        this.menuLabelTopics = in.readString();
        this.menuLabelMoreLinks = in.readString();
        this.menuLabelInfo = in.readString();
        this.headerColor = in.readString();
        this.headerTextColor = in.readString();
        this.menuTextColor = in.readString();
        this.backGroundTextColor = in.readString();
        this.interstitialAdUnit = in.readString();
        this.interstitialAdInterval = in.readString();
        this.privacyText = in.readString();
        this.termText = in.readString();
        this.topicAdUnitId = in.readString();
        this.assetAdUnitId = in.readString();
        this.launchAdUnit = in.readString();
        this.launchActionMode = in.readString();
        this.accentColor = in.readString();
        this.accentColorText = in.readString();
        this.cardTheme = in.readString();
        this.loginDisplay = in.readString();
        this.bannerAdIntervalDisplay = in.readString();
        this.splashAds = in.readString();
        // Each nested read uses that model's own class loader so Android can find its CREATOR by
        // the class name stored in the Parcel. A null marker yields null.
        this.payWallDataModel = in.readParcelable(PayWallDataModel.class.getClassLoader());
        this.defaultImageModal = in.readParcelable(DefaultImageModal.class.getClassLoader());
        this.profileId = in.readString();
        this.skin = in.readString();
        this.zoneModel = in.readParcelable(ZoneModel.class.getClassLoader());
    }
}
