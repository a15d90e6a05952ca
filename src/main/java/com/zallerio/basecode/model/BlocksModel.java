/*
 * Describes one content block: its identity, colour and styling strings, ad placement, notice
 * texts, and the lists of assets and notification topics it shows. It is filled either through the
 * long positional constructor or field by field after the no-arg constructor. It crosses Android
 * component boundaries as a Parcelable, and the Parcel constructor must read fields in exactly the
 * order writeToParcel writes them. A few getters normalise their field on read: they replace a
 * missing or literal "null" value and store the replacement, so later reads and parcelling see the
 * new value.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BlocksModel implements Parcelable {

    private String id;
    private String title;
    private String style;
    private String backgroundColor;
    private String textColor;
    private String accentBar;
    private String accentColor;
    private String accentColorText;
    private String zipCode;
    private String titleNote;
    private String assetIconBlock;
    private String nagIcon;
    private String nagMessage;
    private String nagIconLoggedIn;
    private String nagMessageLoggedIn;
    private String adsPos;
    /**
     * Declares two fields on one line. videoAdUnit has a getter but no setter, so only the full
     * constructor or the Parcel constructor assigns it.
     */
    private String adsUnit,videoAdUnit;
    private String days;
    private String textRectangleUnselected;
    private String textRectangleSelected;
    private String bgRectangleUnselected;
    private String bgRectangleSelected;
    private String arrowColor;
    private String bgDetails;
    private String textDetails;
    private String textColorSecondary;
    private String textColorCondition;
    private String textColorValue;

    public String getTextRectangleUnselected() {
        return textRectangleUnselected;
    }

    public void setTextRectangleUnselected(String textRectangleUnselected) {
        this.textRectangleUnselected = textRectangleUnselected;
    }

    public String getTextRectangleSelected() {
        return textRectangleSelected;
    }

    public void setTextRectangleSelected(String textRectangleSelected) {
        this.textRectangleSelected = textRectangleSelected;
    }

    public String getBgRectangleUnselected() {
        return bgRectangleUnselected;
    }

    public void setBgRectangleUnselected(String bgRectangleUnselected) {
        this.bgRectangleUnselected = bgRectangleUnselected;
    }

    public String getBgRectangleSelected() {
        return bgRectangleSelected;
    }

    public void setBgRectangleSelected(String bgRectangleSelected) {
        this.bgRectangleSelected = bgRectangleSelected;
    }

    public String getArrowColor() {
        return arrowColor;
    }

    public void setArrowColor(String arrowColor) {
        this.arrowColor = arrowColor;
    }

    public String getBgDetails() {
        return bgDetails;
    }

    public void setBgDetails(String bgDetails) {
        this.bgDetails = bgDetails;
    }

    public String getTextDetails() {
        return textDetails;
    }

    public void setTextDetails(String textDetails) {
        this.textDetails = textDetails;
    }

    public String getTextColorSecondary() {
        return textColorSecondary;
    }

    public void setTextColorSecondary(String textColorSecondary) {
        this.textColorSecondary = textColorSecondary;
    }

    public String getTextColorCondition() {
        return textColorCondition;
    }

    public void setTextColorCondition(String textColorCondition) {
        this.textColorCondition = textColorCondition;
    }

    public String getTextColorValue() {
        return textColorValue;
    }

    public void setTextColorValue(String textColorValue) {
        this.textColorValue = textColorValue;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDays() {
        return days;
    }

    public String getVideoAdUnit() {
        return videoAdUnit;
    }

    public AdsModal getAdsModal() {
        return adsModal;
    }

    /**
     * Assigned only by the full constructor; there is no setter for it.
     */
    private AdsModal adsModal;

    /**
     * The asset lists start as null, not empty. createTypedArrayList gives back null for a list
     * that was written as null, so a null list stays null across a parcel round trip.
     */
    private ArrayList<NewAssetModel> newAssetList = null;
    /**
     * Kept apart from newAssetList and set only through its own setter, so the detail-page list
     * can differ from the main list.
     */
    private ArrayList<NewAssetModel> newAssetListForDetailPage = null;
    private ArrayList<NotificationTopicModel> notificationTopicList = null;
    /**
     * Plain flag that defaults to false and is changed only by setCounter.
     */
    private boolean counter = false;

    /**
     * Leaves every String and list null and counter false. Code that uses this constructor must
     * set a field before calling a getter that calls a method on that field.
     */
    public BlocksModel() {
    }

    /**
     * An empty value, or the text "null" in any case (for example "NULL"), becomes
     * "floating-banner-ad". The replacement is written back to the field, so the next call and
     * writeToParcel both see the default; any other value such as "inline" comes back unchanged.
     * Requires adsPos to be non-null, because equalsIgnoreCase is called on it.
     */
    public String getAdsPos() {

        if (adsPos.equalsIgnoreCase("") || adsPos.equalsIgnoreCase("null")) {
            adsPos = "floating-banner-ad";
        }

        return adsPos;
    }


    public void setAdsPos(String adsPos) {
        this.adsPos = adsPos;
    }

    public String getAdsUnit() {
        return adsUnit;
    }

    public void setAdsUnit(String adsUnit) {
        this.adsUnit = adsUnit;
    }


    /**
     * Read-only, like nagMessageLoggedIn below; both come only from the full constructor or from a
     * parcel.
     */
    public String getNagIconLoggedIn() {
        return nagIconLoggedIn;
    }


    public String getNagMessageLoggedIn() {
        return nagMessageLoggedIn;
    }


    public boolean isCounter() {
        return counter;
    }

    public void setCounter(boolean counter) {
        this.counter = counter;
    }

    /**
     * Assigns all 32 values by position, and 29 of them are Strings, so passing two in the wrong
     * order compiles and silently swaps fields. The parameter order is not the parcel order:
     * newAssetList comes before zipCode here but after titleNote in the parcel. The two lists and
     * adsModal are stored by reference.
     */
    public BlocksModel(String id, String title, String style, String backgroundColor, String textColor, String accentBar,
                       String accentColor, String accentColorText, ArrayList<NewAssetModel> newAssetList, String zipCode,
                       String titleNote, String assetIconBlock, String nagIcon, String nagMessage,
                       ArrayList<NotificationTopicModel> notificationTopicList, String nagIconLoggedIn,
                       String nagMessageLoggedIn, String adsPos, String adsUnit, AdsModal adsModal, String videoAdUnit,
                       String days, String textRectangleUnselected, String textRectangleSelected, String bgRectangleUnselected,
                       String bgRectangleSelected, String arrowColor, String bgDetails, String textDetails,
                       String textColorSecondary, String textColorCondition, String textColorValue) {
        this.id = id;
        this.title = title;
        this.style = style;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.accentBar = accentBar;
        this.accentColor = accentColor;
        this.accentColorText = accentColorText;
        this.newAssetList = newAssetList;
        this.zipCode = zipCode;
        this.titleNote = titleNote;
        this.assetIconBlock = assetIconBlock;
        this.nagIcon = nagIcon;
        this.nagMessage = nagMessage;
        this.notificationTopicList = notificationTopicList;
        this.nagIconLoggedIn = nagIconLoggedIn;
        this.nagMessageLoggedIn = nagMessageLoggedIn;
        this.adsPos = adsPos;
        this.adsUnit = adsUnit;
        this.adsModal = adsModal;
        this.videoAdUnit = videoAdUnit;
        this.days = days;
        this.textRectangleUnselected = textRectangleUnselected;
        this.textRectangleSelected = textRectangleSelected;
        this.bgRectangleUnselected = bgRectangleUnselected;
        this.bgRectangleSelected = bgRectangleSelected;
        this.arrowColor = arrowColor;
        this.bgDetails = bgDetails;
        this.textDetails = textDetails;
        this.textColorSecondary = textColorSecondary;
        this.textColorCondition = textColorCondition;
        this.textColorValue = textColorValue;
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or reordering one read without the matching write shifts every
     * later value into the wrong field. Fields not read here keep their Java defaults: null, or
     * false for counter.
     */
    protected BlocksModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        style = in.readString();
        backgroundColor = in.readString();
        textColor = in.readString();
        accentBar = in.readString();
        accentColor = in.readString();
        accentColorText = in.readString();
        zipCode = in.readString();
        titleNote = in.readString();
        // createTypedArrayList needs each element type's CREATOR. These two list reads sit between
        // titleNote and nagIconLoggedIn and must stay there to match the writeTypedList calls.
        newAssetList = in.createTypedArrayList(NewAssetModel.CREATOR);
        notificationTopicList = in.createTypedArrayList(NotificationTopicModel.CREATOR);
        nagIconLoggedIn = in.readString();
        nagMessageLoggedIn = in.readString();
        adsPos = in.readString();
        adsUnit = in.readString();
        videoAdUnit = in.readString();
        days = in.readString();
        textRectangleUnselected = in.readString();
        textRectangleSelected = in.readString();
        bgRectangleUnselected = in.readString();
        bgRectangleSelected = in.readString();
        arrowColor = in.readString();
        bgDetails = in.readString();
        textDetails = in.readString();
        textColorSecondary = in.readString();
        textColorCondition = in.readString();
        textColorValue = in.readString();
    }

    /**
     * Android finds this public static CREATOR field to rebuild BlocksModel objects from a Parcel
     * or Bundle. newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<BlocksModel> CREATOR = new Creator<BlocksModel>() {
        @Override
        public BlocksModel createFromParcel(Parcel in) {
            return new BlocksModel(in);
        }

        @Override
        public BlocksModel[] newArray(int size) {
            return new BlocksModel[size];
        }
    };

    /**
     * There is no setter, but the returned reference lets callers change the list's contents in
     * place.
     */
    public ArrayList<NotificationTopicModel> getNotificationTopicList() {
        return notificationTopicList;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public ArrayList<NewAssetModel> getNewAssetListForDetailPage() {
        return newAssetListForDetailPage;
    }

    public void setNewAssetListForDetailPage(ArrayList<NewAssetModel> newAssetListForDetailPage) {
        this.newAssetListForDetailPage = newAssetListForDetailPage;
    }

    /**
     * Returns the stored reference, which may be null; changes made through it affect this block
     * directly.
     */
    public ArrayList<NewAssetModel> getNewAssetList() {
        return newAssetList;
    }

    public void setNewAssetList(ArrayList<NewAssetModel> newAssetList) {
        this.newAssetList = newAssetList;
    }

    public String getNagIcon() {
        return nagIcon;
    }

    public void setNagIcon(String nagIcon) {
        this.nagIcon = nagIcon;
    }

    public String getNagMessage() {
        return nagMessage;
    }

    public void setNagMessage(String nagMessage) {
        this.nagMessage = nagMessage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A stored "null" text in any case becomes "", and that empty string is saved back to the
     * field. For example, "Null" reads as "" on this call and on every later one. Requires title
     * to be non-null.
     */
    public String getTitle() {
        if (title.equalsIgnoreCase("null")) {
            title = "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * No setter; titleNote comes only from the full constructor or from a parcel.
     */
    public String getTitleNote() {
        return titleNote;
    }


    /**
     * A null textColor is turned into "" and stored, so callers can use the result without a null
     * check. Any non-null value passes through unchanged, including the text "null".
     */
    public String getTextColor() {
        if (textColor == null) {
            textColor = "";
        }
        return textColor;
    }

    public String getAssetIconBlock() {
        return assetIconBlock;
    }

    public void setAssetIconBlock(String assetIconBlock) {
        this.assetIconBlock = assetIconBlock;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getAccentBar() {
        return accentBar;
    }

    public void setAccentBar(String accentBar) {
        this.accentBar = accentBar;
    }

    public String getAccentColor() {
        return accentColor;
    }

    public void setAccentColor(String accentColor) {
        this.accentColor = accentColor;
    }

    public String getAccentColorText() {
        return accentColorText;
    }

    public void setAccentColorText(String accentColorText) {
        this.accentColorText = accentColorText;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract that BlocksModel(Parcel) reads back, and the flags
     * argument i is ignored. writeString accepts null, and writeTypedList records a null list so
     * that it reads back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(style);
        parcel.writeString(backgroundColor);
        parcel.writeString(textColor);
        parcel.writeString(accentBar);
        parcel.writeString(accentColor);
        parcel.writeString(accentColorText);
        parcel.writeString(zipCode);
        parcel.writeString(titleNote);
        parcel.writeTypedList(newAssetList);
        parcel.writeTypedList(notificationTopicList);
        parcel.writeString(nagIconLoggedIn);
        parcel.writeString(nagMessageLoggedIn);
        parcel.writeString(adsPos);
        parcel.writeString(adsUnit);
        parcel.writeString(videoAdUnit);
        parcel.writeString(days);
        parcel.writeString(textRectangleUnselected);
        parcel.writeString(textRectangleSelected);
        parcel.writeString(bgRectangleUnselected);
        parcel.writeString(bgRectangleSelected);
        parcel.writeString(arrowColor);
        parcel.writeString(bgDetails);
        parcel.writeString(textDetails);
        parcel.writeString(textColorSecondary);
        parcel.writeString(textColorCondition);
        parcel.writeString(textColorValue);
    }
}
