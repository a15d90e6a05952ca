/*
 * Holds one push topic and moves it between components by parcelling. topic, label, isDisplay and
 * isDefault come from the constructor, while subscribe starts false and is changed only through
 * setIsSubscribe.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push topic from the main feed's "notification_topics"; isDefault is kept as text.
 */
public class NotificationTopicModel implements Parcelable {

    private String topic;
    private String label;
    private boolean isDisplay;
    private String isDefault;
    /**
     * Not a constructor argument, so a new topic reads as unsubscribed until setIsSubscribe(true)
     * is called. The value does survive parcelling.
     */
    private boolean subscribe;

    public NotificationTopicModel(String topic, String label, boolean isDisplay, String isDefault) {
        this.topic = topic;
        this.label = label;
        this.isDisplay = isDisplay;
        this.isDefault = isDefault;
    }

    public String getTopic() {
        return topic;
    }

    public String getLabel() {
        return label;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setIsSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    /**
     * Booleans travel as one byte each, 1 for true and 0 for false, and any nonzero byte reads
     * back as true. The read order must match writeToParcel exactly: topic, label, isDisplay,
     * isDefault, subscribe.
     */
    protected NotificationTopicModel(Parcel in) {
        topic = in.readString();
        label = in.readString();
        isDisplay = in.readByte() != 0;
        isDefault = in.readString();
        subscribe = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topic);
        dest.writeString(label);
        dest.writeByte((byte) (isDisplay ? 1 : 0));
        dest.writeString(isDefault);
        dest.writeByte((byte) (subscribe ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR rebuilds topics from a parcel through the protected constructor.
     */
    public static final Creator<NotificationTopicModel> CREATOR = new Creator<NotificationTopicModel>() {
        @Override
        public NotificationTopicModel createFromParcel(Parcel in) {
            return new NotificationTopicModel(in);
        }

        @Override
        public NotificationTopicModel[] newArray(int size) {
            return new NotificationTopicModel[size];
        }
    };
}
