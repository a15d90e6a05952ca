/*
 * Holds the string constants used as analytics event names, parameter keys and values. The class
 * has no methods and every field is public static final, so each value is copied into the classes
 * that use it when they compile, and changing a value means recompiling those classes. Several
 * names share one value: ACTION and USER_EVENT_ACTION, USER_EVENT and USER_EVENT_NAME, and
 * VIDEO_VISIBLE and AUDIO_VISIBLE. Code that compares against any of these cannot tell which name
 * produced the value.
 */
package com.zallerio.basecode.utility;

public class AnalyticKey {


    public static final String ACTION = "action";
    public static final String ARTICLEDETAILPAGE = "ArticleDetailPage";
    public static final String INAPPDIALOGFRAGMENT = "InAppDialogFragment";
    public static final String USER_HAMBURGER_ACTION = "hamburger_nav";
    public static final String AUDIO_PROGRESS = "audio_progress";
    public static final String AUDIO_COMPLETE = "audio_complete";
    public static final String AUDIO_START = "audio_start";
    public static final String USER_ACTION_NAME = "user_action";
    /**
     * FIREBASE_APPMAN_EVENT and APPMAN_PUSH differ only in the case of the first letter. Java
     * string comparison is case-sensitive, so they are two distinct keys.
     */
    public static final String FIREBASE_APPMAN_EVENT = "Appman_push";
    public static final String APPMAN_PUSH = "appman_push";
    public static final String APPMAN_STATUS = "appman_status";
    public static final String APPMAN_VALUE = "appman_value";
    public static final String TN_NOTIFICATION_OPT_IN = "tn_notification_opt_in";
    public static final String TN_NOTIFICATION_OPT_OUT = "tn_notification_opt_out";
    public static final String TN_NOTIFICATION = "tn_notification";
    public static final String GOOGLE = "Google";
    public static final String HOME = "Home";
    public static final String FAILURE = "failure";
    public static final String SUCCESS = "success";
    public static final String PAYWALL = "Paywall";
    public static final String SUBSCRIPTION = "subscription";
    public static final String USER_EVENT = "user_event";
    /**
     * Has the same value as USER_EVENT. AppController passes this name as the event name when the
     * process moves to the background.
     */
    public static final String USER_EVENT_NAME = "user_event";
    public static final String USER_EVENT_ACTION = "action";
    public static final String USER_EVENT_ACTION_APP_OPEN = "app_open";
    public static final String NOTIFICATION_ACTION_FROM_SETTINGS = "from_settings";
    public static final String NOTIFICATION_ACTION_RECEIVE = "receive";
    public static final String NOTIFICATION_ACTION_DISMISS = "dismiss";
    public static final String NOTIFICATION_ACTION_OPEN = "open";
    public static final String NOTIFICATION_ACTION_AT_LAUNCH = "at_launch";
    public static final String USER_EVENT_LABEL_APP_NOTIFICATION = "app_notification";
    /**
     * AppController logs USER_EVENT_ACTION_BACKGROUND on the process ON_STOP event. Its ON_START
     * handler only sets a flag and logs nothing with USER_EVENT_ACTION_FOREGROUND.
     */
    public static final String USER_EVENT_ACTION_FOREGROUND = "app_foreground";
    public static final String USER_EVENT_ACTION_BACKGROUND = "app_background";
    public static final String USER_EVENT_LABEL_APP_LAUNCH = "app_launch";
    public static final String USER_EVENT_LABEL_HOME_BUTTON = "home_button";
    public static final String USER_EVENT_LABEL_BACK_BUTTON = "back_button";
    /**
     * Ends in an underscore, as NATIVE_VIDEO does, so text appended to it forms a longer key. For
     * example, WEB_VIDEO + "start" gives "web_start".
     */
    public static final String WEB_VIDEO= "web_";
    public static final String NATIVE_VIDEO= "native_video_";
    public static final String FAV_EVENT = "favorite";
    public static final String SHARE = "share";
    public static final String MEDIA_EVENT = "media_event";
    public static final String VIDEO_STREAMING = "video_streaming";
    public static final String VIDEO_START = "video_start";
    public static final String VIDEO_COMPLETE = "video_complete";
    public static final String VIDEO_PROGRESS = "video_progress";
    public static final String VIDEO_PERCENT = "video_percent";
    public static final String VIDEO_DURATION = "video_duration";
    public static final String VIDEO_UUID = "video_uuid";
    public static final String VIDEO_URL = "video_url";
    public static final String VIDEO_PROVIDER = "video_provider";
    /**
     * Has the same "visible" value as AUDIO_VISIBLE below, so the key alone does not tell video
     * events from audio events.
     */
    public static final String VIDEO_VISIBLE = "visible";
    public static final String VIDEO_TITLE = "video_title";
    public static final String VIDEO_CURRENT_TIME = "video_current_time";

    // audio
    public static final String AUDIO_VISIBLE = "visible";
    public static final String AUDIO_TITLE = "audio_title";
    public static final String AUDIO_CURRENT_TIME = "audio_current_time";
    public static final String AUDIO_DURATION = "audio_duration";
    public static final String AUDIO_PERCENT = "audio_percent";
    public static final String AUDIO_UUID = "audio_uuid";
    public static final String AUDIO_URL = "audio_url";
    public static final String AUDIO_PROVIDER = "audio_provider";
    //weather module
    public static final String WEATHER = "weather";
    public static final String WEATHER_ICON = "weather_icon";
    public static final String WEATHER_CARD = "weather_card";

    public static final String ITEM_ID = "item_id";
    public static final String CONTENT_TYPE = "content_type";
    /**
     * ASSET_FEED_ASSET and PINNED_CONTENT_ASSET end in " -> ", so an appended value reads as the
     * last step of a path. For example, ASSET_FEED_ASSET + "3" gives "asset_feed -> assets -> 3".
     */
    public static final String ASSET_FEED_ASSET = "asset_feed -> assets -> ";
    public static final String PINNED_CONTENT_ASSET = "pinned_content -> assets -> ";
    public static final String ASSET_FLAGS = "asset_flags";
    public static final String ASSET_GUID = "asset_guid";
    public static final String ASSET_KEYWORDS = "asset_keywords";
    public static final String ASSET_SECTION_PATH = "asset_section_path";


}
