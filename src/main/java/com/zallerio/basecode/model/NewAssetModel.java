/*
 * Carries one asset as plain strings plus a related-story list. Objects come from three routes:
 * the no-argument constructor with setters, the sixteen-argument feed constructor, or the
 * saved-list constructor, which reorders its arguments and delegates to the feed one. Setters
 * later add the block colours. The Parcel constructor and writeToParcel move nineteen strings in
 * one fixed order, and CREATOR lets Intents rebuild the asset from that stream.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One feed asset (article, video, audio, link, weather card). Travels in Intents as a Parcelable;
 * the related stories are not parcelled. The colours and accent bar are copied from the asset's
 * block when it is saved as a favourite.
 */
public class NewAssetModel implements Parcelable {

    private String title;
    private String uuid;
    private String type;
    private String mimeType;
    private String source;
    private String pubDate;
    private String url;
    private String keywords;
    private String flags;
    private String thumbnail;
    private String thumbOrientation;
    private String resourceUrl;
    private String summary;
    /**
     * Filled only by the two argument constructors. The Parcel constructor never reads it, so an
     * asset rebuilt from an Intent has this list as null.
     */
    private ArrayList<RelatedContentModel> relatedContentList;
    private String assetIconIndividual;
    private String assetType;
    /**
     * These four display fields are not arguments of the feed constructor, so they stay null until
     * their setters run. The one exception is accentBarEnable, which the saved-list constructor
     * sets.
     */
    private String backgroundColor;
    private String accentBarEnable;
    private String accentColor;
    private String textColor;

    /**
     * Leaves every field null, relatedContentList included, for callers that fill the asset
     * through setters.
     */
    public NewAssetModel() {
    }

    /**
     * Stores all sixteen values as given. The related list is kept by reference, not copied, so
     * later changes to the passed list show up in the asset.
     */
    public NewAssetModel(String title, String uuid, String type, String mimeType, String source, String pubDate, String url, String keywords, String flags, String thumbnail, String thumbOrientation, String resourceUrl, String summary, ArrayList<RelatedContentModel> relatedContentList, String assetIconIndividual, String assetType) {
        this.title = title;
        this.uuid = uuid;
        this.type = type;
        this.mimeType = mimeType;
        this.source = source;
        this.pubDate = pubDate;
        this.url = url;
        this.keywords = keywords;
        this.flags = flags;
        this.thumbnail = thumbnail;
        this.thumbOrientation = thumbOrientation;
        this.resourceUrl = resourceUrl;
        this.summary = summary;
        this.relatedContentList = relatedContentList;
        this.assetIconIndividual = assetIconIndividual;
        this.assetType = assetType;
    }

    /**
     * Built from a saved-list row: id, title, type, update time (kept as pubDate) and preview url
     * (kept as thumbnail), then the raw server type as assetType; the other places come as "".
     */
    public NewAssetModel(String uuid, String title, String type, String mimeType, String pubDate, String source, String url, String thumbnail, String keywords, String flags, String thumbOrientation, String resourceUrl, String summary, String accentBarEnable, String assetIconIndividual, String assetType) {
        // Puts the arguments back into the feed constructor's order; for example, uuid, its first
        // argument, goes second, and title goes first. It passes an empty list, so assets built
        // here start with an empty rather than null related list. accentBarEnable is set
        // afterwards because the feed constructor has no place for it.
        this(title, uuid, type, mimeType, source, pubDate, url, keywords, flags, thumbnail, thumbOrientation, resourceUrl, summary, new ArrayList<RelatedContentModel>(), assetIconIndividual, assetType);
        this.accentBarEnable = accentBarEnable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getFlags() {
        return flags;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbOrientation() {
        return thumbOrientation;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAssetIconIndividual() {
        return assetIconIndividual;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getAccentBarEnable() {
        return accentBarEnable;
    }

    public void setAccentBarEnable(String accentBarEnable) {
        this.accentBarEnable = accentBarEnable;
    }

    public void setAccentColor(String accentColor) {
        this.accentColor = accentColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * Reads nineteen strings in the order writeToParcel writes them, and both sides skip
     * relatedContentList. A field added to one method and not the other shifts every later value.
     */
    protected NewAssetModel(Parcel in) {
        title = in.readString();
        uuid = in.readString();
        type = in.readString();
        mimeType = in.readString();
        source = in.readString();
        pubDate = in.readString();
        url = in.readString();
        keywords = in.readString();
        flags = in.readString();
        thumbnail = in.readString();
        thumbOrientation = in.readString();
        resourceUrl = in.readString();
        summary = in.readString();
        assetIconIndividual = in.readString();
        assetType = in.readString();
        backgroundColor = in.readString();
        accentBarEnable = in.readString();
        accentColor = in.readString();
        textColor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(uuid);
        dest.writeString(type);
        dest.writeString(mimeType);
        dest.writeString(source);
        dest.writeString(pubDate);
        dest.writeString(url);
        dest.writeString(keywords);
        // The int parameter flags hides the field of the same name, so this.flags is needed to
        // write the asset's flags string; the bare name would refer to the parcel write flags.
        dest.writeString(this.flags);
        dest.writeString(thumbnail);
        dest.writeString(thumbOrientation);
        dest.writeString(resourceUrl);
        dest.writeString(summary);
        dest.writeString(assetIconIndividual);
        dest.writeString(assetType);
        dest.writeString(backgroundColor);
        dest.writeString(accentBarEnable);
        dest.writeString(accentColor);
        dest.writeString(textColor);
    }

    /**
     * Zero: no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR that Parcelable requires: createFromParcel rebuilds one asset through the
     * Parcel constructor, and newArray sizes arrays of them.
     */
    public static final Creator<NewAssetModel> CREATOR = new Creator<NewAssetModel>() {
        @Override
        public NewAssetModel createFromParcel(Parcel in) {
            return new NewAssetModel(in);
        }

        @Override
        public NewAssetModel[] newArray(int size) {
            return new NewAssetModel[size];
        }
    };
}
